package org.synorel.util.stream;

import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Based on CipherOutputStream, but wraps the appropriate exceptions that can't
 * be caught by applications.
 * 
 * 
 */
public class EncryptOutputStream extends OutputStream
{
   /* Our cipher for encrypting data. */
   private Cipher cipher;
   
   private OutputStream out;

   /**
    * Constructor: initialize the Cipher
    */
   public EncryptOutputStream(String key, OutputStream out) throws IOException
   {
      // Uses the same key extension as DecryptInputStream, and both sides must match.
      if (key.length() < 24)
         key = key + "KEY_PADDING_PLACEHOLDER_VALUE";//add key padding to meet min size 
      
      try
      {
         this.out = out;
         SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
         SecretKey param = skf.generateSecret(new DESedeKeySpec(key.getBytes()));

         // Creates a new Cipher object
         cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding", "SunJCE"); 

         cipher.init(Cipher.ENCRYPT_MODE, param);
      }
      catch (Exception e)
      {
         throw new IOException("Failed to create EncryptOutputStream:" + e);
      }
   }

   /**
    * This method encrypts a single byte and writes the result to the underlying OutputStream
    * @param b the byte to be written.
    * @throws IOException
    */
   public void write(int b) throws IOException
   {
      // Output lags input: the cipher holds back any partial 8-byte block until later writes or
      // close.
      out.write(cipher.update(new byte[] { (byte)b }));
   }

   public void write(byte[] b, int off, int len) throws IOException
   {
      out.write(cipher.update(b, off, len));
   }

   public void write(byte[] b) throws IOException
   {
      write(b, 0, b.length);
   }

   /**
    * flush cannot push out a block the cipher is still holding back.
    */
   public void flush() throws IOException
   {
      out.flush();
   }
   
   public void close() throws IOException
   {
      try
      {
         // doFinal pads and emits the last block. Without close, the tail of the data is never
         // written.
         out.write(cipher.doFinal());
         out.close();
      }
      catch (IOException e)
      {
         throw e;
      }
      catch (Exception e)
      {
         throw new IOException("Failed to close EncryptOutputStream:" + e);
      }
   }

}
