/*
 * Checks that Platform and Arch take their values from the os.name and os.arch system properties,
 * and that OSEnvironment returns environment values whole. Both classes cache their answer, so
 * every property change is followed by reset(). The @After method puts back the captured
 * properties and resets again so later tests see the real machine.
 */
package org.synorel.util.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;

public class OSTest {

    /**
     * Captured when the test instance is built, before any test changes them.
     */
    private final String osName = System.getProperty("os.name");
    private final String osArch = System.getProperty("os.arch");

    @After
    public void restore() {
        System.setProperty("os.name", osName);
        System.setProperty("os.arch", osArch);
        Platform.reset();
        Arch.reset();
    }

    @Test
    public void platformAndArchFollowTheSystemProperties() {
        // These first two assertions hold only when the tests run on a Unix-like system.
        assertEquals(Platform.UNIX, Platform.getPlatform());
        assertFalse(Platform.isWin7OrNewer());
        System.setProperty("os.name", "Windows 10");
        Platform.reset();
        assertEquals(Platform.WINDOWS, Platform.getPlatform());
        System.setProperty("os.name", "Mac OS X");
        Platform.reset();
        assertEquals(Platform.MACOS, Platform.getPlatform());

        System.setProperty("os.arch", "sparc");
        Arch.reset();
        assertEquals(Arch.SPARC, Arch.getArch());
        System.setProperty("os.arch", "mips");
        Arch.reset();
        assertEquals(Arch.UNKNOWN, Arch.getArch());
    }

    @Test
    public void environmentValuesKeepTheirEqualSigns() {
        assertEquals(System.getenv("HOME"), OSEnvironment.getEnvProperty("HOME"));
        assertEquals(System.getenv("PATH"), OSEnvironment.getEnvProps().getProperty("PATH"));
        // OS_ENVIRONMENT_TEST must be set when the tests run; its value checks that '=' signs
        // inside a value survive.
        assertEquals("a=b=c", OSEnvironment.getEnvProperty("OS_ENVIRONMENT_TEST"));
    }
}
