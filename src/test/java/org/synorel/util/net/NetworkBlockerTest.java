/*
 * Runs NetworkBlocker against the ROUTE.EXE and ipconfig.exe programs from stubs/, which are
 * linked under $SystemRoot\System32 before each test. One test reads the route table through
 * getRouteInfo, blocks access, restores it, and compares the table at each step. Another writes a
 * .state file beside the linked ipconfig.exe and reads the server addresses back. A third expects
 * a refused route deletion to raise IOException.
 */
package org.synorel.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs NetworkBlocker against the ROUTE.EXE and ipconfig.exe stand-ins in stubs/,
 * linked where $SystemRoot (set by the build) puts the Windows programs.
 */
public class NetworkBlockerTest {

    @Before
    public void linkStandIns() throws Exception {
        String root = System.getenv("SystemRoot");
        for (String program : new String[] {"ROUTE.EXE", "ipconfig.exe"}) {
            // Builds a Windows-style path under SystemRoot, where the class comment says the
            // Windows programs live.
            Path link = Paths.get(root + "\\System32\\" + program);
            Files.createDirectories(link.getParent());
            // Removing the old link and its .state file first keeps one test's state out of the
            // next and stops createSymbolicLink from failing on an existing file.
            Files.deleteIfExists(link);
            Files.deleteIfExists(Paths.get(link + ".state"));
            // The target is the program in stubs/, resolved against the working directory.
            Files.createSymbolicLink(link, new File("stubs", program).getAbsoluteFile().toPath());
        }
    }

    /**
     * Flattens each RouteInfo into "dest/mask via gateway" so that route tables compare as plain
     * string lists.
     */
    private static List<String> routes() throws Exception {
        List<String> routes = new ArrayList<>();
        for (NetworkBlocker.RouteInfo route : NetworkBlocker.getRouteInfo()) {
            routes.add(route.getDest() + "/" + route.getMask() + " via " + route.getGateway());
        }
        return routes;
    }

    @Test
    public void blockingSwapsTheDefaultRouteForHostRoutesAndRestoringUndoesIt() throws Exception {
        List<String> before = routes();
        // The starting table holds one default route and one subnet route, and the later checks
        // depend on exactly this state.
        assertEquals(List.of("0.0.0.0/0.0.0.0 via 192.0.2.1", "192.0.2.0/255.255.255.0 via 192.0.2.10"), before);

        NetworkBlocker.blockAccess();
        List<String> blocked = routes();
        assertFalse(blocked.contains("0.0.0.0/0.0.0.0 via 192.0.2.1"));
        // After blocking, each of these server addresses must have a /32 host route through the
        // former default gateway.
        for (String server : new String[] {"198.51.100.2", "198.51.100.53", "198.51.100.54", "198.51.100.4"}) {
            assertTrue(blocked.toString(), blocked.contains(server + "/255.255.255.255 via 192.0.2.1"));
        }

        NetworkBlocker.restoreAccess();
        List<String> restored = routes();
        assertTrue(restored.contains("0.0.0.0/0.0.0.0 via 192.0.2.1"));
        // Restoring brings back the default route, and an equal count shows the added host routes
        // are gone again.
        assertEquals(before.size(), restored.size());
    }

    @Test
    public void dnsServersEndAtTheNextFieldWithoutAWinsServer() throws Exception {
        // Two DNS servers on one line and no WINS entry check that the DNS list ends at the next
        // field.
        Files.write(Paths.get(System.getenv("SystemRoot") + "\\System32\\ipconfig.exe.state"),
                List.of("DHCP=198.51.100.2", "DNS=198.51.100.53 198.51.100.54"));
        // The DHCP server comes first, followed by the DNS servers in order.
        assertEquals(List.of("198.51.100.2", "198.51.100.53", "198.51.100.54"), List.of(NetworkBlocker.getServerAddresses()));
    }

    @Test(expected = java.io.IOException.class)
    public void aRefusedRouteChangeIsReported() throws Exception {
        // The linked ROUTE.EXE refuses this change, and deleteRoute must report that as an
        // IOException.
        NetworkBlocker.deleteRoute("10.9.8.7");
    }
}
