package org.synorel.util.stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * general utilities for handling streams.
 */
public class StreamUtil {
  /**
   * This method will serialize the specified Serializable object and convert it
   * to a stream of byte[]
   */
  public static byte[] serialize(Serializable obj) throws IOException {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
    objOut.writeObject(obj);
    // Closing flushes the object stream's buffered data into byteOut before toByteArray.
    objOut.close();
    // Closing a ByteArrayOutputStream has no effect. Its bytes stay readable.
    byteOut.close();
    return byteOut.toByteArray();
  }

  /**
   * Throws ClassNotFoundException when a class in the data is not on the classpath. The caller
   * casts the result.
   */
  public static Object deserialize(byte[] data) throws IOException,
      ClassNotFoundException {
    ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
    ObjectInputStream objIn = new ObjectInputStream(byteIn);
    Object obj = objIn.readObject();
    objIn.close();
    byteIn.close();
    return obj;
  }
}
