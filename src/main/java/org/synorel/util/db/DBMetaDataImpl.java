package org.synorel.util.db;

import java.sql.SQLException;

/**
 * An implementation of DBMetaData.<br>
 * <br>
 * Use the <code>get&lt;SomeProperty&gt;</code> methods to obtain some property of this DBMetaData object.
 */
public class DBMetaDataImpl implements DBMetaData {
    // Data members
    private DBConnectionAutoAbstract connection;

    /**
     * Constructs this object as a DBMetaDataImpl object, given a DBConnectionAutoAbstract object.
     * Invoked internally or from a sub class to this class.
     *
     * @param connection DBConnectionAutoAbstract object
     */
    protected DBMetaDataImpl(DBConnectionAutoAbstract connection) {
        // The connection is stored as given with no null check, so a null connection only fails,
        // with a NullPointerException, on the first metadata call.
        setConnection(connection);
    }

    /**
     * Returns the catalog names available in this database.
     *
     * @return A <code>DBData</code> of catalog names in this database
     * @throws SQLException On database access error
     */
    @Override
    public DBData getCatalogs() throws SQLException {
        DBData data = null;

        try {
            // The ResultSet is wrapped inside the try so that DBDataFactory.create receives it
            // before initConnection runs in the finally block. Keep that order.
            data = DBDataFactory.create(getConnection().loadDatabaseMetaData().getCatalogs());
        } finally {
            // initConnection runs whether the metadata call and the wrapping succeed or throw.
            // Every method below repeats this try/finally shape so all exit paths end the same
            // way.
            getConnection().initConnection();
        }

        return data;
    }

    /**
     * Returns the schema names available in this database.
     *
     * @return A <code>DBData</code> of schema names in this database
     * @throws SQLException On database access error
     */
    @Override
    public DBData getSchemas() throws SQLException {
        DBData data = null;

        try {
            data = DBDataFactory.create(getConnection().loadDatabaseMetaData().getSchemas());
        } finally {
            getConnection().initConnection();
        }

        return data;
    }

    /**
     * Returns the table types available in this database.
     *
     * @return A <code>DBData</code> of table types available in this database.
     * @throws SQLException On database access error
     */
    @Override
    public DBData getTableTypes() throws SQLException {
        DBData data = null;

        try {
            data = DBDataFactory.create(getConnection().loadDatabaseMetaData().getTableTypes());
        } finally {
            getConnection().initConnection();
        }

        return data;
    }

    /**
     * Returns information about tables available in this database.
     *
     * @param catalog Catalog from which to retrieve table information
     * @param schema Schema pattern from which to retrieve table information
     * @param tableNamePattern Table name pattern
     * @param types An array of table types to retrieve table information (null to retrieve all results)
     * @return A <code>DBData</code> of table information in this database
     * @throws SQLException On database access error
     */
    @Override
    public DBData getTables(String catalog, String schema, String tableNamePattern, String[] types)
        throws SQLException {
        DBData data = null;

        try {
            // As in JDBC, a null types array returns tables of every type. The schema and
            // tableNamePattern arguments accept LIKE wildcards (% and _), while catalog is matched
            // as a name.
            data = DBDataFactory.create(getConnection().loadDatabaseMetaData()
                                                       .getTables(catalog, schema, tableNamePattern, types));
        } finally {
            getConnection().initConnection();
        }

        return data;
    }

    /**
     * Retrieves a description of table columns available in
     * the specified catalog.
     *
     * @param catalog Catalog containing the table name
     * @param schema Schema pattern containing the table name
     * @param table Table name pattern
     * @param columnNamePattern Column name pattern
     * @return A <code>DBData</code> of information about the columns in this database
     * @throws SQLException On database access error
     */
    @Override
    public DBData getColumns(String catalog, String schema, String table, String columnNamePattern)
        throws SQLException {
        DBData data = null;

        try {
            // The schema, table and columnNamePattern arguments are all LIKE patterns, so an
            // underscore in a real name matches any single character unless it is escaped.
            data = DBDataFactory.create(getConnection().loadDatabaseMetaData()
                                                       .getColumns(catalog, schema, table,
                                                        columnNamePattern));
        } finally {
            getConnection().initConnection();
        }

        return data;
    }

    /**
     * Retrieves a description of the primary key columns in the given table in the specified catalog.
     *
     * @param catalog Catalog containing the table name
     * @param schema Schema containing the table name
     * @param table Name of table containing the primary keys
     * @return A <code>DBData</code> containing the primary keys of the given table
     * @throws SQLException On database access error
     */
    @Override
    public DBData getPrimaryKeys(String catalog, String schema, String table)
        throws SQLException {
        DBData data = null;

        try {
            // Unlike getTables and getColumns, JDBC takes exact names here rather than patterns,
            // so wildcards in table are not expanded.
            data = DBDataFactory.create(getConnection().loadDatabaseMetaData()
                                                       .getPrimaryKeys(catalog, schema, table));
        } finally {
            getConnection().initConnection();
        }

        return data;
    }

    /**
     * Gets the DBConnectionAutoAbstract object for this DBMetaDataImpl object.
     *
     * @return DBConnectionAutoAbstract object
     */
    DBConnectionAutoAbstract getConnection() {
        return connection;
    }

    /**
     * Sets the DBConnectionAutoAbstract object for this DBMetaDataImpl object.
     *
     * @param connection DBConnectionAutoAbstract object
     */
    void setConnection(DBConnectionAutoAbstract connection) {
        this.connection = connection;
    }
}
