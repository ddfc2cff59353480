/*
 * A JDBC driver that registers itself with DriverManager when its class loads. It accepts URLs
 * starting with "ets.trace:", loads the real driver class named in the URL and wraps that driver's
 * connections in TraceConnection. It also holds the tracing state the wrappers share: a level
 * filter, a running total of timed milliseconds, and one Hashtable that holds both per-thread
 * start times and per-query timers. Trace lines go to slf4j at error level whatever their trace
 * level, each prefixed by the running total and the thread name.
 */
package org.synorel.util.sql.trace;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Hashtable;
import java.util.Properties;

import org.synorel.util.classutil.StackTraceUtil;
import org.synorel.util.str.StringHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TraceDriver
    implements Driver {
    private static final Logger logger = LoggerFactory.getLogger(
        TraceDriver.class);

    private static TraceDriver instance;
    private static long totalTimerMillis;
    public static final int TRACE_LEVEL_ERROR = 0;
    public static final int TRACE_LEVEL_WARNING = 1;
    public static final int TRACE_LEVEL_INFO = 2;
    public static final int TRACE_LEVEL_DATA = 3;
    private static boolean enabled;
    private static int traceLevel;
    /**
     * Keys are either Thread objects, mapped to a Long start time, or Long query ids, mapped to a
     * QueryTimer; the two key types never collide.
     */
    private static Hashtable timers;
    private static long queryCounter;
    static {
        enabled = true;
        traceLevel = TRACE_LEVEL_INFO;
        timers = new Hashtable();
        try {
            System.err.println("loading trace driver");
            instance = new TraceDriver();
            System.err.println("registering trace driver");
            DriverManager.registerDriver(instance);
            System.err.println("loading other drivers");
            // Each system property with the prefix below names a driver class, and loading that
            // class runs its static initializer. A missing class is logged at error level without
            // stopping the loop.
            Object[] keys = System.getProperties().keySet().toArray(new String[0]);
            for(int i = 0; i < keys.length; i++) {
                if(((String)keys[i]).startsWith("org.synorel.util.sql.trace.driver.")) {
                    String driver = System.getProperty((String)keys[i]);
                    try {
                        System.err.println("loading driver : " + driver);
                        Class.forName(driver);
                    } catch(ClassNotFoundException ex1) {
                        trace(TRACE_LEVEL_ERROR, "Failed to load driver:" + driver);
                    }
                }
            }
            try {
                // Reads the level from "org.synorel.util.sql.trace.level", defaulting to 2 (INFO).
                // A non-numeric value is reported, and the level stays at the INFO set above.
                setTraceLevel(Integer.parseInt(System.getProperty(
                    "org.synorel.util.sql.trace.level",
                    String.valueOf(TRACE_LEVEL_INFO))));
            } catch(NumberFormatException ex2) {
                System.err.println("bad trace level:" +
                                   System.getProperty(
                                       "org.synorel.util.sql.trace.level"));
            }
            System.err.println("done initializing trace driver");
        } catch(SQLException exception) {
            System.err.println(exception.toString());
        }
    }


    private Driver loadDriver(String driverName) throws SQLException {
        Driver driver = null;
        try {
            // Each call builds a new driver by reflection. Any failure, including a missing class
            // or a class that is not a Driver, becomes an SQLException naming the class.
            driver = (Driver)Class.forName(driverName).newInstance();
            System.out.println("TraceDriver.getDriver():driver=" +
                               driver.getClass().getName());
        } catch(Exception e) {
            throw new SQLException("Cannot load class:" + driverName + ":" +
                                   e);
        }
        return driver;
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if(!acceptsURL(url)) {
            // Returning null for a URL it does not accept follows the JDBC Driver contract and
            // lets DriverManager try other drivers.
            return null;
        }
        trace("TraceDriver.connect(url=" + url + ",user=" +
              info.getProperty("user") + "):start");
        // The text after "ets.trace:" is passed to StringHelper with ";". The first part is loaded
        // as the driver class and the second part goes to that driver as its URL, as in
        // "ets.trace:a.b.RealDriver;jdbc:real:db".
        String driverClassName = getDriverClassName(url);
        String urlSuffix = getDriverSuffix(url);
        Driver driver = loadDriver(driverClassName);
        TraceConnection connection = new TraceConnection(driver.connect(urlSuffix, info));
        trace("TraceDriver.connect(url=" + url + ",user=" +
              info.getProperty("user") + "):end");
        return connection;
    }

    @Override
    public boolean acceptsURL(String url) throws SQLException {
        if(url.startsWith("ets.trace:")) {
            trace("TraceDriver.acceptUrl():url=" + url);
            return true;
        } else {
            return false;
        }
    }

    private String getDriverClassName(String url) {
        return StringHelper.getFirstPart(url.substring("ets.trace:".length()), ";");
    }

    private String getDriverSuffix(String url) {
        return StringHelper.getSecondPart(url.substring("ets.trace:".length()), ";");
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws
        SQLException {
        trace("TraceDriver.getPropertyInfo(url=" + url + ",user=" +
              info.getProperty("user") + ")");
        Driver driver = loadDriver(getDriverClassName(url));
        return driver.getPropertyInfo(getDriverSuffix(url), info);
    }

    @Override
    public int getMajorVersion() {
        trace("TraceDriver.getMajorVersion()");
        return 1;
    }

    @Override
    public int getMinorVersion() {
        trace("TraceDriver.getMinorVersion()");
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        trace("TraceDriver.jdbcCompliant()");
        return false;
    }


    /* -------------------------Non Driver methods-------------------------- */
    public static void setTraceLevel(int level) {
        TraceDriver.traceLevel = level;
        trace(TRACE_LEVEL_INFO, "SQL Trace level set to " + level);

    }
    public static void trace(String message) {
        // Plain messages use DATA (3), so at the default level of INFO (2) they are dropped;
        // setting the level to 3 shows them.
        trace(TRACE_LEVEL_DATA, message);
    }
    public static void trace(int level, String message) {
        // Lower numbers are more severe, and a message passes when its level is at or below
        // traceLevel; for example, ERROR (0) passes at any level of 0 or higher.
        if(enabled && level <= traceLevel) {
        	logger.error("{}:{}:{}", new Object[]{totalTimerMillis, Thread.currentThread().getName(), message});
        }
    }

    public static void startTimer() {
        Thread thread = Thread.currentThread();
        // A second start on the same thread without a stop logs a warning and keeps the first
        // start time, so the next stop measures from the earlier start.
        if(timers.containsKey(thread)) {
            trace("Warning:Starting TraceDriver timer without stopping");
            trace(StackTraceUtil.getCurrentTraceStack());
        } else {
            Long timeMarker = new Long(System.currentTimeMillis());
            timers.put(thread, timeMarker);
        }
    }

    static class QueryTimer {
        private String sql;
        private long elapsedMillis;
        private long startMillis;
    }

    public static synchronized void stopTimer() {
        Thread thread = Thread.currentThread();
        if(!timers.containsKey(thread)) {
            trace("Warning:Stopping TraceDriver timer without starting");
            trace(StackTraceUtil.getCurrentTraceStack());
        } else {
            // Adds this thread's elapsed time to one total shared by all threads; a start at 1000
            // and a stop at 1250 adds 250 ms.
            totalTimerMillis += (System.currentTimeMillis() -
                                 ((Long)timers.get(thread)).longValue());
            timers.remove(thread);
        }
    }

    public static void startTimer(long queryId) {
        Long key = new Long(queryId);
        QueryTimer timer = (QueryTimer)timers.get(key);
        if(timer == null) {
            trace("Warning:Starting queryId " + queryId +
                  " without query timer");
            trace(StackTraceUtil.getCurrentTraceStack());
        } else if(timer.startMillis != 0) {
            trace("Warning:Starting queryId " + queryId +
                  " on a started timer");
            trace(StackTraceUtil.getCurrentTraceStack());
        } else {
            timer.startMillis = System.currentTimeMillis();
            timers.put(key, timer);
        }
        // The thread timer starts in every branch, so each startTimer(queryId) must be matched by
        // a stop on the same thread.
        startTimer();
    }

    public static void stopTimer(long queryId) {
        Long key = new Long(queryId);
        QueryTimer timer = (QueryTimer)timers.get(key);
        if(timer == null) {
            trace("Warning:Stopping queryId " + queryId +
                  " without query timer");
            trace(StackTraceUtil.getCurrentTraceStack());
        } else {
            // Elapsed time adds up across start/stop pairs, so two 40 ms runs give 80. Resetting
            // startMillis to 0 lets the timer start again.
            timer.elapsedMillis += (System.currentTimeMillis() - timer.
                                    startMillis);
            timer.startMillis = 0;
        }
        stopTimer();
    }

    public static void queryClose(long queryId) {
        Long key = new Long(queryId);
        // Removing the timer means any later start or stop with this id only logs a warning.
        QueryTimer timer = (QueryTimer)timers.remove(key);
        if(timer == null) {
            trace("Warning:closing query timer without query:queryId=" +
                  queryId);
            trace(StackTraceUtil.getCurrentTraceStack());
        } else {
            trace("" + timer.sql + ":elapsed time=" + timer.elapsedMillis);
        }
    }

    /**
     * Synchronized so that the increment and the key it produces are taken together; ids start at
     * 1. The id must later be passed to queryClose, or its timer stays in the table.
     */
    public static synchronized long queryCreate(String sql) {
        QueryTimer timer = new QueryTimer();
        timer.sql = sql;
        queryCounter++;
        Long key = new Long(queryCounter);
        timers.put(key, timer);
        trace("Query id " + key + " created.");
        return key.longValue();
    }

	@Override
	public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("Unsupported logging implementation.");
	}
}
