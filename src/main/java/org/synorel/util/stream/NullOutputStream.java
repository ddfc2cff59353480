package org.synorel.util.stream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This class is a counter Output Stream. It merely counts the number of byte
 * that is encountered. A shared instance is available through getInstance().
 */
public class NullOutputStream extends OutputStream {
  /**
   * Shared instance, so its count adds up the bytes from every caller that uses it.
   */
  private static NullOutputStream instance = new NullOutputStream();
  private int count = 0;

  /**
   * The byte is discarded. The int count wraps past Integer.MAX_VALUE.
   */
  public void write(int b) throws IOException {
    count++;
  }

  public static NullOutputStream getInstance() {
    return instance;
  }

  public int getCount() {
    return count;
  }
}
