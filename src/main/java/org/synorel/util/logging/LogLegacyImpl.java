package org.synorel.util.logging;

import java.io.File;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.synorel.util.logging.j14.formatter.BasicFormatter;
import org.synorel.util.logging.j14.handler.StdErrHandler;

/**
 * The default {@link Log} implementation: a java.util.logging logger that
 * writes to standard error through a {@link StdErrHandler} with a
 * {@link BasicFormatter} that reports the caller of the <code>Log</code> methods.
 */
public class LogLegacyImpl extends Log {

    /**
     * The JDK logger that events are written to.
     */
    private final Logger logger = Logger.getLogger(Log.class.getName());

    /**
     * The standard error handler; created by {@link #initialize()}.
     */
    private Handler handler;

    /**
     * Current logging level.
     */
    private LogLevel logLevel = DEFAULT_LOG_LEVEL;

    public LogLegacyImpl() {
        super();
    }

    @Override
    protected void initialize() {
        handler = new StdErrHandler(new BasicFormatter(BasicFormatter.FormatInfo.PACKAGE_CLASS_METHOD));
        logger.setUseParentHandlers(false);
        logger.addHandler(handler);
        implSetLogLevel(logLevel);
    }

    @Override
    protected void implClose() {
        if (handler != null) {
            logger.removeHandler(handler);
            handler.close();
        }
    }

    @Override
    protected void implSetLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        Level level = toJdkLevel(logLevel);
        logger.setLevel(level);
        if (handler != null) {
            handler.setLevel(level);
        }
    }

    @Override
    protected LogLevel implGetLogLevel() {
        return logLevel;
    }

    /**
     * Maps a <code>LogLevel</code> to a JDK level; DEBUG and TRACE map below INFO.
     */
    private static Level toJdkLevel(LogLevel logLevel) {
        if (LogLevel.OFF == logLevel) return Level.OFF;
        if (LogLevel.SEVERE == logLevel) return Level.SEVERE;
        if (LogLevel.WARNING == logLevel) return Level.WARNING;
        if (LogLevel.INFO == logLevel) return Level.INFO;
        if (LogLevel.DEBUG == logLevel) return Level.FINE;
        if (LogLevel.TRACE == logLevel) return Level.FINEST;
        return Level.ALL;
    }

    private void log(LogLevel eventLevel, String msg, Throwable t) {
        if (eventLevel.getValue() >= logLevel.getValue()) {
            logger.log(toJdkLevel(eventLevel), msg, t);
        }
    }

    @Override
    protected void implSevere(String msg) {
        log(LogLevel.SEVERE, msg, null);
    }

    @Override
    protected void implSevere(String msg, Throwable t) {
        log(LogLevel.SEVERE, msg, t);
    }

    @Override
    protected void implWarning(String msg) {
        log(LogLevel.WARNING, msg, null);
    }

    @Override
    protected void implWarning(String msg, Throwable t) {
        log(LogLevel.WARNING, msg, t);
    }

    @Override
    protected void implInfo(String msg) {
        log(LogLevel.INFO, msg, null);
    }

    @Override
    protected void implInfo(String msg, Throwable t) {
        log(LogLevel.INFO, msg, t);
    }

    @Override
    protected void implDebug(String msg) {
        log(LogLevel.DEBUG, msg, null);
    }

    @Override
    protected void implDebug(String msg, Throwable t) {
        log(LogLevel.DEBUG, msg, t);
    }

    @Override
    protected void implTrace(String msg) {
        log(LogLevel.TRACE, msg, null);
    }

    @Override
    protected void implTrace(String msg, Throwable t) {
        log(LogLevel.TRACE, msg, t);
    }

    @Override
    protected File implGetCurrentLogFile() throws NotLoggingToFileException {
        throw new NotLoggingToFileException("Logging goes to standard error only.");
    }

}
