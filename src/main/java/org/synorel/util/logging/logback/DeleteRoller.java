package org.synorel.util.logging.logback;

import ch.qos.logback.core.joran.spi.NoAutoStart;
import ch.qos.logback.core.rolling.RolloverFailure;
import ch.qos.logback.core.rolling.SizeAndTimeBasedFNATP;

import java.io.File;

/**
 * A size and time based triggering policy that can force a rollover on start,
 * controlled by the "overriderollon" and "dailyrollon" system properties.
 */
@NoAutoStart
public class DeleteRoller<E> extends SizeAndTimeBasedFNATP<E> {

  /** Set on start: the first event rolls a non-empty active file over. */
  private boolean rollPending;

  @Override
  public boolean isTriggeringEvent(File activeFile, final E event) {
    System.out.println("isTriggeringEvent() called");
    // The first event clears the pending flag whatever the file size. An empty active file is
    // never rolled, and the flag never fires again.
    if (rollPending) {
      rollPending = false;
      if (activeFile.length() > 0) return true;
    }
    return super.isTriggeringEvent(activeFile, event);
  }

  @Override
  public void start() {
    System.out.println("start() called");
    super.start();
    // The result is discarded.
    super.isTriggeringEvent(null, null);
    // The property only has to contain "yes" somewhere, so any value holding "yes" triggers the
    // forced roll.
    if (System.getProperty("overriderollon", "").contains("yes")) {
      // Force a rollover: reset the next check time and temporarily shrink the
      // max file size, then set the max size back to what it was.
      nextCheck = 0;
      // nextCheck of 0 makes the parent's time check due at once, and a limit of "1" byte makes
      // any non-empty file count as oversized.
      String maxSize = this.getMaxFileSize();
      this.setMaxFileSize("1");
      rollPending = super.isTriggeringEvent(null, null);
      // The configured size is put back, so only this one check sees the one-byte limit.
      this.setMaxFileSize(maxSize);
    }
  }

  /**
   * Rolls straight away through tbrp instead of waiting for an event. A failed rollover is only
   * printed, not rethrown.
   */
  public void rollOnStartup() {
    if (System.getProperty("dailyrollon", "").contains("yes")) {
      // Force a rollover: reset the next check time and temporarily shrink the
      // max file size, then set the max size back to what it was.
      nextCheck = 0;
      String maxSize = this.getMaxFileSize();
      this.setMaxFileSize("1");
      super.isTriggeringEvent(null, null);
      this.setMaxFileSize(maxSize);
      try {
        tbrp.rollover();
      } catch (RolloverFailure e) {
        System.out.println(e.getMessage());
      }
    }
  }
}
