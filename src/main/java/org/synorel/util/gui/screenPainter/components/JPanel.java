/*
 * Builds Swing panels from DOM nodes and lets them render their children as HTML. The node's
 * layout attribute, parsed in JPanelWithHTML's constructor, picks both the Swing layout set in
 * createComponent and the HTML wrapping used by getHTML, so the two stay in step. Each child is
 * turned into HTML through HTMLHelper, and a border attribute adds a bevel border on screen and a
 * bordered table in HTML.
 */
package org.synorel.util.gui.screenPainter.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.plaf.BorderUIResource;

import org.synorel.util.gui.screenPainter.ETSComponentFactory;
import org.synorel.util.gui.screenPainter.HTMLHelper;
import org.synorel.util.xml.DOMParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

/**
 * Creates {@link javax.swing.JPanel} components from DOM nodes; implements
 * {@link ETSComponent}.
 */
@SuppressWarnings("serial")
public class JPanel extends Component implements ETSComponent {
    private static final Logger logger = LoggerFactory.
            getLogger(JPanel.class);
            
    /**
     * One shared Insets object is returned by every padded panel, so changing its fields changes
     * them all.
     */
    private static Insets padding = new Insets(3, 6, 3, 5);

    public Component createComponent(Node node) {
        JPanelWithHTML panel = new JPanelWithHTML(node);

        if ("vertical".equals(panel.getAlignment())) {
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        }
        else if ("horizontal".equals(panel.getAlignment())) {
            panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        }
        else if ("center".equals(panel.getAlignment())) {
            panel.setLayout(new FlowLayout(FlowLayout.CENTER));
        }
        else if ("left".equals(panel.getAlignment())) {
            panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        }
        else if ("grid".equals(panel.getAlignment())) {
            // The panel built above is dropped and rebuilt as a subclass whose getInsets returns
            // the padding; the node is parsed again, giving the same attributes.
            panel = new JPanelWithHTML(node) {
                
                @Override
                public Insets getInsets() {
                    return padding;
                }
            };
            // Zero rows lets GridLayout add rows as needed; a layout such as "grid0" gives zero
            // columns as well, and GridLayout then throws IllegalArgumentException.
            panel.setLayout(new GridLayout(0, panel.getColumns(), 2, 0));
        }
        else {
            // Reached for a missing or unrecognised layout, which also gets the padding.
            panel = new JPanelWithHTML(node) {
                
                @Override
                public Insets getInsets() {
                    return padding;
                }
            };
            panel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        }

        if (panel.getBorderColor() != null) {
            panel.setBorder(new BorderUIResource.BevelBorderUIResource(
                    BorderUIResource.BevelBorderUIResource.RAISED,
                    panel.getBorderColor(), panel.getBorderColor()));
        }

        // Not opaque, so the parent's background shows through.
        panel.setOpaque(false);

        return panel;
    }

    class JPanelWithHTML extends javax.swing.JPanel implements
            HTMLCapableComponent {

        private String alignment;

        private int columns;

        private int currentColumn;

        private Color borderColor;

        JPanelWithHTML(Node element) {
            alignment = DOMParser.getAttribute(element, "layout");
            if (alignment != null) {
                alignment = alignment.trim().toLowerCase();
            }

            // Example: "Grid 3" is trimmed and lowercased to "grid 3", the suffix " 3" trims to
            // "3", so columns is 3; a bare "grid" defaults to 2, and a non-numeric suffix throws
            // NumberFormatException.
            if (alignment != null && alignment.startsWith("grid")) {
                alignment = alignment.substring(4).trim();
                alignment = alignment.equals("") ? "2" : alignment;
                columns = Integer.parseInt(alignment);
                alignment = "grid";
            }

            String s = DOMParser.getAttribute(element, "border");
            if (s != null) {
                borderColor = ETSComponentFactory.mapColor(s.trim()
                        .toLowerCase(), null);
            }
        }

        String getAlignment() {
            return alignment;
        }

        int getColumns() {
            return columns;
        }

        Color getBorderColor() {
            return borderColor;
        }

        private String wrapHtml(String s) {
            if ("vertical".equals(alignment)) {
                return (s + "<BR>\n");
            }
            else if ("grid".equals(alignment)) {
                String r = "";
                // With columns 2 and children a, b, c, the calls return <TR> with a's cell, b's
                // cell with </TR>, then <TR> with c's cell only.
                if (currentColumn == 0) {
                    r += "<TR>\n";
                }
                r += "<TD>" + s + "</TD>\n";
                currentColumn++;
                if (currentColumn == columns) {
                    r += "</TR>\n";
                    currentColumn = 0;
                }
                return r;
            }
            else {
                return (" " + s + " ");
            }
        }

        public String getHTML() {
            String html = "";
            // Reset so each call starts a fresh grid row regardless of earlier calls.
            currentColumn = 0;

            if (alignment != null) {
                // Every non-null layout, not only grid, opens a table here; a border colour adds
                // the border attribute.
                html += "<table" + (borderColor != null ? " border" : "") + ">";
            }

            if ("center".equals(alignment)) {
                html += "<CENTER>";
            }

            Component[] children = getComponents();
            for (int i = 0; i < children.length; i++) {
                Component comp = children[i];
                logger.debug("inspecting: {} {}", comp.getClass().getName(),
                        comp.getName());
                html += wrapHtml(HTMLHelper.renderWhatYouCan(comp));
            }

            // With no children the method returns an empty string, dropping the table and CENTER
            // tags already built.
            if (children.length == 0) {
                return "";
            }

            if ("center".equals(alignment)) {
                html += "</CENTER>";
            }

            if (alignment != null) {
                html += "</table>";
            }

            return html;
        }

    }

}
