/*
 * Builds a Swing label in black text whose text is the CDATA or text content of the given DOM
 * node.
 */
package org.synorel.util.gui.screenPainter.components;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;

import org.synorel.util.xml.DOMParser;
import org.w3c.dom.Node;

/**
 * Creates {@link javax.swing.JLabel} components from DOM nodes; implements
 * {@link ETSComponent}.
 */
@SuppressWarnings("serial")
public class JLabel extends JComponent implements ETSComponent {

    @Override
    public Component createComponent(Node e) {
        javax.swing.JLabel comp = new javax.swing.JLabel();
        comp.setForeground(Color.black);
        comp.setText(DOMParser.cdataOrTextValue(e));
        return comp;
    }

}
