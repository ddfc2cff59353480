/*
 * Copies bytes from an input to an output at about bytesPerSec. The second is split into five 200
 * ms slices, each with a budget of bytesPerSec/5 bytes. allocate is synchronized and the counters
 * belong to the pipe, so several pumps running through one pipe share the same budget. pipeTotal
 * accumulates bytes across all of them.
 */
package org.synorel.util.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChokedPipe
{
   private static final Logger LOG = 
      LoggerFactory.getLogger(ChokedPipe.class);
   
   private static final int SAMPLES_PER_SEC = 5;
   private long segmentStartTime;
   private int soFarInSegment;
   private int bytesPerSec;
   private long pipeTotal;
   
   public ChokedPipe(int bytesPerSec)
   {
      this.bytesPerSec = bytesPerSec;
      segmentStartTime = System.currentTimeMillis();
      soFarInSegment = 0;
   }
   
   protected int pump(OutputStream out, InputStream in, String tag)
      throws IOException
   {  
    
      int s = 0, total = 0;
      byte[] bits = new byte[50000];
      try
      {
         while ((s = in.read(bits)) != -1)
         {
            int totalPumped = 0;
            while (totalPumped<s)
            {
               // Example at 10000 bytes/s: the budget is 2000 per slice. A 5000-byte read is
               // written as 2000, then 0 with a 200 ms sleep, then 2000, and so on.
               int amount = allocate(s-totalPumped);
               out.write(bits, totalPumped, amount);
               totalPumped+=amount;
               total += amount;
               synchronized (this)
               {
                  pipeTotal += amount;
               }
                  
               // wait for the next segment once this one is spent
               if (amount == 0)
                  Thread.sleep(1000/SAMPLES_PER_SEC);
            }
         }
      }
      catch (IOException ie)
      {
         LOG.debug("ChokedPipe.pump:IOException: {}", ie);
         //ignore, just stopped writing/reading
      }
      catch (InterruptedException ie)
      {
         LOG.debug("ChokedPipe.pump:InterruptedException: {}", ie);
         //ignore, just stopped writing/reading
      }
      return total;
   }
   
   private synchronized int allocate(int request)
   {
      int answer = 0;
      
      // Starts a new slice once 200 ms have passed since the current one began, clearing its byte
      // count.
      if (System.currentTimeMillis()-segmentStartTime >=
       (1000/SAMPLES_PER_SEC))
      {
         segmentStartTime = System.currentTimeMillis();
         soFarInSegment = 0;
      }
      
      if (soFarInSegment < (bytesPerSec/SAMPLES_PER_SEC))
      {
         int leftOver = (bytesPerSec/SAMPLES_PER_SEC)-soFarInSegment;
         if (leftOver > request)
            answer = request;
         else
            answer = leftOver;

         soFarInSegment += answer;
      }
      
      // Returns 0 when the slice budget is spent. The caller then sleeps until the next slice.
      return answer;
   }
   
   public long getPipeTotal()
   {
      return pipeTotal;
   }

   public int getBytesPerSec()
   {
      return bytesPerSec;
   }

   public void setBytesPerSec(int bytesPerSec)
   {
      this.bytesPerSec = bytesPerSec;
   }
}
