/*
 * Lets a caller change the bytes-per-second limit of a throttled stream while it is in use.
 */
package org.synorel.util.stream;

public interface ChokedStream
{
   public void setTransferRate(int trate);
}
