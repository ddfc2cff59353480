package org.synorel.util.classutil;

import java.util.List;

import org.synorel.util.str.StringHelper;

/**
 * Used to get the various stack trace locations.
 * 
 *
 */

public class StackTraceUtil {
	/**
	 * Gets the stack trace of the Throwable object as a string.
	 * 
	 * @return String - A string containing the stack trace of the object
	 *         included at the point where this method was called. This object
	 *         is intended for log files as a description of the location in the
	 *         code and can be used to set a breakpoint.
	 */
	public static String getCurrentTraceStack() {
		// Strip the first three lines of the formatted trace
		return StringHelper
				.getSecondPart(StringHelper.getSecondPart(StringHelper.getSecondPart(formatThrowable(new Throwable()),
						"\n"), "\n"), "\n");
	}

	/**
	 * Gets the stack trace of the Throwable object as a string.
	 * @param x
	 *            Throwable - contains the stack trace within the Throwable
	 *            object.
	 * @return String - A string containing the stack trace of the object
	 *         specified.
	 */
	public static String getStackTrace(Throwable x) {
		// Writes the throwable, then each cause in turn, each marked "Caused By: ".
		StringBuffer s = new StringBuffer();
		// Format the throwable to a string
		s.append(formatThrowable(x));

		// Deal with nested exceptions
		Throwable nested = x.getCause();
		while (nested != null) {
			s.append("Caused By: ");
			s.append(formatThrowable(nested));
			nested = nested.getCause();
		}

		return s.toString();
	}

	/**
	 * Transform exception stack to a string to be used in debug output.
	 */
	private static String formatThrowable(Throwable x) {
		// Layout: class name, ": " and the message (the word "null" when there is none), then one
		// line per frame, indented eight spaces and prefixed "at ".
		StringBuffer s = new StringBuffer();
		// Message Return type and parameters
		s.append(x.getClass().getName());
		s.append(": ");
		s.append(x.getMessage());
		s.append("\n");
		// Create the stack trace
		StackTraceElement[] trace = x.getStackTrace();
		for (int i = 0; i < trace.length; i++) {
			s.append("        ");
			s.append("at ");
			s.append(trace[i].toString());
			s.append("\n");
		}
		return s.toString();
	}

	// ==========================================================================
	// Extract methods - run additional string manipulation on stack string

	// The following method extracts the class name from a stack location
	private static String extractClassName(String location) {
		// For "a.b.C.m(C.java:12)" this gives "a.b.C". Null input, or input without "(" or a dot
		// before it, gives null.
		if (location == null) {
			return null;
		}
		int paren = location.indexOf("(");
		if (paren == -1) {
			return null;
		}
		int dot = location.lastIndexOf(".", paren);
		if (dot == -1) {
			return null;
		}
		return location.substring(0, dot);
	}

	// The following method extracts the method name from a stack location
	private static String extractMethodName(String location) {
		if (location == null) {
			return null;
		}
		// For "a.b.C.m(C.java:12)" this gives "m".
		int paren = location.indexOf("(");
		if (paren == -1) {
			return null;
		}
		int dot = location.lastIndexOf(".", paren);
		if (dot == -1) {
			return null;
		}
		return location.substring(dot + 1, paren);
	}

	// The following method extracts the file location from a stack location
	private static String extractLocation(String location) {
		if (location == null) {
			return null;
		}
		// For "a.b.C.m(C.java:12)" this gives "C.java:12".
		int paren = location.indexOf("(");
		if (paren == -1) {
			return null;
		}
		int paren2 = location.indexOf(")");
		if (paren2 == -1) {
			return null;
		}
		return location.substring(paren + 1, paren2);
	}

	// The following method extracts the line number from a stack location
	private static String extractLineNumber(String line) {
		return StringHelper.getLastPart(extractLocation(line), ":");
	}

	// ==========================================================================
	// Begin line number methods

	/**
	 * Gets a string indicating the stack location of the current line.
	 * @return The location of the current thread in the stack trace as a string.
	 */
	public static String getCurrentStackLocation() {
		// Depth 1 is the method that called getCurrentStackLocation.
		return getCallerStackLocation(1);
	}

	/**
	 * Gets a string indicating the stack location of the line that called this
	 * function.
	 * @param additionalDepth Indicates additional depth (number of record) to go backward in call stack
	 * @return The location of the calling thread in the stack trace as a string.
	 */
	public static String getCallerStackLocation(int additionalDepth) {

		// The header and the first two frames are already stripped, so index 0 is the method that
		// called getCallerStackLocation and each higher index is one caller further up.
		List myList = StringHelper.getList(getCurrentTraceStack(), "\n");

		// A stack too shallow for the depth gives null, and the extract methods pass that null
		// through.
		if (myList.size() <= additionalDepth) {
			return null;
		}
		// Keeps the text after "at ", dropping the indent and prefix added by formatThrowable.
		return StringHelper.getSecondPart((String) myList.get(additionalDepth), "at ");

	}

	/**
	 * Gets the class name of the method that is executing this method.
	 * @return The name of the current class as a string.
	 */
	public static String getCurrentClassName() {
		// Depth 1 skips this method's own frame, so the result describes the method that called
		// getCurrentClassName.
		return extractClassName(getCallerStackLocation(1));
	}

	/**
	 * Gets the method name of the method that is executing this method.
	 * @return The name of the current method as a string.
	 */
	public static String getCurrentMethodName() {
		return extractMethodName(getCallerStackLocation(1));
	}

	/**
	 * Gets the file location for the line that this method is called.
	 * @return The file location of this method.
	 */
	public static String getCurrentFileLineNumber() {
		return extractLocation(getCallerStackLocation(1));
	}

	/**
	 * Gets the line number where this method is called.
	 * @return The line number where this method is called.
	 */
	public static String getCurrenLineNumber() {
		return extractLineNumber(getCallerStackLocation(1));
	}

	/**
	 * Gets the class name of the method that called this
	 * @param additionalDepth Indicates additional depth (number of record) to go backward in call stack 
	 * @return The name of the caller's class as a string.
	 */
	public static String getCallerClassName(int additionalDepth) {
		// Depth 2 skips this method and its direct caller, giving the caller's caller;
		// additionalDepth moves further up.
		return extractClassName(getCallerStackLocation(2 + additionalDepth));
	}

	/**
	 * Gets the method name of the method that called this method.
	 * 
	 * @param additionalDepth Indicates additional depth (number of record) to go backward in call stack
	 * @return The name of the caller's method as a string.
	 */
	public static String getCallerMethodName(int additionalDepth) {
		return extractMethodName(getCallerStackLocation(2 + additionalDepth));
	}

	/**
	 * Gets the file location for the line that called this method.
	 * 
	 * @param additionalDepth Indicates additional depth (number of record) to go backward in call stack
	 * @return The file location of this method.
	 */
	public static String getCallerFileLineNumber(int additionalDepth) {
		return extractLocation(getCallerStackLocation(2 + additionalDepth));
	}

	/**
	 * Gets the line number where this method is called.
	 * 
	 * @param additionalDepth Indicates additional depth (number of record) to go backward in call stack
	 * @return The line number where this method is called.
	 */
	public static String getCallerLineNumber(int additionalDepth) {
		return extractLineNumber(getCallerStackLocation(2 + additionalDepth));
	}

	/**
	 * Gets the class name of the method that called this
	 * 
	 * @return The name of the caller's class as a string.
	 */
	public static String getCallerClassName() {
		// Depth 2 skips this method and its direct caller, e.g. ClassUtil gets the class that
		// called it, not itself.
		return extractClassName(getCallerStackLocation(2));
	}

	/**
	 * Gets the method name of the method that called this method.
	 * 
	 * @return The name of the caller's method as a string.
	 */
	public static String getCallerMethodName() {
		return extractMethodName(getCallerStackLocation(2));
	}

	/**
	 * Gets the file location for the line that called this method.
	 * 
	 * @return The file location of this method.
	 */
	public static String getCallerFileLineNumber() {
		return extractLocation(getCallerStackLocation(2));
	}

	/**
	 * Gets the line number where this method is called.
	 * 
	 * @return The line number where this method is called.
	 */
	public static String getCallerLineNumber() {
		return extractLineNumber(getCallerStackLocation(2));
	}
}
