package org.synorel.util.gui.screenPainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Locale;

import javax.swing.JFrame;

import org.synorel.util.xml.DOMParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** This class reads in an xml object that lays out the design of the screen, as well as any required handlers.
 *  It then paints the CreatedPanel.
 *
 */
public class PanelPainter
{
	/** The log file for this class. */
	private final static Logger logger =
			LoggerFactory.getLogger(PanelPainter.class);

	/**
	 * Prevents objects of this type from being created.
	 */
	private PanelPainter()
	{
	}

	/**
	 * Reads an xml File and delivers a CreatedPanel to be inserted into the interface.
	 * 
	 * @param xmlFilename
	 *            The file name of the xml file for the panel.
	 * @return The content of the xml file as displayed in the panel, as a CreatedPanel.
	 * @throws FileNotFoundException
	 *             If the file cannot be found or read.
	 */
	public static CreatedPanel createPanel(String xmlFilename) throws FileNotFoundException
	{
		// getResourceAsStream resolves a name without a leading "/" relative to this class's
		// package. It returns null rather than throwing when nothing is found.
		InputStream inpStr = PanelPainter.class.getResourceAsStream(xmlFilename);
		if (inpStr == null) {
			logger.error("Problem: PanelPainter.createPanel(): Could not locate a file to create a screen {}", xmlFilename);
			throw new FileNotFoundException("PanelPainter.createPanel(): Could not find file " + xmlFilename);
		}
		return createPanel(DOMParser.parse(new BufferedInputStream(inpStr)));
	}// createPanel(String)


	/**
	 * Creates a CreatedPanel using a Document that was parsed from an xml file.
	 * 
	 * @param docu
	 *            The document that was created from an xml file.
	 * @return A CreatedPanel containing the information that was displayed in the document.
	 * @throws FileNotFoundException
	 *             If the class named in the document file cannot be created.
	 */
	public static CreatedPanel createPanel(Document docu) throws FileNotFoundException
	{
		/* get the root element of the document. */
		Element startElement = docu.getDocumentElement();
		/* the screen handler is a class that can be specified directly in the top level of xml, as class. */
		ScreenHandler handler = null;
		// A missing or empty class attribute falls back to the base ScreenHandler. Any failure to
		// load, cast or instantiate the class is reported as FileNotFoundException, so callers
		// deal with one exception type.
		String theClass = DOMParser.getAttribute(startElement, "class");
		if (theClass == null || "".equals(theClass)) {
			theClass = ScreenHandler.class.getName();
		}
		try {
			handler = (ScreenHandler)Class.forName(theClass).newInstance();
		}
		catch (Exception ex) {
			logger.error(" org.synorel.util.gui.screenPainter.PanelPainter.PanelPainter: Could not create object of class " + theClass, ex);
			throw new FileNotFoundException("Could not locate and create the handler class " + theClass);
		}
		/* Build the panel using this handler and the highest level xml. */
		CreatedPanel panel = new CreatedPanel(
				build(handler, null, startElement),
				DOMParser.getAttribute(startElement, "title"),
				handler);
		String scrollable = DOMParser.getAttribute(startElement, "needsScroll");
		// A missing needsScroll means true. Any value other than "true", ignoring case, gives
		// false.
		panel.setNeedsScrollPane(scrollable == null ? true : Boolean.parseBoolean(scrollable));
		/* Creates and returns the CreatedPanel. */
		if (handler != null) {
			// This must follow construction of the panel, because setParent reads the panel's
			// component to set the container that name lookups, getData and setData walk.
			handler.setParent(panel);
		}
		return panel;
	}

	/**
	 * Tests wether the provided Node has children or not.
	 * 
	 * @param elem
	 *            the node to test
	 * @return true if the node has at least one child or false if it is an "endpoint" node.
	 * 
	 */
	private static boolean hasChildren(Node elem)
	{
		return elem.hasChildNodes();
	}

	/**
	 * Builds up the UI beeing descibed by the parsed xml.
	 * This method is called recursively.
	 * 
	 * @param handler
	 *            The code that provides the event handling.
	 * @param comp
	 *            The parent container of this element.
	 * @param elem
	 *            The parent node of this element.
	 * @return
	 * The Component being built
	 */
	public static Component build(ScreenHandler handler, Container comp, Node elem)
	{
		Component component = null;
		// Only the component of the last element child is returned; null if there is none. At the
		// root this becomes the panel's component, so the root element should hold a single
		// element child.
		Node node = elem.getFirstChild();
		while (node != null) {
			short type = node.getNodeType();
			// XML documents get pretty bloated with comments and such, so
			// filtering it out would speed things up. All that's left are XML
			// tags which should directly translate to GUI elements.
			if ((type != Node.TEXT_NODE)
					&& (type != Node.COMMENT_NODE)
					&& (type != Node.CDATA_SECTION_NODE)) {

				logger.debug("Processing {}", node.getNodeName());
				// The component is created before its children so it can serve as their container.
				// Its children are added to it before it is added to comp.
				component = ETSComponentFactory.createElement(handler, comp, node);
				// hasChildren also counts whitespace text nodes. An element written with separate
				// open and close tags is therefore cast to Container even when it has no element
				// children.
				if (hasChildren(node)) {
					/* get its children and create them as well */
					build(handler, (Container)component, node);
				}

				// comp is null only at the root call. The top component is not added anywhere
				// here; createPanel wraps it in the CreatedPanel.
				if (comp != null) {
					// fill the root element if present
					comp.add(component);
				}
			}
			node = node.getNextSibling();
		}
		return component;
	}

	/**
	 * A simple method to test the code of this class.
	 * 
	 * @param args
	 *            The args to this command, intended to describe the xml file to build into the panel.
	 */
	public static void main(String[] args)
	{
		/*
		 * The xml file should be provided as the first argument.
		 */
		String xmlFN = "\\LogIn.xml";
		if (args.length > 0)
			xmlFN = args[0];
		// The default "\LogIn.xml" becomes "/LogIn.xml", an absolute resource path. An empty first
		// argument makes charAt(0) throw.
		if (xmlFN.charAt(0) == '\\')
			xmlFN = xmlFN.replace('\\', '/');
		JFrame fr = new JFrame();
		fr.setTitle(xmlFN);
		fr.getInputContext().selectInputMethod(Locale.US);
		try {
			CreatedPanel cpn = createPanel(xmlFN);
			System.out.println(cpn.getHTML());
			try {
				// The base ScreenHandler.setUp always throws UnsupportedOperationException.
				// Catching it lets the base handler be used here.
				cpn.getHandler().setUp(null);
			}
			catch (java.lang.NullPointerException jlne) {
				jlne.printStackTrace();
			}
			catch (java.lang.UnsupportedOperationException u) {
				u.getMessage();
			}
			fr.getContentPane().setBackground(Color.white);
			fr.getContentPane().add(cpn.getComponent());

			try {
				cpn.getHandler().init();
			}
			catch (java.lang.NullPointerException jlne) {
				jlne.printStackTrace();
			}

			fr.pack();
			fr.setVisible(true);
			try {
				java.lang.Thread.sleep(500);
			}
			catch (Exception e) {
				e.getMessage();
			}
			// The frame is packed a second time after it has been shown for half a second.
			fr.pack();

			if (cpn.getHandler() != null) {
				cpn.getHandler().setFocusToDefaultComponent();
			}
		}
		catch (java.io.FileNotFoundException fileNotEx) {
			System.out.println("File was not found: " + xmlFN);
		}
	}
}
