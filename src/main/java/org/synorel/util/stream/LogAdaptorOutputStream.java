/*
 * Turns bytes written to it into debug log lines, one per line feed, each with a fixed prefix.
 * Carriage returns are dropped. Text after the last line feed stays buffered and is not logged.
 * streamToLog pairs a new instance, as the output, with a given input in a StreamPump.
 */
package org.synorel.util.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogAdaptorOutputStream extends OutputStream
{

   private static final Logger logger = 
      LoggerFactory.getLogger(LogAdaptorOutputStream.class);
   
   private String line = "";
   private final String prefix;
   
   public LogAdaptorOutputStream(String prefix)
   {
      this.prefix = (prefix != null) ? prefix : "";
   }
   
   public void write(int b) throws IOException
   {
      if (b == 10)
      {
         logger.debug(prefix + line);
         line = "";
      }
      else if (b == 13)
      {
         //ignore - I assume there will be newline
      }
      else
         line = line + (char)b;
   }

   public static StreamPump streamToLog(InputStream in, String prefix)
   {
      LogAdaptorOutputStream lp = new LogAdaptorOutputStream(prefix);
      return new StreamPump(lp, in);
   }
}
