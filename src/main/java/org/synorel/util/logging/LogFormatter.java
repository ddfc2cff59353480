package org.synorel.util.logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.synorel.util.classutil.StackTraceUtil;
import org.synorel.util.lang.ThreadContext;

/**
 * Format a log LogRecord, including a thread label if one is set in the
 * {@link ThreadContext}, or else the thread name.  LogFormatter instances should
 * be attached to a java.util.logging.Handler (via {@code java.util.logging.Handler.setFormatter(Formatter)}).
 */
public class LogFormatter extends SimpleFormatter {
    /**
     * SimpleDateFormat is not thread-safe and this one is shared by all instances. Format is
     * synchronized only per instance, so each use also locks the formatter itself.
     */
    final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

    private static final String lineSeparator = System.getProperty("line.separator", "\n");

    /**
     * Format a log record.
     *
     * @param record The JDK 1.4 <code>java.util.logging.LogRecord</code> to format.
     * @return A formmatted logging event.
     */
    @Override
    public synchronized String format(final LogRecord record) {
        final StringBuffer buffer = new StringBuffer(256);

        // Event time.
        final java.util.Date d = new java.util.Date(record.getMillis());
        synchronized (dateFormat) {
            buffer.append(dateFormat.format(d));
        }
        buffer.append(" ");

        // Thread label, or thread name.
        String threadLabel = (String) ThreadContext.get("log.label");
        // The "log.label" entry from ThreadContext takes precedence over the thread name. A value
        // in that entry that is not a String would fail the cast above.
        if (threadLabel == null) threadLabel = Thread.currentThread().getName();
        buffer.append(threadLabel);
        buffer.append(" : ");

        // Message.
        buffer.append(formatMessage(record));
        // The line separator is read once at class load, with "\n" when the property is unset.
        buffer.append(lineSeparator);

        // Stack trace, if applicable.
        final Throwable t = record.getThrown();
        if (t != null) {
            buffer.append(StackTraceUtil.getStackTrace(t));
            buffer.append(lineSeparator);
        }

        return buffer.toString();
    }
}
