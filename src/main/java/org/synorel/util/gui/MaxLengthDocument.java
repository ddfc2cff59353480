package org.synorel.util.gui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Plain text component which enforces a maximum length.
 */
public class MaxLengthDocument extends PlainDocument {

    private int limit;

    /** Initialize the max length document: pass in the maximum string length. */
    public MaxLengthDocument(int maxLength) {
        super();
        limit = maxLength;
    }

    /** Insert a string into the document model */
    public void insertString(int offset, String str, AttributeSet attributeSet)
        throws BadLocationException {

        // An insert that would exceed the limit is rejected whole, not truncated. With limit 10
        // and length 8, pasting "abc" only beeps. A limit of zero or less rejects every non-empty
        // insert.
        if (getLength() + str.length() <= limit) {
            super.insertString(offset, str, attributeSet);
        }
        else {
            //provide a beep to let the user know they maxed out the textbox
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            toolkit.beep();
        }
    }
}
