/*
 * IOException thrown by the suspendable streams after cancel() has been called.
 */
package org.synorel.util.stream;

import java.io.IOException;

/**
 * This class extends IOException.
 */
public class StreamCancelException extends IOException {
  public StreamCancelException() {
    super("Stream Exception caused by cancel.");
  }
}
