package org.synorel.util.logging.logback;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;

import java.io.File;

import org.synorel.util.logging.Log;
import org.slf4j.LoggerFactory;

/**
 * This class encapsulates information on how to create the appropriate logback
 * appenders for various situations.
 */
public class LogbackHelper {

  /**
   * Creates the logback appender.
   * 
   * @param logFilePath
   *          full physical path of logfile
   * 
   * @return Logback RollingFileAppender
   */
  public static synchronized RollingFileAppender<ILoggingEvent> createLogbackRollingAppender(final String logFilePath) {
    // Assumes SLF4J is bound to logback. With another binding this cast throws ClassCastException.
    final LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();

    final RollingFileAppender<ILoggingEvent> rfAppender = new RollingFileAppender<ILoggingEvent>();

    rfAppender.setContext(loggerContext);
    rfAppender.setFile(logFilePath);

    final FixedWindowRollingPolicy rollingPolicy = new FixedWindowRollingPolicy();
    rollingPolicy.setContext(loggerContext);

    // passing our parent, this path and ending
    rollingPolicy.setParent(rfAppender);
    // A trailing ".log" is dropped before the index is added, e.g. "app.log" rolls to "app.1.log"
    // … "app.12.log", while "app.txt" rolls to "app.txt.1.log".
    rollingPolicy.setFileNamePattern((logFilePath.endsWith(".log") ? logFilePath.substring(0, logFilePath.length() - 4) : logFilePath) + ".%i.log");
    // At most 12 rolled files are kept. On rollover the file at the highest index is deleted.
    rollingPolicy.setMaxIndex(12);
    // The pattern, index and parent must be set before start, which reads them.
    rollingPolicy.start();

    final SizeBasedTriggeringPolicy<ILoggingEvent> triggeringPolicy = new SizeBasedTriggeringPolicy<ILoggingEvent>();
    // The active file rolls once it grows past 20MB.
    triggeringPolicy.setMaxFileSize("20MB");
    triggeringPolicy.start();

    final PatternLayoutEncoder encoder = new PatternLayoutEncoder();
    encoder.setContext(loggerContext);
    // %-75(...) pads date, level, logger and thread to 75 characters so the messages line up in
    // one column.
    encoder.setPattern("%-75(%d{yyyy-MM-dd HH:mm:ss.SSS} |-%-5level in %logger{35}[%thread]) - %marker %msg%n");
    encoder.start();

    rfAppender.setEncoder(encoder);
    rfAppender.setRollingPolicy(rollingPolicy);
    rfAppender.setTriggeringPolicy(triggeringPolicy);

    // Starting the appender opens logFilePath. Encoder and policies must be attached before this.
    rfAppender.start();
    return rfAppender;
  }

  /**
   * Creates a rolling logback appender for the given log file and attaches it
   * to the named logger with the desired level.
   * 
   * @param logFilePath
   *          full path of the log file the application writes
   * @param logPackage
   *          the name of the logger to attach the appender to.
   * @param loglevel
   *          the desired log level for this package.
   */
  public static synchronized void createAppenderForLoggerWithLevel(final String logFilePath, final String logPackage, final Log.LogLevel loglevel) {
    // A null path does nothing: no appender is created and the logger level is left as it was.
    if (logFilePath != null) {
      final RollingFileAppender<ILoggingEvent> rollingFileAppender = createLogbackRollingAppender(logFilePath);
      /*
       * If the log file already has size > 0, call rollover to force a new
       * log file to be started for this session's output.
       */
      final File logFile = new File(logFilePath);
      // The appender is already started, so rollover moves the old content to index 1 and begins a
      // fresh file. A missing file has length 0 and is not rolled.
      if (logFile.length() > 0) {
        rollingFileAppender.rollover();
      }
      final LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
      final Logger logbackLogger = loggerContext.getLogger(logPackage);
      // Additivity stays on, so events also reach the appenders of parent loggers such as root.
      logbackLogger.setAdditive(true);
      // effective level set to an ETS log level
      logbackLogger.setLevel(convertEtsLogLevelToLogback(loglevel));
      logbackLogger.addAppender(rollingFileAppender);
    }
  }

  /**
   * A null or unmatched logback level maps to ALL.
   */
  public static Log.LogLevel convertLogbackLevelToEts(final Level logbackLevel) {
    Log.LogLevel etsLevel;
    if (Level.OFF.equals(logbackLevel))
      etsLevel = Log.LogLevel.OFF;
    else if (Level.ERROR.equals(logbackLevel))
      etsLevel = Log.LogLevel.SEVERE;
    else if (Level.WARN.equals(logbackLevel))
      etsLevel = Log.LogLevel.WARNING;
    else if (Level.INFO.equals(logbackLevel))
      etsLevel = Log.LogLevel.INFO;
    else if (Level.DEBUG.equals(logbackLevel))
      etsLevel = Log.LogLevel.DEBUG;
    else if (Level.TRACE.equals(logbackLevel))
      etsLevel = Log.LogLevel.TRACE;
    else if (Level.ALL.equals(logbackLevel))
      etsLevel = Log.LogLevel.ALL;
    else
      etsLevel = Log.LogLevel.ALL;
    return etsLevel;
  }

  /**
   * Inverse of convertLogbackLevelToEts. A null or unmatched level yields ALL, which lets every
   * message through.
   */
  public static Level convertEtsLogLevelToLogback(final Log.LogLevel loglevel) {
    Level logbackLevel;
    if (Log.LogLevel.OFF.equals(loglevel))
      logbackLevel = Level.OFF;
    else if (Log.LogLevel.SEVERE.equals(loglevel))
      logbackLevel = Level.ERROR;
    else if (Log.LogLevel.WARNING.equals(loglevel))
      logbackLevel = Level.WARN;
    else if (Log.LogLevel.INFO.equals(loglevel))
      logbackLevel = Level.INFO;
    else if (Log.LogLevel.DEBUG.equals(loglevel))
      logbackLevel = Level.DEBUG;
    else if (Log.LogLevel.TRACE.equals(loglevel))
      logbackLevel = Level.TRACE;
    else if (Log.LogLevel.ALL.equals(loglevel))
      logbackLevel = Level.ALL;
    else
      logbackLevel = Level.ALL;
    return logbackLevel;
  }

  /**
   * This function converts a String such as "INFO" into the logback level for
   * info.
   * 
   * @param level
   *          the level name, case insensitive
   * @return the matching logback level, or INFO if the name is not known
   */
  public static Level convertLogbackStringToLevel(final String level) {
    Level logbackLevel;
    // A null name throws NullPointerException. Unknown names fall back to INFO, not ALL as in the
    // other converters.
    if (level.equalsIgnoreCase("OFF"))
      logbackLevel = Level.OFF;
    else if (level.equalsIgnoreCase("ERROR"))
      logbackLevel = Level.ERROR;
    else if (level.equalsIgnoreCase("WARN"))
      logbackLevel = Level.WARN;
    else if (level.equalsIgnoreCase("INFO"))
      logbackLevel = Level.INFO;
    else if (level.equalsIgnoreCase("DEBUG"))
      logbackLevel = Level.DEBUG;
    else if (level.equalsIgnoreCase("TRACE"))
      logbackLevel = Level.TRACE;
    else if (level.equalsIgnoreCase("ALL"))
      logbackLevel = Level.ALL;
    else
      logbackLevel = Level.INFO;
    return logbackLevel;
  }
}
