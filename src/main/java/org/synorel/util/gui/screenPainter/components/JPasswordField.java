/*
 * A password field that moves focus to the next component on Enter and renders itself as an HTML
 * password input.
 */
package org.synorel.util.gui.screenPainter.components;

import java.awt.event.KeyEvent;

/**
 * Extends {@link javax.swing.JPasswordField} and implements
 * {@link HTMLCapableComponent}.
 */
@SuppressWarnings("serial")
public class JPasswordField extends javax.swing.JPasswordField implements
        HTMLCapableComponent {

    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER
                && e.getID() == KeyEvent.KEY_PRESSED) {
            // The Enter press is not passed on, so the field fires no action event.
            transferFocus();
        }
        else {
            super.processKeyEvent(e);
        }
    }

    private String asterisks(int length) {
        String s = "";
        for (int i = 0; i < length; i++) {
            s += "*";
        }
        return s;
    }

    public String getHTML() {
        // Only the length reaches the HTML: a 5-character password gives VALUE="*****", and a null
        // name appears as "null".
        return "<INPUT TYPE=\"password\" NAME=\"" + escapeAttribute(getName())
                + "\" VALUE=\"" + asterisks(getPassword().length) + "\"> ";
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
