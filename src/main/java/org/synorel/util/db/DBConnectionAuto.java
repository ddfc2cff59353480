package org.synorel.util.db;

import java.sql.SQLException;

/**
 *  Interface for auto connection. After connection is executed, the transaction
 *  will be committed automatically.
 */
public interface DBConnectionAuto {
    /**
     *  Execute a SQL statement and returns the result in a DBData object.
     *
     *  @param sql SQL statement
     *  @return <code>DBData</code> object
     *  @throws SQLException SQL error
     */
    public DBData executeQuery(String sql)
        throws SQLException;

    /**
     *  Execute array of SQL statements and returns the result in an array of
     *  <code>DBData</code> object.
     *
     *  @param sqls Array of SQL statements
     *  @return Array of <code>DBData</code> object
     *  @throws SQLException SQL error
     */
    public DBData[] executeQuery(String sqls[])
        throws SQLException;

    /**
     *  Execute a non-query SQL statement such as insert, delete..etc.
     *
     *  @param sql SQL statement
     *  @return Number of rows affected
     *  @throws SQLException SQL error
     */
    public int executeUpdate(String sql)
        throws SQLException;

    /**
     *  Execute array of non-query SQL statements such as insert, delete..etc.
     *
     *  @param sqls Array of SQL statements.
     *  @return Array of number of rows affected.
     *  @throws SQLException SQL error
     */
    public int[] executeUpdate(String sqls[])
        throws SQLException;

    /**
     *  Execute a prepared query SQL statement.
     *
     *  @param sql SQL statement
     *  @param data Binding data objects
     *  @return <code>DBData</code> object
     *  @throws SQLException SQL error
     */
    public DBData executePreparedQuery(String sql, Object[] data)
        throws SQLException;

    /**
     *  Execute a prepared query SQL statement with specified binded data structure.
     *
     *  @param sql SQL statement.
     *  @param dataSet Binding dataSet array.
     *  @return Array of <code>DBData</code> object
     *  @throws SQLException SQL error
     */
    public DBData[] executePreparedQuery(String sql, Object dataSet[][])
        throws SQLException;

    /**
     *  Execute a prepared query SQL statements with specified binded data structure.
     *
     *  @param sqls SQL statements array
     *  @param dataSet Binding dataSet array
     *  @return Array of <code>DBData</code> object
     *  @throws SQLException SQL error
     */
    public DBData[] executePreparedQuery(String sqls[], Object dataSet[][])
        throws SQLException;

    /**
     *  Execute a prepared non-query SQL statement such as insert, delete..etc.
     *
     *  @param sql SQL statement
     *  @param data Binding data objects
     *  @return Number of rows affected
     *  @throws SQLException SQL error
     */
    public int executePreparedUpdate(String sql, Object[] data)
        throws SQLException;

    /**
     *  Execute array of prepared non-query SQL statement with
     *  specified binding data structure, such as insert, delete..etc.
     *
     *  @param sql Array of SQL statements.
     *  @param dataSet Binding dataSet array
     *  @return Array of number of rows affected.
     *  @throws SQLException SQL error
     */
    public int[] executePreparedUpdate(String sql[], Object dataSet[][])
        throws SQLException;

    /**
     *  Gets database meta data object.
     *
     *  @return Meta data object
     *  @throws SQLException SQL error
     */
    public DBMetaData getMetaData() throws SQLException;

    /**
     *  Execute a stored procedure.
     *
     *  @param procName Name of the procedure
     *  @param params Parameters to the procedure
     *  @return Array of <code>DBData</code> object. All <code>DBData</code>
     *          objects will be outputted to the array.
     *  @throws SQLException SQL error
     */
    public DBData[] execute(String procName, DBProcParam params[])
        throws SQLException;
}
