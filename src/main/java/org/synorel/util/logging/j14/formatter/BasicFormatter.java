package org.synorel.util.logging.j14.formatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.synorel.util.classutil.ConstantObject;
import org.synorel.util.classutil.StackTraceUtil;
import org.synorel.util.logging.Log;

/**
 * Basic logging message formatter for logging events
 * using the JDK 1.4 logging facilities.
 * Besides the time stamp, thread name and message, this formatter
 * can output the package, class, and method of the logging event call,
 * as selected by a {@link FormatInfo}.
 * If the caller is in the default package, {@link #DEFAULT_PACKAGE_LOG_STRING}
 * is output as its package name.
 *
 */
public class BasicFormatter extends SimpleFormatter {

    // ----- Public static constants -----
    /**
     * Output string to use for the package when the actual package is null (default package).
     */
    public static final String DEFAULT_PACKAGE_LOG_STRING = "<default>";


    // ----- Private static members -----
    /**
     * Date formatter for time stamping each logging event.
     */
    static final DateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");


    /**
     * New line (O/S-specific) to use in formatted logging events.
     */
    private static final String NEW_LINE = System.getProperty("line.separator", "\n");

    /**
     * Useful string constant.
     */
    final static String SPACES_2 = "  ";

    /**
     * Output StringBuffer.
     */
    private StringBuffer buf = new StringBuffer(1000);

    /**
     * Flag to denote no formatting.
     */
    private boolean noFormatting;

    /**
     * Date object to use with the log record time stamp.
     */
    private Date logEntryTimestamp = new Date();


    /**
     * Class for holding caller package, class, and method names.
     */
    public final static class CallerInfo {
        private final String packageName;
        private final String className;
        private final String methodName;

        private CallerInfo(final String classname, final String methodname) {
            super();
            if (classname != null) { // found the caller.
                // Splits at the last dot, so "a.b.C" gives package "a.b" and class "C", and a
                // nested "a.b.C$D" gives class "C$D". With no dot, the class is in the default
                // package and the package stays null.
                int p = classname.lastIndexOf('.');
                if (p >= 0) {
                    packageName = classname.substring(0, p);
                    this.className = classname.substring(p + 1);
                } else {
                    this.packageName = null;
                    this.className = classname;
                }
            } else {
                // No caller frame was found, so package, class and method are all null.
                this.packageName = null;
                this.className = null;
            }
            this.methodName = methodname;
        }

        /**
         * @return The package name of the caller.
         */
        public String getCallerPackagename() {
            return this.packageName;
        }

        /**
         * @return The class name of the caller.
         */
        public String getCallerClassname() {
            return this.className;
        }

        /**
         * @return The method name of the caller.
         */
        public String getCallerMethodname() {
            return this.methodName;
        }

        /**
         * For debugging.
         *
         * @return A string with info about the class.
         */
        @Override
        public String toString() {
            return "Caller Packagename: " + getCallerPackagename() +
                    "Caller Classname: " + getCallerClassname() +
                    "; Caller Methodname: " + getCallerMethodname();
        }
    }

    /**
     * Helper method that attempts to determine bundle information
     * (package, classname and methodname) of the caller to the
     * {@link Log} class's logging methods.
     * This method searches for an element of the current
     * call stack and map this to a {@link CallerInfo} object.
     *
     * @return A new {@code CallerInfo} object, with all null values if the caller is unable to be inferred.
     */
    private static CallerInfo inferCaller() {
        // Get the stack trace.
        final StackTraceElement stack[] = (new Throwable()).getStackTrace();
        // First, search back to a method in the Log class.
        int i = 0;
        // The stack runs innermost first: this method, the formatter, the handler chain, then
        // Log's static method and its caller. Frames are compared by exact class name, so frames
        // of Log subclasses do not count as Log.
        while ((i < stack.length) && (!stack[i].getClassName().equals(Log.class.getName()))) {
            i++;
        }
        // Now search for the first following frame that is not in the Log class.
        while (i < stack.length) {
            final StackTraceElement frame = stack[i];
            final String cname = frame.getClassName();
            // Consecutive Log frames, such as logAt calling info, are all skipped. The first frame
            // past them is the code that called Log. If no Log frame exists, as for a record
            // logged without Log, both loops run off the end.
            if (!cname.equals(Log.class.getName())) {
                // We've found the relevant frame.
                return new CallerInfo(cname, frame.getMethodName());
            }
            i++;
        }
        // We didn't find any caller frame.
        return new CallerInfo(null, null);
    }

    /**
     * Helper class that encodes the values to use for building the bundle information for log entries.
     *
     * @see ConstantObject
     */
    public final static class FormatInfo extends ConstantObject {

        // ----- Constants -----
        /**
         * Constant denoting no information output.
         */
        public static final FormatInfo NONE = new FormatInfo("none", false, false, false);

        /**
         * Constant denoting the method info only.
         */
        public static final FormatInfo METHOOD = new FormatInfo("method", false, false, true);

        /**
         * Constant denoting the class info only.
         */
        public static final FormatInfo CLASS = new FormatInfo("class", false, true, false);

        /**
         * Constant denoting only the package.
         */
        public static final FormatInfo PACKAGE = new FormatInfo("package", true, false, false);

        /**
         * Constant for showing classname and methodname.
         */
        public static final FormatInfo CLASS_METHOD = new FormatInfo("classMethod", false, true, true);

        /**
         * Constant for showing full bundle information:
         * packagename, classname, and methodname.
         */
        public static final FormatInfo PACKAGE_CLASS_METHOD = new FormatInfo("packageClassMethod", true, true, true);

        // ----- Fields -----
        /**
         * Flag for showing the caller package name.
         */
        private final boolean _isPackage;

        /**
         * Flag for showing the caller class name.
         */
        private final boolean _isClass;

        /**
         * Flag for showing the caller method name.
         */
        private final boolean _isMethod;

        // ----- Constructor -----
        /**
         * Contructor is private so that no instances may be
         * created (besides the constant instances defined in this class).
         *
         * @param name the name of the instance.
         * @param isPackage {@code true} if the package should be output, {@code false} otherwise.
         * @param isClass {@code true} if the class should be output, {@code false} otherwise.
         * @param isMethod {@code true} if the method should be output, {@code false} otherwise.
         *
         * @see ConstantObject
         */
        private FormatInfo(final String name, final boolean isPackage, final boolean isClass, final boolean isMethod) {
            super(name);
            this._isPackage = isPackage;
            this._isClass = isClass;
            this._isMethod = isMethod;
        }

        /**
         * Is the package output for the instance?
         *
         * @return {@code true} if the package output, {@code false} otherwise.
         */
        public boolean isPackage() {
            return this._isPackage;
        }

        /**
         * Is the class output for the instance?
         *
         * @return {@code true} if the class output, {@code false} otherwise.
         */
        public boolean isClass() {
            return this._isClass;
        }

        /**
         * Is the method output for the instance?
         *
         * @return {@code true} if the method output, {@code false} otherwise.
         */
        public boolean isMethod() {
            return this._isMethod;
        }
    }

    /**
     * Contructor.  Calls {@link #BasicFormatter(FormatInfo)} with {@link FormatInfo#NONE}.
     *
     * @see java.util.logging.SimpleFormatter
     */
    public BasicFormatter() {

        // NONE sets noFormatting, so no stack walk and no caller text happen for this formatter.
        this(FormatInfo.NONE);
    }

    /**
     * Constructor that sets the type of info to output from a caller.
     *
     * @param info a {@link FormatInfo} constant that dictates what to output.
     *        If it is {@code null} or {@link FormatInfo#NONE}, no caller information will be output.
     *
     * @see java.util.logging.SimpleFormatter
     */
    public BasicFormatter(final FormatInfo info) {
        super();
        this._formatInfo = info;
        
        // A null info leaves noFormatting false, but format also checks for null, so null behaves
        // like NONE.
        if (FormatInfo.NONE.equals(info)) {
            noFormatting = true;
        }
    }

    /**
     * Field that stores the format info object for this instance.
     */
    private final FormatInfo _formatInfo;

    /**
     * Retrieve the format info object for this instance.
     * 
     * @return The format info object for this instance.
     */
    private FormatInfo getFormatInfo() {
        return this._formatInfo;
    }

    /**
     * Format a log record.
     *
     * @param record The JDK 1.4 <code>java.util.logging.LogRecord</code> to format.
     *
     * @return A formmatted logging event.
     */
    @Override
    public synchronized String format(final LogRecord record) {
        // The buffer is reused across calls and must be emptied first. This is valid only because
        // format is synchronized on this instance, and toString returns a separate String.
        buf.delete(0, buf.length());

        // Set the timestamp of this log entry.
        logEntryTimestamp.setTime(record.getMillis());
        // DATE_FORMATTER is static and shared across instances, so the per-instance lock on format
        // does not cover it.
        synchronized (DATE_FORMATTER) {
            buf.append(DATE_FORMATTER.format(logEntryTimestamp));
        }
        buf.append(SPACES_2);
        buf.append(Thread.currentThread().getName());
        buf.append(SPACES_2);

        // The stack is walked once per record, and only when some caller field is requested.
        if ((getFormatInfo() != null) && (!noFormatting)) {

            // Infer the caller.
            final CallerInfo callerInfo = inferCaller();

            // Now add the bundle/resource info.
            if (getFormatInfo().isPackage()) {
                // A caller in the default package prints "<default>" instead of a package name.
                if (callerInfo.getCallerPackagename() != null) buf.append(callerInfo.getCallerPackagename());
                else buf.append(DEFAULT_PACKAGE_LOG_STRING);
                // Dots are added only between printed parts. PACKAGE_CLASS_METHOD gives
                // "a.b.C.run", CLASS_METHOD gives "C.run", and PACKAGE alone gives "a.b" with no
                // trailing dot.
                if (getFormatInfo().isClass() || getFormatInfo().isMethod()) buf.append(".");
            }

            if (getFormatInfo().isClass()) {
                // When no caller was found, StringBuffer.append prints a null class or method name
                // as "null".
                buf.append(callerInfo.getCallerClassname());
                if (getFormatInfo().isMethod()) buf.append(".");
            }

            if (getFormatInfo().isMethod()) {
                buf.append(callerInfo.getCallerMethodname());
            }

            // Now add a couple spaces for readability.
            buf.append(SPACES_2);
        }

        // Now add the log message.
        buf.append(formatMessage(record));
        buf.append(NEW_LINE);

        // Add the possible stack trace.
        final Throwable t = record.getThrown();
        if (t != null) {
            buf.append(StackTraceUtil.getStackTrace(t));
            // A separator follows the stack trace so the next record starts on a new line.
            buf.append(NEW_LINE);
        }

        return buf.toString();
    }

}
