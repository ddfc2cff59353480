/*
 * Gives the rate, minimum, mean and maximum of the values added within the last windowMillis
 * milliseconds. Each value is stored with its arrival time. Expired values are removed lazily, on
 * every getStats call and on addEntry once two windows have passed since the last prune.
 */
package org.synorel.util.statistics;

import java.util.Vector;

public class MovingAverageDoubleStatistic 
{
   private long windowMillis;
   private Vector entries;
   private long lastPruneTime = System.currentTimeMillis();
   
   public MovingAverageDoubleStatistic(long inpWindowMillis)
   {
      super();
      windowMillis = inpWindowMillis;
      entries = new Vector();
   }
   
   public void addEntry(double inpValue)
   {
      // The timestamp is kept as a double so that time and value share one array.
      entries.add(new double[]{System.currentTimeMillis(), inpValue});
      // Pruning here is throttled, so between reads the list can hold up to about two windows of
      // entries.
      if (System.currentTimeMillis()-lastPruneTime > 2*windowMillis)
         removeExpired();
   }
   
   private void removeExpired()
   {
      long expireTime = System.currentTimeMillis()-windowMillis;
      // Entries are appended in time order, so removal stops at the first one still inside the
      // window.
      while (entries.size()>0 && ((double[])entries.get(0))[0]<expireTime)
         entries.remove(0);
      lastPruneTime = System.currentTimeMillis();
   }
   
   public double[] getStats()
   {
      removeExpired();
      double[] tmp;
      double total = 0.0, max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
      for (int x=0; x<entries.size(); x++)
      {
         tmp = (double[])entries.get(x);
         total += tmp[1];
         if (tmp[1] > max)
            max = tmp[1];
         if (tmp[1] < min)
            min = tmp[1];
      }
      
      // Gives entries per second over the whole window. For example, 50 entries in a 10000 ms
      // window gives 5.0.
      double rate = (entries.size()*1000.0)/windowMillis;
      double avg = entries.size()>0  ? total/entries.size() : 0.0;
      max = entries.size()>0 ? max : 0.0;
      min = entries.size()>0 ? min : 0.0;
      
      // Order is rate, min, avg, max. An empty window gives 0.0 for all but the rate. Each getter
      // below recomputes this whole array.
      return new double[]{rate, min, avg, max};
   }
   
   public double getAvg()
   {
      return getStats()[2];
   }
   
   public double getMax()
   {
      return getStats()[3];
   }
   
   public double getMin()
   {
      return getStats()[1];
   }
   
   public double getRate()
   {
      return getStats()[0];
   }
}
