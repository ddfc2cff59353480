package org.synorel.util.gui.screenPainter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** An class for mapping class-names to Java Classes.
 *  If there is not a library that is defined for a particular class, this
 *  list is used to find the library, through the list of packages.
 *
 */
class ClassMapper
{

	/** The collection of prefixes.
	 * This is used to map from the name to an actual class.
	 */
	private final static List prefixes = Collections.synchronizedList(new ArrayList());

	static {
		// Initializes the default classes.
		prefixes.add(""); // A name of class may actually have the full path name in the xml file
		prefixes.add("org.synorel.util.gui.screenPainter.components."); // special components made for ETS.
		prefixes.add("javax.swing."); // default swing class.
		prefixes.add("javax.swing.border."); // default swing class.
		prefixes.add("java.awt."); // default awt class.
		prefixes.add("java.lang.");
	}

	/** Maps the class name from one of the class prefixes.
	 * @param cmpntName The name of the class to be mapped.
	 * @throws ClassNotFoundException if it does not find the class in the prefixes.
	 * @return The class.
	 */
	public static Class mapClass(String cmpntName) throws ClassNotFoundException {
		// Prefixes are tried in list order and the first class that loads wins. The empty prefix
		// comes first, so a fully qualified name from the XML loads as written before any package
		// is prepended.
		for(Iterator it = prefixes.iterator(); it.hasNext(); ) {
			try {
				return Class.forName(it.next() + cmpntName);
			} catch (ClassNotFoundException e) {
				// try the next prefix
				e.getMessage();
			}
		}
		// Reached only when every prefix failed to load the name.
		throw new ClassNotFoundException("ClassMapper.MapClass Class " +cmpntName);
	} 

}
