package org.synorel.util.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;

import org.synorel.util.os.OSEnvironment;
import org.synorel.util.str.StringHelper;
import org.synorel.util.stream.StreamPump;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Blocks network access of this host by changing the Windows routing table.
 */
public class NetworkBlocker {

  private static final Logger logger = LoggerFactory.getLogger(NetworkBlocker.class);
  /**
   * Filled once by loadDefaultGateway and never refreshed, so defaultGateway always comes from the
   * first table read.
   */
  private static RouteInfo[] routes;
  private static String defaultGateway;
  /**
   * True from just before the default route is deleted until restoreAccess re-adds it. addedRoutes
   * lists the routes to delete on restore.
   */
  private static boolean blocked;
  private static boolean hookAdded;
  private static ArrayList addedRoutes = new ArrayList();

  /**
   * represents the output of a process executed via an exec()
   */
  public static class ProcessOutput {

    private InputStream stdout;
    private InputStream stderr;
    private int exitCode;

    public ProcessOutput(InputStream stdout, InputStream stderr, int exitCode) {
      this.stdout = stdout;
      this.stderr = stderr;
      this.exitCode = exitCode;
    }

    public int getExitCode() {
      return exitCode;
    }

    public InputStream getStderr() {
      return stderr;
    }

    public InputStream getStdout() {
      return stdout;
    }
  }

  private static String routeExePath() {
    // Uses SYSTEMROOT when SystemRoot is not set. If neither is set, the path starts with "null".
    return (OSEnvironment.getEnvProperty("SystemRoot")== null 
            ? OSEnvironment.getEnvProperty("SYSTEMROOT")+ "\\System32\\ROUTE.EXE" : 
              OSEnvironment.getEnvProperty("SystemRoot")+ "\\System32\\ROUTE.EXE" );
  }

  private static String ipconfigPath() {
    return (OSEnvironment.getEnvProperty("SystemRoot")== null 
            ? OSEnvironment.getEnvProperty("SYSTEMROOT")+ "\\System32\\ipconfig.exe" : 
              OSEnvironment.getEnvProperty("SystemRoot")+ "\\System32\\ipconfig.exe" );
  }

  /**
   * Runs a command and collects the output of each stream. This function will
   * very crudely separate at spaces while parsing the cmd string.
   * 
   * @param command
   *          the command line to run
   * @return the collected stdout, stderr and exit code
   * @throws IOException
   */
  protected  static ProcessOutput runCommand(String command) throws IOException {

    ByteArrayOutputStream stdout = new ByteArrayOutputStream();
    ByteArrayOutputStream stderr = new ByteArrayOutputStream();

    // build args
    ArrayList args = new ArrayList();
    // Splitting on single spaces means no argument may contain a space, and a doubled space yields
    // an empty argument.
    for (String s : command.split(" ")) {
      args.add(s);
    }

    logger.info("Executing command : {}", command);

    Process proc = Runtime.getRuntime().exec((String[])args.toArray(new String[args.size()]));
    InputStream p_stderr = proc.getErrorStream();
    InputStream p_stdout = proc.getInputStream();

    // Both streams are drained concurrently, so the child cannot stall on a full pipe before
    // exiting.
    StreamPump spo = new StreamPump(stdout, p_stdout);
    StreamPump spe = new StreamPump(stderr, p_stderr);
    try {
      spo.waitFor();
      spe.waitFor();
      proc.waitFor();
    } catch (InterruptedException ex) {
      throw new IOException("InterruptedException while while for process:" + ex);
    }

    stdout.close();
    stderr.close();

    // A non-zero exit is only logged. Callers must check getExitCode themselves.
    if (proc.exitValue() != 0) {
      // something went wrong.
      logger.warn("Error running cmd: {} \n{}", command, new String(stderr.toByteArray()));
    }

    return new ProcessOutput(
      new ByteArrayInputStream(stdout.toByteArray()),
      new ByteArrayInputStream(stderr.toByteArray()),
      proc.exitValue());
  }

  public static class RouteInfo implements Cloneable {

    private String dest;
    private String mask;
    private String gateway;
    private String iface;
    private String metric;

    protected RouteInfo(String[] args) {

      // Exactly five fields are required, in the order destination, mask, gateway, interface,
      // metric.
      if (args.length != 5) {
        throw new RuntimeException("Invalid argument count.");

      }

      dest = args[0];
      mask = args[1];
      gateway = args[2];
      iface = args[3];
      metric = args[4];
    }

    public RouteInfo(String dest, String mask, String gateway, String iface, String metric) {
      this.dest = dest;
      this.mask = mask;
      this.gateway = gateway;
      this.iface = iface;
      this.metric = metric;
    }

    /**
     * @return the dest
     */
    public String getDest() {
      return dest;
    }

    /**
     * @param dest
     *          the dest to set
     */
    public void setDest(String dest) {
      this.dest = dest;
    }

    /**
     * @return the gateway
     */
    public String getGateway() {
      return gateway;
    }

    /**
     * @param gateway
     *          the gateway to set
     */
    public void setGateway(String gateway) {
      this.gateway = gateway;
    }

    /**
     * @return the interface
     */
    public String getIface() {
      return iface;
    }

    /**
     * @param iface
     *          the interface to set
     */
    public void setIface(String iface) {
      this.iface = iface;
    }

    /**
     * @return the mask
     */
    public String getMask() {
      return mask;
    }

    /**
     * @param mask
     *          the mask to set
     */
    public void setMask(String mask) {
      this.mask = mask;
    }

    /**
     * @return the metric
     */
    public String getMetric() {
      return metric;
    }

    /**
     * @param metric
     *          the metric to set
     */
    public void setMetric(String metric) {
      this.metric = metric;
    }
  }

  public static RouteInfo[] getRouteInfo() throws IOException {
    // build args
    ArrayList args = new ArrayList();
    String cmd;

    cmd = routeExePath() + " print";

    for (String s : cmd.split(" ")) {
      args.add(s);
    }

    logger.info("Executing command : {}", cmd);

    Process proc = Runtime.getRuntime().
      exec((String[])args.toArray(new String[args.size()]));

    // IPv4 rows of "route print" start after the third separator line. The loop below depends on
    // the output containing at least three such lines. The two reads after it skip a blank line
    // and the column header.
    int countLines = 0;
    InputStream p_stdout = proc.getInputStream();

    String line = null;

    // skip from the top
    do {
      line = StringHelper.readLine(p_stdout);
      if (line.indexOf("==================") != -1) {
        countLines++;
      }

    } while (countLines != 3);


    // read 1 blank line
    line = StringHelper.readLine(p_stdout);

    // skip useless line
    line = StringHelper.readLine(p_stdout);

    ArrayList routes = new ArrayList();

    while (true) {

      line = StringHelper.readLine(p_stdout);

      // Rows end at the "Default Gateway" line or at the next separator.
      if (line.indexOf("Default Gateway") != -1) {
        break;
      }
      if (line.indexOf("==================") != -1) {
        break;
      }

      String[] tmp = line.split(" ");

      String[] splitLine = new String[5];
      // trim it out.

      int field = 0;
      // Runs of spaces are collapsed. A row with more than five fields overflows splitLine, and
      // one with fewer leaves null fields.
      for (int i = 0; i < tmp.length; i++) {
        if (tmp[i].trim().length() > 0) {
          splitLine[field++] = tmp[i].trim();
        }
      }

      routes.add(new RouteInfo(splitLine));
    }

    // The rest of the output is not needed, so the process is destroyed rather than awaited.
    proc.destroy();
    return (RouteInfo[])routes.toArray(new RouteInfo[0]);
  }

  /**
   * Adds proxy host explicitly so that we don't try to disconnect it.
   * 
   * @throws IOException
   */
  protected static void addProxyRoutes() throws IOException {
    String proxy = System.getProperty("http.proxyHost");
    if (proxy != null) {
      addRouteIfMissing(resolveHostAddress(proxy), "255.255.255.255");
    }
    proxy = System.getProperty("socksProxyHost");
    if (proxy != null) {
      addRouteIfMissing(resolveHostAddress(proxy), "255.255.255.255");
    }
  }

  /**
   * Checks if a route exists through the local network to the input host . If
   * not, then one is added.
   * 
   * @param host
   *          the host address
   * @param mask
   *          the mask for the added route
   * @return true if a route was added
   * @throws IOException
   */
  protected static boolean addRouteIfMissing(String host, String mask) throws IOException {
    // Re-reads the whole route table on every call. Added routes are recorded so restoreAccess can
    // delete them. They use the gateway loaded before the default route goes away.
    if (!hasRouteTo(host)) {
      addRoute(host, mask, defaultGateway);
      addedRoutes.add(host);
      return true;
    }
    return false;
  }

  /**
   * Checks the local routing table to see if host will go through the LAN.
   *
   */
  protected static boolean hasRouteTo(String host) throws IOException {
    RouteInfo[] routes = getRouteInfo();
    for (int i = 0; i < routes.length; i++) {
      // ignore the default route.
      if (!routes[i].getMask().equals("0.0.0.0")) {
        if (matchesRoute(routes[i].getDest(), routes[i].getMask(), host)) {
          return true;
        }
      }
    }
    return false;
  }

  protected static int[] parseIpAddress(String ipAddress) throws IOException {
    // there should be 4 parts separated by '.'
    String[] split = ipAddress.split("\\.");
    if (split.length != 4) {
      throw new IOException("invalid ip : " + ipAddress);
    }

    int[] ret = new int[4];
    for (int i = 0; i < split.length; i++) {
      // Octets are not range-checked. Non-numeric parts throw NumberFormatException.
      ret[i] = Integer.parseInt(split[i]);
    }
    return ret;
  }

  protected static boolean matchesRoute(String dest, String mask, String host) throws IOException {
    int[] destParts = parseIpAddress(dest);
    int[] maskParts = parseIpAddress(mask);

    int[] hostParts = parseIpAddress(host);

    for (int i = 0; i < 4; i++) {
      if ((maskParts[i] & hostParts[i]) != destParts[i]) {
        return false;
      }
    }

    return true;
  }

  /**
   * does a route add.
   * 
   * @param dest
   * @param mask
   * @param gateway
   * @throws IOException
   */
  protected static void addRoute(String dest, String mask, String gateway) throws IOException {
    runRouteCommand(routeExePath() + " add " + dest + " mask " + mask +" "+gateway);
    logger.info("Route added: {} mask {}", dest, mask);
  }

  /**
   * Runs a route change command via the command line.
   * 
   * @param cmd
   * @throws IOException
   *           Thrown if the command output does not report success.
   */
  private static void runRouteCommand(String cmd) throws IOException {
    // build args
    ArrayList args = new ArrayList();
    for (String s : cmd.split(" ")) {
      args.add(s);
    }

    logger.info("Executing command : {}", cmd);

    Process proc = Runtime.getRuntime().
      exec((String[])args.toArray(new String[args.size()]));

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    StreamPump spo = new StreamPump(baos, proc.getInputStream());
    // Both streams write into one buffer, so stdout and stderr text may interleave.
    StreamPump spe = new StreamPump(baos, proc.getErrorStream());

    try {
      spo.waitFor();
      spe.waitFor();
      proc.waitFor();
    } catch (InterruptedException ex) {
      throw new IOException("InterruptedException while waiting to ADD ROUTE");
    }

    baos.close();

    // trim it.
    String tmp = new String(baos.toByteArray()).trim();
    // Only non-empty output without "OK" counts as failure. Empty output is taken as success.
    if (tmp != null && tmp.length() > 0) {
      if (tmp.indexOf("OK") == -1) {
        throw new IOException("Failed to change route:" + cmd + ":" + tmp);
      }
    }

  }

  private static String resolveHostAddress(String host) throws IOException {
    return ( InetAddress.getByName(host).getHostAddress());
  }

  /**
   * Load the host's default gateway.
   * 
   * @throws IOException
   *           Thrown if the route table can not be read.
   */
  private static void loadDefaultGateway() throws IOException {
    // Loaded only once. With several default routes the last one wins. With none, defaultGateway
    // stays null.
    if (routes == null) {
      routes = getRouteInfo();

      // search for default route
      for (int i = 0; i < routes.length; i++) {
        if (routes[i].getDest().equals("0.0.0.0")
          && routes[i].getMask().equals("0.0.0.0")) {
          defaultGateway = routes[i].getGateway();
        }
      }
    }
  }

  /**
   * Deletes a route from the route table.
   * 
   * @param dest
   * @throws IOException
   */
  protected static void deleteRoute(String dest) throws IOException {
    runRouteCommand(routeExePath() + " delete " + dest);
    logger.info("Route deleted: {}", dest);
  }

  /**
   * Blocks network access of this host by masking the route on this machine.
   * The way this is done is:
   * <ol>
   * <li>add host routes for the DHCP, DNS and WINS servers and the proxies</li>
   * <li>add a route for the local network</li>
   * <li>delete the default route</li>
   * </ol>
   */
  public synchronized static void blockAccess() throws IOException {
    // do nothing, if the flag is already set.
    if (blocked) {
      return;
    }

    // attempt to add a shutdown hook, once
    addedRoutes.clear();
    // The hook is registered once per JVM and restores access at exit if still blocked.
    // addedRoutes is cleared on every new block.
    if (!hookAdded) {
      hookAdded = true;
      Runtime.getRuntime().addShutdownHook(
        new Thread() {

          @Override
          public void run() {
            try {
              restoreAccess();
            } catch (IOException ex) {
              logger.error("Failed to restore defualt route");
            }
          }
        });
    }

    // Must run before the default route is deleted, since restoreAccess re-adds it from the
    // gateway read here.
    loadDefaultGateway();

    String[] addrs = getServerAddresses();

    for (int i = 0; i < addrs.length; i++) {
      // Host routes keep the DHCP, DNS and WINS servers reachable once the default route is gone.
      addRouteIfMissing(addrs[i], "255.255.255.255");
    }

    addProxyRoutes();
    // LAN NETWORK address {assumption -- only /16 networks}
    addRouteIfMissing("203.0.113.0", "255.255.0.0");

    // Set before the delete, so if deleteRoute throws, restoreAccess still re-adds the default
    // route and removes the added routes.
    blocked = true;

    // change the default route.
    deleteRoute("0.0.0.0");
  }

  public synchronized static void restoreAccess() throws IOException {
    if (blocked) {
      // The default route is re-added first. If that throws, blocked stays true and the added
      // routes remain in place.
      addRoute("0.0.0.0", "0.0.0.0", defaultGateway);
      blocked = false;
      // clear all the added routes.
      while (addedRoutes.size() > 0) {
        // Each route is taken off the list before deleting it, so a failed delete cannot make the
        // loop repeat forever.
        String route = null;
        try {
          // remove first; worst case is that it fails and we miss one
          // route.
          route = (String)addedRoutes.remove(0);
          deleteRoute(route);
        } catch (Exception ex) {
          // the route may already have been removed.
          logger.warn("Unable to delete route {}", route);
        }
      }
    }
  }

  /**
   * determines the list of servers that might be needed by the host:
   * DHCP, DNS and WINS servers.
   * 
   * @return the server addresses
   * @throws IOException
   */
  protected static String[] getServerAddresses()
    throws IOException {
    ArrayList addresses = new ArrayList();

    ProcessOutput po = runCommand(ipconfigPath() + " /all");

    // parse the output for addresses
    String line = null;
    boolean inDnsServer = false;
    // find all the dns servers;
    while ((line = StringHelper.readLine(po.getStdout())) != null) {

      // The address is the text between the first and second colon, so an address that itself
      // holds colons is cut short.
      if (line.indexOf("DHCP Server") != -1 || line.indexOf("DNS Server") != -1 || line.indexOf("WINS Server") != -1) {
        addresses.add(line.split(":")[1].trim());
      }
      // Lines after "DNS Server" can hold further DNS addresses, one per line.
      if (line.indexOf("DNS Server") != -1) {
        inDnsServer = true;
        continue;
      }
      if (inDnsServer) {
        // more servers stand alone on their lines; the next field or a blank line ends the list
        if (line.indexOf("WINS Server") == -1 && line.indexOf(" : ") == -1 && line.trim().length() > 0) {
          addresses.add(line.trim());
        } else {
          // end of the line
          inDnsServer = false;
        }
      }
    }
    return (String[])addresses.toArray(new String[0]);
  }

  public static void main(String[] args) {

    try {
      blockAccess();
      logger.info("network access blocked");
      // Access stays blocked for 30 seconds before it is restored.
      Thread.sleep(30000);
      restoreAccess();
      logger.info("network access restored");

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
