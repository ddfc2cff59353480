package org.synorel.util.db;

import java.sql.SQLException;

/**
 *  Interface for connecting database with a single connection object.
 *  With this, all transactional connections made through this object
 *  must be commit explicitly.
 */
public interface DBConnectionTrans extends DBConnectionAuto {
    /**
     *  Closes connection with database server.
     *
     *  @throws SQLException SQL error
     */
    public void close() throws SQLException;

    /**
     *  Indicates whether connection is closed.
     *
     *  @return true if connection with database is closed.
     *          Otherwise, returns false.
     *  @throws SQLException SQL error
     */
    public boolean isClosed() throws SQLException;

    /**
     *  Commits transactional connection with database server.
     *
     *  @throws SQLException SQL error
     */
    public void commit() throws SQLException;

    /**
     *  Rollback connection with database server.
     *
     *  @throws SQLException SQL error
     */
    public void rollback() throws SQLException;

    /**
     *  Sets the auto commit state of database connection.
     *
     *  @param autoCommit true if auto commit, otherwise false
     *  @throws SQLException SQL error
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException;

    /**
     *  Returns auto-commit state of database connection.
     *
     *  @return true if auto-commit, otherwise false
     *  @throws SQLException SQL error
     */
    public boolean getAutoCommit() throws SQLException;
}
