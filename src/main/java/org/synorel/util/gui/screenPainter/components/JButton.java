/*
 * A Swing button that can render itself as an HTML submit input and adds keyboard and hover
 * behaviour. Enter clicks it, and the Left and Right arrows move focus to the neighbouring sibling
 * in the parent container when that sibling is also one of these buttons. When turned on through
 * setMouseoverEnabled, the button listens to its own mouse events and tints its text while the
 * pointer is over it.
 */
package org.synorel.util.gui.screenPainter.components;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Extends {@link javax.swing.JButton} and implements
 * {@link HTMLCapableComponent} and {@link MouseListener}.
 */
@SuppressWarnings("serial")
public class JButton extends javax.swing.JButton implements MouseListener,
        HTMLCapableComponent {

    /**
     * Captured once, from a fresh instance when the class loads, and restored on mouse exit, so a
     * foreground set earlier with setForeground is replaced by this value.
     */
    private static final Color defaultForeground = new JButton()
            .getForeground();

    private static final Color hoverForeground = Color.BLUE.brighter();

    public String getHTML() {
        return "<INPUT TYPE=\"submit\" VALUE=\"" + escapeAttribute(getText())
                + "\">";
    }

    /**
     * String.valueOf turns null text into "null". Example: Save & "Exit" becomes Save &amp;
     * &quot;Exit&quot;.
     */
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

    public JButton() {
        super();
    }

    public JButton(String s) {
        super(s);
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER
                && e.getID() == KeyEvent.KEY_PRESSED) {
            doClick();
            e.consume();
        }
        else if (e.getKeyCode() == KeyEvent.VK_RIGHT
                && e.getID() == KeyEvent.KEY_PRESSED) {

            Container cont = getParent();
            int i = 0;
            // Finds this button's index among the parent's children, then looks one place to the
            // right; focus stays put if this is the last child or the neighbour is not an instance
            // of this class or a subclass such as DateButton.
            while (i < cont.getComponentCount()) {
                if (cont.getComponent(i) == this) {
                    i++;
                    if (i < cont.getComponentCount()) {
                        if (JButton.class.isInstance(cont.getComponent(i))) {
                            cont.getComponent(i).requestFocus();
                        }
                    }
                    e.consume();
                    return;
                }
                i++;
            }

            // The arrow key is consumed even when focus does not move, so the default key handling
            // of the button never sees it.
            e.consume();
        }
        else if (e.getKeyCode() == KeyEvent.VK_LEFT
                && e.getID() == KeyEvent.KEY_PRESSED) {

            Container cont = getParent();
            int i = 0;
            while (i < cont.getComponentCount()) {
                if (cont.getComponent(i) == this) {
                    i--;
                    if (i >= 0) {
                        if (JButton.class.isInstance(cont.getComponent(i))) {
                            cont.getComponent(i).requestFocus();
                        }
                    }
                    e.consume();
                    return;
                }
                i++;
            }

            e.consume();
        }
        else {
            super.processKeyEvent(e);
        }
    }

    public void setMouseoverEnabled(boolean enabled) {
        if (enabled) {
            addMouseListener(this);
        }
        else {
            removeMouseListener(this);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Do nothing
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Do nothing
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Do nothing
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // A disabled button keeps its colour, so hovering over it gives no visual hint.
        if (isEnabled()) {
            setForeground(hoverForeground);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (isEnabled()) {
            setForeground(defaultForeground);
        }
    }

}
