package org.synorel.util.logging.logback;

import ch.qos.logback.core.joran.spi.NoAutoStart;
import ch.qos.logback.core.rolling.RolloverFailure;
import ch.qos.logback.core.rolling.SizeAndTimeBasedFNATP;

import java.io.File;

/**
 * This is a "startup roller" that forces a rollover of the log file on start.
 */
@NoAutoStart
public class StartupRoller<E> extends SizeAndTimeBasedFNATP<E> {

  /** Set on start: the first event rolls a non-empty active file over. */
  private boolean rollPending;

  @Override
  public boolean isTriggeringEvent(File activeFile, final E event) {
    if (rollPending) {
      rollPending = false;
      // An empty active file is not rolled. The flag is cleared either way, so this check happens
      // only once.
      if (activeFile.length() > 0) return true;
    }
    return super.isTriggeringEvent(activeFile, event);
  }

  @Override
  public void start() {
    super.start();
    // Unlike DeleteRoller, this always runs. nextCheck of 0 and a one-byte limit make the parent's
    // check report a roll, which is held for the first event.
    nextCheck = 0;
    String maxSize = this.getMaxFileSize();
    this.setMaxFileSize("1");
    rollPending = super.isTriggeringEvent(null, null);
    this.setMaxFileSize(maxSize);
  }

  /**
   * Rolls at once through tbrp. A failure is only printed.
   */
  public void rollOnStartup() {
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
