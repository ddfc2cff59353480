/*
 * Wraps a target stream so another thread can suspend, resume or cancel writes, and writers block
 * in awaitResume while the stream is suspended. Bulk writes go out in bufferSize chunks, each
 * checked and written under the object's monitor, so a suspend takes effect between chunks.
 */
package org.synorel.util.stream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A suspendable output stream lets the user control the rate of flow...
 */
public class SuspendableOutputStream extends OutputStream implements
    SuspendableStream {
  private OutputStream out;
  private boolean suspended;
  private boolean cancelled;
  private boolean closed;
  private int bufferSize;

  public SuspendableOutputStream(OutputStream in) {
    this(in, 4096);
  }

  public SuspendableOutputStream(OutputStream out, int bufferSize) {
    this.out = out;
    this.bufferSize = bufferSize;
  }

  public void write(int b) throws IOException {
    awaitResume();
    out.write(b);
  }

  public void write(byte[] buff, int offset, int length) throws IOException {
    int totalWritten = 0;
    int cursor = offset;
    // Unlike the input side there is no early exit: each chunk waits for resume until all length
    // bytes are written. For example, bufferSize 4096 and length 5000 writes 4096 bytes and then
    // 904.
    while (totalWritten < length) {
      synchronized (this) {
        awaitResume();
        int size = bufferSize;
        if ((length - totalWritten) < bufferSize) {
          size = length - totalWritten;
        }
        out.write(buff, cursor, size);
        cursor += size;
        totalWritten += size;
      }
    }

  }

  public void write(byte[] buff) throws IOException {
    write(buff, 0, buff.length);
  }

  public void flush() throws IOException {
    out.flush();
  }

  public void close() throws IOException {
    out.close();
    synchronized (this) {
      closed = true;
      // Wakes any blocked writer, which then throws the closed IOException instead of writing.
      notifyAll();
    }
  }

  public void suspend() {
    suspended = true;
  }

  public synchronized void resume() {
    if (suspended) {
      suspended = false;
      notifyAll();
    }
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
        wait();
        if (closed)
          throw new IOException("SuspendableOutputStream has been closed");
        if (cancelled)
          throw new StreamCancelException();
      } catch (InterruptedException ie) {
        throw new IOException("InterruptedException while suspended:" + ie);
      }
    }
  }

  public synchronized void cancel() {
    // Writers already waiting wake and throw StreamCancelException, and later writes throw it at
    // once.
    cancelled = true;
    notifyAll();
  }

}
