package org.synorel.util.gui.screenPainter;

import java.awt.Component;

import org.synorel.util.gui.screenPainter.components.HTMLCapableComponent;

/**
 * A helper-class to enable a little more HTML-style manipulation.
 * <p>
 */
public abstract class HTMLHelper
{

	public static final String TD = "<TD>";
	public static final String TD_END = "</TD>\n";
	public static final String TR = "<TR>\n";
	public static final String TR_END = "</TR>\n";
	public static final String BREAK = "<BR>\n";
	public static final String CENTER = "<CENTER>";
	public static final String CENTER_END = "</CENTER>";

	/**
	 * This method tries to create HTML, then it falls back to the text value.
	 **/
	public static String renderWhatYouCan(Object o)
	{
		if (o == null) return "";

		// HTML-capable components render themselves. Everything else gives its plain text, or ""
		// when that cannot be read.
		if (HTMLCapableComponent.class.isAssignableFrom(o.getClass()))
		{
			return ((HTMLCapableComponent) o).getHTML();
		}
		else
		{
			try
			{
				return ScreenHandler.getTextValue((Component) o);
			}
			catch (Exception e)
			{
				return "";
			}
		}
	}
}
