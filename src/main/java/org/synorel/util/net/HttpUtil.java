/*
 * Sends HTTP GET and POST requests with form-encoded parameters through HttpURLConnection and
 * reads response bodies into memory. The two stream methods build the request and return the
 * response stream. post and get drain that stream through a StreamPump into a byte buffer and turn
 * it into a String in the platform default charset. Both kinds of request share encodeParameters.
 * getContent checks for a 200 status before it reads and returns raw bytes.
 */
package org.synorel.util.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

import org.synorel.util.stream.StreamPump;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements common things to do with HTTP.
 */
@SuppressWarnings("deprecation")
public class HttpUtil {

  private static final Logger logger = LoggerFactory.getLogger(HttpUtil.class);

  public static void main(String[] args) {
    try {
      Properties props = new Properties();
      props.setProperty("parameter1", "value1\n<>atest\r\n<asdklf" +
        " wioehjojdfhklhj<><><><>< asdfkjqweinjcv,jsk");
      props.setProperty("parameter2", "value2");
      logger.info("GET output:\n {}", get("http://localhost:8001/ibt/posttest.jsp", props));
      logger.info("POST output:\n {}", post("http://localhost:8001/ibt/posttest.jsp", props));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Sends a post to the specified url.
   *
   * @param url A URL
   * @param properties
   *          Posted parameters.
   * @return The content stream of the response.
   */
  public static InputStream postReturnAsStream(String url, Properties properties) throws IOException {

    HttpURLConnection uc = (HttpURLConnection) new URL( url ).openConnection();
    uc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    uc.setRequestMethod("POST");
    // HttpURLConnection refuses getOutputStream with a ProtocolException unless output has been
    // enabled first.
    uc.setDoOutput( true );

    OutputStream os = uc.getOutputStream();

    String encoded = encodeParameters(properties);
    if (encoded != null) {
      // With no parameters nothing is written, and the POST goes out with an empty body.
      os.write(encoded.getBytes());
    }
    os.close();

    // Opening the response stream completes the exchange, and it throws IOException for error
    // statuses of 400 and above.
    return uc.getInputStream();
  }

  public static String post(String url, Properties properties) throws IOException {
    InputStream postReturnStream = postReturnAsStream(url, properties);

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    StreamPump sp = new StreamPump(baos, postReturnStream);
    try {
      sp.waitFor();
    } catch (InterruptedException ex) {
      // The interrupt flag is restored so callers can still see it, and the interruption surfaces
      // as an InterruptedIOException.
      Thread.currentThread().interrupt();
      throw new java.io.InterruptedIOException();
    }
    baos.close();

    // Bytes are decoded with the platform default charset, not the response's declared charset.
    return new String(baos.toByteArray());
  }

  private static String encodeParameters(Properties properties) throws IOException {
    // Returning null rather than an empty string tells callers to skip writing a body or adding a
    // query string.
    if (properties == null || properties.size() == 0) {
      return null;
    }

    String ret = "";

    // encode
    Enumeration<Object> keys = properties.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      // Keys are written as given and only values are URL-encoded. Pairs follow the Hashtable's
      // key order, not the order they were inserted. For example {a=1, b=x y} builds "&a=1&b=x+y",
      // which becomes "a=1&b=x+y".
      ret += "&" + key + "=" +
        URLEncoder.encode(properties.getProperty(key), "UTF-8");
    }
    return ret.substring(1); // chop off first &
  }

  public static InputStream getReturnAsStream(String url, Properties p)
      throws IOException {

    String qrystr = url;

    String encoded = encodeParameters(p);
    if (encoded != null) {
      qrystr = url + "?" + encoded;
    }

    HttpURLConnection uc = (HttpURLConnection) new URL( qrystr ).openConnection();
    uc.setRequestMethod("GET");

    return uc.getInputStream();
  }

  public static String get(String url, Properties p) throws IOException {

    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    InputStream returnAsStream = getReturnAsStream(url, p);
    StreamPump sp = new StreamPump(baos, returnAsStream);
    try {
      sp.waitFor();
    } catch (InterruptedException ex) {
      Thread.currentThread().interrupt();
      throw new java.io.InterruptedIOException();
    }
    baos.close();

    return new String(baos.toByteArray());
  }

  public static byte[] getContent(String url) throws IOException {
    URL urlObj = new URL( url );
    HttpURLConnection conn = ( HttpURLConnection ) urlObj.openConnection();
    conn.setDoInput( true );
    conn.setRequestMethod("GET");

    // Any status other than 200, including other 2xx codes, fails here with the code in the
    // message.
    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException( "HTTP request failed:" + conn.getResponseCode());
    }

    InputStream is = conn.getInputStream();

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    StreamPump sp = new StreamPump(baos, is);
    try {
      sp.waitFor();
    } catch (InterruptedException ex) {
      // The interruption is reported as a plain IOException.
      throw new IOException("Interrupted while waiting to read from input stream");
    }
    is.close();
    baos.close();

    return baos.toByteArray();
  }
}
