/*
 * Checks that LogbackHelper's appender moves existing log content aside before writing, and
 * attaches to the named logger filtered at the given level.
 */
package org.synorel.util.logging.logback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.slf4j.LoggerFactory;
import org.synorel.util.logging.Log;

public class LogbackHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void appenderRollsANonEmptyFileAndLogsTheLoggersLevel() throws Exception {
        File log = new File(tmp.getRoot(), "app.log");
        // The log file is non-empty before the appender is created.
        Files.write(log.toPath(), "old run\n".getBytes());
        LogbackHelper.createAppenderForLoggerWithLevel(log.getPath(), "helper.test", Log.LogLevel.WARNING);
        LoggerFactory.getLogger("helper.test").info("not at this level");
        LoggerFactory.getLogger("helper.test").warn("new run");

        // The old content moves to app.1.log, with the number placed before the extension.
        assertEquals("old run\n", new String(Files.readAllBytes(new File(tmp.getRoot(), "app.1.log").toPath())));
        String active = new String(Files.readAllBytes(log.toPath()));
        assertTrue(active, active.contains("WARN  in helper.test") && active.endsWith("-  new run\n"));
        // Only the warning line reaches the active file; the level drops the info line.
        assertEquals(1, active.split("\n").length);
    }
}
