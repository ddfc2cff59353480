package org.synorel.util.gui.printing;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import javax.swing.JComponent;

import org.synorel.util.gui.screenPainter.ETSComponentFactory;
import org.synorel.util.gui.screenPainter.ScreenHandler;
import org.synorel.util.str.StringHelper;
import org.synorel.util.typedcollection.StringHashMap;
import org.synorel.util.typedcollection.StringMap;
import org.synorel.util.xml.DOMParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

/**
 * PagePrinter is an implemntation of the interface java.awt.print.Printable.
 * <p>
 * Given an XMLPageStore, if you should like, you can also supply a Map that
 * contains replacement text for components in the pages of the page store.
 * That means, that if a page contains a Label with name "foo" and the
 * replacements contain a valid mapping from "foo" to a String, this string
 * will show as the label for the Label named "foo".
 **/
class PagePrinter implements Printable
{
	private final static Logger log = LoggerFactory.getLogger(PagePrinter.class);

	/** This is where all the pages that can be printed are kept */
	private XMLPageStore pageStore;

	/** Maps from textComponent names to text values */
	private StringMap replacements;

	/**
	 * Index of this printer's first page within the shared Book. It is subtracted from the
	 * book-wide pageIndex, so with an offset of 3, book page 4 looks up the store page whose
	 * number attribute is "1".
	 */
	private int pageOffset;

	/**
	 * The normal constructor for PagePrinter.
	 **/
	PagePrinter(XMLPageStore pageStore, StringMap replacements, int pageOffset)
	{
		super();
		this.pageStore = pageStore;
		// A null map becomes an empty one, so later lookups need no null check.
		this.replacements = replacements == null ? new StringHashMap() : replacements;
		this.pageOffset = pageOffset;
	}

	/**
	 * This is called by java.awt.printing on PagePrinter instances whenever it
	 * wants to print a page.
	 **/
	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		Graphics2D g2 = (Graphics2D) g;
		// Translate before capturing the transform, so each per-element reset returns to the
		// imageable origin rather than the paper corner.
		g2.translate(pf.getImageableX(), pf.getImageableY());
		AffineTransform at = g2.getTransform();
		Node page = pageStore.getPage(pageIndex - pageOffset);
		// Pages are looked up by the exact decimal string of the index. A page whose number
		// attribute is absent or written differently, such as "01", is never found.
		if (page == null) return Printable.NO_SUCH_PAGE;

		Node cNode = page.getFirstChild();
		// Draw each component within the page.
		while (cNode != null)
		{
			// Text nodes, such as whitespace between elements, are not drawn.
			if (cNode.getNodeType() != Node.TEXT_NODE)
			{
				// A failing element is logged and skipped, and the rest of the page still prints.
				try
				{
					drawElement(cNode, g2, pf);
				}
				catch (Exception e)
				{
					log.info("Falied to construct an element", e);
				}
				// drawElement translates to each element's x and y. Restoring here keeps offsets
				// from adding up across elements.
				g2.setTransform(at); // reset back to normal.
			}
			cNode = cNode.getNextSibling();
		}
		return Printable.PAGE_EXISTS;
	}

	//
	// ------------------------------------------------------------------------
	//
	private void drawElement(Node node, Graphics2D g2, PageFormat pf)
			throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
	{
		// GIF elements are drawn as images and never go through the component factory.
		if (node.getNodeName().equals("GIF"))
		{
			drawImage(node, g2, pf);
			return;
		}

		// Otherwise create the component.
		Component c = ETSComponentFactory.createElement(null, null, node);
		if (c == null)
		{
			log.warn("Could not create element from {}. Please investigate!  This should never happen.",
					node);
		}
		else
		{
			// Insert the replacement String into the component.
			if (c.getName() != null)
			{
				// A replacement keyed by the component's name takes precedence. Token substitution
				// in a 'replace' component only runs when no direct replacement exists.
				String value = replacements.get(c.getName());
				if (value != null) //
					ScreenHandler.setTextValue(c, value);
				else if (c.getName().equals("replace")) //
					replaceTokens(c); // The 'replace' element is special.
			}

			// All printable components should have a transparent
			// background by default. This is handy, since you can
			// then overlay text/components.
			try
			{
				((JComponent) c).setOpaque(false);
			}
			catch (ClassCastException e)
			{
			}

			int x = 0;
			int y = 0;
			int w = 0;
			int h = 0;

			// ---------------------------- Component positioning & sizing.
			try
			{
				// When x is not a number, "max" puts the component at the right edge and "half" 50
				// points left of centre. Any other value leaves 0. With an imageable width of 468,
				// "half" gives 184.
				x = DOMParser.getAttributeInt(node, "x");
			}
			catch (NumberFormatException e)
			{
				if ("max".equals(DOMParser.getAttribute(node, "x")))
					x = (int) pf.getImageableWidth();
				else if ("half".equals(DOMParser.getAttribute(node, "x")))
					x = ((int) pf.getImageableWidth()) / 2 - 50;
			}
			try
			{
				y = DOMParser.getAttributeInt(node, "y");
			}
			catch (NumberFormatException e)
			{
				// A "max" y sits 25 points above the bottom edge.
				if ("max".equals(DOMParser.getAttribute(node, "y")))
					y = (int) pf.getImageableHeight() - 25; // allow for a
				// margin
				else if ("half".equals(DOMParser.getAttribute(node, "y")))
					y = ((int) pf.getImageableHeight()) / 2;
			}
			// Must follow x and y, since "max" sizes run from the position to the edge. For
			// example, width 468 with x 100 gives w 368. If either dimension fails, both fall back
			// to the preferred size.
			try
			{
				if ("max".equals(DOMParser.getAttribute(node, "width")))
					w = ((int) pf.getImageableWidth()) - x;
				else
					w = DOMParser.getAttributeInt(node, "width");
				if ("max".equals(DOMParser.getAttribute(node, "height")))
					h = ((int) pf.getImageableHeight()) - y;
				else
					h = DOMParser.getAttributeInt(node, "height");
				c.setSize(w, h);
			}
			catch (Exception e)
			{ // width or height not found
				c.setSize(c.getPreferredSize());
			}
			try
			{
				// Components paint from their own origin, so the graphics are moved to the target
				// position. print() resets this afterwards.
				g2.translate(x, y); // translate to position!
			}
			catch (Exception e)
			{
				System.out.println("wrong x or y! for " + c);
			}
			c.print(g2);
		}
	}

	/**
	 * The image file is resolved as a file URL under the directory in the ECBT_IMG_PATH system
	 * property, joined with the url attribute.
	 */
	private static void drawImage(Node node, Graphics2D g2, PageFormat pf)
	{
		String imageName = DOMParser.getAttribute(node, "url");
		String urlString = "file:" + System.getProperty("ECBT_IMG_PATH") + File.separator +
				imageName;
		try
		{
			URL url = new URL(urlString);
			Image image = Toolkit.getDefaultToolkit().getImage(url);

			// Toolkit.getImage loads asynchronously. Waiting on the tracker ensures the image is
			// complete before drawing. The Label only serves as the tracker's required component.
			MediaTracker mt = new MediaTracker(new Label());
			mt.addImage(image, 0);
			try
			{
				mt.waitForID(0);
			}
			catch (InterruptedException e)
			{
				System.out.println("PrintingPage.drawImage(): Cought an InterruptedException");
			}

			int x = 0;
			int y = 0;
			// By default the image fills the imageable area at the origin. A missing or
			// unparseable attribute keeps its default.
			int width = (int) pf.getImageableWidth();
			int height = (int) pf.getImageableHeight();

			try
			{ // not mandatory
				x = DOMParser.getAttributeInt(node, "x");
			}
			catch (Exception e)
			{
			}
			try
			{
				y = DOMParser.getAttributeInt(node, "y");
			}
			catch (Exception e)
			{
			}
			try
			{
				width = DOMParser.getAttributeInt(node, "width");
			}
			catch (Exception e)
			{
			}
			try
			{
				height = DOMParser.getAttributeInt(node, "height");
			}
			catch (Exception e)
			{
			}

			g2.drawImage(image, x, y, width, height, new Canvas());
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Replaces all tokens in a textcomponent replace with vars
	 */
	private void replaceTokens(Component c) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException
	{
		String value = ScreenHandler.getTextValue(c);
		if ((value != null) && (value != ""))
		{
			// Each key foo replaces every %foo% in the text. Keys are applied in map iteration
			// order, so a value that itself contains %bar% is replaced only if bar comes later.
			Iterator i = replacements.keySet().iterator();
			String varName;
			String varValue;
			while (i.hasNext())
			{
				varName = (String) i.next();
				varValue = replacements.get(varName);
				value = StringHelper.replace(value, "%" + varName + "%", varValue);
			}
			ScreenHandler.setTextValue(c, value);
		}
	}

}
