/*
 * Checks the smaller Swing helpers: error dialogs from ErrorHandler and GUIUtil, window centering,
 * fixed sizing, screen capture, dispatch-thread helpers and URL launching. It also covers
 * FlipPanel, GradientPanel painting, MaxLengthDocument limits, ImageLoader lookups and
 * IMEJTextArea input method handling. Dialog tests open the dialog from a separate thread, find it
 * with DateChooserTest.waitForWindow, read its texts with textOf and dismiss it with a click. They
 * then join the thread to confirm the call returned.
 */
package org.synorel.util.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputMethodEvent;
import java.awt.font.TextHitInfo;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.AttributedString;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WidgetsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Walks the component tree depth-first, joining the texts of every JLabel and JTextArea one
     * per line, so assertions can search a dialog's visible text.
     */
    private static String textOf(java.awt.Container c) {
        StringBuilder sb = new StringBuilder();
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JLabel) {
                sb.append(((JLabel) child).getText()).append('\n');
            }
            if (child instanceof JTextArea) {
                sb.append(((JTextArea) child).getText()).append('\n');
            }
            if (child instanceof java.awt.Container) {
                sb.append(textOf((java.awt.Container) child));
            }
        }
        return sb.toString();
    }

    @Test
    public void errorHandlerShowsTheErrorAndItsReason() throws Exception {
        // The error call runs on its own thread so that, while it waits on the dialog, the test
        // thread can find and dismiss it.
        Thread user = new Thread(() -> new ErrorHandler(null).error("Saving failed", new IOException("disk full")));
        user.start();
        JDialog dialog = DateChooserTest.waitForWindow(JDialog.class);
        assertEquals("Error", dialog.getTitle());
        // The message and the reason are expected on consecutive lines, with the exception's
        // message after Reason:; the text itself doubles as the failure message.
        assertTrue(textOf(dialog), textOf(dialog).contains("Saving failed\nReason: disk full"));
        DateChooserTest.click(dialog, "OK");
        // Joining with a five-second limit and then checking isAlive shows whether the OK click
        // let the call return.
        user.join(5000);
        assertFalse(user.isAlive());
    }

    @Test
    public void displayErrorShowsMessageAndDetails() throws Exception {
        Thread user = new Thread(() -> GUIUtil.displayError("Short", "Longer story", new IllegalStateException("cause")));
        user.start();
        JDialog dialog = DateChooserTest.waitForWindow(JDialog.class);
        String text = textOf(dialog);
        assertTrue(text, text.contains("Short\n") && text.contains("Longer story") && text.contains("IllegalStateException: cause"));
        DateChooserTest.click(dialog, "OK");
        user.join(5000);
        assertFalse(user.isAlive());
        assertTrue(GUIUtil.isOnDispatchThread());

        long start = System.currentTimeMillis();
        // The form with 300 as its last argument must return in under three seconds while its
        // dialog is still showing, so the dialog can be found afterwards.
        GUIUtil.displayError(null, "Timed", null, null, 300);
        assertTrue(System.currentTimeMillis() - start < 3000);
        JDialog timed = DateChooserTest.waitForWindow(JDialog.class);
        assertTrue(textOf(timed).contains("Timed"));
        assertFalse(GUIUtil.isOnDispatchThread());
        DateChooserTest.click(timed, "OK");
    }

    @Test
    public void windowsAreCenteredSizedAndCaptured() throws Exception {
        JFrame parent = new JFrame();
        JFrame child = new JFrame();
        JTextField field = new JTextField();
        // Only the maximum size is checked afterwards.
        GUIUtil.forceComponentFixedSize(field, new Dimension(120, 30));
        assertEquals(new Dimension(120, 30), field.getMaximumSize());
        GUIUtil.runOnDispatchThreadAndWait(() -> {
            parent.setBounds(100, 100, 400, 300);
            child.getContentPane().add(field, BorderLayout.CENTER);
            child.setSize(200, 100);
            // Centering over the parent at (100,100) sized 400x300: x = 100 + (400 - 200) / 2 =
            // 200 and y = 100 + (300 - 100) / 2 = 200.
            GUIUtil.moveToParentCenter(child, parent);
        });
        assertEquals(new Point(200, 200), child.getLocation());
        GUIUtil.moveToScreenCenter(child);
        Dimension screen = child.getToolkit().getScreenSize();
        // Screen centering halves the leftover space the same way: ((screenWidth - 200) / 2,
        // (screenHeight - 100) / 2).
        assertEquals(new Point((screen.width - 200) / 2, (screen.height - 100) / 2), child.getLocation());
        GUIUtil.runOnDispatchThreadAndWait(() -> child.setVisible(true));

        File jpeg = new File(tmp.getRoot(), "capture.jpg");
        // The capture must report success and write a JPEG at least 200 pixels wide, the child's
        // width.
        assertTrue(GUIUtil.captureScreen(field, jpeg));
        assertTrue(ImageIO.read(jpeg).getWidth() >= 200);

        // A one-element array lets the lambda record its result, since a lambda may only capture
        // effectively final variables.
        boolean[] ran = {false};
        GUIUtil.runOnDispatchThread(() -> ran[0] = SwingUtilities.isEventDispatchThread());
        // Waiting on an empty task flushes the earlier task out of the event queue before ran[0]
        // is checked.
        GUIUtil.runOnDispatchThreadAndWait(() -> { });
        assertTrue(ran[0]);
        child.dispose();
        parent.dispose();
    }

    @Test
    public void launchUrlHandsTheUrlToTheDesktopOpener() throws Exception {
        // the build puts target/test-bin, then stubs/ (with the rundll32 stand-in), on the PATH
        File bin = new File("target/test-bin");
        bin.mkdirs();
        File opener = new File(bin, "xdg-open");
        // The script writes its first argument to opened.txt in its own directory, so the test can
        // read back what launchURL passed.
        java.nio.file.Files.write(opener.toPath(), "#!/bin/sh\necho \"$1\" > \"$(dirname \"$0\")/opened.txt\"\n".getBytes());
        opener.setExecutable(true);
        File opened = new File(bin, "opened.txt");
        // Deleting first keeps a file left by an earlier run from passing the check.
        opened.delete();
        GUIUtil.launchURL("http://localhost/manual.html?page=2");
        // The URL, query string included, must arrive as one argument; echo adds the trailing
        // newline.
        assertEquals("http://localhost/manual.html?page=2\n", new String(java.nio.file.Files.readAllBytes(opened.toPath())));
    }

    @Test
    public void flipPanelShowsTheOtherCard() {
        FlipPanel panel = new FlipPanel();
        JLabel front = new JLabel("front");
        panel.getVisibleCard().add(front);
        JLabel back = new JLabel("back");
        panel.addToBack(back);
        panel.flip();
        assertSame(back, panel.getVisibleCard().getComponent(0));
        assertEquals(0, panel.getCard1().getComponentCount());

        // With BorderLayout given, the cards lay out by it, so doLayout stretches the NORTH label
        // across the full 200-pixel card width.
        FlipPanel bordered = new FlipPanel(new java.awt.BorderLayout());
        JLabel north = new JLabel("north");
        bordered.getCard1().add(north, java.awt.BorderLayout.NORTH);
        bordered.getCard2().add(new JLabel("other north"), java.awt.BorderLayout.NORTH);
        bordered.getCard1().setSize(200, 100);
        bordered.getCard1().doLayout();
        assertEquals(200, north.getWidth());
    }

    @Test
    public void gradientPanelPaintsFromOneColorToTheOther() {
        // With true the gradient runs across the width: the blue channel is below 20 near x=1 and
        // above 235 near x=98.
        GradientPanel panel = new GradientPanel(Color.BLACK, Color.WHITE, true);
        panel.setSize(100, 10);
        BufferedImage image = new BufferedImage(100, 10, BufferedImage.TYPE_INT_RGB);
        panel.paint(image.getGraphics());
        assertTrue((image.getRGB(1, 5) & 0xFF) < 20);
        assertTrue((image.getRGB(98, 5) & 0xFF) > 235);
    }

    @Test
    public void maxLengthDocumentRefusesInsertsPastItsLimit() throws Exception {
        // Whatever is refused, the text must end as abcde, exactly the 5-character limit, and
        // never grow past it.
        JTextField field = new JTextField(new MaxLengthDocument(5), "", 5);
        field.getDocument().insertString(0, "abc", null);
        field.getDocument().insertString(3, "def", null);
        field.getDocument().insertString(3, "de", null);
        assertEquals("abcde", field.getText());
    }

    @Test
    public void imageLoaderFindsIconsNextToTheCaller() throws Exception {
        Icon icon = ImageLoader.getIcon("dot.png");
        assertEquals(1, icon.getIconWidth());
        try {
            // A missing resource raises IOException rather than returning null.
            ImageLoader.getIcon("missing.png");
            throw new AssertionError("no such icon");
        }
        catch (IOException expected) {
        }
    }

    @Test
    public void imeTextAreaCommitsComposedText() throws Exception {
        IMEJTextArea area = new IMEJTextArea();
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.getContentPane().add(area);
            frame.setSize(200, 100);
            frame.setVisible(true);
        });
        SwingUtilities.invokeAndWait(() -> {
            // Two events with no committed characters are composition updates, after which the
            // area reports it is still committing.
            area.dispatchEvent(imeEvent(area, "\u3042", 0));
            area.dispatchEvent(imeEvent(area, "\u3042\u3044", 0));
        });
        assertTrue(area.isInputMethodStillCommitting());
        // A final event with one committed character ends the commit state and leaves only that
        // character in the area.
        SwingUtilities.invokeAndWait(() -> area.dispatchEvent(imeEvent(area, "\u611b", 1)));
        assertFalse(area.isInputMethodStillCommitting());
        assertEquals("\u611b", area.getText());
        frame.dispose();
    }

    private static InputMethodEvent imeEvent(IMEJTextArea area, String text, int committed) {
        // The committed count says how many leading characters of the text are final; the caret
        // sits before the first character.
        return new InputMethodEvent(area, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED,
                new AttributedString(text).getIterator(), committed, TextHitInfo.leading(0), null);
    }
}
