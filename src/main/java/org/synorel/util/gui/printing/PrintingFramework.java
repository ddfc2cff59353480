/*
 * Builds a print job from pages stored in an XML page store. The constructor binds a PrinterJob to
 * an empty Book and a widened page format, appendPages adds one PagePrinter covering every stored
 * page, and print sends the book, optionally after the print dialog. appendPages must run before
 * print, or the book holds no pages.
 */
package org.synorel.util.gui.printing;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.FileNotFoundException;

import org.synorel.util.typedcollection.StringHashMap;
import org.synorel.util.typedcollection.StringMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrintingFramework
{
	
	private final static Logger log = LoggerFactory.getLogger(PrintingFramework.class);
	private PrinterJob printerJob;
	private XMLPageStore pageStore;
	private Book book;
	private PageFormat pageFormat;

	public static void main(String[] args) throws FileNotFoundException
	{
		if(args.length < 1)
		{
			System.out.println("Must provide a path to the XML file!\nparam: org/synorel/cbtidg/common/printing/scorereport.xml");
			return;
		}

		StringMap vars = new StringHashMap();
		// Components named "address" get this text, and "%address%" tokens inside a "replace"
		// component are swapped for it.
		vars.put("address", "Mail to:\n\nSample Records Office\nP.O.Box 1000\nAnytown, ZZ 00000-0000");

		PrintingFramework pf = new PrintingFramework(args[0]);
		pf.appendPages(vars);
		pf.print(true);
		System.exit(0);
	}

	public PrintingFramework(String xmlPath) throws FileNotFoundException
	{
		this(xmlPath, PageFormat.PORTRAIT);
	}

	public PrintingFramework(String xmlPath, int orientation) throws FileNotFoundException
	{
		printerJob = PrinterJob.getPrinterJob();
		printerJob.setJobName("Report");

		book = new Book();
		printerJob.setPageable(book);

		pageFormat = new PageFormat();
		pageFormat.setOrientation(orientation);
		// 36 * 1.4 = 50.4 points; each edge moves out by this, so width and height each grow by
		// 100.8 points.
		final double delta = 36 * 1.4;

		// Set the imageable area to slightly overlap the edge of the paper.
		Paper paper = pageFormat.getPaper();
		paper.setImageableArea(paper.getImageableX() - delta, paper.getImageableY() - delta,
				paper.getImageableWidth() + 2 * delta, paper.getImageableHeight() + 2 * delta);
		pageFormat.setPaper(paper);

		pageStore = new XMLPageStore(xmlPath);
	}

	/**
	 * Appends pages described in an XML file to the intenal book of this
	 * printjob.
	 **/
	public void appendPages(StringMap vars)
	{
		// The offset is the number of pages already in the book, so PagePrinter maps global index
		// 3 with offset 3 to stored page "0".
		PagePrinter pagePrinter = new PagePrinter(pageStore, vars, book.getNumberOfPages());
		book.append(pagePrinter, pageFormat, pageStore.getPageCount());
	}

	/**
	 * Sends this job to the printer.
	 **/
	public void print(boolean previewDialog)
	{
		if (printerJob == null) return;

		// When previewDialog is false, printing starts at once; a cancelled dialog prints nothing.
		if (!previewDialog || printerJob.printDialog())
		{
			try
			{
				printerJob.print();
			}
			catch (Exception e)
			{
				log.error("Encountered error when trying to print: ", e);
			}
		}
	}

}
