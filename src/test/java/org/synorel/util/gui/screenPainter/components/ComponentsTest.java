/*
 * Tests the custom Swing components one at a time. The masked date and social security fields are
 * fed characters through their documents. A sortable table and a button receive synthetic mouse
 * and key events. A screen XML checks that the painter builds the remaining widgets with their
 * settings. The frame only hosts the table, which needs real header geometry.
 */
package org.synorel.util.gui.screenPainter.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.text.DefaultEditorKit;

import org.junit.After;
import org.junit.Test;
import org.synorel.util.gui.screenPainter.PanelPainter;
import org.synorel.util.gui.screenPainter.ScreenHandler;

public class ComponentsTest {

    /**
     * JUnit creates a new test instance per test, so each test gets its own frame, and closeFrame
     * disposes it afterwards.
     */
    private final JFrame frame = new JFrame();

    @After
    public void closeFrame() {
        frame.dispose();
    }

    /** Types the text into the field as its key bindings do, one character at a time. */
    private static void type(javax.swing.JTextField field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Starting at offset 0 and inserting one character at a time sends every keystroke
            // through the field's document as typing would, so the mask decides where each digit
            // lands.
            field.setCaretPosition(0);
            for (char c : text.toCharArray()) {
                field.replaceSelection(String.valueOf(c));
            }
        });
    }

    @Test
    public void dateFieldKeepsItsMask() throws Exception {
        DateField field = new DateField();
        // A new field reports that no entry has been attempted.
        assertFalse(field.entryAttempted());
        type(field, "0102");
        // Four digits leave the mask incomplete, and getText then returns null rather than the
        // partial text.
        assertNull(field.getText());
        type(field, "01022003");
        // The digits fill month, day and year in that order. GregorianCalendar counts months from
        // 0, so the leading 01 becomes month 0.
        assertEquals("01/02/2003", field.getText());
        assertEquals(new GregorianCalendar(2003, 0, 2).getTime(), field.getDate());
    }

    @Test
    public void socialSecurityFieldsKeepTheirHyphens() throws Exception {
        SocialSecurityField individual = new SocialSecurityField();
        type(individual, "123456789");
        assertEquals("123-45-6789", individual.getText());
        assertEquals("123456789", individual.getSSN());

        SocialSecurityField business = new SocialSecurityField(SocialSecurityField.SS_BUSINESS, "987654321");
        // The business layout puts its single hyphen after two digits instead of after three and
        // five.
        assertEquals("98-7654321", business.getText());
        assertEquals("987654321", business.getSSN());
        SocialSecurityField typed = new SocialSecurityField(SocialSecurityField.SS_BUSINESS);
        type(typed, "123456789");
        assertEquals("12-3456789", typed.getText());
        assertEquals("123456789", typed.getSSN());

        // Offsets 3 to 5 of 12-3456789 cover the digits 3 and 4. Deleting them leaves two blanks
        // in place, so the hyphen and later digits keep their positions. An incomplete number
        // makes getSSN return null.
        SwingUtilities.invokeAndWait(() -> typed.select(3, 5));
        SwingUtilities.invokeAndWait(() -> typed.replaceSelection(""));
        assertEquals("12-  56789", typed.getText());
        assertNull(typed.getSSN());
    }

    @Test
    public void backspaceInASocialSecurityFieldPassesTheHyphen() throws Exception {
        SocialSecurityField field = new SocialSecurityField();
        type(field, "123456789");
        // The action is taken from the field's own action map, so any backspace behaviour the
        // field installs is the one invoked.
        Action backspace = field.getActionMap().get(DefaultEditorKit.deletePrevCharAction);
        SwingUtilities.invokeAndWait(() -> {
            field.setCaretPosition(field.getDocument().getLength());
            // Seven presses from the end of 123-45-6789 must blank all six digits after the first
            // hyphen. Both hyphens stay and the length remains eleven.
            for (int i = 0; i < 7; i++) {
                backspace.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, null));
            }
        });
        assertEquals("123-  -    ", field.getText());
    }

    @Test
    public void genericTableSortsByAHeaderClick() throws Exception {
        GenericTable table = new GenericTable();
        table.setColumnIdentifiers(new String[] {"name", "city"});
        table.setData(new String[][] {{"Cy", "Bern"}, {"Ann", "Oslo"}, {"Bob", "Accra"}});
        // The table is shown in a packed frame so that the header has column rectangles to hit.
        SwingUtilities.invokeAndWait(() -> {
            frame.getContentPane().add(new javax.swing.JScrollPane(table));
            frame.pack();
            frame.setVisible(true);
        });
        JTableHeader header = table.getTableHeader();
        // Five pixels into the second column's header rectangle, so the click lands on the city
        // column.
        int x = header.getHeaderRect(1).x + 5;
        SwingUtilities.invokeAndWait(() -> header.dispatchEvent(
                new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, 5, 1, false)));
        List<Object> cities = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            cities.add(table.getValueAt(row, 1));
        }
        // One click sorts the rows ascending by city.
        assertEquals(List.of("Accra", "Bern", "Oslo"), cities);
    }

    @Test
    public void textFieldRefusesTextPastItsMaxLength() {
        JTextField field = new JTextField("abc");
        // The limit is passed as a string, and text already in the field is kept.
        field.setMaxLength("5");
        assertEquals("abc", field.getText());
        field.setText("abcdef");
        // Text over the limit is refused outright, leaving the field empty rather than truncated
        // or unchanged.
        assertEquals("", field.getText());
        field.setText("abcde");
        assertEquals("abcde", field.getText());
    }

    @Test
    public void buttonClicksOnEnter() throws Exception {
        JButton button = new JButton("One");
        List<String> clicks = new ArrayList<>();
        button.addActionListener(e -> clicks.add(e.getActionCommand()));
        // A pressed Enter key must fire the button's action listeners, with the button text as the
        // command.
        SwingUtilities.invokeAndWait(() -> button.processKeyEvent(new KeyEvent(button, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED)));
        assertEquals(List.of("One"), clicks);
    }

    @Test
    public void widgetsBuiltFromXml() throws Exception {
        Container root = (Container) PanelPainter.createPanel("components/Widgets.xml").getComponent();
        javax.swing.JTextPane html = (javax.swing.JTextPane) ScreenHandler.getComponentByName(root, "html");
        // A pane declared as HTML keeps its markup, while the plain pane returns its text
        // unchanged.
        assertEquals("text/html", html.getContentType());
        assertTrue(html.getText(), html.getText().contains("<b>bold</b> text"));
        assertEquals("plain text", ((javax.swing.JTextPane) ScreenHandler.getComponentByName(root, "plain")).getText());

        JSplitPane split = (JSplitPane) ScreenHandler.getComponentByName(root, "split");
        assertEquals("left", ((javax.swing.JLabel) split.getLeftComponent()).getText());
        assertEquals("right", ((javax.swing.JLabel) split.getRightComponent()).getText());

        ScrollableList list = (ScrollableList) ScreenHandler.getComponentByName(root, "list");
        // The selection mode is read from the inner list, not from the scrolling wrapper.
        assertEquals(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, list.getListComponent().getSelectionMode());
        assertEquals(20, ((LongTextField) ScreenHandler.getComponentByName(root, "long")).getColumns());

        JPasswordField secret = (JPasswordField) ScreenHandler.getComponentByName(root, "secret");
        secret.setText("hush");
        assertArrayEquals("hush".toCharArray(), secret.getPassword());
        // For the four-letter password, getHTML shows four stars in VALUE instead of the text.
        assertEquals("<INPUT TYPE=\"password\" NAME=\"secret\" VALUE=\"****\"> ", secret.getHTML());
    }
}
