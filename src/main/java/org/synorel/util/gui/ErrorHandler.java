package org.synorel.util.gui;

import java.awt.Container;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to report errors to the user. Provides a glue layer between a component
 * which reports errors to a human and which keeps a log of the errors as well.
 */
public class ErrorHandler {

    private static final Logger logger = LoggerFactory.getLogger(ErrorHandler.class);
    /**
     * Parent for the dialogs. A null container makes JOptionPane fall back to its default frame.
     */
    private Container container;

    /**
     * Constructs a errorHandler which will make error dialogs (pane) appear on
     * top of the container provided. The facilitates identifying the source of
     * the error.
     */
    public ErrorHandler(Container container) {
        this.container = container;
    }

    // ///////////////////////////////////////////////////////////////////////////
    //
    // Error message methods
    //
    // ///////////////////////////////////////////////////////////////////////////

    /** Log an error and show it to the user */
    public void error(String message) {
        logger.error("Error: {}", message);
        showMessage(message, JOptionPane.ERROR_MESSAGE);
    }

    /** Log a message and exception as an error and show it to the user */
    public void error(String message, Exception ex) {
        // The log gets the full stack trace, but the dialog shows only the exception message. A
        // null message appears as "Reason: null".
        logger.error("Error: " + message, ex);
        showMessage(message + "\nReason: " + ex.getMessage(),
                JOptionPane.ERROR_MESSAGE);
    }

    // ///////////////////////////////////////////////////////////////////////////
    //
    // Internal methods
    //
    // ///////////////////////////////////////////////////////////////////////////

    /** Present a message in a modal JOptionPane */
    private void showMessage(String message, int type) {
        String title;
        // Every type other than ERROR_MESSAGE is titled "Information", including warning and
        // question types.
        switch (type) {
        case JOptionPane.ERROR_MESSAGE:
            title = "Error";
            break;
        case JOptionPane.INFORMATION_MESSAGE:
        case JOptionPane.PLAIN_MESSAGE:
        default:
            title = "Information";
            break;
        }
        // The message dialog is modal, so this call blocks until the user dismisses it.
        JOptionPane.showMessageDialog(container, message, title, type);
    }
}
