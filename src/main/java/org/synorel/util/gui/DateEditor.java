package org.synorel.util.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * GUI component made of a text field holding a formatted date and a button
 * which opens a date chooser dialog to fill in the field.
 */
public class DateEditor extends JPanel implements ActionListener {

    /**
     * setTimestamp and getTimestamp share this formatter, so text written by one can be read back
     * by the other.
     */
    private DateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy");
    private JTextField textField = new JTextField();

    private JButton dateChooserButton = new JButton("Select Date");

    public DateEditor() {
        super();

        setLayout(new BorderLayout());
        add(dateChooserButton, BorderLayout.EAST);
        add(textField, BorderLayout.CENTER);
        dateChooserButton.addActionListener(this);
    }

    /**
     * Create a new date editor with the date displayed according to the given
     * formatter.
     * 
     * @param df
     *            DateFormat to use to display the date selection.
     */
    public DateEditor(SimpleDateFormat df) {
        // this() builds the layout and the button listener first; only the formatter is replaced
        // afterwards.
        this();
        dateFormatter = df;
    }

    public void setEditable(boolean b) {
        dateChooserButton.setEnabled(b);
        textField.setEditable(b);
    }

    public String getText() {
        return textField.getText();
    }

    public void setText(String s) {
        textField.setText(s);
    }

    /**
     * Takes a Timestamp and converts it to a formatted date string for display.
     */
    public void setTimestamp(Timestamp t) {
        String date = dateFormatter.format(t);
        textField.setText(date);
    }

    /**
     * Parses the text contents of the editor and returns a Timestamp.
     */
    public Timestamp getTimestamp() throws ParseException {
        // Null, empty or whitespace-only text yields null instead of a ParseException.
        if (getText() == null || getText().trim().equals(""))
            return null;

        // Non-blank text that does not parse with the current pattern throws ParseException to the
        // caller.
        Date d = dateFormatter.parse(getText());
        long t = d.getTime();
        return new Timestamp(t);
    }

    /**
     * 
     * @return true if field contents are the empty string.
     */
    public boolean isBlank() {
        return getText() == null || getText().trim().length() == 0;
    }

    public void actionPerformed(ActionEvent ae) {
        String title = "Select date";
        // The chooser gets no owner window.
        DateChooserImpl dateSelector = new DateChooserImpl(null,
                title);
        // The chooser opens on the current time, not on the field's current date. A null result
        // leaves the field text unchanged.
        Date d = dateSelector.select(new Date(System.currentTimeMillis()));
        if (d != null) {
            setTimestamp(new Timestamp(d.getTime()));
        }
        // The dialog is disposed whether or not a date was chosen.
        dateSelector.dispose();
        validate();
    }

}
