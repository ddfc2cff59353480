/*
 * Checks JTableRowSorter against a small SortableTableModel. A click on a header cell sorts the
 * model's rows by that column, and a repeat click on the same column reverses the order. Every
 * sort notifies the registered listeners. A table whose model lacks the sortable interface is
 * refused when the sorter is built.
 */
package org.synorel.util.gui.tablesort;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class JTableRowSorterTest {

    /** A caller's table model that the sorter can sort. */
    static class Model extends AbstractTableModel implements SortableTableModel {
        /**
         * Rows are Object arrays of a letter and a number, held in a mutable list the sorter can
         * reorder or replace through getData and setData.
         */
        List data = new ArrayList(Arrays.asList(new Object[][] {{"b", 2}, {"c", 1}, {"a", 3}}));

        public int getRowCount() {
            return data.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public Object getValueAt(int row, int column) {
            return ((Object[]) data.get(row))[column];
        }

        public List getData() {
            return data;
        }

        public void setData(List tableData) {
            data = tableData;
        }

        public Comparator getRowComparator(int columnIndex) {
            // Rows are compared by the chosen column's Comparable value; each column holds only
            // Strings or only Integers.
            return (a, b) -> ((Comparable) ((Object[]) a)[columnIndex]).compareTo(((Object[]) b)[columnIndex]);
        }
    }

    private static void clickHeader(JTable table, int column) {
        JTableHeader header = table.getTableHeader();
        int x = header.getHeaderRect(column).x + 2;
        // A single click, two pixels inside the column's header rectangle.
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 2, 1, false));
    }

    private static List<Object> column(JTable table, int column) {
        List<Object> values = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            values.add(table.getValueAt(row, column));
        }
        return values;
    }

    @Test
    public void headerClicksSortUpThenDownAndTellTheListeners() {
        JTable table = new JTable(new Model());
        // Explicit sizes plus doLayout give the header real column widths without any frame, so
        // getHeaderRect can be hit.
        table.setSize(200, 100);
        table.getTableHeader().setSize(200, 20);
        table.doLayout();
        JTableRowSorter sorter = new JTableRowSorter(table);
        int[] sorted = {0};
        sorter.addTableSortedListener(() -> sorted[0]++);

        clickHeader(table, 1);
        assertEquals(List.of(1, 2, 3), column(table, 1));
        clickHeader(table, 1);
        assertEquals(List.of(3, 2, 1), column(table, 1));
        // Moving to another column starts ascending again.
        clickHeader(table, 0);
        assertEquals(List.of("a", "b", "c"), column(table, 0));
        // Three clicks must give three listener calls.
        assertEquals(3, sorted[0]);
    }

    @Test(expected = RuntimeException.class)
    public void aModelThatCannotSortIsRefused() {
        // JTable(2, 2) builds its own DefaultTableModel, which does not implement
        // SortableTableModel.
        new JTableRowSorter(new JTable(2, 2));
    }
}
