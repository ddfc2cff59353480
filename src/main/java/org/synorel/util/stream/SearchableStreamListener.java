/*
 * Callback that receives the matched bytes, or null when the watched stream ends.
 */
package org.synorel.util.stream;

/**
 * @see org.synorel.util.stream.SearchableInputStream
 */
public interface SearchableStreamListener {
  void objectFound(byte[] pattern);
}
