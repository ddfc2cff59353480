package org.synorel.util.logging.j14.handler;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;

/**
 * A standard log file handler.
 * 
 * This class extends the {@link FileHandler} class in the JDK, applying the
 * given formatter and writing the log file in UTF-8.
 */
public class LogFileHandler extends FileHandler {

  /**
   * Charset name that every constructor passes to setEncoding. It must be a name the JVM supports,
   * or setEncoding throws.
   */
  public static final String ENCODING = "UTF-8";

  /**
   * Constructs a new file handler that defaults to appending to the log file.
   * 
   * Note: The log file is assumed to be UTF-8 encoded.
   * 
   * @param pattern
   *          The filename of the log file to create or append to.
   * 
   * @param formatter
   *          The logging formatter to use.
   * 
   * @throws IOException
   *           Thrown if specified log file can not be written to.
   */
  public LogFileHandler (String pattern, Formatter formatter) throws IOException {

    // Delegates with append set to true, so an existing log file keeps its content.
    this(pattern, formatter, true);
  }

  /**
   * Constructs a new file handler.
   * 
   * Note: The log file is assumed to be UTF-8 encoded.
   * 
   * @param pattern
   *          The filename of the log file to create or append to.
   * 
   * @param formatter
   *          The logging formatter to use.
   * 
   * @param append
   *          Is this file handler append to existing log file?
   * 
   * @throws IOException
   *           Thrown if specified log file can not be written to.
   */
  public LogFileHandler (String pattern, Formatter formatter, boolean append) throws IOException {

    // FileHandler opens the file here. An unwritable path fails before the formatter or encoding
    // is applied.
    super(pattern, append);

    setFormatter(formatter);

    // Set the encoding of the log file.
    setEncoding(ENCODING);
  }

  /**
   * Constructs a new file handler.
   * 
   * Note: The log file is assumed to be UTF-8 encoded.
   * 
   * @param pattern
   *          The filename of the log file to create or append to.
   * 
   * @param formatter
   *          The logging formatter to use.
   * 
   * @param limit
   *          The maximum number of bytes to write to one file.
   * 
   * @param count
   *          The number of files to use.
   * 
   * @param append
   *          Is this file handler append to existing log file?
   * 
   * @throws IOException
   *           Thrown if specified log file can not be written to.
   */
  public LogFileHandler (String pattern, Formatter formatter, int limit, int count, boolean append) throws IOException {

    // limit is the byte size of one file and count the number of files in the rotation.
    // FileHandler rejects a negative limit or a count below 1.
    super(pattern, limit, count, append);

    setFormatter(formatter);

    // Set the encoding of the log file.
    setEncoding(ENCODING);
  }

}
