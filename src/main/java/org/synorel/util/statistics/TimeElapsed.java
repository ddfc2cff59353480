package org.synorel.util.statistics;

import java.util.Date;

/**
 * The <code>TimeElapsed</code> class represents an object that
 * can tracks the duration of time between 2 events. This class
 * takes a time stamp when an object is constructed and a time
 * stamp when the <code>updateTime</code> method is called. 
 * <br><br>
 * This class also provides convenience methods to get the
 * elapsed time between 2 <code>TimeElapsed</code> objects and a
 * display string for a time duration. 
 * <br><br>
 * The elapsed duration of time is in milliseconds.
 * 
 */
public class TimeElapsed 
{
   private final long startTime;
   private long stopTime;

   /**
    * Creates a <code>TimeElapsed</code> object and saves the 
    * start time.
    */
   public TimeElapsed()
   {
      startTime =  (new Date()).getTime();
   }
   
   /**
    * 
    * @return a reference to the instance  
    */
   public TimeElapsed updateTime()
   {
      stopTime =  (new Date()).getTime();
      return this;
   }
   
   /**
    * Method to perfrom a comparison between two <code>TimeElapsed</code>
    * objects. 
    * @param comparedTime the other <code>TimeElapsed</code> object
    * @return the relative improvement, in percent, between the <code>TimeElapsed</code>
    *   object on which this method is called and the <code>TimeElapsed</code>
    *   object passed into this method. Returns values from -100 to +100. Values 
    *   from -100 to 0 are returned when this <code>TimeElapsed</code>
    *   object had a longer duration by the <code>getDuration</code> 
    *   method. Values from 0 to +100 are returned when this
    *   <code>TimeElapsed</code> has a shorter duration.
    * @throws NullPointerException if this <code>TimeElapsed</code> has
    *    never been updated after construction or if the passed in
    *    <code>TimeElapsed</code> reference is null.
    * @see #getDuration()
    */
   public byte getImprovement(TimeElapsed comparedTime)
   {
      // A zero stopTime means updateTime was never called.
      if (stopTime == 0)
         throw new NullPointerException("The timer was never stopped!");
      else if(comparedTime == null)
         throw new NullPointerException("Compareson parameter is null");
      
      float timeSmaller = Math.min(comparedTime.getDuration(), getDuration());  
      float timeBigger = Math.max(comparedTime.getDuration(), getDuration());  
      
      // For durations of 50 and 200: 50*100/200 - 100 = -75.
      float timeImproved = (timeSmaller * 100f/timeBigger) - 100f;
      
      // The sign stays -75 when this timer was the longer one and flips to +75 when it was the
      // shorter. Equal durations give 0. Durations are at least 1, so the result stays within
      // -100..0..+100 and fits a byte.
      return (byte)(timeImproved * (timeBigger==getDuration() ? 1 : -1));
   }
   
   /**
    * 
    * @return the number of milliseconds between this 
    *      <code>TimeElapsed</code> object's creation and
    *      the most recent <code>updateTime</code>
    *      message call.
    * @throws NullPointerException if this <code>TimeElapsed</code> has
    *    never been updated after construction 
    * @see #updateTime()
    */
   public long getDuration() 
   {
      if (stopTime == 0)
         throw new NullPointerException("The timer was never stopped!");
      else if (stopTime == startTime)
         stopTime++;
      
      return stopTime - startTime;
   }
   
   public int getDurationSeconds()
   {
      return (int) (getDuration() / 1000);
   }
   
   public static String getTimeForDisplay(long dur, boolean second)
   {
      // Any partial second rounds up to the next whole second. For example, 61001 ms becomes 62000
      // and displays as "00 : 01 : 02".
      long millis = dur % 1000;
      if (millis > 0)
         dur += (1000 - millis);
      
      StringBuffer displayText = new StringBuffer();
   
      String currHour = dur/3600000 + "";
      dur = dur % 3600000;
      // Only one-digit fields are zero-padded, so 100 or more hours print with all their digits.
      displayText.append((currHour.length() == 2) ?
            currHour: "0"+currHour);
      displayText.append(" : ");
      
      String currMin = dur/60000 + "";
      dur = dur % 60000;
      displayText.append((currMin.length() == 2) ?
            currMin: "0"+currMin);
   
      if (second)
      {
         displayText.append(" : ");
         String currSec = dur/1000 + "";
         displayText.append((currSec.length() == 2) ?
               currSec : "0"+currSec);
      }
      return displayText.toString();
   }
   
   /**
    * Adds the sub-second or sub-minute remainder of dur to the current time.
    */
   public static long getNextTimerDisplayTime(long dur, boolean isSecond)
   {
      if (isSecond)
         return dur % 1000 + System.currentTimeMillis();
      return dur % 60000 + System.currentTimeMillis();
   }
}
