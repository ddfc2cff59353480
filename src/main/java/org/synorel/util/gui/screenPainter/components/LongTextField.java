/*
 * A text field of this package sized to 20 columns instead of the default 10.
 */
package org.synorel.util.gui.screenPainter.components;

/**
 * Extends {@link JTextField}.
 * 
 */
@SuppressWarnings("serial")
public class LongTextField extends JTextField {

    public LongTextField() {
        super(20);
    }

}
