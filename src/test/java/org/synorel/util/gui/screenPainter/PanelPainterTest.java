/*
 * Exercises the screen painter end to end. XML screen files become CreatedPanel objects, whose
 * component trees are searched by component name. Their ScreenHandler is then driven through data,
 * enablement, button clicks and screen switching. Swing work on clicked or shown components goes
 * through SwingUtilities.invokeAndWait, so each assertion runs only after the event thread has
 * finished that step. Several tests cast the handler of Handled.xml to RecordingHandler and read
 * the event words it queued, so that screen must name that class as its handler.
 */
package org.synorel.util.gui.screenPainter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PanelPainterTest {

    @Test
    public void createPanelBuildsComponentsFromXml() throws Exception {
        CreatedPanel panel = PanelPainter.createPanel("Simple.xml");
        Container root = (Container) panel.getComponent();
        assertEquals("Simple", panel.getTitle());
        assertEquals("Hello", ((JLabel) ScreenHandler.getComponentByName(root, "greeting")).getText());
        assertTrue(ScreenHandler.getComponentByName(root, "field") instanceof JTextField);
        // The element named odd must come out as a button whose text is 'bad element'.
        assertEquals("bad element", ((AbstractButton) ScreenHandler.getComponentByName(root, "odd")).getText());
    }

    @Test
    public void xmlReadsNoExternalEntities() throws Exception {
        java.io.File secret = java.io.File.createTempFile("secret", ".txt");
        secret.deleteOnExit();
        java.nio.file.Files.write(secret.toPath(), "secret".getBytes());
        // The DOCTYPE declares an external entity that points at the temporary file just written.
        String xml = "<!DOCTYPE a [<!ENTITY e SYSTEM \"" + secret.toURI() + "\">]><a>&e;</a>";
        org.w3c.dom.Document doc = org.synorel.util.xml.DOMParser.parse(new java.io.ByteArrayInputStream(xml.getBytes()));
        // The parser must leave the entity unexpanded, so the element's text is empty rather than
        // the file's contents.
        assertEquals("", org.synorel.util.xml.DOMParser.cdataOrTextValue(doc.getDocumentElement()));
    }

    @Test
    public void attributesResolveResourcesAndLabels() throws Exception {
        CreatedPanel panel = PanelPainter.createPanel("Handled.xml");
        Container root = (Container) panel.getComponent();
        assertEquals("Cancel", ((AbstractButton) ScreenHandler.getComponentByName(root, "cancel")).getText());
        assertEquals("Ann", ((JTextField) ScreenHandler.getComponentByName(root, "name")).getText());
        // The label's labelFor must be the very same field object, not merely one with the same
        // name.
        assertSame(ScreenHandler.getComponentByName(root, "name"),
                ((JLabel) ScreenHandler.getComponentByName(root, "nameLabel")).getLabelFor());
        // Handled.xml must produce a panel that asks to be wrapped in a scroll pane.
        assertTrue(panel.getNeedsScrollPane());
    }

    @Test
    public void buttonsReachTheHandlerOffTheEventThread() throws Exception {
        CreatedPanel panel = PanelPainter.createPanel("Handled.xml");
        RecordingHandler handler = (RecordingHandler) panel.getHandler();
        AbstractButton save = (AbstractButton) ScreenHandler.getComponentByName((Container) panel.getComponent(), "save");
        // doClick runs on the event thread, yet the handler must record the command on another
        // thread. Had it run on the event thread, the queued string would carry a suffix and the
        // equality below would fail.
        SwingUtilities.invokeAndWait(save::doClick);
        // The timed poll waits up to five seconds for the other thread; a null result means the
        // click never reached the handler.
        assertEquals("save", handler.events.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void handlerReadsAndFillsFieldsByName() throws Exception {
        CreatedPanel panel = PanelPainter.createPanel("Handled.xml");
        ScreenHandler handler = panel.getHandler();
        Map<String, String> values = new HashMap<>();
        values.put("name", "Bob");
        values.put("born", "03/04/1990");
        values.put("ssn", "123-45-6789");
        // setData fills fields by component name and getData reads them back the same way,
        // including the masked date and number fields.
        handler.setData(values);
        Map data = handler.getData();
        assertEquals("Bob", data.get("name"));
        assertEquals("03/04/1990", data.get("born"));
        assertEquals("123-45-6789", data.get("ssn"));
        // A button also appears in getData, mapped to its text.
        assertEquals("OK", data.get("save"));

        // Several component names are passed as one space-separated string.
        handler.setEnabled(false, "name save");
        // isEnabled(false) returns the disabled names, each followed by a space. Here save comes
        // before name, which is not the order in which they were passed.
        assertEquals("save name ", handler.isEnabled(false));
        assertFalse(ScreenHandler.getComponentByName((Container) panel.getComponent(), "name").isEnabled());
        assertNotNull(handler.getDefaultFocusComponent());
    }

    @Test
    public void displaySwitchesBetweenScreens() throws Exception {
        CreatedPanel simple = PanelPainter.createPanel("Simple.xml");
        CreatedPanel handled = PanelPainter.createPanel("Handled.xml");
        RecordingHandler handler = (RecordingHandler) handled.getHandler();
        Display display = new Display();
        display.add(simple, "simple");
        display.add(handled, "handled");

        // Showing a screen must run its handler's init before invokeAndWait returns, because the
        // plain poll below does not wait.
        SwingUtilities.invokeAndWait(() -> display.show("handled"));
        assertEquals("init", handler.events.poll());
        assertEquals("handled", display.getLastGoodPanelName());
        assertTrue(SwingUtilities.isDescendingFrom(handled.getComponent(), display));

        SwingUtilities.invokeAndWait(() -> display.show("simple"));
        // Switching away calls hide on the outgoing handler and takes its component out of the
        // display.
        assertEquals("hide", handler.events.poll());
        assertTrue(SwingUtilities.isDescendingFrom(simple.getComponent(), display));
        assertFalse(SwingUtilities.isDescendingFrom(handled.getComponent(), display));
        // The display's first child is a label holding the title of the screen now shown.
        assertEquals("Simple", ((JLabel) display.getComponent(0)).getText());
    }

    @Test
    public void htmlExportIsTheSameEachTime() throws Exception {
        CreatedPanel panel = PanelPainter.createPanel("Handled.xml");
        String html = panel.getHTML();
        // The name row must carry the field's starting value as an INPUT, and a second call must
        // return an identical string.
        assertTrue(html, html.contains("<TR>\n<TD>Name</TD>\n<TD><INPUT NAME=\"name\" VALUE=\"Ann\"> </TD>\n</TR>"));
        assertEquals(html, panel.getHTML());
    }

    @Test
    public void mainShowsTheLogInScreenByDefault() throws Exception {
        // main with no arguments opens a frame titled with the LogIn.xml resource path.
        PanelPainter.main(new String[0]);
        JFrame frame = null;
        // main returns no frame, so every window in the JVM is scanned; only a showing JFrame with
        // that exact title is taken.
        for (Window w : Window.getWindows()) {
            if (w instanceof JFrame && "/LogIn.xml".equals(((JFrame) w).getTitle()) && w.isShowing()) {
                frame = (JFrame) w;
            }
        }
        assertNotNull(frame);
        assertNotNull(ScreenHandler.getComponentByName(frame.getContentPane(), "password"));
        assertEquals("OK", ((AbstractButton) ScreenHandler.getComponentByName(frame.getContentPane(), "ok")).getText());
        // Disposing the frame keeps it from staying open for later tests.
        frame.dispose();
    }
}
