/*
 * Maps the JVM's "os.arch" value to one of a fixed set of constants and caches the match until
 * reset is called. Each constructor call appends itself to registry, and static fields initialize
 * in textual order, so registry must be declared above the constants and values must be copied
 * after them.
 */
package org.synorel.util.os;

import java.util.ArrayList;

import org.synorel.util.classutil.ConstantObject;

/**
 * List of known processor architectures
 * identified by the "os.arch" system property.
 * 
 */
public final class Arch extends ConstantObject {

    public static final String SYSPROP_OS_ARCH = "os.arch";

    //all declared constants, in declaration order
    private static final ArrayList registry = new ArrayList();

    public static final Arch X86 = new Arch("x86");
    public static final Arch SPARC = new Arch("sparc");

    public static final Arch UNKNOWN = new Arch("unknown");

    private static final Arch values[] = (Arch[]) registry.toArray(new Arch[0]);

    private static Arch _cached;

    private Arch(String name) {
        super(name);
        registry.add(this);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public static void reset() {
        _cached = null;
    }

    public static Arch getArch() {
        if(_cached == null) {
            String _name = System.getProperty(SYSPROP_OS_ARCH).toLowerCase();
            for (int i = 0; i < values.length; i++) {
                // The match is exact after lowercasing: "SPARC" becomes "sparc" and matches SPARC,
                // while "amd64" matches nothing and falls back to UNKNOWN.
                if (values[i].getName().equals(_name)) {
                    _cached = values[i];
                    return _cached;
                }
            }
            _cached = UNKNOWN;
        }
        return _cached;
    }
}
