package org.synorel.util.db;

import java.sql.SQLException;

/**
 * interface for database meta data operations.
 */
public interface DBMetaData {

    /**
     * gets catalog data
     *
     * @return catalogs
     * @throws SQLException SQL error
     */
    DBData getCatalogs() throws SQLException;

    /**
     * gets all shceams
     *
     * @return all shcemas
     * @throws SQLException SQL error
     */
    DBData getSchemas() throws SQLException;

    /**
     * Gets the table types from the meta data.
     *
     * @return Table types
     * @throws SQLException SQL error
     */
    DBData getTableTypes() throws SQLException;

    /**
     * Gets tables from the meta data based on the given table name pattern
     *
     * @param catalog       Catalog for table
     * @param schemPattern  Pattern of schemas to get
     * @param tableNamePatt Pattern of tables to get
     * @param types         Types of tables to retrieve
     * @return gets Tables
     * @throws SQLException SQL error
     */
    DBData getTables(String catalog, String schemPattern, String tableNamePatt,
                     String types[]) throws SQLException;

    /**
     * Gets columns from the meta data based on the column and table name patterns
     *
     * @param catalog       Catalog for table
     * @param schemPattern  Pattern of schemas to get
     * @param tableNamePatt Pattern of tables to get
     * @param colNamePatt   Pattern of columns to get
     * @return column descriptions.
     * @throws SQLException SQL error
     */
    DBData getColumns(String catalog, String schemPattern,
                      String tableNamePatt, String colNamePatt)
            throws SQLException;

    /**
     * Gets primary key from DB MetaData.
     *
     * @param catalog  Catalog
     * @param schema   Schema
     * @param table    table name.
     * @return The primary key columns of the table.
     * @throws SQLException SQL error
     */
    DBData getPrimaryKeys(String catalog, String schema, String table)
            throws SQLException;

}
