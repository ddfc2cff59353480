package org.synorel.util.gui.screenPainter;

import java.awt.Component;
import java.awt.Container;

/**
 * This class represents a reference to a screen that has been built.
 * <p>
 */
public class CreatedPanel
{

	private ScreenHandler handler;
	private Component component;
	private String title;
	private boolean isContainer;
	private boolean needsScrollPane;

	/**
	 * Whether the component is a Container is fixed at construction. Panels need a scroll pane
	 * unless told otherwise.
	 */
	protected CreatedPanel(Component c, String title, ScreenHandler handler)
	{
		this.component = c;
		this.isContainer = this.component instanceof Container;
		setTitle(title);
		this.handler = handler;
		this.needsScrollPane = true;
	}

	/**
	 * Gets the handler to the panel.
	 * @return ScreenHandler
	 */
	public ScreenHandler getHandler()
	{
		return this.handler;
	}

	/**
	 * Sets the title of this panel/screen.
	 * @param s
	 */
	public void setTitle(String s)
	{
		// A null title is stored as "", so getTitle never returns null.
		this.title = s == null ? "" : s;
	}

	/**
	 * Gets title of this panel/screen.
	 * @return String
	 */
	public String getTitle()
	{
		return this.title;
	}

	/**
	 * Gets the component of this panel.
	 * @return Component
	 */
	public Component getComponent()
	{
		return this.component;
	}

	/**
	 * Tests if the component is a container.
	 * @return boolean if the component is a container
	 */
	public boolean isContainer()
	{
		return this.isContainer;
	}

	/**
	 * Sets whether this panel needs a scrollpane.
	 * @param b
	 */
	void setNeedsScrollPane(boolean b)
	{
		needsScrollPane = b;
	}

	/**
	 * Gets the option that tells if this panel needs a scrollpane.
	 * @return boolean
	 */
	public boolean getNeedsScrollPane()
	{
		return needsScrollPane;
	}

	/**
	 * Try to extract a HTML representation from the underlying widget.
	 * @return String
	 */
	public String getHTML()
	{
		// Components without HTML support fall back to their text value, and to "" when there is
		// none.
		return HTMLHelper.renderWhatYouCan(getComponent());
	}
}
