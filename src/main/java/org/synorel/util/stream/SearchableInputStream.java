/*
 * Wraps a source stream and feeds every byte read through read() to registered search agents. Each
 * agent keeps a sliding window the length of its pattern and tells its listener when the window
 * equals the pattern. waitTillFound blocks the caller on a WaitSearchListener until reads on
 * another thread produce a match, the stream ends or the timeout passes, and then unregisters its
 * agent.
 */
package org.synorel.util.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents an input stream that reads from a source stream and is
 * searchable for a specific binary pattern.
 */
public class SearchableInputStream extends InputStream {
  private final static Logger log = LoggerFactory
      .getLogger(SearchableInputStream.class);

  private InputStream source;
  private Vector searchAgents;

  public SearchableInputStream(InputStream in) {
    source = in;
    searchAgents = new Vector();
  }

  public int read() throws IOException {
    // The bulk read methods inherited from InputStream call this method byte by byte, so agents
    // see those bytes too; -1 at end of stream is passed on to them.
    int b = source.read();
    for (int x = 0; x < searchAgents.size(); x++) {
      SearchAgent agent = (SearchAgent) searchAgents.get(x);
      agent.feed(b);
    }
    return b;
  }

  public void registerSearch(byte[] search, SearchableStreamListener l) {
    searchAgents.add(new SearchAgent(search, l));
  }

  public byte[] waitTillFound(byte[] pattern) {
    return waitTillFound(pattern, Long.MAX_VALUE);
  }

  public byte[] waitTillFound(byte[] pattern, long timeout) {
    WaitSearchListener listener = new WaitSearchListener();
    SearchAgent agent = new SearchAgent(pattern, listener);
    searchAgents.add(agent);
    // Returns null on timeout or when the stream ended first; otherwise it returns a copy of the
    // first matched bytes.
    byte[] found = listener.await(timeout);
    searchAgents.remove(agent);
    return found;
  }

  public static class SearchAgent {
    private byte[] pattern;
    private SearchableStreamListener listener;
    private int filled;
    private byte[] window;
    private byte[] buffer;

    public SearchAgent(byte[] pattern, SearchableStreamListener listener) {
      this.pattern = pattern;
      this.listener = listener;
      this.window = new byte[pattern.length];
      this.buffer = new byte[pattern.length];
    }

    /**
     * Example with a pattern of length 3: bytes 1, 2 and 3 fill the window in order, and byte 4
     * shifts it to 2, 3, 4 through the scratch buffer. The byte cast makes read values 128 to 255
     * compare equal to the signed pattern bytes.
     */
    void feed(int b) {
      if (b == -1) {
        listener.objectFound(null);
      }
      // fill up the frame
      if (filled < window.length) {
        window[filled] = (byte) b;
        filled++;
      } else {
        // frame filled, so just shift and add.
        System.arraycopy(window, 1, buffer, 0, (window.length - 1));
        buffer[window.length - 1] = (byte) b;
        System.arraycopy(buffer, 0, window, 0, window.length);
      }

      if (Arrays.equals(window, pattern)) {
        listener.objectFound(window);
      }
    }
  }

  public static class WaitSearchListener implements SearchableStreamListener {
    private byte[] foundBytes;
    private boolean done;

    synchronized byte[] await(long timeoutMillis) {
      try {
        // The agent is registered before this call, so a match or end of stream that comes first
        // leaves done set and the method returns at once.
        if (!done)
          wait(timeoutMillis);
      } catch (InterruptedException ie) {
        // An interrupt ends the wait early and returns whatever has been found so far, possibly
        // null.
        log.debug("InterruptedException:" + ie.getMessage(), ie);
      }
      return foundBytes;
    }

    public synchronized void objectFound(byte[] pattern) {
      // keep a copy of the first match: the search window goes on shifting
      if (!done && pattern != null)
        foundBytes = pattern.clone();
      done = true;
      notifyAll();
    }

  }

  public int available() throws IOException {
    return source.available();
  }

}
