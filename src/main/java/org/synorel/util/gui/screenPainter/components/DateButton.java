package org.synorel.util.gui.screenPainter.components;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.synorel.util.gui.DateChooser;
import org.synorel.util.gui.DateChooserImpl;
import org.synorel.util.gui.MonthChooserImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Button that shows the selected date, or "Choose" when there is none, and opens a chooser dialog
 * on every click.
 */
public class DateButton extends JButton {

    private static final Logger logger = LoggerFactory
            .getLogger(DateButton.class);

    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

    private DateChooser dateChooser = new DateChooserImpl(null,
            "Select Date");

    public static final String EMPTY = "Choose";

    private Date date;

    @Override
    protected void fireActionPerformed(ActionEvent event) {

        // The chooser runs before listeners are notified, so action listeners already see the new
        // date. A null result keeps the current date.
        Date temp = dateChooser.select(this.date);
        if (temp != null) {
            setDate(temp);
        }

        super.fireActionPerformed(event);
    }

    public DateButton(Date d) {
        setText(d == null ? EMPTY : dateFormat.format(d));
        this.date = d;
    }

    public DateButton() {
        super(EMPTY);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date d) {
        Date temp = date;
        this.date = d;
        if (d == null) {
            super.setText(EMPTY);
        }
        else {
            super.setText(dateFormat.format(d));
        }
        // The "date" property event is skipped when old and new dates are equal and non-null.
        firePropertyChange("date", temp, d);
    }

    /**
     * Switches between month/year selection ("MM/yy") and full date
     * selection (short date format).
     */
    public void setMonthOnly(boolean monthOnly) {

        if (monthOnly) {
            dateChooser = new MonthChooserImpl(null,
                    "Select Date");
            dateFormat = new SimpleDateFormat("MM/yy");
            logger.debug("Switching to Month mode");
        }
        else {
            dateChooser = new DateChooserImpl(null,
                    "Select Date");
            dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
            logger.debug("Switching to Full Date mode");
        }

        // Re-renders the current date in the new format. The chooser is replaced, so any min or
        // max year set earlier is lost; call setMinYear and setMaxYear after this.
        setDate(date);
    }

    /**
     * Specifies the minimum acceptable year for dates selected using this
     * component.
     * 
     * @param minYear
     *            Java String object representing the minimum year that should
     *            be accepted.
     */
    public void setMinYear(final String minYear) {
        // A non-numeric year throws NumberFormatException.
        int yr = Integer.parseInt(minYear);
        dateChooser.setMinYear(yr);
    }

    /**
     * Specifies the maximum acceptable year for dates selected using this
     * component.
     * 
     * @param maxYear
     *            Java String object representing the maximum year that should
     *            be accepted.
     */
    public void setMaxYear(final String maxYear) {
        int yr = Integer.parseInt(maxYear);
        dateChooser.setMaxYear(yr);
    }

    /**
     * Retrieves an instance of a <code>TableCellEditor</code> suited for use
     * in JTables that require date entry.
     * 
     * @return the date button cell editor
     */
    public static TableCellEditor getDateButtonCellEditor() {
        return new DateButtonCellEditor();
    }

    public static class DateButtonCellEditor extends AbstractCellEditor
            implements TableCellEditor {

        private DateButton button;
        public static final DateFormat DATE_FORMAT_SHORT = DateFormat
                .getDateInstance(DateFormat.SHORT);

        public static final DateFormat DATE_FORMAT_DB = new SimpleDateFormat(
                "dd-MMM-yy");

        @Override
        public Object getCellEditorValue() {
            // The table receives a "dd-MMM-yy" string, or null when no date was chosen.
            return button.getDate() == null ? null : DATE_FORMAT_DB.format(button.getDate());
        }

        @Override
        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
            Date date = null;
            try {
                // An empty cell becomes the text "null", which fails to parse, so the editor opens
                // with no date.
                date = DATE_FORMAT_DB.parse(String.valueOf(table.getValueAt(row, column)));
            }
            catch (ParseException ex) {
                date = null;
            }

            // A new button is made per edit, and getCellEditorValue reads whichever button was
            // made last.
            button = new DateButton(date);
            return button;
        }

    }
}
