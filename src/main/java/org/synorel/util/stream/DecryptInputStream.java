package org.synorel.util.stream;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Same as CipherInputStream, but wraps the appropriate exceptions that can't
 * be caught by applications.
 * 
 * 
 */
public class DecryptInputStream extends InputStream
{

   private static final Logger logger = 
      LoggerFactory.getLogger(DecryptInputStream.class);
   
   private Cipher cipher;
   private InputStream source;
   private byte[] buffer = new byte[0];
   private int bufferPos;
   private boolean finished;

   /**
    * Constructor: initialize the Cipher
    * 
    * @throws IOException
    */
   public DecryptInputStream(String key, InputStream in) throws IOException
   {
      // DESede keys need 24 bytes, so shorter keys get a fixed suffix. DESedeKeySpec uses the
      // first 24 bytes of the default-charset encoding.
      if (key.length() < 24)
         key = key + "KEY_PADDING_PLACEHOLDER_VALUE";//add key padding to meet min size 
      
      try
      {
         source = in;
         SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
         // Key handling, algorithm and padding must match EncryptOutputStream exactly, or
         // decryption fails at doFinal.
         SecretKey param = skf.generateSecret(new DESedeKeySpec(key.getBytes()));

         // The SunJCE provider is requested by name. Where it is absent, construction fails with
         // an IOException.
         cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding", "SunJCE"); // Creates a new Cipher object
         cipher.init(Cipher.DECRYPT_MODE, param);
      }
      catch (Exception e)
      {
         logger.warn("Failed to create DecryptInputStream:" + e, e);
         throw new IOException("Failed to create DecryptInputStream:" + e);
      }
   }
   
   /**
    * This method returns the next byte of data, or -1 if the end of the stream is reached.
    * @returns An int representing the next byte of data, or -1 if the end of the stream is reached.
    * @exception IOException happens if problems reading stream
    */
   public int read() throws IOException
   {
      // Loops because one chunk of ciphertext may produce no plaintext yet while the cipher holds
      // back a block.
      while (buffer.length <= bufferPos && !finished)
         fillBuffer();
      if (buffer.length > bufferPos)
         return buffer[bufferPos++] & 0xFF;
      if (finished)
         return -1;
      throw new IOException("Invalid state reading byte");
   }

   private void fillBuffer() throws IOException
   {
      byte[] encrypted = new byte[4096];
      int len = source.read(encrypted);
      if (len == -1)
      {
         // finished is set before doFinal. After a doFinal failure, later reads return -1 instead
         // of retrying.
         finished = true;
         try
         {
            // doFinal checks and strips the PKCS5 padding. Truncated input or a wrong key usually
            // surfaces here as an IOException at end of stream.
            buffer = cipher.doFinal();
            bufferPos = 0;
         }
         catch (Exception e)
         {
            throw new IOException("Failed to close decode stream:" + e);
         }
      }
      else
      {
         buffer = cipher.update(encrypted, 0, len);
         bufferPos = 0;
      }
   }
   
   public void close() throws IOException
   {
      source.close();
   }
   
   /**
    * This method reads up to len bytes from the input stream into an array of bytes.
    * @param b the buffer into which the data is read.
    * @param off the start offset of the data.
    * @param len the maximum number of bytes to read.
    * @returns An int representing the number of bytes actually read or -1 if the end of the 
    * stream is reached. 
    * @exception IOException happens if problems reading stream
    */
   public int read(byte[] b, int off, int len) throws IOException
   {
      while (buffer.length <= bufferPos && !finished)
         fillBuffer();
      if (buffer.length > bufferPos)
      {
         // Returns at most what is buffered, so a call can return fewer bytes than asked even
         // mid-stream.
         len = Math.min(len, buffer.length-bufferPos);
         System.arraycopy(buffer, bufferPos, b, off, len);
         bufferPos+=len;
         return len;
      }
      if (finished)
         return -1;
      throw new IOException("Invalid state reading bytes");
   }

   /**
    * This method reads up to b.length bytes from the input stream into an array of bytes.
    * @param b the buffer into which the data is read.
    * @returns An int representing the number of bytes actually read or -1 if the end of the 
    * stream is reached. 
    * @exception IOException happens if problems reading stream
    */
   public int read(byte[] b)  throws IOException
   {
      return read(b, 0, b.length);
   }
   
}
