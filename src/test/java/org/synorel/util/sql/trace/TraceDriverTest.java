/*
 * Drives TraceDriver, which takes URLs of the form "ets.trace:<driver class>;<real url>" and
 * passes the calls on to that real driver, logging them. A Logback ListAppender collects the
 * logged lines so the tests can check them. Before each test the driver class is loaded, the trace
 * level is raised to data and the appender is attached. After each test the appender is detached
 * and the level set back to info. The database URL comes from TEST_DB_URL, with a local PostgreSQL
 * default.
 */
package org.synorel.util.sql.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.synorel.util.db.DBConnectionTrans;
import org.synorel.util.db.DBConnectionTransFactory;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

public class TraceDriverTest {

    private static final String URL = System.getenv().getOrDefault("TEST_DB_URL",
            "jdbc:postgresql://localhost:5432/postgres?user=postgres");

    /**
     * The cast requires Logback behind SLF4J; attaching to TraceDriver's own logger collects only
     * its messages.
     */
    private final Logger logger = (Logger) LoggerFactory.getLogger(TraceDriver.class);
    private final ListAppender<ILoggingEvent> events = new ListAppender<>();

    @Before
    public void loadDriver() throws Exception {
        // Loading the class by name runs its static initialiser, the usual JDBC way for a driver
        // to register with DriverManager.
        Class.forName("org.synorel.util.sql.trace.TraceDriver");
        TraceDriver.setTraceLevel(TraceDriver.TRACE_LEVEL_DATA);
        events.start();
        logger.addAppender(events);
    }

    @After
    public void detach() {
        logger.detachAppender(events);
        TraceDriver.setTraceLevel(TraceDriver.TRACE_LEVEL_INFO);
    }

    private List<String> traced() {
        // Formatted messages have their arguments filled in, so substring checks see the SQL text
        // and timings.
        return events.list.stream().map(ILoggingEvent::getFormattedMessage).collect(Collectors.toList());
    }

    @Test
    public void tracesEveryCallOfTheRealDriver() throws SQLException {
        // The part before the semicolon names the real driver class, and the rest is the URL
        // handed to it.
        DBConnectionTrans trans = DBConnectionTransFactory.create("ets.trace:org.postgresql.Driver;" + URL);
        trans.executeUpdate("create temporary table trace_t (id integer, name varchar(10))");
        // A single prepared insert with four parameters adds two rows, so the update count is 2.
        assertEquals(2, trans.executePreparedUpdate("insert into trace_t values (?, ?), (?, ?)", new Object[] {1, "one", 2, "two"}));
        // Row 1 is the only row of the count query, and column 1 holds the count.
        assertEquals(2, trans.executeQuery("select count(*) from trace_t").getRowAt(1).getInt(1));
        assertEquals("two", trans.executePreparedQuery("select name from trace_t where id = ?", new Object[] {2}).getRowAt(1).getString(1));
        trans.commit();
        trans.close();

        List<String> lines = traced();
        // Each fragment must match one traced call: the connect, the plain query with its elapsed
        // time, the prepared statement's SQL and the end of commit; no line may carry a warning.
        assertTrue(lines.stream().anyMatch(l -> l.contains("TraceDriver.connect(url=ets.trace:org.postgresql.Driver;")));
        assertTrue(lines.stream().anyMatch(l -> l.contains(":select count(*) from trace_t:elapsed time=")));
        assertTrue(lines.stream().anyMatch(l -> l.contains(".prepareStatement():select name from trace_t where id = ?:elapsed time=")));
        assertTrue(lines.stream().anyMatch(l -> l.contains(".commit():end")));
        assertTrue(lines.stream().noneMatch(l -> l.contains("Warning")));
    }

    @Test
    public void aBadRealDriverClassIsNamedInTheError() {
        try {
            // The named driver class does not exist, so connecting must fail with an SQLException
            // that names it.
            DriverManager.getConnection("ets.trace:org.example.NoSuchDriver;" + URL);
            fail("no such driver");
        }
        catch (SQLException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("org.example.NoSuchDriver"));
        }
    }

    @Test
    public void otherUrlsAreLeftToTheirDrivers() throws SQLException {
        // A URL without the trace prefix yields null, the JDBC convention that lets DriverManager
        // try other drivers.
        assertNull(new TraceDriver().connect("jdbc:h2", new java.util.Properties()));
    }

    @Test
    public void propertyInfoComesFromTheRealDriver() throws SQLException {
        // A non-empty array shows the property info came from the PostgreSQL driver named in the
        // URL.
        assertTrue(new TraceDriver().getPropertyInfo("ets.trace:org.postgresql.Driver;" + URL, new java.util.Properties()).length > 0);
    }
}
