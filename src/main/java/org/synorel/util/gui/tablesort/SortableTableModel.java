/*
 * What JTableRowSorter needs from a table model: the row list to sort, a way to store it back, and
 * a row comparator for each model column.
 */
package org.synorel.util.gui.tablesort;

import java.util.Comparator;
import java.util.List;

public interface SortableTableModel
{
    public java.util.List getData();

    public void setData(java.util.List tableData);

    public Comparator getRowComparator(int columnIndex);
}
