package org.synorel.util.gui.printing;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.synorel.util.xml.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An XMLPageStore holds the XML nodes for a number of pages, keyed by their
 * page number. This is used by the PagePrinter and PrintingFramework to do
 * their work.
 * <p>
 */
public class XMLPageStore
{
	private org.w3c.dom.Element root;

	private Node nextNode;

	private Map pages = new HashMap();

	/**
	 * The path is a classpath resource name. A leading slash is stripped because ClassLoader
	 * resource names carry none. A missing resource raises FileNotFoundException.
	 */
	XMLPageStore(String path) throws FileNotFoundException
	{
		InputStream is = XMLPageStore.class.getClassLoader().getResourceAsStream(path.replaceFirst("^/", ""));
		if (is == null)
		{
			throw new FileNotFoundException("Could not find file " + path);
		}
		Document doc = DOMParser.parse(new BufferedInputStream(is));
		root = doc.getDocumentElement();
		nextNode = root.getFirstChild();
		while (hasNextNode())
		{
			// Only direct children of the root that have a number attribute become pages. Others
			// are skipped, and a repeated number keeps the later node.
			String pageNumber = DOMParser.getAttribute(nextNode, "number");
			if (pageNumber != null)
			{
				pages.put(pageNumber, takeNextNode());
			}
			else
			{
				takeNextNode();
			}
		}
	}

	private boolean hasNextNode()
	{
		return nextNode != null;
	}

	private Node takeNextNode()
	{
		if (nextNode == null) return null;

		Node result = nextNode;
		nextNode = nextNode.getNextSibling();
		return result;
	}

	public Node getPage(int pageNumber)
	{
		// Keys are the attribute strings, so only plain decimal numbers like "0" or "12" are
		// reachable through this overload.
		return getPage("" + pageNumber);
	}

	/**
	 * Gets the page with the given number.
	 **/
	public Node getPage(String pageNumber)
	{
		return (Node) pages.get(pageNumber);
	}

	public int getPageCount()
	{
		// This is the count of numbered pages, not the highest page number.
		return pages.size();
	}

	public String toString()
	{
		return "[XMLPageStore: " + pages.size() + " pages in store.]";
	}

	/**
	 * To <i>debug </i> pages.
	 **/
	public static void main(String[] args) throws FileNotFoundException
	{
		XMLPageStore x = new XMLPageStore(args[0]);
		System.out.println(x);
	}

}
