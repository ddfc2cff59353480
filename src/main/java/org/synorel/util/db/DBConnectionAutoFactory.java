package org.synorel.util.db;

import java.lang.reflect.Constructor;
import java.util.Properties;

/**
 *  Factory class for creating a DBConnectionAuto object. The default
 *  implementation of <code>DBConnectionAuto</code> will be
 *  <code>DBConnectionAutoImpl</code>. If it's created with EJIPT,
 *  the <code>DBConnectionAuto</code> object will be
 *  created by dynamic loading the class via reflection.
 */
public class DBConnectionAutoFactory {
    /**
     *  Hidden constructor.
     */
    private DBConnectionAutoFactory() {
    }

    /**
     *  Creates a <code>DBConnectionAuto</code> object for EJIPT.
     *  @param url Connection string for database
     */
    public static DBConnectionAuto createEjipt(String url) {
        try
        {
            // The implementation is loaded by name through this class's loader, so it needs no
            // compile-time dependency. It must declare a constructor that takes a single String.
            ClassLoader cl = DBConnectionAutoFactory.class.getClassLoader();
            String className = "org.synorel.cbtidg.common.db.EjiptDBConnectionAutoImpl";
            Class clazz = cl.loadClass(className);
            Constructor cstr = clazz.getDeclaredConstructor(new Class[] {String.class});
            return (DBConnectionAuto) cstr.newInstance(new Object[] {url});
        }
        catch (Exception ex)
        {
            // Any failure here becomes an unchecked RuntimeException: class not found, no such
            // constructor, or the constructor throwing. Only the original message is kept.
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     *  Creates a <code>DBConnectionAuto</code> object without user id
     *  and password.
     *  @param url Connection string for database
     */
    public static DBConnectionAuto create(String url) {
        // An empty url is rejected the same way as null, and the message says "null" in both
        // cases.
        if (url == null || url.length() == 0)
            throw new IllegalArgumentException(
                "DBConnectionAutoFactory.create: url is null");
        // No connection is opened here; DBConnectionAutoImpl opens and closes one per call.
        return new DBConnectionAutoImpl(url);
    }

    /**
     *  Creates a <code>DBConnectionAuto</code> object with user id
     *  and password.
     *
     *  @param url Connection string for database
     *  @param userName Database User Name
     *  @param password Database Password for User Name
     */
    public static DBConnectionAuto create(String url, String userName,
        String password) {
        if (url == null || url.length() == 0)
            throw new IllegalArgumentException(
                "DBConnectionAutoFactory.create: url is null");
        // User name and password must both be non-empty, so a blank password cannot go through
        // this overload.
        if (userName == null || userName.length() == 0)
            throw new IllegalArgumentException(
                "DBConnectionAutoFactory.create: username is null");
        if (password == null || password.length() == 0)
            throw new IllegalArgumentException(
                "DBConnectionAutoFactory.create: password is null");

        return new DBConnectionAutoImpl(url, userName, password);
    }

    /**
     *  Creates a <code>DBConnectionAuto</code> object with Properties
     *  object.
     *
     *  @param url Connection string for database
     *  @param properties Database connection properties object
     */
    public static DBConnectionAuto create(String url,
        Properties properties) {
        if (url == null || url.length() == 0)
            throw new IllegalArgumentException(
                "DBConnectionAutoFactory.create: url is null");
        if (properties == null)
            throw new IllegalArgumentException(
                "DBConnectionAutoFactory.create: properties are null");

        // The Properties object is handed over as is, not copied, and is read each time a
        // connection is opened.
        return new DBConnectionAutoImpl(url, properties);
    }
}
