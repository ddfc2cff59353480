package org.synorel.util.gui;

import java.util.Date;

/**
 * A dialog that lets the user pick a date.
 */
public interface DateChooser {

    /**
     * Shows the chooser and blocks until the user picks a date or cancels.
     *
     * @param initial the date shown first, or null for today
     * @return the picked date, or null when the user cancels
     */
    Date select(Date initial);

    /**
     * Sets the first year offered.
     */
    void setMinYear(int minYear);

    /**
     * Sets the last year offered.
     */
    void setMaxYear(int maxYear);
}
