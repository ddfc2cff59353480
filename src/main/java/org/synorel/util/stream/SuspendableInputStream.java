/*
 * Wraps a source stream so another thread can suspend reads, resume them or cancel the stream.
 * Readers block in awaitResume while the stream is suspended and wake on resume, close or cancel.
 * The object's own monitor guards the wait and notify calls and each chunk of a bulk read.
 */
package org.synorel.util.stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * A suspendable input stream lets the user control the rate of flow...
 */
public class SuspendableInputStream extends InputStream implements
    SuspendableStream {
  private InputStream source;
  private boolean suspended;
  private boolean cancelled;
  private boolean closed;
  private int bufferSize;

  public SuspendableInputStream(InputStream in) {
    this(in, 4096);
  }

  public SuspendableInputStream(InputStream in, int bufferSize) {
    this.source = in;
    this.bufferSize = bufferSize;
  }

  public int read() throws IOException {
    awaitResume();
    return source.read();
  }

  public int read(byte[] buff) throws IOException {
    return read(buff, 0, buff.length);
  }

  public int read(byte[] buff, int offset, int length) throws IOException {
    int totalRead = 0;
    int cursor = offset;
    // Reads in chunks of at most bufferSize, each taken under the lock. With bufferSize 4096 and
    // length 10000 the requests are 4096, 4096 and 1808, unless available() reports 0 first.
    while (totalRead < length) {
      synchronized (this) {
        awaitResume();
        int size = bufferSize;
        if ((length - totalRead) < bufferSize) {
          size = length - totalRead;
        }
        int read = source.read(buff, cursor, size);
        if (read != -1) {
          cursor += read;
          totalRead += read;
        } else {
          // end of stream before any byte was read
          if (totalRead == 0) {
            return -1;
          }
          break;
        }
        // Stops early once nothing more is buffered, or as soon as the stream is suspended, since
        // available() then returns 0, and returns the bytes read so far.
        if (available() == 0) {
          break;
        }
      }
    }
    return totalRead;
  }

  public void close() throws IOException {
    if (!closed) {
      closed = true;
      source.close();
      // Only a suspended stream can have blocked readers; they wake and throw the closed
      // IOException.
      if (suspended) {
        synchronized (this) {
          notifyAll();
        }
      }
    }
  }

  public void suspend() {
    suspended = true;
  }

  public synchronized void resume() {
    suspended = false;
    notifyAll();
  }

  public boolean isSuspended() {
    return suspended;
  }

  private synchronized void awaitResume() throws IOException {
    if (cancelled) {
      throw new StreamCancelException();
    }
    if (suspended) {
      try {
        // wait() releases the monitor, so resume, cancel or close can take it and notify.
        wait();
        if (closed)
          throw new IOException("SuspendableInputStream has been closed");
        if (cancelled)
          throw new StreamCancelException();
      } catch (InterruptedException ie) {
        throw new IOException("InterruptedException while suspended ");
      }
    }
  }

  public synchronized void cancel() {
    cancelled = true;
    notifyAll();
  }

  public int available() throws IOException {
    return suspended ? 0 : source.available();
  }

}
