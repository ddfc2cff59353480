package org.synorel.util.logging.j14.handler;

import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;

/**
 * A console handler that writes UTF-8 encoded log output to standard error.
 */
public class StdErrHandler extends ConsoleHandler {

  /**
   * Constructs a new STDERR handler.
   * 
   * @param formatter
   *          The formatter to use.
   */
  public StdErrHandler (Formatter formatter) {

    setFormatter(formatter);

    // setEncoding declares IOException, so it is rethrown unchecked to keep the constructor free
    // of checked exceptions.
    try {
      setEncoding("UTF-8");
    }
    catch (IOException ioe) {
      throw new RuntimeException("Error creating StdErr handler", ioe);
    }
  }

}
