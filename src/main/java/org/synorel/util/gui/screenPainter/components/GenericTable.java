/*
 * Shows a two-dimensional String array in a read-only, sortable Swing table. GenericTable installs
 * GenericTableModel, which keeps rows in its own array while column names stay in the inherited
 * DefaultTableModel, so setColumnIdentifiers and setData feed those two parts separately. A click
 * on a header runs HeaderSortListener, which sorts the model's array in place with
 * ColumnComparator and hands it back to setData so the view repaints.
 */
package org.synorel.util.gui.screenPainter.components;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

@SuppressWarnings("serial")
public class GenericTable extends JTable {

    public GenericTable() {
        setFocusCycleRoot(false);
        setModel(new GenericTableModel());
        setShowVerticalLines(false);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Sortable Columns
        JTableHeader header = getTableHeader();
        header.addMouseListener(new HeaderSortListener());
    }

    public void setColumnIdentifiers(String[] columnNames) {
        ((DefaultTableModel) getModel()).setColumnIdentifiers(columnNames);
    }

    public void setData(String[][] data) {
        ((GenericTableModel) getModel()).setData(data);
    }

    @Override
    public boolean getColumnSelectionAllowed() {
        return false;
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return new Dimension(550, 200);
    }

    /**
     * Row values come from the data array, but the column count still comes from the identifiers
     * given to setColumnIdentifiers, so each row must hold at least that many entries.
     */
    public static class GenericTableModel extends DefaultTableModel {

        private String[][] data = new String[0][];

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getRowCount()
         */
        @Override
        public int getRowCount() {
            return (data == null ? 0 : data.length);
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        @Override
        public Object getValueAt(int row, int column) {
            return data[row][column];
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int,
         * int)
         */
        @Override
        public void setValueAt(Object val, int row, int column) {
            // A null value would throw on toString; since isCellEditable always returns false, the
            // table itself never edits, so only direct callers reach this.
            data[row][column] = val.toString();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#isCellEditable(int, int)
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        public void setData(String[][] d) {
            // The array is kept by reference, not copied; an event built from the model alone
            // tells listeners that every row may have changed.
            data = d;
            fireTableChanged(new TableModelEvent(this));
        }

        public String[][] getData() {
            return data;
        }

    }

    // This comparator is used to sort rows of data by one column
    static class ColumnComparator implements Comparator {

        private int columnIndex;

        public ColumnComparator(int columnIndex) {
            this.columnIndex = columnIndex;
        }

        @Override
        public int compare(Object o1, Object o2) {
            Object[] row1 = (Object[]) o1;
            Object[] row2 = (Object[]) o2;
            String s1 = (String) row1[columnIndex];
            String s2 = (String) row2[columnIndex];
            if (s1 == null) {
                s1 = "";
            }
            if (s2 == null) {
                s2 = "";
            }
            // Plain String order by character code: "10" sorts before "9" because '1' is below
            // '9', and null cells, treated as "", come first.
            int result = s1.compareTo(s2);
            return result;
        }
    }

    class HeaderSortListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            int col = columnAtPoint(e.getPoint());
            int mc = convertColumnIndexToModel(col);
            // Any open edit is closed before the rows move, so it ends while its row is still at
            // the position it was started on.
            if (isEditing()) {
                // end the current cell edit
                getCellEditor().stopCellEditing();
            }
            String[][] data = ((GenericTableModel) getModel()).getData();
            // Always sorts ascending, so clicking the same header twice gives the same order;
            // sorting by the model column index keeps it on the right data even after columns are
            // dragged.
            Arrays.sort(data, new ColumnComparator(mc));
            ((GenericTableModel) getModel()).setData(data);
        }
    }

}
