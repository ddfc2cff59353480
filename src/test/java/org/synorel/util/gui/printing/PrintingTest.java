/*
 * Tests the XML-driven printing classes with a pages file from the class path. XMLPageStore loads
 * and counts pages, PrintingFramework appends two pages to its Book on each appendPages call, and
 * PagePrinter fills variables into rendered pages. Rendering is checked by drawing a page onto a
 * white image and counting dark pixels in a horizontal band, because the printed text cannot be
 * read back.
 */
package org.synorel.util.gui.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.synorel.util.typedcollection.StringHashMap;
import org.synorel.util.typedcollection.StringMap;

public class PrintingTest {

    private static final String PAGES = "/org/synorel/util/gui/printing/pages.xml";

    /** Renders one page of the printable on a white image and counts the dark pixels between two heights. */
    private static int darkPixels(Printable printable, PageFormat format, int pageIndex, int fromY, int toY, int[] answer)
            throws Exception {
        // The image matches the page size, one pixel per unit, and starts white, so only what
        // print draws can be dark.
        BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        answer[0] = printable.print(g, format, pageIndex);
        g.dispose();
        int dark = 0;
        // Bands are measured from the top of the imageable area, not from the paper edge.
        int top = (int) format.getImageableY();
        for (int y = top + fromY; y < top + toY; y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // The low byte is the blue channel; a value below 128 counts as dark.
                if ((image.getRGB(x, y) & 0xFF) < 128) {
                    dark++;
                }
            }
        }
        return dark;
    }

    @Test
    public void storeKeepsThePagesOfAFileOnTheClassPath() throws Exception {
        XMLPageStore store = new XMLPageStore(PAGES);
        // Pages are numbered from 0: with two pages, index 1 is the last, and 2 gives null.
        assertEquals(2, store.getPageCount());
        assertEquals("page", store.getPage(1).getNodeName());
        assertNull(store.getPage(2));
        // The same file is also found when the path has no leading slash.
        assertEquals(2, new XMLPageStore(PAGES.substring(1)).getPageCount());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer to capture main's output, and it is restored in
        // finally even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            XMLPageStore.main(new String[] {PAGES.substring(1)});
        }
        finally {
            System.setOut(out);
        }
        assertEquals("[XMLPageStore: 2 pages in store.]", printed.toString().trim());
    }

    @Test(expected = FileNotFoundException.class)
    public void aMissingPageFileIsReported() throws Exception {
        new XMLPageStore("/no/such/pages.xml");
    }

    @Test
    public void appendedPagesShowTheVariables() throws Exception {
        PrintingFramework framework = new PrintingFramework(PAGES);
        StringMap vars = new StringHashMap();
        vars.put("address", "Mail to: Sample Records Office, P.O.Box 1000");
        vars.put("name", "Bob");
        framework.appendPages(new StringHashMap());
        framework.appendPages(vars);
        // The Book field is private, so reflection reads it to count the pages: two per
        // appendPages call, four in all.
        Field field = PrintingFramework.class.getDeclaredField("book");
        field.setAccessible(true);
        Book book = (Book) field.get(framework);
        assertEquals(4, book.getNumberOfPages());

        int[] answer = new int[1];
        // Page 0 comes from the empty map and page 2 is the first page of the second append, so
        // these are the same layout without and with variables.
        int withoutVariables = darkPixels(book.getPrintable(0), book.getPageFormat(0), 0, 20, 40, answer);
        int withVariables = darkPixels(book.getPrintable(2), book.getPageFormat(2), 2, 20, 40, answer);
        assertEquals(Printable.PAGE_EXISTS, answer[0]);
        // Variables must add more than ten times the dark pixels of the blank version in the band
        // from 20 to 40; max with 1 keeps the bound above zero when the blank band is empty.
        assertTrue(withoutVariables + " dark pixels before, " + withVariables + " after",
                withVariables > 10 * Math.max(withoutVariables, 1));
        assertTrue(darkPixels(book.getPrintable(2), book.getPageFormat(2), 2, 60, 80, answer) > 0);
    }

    @Test
    public void replaceTokensAreFilledIn() throws Exception {
        StringMap vars = new StringHashMap();
        vars.put("name", "Bob");
        PagePrinter printer = new PagePrinter(new XMLPageStore(PAGES), vars, 0);
        StringMap longer = new StringHashMap();
        longer.put("name", "Bartholomew Bartholomew");
        PagePrinter longerPrinter = new PagePrinter(new XMLPageStore(PAGES), longer, 0);
        int[] answer = new int[1];
        PageFormat format = new PageFormat();
        // A longer name must draw more dark pixels in the band from 60 to 80, which shows the
        // token is replaced by the variable's value.
        assertTrue(darkPixels(longerPrinter, format, 0, 60, 80, answer) > darkPixels(printer, format, 0, 60, 80, answer));
    }

    @Test
    public void aPageIndexPastTheEndHasNoPage() throws Exception {
        int[] answer = new int[1];
        // Index 2 is past the two stored pages, so print answers NO_SUCH_PAGE; the empty band from
        // 0 to 0 counts nothing, and a null variable map is accepted.
        darkPixels(new PagePrinter(new XMLPageStore(PAGES), null, 0), new PageFormat(), 2, 0, 0, answer);
        assertEquals(Printable.NO_SUCH_PAGE, answer[0]);
    }
}
