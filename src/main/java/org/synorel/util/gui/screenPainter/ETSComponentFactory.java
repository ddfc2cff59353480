package org.synorel.util.gui.screenPainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.synorel.util.gui.screenPainter.components.ETSComponent;
import org.synorel.util.lang.ResourceIDs;
import org.synorel.util.lang.Resources;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The ETSComponentFactory is the class that is responsible for creating a
 * component from a DOM-node. The algorithm goes like this:
 * <ol>
 * <li>Map the node name to a class and instantiate it. If the component is an
 * ETSComponent, the <code>ETSComponent</code> can do further processing of its
 * own creation.
 * <li>Try to apply the attributes to the component.
 * </ol>
 * The last step tries to find methods assuming that the attribute is named
 * after the required method name and that this method requires one argument.
 * If the value is "true" or "false", it is converted to a boolean; otherwise
 * the String is used as is. Colors, mnemonics and alignments are mapped to
 * static fields, as can be seen in the function <code>applyAttributes</code>.
 * <p>
 */
public final class ETSComponentFactory
{
	private final static Logger log = LoggerFactory.getLogger( ETSComponentFactory.class );

	/**
	 * "lightGreen" is not a Color constant, so mapColor handles it separately.
	 */
	private static Color LIGHT_GREEN = new Color( 170 , 203 , 203 );

	/**
	 * Tries to create a component
	 */
	public static Component createElement(ScreenHandler handler, Container container,
			org.w3c.dom.Node node)
	{
		// handler and container may be null, as when printing. A creation failure yields a "bad
		// element" button whose tooltip holds the cause.
		Component c = null;
		// --- attempt to create the element.
		try
		{
			c = createComponent( node );
		}
		catch (RuntimeException e)
		{
			c = new JButton( "bad element" );
			( (JComponent) c ).setToolTipText( "Creation problem: " + e );
			e.printStackTrace();
		}

		applyAttributes( handler, container, c, node );

		return c;
	}

	//
	// -------- internals of the creation method --------------------
	//

	private static void applyAttributes(ScreenHandler handler, Container container, Component c,
			org.w3c.dom.Node node)
	{
		// --- applying attributes to the element that was created.
		org.w3c.dom.NamedNodeMap aNodeMap = node.getAttributes();
		if ( aNodeMap == null ) return; // return complete => no further
		// processing of attributes.

		int aLength = aNodeMap.getLength(); // a for attributes.
		org.w3c.dom.Node anAttr;
		String key;
		// Attributes are applied from the last in the map to the first.
		for ( aLength--; aLength >= 0; aLength-- )
		{
			anAttr = aNodeMap.item( aLength );
			if ( anAttr == null ) continue;

			// The method-name is assumed to be "set" + AttributeName with the
			// first in uppercase
			key = anAttr.getNodeName(); // key is used to find out which method
			// to call.
			key = "set" + (key.substring( 0 , 1 ).toUpperCase()) +
					(key.substring( 1 ));
			String stringValue = anAttr.getNodeValue();
			// A value starting with % is a resource key. "%title" reads the text for the
			// ResourceIDs field TITLE.
			if ( stringValue != null && stringValue.length() > 0 &&
					stringValue.charAt( 0 ) == '%' )
				stringValue = getResourceText( stringValue.substring( 1 ) );

			Class valueClass = null;
			Object valueObject;
			// --- Try to guess the type of the value
			if ( "setBackground".equals( key ) || "setForeground".equals( key ) )
			{
				// Both colour attributes map to Color constants. An unknown name keeps the current
				// background, even for the foreground. The component is made opaque so a
				// background actually paints.
				valueObject = mapColor( stringValue , c.getBackground() );
				try
				{
					( (JComponent) c ).setOpaque( true );
				}
				catch (ClassCastException e)
				{
					e.getMessage(); // "continue"
				}
			}
			else if ( "setMnemonic".equals( key ) || "setDisplayedMnemonic".equals( key ) )
			{
				valueObject = mapMnemonic( stringValue );
				if ( valueObject == null ) continue;
				// Mnemonic setters take a primitive int. Method.invoke unboxes the mapped Integer.
				valueClass = int.class; // mandatory, since if its null, we
				// won't map it
			}
			else if ( "setHorizontalAlignment".equals( key ) )
			{
				// Alignment names are case-insensitive, so "right" maps to SwingConstants.RIGHT.
				stringValue = stringValue.toUpperCase();
				valueObject = mapField( stringValue , SwingConstants.class );
				if ( valueObject == null ) continue; // -- bad output...
				valueClass = int.class; // mandatory, since if its null, we
				// won't map it
			}
			else if ( "setDefaultFocus".equals( key ) && "true".equals( stringValue ) )
			{
				// "this should be the focus when the panel is shown.
				if ( handler != null ) handler.setDefaultFocusComponent( c );
				continue;
			}
			else if ( "setLabel".equals( key ) )
			{
				// Then it is a textfield
				setLabelFor( container, c, stringValue );
				continue;
			}
			else if ( "setFont".equals( key ) )
			{
				// Font.decode takes forms like "Dialog-BOLD-12".
				c.setFont( Font.decode( stringValue ) );
				continue;
			}
			else if ( "true".equals( stringValue ) || "false".equals( stringValue ) )
			{
				valueObject = Boolean.valueOf( stringValue );
				valueClass = Boolean.TYPE;
			}
			else
			{
				valueObject = stringValue;
				// this way, we do not have to declare all variables as Objects
				// of the right type, we leave this up to Java.
			}
			// getMethod matches parameter types exactly. A String value therefore needs a
			// setX(String), and setX(Object) is not found.
			if ( valueClass == null )
				valueClass = valueObject.getClass();
			try
			{
				Method m = c.getClass().getMethod( key , new Class[] {valueClass} );
				m.invoke( c , new Object[] {valueObject} );
			}
			catch (Exception e)
			{
				log.debug( "{}setParams: Could not call method {} in {} reason: {}" ,
						new Object[] {"ETSComponentFactory." , key ,
								node.getNodeName() , e} );
			}
			// An actionCommand attribute also registers the handler as the ActionListener, even if
			// setting the command failed.
			if ( "setActionCommand".equals( key ) )
			{
				addListener( handler , c );
			}
		}
	}

	/**
	 * Creates the component for the node name, letting an ETSComponent build
	 * itself from the node.
	 */
	protected static Component createComponent( org.w3c.dom.Node node )
	{
		Object o = null;
		Class c;
		String errorMessage = "ETSComponentFactory.createElement: ";
		try
		{
			c = ClassMapper.mapClass( node.getNodeName() );
		}
		catch (ClassNotFoundException e)
		{
			errorMessage += "Could not create class for " + node.getNodeName();
			log.debug( errorMessage );
			throw new RuntimeException( errorMessage );
		}
		try
		{
			// The mapped class needs an accessible no-argument constructor. Otherwise o stays null
			// and a RuntimeException follows.
			o = c.newInstance();
		}
		catch (IllegalAccessException e)
		{
			e.getMessage();
		}
		catch (InstantiationException e)
		{
			e.getMessage();
		}
		if ( o == null )
		{
			errorMessage += "Could not create instance of " + c.getName();
			log.debug( errorMessage );
			throw new RuntimeException( errorMessage );
		}

		// An ETSComponent may return a different object from createComponent, and that object is
		// what gets used.
		if ( ETSComponent.class.isInstance( o ) )
		{ // If this is an ETSComponent, it may be able to
			// help in the creation of itself.
			o = ( (ETSComponent) o ).createComponent( node );
		}
		else
		{
			log.debug( "{} was not an ETSComponent" , c.getName() );
		}
		return (Component) o;
	}

	/**
	 * Map a color to an instance of Color. Defaults to the input argument.
	 * <p>
	 * @param s a String describing a color, i.e., "lightGreen"
	 * @param def default color to use, typically the background of the current
	 * component
	 * @return Color mapped to input-String.
	 */
	public static Color mapColor( String s , Color def )
	{
		if ( "lightGreen".equals( s ) ) return LIGHT_GREEN;
		Color c = (Color) mapField( s , Color.class );
		return c == null ? def : c;
	}

	/**
	 * Maps a mnemonic to a keycode.
	 * <p>
	 */
	public static Object mapMnemonic( String s )
	{
		// "a" maps to KeyEvent.VK_A. Unknown keys give null.
		return mapField( "VK_" + s.toUpperCase() , KeyEvent.class );
	}

	/**
	 * Maps a static field in a class to an object. Useful for instances where
	 * you can specify something like "RIGHT", but you really want the value for
	 * the field "Label.RIGHT".
	 * <p>
	 */
	public static Object mapField( String fieldName , Class c )
	{
		try
		{
			// Only fields declared directly in c are found, not inherited ones. get(null) requires
			// the field to be static.
			return c.getDeclaredField( fieldName ).get( null );
		}
		catch (Exception e)
		{
			log.debug( "{} mapField: Could not map the field {}." , "ETSComponentFactory." , fieldName );
		}
		return null; // bad key or whatever
	}

	//
	// --------------------------------------------------------------------
	// Internal utilities...
	//

	/**
	 * Assumes that the Label has a name that corresponds to the passed in
	 * parameter labelName.
	 **/
	private static void setLabelFor( Container container, Component c, String labelName )
	{
		try
		{
			// The label is found by name within container. Any failure, including a component that
			// is not a JLabel, is logged and the association is skipped.
			JLabel l = (JLabel) ScreenHandler.getComponentByName( container, labelName );
			l.setLabelFor( c );
		}
		catch (Exception e)
		{
			log.debug( "{} setLabelFor: Could not associate component with it's label: {}" , "ETSComponentFactory." , e.getMessage() );
			e.printStackTrace();
		}
	}

	/**
	 * Add the handler as an action listener to the component in question.
	 * <p>
	 * @param c
	 * @param handler
	 */
	private static void addListener( ScreenHandler handler , Component c )
	{
		try
		{
			Class[] clazz = new Class[] {ActionListener.class};
			Method m = c.getClass().getMethod( "addActionListener" ,
					clazz );
			// Any component with addActionListener(ActionListener) qualifies. Others are logged
			// and left without a listener.
			m.invoke( c , new Object[] {handler} );
		}
		catch (Exception e)
		{
			log.debug( "{} setListeners: Could not assign an ActionListener: {}" , "ETSComponentFactory." , e.getMessage() );
		}
	}

	private static String getResourceText( String resourceKey )
	{
		ResourceIDs id = (ResourceIDs) mapField( resourceKey.toUpperCase() , ResourceIDs.class );
		return Resources.getString( id );
	}

}
// end of Class ETSComponentFactory
