package org.synorel.util.gui.screenPainter;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The PanelPainter class loads a particular configuration of Components from XML, then builds a Panel with Components that
 * assume that certain methods are available. 
 *
 */
public class ScreenHandler implements ActionListener
{
	/** The log file for this class. */
	private final static Logger LOG = LoggerFactory.getLogger(ScreenHandler.class);
	/** The earliest container in which components are held; may get a different value if delegation is used. */
	private Container _parentComponent;
	private final static String CLASS_NAME = "screenPainter.ScreenHandler.";
	protected final static String OK = "OK";
	protected final static String CANCEL = "Cancel";
	protected final static String CLEAR = "Clear";

	/** Where focus should be, by default. */
	private Component _defaultFocusComponent; 
	
	private static boolean IS_AVAILABLE_REQUESTFOCUSINWINDOW;

	static {
		// The value is parsed as a float, for example "1.8" to 1.8 and "11" to 11.0. Both are at
		// least 1.4, so requestFocusInWindow is used.
		if(Float.parseFloat(System.getProperty("java.specification.version"))>=1.4){   
			IS_AVAILABLE_REQUESTFOCUSINWINDOW = true;
		}else{
			IS_AVAILABLE_REQUESTFOCUSINWINDOW = false;
		}
	}
	
/**
     * Used by derived classes to identify the original container for setData and getData
     *
     * @param theParent the parent panel.
     */
	public void setParent(CreatedPanel theParent) {
		// When the component is not a Container, the parent container is left unchanged. Methods
		// that walk getParentComponent() need it to be non-null.
		if (Container.class.isInstance(theParent.getComponent())) {
			setParentComponent((Container)theParent.getComponent());
		} else {
			LOG.debug("{}.setParent(): {} is not a Container. Problems may occur.", CLASS_NAME, theParent.getComponent());
		} 
	}
	
	/** Sets up or resets any members that need re-initialising.*/
	public void setUp(Object source) {
		// Callers must override this. PanelPainter.main relies on this exception being thrown by
		// the base class.
		throw new UnsupportedOperationException("This method should have been overriden");
	}

	/** Does whatever is required to display the associated panel. 
	 */
	protected void init() { }
	
	/** Does whatever is required to hide the associated panel, should the user specify
	 * that it can be hidden.
	 */
	protected boolean hide() { 
		return true; 
	}

	/** Sets the component that should have the focus, by default.
	@param newComp The component that will receive the focus
	*/
	void setDefaultFocusComponent(Component newComp) {
		_defaultFocusComponent = newComp;
	}
	/** Gets the component that should have the focus, by default, ie it was specified as the focused component in its xml file.
	@return The component that will receive the focus
	*/
	public Component getDefaultFocusComponent() {
	return _defaultFocusComponent;
	}
	
	/** Sets the focus in the proper component; uses the item specified in the xml file.
	 */
	public void setFocusToDefaultComponent() 
	{
		Component focusComp = getDefaultFocusComponent();
		if (focusComp != null) {
			ScreenHandler.positionFocus(focusComp);
		}
	}
	/** A static method to position the focus in the specified component.
	@param focusComp The component that should get the focus
	*/	
	public final static void positionFocus(Component focusComp) {
		if (focusComp != null) {
			final Component focusTarget = focusComp;
			class MyThread extends Thread {
				private boolean finished;
				public void run() {
					if(IS_AVAILABLE_REQUESTFOCUSINWINDOW){
						focusTarget.requestFocusInWindow();
					}else{
						focusTarget.requestFocus();
					}
					finished = true;
				}
			}

			MyThread mt = new MyThread();
			// On the event dispatch thread the request runs at once. From any other thread it is
			// queued. MyThread is only used as a Runnable and is never started as a thread.
			if(EventQueue.isDispatchThread())
				mt.run();
			else 
				SwingUtilities.invokeLater(mt);

				// give the focus request a few chances to complete
				for (int i = 0; (!mt.finished && i<10); ++i) {
					Thread.yield();
				}

		} else {
			LOG.error("ScreenHandler: positionFocus component was null!");
		}
	}
	/** A class that can be used to identify the components on the screen. 
	 * It includes a reference to the component, so there can be checks to see 
	 * if the component is still usable.
	 */
	public static final class NamedComponent {
		private String name ;
		private Component component; 
		/**
		 * Only named components are wrapped here. equals compares names ignoring case, and
		 * hashCode uses only the component, so equal objects always share a hash.
		 */
		NamedComponent(Component theComponent) {
			this.component = theComponent;
			this.name = theComponent.getName();
		}
		public boolean equals(Object otherObj) {
			boolean retval = false; 
			if (!(otherObj instanceof NamedComponent)){
				return retval;
			}
			if(this.component.equals(((NamedComponent)otherObj).getComponent()) &&
				this.name.equalsIgnoreCase(((NamedComponent)otherObj).getName()))
					retval = true;
			return retval;
		}
		 public int hashCode() {
		   return component.hashCode();	
		 }
		public String getName() { return name; }
		public Component getComponent() { return component; } 
	}

	/** Generates a list of named components.  By capturing these into a list, one can access components
	 * without running the danger of having to do the recursive search on the screen each time.
	 * @return The list of named components.
	 */
	public List getListOfNamedComponents() {
		List result = new ArrayList();
		iterateWithList(result, getParentComponent());
		return result;
		}

	/** Only allows this object to iterate all components, if there is a name 
	 * given for the component, it is added to the named list, with its component.
	 *
	 * @param list the list to which the objects will be added.
	 * @param c the  Container direct parent of the comoponent.
	 */
	protected void iterateWithList(List list, Container c) {
		// Children are visited from the highest index down, and depth-first. The list holds each
		// named parent before its named descendants, with later-added children first.
		for (int i = c.getComponentCount() - 1; i >= 0 ; i--) {
			Component curr = c.getComponent(i);
			if (curr.getName() != null) {
				list.add(new NamedComponent(curr));
			}
			if (Container.class.isInstance(curr)) {
				iterateWithList(list, (Container)curr);
			} 
		} 
	}

	/** Returns the named component, if it exists on this panel or its subpanels. 
	 * @param theName the component
	 * @return the component that has the given name.
	 */
	protected Component getComponentByName(String theName) { return getComponentByName(this.getParentComponent(), theName); }
	
	/** 
	 * This is static so it can be used without
	 * having to set up the ScreenHandler.
	 * 
	 * @param c the Container to search.
	 * @param theName the component
	 * @return the component that has the given name.
	 */
	public static Component getComponentByName(Container c, String theName) {
		// The container's own name is checked first, then its children in reverse index order.
		// When several components share a name, the first one hit in this order is returned. A
		// null theName throws.
		if (theName.equals(c.getName())) { return c; };
		for (int i = c.getComponentCount() - 1; i >= 0 ; i--) {
			Component curr = c.getComponent(i);
			if (theName.equals(curr.getName())) {
				return curr;
			}
			if (Container.class.isInstance(curr)) {
				Component temp = getComponentByName((Container)curr, theName);
				if (temp != null) {
					return temp;
				}
			} 
		} 
		return null;
	}
	
	/** Allows the objects on this panel to be disabled or enabled.
	 * <p>This attempts to enable or disable the components on the panel. It works using component names
	 * to recursively iterate through all components on the panel. It is not at all efficient.
	 *
	 * @param enable Whether or not the components should be enabled.
	 */
	public void setEnabled(boolean enable) { setEnabled(enable, this.getParentComponent(), null); }

	/** Allows the objects on this panel to be disabled or enabled, but only the named components are affected.
	 * <p>This attempts to enable or disable the components on the panel. It works using component names
	 * to recursively iterate through all components on the panel. It is not at all efficient.
	 *
	 * @param shouldEnable Whether or not the components should be enabled.
	 * @param names A string that lists the names of the components to be enabled/disabled.
	 */
	public void setEnabled(boolean shouldEnable, String names) { setEnabled(shouldEnable, this.getParentComponent(), names); }
	
	/** Allows the objects on this panel to be disabled or enabled.
	 * <p>This attempts to enable or disable the components on the panel. It works using component names
	 * to recursively iterate through all components on the panel. It is not at all efficient.
	 * If there is no list of names, this affects all components with names.
	 *
	 * @param shouldEnable Whether or not the components should be enabled.
	 * @param c the Container that should be iterated to enable/disable components.
	 * @param names An optional string of the names of the components to be affected. Any name not given will keep its current state, if
	 * this string is null, all named components will be accessed.
	 */
	public static void setEnabled(boolean shouldEnable, Container c, String names) {
		Set nameSet = new TreeSet();
		if (names != null) {
			StringTokenizer st = new java.util.StringTokenizer(names);
			// A non-null names string with no tokens, such as "" or "  ", returns without changing
			// anything. A null string affects every named component.
			if (st.countTokens() < 1) {
				return;}
			while (st.hasMoreTokens()) {
				String name = st.nextToken();
				nameSet.add(name);
			}
		}
		for (int i = c.getComponentCount() - 1; i >= 0 ; i--) {
			Component curr = c.getComponent(i);
			if (curr.getName() != null){
				if (names == null || nameSet.contains(curr.getName())) {
					curr.setEnabled(shouldEnable) ;
				}
			} 
			if (Container.class.isInstance(curr)) {
				// Unnamed containers keep their own state, but their named descendants are still
				// changed. The names string is tokenized again at each level.
				setEnabled(shouldEnable, (Container)curr, names);
			} 
		} 
	}

	/**
	 * Enumerates the components that are enables, by name  
	 * only useable if the component has a name.
	 *
	 * @param shouldBeEnabled whether or not to test for enabled/disabled components.
	 * @return the names of all the components whose enabled status matches the status given
	 */
	public String isEnabled(boolean shouldBeEnabled) { return isEnabled(shouldBeEnabled, this.getParentComponent()); }

	/**
	 * Enumerates the components that are enables, by name  
	 * only useable if the component has a name.
	 *
	 * @param shouldBeEnabled whether or not to test for enabled/disabled components.
	 * @param c the Container that should be iterated to enable/disable components.
	 * @return the names of all the components whose enabled status matches the status given
	 */
	public static String isEnabled(boolean shouldBeEnabled, Container c) {
		// Each matching name is followed by a space, for example "ok cancel ". The result is ""
		// when nothing matches.
		String result = "";
		for (int i = c.getComponentCount() - 1; i >= 0 ; i--) {
			Component curr = c.getComponent(i);
			if (curr.getName() != null){
				if (curr.isEnabled() == shouldBeEnabled) {
					result += curr.getName() + " ";
				}
			}
			if (Container.class.isInstance(curr)) {
				result += isEnabled(shouldBeEnabled, (Container)curr);
			} 
		} 

		return result;
	}

	/** The default version of getData; this works for any sort of components that have a name.
	@return The set of components that are on this panel, and also on sub-panels.
	*/
	protected Map getData() {
		Map result = new HashMap();
		iterateWithMap(result, this.getParentComponent());
		return result;
	}
	
	/**
	 * Retrieves the text/value associated with the component.
	 *
	 * @param curr the component from which to retrieve the textual value.
	 * @return The text value of this component
	 * @throws NoSuchMethodException On error
	 * @throws IllegalAccessException On error
	 * @throws InvocationTargetException On error
	 */
	public static String getTextValue(Component curr) throws java.lang.NoSuchMethodException, 
		java.lang.IllegalAccessException, java.lang.reflect.InvocationTargetException {
		Object result = null;
		// depending on what the component is, assume that you can retrieve information from the component.
		try {
			// getText is tried first, then getSelectedItem. getMethod finds only public methods. A
			// null result stays null; any other value is turned into text with toString().
			Method getMeth = curr.getClass().getMethod("getText");
			result = getMeth.invoke(curr);
		} catch (java.lang.NoSuchMethodException ex) {
			try {
				Method getMeth = curr.getClass().getMethod("getSelectedItem");
				result =  getMeth.invoke(curr);
			} catch (java.lang.NoSuchMethodException nsme) {
				throw new NoSuchMethodException (CLASS_NAME + "getTextValue: " + "Could not call TextValue or getSelectedItem methods in " + curr.getClass() + 
				" Reason: " + nsme.getMessage());
			}
		} catch (java.lang.IllegalAccessException iae) {
			throw new java.lang.IllegalAccessException(CLASS_NAME + "getTextValue: " + "Could not call TextValue methods in " + curr.getClass() + " Reason: " + iae.getMessage());
		} catch (java.lang.reflect.InvocationTargetException ite) {
			throw new java.lang.reflect.InvocationTargetException(ite.getTargetException(), CLASS_NAME + "getTextValue: " +  "Could not call TextValue methods in " + curr.getClass() + " Reason: " + ite.getMessage());
		}
		return result == null ? null :  result.toString();
	}
		
	/** Actually does the iteration writing to the map, for getData.
	@param result The map into which the data is stored.
	@param c The container that represents the screen
	 */
	protected void iterateWithMap(Map result, Container c) {
		for (int i = c.getComponentCount() - 1; i >= 0 ; i--) {
			Component curr = c.getComponent(i);
			if (curr.getName() != null){
				try {
					// Any failure still records the name, with a null value. With duplicate names,
					// the component visited last overwrites the earlier entry.
					result.put(curr.getName(), getTextValue(curr));
				} catch (Exception ex) {
					result.put(curr.getName(), null);
				}
			} 
			if (Container.class.isInstance(curr)) {
				iterateWithMap(result, (Container)curr);
			} 
		} 
	}
	
	/** Sets the values into the components on the panel. This can be overwridden, but it does the basic operations.
	 * @param datamap The map whose keys are component names and whose values are put on the components.
	 */
	protected void setData(Map datamap) { iterateThroughMap(datamap, this.getParentComponent()); }

	
	/**
	 * Sets the text value associated with the component. 
	 *
	 * @param curr the component for which to set the textual value.
	 * @param theTextValue the label of the components.
	 * @throws NoSuchMethodException On error
	 * @throws IllegalAccessException On error
	 * @throws InvocationTargetException On error
	 */
	public static void setTextValue(Component curr, String theTextValue) throws java.lang.NoSuchMethodException, 
		java.lang.IllegalAccessException, java.lang.reflect.InvocationTargetException {
		// depending on what the component is, assume that you can put information into the component.
		Method setMeth = null;
		try {
			// setText(String) is tried first, then setSelectedItem(Object). getMethod needs exact
			// parameter types, and the String value is passed to either one.
			Class[] argType = new Class[1]; argType[0] = String.class;
			setMeth = curr.getClass().getMethod("setText", argType);
		} catch (java.lang.NoSuchMethodException ex) {
			try {
				Class[] argType = new Class[1]; argType[0] = Object.class;
					setMeth = curr.getClass().getMethod("setSelectedItem", argType);
			} catch (java.lang.NoSuchMethodException nsme) {
				throw new NoSuchMethodException (CLASS_NAME + "getTextValue: " + "Could not call TextValue methods in " + curr.getClass() + " Reason: " + nsme.getMessage());
			}
		}
		if (setMeth != null) {
			try {
				Object[] argValue = new Object[1]; argValue[0] = theTextValue;
				setMeth.invoke(curr, argValue);
			} catch (java.lang.IllegalAccessException iae) {
				throw new java.lang.IllegalAccessException(CLASS_NAME + "getTextValue: " + "Could not call TextValue methods in " + curr.getClass() + " Reason: " + iae.getMessage());
			} catch (java.lang.reflect.InvocationTargetException ite) {
				throw new java.lang.reflect.InvocationTargetException(ite.getTargetException(), CLASS_NAME + "getTextValue: " + "Could not call TextValue methods in " + curr.getClass() + " Reason: " + ite.getMessage());
			}
		}
	}

	/** Actually does the iteration writing from a map to the screen, for setData.
	@param datamap The map from which the data is to be written; the keys are the names of the
	components, and the values are what is to be put on the component.
	@param c The container that represents the screen
	 */
	protected void iterateThroughMap(Map datamap, Container c) {
		for (int i = c.getComponentCount() - 1; i >= 0 ; i--) {
			Component curr = c.getComponent(i);
			if (curr.getName() != null){
				// The cast sits outside the try, so a non-String value in the map throws
				// ClassCastException out of setData.
				String value = (String)datamap.get(curr.getName());
				// skip over values that do not exist.
				if (value != null) {
					try {
						setTextValue(curr, value);
					} catch (Exception ex) {
						LOG.debug(ex.getMessage());
					}
				}
			} 
			if (Container.class.isInstance(curr)) {
				iterateThroughMap(datamap, (Container)curr);
			} 
		} 
	}
	/**
	 * This launches the event handler in a separate thread so it can run off the UI thread.
	 */				
	class ActionThread extends Thread {
		private ActionEvent evt;
		ActionThread(ActionEvent ev)
		{
			this.evt = ev;
		}
		public void run()
		{
			actionPerformedOffThread(evt);
		}
	}

	/**
	 * Each the derived handler should have ways to iterate over the elements on the screen.
	 * The callback will be initiated by a call to actionPerformed, which then creates an event handling
	 * thread and passes it on. The actual creation of the event handling Run must be done
	 * by the outer class actionPerformed so that it can run off the user interface thread.
	 */				
	protected void actionPerformedOffThread(ActionEvent ev) {
		/* optional method to be implemented in the derived ScreenHandler */
		return;
	}

	/**
	 * Every event starts a new thread, so handlers can overlap. actionPerformedOffThread runs off
	 * the event dispatch thread.
	 */
	public void actionPerformed(ActionEvent ev) {
		(new ActionThread(ev)).start();
	}

	/** Gets the value of parentcomponent
	 *
	 * @return the value of parentcomponent
	 */
	protected Container getParentComponent() { return _parentComponent; }
	/** Sets the value of parentcomponent
	 *
	 * @param newVal the value of parentcomponent
	 */
	protected void setParentComponent(Container newVal) { _parentComponent = newVal; }
}
