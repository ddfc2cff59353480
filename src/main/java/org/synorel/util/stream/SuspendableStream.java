package org.synorel.util.stream;

/**
 * Represents an input, an output or a pipe stream that can be suspended and
 * resumed.
 */

public interface SuspendableStream {
  /**
   * Suspend the stream so that it will NO LONGER give out any content. The
   * suspension will be removed after the user calls resume().
   */
  void suspend();

  /**
   * Resume a previously suspended stream so that it may flow. Should be called
   * after a suspension.
   */
  void resume();

  /**
   * Cancel so that this can "drop" the request and carry no further processing.
   */
  void cancel();
}
