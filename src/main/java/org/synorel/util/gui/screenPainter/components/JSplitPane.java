/*
 * A split pane filled through add: the first component goes to the left, the second to the right,
 * and a third throws IllegalArgumentException.
 */
package org.synorel.util.gui.screenPainter.components;

import java.awt.Component;

/**
 * Extends {@link javax.swing.JSplitPane}.
 */
@SuppressWarnings("serial")
public class JSplitPane extends javax.swing.JSplitPane {

    private byte count;

    public JSplitPane() {
        super();
    }

    @Override
    public Component add(Component c) {
        if (count >= 2) {
            throw new IllegalArgumentException(
                    "Can not add more than 2 components");
        }
        count++;
        if (count == 1) {
            setLeftComponent(c);
        }
        else {
            setRightComponent(c);
        }
        return c;
    }

}
