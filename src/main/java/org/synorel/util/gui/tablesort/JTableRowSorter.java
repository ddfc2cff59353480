/*
 * Sorts a table's rows when its header is clicked: the table's SortableTableModel supplies the row
 * list and a comparator for the clicked model column, the list is sorted and written back. A
 * second click on the same column reverses the order once; a third click sorts ascending again and
 * re-arms reversal. After each sort the table is told all its data changed and each registered
 * TableSortedListener is called.
 */
package org.synorel.util.gui.tablesort;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

public class JTableRowSorter extends MouseAdapter
{
    private JTable table;
    private int    lastSortedColumn  = -1;
    private boolean reverseOnRepeat;

    private java.util.ArrayList<TableSortedListener> tableSortedListeners = new java.util.ArrayList
<TableSortedListener>();

    public interface TableSortedListener
    {
        public void fireTableSorted();

    }

    public JTableRowSorter(JTable table)
    {
        // mouseClicked casts the model to SortableTableModel, so any other model is refused here.
        if(!(table.getModel() instanceof SortableTableModel))
         throw new RuntimeException("JTableSorter - constructor:  Cannot sort table whose model does not implement SortableTableModel interface");

        table.getTableHeader().addMouseListener(this);
        this.table = table;
    }

    /**
     * Marks a column as already sorted, so the next click on its header gives the reversed order.
     */
    public void setLastSortedColumn(int col)
    {
        lastSortedColumn = col;
        reverseOnRepeat = true;
    }


        public void mouseClicked(MouseEvent e)
        {
                int viewColumnIndex = table.columnAtPoint(e.getPoint());
                // The view index is converted because users may reorder columns, while comparators
                // are keyed by model column.
                int modelColumnIndex = table.convertColumnIndexToModel(viewColumnIndex);

        // Stop editing if truly editing a cell...
        if(table.isEditing())
            table.getCellEditor().stopCellEditing();

        // Sort the table data and notify view
        SortableTableModel tableModel = (SortableTableModel)table.getModel();
               java.util.List tableData = tableModel.getData();
           Comparator rowComp
          = tableModel.getRowComparator( modelColumnIndex );
        // Collections.sort sorts the list in place and is stable, so rows that compare equal keep
        // their order.
        Collections.sort ( tableData, rowComp );

            // The reverse follows a fresh ascending sort, so the second click always gives
            // descending order, not just the previous order flipped.
            if(
                lastSortedColumn>=0
                    && lastSortedColumn==modelColumnIndex
                    && reverseOnRepeat
            ){
                Collections.reverse(tableData);
                reverseOnRepeat = false;
            } else {
                // Any other column, or a repeat click after a reverse, starts again ascending with
                // reversal armed.
                setLastSortedColumn(modelColumnIndex);
            }

           tableModel.setData(tableData);

              // Tell the table that its data changed.
              table.tableChanged(new TableModelEvent(table.getModel()));


              // Notify listeners that the table has been sorted
              if(!tableSortedListeners.isEmpty())
              {
                  Iterator<TableSortedListener> it = tableSortedListeners.iterator();

                  while(it.hasNext()) it.next().fireTableSorted();
              }

        }

        public void addTableSortedListener(TableSortedListener listener)
        {
            tableSortedListeners.add(listener);
        }

        public void removeTableSortedListener(TableSortedListener listener)
        {
            tableSortedListeners.remove(listener);
        }
}
