package org.synorel.util.gui.screenPainter.components;

/**
 * Interface intended for use in the generation of HTML screen fragments for use
 * in web environments.
 * 
 * @see org.synorel.util.gui.screenPainter.components.JButton
 * @see org.synorel.util.gui.screenPainter.components.JTextField
 */
public interface HTMLCapableComponent {

    /**
     * HTML fragment reflecting the component's current state.
     */
    public String getHTML();

}
