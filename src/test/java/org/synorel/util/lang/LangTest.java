/*
 * Tests three helpers from the lang package. ThreadContext values are inherited by child threads
 * as a copy. LocaleSwitch remembers the default locale it replaced. ArrayUtil builds new arrays
 * for joining, inserting, removing and adding.
 */
package org.synorel.util.lang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

public class LangTest {

    @Test
    public void childThreadsInheritACopyOfTheContext() throws Exception {
        ThreadContext.set("user", "parent");
        String[] seen = new String[2];
        Thread child = new Thread(() -> {
            // The child starts with the parent's value; its own set must not reach the parent, as
            // the check after join shows.
            seen[0] = (String) ThreadContext.get("user");
            ThreadContext.set("user", "child");
            seen[1] = (String) ThreadContext.get("user");
        });
        child.start();
        child.join();
        assertArrayEquals(new String[] {"parent", "child"}, seen);
        assertEquals("parent", ThreadContext.get("user"));
        ThreadContext.remove("user");
        assertNull(ThreadContext.get("user"));
    }

    @Test
    public void localeSwitchKeepsTheOriginalLocale() {
        Locale original = Locale.getDefault();
        // Starting from a known non-US locale makes the remembered original checkable. The finally
        // block restores the JVM-wide default for other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            LocaleSwitch.switchDefaultLocaleToUS();
            assertEquals(Locale.US, Locale.getDefault());
            assertEquals(Locale.GERMANY, LocaleSwitch.getOrigLocale());
        }
        finally {
            Locale.setDefault(original);
        }
    }

    @Test
    public void arraysAreJoinedInsertedAndRemoved() {
        String[] abc = {"a", "b", "c"};
        assertArrayEquals(new String[] {"a", "b", "c", "d"}, ArrayUtil.concat(abc, new String[] {"d"}));
        assertArrayEquals(new String[] {"a", "x", "b", "c"}, ArrayUtil.insert(abc, 1, "x"));
        assertArrayEquals(new String[] {"a", "c"}, ArrayUtil.remove(abc, "b"));
        // Removing null drops the null element as if it were any other value.
        assertArrayEquals(new String[] {"a", "c"}, ArrayUtil.remove(new String[] {"a", null, "c"}, null));
        // remove(abc, 0, 2) drops the first two elements, leaving only c.
        assertArrayEquals(new String[] {"c"}, ArrayUtil.remove(abc, 0, 2));
        assertArrayEquals(new int[] {1, 9, 2}, ArrayUtil.insert(new int[] {1, 2}, 1, 9));
        assertArrayEquals(new long[] {1, 2, 3}, ArrayUtil.add(new long[] {1, 2}, 3));
        assertEquals(Arrays.asList("a", "b", "c"), ArrayUtil.getList(abc));
    }
}
