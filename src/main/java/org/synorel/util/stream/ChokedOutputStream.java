/*
 * Wraps an OutputStream and limits writes to about transferRate bytes per second. write splits the
 * data into chunks sized by computeAllowance. computeAllowance blocks until the elapsed time has
 * earned more than the bytes already granted. The counter resets every 5 seconds, and
 * Integer.MAX_VALUE disables throttling.
 */
package org.synorel.util.stream;

import java.io.IOException;
import java.io.OutputStream;

public class ChokedOutputStream extends OutputStream implements ChokedStream 
{
   private int transferRate;
   private OutputStream out;
   private long segmentStartTime;
   private int bytesInSegment;
   
   public ChokedOutputStream(OutputStream outputstream, int transferRate)
   {
      out = outputstream;
      this.transferRate = transferRate;
      segmentStartTime = System.currentTimeMillis();
   }
   
   public void write(int i) throws IOException
   {
      computeAllowance(1);
      out.write(i);
   }
   
   public void setTransferRate(int trate)
   {
      transferRate = trate;
   }
   
   public void write(byte[] buf, int offset, int length) throws IOException
   {
      int bytesToWrite = 0, totalWritten = 0;

      // Each pass writes one granted chunk. The loop ends once all length bytes have gone out.
      while (totalWritten < length)
      {
         bytesToWrite = computeAllowance(length-totalWritten);
         out.write(buf, offset+totalWritten, bytesToWrite);
         totalWritten+=bytesToWrite;
      }
   }
   
   public void write(byte[] buff) throws IOException
   {
      write(buff, 0, buff.length);
   }

   public void flush() throws IOException
   {
      out.flush();
   }

   public void close() throws IOException
   {
      out.close();
   }
   
   private int computeAllowance(int request) throws IOException
   {
      // Unthrottled writes are not added to bytesInSegment.
      if (transferRate == Integer.MAX_VALUE)
         return request;
      
      long whatsAllowed=0;

      // Uses <=, so the loop exits only when strictly more bytes have been earned than granted.
      while ((whatsAllowed=
          ((System.currentTimeMillis()-segmentStartTime)*transferRate)/1000) <= 
          bytesInSegment)
      {
         try {Thread.sleep(20);}
         catch (InterruptedException ie)
         {
            Thread.currentThread().interrupt();
            throw new java.io.InterruptedIOException();
         }
      }

      // Because of the strict wait, the difference is at least 1, so every grant is at least 8
      // bytes or the whole request if smaller.
      whatsAllowed = whatsAllowed - bytesInSegment + 7;
      int returnAllowance = 0;
      if (whatsAllowed > request)
         returnAllowance = request;
      else
         returnAllowance = (int)whatsAllowed;
      
      bytesInSegment += returnAllowance;
      
      //reset segments every 5 sec
      if ( System.currentTimeMillis()-segmentStartTime > 5000)
      {
         segmentStartTime = System.currentTimeMillis();
         bytesInSegment = 0;
      }
      
      return returnAllowance;
   }
}
