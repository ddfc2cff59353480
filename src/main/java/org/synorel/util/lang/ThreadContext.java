package org.synorel.util.lang;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Creates a thread-local context that stores context-specific
 * objects.  The context propagates to
 * child threads, that is, if one thread creates a new second
 * thread from within, the state of this context is initialized 
 * to that at the point of creation.  If the child sets some state
 * variables in the context, the original thread's values are 
 * not affected.
 */

public class ThreadContext {

    private static InheritableThreadLocal contextHolder = new InheritableThreadLocal() {
            @Override
            protected Object initialValue() {
                return new Properties();
            }

            @Override
            protected Object childValue(Object parentValue) {
                // The clone is shallow: the child gets its own table, but value objects stay
                // shared, so mutating one is seen in both threads. The copy is made when the child
                // Thread is constructed.
                return ((Properties)parentValue).clone();
            }
        };
    
    public static Object get(String key) {
        return getContextProperties().get(key);
    }

    public static void set(String key, Object value) {
        // Properties is a Hashtable, so a null key or value throws NullPointerException.
        getContextProperties().put(key, value);
    }

    public static Enumeration keys() {
        return getContextProperties().keys();
    }
    
    public static Properties getContextProperties() {
        return (Properties)contextHolder.get();
    }

    public static void remove(String key) {
        getContextProperties().remove(key);
    }
}
