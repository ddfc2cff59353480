/*
 * Builds a text pane that cannot take focus, filled with the DOM node's text or CDATA content.
 */
package org.synorel.util.gui.screenPainter.components;

import java.awt.Component;

import javax.swing.JComponent;

import org.synorel.util.xml.DOMParser;
import org.w3c.dom.Node;

/**
 * Creates {@link javax.swing.JTextPane} components from DOM nodes; implements
 * {@link ETSComponent}.
 */
@SuppressWarnings("serial")
public class JTextPane extends JComponent implements ETSComponent {

    public Component createComponent(Node e) {

        javax.swing.JTextPane pane = new javax.swing.JTextPane() {

            // Prevent the user from capturing focus
            @Override
            public boolean isFocusable() {
                return false;
            }
        };

        String s = DOMParser.cdataOrTextValue(e);
        String contentType = DOMParser.getAttribute(e, "contentType");
        // The content type is set before the text so the matching editor kit, such as the HTML one
        // for "text/html", parses it.
        if (contentType != null) {
            pane.setContentType(contentType);
        }
        pane.setText(s);

        return pane;
    }

}
