package org.synorel.util.typedcollection;

import java.util.HashMap;

/**
 * A {@link StringMap} backed by a HashMap.
 */
@SuppressWarnings("serial")
public class StringHashMap extends HashMap<String, String> implements StringMap {
}
