package org.synorel.util.db;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 *  Factory class for creating a DBConnectionTrans object. The default
 *  implementation of <code>DBConnectionTrans</code> will be
 *  <code>DBConnectionTransImpl</code>. If it's created with EJIPT,
 *  the <code>DBConnectionTrans</code> object will be
 *  created by dynamic loading the class via reflection.
 */
public class DBConnectionTransFactory {
    /**
     *  Hidden constructor.
     */
    private DBConnectionTransFactory()
    {
    }

    /**
     *  Creates a <code>DBConnectionTrans</code> object without user id
     *  and password.
     *
     *  @param  url  Connection string for database
     *  @return  DBConnectionTrans object
     *  @throws SQLException  SQL error
     */
    public static DBConnectionTrans create(String url)
        throws SQLException
    {
        // An empty url is rejected the same way as null.
        if (url == null || url.length() == 0)
            throw new IllegalArgumentException(
                "DBConnectionTransFactory.create: url is null");
        // Unlike the auto factory, the connection is opened right here with auto commit off, and a
        // driver SQLException propagates to the caller.
        return new DBConnectionTransImpl(url);
    }

    /**
     *  Creates a <code>DBConnectionTrans</code> object with user id
     *  and password.
     *
     *  @param  url  Connection string for database
     *  @param  userName  Database User Name
     *  @param  password  Database Password for User Name
     *  @return  DBConnectionTrans object
     *  @throws SQLException  SQL error
     */
    public static DBConnectionTrans create(String url, String userName,
        String password)
        throws SQLException
    {
        if (url == null || url.length() == 0)
            throw new IllegalArgumentException(
                "DBConnectionTransFactory.create: url is null");
        // User name and password must both be non-empty, so a blank password cannot go through
        // this overload.
        if (userName == null || userName.length() == 0)
            throw new IllegalArgumentException(
                "DBConnectionTransFactory.create: username is null");
        if (password == null || password.length() == 0)
            throw new IllegalArgumentException(
                "DBConnectionTransFactory.create: password is null");
        return new DBConnectionTransImpl(url, userName, password);
    }

    /**
     *  Creates a <code>DBConnectionTrans</code> object with Properties
     *  object.
     *
     *  @param  url  Connection string for database
     *  @param  properties  Database connection properties object
     *  @return  DBConnectionTrans object
     *  @throws SQLException  SQL error
     */
    public static DBConnectionTrans create(String url,
        Properties properties)
        throws SQLException
    {
        if (url == null || url.length() == 0)
            throw new IllegalArgumentException(
                "DBConnectionTransFactory.create: url is null");
        // The Properties object is passed straight to DriverManager.getConnection.
        if (properties == null)
            throw new IllegalArgumentException(
                "DBConnectionTransFactory.create: " +
                "Properties info object is null");
        return new DBConnectionTransImpl(url, properties);
    }

    /**
     *  Creates a <code>DBConnectionTrans</code> object with DBConnection
     *  object.
     *
     *  @param  connection  Connection object.
     *  @return  DBConnectionTrans object
     *  @throws SQLException  SQL error
     */
    public static DBConnectionTrans create(Connection connection)
        throws SQLException
    {
        if (connection == null)
            throw new IllegalArgumentException(
                "DBConnectionTransFactory.create: passed in " +
                "Connection object is null");
        // Auto commit is switched off on the caller's connection. The returned object's close()
        // closes that same connection.
        return new DBConnectionTransImpl(connection, false);
    }

    /**
     *  Creates a <code>DBConnectionTrans</code> object with DBConnection
     *  object. Doesn't initialize transaction automatically.
     *
     *  @param  connection  Connection object.
     *  @return  DBConnectionTrans object
     *  @throws SQLException  SQL error
     */
    public static DBConnectionTrans createNoAuto(Connection connection)
        throws SQLException
    {
        if (connection == null)
            throw new IllegalArgumentException(
                "DBConnectionTransFactory.create: passed in " +
                "Connection object is null");
        // Auto commit stays as the caller left it; only the meta data is read from the connection.
        return new DBConnectionTransImpl(connection, true);
    }

    /**
     *  Creates a <code>DBConnectionTrans</code> object for EJIPT.
     *  @param  url  Connection string for database
     *  @return  DBConnectionTrans object
     */
    public static DBConnectionTrans createEjipt(String url) {
        try
        {
            // The implementation is loaded by name through this class's loader. It must declare a
            // constructor that takes a single String.
            ClassLoader cl = DBConnectionTransFactory.class.getClassLoader();
            String className = "org.synorel.cbtidg.common.db.EjiptDBConnectionTransImpl";
            Class clazz = cl.loadClass(className);
            Constructor cstr = clazz.getDeclaredConstructor(new Class[] {String.class});
            return (DBConnectionTrans) cstr.newInstance(new Object[] {url});
        }
        catch (Exception ex)
        {
            // Any reflection or constructor failure becomes an unchecked RuntimeException, and
            // only the original message is kept.
            throw new RuntimeException(ex.getMessage());
        }
    }

}
