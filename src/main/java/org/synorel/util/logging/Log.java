package org.synorel.util.logging;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides the capability of logging messages
 * to a consistent location, and optionally via a file.
 * Various levels of logging impl classes can be used.
 * This class should be accessed via the static methods below,
 * such as Log.debug(), etc.
 * The default logging level is {@link #DEFAULT_LOG_LEVEL}.
 * To change the logging level use the setLogLevel() method.
 *
 */
public abstract class Log {

    private static final Logger LOG = LoggerFactory.getLogger(Log.class);

    // ----- Public constants -----
    /**
     * The name of the system property to use to obtain the logging impl.
     */
    public static final String LOG_IMPL_SYS_PROPERTY = "org.synorel.util.logging.impl";

    /**
     * Classname of the legacy logging impl, which is used as the
     * default when no singleton classname has been set.
     */
    public static final String LOG_LEGACY_IMPL = "org.synorel.util.logging.LogLegacyImpl";

    /**
     * Default value for the logging level.
     */
    public static final LogLevel DEFAULT_LOG_LEVEL = LogLevel.INFO;

    /**
     * Constant used as a base for building logging-level validation messages.
     */
    static final String MSG_INVALID_LOGLEVEL_PREFIX = "Invalid log level: ";

    // ----- Singleton management members -----
    /**
     * The classname of the singleton <code>Log</code> instance.
     */
    private static String _singletonClassname = null;

    /**
     * Internal state flag used to ensure internal safety of singleton creation.
     */
    private static boolean _isSafeToConstruct = false;

    /**
     * Singleton instance.
     */
    private static Log _ourInstance = null;

    // ----- Static classes -----
    /**
     * A logging-level class, offering consistent and overlapping
     * levels that can be used by all SubClasses of <code>Log</code>.
     */
    public static final class LogLevel {

        // ----- Level definitions -----

        private static final List levels = new ArrayList();

        /**
         * The levels list is declared above these constants on purpose: static initializers run in
         * textual order, and each constructor adds itself to that list. A higher value means more
         * severe; OFF and ALL take the int extremes so they sit above and below every other level.
         */
        public static final LogLevel OFF =     new LogLevel("OFF",     Integer.MAX_VALUE);
        public static final LogLevel SEVERE =  new LogLevel("SEVERE",  90);
        public static final LogLevel WARNING = new LogLevel("WARNING", 80);
        public static final LogLevel INFO =    new LogLevel("INFO",    70);
        public static final LogLevel DEBUG =   new LogLevel("DEBUG",   60);
        public static final LogLevel TRACE =   new LogLevel("TRACE",   50);
        /**
         * ALL_LEVELS is copied from levels right after this line, so a new level must be declared
         * above it to be included. The array keeps declaration order, OFF first and ALL last.
         */
        public static final LogLevel ALL =     new LogLevel("ALL",     Integer.MIN_VALUE);

        /**
         * List of all valid <code>LogLevel</code> values.
         */
        public static final LogLevel[] ALL_LEVELS = (LogLevel[]) levels.toArray(new LogLevel[] {});

        /**
         * "Pretty" name of the logging level.
         */
        private final String name;

        /**
         * Logging level value.
         */
        private final int value;

        /**
         * Constructor.
         *
         * @param  name Name of the logging level.
         * @param  value Logging level value.
         */
        private LogLevel(final String name, final int value) {
            super();
            this.name = name;
            this.value = value;
            // The constructor is private, so this runs only for the constants above, during class
            // initialization.
            levels.add(this);
        }

        /**
         * Obtain pretty-name of the logging level.
         *
         * @return The "pretty" name of the level.
         */
        public String getName() {
            return this.name;
        }

        /**
         * Obtain the "value" of the logging level.
         *
         * @return Value of the logging level.
         */
        public int getValue() {
            return this.value;
        }

        /**
         * For debugging.
         *
         * @return The name of the <code>LogLevel</code> and it's value.
         */
        @Override
        public String toString() {
            return "LogLevel Name: " + getName() + "; Value: " + getValue();
        }

        /**
         * Check this event-level to see if it has the specified name.
         *
         * @param  eventLevelName Name to check.  Matching is by case-insensitive compare.
         *
         * @return <code>true</code> if the name matches; <code>false</code> if the name
         * is <code>null</code> or does not match.
         */
        private boolean matchesName(final String eventLevelName) {
            // equalsIgnoreCase returns false for null, so a null name matches nothing and
            // parseName throws.
            return getName().equalsIgnoreCase(eventLevelName);
        }

        /**
         * Obtain a LogLevel by's it's associate/system-defined "pretty" name.
         *
         * @param eventLevelName Name of the level.
         * @return Matching LogLevel object associated with the name; never returns <code>null</code>.
         * @throws IllegalArgumentException If the level name is <code>null</code>, or is
         *                                  not associated with one of this class's levels.
         */
        public static LogLevel parseName(final String eventLevelName) {
            LogLevel logLevel;
            // Matching ignores case, so "debug" gives DEBUG. OFF and ALL are accepted here,
            // although logAt rejects them.
            if (OFF.matchesName(eventLevelName)) logLevel = OFF;
            else if (SEVERE.matchesName(eventLevelName)) logLevel = SEVERE;
            else if (WARNING.matchesName(eventLevelName)) logLevel = WARNING;
            else if (INFO.matchesName(eventLevelName)) logLevel = INFO;
            else if (DEBUG.matchesName(eventLevelName)) logLevel = DEBUG;
            else if (TRACE.matchesName(eventLevelName)) logLevel = TRACE;
            else if (ALL.matchesName(eventLevelName)) logLevel = ALL;
            else {
                throw new IllegalArgumentException("Invalid level name: " + eventLevelName);
            }
            return logLevel;
        }
    }

    // ----- Singleton management methods -----

    /**
     * Obtain the singleton instance of the <code>Log</code> class.
     *
     * @return Singleton instance, never <code>null</code>.
     *
     * @throws RuntimeException If the logging impl class could not be
     * loaded, or if an instance of it could not be constructed.
     */
    private static synchronized Log getInstance() {
        // The field is assigned before initialize runs. A logging call made from initialize on
        // this thread re-enters the lock and gets this instance instead of starting a second
        // creation.
        if (_ourInstance == null) {
            _ourInstance = createInstance();
            _ourInstance.initialize();
        }
        return _ourInstance;
    }

    /**
     * Constructor.
     * <p>
     * <strong>If SubClassing:</strong> SubClasses of the
     * <code>Log</code> class must be declared <code>public</code>
     * (if outside of the <code>org.synorel.util.logging</code> package),
     * and can only be constructed while the value of the
     * {@link #isSafeToConstruct()} method is <code>true</code>.
     * Otherwise, an exception will be thrown.</p>
     */
    protected Log() {
        // This succeeds only inside the window createInstance opens with setSafeToConstruct(true).
        // The finally clears the flag whether or not the check passes, so each window admits one
        // construction and a direct "new" from elsewhere fails.
        try {
            if (!isSafeToConstruct()) {
                throw new IllegalStateException("Invalid attempt to construct singleton.");
            }
        } finally {
            setSafeToConstruct(false);
        }
    }

    /**
     * Obtain the classname of the singleton <code>Log</code> instance.
     *
     * @return The classname; could be <code>null</code> if a singleton has not yet been returned
     * from this class's {@link #getInstance()} method.
     */
    public static synchronized String getSingletonClassname() {
        return _singletonClassname;
    }

    /**
     * Set the classname of the singleton <code>Log</code> instance
     * and construct the singleton immediately.
     *
     * @param  singletonClassname Name of the class to use for the singleton <code>Log</code>
     * instance.  This name must be the actual name of a class that is a subclass of
     * <code>Log</code>.
     * @throws IllegalArgumentException If <code>singletonClassname</code> is <code>null</code>.
     */
    public static synchronized void setSingletonClassname(final String singletonClassname) {
        // The public form always builds and initializes the new singleton before returning.
        setSingletonClassname(singletonClassname, true);
    }

    /**
     * Set the classname of the singleton <code>Log</code> instance.
     * <p>
     * Using this method closes the current singleton, and potentially
     * forces the immediate construction of a new <code>Log</code>
     * SubClass instance.
     * </p>
     *
     * @param  singletonClassname Name of the class to use for the singleton <code>Log</code>
     * instance.  This name must be the actual name of a class that is a subclass of
     * <code>Log</code>.
     *
     * @param initialize If <code>true</code> the singleton will be initialized immediately;
     * if <code>false</code> initialization will be deferred.  <strong>Note:</strong> Regardless
     * of whether initialization is immediate or deferred, the initialization process
     * will be executed on the calling thread.  This parameter is used only to allow the
     * singleton-creation logic (which <em>may</em> be implicitly executing in
     * <code>static initializers</code>) to decouple <em>initializers</em> of <code>static class
     * members</code> from their <em>constructors</em>.
     *
     * @throws IllegalArgumentException If <code>singletonClassname</code> is <code>null</code>.
     */
    private static void setSingletonClassname(final String singletonClassname, final boolean initialize) {
        // Null is rejected before resetSingleton, so a bad argument leaves the current singleton
        // open.
        if (singletonClassname == null) {
            throw new IllegalArgumentException("singletonClassname parameter must not be null.");
        }
        // resetSingleton also clears the classname, so it must run before the new name is stored,
        // not after.
        resetSingleton();
        _singletonClassname = singletonClassname;
        // createInstance passes false here. Calling getInstance from inside it would re-enter
        // createInstance while _ourInstance is still null.
        if (initialize) {
            getInstance();
        }
    }

    /**
     * Close all logging resources associated with the singleton <code>Log</code> instance.
     * This operation is not final, in that a new singleton is created for logging
     * events received after the <code>close()</code> call.
     */
    public static synchronized void close() {
        // resetSingleton clears the classname as well. The next logging call therefore builds the
        // legacy impl unless setSingletonClassname is called again.
        resetSingleton();
    }

    /**
     * Tell the singleton instance to cleanup.
     * The singleton instance and classname are removed.
     * 
     * <p><b>NOTE:</b> This is for unit testing.</p>
     */
    static synchronized void resetSingleton() {
        if (_ourInstance != null) {
            // The old instance releases its resources before the reference is dropped, and a later
            // call creates a fresh one.
            _ourInstance.implClose();
        }
        _singletonClassname = null;
        _ourInstance = null;
    }

    /**
     * Create an instance of the singleton logging class.  If no singleton
     * classname has been set, the legacy logging impl is used; the system
     * property is only reported in the debug log.
     *
     * @return An insance of the specified singleton class.  Never <code>null</code>.
     *
     * @throws IllegalStateException If a singleton instance already exists.
     * @throws RuntimeException If the logging impl class could not be loaded,
     * or if an instance of it could not be constructed.
     */
    private static synchronized Log createInstance() throws IllegalStateException {

        // The system property is only logged; its value never selects the class. With no classname
        // set, the legacy impl is always used.
        if (getSingletonClassname() == null) {
            // Report the system property.
            final String logImpl = System.getProperty(LOG_IMPL_SYS_PROPERTY);
            if (logImpl != null) {
                LOG.debug("'{}' = '{}'", LOG_IMPL_SYS_PROPERTY, logImpl);
            } else {
                LOG.debug("'{}' was not supplied", LOG_IMPL_SYS_PROPERTY);
            }

            // Use the legacy logging impl.
            setSingletonClassname(LOG_LEGACY_IMPL, false);
        }

        // If the singleton instance is non-null, we have a PROBLEM!
        if (_ourInstance != null) {
            throw new IllegalStateException("Singleton already exists: " + _ourInstance.toString());
        }

        // Now create the logging instance.
        final Class logClass;

        try {
            // Each reflective failure is rethrown as a RuntimeException carrying only the original
            // message.
            logClass = Class.forName(getSingletonClassname());
        } catch (final ClassNotFoundException e) {
            throw new RuntimeException("ClassNotFoundException: " + e.getMessage());
        }
        final Constructor constructor;
        try {
            // getConstructor finds only a public no-argument constructor. A subclass must
            // therefore be public and declare one public no-argument constructor.
            constructor = logClass.getConstructor();
        } catch (final NoSuchMethodException e) {
            throw new RuntimeException("NoSuchMethodException: " + e.getMessage());
        }

        Log logInstance = null;
        // Opens the one-shot window checked in Log(); that constructor closes it again in its
        // finally block.
        setSafeToConstruct(true);

        try {
            // An IllegalStateException thrown by Log() reaches here wrapped in an
            // InvocationTargetException.
            logInstance = (Log) constructor.newInstance();
        } catch (final InstantiationException e) {
            throw new RuntimeException("InstantiationException: " + e.getMessage());
        } catch (final IllegalAccessException e) {
            throw new RuntimeException("IllegalAccessException: " + e.getMessage());
        } catch (final IllegalArgumentException e) {
            throw new RuntimeException("IllegalArgumentException: " + e.getMessage());
        } catch (final InvocationTargetException e) {
            throw new RuntimeException("InvocationTargetException: " + e.getMessage());
        }

        // Set the default log level.
        logInstance.implSetLogLevel(DEFAULT_LOG_LEVEL);

        // The default level has been set before getInstance calls initialize, so initialize
        // already sees INFO.
        return logInstance;
    }

    /**
     * Determine if its safe to construct a new instance of a <code>Log</code>
     * subclass.
     *
     * @return <code>true</code> if it's safe to construct a new instance;
     * <code>false</code> otherwise.
     */
    private static synchronized boolean isSafeToConstruct() {
        // Synchronized on Log.class, the same monitor as getInstance and createInstance. It
        // re-enters from there without blocking.
        return _isSafeToConstruct;
    }

    /**
     * Set the state of this class's internal guard that determines whether or not
     * it's safe to construct a new instance of a <code>Log</code> subclass.
     *
     * @param isSafeToConstruct If <code>true</code> it's safe to construct
     * a new instance; if <code>false</code> it's not safe.
     */
    private static synchronized void setSafeToConstruct(final boolean isSafeToConstruct) {
        _isSafeToConstruct = isSafeToConstruct;
    }

    /**
     * Make the current instance initialize itself.
     * Called once, right after the singleton has been constructed.
     */
    protected abstract void initialize();

    /**
     * Imple-specific "cleanup" actions.
     * <p>
     * In the event your subclass uses caches and/or threads that would
     * not automatically "just go away" as the result of closing or
     * cleaning up after a Log instance, this is the method to do
     * it in.
     * </p>
     */
    protected abstract void implClose();

    // ----- Log level management -----
    /**
     * Obtain the current logging level.
     *
     * @return Current logging level.
     */
    public static LogLevel getLogLevel() {
        // Like every static accessor, this creates the singleton on first use: the legacy impl if
        // no classname has been set.
        return getInstance().implGetLogLevel();
    }

    /**
     * Set the logging level.
     *
     * @param  logLevel The logging level to set.
     */
    protected abstract void implSetLogLevel(LogLevel logLevel);

    /**
     * Obtain the current logging level.
     *
     * @return Current logging level.
     */
    protected abstract LogLevel implGetLogLevel();

    /**
     * Set the logging level.
     *
     * @param  logLevel The logging level to set.
     * @throws IllegalArgumentException If <code>logLevel</code> is <code>null</code>.
     */
    public static void setLogLevel(final LogLevel logLevel) {
        // Null is rejected before the singleton is created or touched.
        if (logLevel == null) {
            throw new IllegalArgumentException("logLevel parameter must not be null.");
        }
        getInstance().implSetLogLevel(logLevel);
    }

    /**
     * Determine if events at the specified logging level should be logged.
     * Currently every level is logged.
     *
     * @param  logLevel The level to check.
     * @return Always <code>true</code>.
     */
    private static boolean isLoggable(final LogLevel logLevel) {
        // The level is ignored, so every event reaches the impl method and no level filtering
        // happens in this class.
        return true;
    }

    // ----- common logging methods -----
    // The static methods delegate to the protected implXxx methods, which
    // the logging subclass implements to record an event at the given level.
    protected abstract void implSevere(String msg);
    /**
     * Log a <code>SEVERE</code> message.
     *
     * @param msg the String message.
     * @return Always <code>true</code>.
     */
    public static boolean severe(final String msg) {
        if (isLoggable(LogLevel.SEVERE)) {
            getInstance().implSevere(msg);
        }
        return true;
    }
    protected abstract void implSevere(String msg, Throwable t);
    /**
     * Log a <code>SEVERE</code> message.
     *
     * @param msg the String message.
     * @param t   the Throwable.
     * @return Always <code>true</code>.
     */
    public static boolean severe(final String msg, final Throwable t) {
        if (isLoggable(LogLevel.SEVERE)) {
            getInstance().implSevere(msg, t);
        }
        return true;
    }

    protected abstract void implWarning(String msg);
    /**
     * Log a <code>WARNING</code> message.
     *
     * @param msg the String message.
     * @return Always <code>true</code>.
     */
    public static boolean warning(final String msg) {
        if (isLoggable(LogLevel.WARNING)) {
            getInstance().implWarning(msg);
        }
        return true;
    }

    protected abstract void implWarning(String msg, Throwable t);
    /**
     * Log a <code>WARNING</code> message.
     *
     * @param msg the String message.
     * @param t   the Throwable.
     * @return Always <code>true</code>.
     */
    public static boolean warning(final String msg, final Throwable t) {
        if (isLoggable(LogLevel.WARNING)) {
            getInstance().implWarning(msg, t);
        }
        return true;
    }

    protected abstract void implInfo(String msg);
    /**
     * Log a <code>INFO</code> message.
     *
     * @param msg the String message.
     * @return Always <code>true</code>.
     */
    public static boolean info(final String msg) {
        if (isLoggable(LogLevel.INFO)) {
            getInstance().implInfo(msg);
        }
        return true;
    }

    protected abstract void implInfo(String msg, Throwable t);
    /**
     * Log a <code>INFO</code> message.
     *
     * @param msg the String message.
     * @param t   the Throwable.
     * @return Always <code>true</code>.
     */
    public static boolean info(final String msg, final Throwable t) {
        if (isLoggable(LogLevel.INFO)) {
            getInstance().implInfo(msg, t);
        }
        return true;
    }

    protected abstract void implDebug(String msg);
    /**
     * Log a <code>DEBUG</code> message.
     *
     * @param msg the String message.
     * @return Always <code>true</code>.
     */
    public static boolean debug(final String msg) {
        if (isLoggable(LogLevel.DEBUG)) {
            getInstance().implDebug(msg);
        }
        return true;
    }

    protected abstract void implDebug(String msg, Throwable t);
    /**
     * Log a <code>DEBUG</code> message.
     *
     * @param msg the String message.
     * @param t   the Throwable.
     * @return Always <code>true</code>.
     */
    public static boolean debug(final String msg, final Throwable t) {
        if (isLoggable(LogLevel.DEBUG)) {
            getInstance().implDebug(msg, t);
        }
        return true;
    }

    protected abstract void implTrace(String msg);
    /**
     * Log a <code>TRACE</code> message.
     *
     * @param msg the String message.
     * @return Always <code>true</code>.
     */
    public static boolean trace(final String msg) {
        if (isLoggable(LogLevel.TRACE)) {
            getInstance().implTrace(msg);
        }
        return true;
    }

    protected abstract void implTrace(String msg, Throwable t);
    /**
     * Log a <code>TRACE</code> message.
     *
     * @param msg the String message.
     * @param t   the Throwable.
     * @return Always <code>true</code>.
     */
    public static boolean trace(final String msg, final Throwable t) {
        if (isLoggable(LogLevel.TRACE)) {
            getInstance().implTrace(msg, t);
        }
        return true;
    }

    /**
     * Log a message at the specified <code>logLevel</code>.
     *
     * @param logLevel The level to log at.
     * @param msg     The  String message.
     * @return Always <code>true</code>.
     * @throws IllegalArgumentException If <code>logLevel</code> is not one of
     * SEVERE, WARNING, INFO, DEBUG or TRACE.
     */
    public static boolean logAt(final LogLevel logLevel, final String msg) {
        // Identity comparison is enough because the only LogLevel instances are the constants.
        // OFF, ALL and null fall through to the exception, and null shows as "null" in the
        // message.
        if (LogLevel.SEVERE == logLevel) {
            severe(msg);
        } else if (LogLevel.WARNING == logLevel) {
            warning(msg);
        } else if (LogLevel.INFO == logLevel) {
            info(msg);
        } else if (LogLevel.DEBUG == logLevel) {
            debug(msg);
        } else if (LogLevel.TRACE == logLevel) {
            trace(msg);
        } else {
            throw new IllegalArgumentException(MSG_INVALID_LOGLEVEL_PREFIX + logLevel);
        }
        return true;
    }

    /**
     * Log a message at the specified <code>logLevel</code>.
     *
     * @param logLevel The level to log at.
     * @param msg    The  String message.
     * @param t      The  Throwable.
     * @return Always <code>true</code>.
     * @throws IllegalArgumentException If <code>logLevel</code> is not one of
     * SEVERE, WARNING, INFO, DEBUG or TRACE.
     */
    public static boolean logAt(final LogLevel logLevel, final String msg, final Throwable t) {
        // Same dispatch as the two-argument form. OFF, ALL and null throw before anything is
        // logged.
        if (LogLevel.SEVERE == logLevel) {
            severe(msg, t);
        } else if (LogLevel.WARNING == logLevel) {
            warning(msg, t);
        } else if (LogLevel.INFO == logLevel) {
            info(msg, t);
        } else if (LogLevel.DEBUG == logLevel) {
            debug(msg, t);
        } else if (LogLevel.TRACE == logLevel) {
            trace(msg, t);
        } else {
            throw new IllegalArgumentException(MSG_INVALID_LOGLEVEL_PREFIX + logLevel);
        }
        return true;
    }

    /**
     * Obtain the current log file reference if this logger is capturing event messages to file.
     *
     * @return Current log file reference.
     * 
     * @throws NotLoggingToFileException If logging is not occuring at a file.
     */
    public static File getCurrentLogFile() throws NotLoggingToFileException {
        // NotLoggingToFileException comes from the impl unchanged.
        return getInstance().implGetCurrentLogFile();
    }

    /**
     * Obtain the current log file reference if this logger is capturing event messages to file.
     *
     * @return Current log file reference.
     * 
     * @throws NotLoggingToFileException If logging is not occuring at a file.
     */
    protected abstract File implGetCurrentLogFile() throws NotLoggingToFileException;
}
