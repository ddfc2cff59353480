package org.synorel.util.stream;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A StreamPump can be used to pump an input stream to a destination output
 * stream in the background.
 */

public class StreamPump extends Thread {
  private final OutputStream output;
  private final InputStream input;

  public static final int DEFAULT_BUFFER_SIZE = 4096;

  private int bufferSize = DEFAULT_BUFFER_SIZE;
  private int byteCount;

  public StreamPump(OutputStream output, InputStream input) {
    this(output, input, DEFAULT_BUFFER_SIZE);
  }

  public StreamPump(OutputStream output, InputStream input, int bufferSize) {
    this(output, input, bufferSize, true);
  }

  /**
   * The thread starts from the constructor, so pumping has begun on return. Defaults to a daemon
   * thread, so it does not keep the JVM alive.
   */
  public StreamPump(OutputStream output, InputStream input, int bufferSize,
      boolean isDaemon) {
    if (output == null) {
      throw new RuntimeException(
          "StreamPump : output stream must not be null.");
    }
    if (input == null) {
      throw new RuntimeException("StreamPump : input stream must not be null.");
    }
    if (bufferSize <= 0) {
      throw new RuntimeException(
          "StreamPump : buffer size must be greater than 0.");
    }

    this.output = output;
    this.input = input;
    this.bufferSize = bufferSize;

    setDaemon(isDaemon);
    setName(Thread.currentThread().getName() + "-StreamPumpThread");
    // Fields are assigned before start() so run() sees them.
    start();
  }

  public void run() {
    byte[] bytes = new byte[bufferSize];
    int read = 0;
    try {
      while ((read = input.read(bytes)) != -1) {
        output.write(bytes, 0, read);
        // Flushed after every chunk so data reaches the destination without waiting for more
        // input.
        output.flush();
        // Written only by the pump thread. Other threads may see a stale value until waitFor() has
        // returned.
        byteCount += read;
      }
    } catch (Exception e) {
      System.out.println("StreamPump Exception:" + e);
    }
  }

  /**
   * This method is just a pass-through method for the join method.
   */
  public void waitFor() throws InterruptedException {
    join();
  }

  /**
   * This method is just a pass-through method for the join(timeout) method.
   */
  public void waitFor(long timeout) throws InterruptedException {
    join(timeout);
  }

  /**
   * Returns true if the stream pump is currently pumping.
   */
  public boolean isPumping() {
    // False once input has ended or an exception stopped the pump.
    return isAlive();
  }

  protected InputStream getInput() {
    return input;
  }

  protected OutputStream getOutput() {
    return output;
  }

  public int getByteCount() {
    return byteCount;
  }

}
