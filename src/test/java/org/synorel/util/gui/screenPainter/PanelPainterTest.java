package org.synorel.util.gui.screenPainter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class PanelPainterTest {

    @Test
    public void createPanelBuildsComponentsFromXml() throws Exception {
        CreatedPanel panel = PanelPainter.createPanel("Simple.xml");
        Container root = (Container) panel.getComponent();
        assertEquals("Simple", panel.getTitle());
        assertEquals("Hello", ((JLabel) ScreenHandler.getComponentByName(root, "greeting")).getText());
        assertTrue(ScreenHandler.getComponentByName(root, "field") instanceof JTextField);
    }
}
