/*
 * Passes each written byte to a target stream after feeding it to search agents shared with
 * SearchableInputStream, so listeners fire as matching bytes are written. waitTillFound blocks
 * until writes from another thread produce a match or the timeout passes, and then drops its
 * agent.
 */
package org.synorel.util.stream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A searchable output stream wraps around a target stream and checks every byte
 * against a search pattern(s).
 * 
 * @see org.synorel.util.stream.SearchableInputStream
 */
public class SearchableOutputStream extends OutputStream {
  private OutputStream out;
  private SearchableInputStream input;
  private StreamPump pump;
  private boolean pending;
  private Vector searchAgents;

  public SearchableOutputStream(OutputStream out) throws IOException {
    this.out = out;
    searchAgents = new Vector();
  }

  /**
   * Release the internal stream so the bytes may flow, if it is still pending.
   */
  public void release() {
    if (pending) {
      pending = false;
      pump = new StreamPump(out, input);
    }
  }

  public void registerSearch(byte[] search, SearchableStreamListener l) {
    searchAgents.add(new SearchableInputStream.SearchAgent(search, l));
  }

  public byte[] waitTillFound(byte[] pattern) {
    return waitTillFound(pattern, Long.MAX_VALUE);
  }

  public byte[] waitTillFound(byte[] pattern, long timeout) {
    SearchableInputStream.WaitSearchListener listener = new SearchableInputStream.WaitSearchListener();
    SearchableInputStream.SearchAgent agent = new SearchableInputStream.SearchAgent(pattern, listener);
    searchAgents.add(agent);
    byte[] found = listener.await(timeout);
    searchAgents.remove(agent);
    return found;
  }

  public void write(int b) throws IOException {
    for (int x = 0; x < searchAgents.size(); x++) {
      SearchableInputStream.SearchAgent agent = (SearchableInputStream.SearchAgent) searchAgents.get(x);
      // Masking to the range 0 to 255 keeps a written byte from looking like the -1 end-of-stream
      // value, which would make agents report null.
      agent.feed(b & 0xFF);
    }
    // Agents see the byte before the target does, so a listener fires even if this write then
    // throws.
    out.write(b);
  }

  public void close() throws IOException {
    out.close();
  }

  public void flush() throws IOException {
    out.flush();
  }
}
