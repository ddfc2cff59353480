/*
 * Runs a copy from the inherited input to output, throttled in one of two ways. If built with a
 * ChokedPipe, it copies through that shared pipe. If built with a byte rate, it copies with its
 * own fixed-size chunks and 100 ms cycles. run records start and end times so getTotalTime can
 * report a running or finished duration. Errors end the copy and are logged at debug level.
 */
package org.synorel.util.stream;

import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChokedStreamPump extends StreamPump
{
   private static final Logger logger = 
      LoggerFactory.getLogger(ChokedStreamPump.class);
   private int bytesPerSec;
   private ChokedPipe pipe;
   private String pumpTag;
   private int totalSize;
   private long elapsedTime;
   private long startTime;
   private boolean ready;
   
   public ChokedStreamPump(OutputStream iout, 
    InputStream iin, int bytesPerSec)
   {
      super(iout, iin);
      this.bytesPerSec = bytesPerSec;
      ready = true;
   }
   
   public ChokedStreamPump(OutputStream iout, 
    InputStream iin, ChokedPipe pipe)
   {
      super(iout, iin);
      this.pipe = pipe;
      ready = true;
   }
   
   public void setPumpTag(String pumpTag)
   {
      this.pumpTag = pumpTag;
   }
   
   public void run()
   {
      // Both constructors set ready to true, so this loop exits at once.
      while (!ready)
         Thread.yield();
      startTime = System.currentTimeMillis();
      
      if (pipe != null)
         chokeByPipe();
      else
         chokeBySize();
      
      elapsedTime = System.currentTimeMillis() - startTime;
      // Clearing startTime lets getTotalTime tell a finished pump apart from one that has not
      // started.
      startTime = 0;
   }
   
   private void chokeBySize()
   {
      int s = 0;
      // The buffer holds a tenth of a second's budget. At 20000 bytes/s that is 2000 bytes per
      // read.
      byte[] bits = new byte[bytesPerSec/10];
      long pause = 0;
      try
      {
         while (true)
         {
            pause = System.currentTimeMillis();
            s = getInput().read(bits);
            if (s == -1)
               break;
            getOutput().write(bits, 0, s);
            totalSize += s;
            // Pads each read-and-write cycle to 100 ms, giving about ten buffers per second.
            pause = 100 - (System.currentTimeMillis()-pause);
            if (pause > 0)
               Thread.sleep(pause);
         }
         getInput().close();
         getOutput().close();
      }
      catch (Exception ie)
      {
         logger.debug("ChokedStreamPump.chokedBySize:StreamPump Exception:"+
          " {}", ie);
         //ignore, just stopped writing/reading               
      } 
   }
   
   private void chokeByPipe()
   {
      try
      {
         totalSize = pipe.pump(getOutput(), getInput(), pumpTag);
         getInput().close();
         getOutput().close();
         logger.info("chokedByPipe: {}:totalSize={}", pumpTag, totalSize);
      }
      catch (Exception ie)
      {
         logger.debug("ChokedStreamPump.chokeByPipe:StreamPump Exception:{}",
          ie);
         //ignore, just stopped writing/reading
      } 
   }

   public int getTotalSize()
   {
      return totalSize;
   }

   public int getByteCount()
   {
      return totalSize;
   }
   
   /**
    * Returns the final duration once finished, the time so far while running, and 0 before run
    * starts.
    */
   public long getTotalTime()
   {
      if (elapsedTime != 0)
         return elapsedTime;
      else if (startTime != 0)
         return (System.currentTimeMillis() - startTime);
      else
         return 0;
   }
}
