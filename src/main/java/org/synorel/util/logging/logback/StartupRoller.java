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

  @Override
  public boolean isTriggeringEvent(File activeFile, final E event) {
    return super.isTriggeringEvent(activeFile, event);
  }

  @Override
  public void start() {
    super.start();
    nextCheck = 0;
    String maxSize = this.getMaxFileSize();
    this.setMaxFileSize("1");
    super.isTriggeringEvent(null, null);
    this.setMaxFileSize(maxSize);
  }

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
