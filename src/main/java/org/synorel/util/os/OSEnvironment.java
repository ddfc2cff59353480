package org.synorel.util.os;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Access to operating system configuration info.
 */
public final class OSEnvironment {

    private OSEnvironment() {}

    /**
     * Obtain a named property value set for the application in the OS.
     * @param name of the property
     * @return property value
     */
    public static String getEnvProperty(String name) {
        return getEnvProps().getProperty(name);
    }

    /**
     * Obtain the environment properties for an application.
     * @return object containing the properties
     */
    public static Properties getEnvProps() {
        // getEnvCommand returns null for Mac OS before 10 or for an unparsable version. The loop
        // then throws NullPointerException before any process starts.
        String[] envCmd = getEnvCommand();
        ArrayList cmdList = new ArrayList();
        for (String str : envCmd) {
            cmdList.add(str);
        }

        final Properties props = new Properties();
        BufferedReader in = null;
        try {
            final Process p = Runtime.getRuntime().exec(
                (String[]) cmdList.toArray(new String[cmdList.size()]));
            in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String prop, v, line;
            prop = v = "";
            // Each line splits at its first '='. nextToken("") drops all delimiters and returns
            // the rest of the line with its leading '=', which substring(1) removes. So "A=b=c"
            // gives key "A" and value "b=c", and "A=" gives an empty value.
            while ((line = in.readLine()) != null) {
                StringTokenizer sto = new StringTokenizer(line, "=");
                if (sto.hasMoreTokens()) {
                    prop = sto.nextToken();
                    v = "";
                    if (sto.hasMoreTokens()) {
                        v = sto.nextToken("").substring(1);
                    }
                }
                // A blank line yields no token, so the previous pair is set again.
                props.setProperty(prop, v);
            }
            p.destroy();
        } catch (Exception e) {
            // Every failure, including exec failing to start the command, surfaces as a
            // RuntimeException that carries only the message text.
            throw new RuntimeException(e.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    throw new RuntimeException(e.toString());
                }
            }
        }
        return props;
    }

    /**
     * Construct a platform dependent command to retrieve environment
     * properties. Note that this is a best effort only.
     * @return actual command to be used in the execution.
     */
    private static String[] getEnvCommand() {
        String osName = System.getProperty(Platform.SYSPROP_OS_NAME).toLowerCase();
        if(osName.indexOf("mac os") >= 0) {
            try {
                String osVer = System.getProperty(Platform.SYSPROP_OS_VERSION);
                // "10.15" gives 10. A version without '.' throws StringIndexOutOfBoundsException,
                // which this catch does not cover.
                int majorVer = Integer.parseInt(osVer.substring(0,osVer.indexOf('.')));
                if(majorVer < 10) {
                    return null; //versions before 10 are not supported
                } else {
                    return new String[] {"/usr/bin/env"};
                }
            } catch (NumberFormatException e) {
                return null;
            }
        } else if (osName.indexOf("indows") >= 0) {
            return new String[] {"cmd","/c","set"};
        } else {
            // When neither absolute path is readable, a bare "env" is left to the PATH lookup.
            return new String[] {new File("/bin/env").canRead() ? "/bin/env" : (
                new File("/usr/bin/env").canRead() ? "/usr/bin/env" : "env")};
        }
    }

}
