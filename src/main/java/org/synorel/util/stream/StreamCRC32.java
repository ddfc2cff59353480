package org.synorel.util.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * This class is mainly responsible for comparing streams that has its checksum
 * value. This class IS NOT thread safe. So only one stream can be processed at
 * once.
 */
public final class StreamCRC32 extends CRC32 {

  /**
   * Reads both input streams to their end and compares their CRC values. The
   * streams are not closed.
   */
  public static boolean isCheckSumDifferent(InputStream in1, InputStream in2)
      throws IOException {
    StreamCRC32 crc = new StreamCRC32();
    crc.loadStream(in1);
    long first = crc.getValue();

    // Reset so the second value covers only in2. Equal CRCs do not prove equal contents.
    crc.reset();
    crc.loadStream(in2);
    long second = crc.getValue();
    return first != second;
  }

  public void loadStream(InputStream in) throws IOException {
    loadStream(in, new byte[4096]);
  }

  public void loadStream(InputStream in, byte[] buff) throws IOException {
    int len;
    // Reads until -1 and may block on a slow source. Buffer size only sets the chunk size, not the
    // result.
    while ((len = in.read(buff)) != -1) {
      update(buff, 0, len);
    }
  }
}
