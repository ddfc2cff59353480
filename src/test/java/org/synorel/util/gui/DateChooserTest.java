/*
 * Drives the date picker widgets through a real Swing frame. Each test shows a component and
 * clicks it to open the chooser dialog, then sets the year and month combo boxes. It clicks a day
 * or a button, waits for the dialog to close, and checks the text or date the component now holds.
 * The static helpers for finding buttons, clicking and waiting for windows are also used by
 * WidgetsTest. Clicks are queued with invokeLater, so the test thread is free to look for the
 * dialog the click opens.
 */
package org.synorel.util.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import org.junit.After;
import org.junit.Test;
import org.synorel.util.gui.screenPainter.components.DateButton;

public class DateChooserTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own frame, disposed in
     * closeFrame.
     */
    private final JFrame frame = new JFrame();

    @After
    public void closeFrame() {
        frame.dispose();
    }

    private void show(Component c) throws Exception {
        // Adding, packing and showing run on the event thread, and the wait ensures the component
        // is showing before the test clicks it.
        SwingUtilities.invokeAndWait(() -> {
            frame.getContentPane().add(c);
            frame.pack();
            frame.setVisible(true);
        });
    }

    /** Clicks the button with this text inside the container, on the event thread. */
    static void click(Container container, String text) throws Exception {
        AbstractButton button = findButton(container, text);
        if (button == null) {
            fail("no button " + text);
        }
        // The click is queued without waiting, so a click that opens a dialog cannot hold up the
        // test thread.
        SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * Depth-first search of the component tree; the first button whose text matches exactly is
     * returned, and null means none matched.
     */
    static AbstractButton findButton(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton found = findButton((Container) c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a shown window of this class. */
    static <T extends Window> T waitForWindow(Class<T> type) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds; getWindows can list windows that are
        // not visible, hence the isShowing check.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Waits until the window is closed and the event that closed it has finished. */
    private static void waitForClose(Window w) throws Exception {
        // Stops as soon as the window hides, but does not fail if it never does, leaving that to
        // the assertions.
        for (int i = 0; i < 100 && w.isShowing(); i++) {
            Thread.sleep(50);
        }
        // An empty invokeAndWait returns only after every earlier queued event has run, including
        // the one that closed the dialog and stored the result.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static DateChooserImpl chooseMonth(Class<? extends DateChooserImpl> type, int year, int month)
            throws Exception {
        DateChooserImpl dialog = waitForWindow(type);
        SwingUtilities.invokeAndWait(() -> {
            // Years are selected as Integer items, and month indices start at 0, so 1 is February.
            dialog.year.setSelectedItem(Integer.valueOf(year));
            dialog.month.setSelectedIndex(month);
        });
        return dialog;
    }

    @Test
    public void dateEditorFillsItsFieldWithThePickedDay() throws Exception {
        DateEditor editor = new DateEditor();
        show(editor);
        click(editor, "Select Date");
        // 2024 is a leap year, so February offers day 29 and the field shows 02/29/2024.
        DateChooserImpl dialog = chooseMonth(DateChooserImpl.class, 2024, 1);
        click(dialog, "29");
        waitForClose(dialog);
        assertEquals("02/29/2024", editor.getText());
    }

    @Test
    public void cancellingLeavesTheFieldAsItWas() throws Exception {
        DateEditor editor = new DateEditor();
        editor.setText("01/02/2003");
        show(editor);
        click(editor, "Select Date");
        DateChooserImpl dialog = chooseMonth(DateChooserImpl.class, 2024, 1);
        click(dialog, "Cancel");
        waitForClose(dialog);
        // Cancel leaves the text that was set before the dialog opened.
        assertEquals("01/02/2003", editor.getText());
    }

    @Test
    public void monthOnlyDateButtonShowsThePickedMonth() throws Exception {
        DateButton button = new DateButton();
        button.setMonthOnly(true);
        button.setMinYear("2000");
        button.setMaxYear("2030");
        show(button);
        SwingUtilities.invokeLater(button::doClick);
        // A month-only button opens a MonthChooserImpl; month 5 is June, shown as 06/25 and stored
        // as the first of June 2025.
        DateChooserImpl dialog = chooseMonth(MonthChooserImpl.class, 2025, 5);
        click(dialog, "OK");
        waitForClose(dialog);
        assertEquals("06/25", button.getText());
        assertEquals(new GregorianCalendar(2025, 5, 1).getTime(), button.getDate());
    }

    @Test
    public void dateButtonEditsATableCell() throws Exception {
        Date start = new GregorianCalendar(2020, 0, 15).getTime();
        // The cell starts as text in the editor's DB format, which the editor parses back into the
        // same Date.
        JTable table = new JTable(new Object[][] {{DateButton.DateButtonCellEditor.DATE_FORMAT_DB.format(start)}},
                new Object[] {"when"});
        TableCellEditor cellEditor = DateButton.getDateButtonCellEditor();
        DateButton button = (DateButton) cellEditor.getTableCellEditorComponent(table, null, true, 0, 0);
        assertEquals(start, button.getDate());
        show(button);
        SwingUtilities.invokeLater(button::doClick);
        // Month 2 is March, so day 3 yields 3 March 2021, returned as text in dd-MMM-yy form in
        // the default locale.
        DateChooserImpl dialog = chooseMonth(DateChooserImpl.class, 2021, 2);
        click(dialog, "3");
        waitForClose(dialog);
        assertEquals(new SimpleDateFormat("dd-MMM-yy").format(new GregorianCalendar(2021, 2, 3).getTime()),
                cellEditor.getCellEditorValue());
    }

    @Test
    public void aCellEditWithNoDatePickedEndsWithoutAValue() {
        TableCellEditor cellEditor = DateButton.getDateButtonCellEditor();
        // An empty string and a null cell both leave no date, so the editor value is null rather
        // than text.
        cellEditor.getTableCellEditorComponent(new JTable(new Object[][] {{""}}, new Object[] {"when"}), null, true, 0, 0);
        assertNull(cellEditor.getCellEditorValue());
        cellEditor.getTableCellEditorComponent(new JTable(new Object[][] {{null}}, new Object[] {"when"}), null, true, 0, 0);
        assertNull(cellEditor.getCellEditorValue());
    }
}
