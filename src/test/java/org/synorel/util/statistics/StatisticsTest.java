/*
 * Checks the statistics classes with small fixed inputs. AccumulatedDoubleStatistic keeps the
 * count, sum, average and a bounded set of extremes. MovingAverageDoubleStatistic leaves out
 * entries older than its window. TimeElapsed measures durations, compares them and formats them
 * for display.
 */
package org.synorel.util.statistics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class StatisticsTest {

    @Test
    public void accumulatedStatisticKeepsSumAverageAndExtremes() {
        // The 2 caps how many extremes are kept: from 5, 1, 9, 3, 7 the maxima are 7 and 9 and the
        // minima 1 and 3, each listed in ascending order.
        AccumulatedDoubleStatistic stat = new AccumulatedDoubleStatistic(2, "test");
        for (double d : new double[] {5, 1, 9, 3, 7}) {
            stat.addEntry(d);
        }
        assertEquals(5, stat.getNumEntries());
        assertEquals(25.0, stat.getTotalSumOfEntries(), 0);
        assertEquals(5.0, stat.getAvgValueOfEntries(), 0);
        assertEquals(Arrays.asList(7.0, 9.0), stat.getMaxValues());
        assertEquals(Arrays.asList(1.0, 3.0), stat.getMinValues());
    }

    @Test
    public void movingAverageForgetsEntriesOutsideItsWindow() throws Exception {
        MovingAverageDoubleStatistic stat = new MovingAverageDoubleStatistic(200);
        stat.addEntry(100);
        // The 300 ms sleep outlasts the 200 ms window, so the 100 entry must no longer count when
        // the stats are read.
        Thread.sleep(300);
        stat.addEntry(2);
        stat.addEntry(4);
        assertArrayEquals(new double[] {10.0, 2.0, 3.0, 4.0}, stat.getStats(), 0);
    }

    @Test
    public void timeElapsedMeasuresAndDisplaysDurations() throws Exception {
        TimeElapsed slow = new TimeElapsed();
        TimeElapsed fast = new TimeElapsed();
        fast.updateTime();
        Thread.sleep(50);
        slow.updateTime();
        assertTrue(slow.getDuration() >= 50);
        assertTrue(fast.getImprovement(slow) > 0);
        assertTrue(slow.getImprovement(fast) < 0);
        // 3661500 ms is 1 h 1 min 1.5 s, which is shown as 01 : 01 : 02, so the seconds are
        // rounded; with false the seconds are left out.
        assertEquals("01 : 01 : 02", TimeElapsed.getTimeForDisplay(3661500, true));
        assertEquals("01 : 01", TimeElapsed.getTimeForDisplay(3660000, false));
    }
}
