package org.synorel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class IntListTest {

    @Test
    public void listGrowsAndRemovesInOrder() {
        IntList list = new IntList(2);
        for (int i = 0; i < 5; i++) {
            list.add(i * 10);
        }
        assertFalse(list.addUnique(20));
        assertTrue(list.addUnique(50));
        assertEquals(6, list.size());
        assertTrue(list.remove(20));
        assertEquals(30, list.removeAt(2));
        assertEquals(2, list.indexOf(40));
        assertEquals(40, list.set(2, 41));
        assertTrue(list.contains(41));
        assertEquals(-1, list.indexOf(20));
        list.clear();
        assertTrue(list.isEmpty());

        IntList empty = new IntList(new int[0]);
        empty.add(7);
        assertEquals(7, empty.get(0));
    }

    @Test
    public void removeAtPastTheEndIsRefused() {
        IntList list = new IntList(4);
        list.add(1);
        list.add(2);
        try {
            list.removeAt(2);
            fail("index 2 is past the end");
        }
        catch (IndexOutOfBoundsException expected) {
            assertEquals("Index is out of bounds 2", expected.getMessage());
        }
    }
}
