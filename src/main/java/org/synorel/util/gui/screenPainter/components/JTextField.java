/*
 * A text field of ten columns by default that moves focus on Enter, can cap its length, and
 * renders itself as an HTML text input with escaped name and value.
 */
package org.synorel.util.gui.screenPainter.components;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Extends {@link javax.swing.JTextField} and implements
 * {@link HTMLCapableComponent}.
 */
@SuppressWarnings("serial")
public class JTextField extends javax.swing.JTextField implements
        HTMLCapableComponent {

    public JTextField() {
        super(10);
    }

    public JTextField(int i) {
        super(i);
    }

    public JTextField(String s) {
        super(s);
    }

    public JTextField(String s, int i) {
        super(s, i);
    }

    public JTextField(Document doc, String s, int i) {
        super(doc, s, i);
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER
                && e.getID() == KeyEvent.KEY_PRESSED) {
            // Enter is not passed to the superclass, so the field fires no action event and focus
            // moves on instead.
            transferFocus();
        }
        else {
            super.processKeyEvent(e);
        }
    }

    public void setMaxLength(String value) {
        int i = Integer.parseInt(value);
        String text = getText();
        // The text is saved and written back because a new document starts empty; setText goes
        // through LengthDocument, so text longer than the limit is refused with a beep. Example:
        // limit 5 and text "abcdefg" (7 characters) leaves the field empty.
        setDocument(new LengthDocument(i));
        setText(text);
    }

    static class LengthDocument extends PlainDocument {

        private int maxLength;

        public LengthDocument(int maxLength) {
            super();
            this.maxLength = maxLength;
        }

        @Override
        public void insertString(int offset, String str, AttributeSet attr)
                throws BadLocationException {
            if (str == null) {
                return;
            }
            // A limit of zero means no limit.
            if (maxLength == 0) {
                super.insertString(offset, str, attr);
            }
            else if ((getLength() + str.length()) > maxLength) {
                Toolkit.getDefaultToolkit().beep();
            }
            else if (offset < maxLength) {
                super.insertString(offset, str, attr);
            }
        }
    }

    public String getHTML() {
        return "<INPUT NAME=\"" + escapeAttribute(getName()) + "\" VALUE=\""
                + escapeAttribute(getText()) + "\"> ";
    }

    private static String escapeAttribute(String s) {
        String v = String.valueOf(s);
        StringBuilder sb = new StringBuilder(v.length());
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
