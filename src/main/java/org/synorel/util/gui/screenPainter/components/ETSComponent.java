package org.synorel.util.gui.screenPainter.components;

import java.awt.Component;

import org.w3c.dom.Node;

/**
 * Interface intended for use in the rendering of generic Swing components in
 * XML-based dynamic screens.
 * 
 * @see org.synorel.util.gui.screenPainter.components.JPanel
 * @see org.synorel.util.gui.screenPainter.components.JLabel
 */
public interface ETSComponent {

    /**
     * Construct an AWT/Swing component from a DOM node.
     * 
     * @param element
     *            the DOM node describing the component.
     * @return A newly constructed Swing component.
     */
    public Component createComponent(Node element);

}
