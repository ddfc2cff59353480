package org.synorel.util.db;

import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 *  Implementation class for interface <code>DBConnectionAuto</code>.
 *  Follows same functionality as <code>DBConnectionTransImpl</code>,
 *  but the auto commit flag of the <code>connection</code> object
 *  will be set to <code>true</code>. No connection
 *  is kept persistently: each call opens and closes its own connection.
 */
public class DBConnectionAutoImpl extends
    DBConnectionAutoAbstract {
    /*
     *  Member variables
     */
    private String url;
    private String username; // User name
    private String password; // User password
    private Properties properties; // Database properties for connection
    /**
     * This is set once by each constructor and picks the DriverManager.getConnection overload used
     * by openConnection.
     */
    private int connectionType; // 0: url only, 1: user name and password, 2: properties

    /**
     *  Gets database url.
     *
     *  @return Database url string
     */
    protected String getUrl() {
        return url;
    }

    /**
     *  Sets database url.
     *
     *  @param url Database url string
     */
    protected void setUrl(String url) {
        this.url = url;
    }

    /**
     *  Gets user name.
     *
     *  @return User name for opening database connection
     */
    String getUsername() {
        return username;
    }

    /**
     *  Sets username.
     *
     *  @param username User name for opening database connection
     */
    void setUsername(String username) {
        this.username = username;
    }

    /**
     *  Gets password.
     *
     *  @return Password for opening database connection
     */
    String getPassword() {
        return password;
    }

    /**
     *  Sets password.
     *
     *  @param password Password for opening database connection
     */
    void setPassword(String password) {
        this.password = password;
    }

    /**
     *  Gets properties.
     *
     *  @return Properties for opening database connection
     */
    Properties getProperties() {
        return properties;
    }

    /**
     *  Sets properties.
     *
     *  @param properties Properties for opening database connection
     */
    void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     *  Gets connection type.
     *
     *  @return Connection type
     */
    int getConnectionType() {
        return connectionType;
    }

    /**
     *  Sets connection type.
     *
     *  @param connectionType Connection type
     */
    void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    /*
     *  Constructor
     */
    /**
     *  Class constructor.
     *
     *  @param url Connection url for database
     */
    protected DBConnectionAutoImpl(String url) {
        // The connection starts null, so the first call opens one.
        super();
        setUrl(url);
        setConnectionType(0);
        setConnection(null);
    }

    /**
     *  Class constructor with username and password.
     *
     *  @param url Connection url for database
     *  @param username Username of database connection
     *  @param password Corresponding password for the username
     */
    DBConnectionAutoImpl(String url, String username, String password) {
        super();
        setUrl(url);
        setUsername(username);
        setPassword(password);
        setConnectionType(1);
        setConnection(null);
    }

    /**
     *  Class constructor with properties.
     *
     *  @param url Connection url for database
     *  @param properties Properties related to database
     */
    DBConnectionAutoImpl(String url, Properties properties) {
        super();
        setUrl(url);
        setProperties(properties);
        setConnectionType(2);
        setConnection(null);
    }

    /*
     *  Utility methods
     */
    /**
     *  Opens a database connection.
     *
     *  @throws SQLException Database error
     */
    protected void openConnection() throws SQLException {
        // Reuse the connection an outer call or the meta data opened
        if (getConnection() != null) {
            // An open connection is reused as it is: auto commit and meta data are not set again.
            // The finally block of the calling method still closes it, so a connection left open
            // by loadDatabaseMetaData ends with the next execute call.
            return;
        }
        // Type 1 uses user name and password, type 2 uses properties, and any other value uses the
        // url alone.
        switch (getConnectionType()) {
            case 1:
                setConnection(DriverManager.getConnection(getUrl(),
                        getUsername(), getPassword()));
                break;
            case 2:
                setConnection(DriverManager.getConnection(getUrl(),
                        getProperties()));
                break;
            default:
                setConnection(DriverManager.getConnection(getUrl()));
                break;
        }

        // Keep auto commit mode on
        getConnection().setAutoCommit(true);

        // Save the meta data
        setDatabaseMetaData(getConnection().getMetaData());
    }

    /**
     *  Closes a database connection.
     *
     *  @throws SQLException Database error
     */
    private void closeConnection() throws SQLException {
        // If connection is not null then close it
        if (getConnection() != null) {
        	getConnection().close();
        }

        // Set the connection to null
        setConnection(null);
        // The meta data is cleared together with the connection because it belongs to the
        // connection just closed.
        setDatabaseMetaData(null);
    }

    /**
     *  Initializes allocated <code>Connection</code> object.
     *  This class uses dynamic connection. Hence do nothing.
     *
     *  @throws SQLException SQL error
     */
    @Override
    protected void initConnection() throws SQLException {
    }

    /**
     *  Executes a stored procedure. The connection is opened
     *  and closed in each call.
     *
     *  @param procName Name of the procedure
     *  @param dbParams Array of data object that are the parameters
     *                  for the stored procedure. The order must
     *                  be identical to the order of parameters
     *                  in the statement.
     *  @return Array of <code>DBData</code> object. All <code>DBData</code>
     *          objects will be outputted to the array.
     *  @throws SQLException SQL error
     */
    @Override
    public DBData[] execute(String procName, DBProcParam dbParams[])
        throws SQLException {
        // This is the pattern for every call below: open, delegate to the superclass on that
        // connection, and close in finally so the connection is released on error too. An
        // exception thrown while closing replaces one thrown by the statement.
        DBData dbDataSet[] = null;
        try {
            // Open a connection
            openConnection();
            // The parameters are passed in the order given and must match the procedure's
            // parameter order.
            dbDataSet = super.execute(procName, dbParams);
        } finally {
            // Close the connection
            closeConnection();
        }

        // Return the result DBData set
        return dbDataSet;
    }

    /**
     *  Executes a SQL statement and returns result in DBData. The connection
     *  is opened and closed in each call.
     *
     *  @param sql SQL statement
     *  @return <code>DBData</code> object
     *  @throws SQLException SQL error
     */
    @Override
    public DBData executeQuery(String sql) throws SQLException {
        DBData result = null;
        try {
            // Open a connection
            openConnection();
            result = super.executeQuery(sql);
        } finally {
            // Close the connection
            closeConnection();
        }
        return result;
    }

    /**
     *  Executes <code>String</code> array and returns result in
     *  <code>DBData</code> array. The connection is opened
     *  and closed in each call.
     *
     *  @param sqls <code>String</code> Array for SQL statements
     *  @return Array of <code>DBData</code> object
     *  @throws SQLException SQL error
     */
    @Override
    public DBData[] executeQuery(String sqls[]) throws SQLException {
        DBData result[] = null;
        try {
            // Open a connection
            openConnection();
            result = super.executeQuery(sqls);
        } finally {
            // Close the connection
            closeConnection();
        }
        return result;
    }

    /**
     *  Executes a SQL statement and returns result in
     *  <code>int</code>. The connection is opened
     *  and closed in each call.
     *
     *  @param sql SQL statement
     *  @return Number of affected rows
     *  @throws SQLException SQL error
     */
    @Override
    public int executeUpdate(String sql) throws SQLException {
        try {
            // Open a connection
            openConnection();
            // The return value is computed before the finally block closes the connection.
            return (super.executeUpdate(sql));
        } finally {
            // Close the connection
            closeConnection();
        }
    }

    /**
     *  Executes <code>String</code> array and returns result in
     *  <code>int</code>. The connection is opened
     *  and closed in each call.
     *
     *  @param sqls <code>String</code> Array for SQL statements
     *  @return Number of affected rows
     *  @throws SQLException SQL error
     */
    @Override
    public int[] executeUpdate(String sqls[]) throws SQLException {
        int result[] = null;
        try {
            // Open a connection
            openConnection();
            // Each call gets its own auto-commit connection, so statements in the array that ran
            // before a failing one stay committed.
            result = super.executeUpdate(sqls);
        } finally {
            // Close the connection
            closeConnection();
        }
        return result;
    }

    /**
     *  Executes a prepared SQL query statement in DBData format.
     *  The connection is opened and closed in each call.
     *
     *  @param sql SQL statement
     *  @param data Binding data objects
     *  @return <code>DBData</code> object
     *  @throws SQLException SQL error
     */
    @Override
    public DBData executePreparedQuery(String sql, Object[] data)
        throws SQLException {
        DBData result = null;
        try {
            // Open a connection
            openConnection();
            result = super.executePreparedQuery(sql, data);
        } finally {
            // Close the connection
            closeConnection();
        }

        return result;
    }

    /**
     *  Executes a prepared SQL query statement in DBData array with
     *  specified binded data structure. The connection is opened and
     *  closed in each call.
     *
     *  @param sql SQL statement to be executed
     *  @param dataSet Binding dataSet objects
     *  @return Array of <code>DBData</code> object
     *  @throws SQLException SQL error
     */
    @Override
    public DBData[] executePreparedQuery(String sql, Object dataSet[][])
        throws SQLException {
        DBData result[] = null;
        try {
            // Open a connection
            openConnection();
            result = super.executePreparedQuery(sql, dataSet);
        } finally {
            // Close the connection
            closeConnection();
        }

        return result;
    }

    /**
     *  Executes a prepared SQL query statement in DBData array with
     *  specified binded data structure. The connection is opened and
     *  closed in each call.
     *
     *  @param sqls Array of SQL statements to be executed
     *  @param dataSet Binding dataSet objects
     *  @return Array of <code>DBData</code> object
     *  @throws SQLException SQL error
     */
    @Override
    public DBData[] executePreparedQuery(String sqls[], Object dataSet[][])
        throws SQLException {
        DBData result[] = null;
        try {
            // Open a connection
            openConnection();
            result = super.executePreparedQuery(sqls, dataSet);
        } finally {
            // Close the connection
            closeConnection();
        }

        return result;
    }

    /**
     *  Executes a prepared SQL statement in update (non-query)
     *  format, such as insert, update, delete .. etc.
     *  The connection is opened and closed in each call.
     *
     *  @param sql SQL statement to be executed
     *  @param data Binding data objects
     *  @return Number of affected rows
     *  @throws SQLException SQL error
     */
    @Override
    public int executePreparedUpdate(String sql, Object[] data)
        throws SQLException {
        // This 0 is never returned on failure, because the exception propagates instead.
        int result = 0;
        try {
            // Open a connection
            openConnection();
            result = super.executePreparedUpdate(sql, data);
        } finally {
            // Close the connection
            closeConnection();
        }
        return result;
     }

    /**
     *  Executes <code>String</code> array with
     *  specified binded data structure, and returns result in
     *  <code>int</code> array. The connection is opened and
     *  closed in each call.
     *
     *  @param sqls Array of SQL statements
     *  @param dataSet Binding dataSet objects
     *  @return Array for affected rows
     *  @throws SQLException SQL error
     */
    @Override
    public int[] executePreparedUpdate(String sqls[], Object dataSet[][])
        throws SQLException {
        int result[] = null;
        try {
            // Open a connection
            openConnection();
            // As with executeUpdate(String[]), updates that succeed before a failure are already
            // committed.
            result = super.executePreparedUpdate(sqls, dataSet);
        } finally {
            // Close the connection
            closeConnection();
        }

        return result;
    }

    /**
     *  Loads database meta data.
     *  This function will re-open the connection with database.
     *
     *  @return DatabaseMetaData object
     *  @throws SQLException SQL error
     */
    @Override
    protected DatabaseMetaData loadDatabaseMetaData() throws SQLException {
        // Open a connection
        openConnection();

        // Return the database meta data object, don't close the connection
        return getConnection().getMetaData();
    }
}
