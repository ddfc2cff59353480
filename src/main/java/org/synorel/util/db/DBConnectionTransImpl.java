package org.synorel.util.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 *  Implementation class for interface <code>DBConnectionTrans</code>.
 *  By default, the auto commit flag of the <code>connection</code>
 *  object will be set to <code>false</code>.
 */
public class DBConnectionTransImpl extends DBConnectionAutoAbstract
    implements DBConnectionTrans {
    /**
     *  Class constructor.
     *
     *  @param  url  Connection url for database
     *  @throws SQLException  Database error
     */
    DBConnectionTransImpl(String url)
            throws SQLException {
        super();
        setConnection(DriverManager.getConnection(url));
        // initTransaction reads getConnection(), so it must come after setConnection.
        initTransaction();
    }

    /**
     *  Class constructor with username and password.
     *
     *  @param  url  Connection url for database
     *  @param  username  Username of database connection
     *  @param  password  Corresponding password for the username
     *  @throws SQLException  Database error
     */
    DBConnectionTransImpl(String url, String username,
            String password)
            throws SQLException {
        super();
        setConnection(DriverManager.getConnection(url, username,
                password));
        initTransaction();
    }

    /**
     *  Class constructor with properties.
     *
     *  @param  url  Connection url for database
     *  @param  properties  Properties related to database
     *  @throws SQLException  Database error
     */
    DBConnectionTransImpl(String url,
            Properties properties) throws SQLException {
        super();
        setConnection(DriverManager.getConnection(url, properties));
        initTransaction();
    }

    /**
     *  Class constructor with DB connection object.
     *
     *  @param   connection  Database connection object
     *  @param   noAuto  True to leave the auto commit state of the connection unchanged.
     *  @throws SQLException  Database error
     */
    protected DBConnectionTransImpl(
            Connection connection, boolean noAuto) throws SQLException {
        super();
        setConnection(connection);
        // With noAuto true the caller's auto-commit setting is kept, but the meta data is still
        // saved as initTransaction would do.
        if (!noAuto) {
            initTransaction();
        } else {
            setDatabaseMetaData(getConnection().getMetaData());
        }
    }

    /**
     *  Turns auto commit off and saves the meta data.
     */
    private void initTransaction() throws SQLException {
        // With auto commit off, nothing is made permanent until commit() is called.
        getConnection().setAutoCommit(false);
        setDatabaseMetaData(getConnection().getMetaData());
    }

    /**
     *  Closes connection with database server.
     *
     *  @throws SQLException  SQL error
     */
    @Override
    public void close() throws SQLException {
        // Close the connection
        if (getConnection() != null) {
            // The reference is kept after closing, so isClosed() then returns true instead of
            // throwing, and later commit or rollback calls fail in the driver.
            getConnection().close();
        }

        // Reset database meta data
        setDatabaseMetaData(null);
    }

    /**
     *  Commit the connection.
     *
     *  @throws SQLException  SQL error
     */
    @Override
    public void commit() throws SQLException {
        if (getConnection() != null) {
            getConnection().commit();
        } else {
            // A missing connection raises an unchecked NullPointerException, not SQLException. The
            // same holds for rollback, setAutoCommit, getAutoCommit and isClosed.
            throw new NullPointerException(
                    "DBConnectionTransImpl.commit(): connection is null");
        }
    }

    /**
     *  Rollback the connection.
     *
     *  @throws SQLException  SQL error
     */
    @Override
    public void rollback() throws SQLException {
        if (getConnection() != null) {
            getConnection().rollback();
        } else {
            throw new NullPointerException(
                    "DBConnectionTransImpl.rollback(): connection is null");
        }
    }


    /**
     *  Sets the auto commit state of database connection.
     *
     *  @param  autoCommit  true if auto commit, otherwise false
     *  @throws SQLException  SQL error
     */
    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        if (getConnection() != null) {
            getConnection().setAutoCommit(autoCommit);
        } else {
            throw new NullPointerException(
                    "DBConnectionTransImpl.setAutoCommit(): connection is null");
        }
    }

    /**
     *  Returns auto-commit state of database connection.
     *
     *  @return  true if auto-commit, otherwise false
     *  @throws SQLException  SQL error
     */
    @Override
    public boolean getAutoCommit() throws SQLException {
        if (getConnection() != null) {
            return getConnection().getAutoCommit();
        } else {
            throw new NullPointerException(
                    "DBConnectionTransImpl.getAutoCommit(): connection is null");
        }
    }

    /**
     *  Indicates whether connection is closed.
     *
     *  @return  true if connection with database is closed.
     *      Otherwise, returns false.
     *  @throws SQLException  SQL error
     */
    @Override
    public boolean isClosed() throws SQLException {
        if (getConnection() != null) {
            return getConnection().isClosed();
        } else {
            throw new NullPointerException(
                    "DBConnectionTransImpl.isClosed(): connection is null");
        }
    }

    /**
     *  Loads database meta data. Returns database meta data
     *  object of connection.
     *
     *  @return  DatabaseMetaData object
     *  @throws SQLException  SQL error
     */
    @Override
    protected DatabaseMetaData loadDatabaseMetaData()
        throws SQLException {
        // This reads the meta data of the live connection each time; its behaviour after close()
        // is up to the driver.
        return getConnection().getMetaData();
    }

    /**
     *  Initializes allocated <code>Connection</code> object.
     *  Does nothing.
     *
     *  @throws SQLException SQL error
     */
    @Override
    protected void initConnection() throws SQLException {
    }
}
