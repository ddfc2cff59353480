/*
 * Wraps an InputStream and limits reads to about transferRate bytes per second. Before each
 * underlying read, computeAllowance blocks until the elapsed time has earned the bytes already
 * granted, then grants a bounded chunk. The count of granted bytes and its start time reset every
 * 5 seconds. A rate of Integer.MAX_VALUE turns throttling off.
 */
package org.synorel.util.stream;

import java.io.IOException;
import java.io.InputStream;

public class ChokedInputStream extends InputStream implements ChokedStream
{
   private int transferRate;
   private InputStream in;
   private long segmentStartTime;
   private int bytesInSegment;
   
   public ChokedInputStream(InputStream inputstream, int transferRate)
   {
      in = inputstream;
      this.transferRate = transferRate;
      segmentStartTime = System.currentTimeMillis();
   }
   
   public int read() throws IOException
   {
      computeAllowance(1);
      return in.read();
   }
   
   public int read(byte[] buf, int offset, int length) throws IOException
   {
      boolean eof = false;
      int totalRead = 0;
      
      // Reads in allowance-sized chunks. It stops early on a short read or when the source reports
      // nothing available.
      while (totalRead < length)
      {
         int allowance = computeAllowance(length-totalRead);
         int howMuch = in.read(buf, offset+totalRead, allowance);
         if (howMuch != -1)
            totalRead += howMuch;
         else
            eof = true;
         
         if (howMuch < allowance ||
          available() == 0)
            break;
      }
      
      // Returns -1 only when end of stream is hit before any byte is read. Otherwise it returns
      // the partial count.
      if (eof && totalRead == 0)
         totalRead = -1;
      
      return totalRead;
   }
   
   public int read(byte[] buff) throws IOException
   {
      return read(buff, 0, buff.length);
   }
   
   public void close() throws IOException
   {
      in.close();
   }
   
   public void setTransferRate(int trate)
   {
      transferRate = trate;
   }
   
   private int computeAllowance(int request) throws IOException
   {
      if (transferRate == Integer.MAX_VALUE)
      {
         bytesInSegment += request;
         return request;
      }
         
      long whatsAllowed=0;
      // Sleeps in 15 ms steps until elapsed milliseconds times the rate, divided by 1000, reaches
      // the bytes already granted.
      while ((whatsAllowed=
          ((System.currentTimeMillis()-segmentStartTime)*transferRate)/1000) < 
          bytesInSegment)
      {
         try {Thread.sleep(15);}
         catch (InterruptedException ie)
         {
            Thread.currentThread().interrupt();
            throw new java.io.InterruptedIOException();
         }
      }
      
      // Example at 1000 bytes/s: 500 ms elapsed and 400 bytes granted gives 500 - 400 + 7 = 107,
      // capped at the request. The wait above keeps the difference at 0 or more, so the grant is
      // at least 7.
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
   
   public int available() throws IOException
   {
      return in.available();
   }
}
