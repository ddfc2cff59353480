/*
 * Fans every byte written, and each flush and close, out to a list of registered output streams,
 * in the order they were added. Streams may be added or removed between calls, and each call walks
 * the current list by index.
 */
package org.synorel.util.stream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * This class assists in the implementation of an OutputStream class by allowing
 * multiple output streams to be passed the output data stream concurrently. The
 * sub output streams may be registered and unregistered during runtime.
 */
public class MultiAdaptorOutputStream extends OutputStream {
  private Vector streams = new Vector();

  public MultiAdaptorOutputStream() {
  }

  public MultiAdaptorOutputStream(OutputStream streamArray[]) {
    this();
    for (int x = 0; x < streamArray.length; x++) {
      // Array entries are added as given, so null slots stay in the list and are skipped by the
      // write, flush and close loops.
      streams.add(streamArray[x]);
    }
  }

  public void addStream(OutputStream stream) {
    streams.add(stream);
  }

  public void removeStream(OutputStream stream) {
    // Removes the first entry equal to the argument; a stream that was never registered is
    // ignored.
    streams.remove(stream);
  }

  public void write(int b) throws IOException {
    for (int x = 0; x < streams.size(); x++) {
      OutputStream out = (OutputStream) streams.get(x);
      if (out != null) {
        // If one stream throws, the exception propagates at once and streams later in the list do
        // not receive this byte.
        out.write(b);
      }
    }
  }

  public void close() throws IOException {
    for (int x = 0; x < streams.size(); x++) {
      OutputStream out = (OutputStream) streams.get(x);
      if (out != null) {
        out.close();
      }
    }
  }

  public void flush() throws IOException {
    for (int x = 0; x < streams.size(); x++) {
      OutputStream out = (OutputStream) streams.get(x);
      if (out != null) {
        out.flush();
      }
    }
  }

  public void write(byte[] buff, int off, int len) throws IOException {
    for (int x = 0; x < streams.size(); x++) {
      OutputStream out = (OutputStream) streams.get(x);
      if (out != null) {
        out.write(buff, off, len);
      }
    }
  }

  public void write(byte[] buff) throws IOException {
    for (int x = 0; x < streams.size(); x++) {
      OutputStream out = (OutputStream) streams.get(x);
      if (out != null) {
        out.write(buff);
      }
    }
  }
}
