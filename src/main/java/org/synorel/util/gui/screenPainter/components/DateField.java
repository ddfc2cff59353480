package org.synorel.util.gui.screenPainter.components;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * DateField can only input and display dates in the format MM/DD/YYYY.
 */

@SuppressWarnings("serial")
public class DateField extends JTextField {
    /**
     * All fields share this one formatter, and SimpleDateFormat keeps state while parsing, so use
     * it from one thread only.
     */
    private static SimpleDateFormat dateFormat;

    static {
        // Remove the Enter key binding from the text field keymap.
        JTextField tf = new JTextField();
        KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        // getKeymap returns the keymap shared by text fields that use the default one, so this
        // reaches beyond the throwaway field.
        tf.getKeymap().removeKeyStrokeBinding(enterKey);

        dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    }

    /**
     * Returns whether the field as received any text input.
     * 
     * @return whether any text has been entered by the user
     */
    public boolean entryAttempted() {
        // This is the exact blank mask the constructor sets when there is no date; any other text
        // counts as an attempt.
        return !(super.getText().equals("  /  /    "));
    }

    /**
     * Returns the content of the field as a string if a valid date can be
     * parsed, otherwise returns null;
     * 
     * @return the text
     */
    @Override
    public String getText() {
        // Returns null unless the text parses as a date; super.getText gives the raw mask.
        if (getDate() != null) {
            return super.getText();
        }
        else {
            return null;
        }
    }

    /**
     * Retrieves a Date instance containing the user-supplied date value. If no
     * date value has been entered then the method returns <code>null</code>.
     * 
     * @return Date value indicated by the component, or null if it is
     *         incomplete or invalid.
     */
    public Date getDate() {
        Date d;

        String value = super.getText();
        String v = "";
        if (value == null) {
            return null;
        }
        char[] c = value.toCharArray();
        // Spaces are stripped, so a one-digit month or day padded with a space still parses.
        for (int i = 0; i < c.length; i++) {
            if (c[i] != ' ') {
                v += c[i];
            }
        }

        try {
            // Non-lenient, so month 13 or day 32 is rejected instead of rolling over.
            dateFormat.setLenient(false);
            d = dateFormat.parse(v);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            int year = calendar.get(Calendar.YEAR);
            // A two-digit year typed into the four year places parses as year 99 and is rejected
            // here.
            if (year >= 1700 && year <= 2200) {
                return d;
            }
            return null;
        }
        catch (ParseException e) {
            return null;
        }
    }

    /**
     * Sets the date value of the component.
     * 
     * @param dt
     *            the desired date value.
     */
    public void setDate(Date dt) {

        Date date = getDate();

        try {
            // getDate builds a new Date on each call, so this skips the write only when both
            // values are null.
            if (date != dt) {
                // The formatted text is exactly 10 characters, filling positions 0 to 9 of the
                // mask.
                super.setText(dt == null ? "" : dateFormat.format(dt));
            }

        }
        catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Create an empty text field.
     */
    public DateField() {
        this(null);
    }

    /**
     * Create a field to edit the date refered to by the given date.
     * 
     * @param date
     *            the initial Date object. If null then an empty field is
     *            displayed that must be filled in by the user.
     */
    public DateField(Date date) {
        // Width is sized for the 10-character mask; the monospaced font gives every position the
        // same width.
        super(11);
        setFont(new Font("MonoSpaced", Font.PLAIN, 12));

        if (date != null) {
            setDate(date);
        }
        else {
            super.setText("  /  /    ");
        }

        // The caret starts on the month so typing begins there.
        setCaretPosition(0);
    }

    /**
     * Handle tabbing to through "MM/DD/YYYY".
     */
    @Override
    protected void processKeyEvent(KeyEvent e) {

        if (e.getKeyCode() == KeyEvent.VK_TAB) {
            // Tab release and typed events pass through, as does Tab when the whole date is
            // selected, so focus can move on.
            if (e.getID() != KeyEvent.KEY_PRESSED
                    || (getSelectionStart() == 0 && getSelectionEnd() == 10)) {
                super.processKeyEvent(e);
                return;
            }

            int pos = getCaretPosition();
            if (!e.isShiftDown()) { // Tab
                // Month is at 0-1, day at 3-4 and year at 6-9. Tab goes from month to day, then to
                // year, then out of the field.
                if (pos < 3) {
                    setCaretPosition(3);
                    setSelectionStart(3);
                    setSelectionEnd(5);
                    e.consume();

                }
                else if (pos < 6) {
                    setCaretPosition(6);
                    setSelectionStart(6);
                    setSelectionEnd(10);
                    e.consume();
                }
                else {
                    super.processKeyEvent(e);
                }
            }
            else { // Tab-Shift
                if (pos == 1) {
                    super.processKeyEvent(e);
                }
                else if (pos > 5) {
                    setCaretPosition(3);
                    setSelectionStart(3);
                    setSelectionEnd(5);
                    e.consume();
                }
                else if (pos > 2) {
                    setCaretPosition(0);
                    setSelectionStart(0);
                    setSelectionEnd(2);
                    e.consume();
                }
                else {
                    super.processKeyEvent(e);
                }
            }
        }
        else {
            super.processKeyEvent(e);
        }
    }

    /**
     * Selects the entire date when focus is gained and clears the selection
     * when focus is lost.
     */
    @Override
    protected void processFocusEvent(FocusEvent e) {
        // Temporary focus changes leave the selection as it is.
        if (e.getID() == FocusEvent.FOCUS_GAINED && !e.isTemporary()) {
            setSelectionStart(0);
            setSelectionEnd(10);
        }
        else if (e.getID() == FocusEvent.FOCUS_LOST && !e.isTemporary()) {
            setSelectionStart(0);
            setSelectionEnd(0);
        }

        super.processFocusEvent(e);
    }

    /**
     * The default <code>Document</code> for this field will be an instance of
     * <code>DateDocument</code>.
     * 
     * @return the new document.
     */
    @Override
    protected Document createDefaultModel() {
        return new DateDocument();
    }

    /**
     * Keeps a fixed 10-character "MM/DD/YYYY" layout with slashes at offsets 2 and 5.
     */
    class DateDocument extends PlainDocument {
        public DateDocument() {
            super();
        }

        @Override
        public void remove(int offs, int len) throws BadLocationException {
            if (len <= 0) {
                return;
            }
            // Each removed character becomes a space, so the length and slash positions never
            // change.
            for (int i = 0; i < len; i++) {
                // Don't remove the separators
                if (offs + i != 2 && offs + i != 5) {
                    super.remove(offs + i, 1);
                    super.insertString(offs + i, " ", null);
                }
            }
            setCaretPosition(offs);
            postActionEvent();
        }

        @Override
        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {

            if (str == null) {
                return;
            }

            int i = 0;
            int pos = offs;
            // pos only advances on accepted characters, so ignored characters don't shift later
            // ones.
            while (i < str.length()) {
                switch (pos) {
                    case 1:
                    case 4:
                        // a slash typed after a single digit
                        if (str.charAt(i) == '/') {
                            // Right-aligns a single digit. Typing "1" and then "/" gives " 1/"
                            // with the caret on the day.
                            super.remove(pos, 1);
                            super.insertString(pos - 1, " ", a);
                            pos++;
                            setCaretPosition(pos + 1);
                            break;
                        }
                        // otherwise handled like any other digit position
                    case 0:
                    case 3:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        // accept digits and spaces only
                        if ((Character.isDigit(str.charAt(i)))
                                || (Character.isSpaceChar(str.charAt(i)))) {
                            // Overwrites rather than inserts, so the length stays 10. Slashes are
                            // never overwritten, and an empty document just grows.
                            if (getLength() > pos && !getText(pos, 1).equals("/")) {
                                super.remove(pos, 1);
                            }
                            super.insertString(pos, str.substring(i, i + 1), a);
                            pos++;
                        }
                        break;

                    case 2:
                    case 5: {
                        // Rewrites the separator, then puts a digit typed here into the next part.
                        // On an empty document this is how formatted slashes are laid down.
                        if (getLength() > pos) {
                            super.remove(pos, 1);
                        }
                        if (getText(pos - 1, 1).equals("/")) {
                            super.insertString(pos - 2, " ", a);
                        }
                        else {
                            super.insertString(pos, "/", a);
                        }
                        pos++;

                        // check for digits again
                        if ((!Character.isDigit(str.charAt(i)))
                                && (!Character.isSpaceChar(str.charAt(i)))) {
                            break;
                        }

                        if (getLength() > pos) {
                            super.remove(pos, 1);
                        }
                        super.insertString(pos, str.substring(i, i + 1), a);
                        pos++;
                        break;
                    }
                    default:
                        break;
                }
                i++;
            }
            postActionEvent();
        }
    };

}
