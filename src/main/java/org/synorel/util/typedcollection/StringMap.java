package org.synorel.util.typedcollection;

import java.util.Map;

/**
 * A map of String names to String values.
 */
public interface StringMap extends Map<String, String> {
}
