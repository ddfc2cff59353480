/*
 * Classifies the running OS as WINDOWS, MACOS or UNIX by matching the lowercased "os.name" against
 * each constant's regex, and caches the result until reset is called. It also offers Windows
 * version checks that parse "os.version" as a double. Class loading first runs the static block,
 * which can rewrite "os.name" before any lookup reads it. As in Arch, registry must precede the
 * constants and values must follow them, so that the array holds all three in declaration order.
 */
package org.synorel.util.os;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.synorel.util.classutil.ConstantObject;

/**
 * List of supported operating system platforms
 * identified by common operating system names.
 *
 * Also exposing major OS version numbers for Windows
 * as public constants.
 *
 */
public final class Platform extends ConstantObject {

    //all declared constants, in declaration order
    private static final ArrayList registry = new ArrayList();

    public static final Platform WINDOWS = new Platform("Windows","windows|os/2|netware");
    public static final Platform MACOS = new Platform("MacOS","mac os|macos");
    public static final Platform UNIX = new Platform("Unix","unix|linux|sunos|solaris|mpe/ix|hp-ux|aix|freebsd|irix");

    /**
     * getPlatform returns the first pattern that matches, so the order here means WINDOWS is tried
     * before MACOS and UNIX.
     */
    private static final Platform values[] = (Platform[]) registry.toArray(new Platform[0]);

    private final Pattern _pattern;

    private static Platform _cached;

    public static final String SYSPROP_OS_NAME = "os.name";
    public static final String SYSPROP_OS_VERSION = "os.version";

    public static final double OS_VERSION_WIN_8 = 6.2;
    public static final double OS_VERSION_WIN_7 = 6.1;
    public static final double OS_VERSION_WIN_VISTA = 6;
    public static final double OS_VERSION_WIN_XP = 5.1;
    public static final double OS_VERSION_WIN_2000 = 5;

    /**
     * Reports the OS name as "Windows 8" when the OS version is 6.2.
     */
    static {
        // Double.toString(6.2) yields "6.2", so "os.name" becomes "Windows 8" only when
        // "os.version" is exactly "6.2"; any other version writes the existing name back
        // unchanged.
        System.setProperty(SYSPROP_OS_NAME,
            System.getProperty(SYSPROP_OS_VERSION).equals(Double.toString(OS_VERSION_WIN_8)) ?
                "Windows 8" : System.getProperty(SYSPROP_OS_NAME));
        System.out.println("OS NAME SET BY STATIC INITIALIZER IN PLATFORM CLASS:"
            + System.getProperty(SYSPROP_OS_NAME));
    }

    private Platform(String name,String pattern) {
        super(name);
        _pattern = Pattern.compile(pattern);
        registry.add(this);
    }

    private Pattern getPattern() {
        return _pattern;
    }

    @Override
    public String toString() {
        return super.toString() + "->" + getPattern().pattern();
    }

    public static void reset() {
        _cached = null;
    }

    public static Platform getPlatform() {
        if(_cached == null) {
            String _os = System.getProperty(SYSPROP_OS_NAME).toLowerCase();
            System.out.println("OSNAME FROM PLATFORM CONSTRUCTOR:"+_os);
            for (int i = 0; i < values.length; i++) {
                Platform test = values[i];
                // lookingAt anchors at the start but does not need a full match, so "windows 10"
                // matches "windows" and "mac os x" matches "mac os". A name such as "haiku"
                // matches none and falls back to UNIX below.
                if (test.getPattern().matcher(_os).lookingAt()) {
                    _cached = test;
                    return _cached;
                }
            }
            _cached = UNIX;
        }
        return _cached;
    }

    public static String getOSVersion() {
        return System.getProperty(SYSPROP_OS_VERSION);
    }

    public static String getOSName() {
        return System.getProperty(SYSPROP_OS_NAME);
    }

    /**
     * The body is empty, so calling it only forces class loading, which runs the static block.
     */
    public static void init() {
    }

    public static boolean isWin8OrNewer() {
         // The whole version string is parsed as a double: "6.1" gives 6.1, which passes the Win7
         // check but not Win8. A version with two dots, such as "6.1.7601", makes parseDouble
         // throw NumberFormatException.
         return WINDOWS.equals(getPlatform()) &&
             (Double.parseDouble(getOSVersion()) >= OS_VERSION_WIN_8);
    }

    public static boolean isWin7OrNewer() {
         return WINDOWS.equals(getPlatform()) &&
             (Double.parseDouble(getOSVersion()) >= OS_VERSION_WIN_7);
    }

    public static boolean isVistaOrNewer() {
         return WINDOWS.equals(getPlatform()) &&
             (Double.parseDouble(getOSVersion()) >= OS_VERSION_WIN_VISTA);
    }

    public static boolean isWin2KOrOlder(){
        return WINDOWS.equals(getPlatform()) &&
            (Double.parseDouble(getOSVersion()) <= OS_VERSION_WIN_2000);
    }

}
