package org.synorel.util.gui.screenPainter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * The display class takes care of switching between different screens.
 * <p>
 */
public class Display extends JPanel
{

	/**
	 * Values are either a CreatedPanel or a plain Component, both looked up by the same name.
	 */
	private Map< String,Object > panels = new HashMap< String,Object >( 20 );
	private Map< String,String > titles = new HashMap< String,String >( 20 );

	private String lastPanelName;
	private String lastScreenTitle;

	private JLabel heading;
	private JPanel mainPanel;
	private JScrollPane scpane;

	public Display()
	{
		setLayout( new BorderLayout() );
		scpane = new JScrollPane();
		scpane.setBorder( new BevelBorder( BevelBorder.RAISED , Color.gray ,
				Color.darkGray ) );
		heading = new JLabel();
		add( heading , BorderLayout.NORTH );

		mainPanel = new JPanel( new BorderLayout() );
		mainPanel.setLayout( new BorderLayout() );
		add( mainPanel );
	}

	public boolean contains( String name )
	{
		return panels.containsKey( name );
	}

	/**
	 * Remove a panel from the display. NB: Seems odd to make this public, since
	 * the name that you have to provide, is only known internally...
	 **/
	public void remove( String panelName )
	{
		panels.remove( panelName );
		titles.remove( panelName );
	}

	/**
	 * Similar to Container.add(Component, String);
	 **/
	public void add( Component c , String name )
	{
		// BorderLayout constraint names go to this container. Any other name registers a screen
		// that is only added to the view when shown.
		if ( !"North".equals( name ) && !"Center".equals( name ) &&
				!"West".equals( name ) && !"East".equals( name ) &&
				!"South".equals( name ) )
			// then it's a card...
			panels.put( name , c );
		else super.add( c , name ); // let the container handle the rest.
	}

	public void add( CreatedPanel pnl , String panelName )
	{
		panels.put( panelName , pnl );
	}

	/**
	 * Switches the visible "page" in the display.
	 * <p>
	 */
	public void show( final String name )
	{
		// The handler of the panel currently shown can veto the switch.
		if ( !notifyLastPanel() ) return;

		Runnable action = new PanelRunnable( name );
		// On the event thread the switch happens at once. From any other thread it is queued, so
		// the display is not yet updated when show returns.
		if ( EventQueue.isDispatchThread() )
			action.run();
		else SwingUtilities.invokeLater( action );
	}

	private class PanelRunnable implements Runnable
	{
		private String panelName;

		PanelRunnable( String panelName )
		{
			this.panelName = panelName;
		}

		public void run()
		{
			// first extract what panel/widget should be displayed next.
			Object o = panels.get( panelName );
			if ( o == null ) return;

			CreatedPanel pnl = null;
			if ( CreatedPanel.class.isInstance( o ) )
				pnl = (CreatedPanel) o;

			// Container created by processing this 'pnl' object.
			Container container = pnl != null ? (Container) pnl.getComponent()
					: (Container) o;

			Container toDisplay = container; // probable container in case of
			// no scrollpane.
			// different case is when scrollpane, since i need to tell the
			// scrollpane a little more.

			if ( pnl == null || pnl.getNeedsScrollPane() )
			{
				scpane.setViewportView( container );
				toDisplay = scpane;
			}

			if ( pnl != null )
			{ // normal path for letting the other side do all the work.
				if ( pnl.getHandler() != null )
				{
					// The handler is initialised before its panel is placed in view.
					pnl.getHandler().init();
				}
				heading.setText( pnl.getTitle() );
			}
			else
			{ // then by convention, the panelname is usually a descriptive
				// string.
				heading.setText( panelName );
			}

			lastPanelName = panelName;
			lastScreenTitle = heading.getText();

			mainPanel.setVisible( false );
			mainPanel.removeAll();
			mainPanel.add( toDisplay , BorderLayout.CENTER );
			mainPanel.setVisible( true );

			// Focus goes to the handler's default component when there is a handler. Otherwise the
			// container takes focus itself or passes it on.
			if ( pnl != null && pnl.getHandler() != null )
				pnl.getHandler().setFocusToDefaultComponent();
			else if ( container.isFocusable() )
				container.requestFocus();
			else container.transferFocus();

		}
	}

	/**
	 * Returns to the last good panel. "does nothing if there is no last panel".
	 **/
	void restoreLastGoodPanel()
	{
		// Does nothing if no panel has been shown yet or the last one has since been removed.
		if ( lastPanelName != null && contains( lastPanelName ) )
		{
			show( lastPanelName );
			heading.setText( lastScreenTitle );
		}
	}

	public String getLastGoodPanelName()
	{
		return lastPanelName;
	}

	/** The label that shows up in the top of the display, typically */
	public void setTitle( String s )
	{
		heading.setText( s );
	}

	public CreatedPanel getPanelByName( String panelName )
	{
		Object o = panels.get( panelName );
		if ( o != null && CreatedPanel.class.isInstance( o ) )
			return (CreatedPanel) o;
		else return null;
	}

	public void resetViewPosition()
	{
		scpane.getViewport().setViewPosition( new Point( 0 , 0 ) );
	}

	/**
	 * Returns 'false' if the last panel in view doesn't approve of this event.
	 **/
	public boolean notifyLastPanel()
	{
		// Before any panel has been shown the name is null, and HashMap returns null for it, so
		// the switch is allowed.
		Object o = panels.get( lastPanelName );
		if ( o == null ) return true; // -- ignore it!
		CreatedPanel pnl = null;
		if ( CreatedPanel.class.isInstance( o ) )
			pnl = (CreatedPanel) o;
		if ( pnl == null || pnl.getHandler() == null )
			return true; // Either, we didn't hav a panel, or
		// it didn't have a handler
		return pnl.getHandler().hide();
	}

}
