/*
 * Tests the static Log facade and its formatters and handlers. Output from the default log is
 * captured by swapping System.err, then checked for line layout and level filtering. Level, log
 * file, refused arguments and singleton class errors are checked without output. LogFileHandler is
 * checked against each formatter's own output, the formatters are run on several threads against a
 * reference timestamp, and the HTML formatter is checked for escaping.
 */
package org.synorel.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.synorel.util.lang.ThreadContext;
import org.synorel.util.logging.Log.LogLevel;
import org.synorel.util.logging.j14.formatter.BasicFormatter;
import org.synorel.util.logging.j14.handler.LogFileHandler;

public class LogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeLog() {
        // Log holds JVM-wide state, so closing it after each test keeps a level or stream set in
        // one test from reaching the next.
        Log.close();
    }

    /** Runs the calls with a fresh default Log writing to a captured standard error. */
    private String captureStdErr(Runnable calls) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing before the stream swap, and again before restoring it, makes the log used by the
        // calls the one created while System.err points at the buffer.
        Log.close();
        System.setErr(new PrintStream(out, true));
        try {
            calls.run();
        }
        finally {
            Log.close();
            System.setErr(err);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void defaultLogWritesFormattedLinesToStdErrFilteredByLevel() {
        String out = captureStdErr(() -> {
            Log.info("first info");
            // The default level hides debug; after the switch to DEBUG, trace is still below the
            // threshold.
            Log.debug("hidden debug");
            Log.setLogLevel(LogLevel.DEBUG);
            Log.debug("shown debug");
            Log.logAt(LogLevel.TRACE, "hidden trace");
            Log.severe("with cause", new IllegalStateException("cause"));
        });
        // The first line must be a timestamp, two spaces, the thread name, two spaces, the calling
        // lambda method, two spaces and the message, then a line break. (?s) lets the trailing .*
        // span the later lines.
        assertTrue(out, out.matches("(?s)\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}  main  "
                + "org\\.synorel\\.util\\.logging\\.LogTest\\.lambda\\$\\S*  first info\\R.*"));
        assertTrue(out.contains("shown debug"));
        assertTrue(out.contains("java.lang.IllegalStateException: cause"));
        assertFalse(out.contains("hidden"));
    }

    @Test
    public void levelAndLogFileOfTheDefaultLog() {
        assertEquals(Log.DEFAULT_LOG_LEVEL, Log.getLogLevel());
        Log.setLogLevel(LogLevel.WARNING);
        assertEquals(LogLevel.WARNING, Log.getLogLevel());
        try {
            // Logging to standard error has no file, so asking for one must throw.
            Log.getCurrentLogFile();
            fail("logging to standard error has no file");
        }
        catch (NotLoggingToFileException expected) {
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void logAtRefusesALevelThatIsNoEventLevel() {
        // ALL must be refused as the level of a single message.
        Log.logAt(LogLevel.ALL, "x");
    }

    @Test(expected = RuntimeException.class)
    public void unknownSingletonClassIsRefused() {
        // A class name that cannot be loaded must raise a RuntimeException.
        Log.setSingletonClassname("org.synorel.util.logging.NoSuchLog");
    }

    @Test
    public void logFileHandlerWritesRecordsAsTheFormatterFormatsThem() throws Exception {
        // LogFormatter prints this log.label context value where BasicFormatter prints the thread
        // name.
        ThreadContext.set("log.label", "worker-1");
        Formatter[] formatters = {new LogFormatter(), new BasicFormatter()};
        for (int i = 0; i < formatters.length; i++) {
            File file = new File(tmp.getRoot(), "log" + i + ".txt");
            LogFileHandler handler = new LogFileHandler(file.getPath(), formatters[i], false);
            LogRecord record = new LogRecord(Level.INFO, "caf\u00e9 ready");
            handler.publish(record);
            handler.close();
            // Decoding as UTF-8 and comparing with the formatter's own output shows the handler
            // writes the accented letter in UTF-8 and adds nothing else.
            String written = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            assertEquals(formatters[i].format(record), written);
            assertTrue(written, written.contains(i == 0 ? " worker-1 : caf\u00e9 ready" : "  main  caf\u00e9 ready"));
        }
        ThreadContext.remove("log.label");
    }

    @Test
    public void formattersOnSeveralThreadsKeepTheirTimestamps() throws Exception {
        // SimpleDateFormat is not thread-safe, so the shared reference formatter is only used
        // inside a synchronized block.
        final java.text.SimpleDateFormat expected = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        final java.util.concurrent.atomic.AtomicInteger wrong = new java.util.concurrent.atomic.AtomicInteger();
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            // Two threads use each formatter class, each on a separate instance, so any
            // date-format state the class shares across instances is hit concurrently.
            final Formatter formatter = t % 2 == 0 ? new LogFormatter() : new BasicFormatter();
            final long start = t * 400000000000L;
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 5000; i++) {
                    LogRecord record = new LogRecord(Level.INFO, "x");
                    // Each step adds one millisecond short of a day, so the date, time and
                    // millisecond fields all change between records. Starts 400000000000 ms apart
                    // keep the threads' times distinct.
                    record.setMillis(start + i * 86399999L);
                    String stamp;
                    synchronized (expected) {
                        stamp = expected.format(new java.util.Date(record.getMillis()));
                    }
                    // Any output that does not begin with the reference stamp counts as a failure,
                    // and the count must end at zero.
                    if (!formatter.format(record).startsWith(stamp)) {
                        wrong.incrementAndGet();
                    }
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals(0, wrong.get());
    }

    @Test
    public void htmlFormatterShowsMarkupAsText() {
        CustomHtmlFormatter html = new CustomHtmlFormatter();
        // Angle brackets in both the first and the second argument are escaped as entities.
        assertEquals("<tr><td><font face='arial,helvetica,sans-serif'><u>&lt;b&gt;</u></font></td><td>a &lt; b</td></tr>",
                html.format("<b>", "a < b"));
        // The title passed to getHead is escaped the same way.
        assertTrue(html.getHead("<script>").contains("<title>&lt;script&gt;</title>"));
    }
}
