package org.synorel.util.logging;

/**
 * Thrown when the current log file is asked for while logging is not
 * going to a file.
 */
@SuppressWarnings("serial")
public class NotLoggingToFileException extends Exception {

    public NotLoggingToFileException(String message) {
        super(message);
    }

}
