/*
 * Keeps running figures over a stream of double values: a count, a sum, the mean, and the largest
 * and smallest few values seen. addEntry folds each value into the figures and clearEntries resets
 * them. Both are synchronized, along with toString, so concurrent callers see consistent totals.
 * Each extremes list holds at most maxEntries values and is kept sorted ascending.
 */
package org.synorel.util.statistics;

import java.util.ArrayList;
import java.util.Collections;

public class AccumulatedDoubleStatistic
{
   private int maxEntries;
   private String description;
   
   private long numEntries;
   private double totalSum;
   private double avgValue;
   /**
    * Holds up to maxEntries of the largest values. Index 0 is the smallest value kept, so it is
    * the one a bigger entry replaces.
    */
   private ArrayList maxValues;
   /**
    * Holds up to maxEntries of the smallest values. The last index is the largest value kept, so
    * it is the one a smaller entry replaces.
    */
   private ArrayList minValues;
   
   public AccumulatedDoubleStatistic(int numMaxEntries, String description)
   {
      this.maxEntries = numMaxEntries;
      this.description = description;

      clearEntries();
   }
   
   public synchronized void clearEntries()
   {
      // New list objects replace the old ones, so a list returned earlier by a getter stops
      // receiving updates.
      this.maxValues = new ArrayList(maxEntries);
      this.minValues = new ArrayList(maxEntries);
      this.numEntries = 0L;
      this.totalSum = 0.0;
      this.avgValue = 0.0;
   }
   
   public synchronized void addEntry(double inpEntry)
   {
      this.numEntries++;
      this.totalSum += inpEntry; 
      if (this.numEntries==1L)
         this.avgValue = totalSum;
      else
         this.avgValue = this.totalSum/this.numEntries;

      // Example with maxEntries 3 and inputs 5, 1, 9, 7: the first three fill the list as [1,5,9].
      // Then 7 > 1, so 1 is dropped and the list becomes [5,7,9].
      if (maxValues.size()<this.maxEntries)
      {
         maxValues.add(new Double(inpEntry));
         Collections.sort(maxValues);
      }
      else if (inpEntry>((Double)maxValues.get(0)).doubleValue())
      {
         maxValues.remove(0);
         maxValues.add(new Double(inpEntry));
         Collections.sort(maxValues);
      }

      // With the same inputs, minValues fills as [1,5,9]. Then 7 < 9, so 9 is dropped and the list
      // becomes [1,5,7].
      if (minValues.size()<this.maxEntries)
      {
         minValues.add(new Double(inpEntry));
         Collections.sort(minValues);
      }
      else if (inpEntry<((Double)minValues.get(minValues.size()-1)).doubleValue())
      {
         minValues.remove(minValues.size()-1);
         minValues.add(new Double(inpEntry));
         Collections.sort(minValues);
      }
   }
   
   public String getDescription() {return description;}
   public long getNumEntries() {return numEntries;}
   public double getTotalSumOfEntries() {return totalSum;}
   public double getAvgValueOfEntries() {return avgValue;}
   /**
    * Returns the live internal list, not a copy, and this getter is not synchronized.
    */
   public ArrayList getMaxValues() {return maxValues;}
   public ArrayList getMinValues() {return minValues;}
  
   public synchronized String toString()
   {
      StringBuffer strBuf = new StringBuffer();
      
      strBuf.append("AccumulatedDoubleStatistic - Description: "+description+"\n");
      strBuf.append("Number of Entries: "+this.numEntries+"\n");
      strBuf.append("Total Sum of Entries: "+this.totalSum+"\n");
      strBuf.append("Average Of Entries: "+this.avgValue+"\n");
      
      strBuf.append("Max Values: \n");
      for (int x = 0; x<this.maxValues.size(); x++)
         strBuf.append("\t["+x+"]: "+this.maxValues.get(x)+"\n");
      
      strBuf.append("Min Values: \n");
      for (int x = 0; x<this.minValues.size(); x++)
         strBuf.append("\t["+x+"]: "+this.minValues.get(x)+"\n");
      
      return strBuf.toString();
   }
}
