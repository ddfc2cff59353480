/*
 * Holds an in-memory copy of either the rows of a query result or the output parameters of a
 * stored-procedure call, and serves them through DBData with JDBC-style 1-based column and row
 * numbers. The ResultSet constructor first builds one ColumnInfo per column with populateColumns,
 * then populateRows reads each remaining row and turns each cell into a plain Java value through
 * readColumnValue, which hands large objects to readBlob and readClob. The CallableStatement
 * constructor instead builds a single row from the output parameters, using readStatementValue to
 * pick a getter per JDBC type. The columns and rows arrays are filled during construction, and
 * each DBRowImpl is given this set as its owner. The accessors map a 1-based number to array slot
 * number-1, or find a name by a case-insensitive linear search.
 */
package org.synorel.util.db;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Package-private, so it is created from within this package.
 */
class DBDataSet implements DBData {

    /**
     * Column metadata, with JDBC column n at slot n-1. Its length is the column range that
     * checkColumnIndex enforces.
     */
    private ColumnInfo[] columns;
    /**
     * Materialized rows, with row n at slot n-1. The array is empty when a query returned no rows.
     */
    private DBRow[] rows;

    /**
     * Metadata captured for one column. index is the 1-based JDBC column number used to fetch
     * cells from the ResultSet. nullable holds a ResultSetMetaData code such as columnNullable or
     * columnNoNulls, not a boolean.
     */
    private class ColumnInfo {
        private String name;
        private int type;
        private int precision;
        private int scale;
        private int nullable;
        private int index;

        public ColumnInfo() {}

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return this.type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPrecision() {
            return this.precision;
        }

        public void setPrecision(int precision) {
            this.precision = precision;
        }

        public int getScale() {
            return this.scale;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        public int getNullable() {
            return this.nullable;
        }

        public void setNullable(int nullable) {
            this.nullable = nullable;
        }

        public int getIndex() {
            return this.index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * Column metadata must exist before rows are read, because populateRows converts each cell by
     * its ColumnInfo type. The ResultSet is advanced to its end but is not closed here.
     */
    DBDataSet(ResultSet rs) throws SQLException {
        if (rs == null) {
            String message = "DBDataImpl constructor: Passed null ResultSet";

            throw new IllegalArgumentException(message);
        }

        populateColumns(rs);
        populateRows(rs);
    }

    public DBDataSet(CallableStatement callableStatement,
                     DBProcParam[] procParams)
                throws SQLException {
        if (null == callableStatement || null == procParams)  {
            return;
        }
        // We always want to construct a new DBRow. We will always have one row
        //  because there can be one set of output parameters.

        this.setColumns(new ColumnInfo[procParams.length]);
        // Output-parameter columns get a null name, zero precision and scale, and columnNoNulls.
        // With null names getColumnIndex finds no match, so the lookups by name throw
        // IllegalArgumentException for these sets.
        for ( int index = 0 ; index < procParams.length ; index++ ) {
            ColumnInfo column = new ColumnInfo();
            column.setName(null);
            column.setType(procParams[index].getJDBCType());
            column.setPrecision(0);
            column.setScale(0);
            column.setNullable(ResultSetMetaData.columnNoNulls);
            getColumns()[index] = column;
        }

        DBRowImpl row = new DBRowImpl(this);

        // Row cells are numbered 1..n while procParams is 0-based, hence index-1. Each value is
        // read at the parameter's own statement position, which can differ from its column number:
        // a second parameter at position 4 becomes column 2.
        for ( int index = 1 ; index <= getColumns().length ; index++ ) {
            row.setObject(index, 
                 readStatementValue(callableStatement, 
                                    procParams[index-1].getJDBCType(), 
                                    procParams[index-1].getPosition()));
        }

        // A call yields one set of output parameters, so the data set holds exactly one row.
        this.setRows(new DBRow[1]);
        getRows()[0] = row;
    }

    @Override
    public DBRow[] getAllRows() {
        return this.getRows();
    }

    @Override
    public boolean checkColumnIndex(int index) {
        return ( (index >= 1) && (index <= this.getColumns().length) );
    }

    private void populateColumns(ResultSet rs) throws SQLException {
        ResultSetMetaData rsmd = rs.getMetaData();
        this.setColumns(new ColumnInfo[rsmd.getColumnCount()]);
        for ( int index = 1 ; index <= getColumns().length ; index++ ) {
            ColumnInfo column = new ColumnInfo();
            column.setName(rsmd.getColumnName(index));
            // Stored so the read helpers can fetch this column's cell by number later.
            column.setIndex(index);
            column.setType(rsmd.getColumnType(index));

            // BLOB and CLOB columns store zero precision and scale instead of taking them from the
            // metadata.
            if ((Types.BLOB != column.getType()) &&
                (Types.CLOB != column.getType()) )
            {
                column.setPrecision(rsmd.getPrecision(index));
                column.setScale(rsmd.getScale(index));
            } else {
                column.setPrecision(0);
                column.setScale(0);
            }

            column.setNullable(rsmd.isNullable(index));
            getColumns()[index-1] = column;
        }
    }

    @Override
    public int getColumnIndex(String name) {
        // This is linear so if we need better speed we use a hashtable

        int i = 0;

        while ((i < getColumns().length) &&
               !(name.equalsIgnoreCase(getColumns()[i].getName())))
            {
                i++;
            }

        if (i == getColumns().length) {
            /* not found */
            return -1;
        } else {
            /* we add 1 here because we want to return the JDBC column value
               which begins at 1 instead of 0 */
            return i+1;
        }
    }

    @Override
    public String getColumnName(int index) {
        if (!checkColumnIndex(index)) {
            String message = "DBDataImpl.getColumnName: Index " + index + 
                             " out of bounds.  Column range is 1->" +
                             getColumns().length;

            throw new IllegalArgumentException(message);
        }
        return getColumns()[index-1].getName();
    }

    @Override
    public String[] getColumnNames() {
        // Names come back in column order. They are null for a set built from procedure
        // parameters.
        String[] columnNames = new String[getColumns().length];
        for ( int index = 0 ; index < getColumns().length ; index++ ) {
            columnNames[index] = getColumns()[index].getName();
        }
        return columnNames;
    }

    @Override
    public int getColumnType(int index) {
        if (!checkColumnIndex(index)) {
            String message = "DBDataImpl.getColumnType: Index " + index + 
                             " out of bounds.  Column range is 1->" +
                             getColumns().length;

            throw new IllegalArgumentException(message);
        }
        return getColumns()[index-1].getType();
    }

    @Override
    public int getColumnType(String colName) {
        int colIndex = getColumnIndex(colName);
        if (colIndex == -1) {
            String message = "DBDataImpl.getColumnType: Column Name " + 
                             colName + " does not exist in this table ";

            throw new IllegalArgumentException(message);
        }
        return getColumnType(colIndex);
    }

    @Override
    public int getNumberColumns() {
        return getColumns().length;
    }

    @Override
    public int getNumberRows() {
        // Returns 1 for a procedure-parameter set, and 0 when the query matched nothing.
        return getRows().length;
    }

    @Override
    public int getPrecision(int index) {
        if (!checkColumnIndex(index)) {
            String message = "DBDataImpl.getPrecision: Index " + index + 
                             " out of bounds.  Column range is 0->" +
                             getColumns().length;

            throw new IllegalArgumentException(message);
        }
        return getColumns()[index-1].getPrecision();
    }

    @Override
    public int getPrecision(String colName) {
        int colIndex = getColumnIndex(colName);
        if (colIndex == -1) {
            String message = "DBDataImpl.getPrecision: Column Name " + 
                             colName + " does not exist in this table ";

            throw new IllegalArgumentException(message);
        }
        return getPrecision(colIndex);
    }

    @Override
    public DBRow getRowAt(int index) {
        if ( (index < 1) || (index > getRows().length) ) {
            throw new IllegalArgumentException("DBDataImpl.getRowAt: " +
                    "Requested row number " + index + " but there are only " + 
                    getRows().length + " rows in this data set");
        } else {
            return getRows()[index - 1];
        }
    }

    @Override
    public int getScale(int index) {
        if (!checkColumnIndex(index)) {
            String message = "DBDataImpl.getScale: Index " + index + 
                             " out of bounds.  Column range is 1->" +
                             getColumns().length;

            throw new IllegalArgumentException(message);
        }
        return getColumns()[index-1].getScale();
    }

    @Override
    public int getScale(String colName) {
        int colIndex = getColumnIndex(colName);
        if (colIndex == -1) {
            String message = "DBDataImpl.getScale: Column Name " + 
                             colName + " does not exist in this table ";

            throw new IllegalArgumentException(message);
        }
        return getScale(colIndex);
    }

    @Override
    public int isNullable(int index) {
        if (!checkColumnIndex(index)) {
            String message = "DBDataImpl.isNullable: Index " + index + 
                             " out of bounds.  Column range is 1->" +
                             getColumns().length;

            throw new IllegalArgumentException(message);
        }
        return getColumns()[index-1].getNullable();
    }

    @Override
    public int isNullable(String colName) {
        int colIndex = getColumnIndex(colName);
        if (colIndex == -1) {
            String message = "DBDataImpl.isNullable: Column Name " + 
                             colName + " does not exist in this table ";

            throw new IllegalArgumentException(message);
        }
        return isNullable(colIndex);
    }

    /**
     * Rows go into a list first because the ResultSet gives no row count up front. They are then
     * copied into an array sized to the list.
     */
    private void populateRows (ResultSet rs) throws SQLException {
        ArrayList rowList = new ArrayList();

        int rowIndex = 0;
        while (rs.next()) {
            DBRowImpl dbRow = new DBRowImpl(this);

            for (int index = 1 ; index <= this.getColumns().length ; index++) {
                // Each cell is stored under its 1-based column number. The null third argument is
                // only a starting value that readColumnValue replaces.
                dbRow.setObject(index, 
                                readColumnValue(this.getColumns()[index-1],
                                                rs, null));
            }

            // rowIndex always equals the list's current size, so this adds at the end.
            rowList.add(rowIndex,dbRow);
            rowIndex++;
        }

        this.setRows(new DBRow[rowList.size()]);
        for (int index = 0; index < rowList.size(); index++) {
            getRows()[index] = (DBRow) rowList.get(index);
        }
    }

    /**
     * Copies a whole BLOB into a byte array sized from Blob.length(). A null handle yields null.
     */
    private Object readBlob(ColumnInfo columnInfo, 
                            ResultSet rs,
                            Object value) throws SQLException {
        Blob blobHandle = (Blob) rs.getObject(columnInfo.getIndex());

        if ((ResultSetMetaData.columnNullable == columnInfo.getNullable()) &&
            (rs.wasNull()))
        {
            value = null;
        }

        if (null != blobHandle) {
            InputStream blobStream = blobHandle.getBinaryStream();
            // The long length is narrowed to int to size the array.
            int blobLength = new Long(blobHandle.length()).intValue();
            byte[] blobValue = new byte[blobLength];

            try {
                int bytesRead = 0;
                int n = 0;
                // read can return fewer bytes than asked for, so the offset advances until the
                // buffer is full or the stream ends. A 10-byte blob delivered as 6 then 4 bytes
                // fills offsets 0-5, then 6-9.
                while (bytesRead < blobLength && (n = blobStream.read(blobValue,bytesRead,blobLength - bytesRead)) != -1) {
                    bytesRead += n;
                }
                blobStream.close();
            }
            catch (IOException ioe) {
                // IOException is turned into SQLException so callers handle a single exception
                // type.
                throw new SQLException("DBDataImpl.populateRows: " +
                                       "Error reading BLOB data ");
            }

            // The filled buffer replaces any value set above.
            value = blobValue;
        } else {
            value = null;
        }

        return value;
    }

    /**
     * Reads a whole CLOB into a String by filling a char array sized from Clob.length(). A null
     * handle yields null.
     */
    private Object readClob(ColumnInfo columnInfo, 
                            ResultSet rs,
                            Object value) throws SQLException {
        Clob clobHandle = (Clob) rs.getObject(columnInfo.getIndex());

        if ((ResultSetMetaData.columnNullable == columnInfo.getNullable()) &&
            (rs.wasNull())) {
            value = null;
        }

        if (null != clobHandle) {
            int clobLength = new Long(clobHandle.length()).intValue();
            char[] clobValue = new char[clobLength];
            try {
                Reader clobReader = clobHandle.getCharacterStream();
                int charsRead = 0;
                int n = 0;
                // Uses the same partial-read loop as readBlob, counting characters instead of
                // bytes.
                while (charsRead < clobLength && (n = clobReader.read(clobValue,charsRead,clobLength - charsRead)) != -1) {
                    charsRead += n;
                }
                clobReader.close();
                value = new String(clobValue);

            } catch (Exception e) {
                // Any failure is rethrown as SQLException carrying only the original message.
                throw new SQLException(e.getMessage());
            }

        } else if (null != clobHandle) {
            value = clobHandle;
        } else {
            value = null;
        }

        return value;
    }

    /**
     * Chooses a CallableStatement getter by JDBC type. It turns SQL NULL into Java null with
     * wasNull, which refers to the getter called just before it.
     */
    private Object readStatementValue(CallableStatement callableStatement, 
                                      int paramType,
                                      int position) throws SQLException {
        Object value;
        switch (paramType) {

          case Types.ARRAY:
            // rejectType always throws, so the fall-through into the numeric cases never runs.
            this.rejectType("ARRAY");

          // Check for numbers

          case Types.BIGINT:
          case Types.NUMERIC:
          case Types.DECIMAL:

          case Types.INTEGER:
          case Types.SMALLINT:

          case Types.TINYINT:

          case Types.FLOAT:
          case Types.REAL:
          case Types.DOUBLE:
            // Every numeric type, integer or floating, comes back as a BigDecimal.
            value = callableStatement.getBigDecimal(position);

            if (callableStatement.wasNull()) {
                value = null;
            }
            break;

          case Types.BINARY:
          case Types.LONGVARBINARY:
          case Types.VARBINARY:
            value = callableStatement.getBytes(position);

            if (callableStatement.wasNull()) {
                value = null;
            }
            break;

          // Check for booleans
          case Types.BIT:
            // The primitive false returned for SQL NULL is discarded when wasNull reports null.
            boolean booleanValueFromResultSet = callableStatement.getBoolean(position); 
            if (callableStatement.wasNull()) {
                value = null;
            } else {
                value = booleanValueFromResultSet ? Boolean.TRUE :
                                                     Boolean.FALSE;
            }
            break;

          // Check for Strings
          case Types.CHAR:
          case Types.LONGVARCHAR:
          case Types.VARCHAR:
            value = callableStatement.getString(position);

            if (callableStatement.wasNull()) {
                value = null;
            }
            break;

          case Types.DISTINCT:
            this.rejectType("DISTINCT");

          case Types.DATE:
          case Types.TIME:
          case Types.TIMESTAMP:

            // DATE and TIME values are also returned as Timestamp objects.
            value = callableStatement.getTimestamp(position);

            if (callableStatement.wasNull()) {
                value = null;
            }
            break;

          case Types.NULL:
            // The NULL type is read as a String with no wasNull check.
            value = callableStatement.getString(position);
            break;

          case Types.OTHER:
          case Types.JAVA_OBJECT:
            value = callableStatement.getObject(position);

            if (callableStatement.wasNull()) {
                value = null;
            }
            break;

          case Types.REF:
            this.rejectType("REF");

          case Types.STRUCT:
            this.rejectType("STRUCT");

          // The valueype we are looking for is not one of values listed above.
          // We fail the result by throwing a SQLException

          default:
            // Any type not listed stops the whole construction with SQLException.
            throw new SQLException ("DBDataImpl.populateRows: " +
                                    "Unknown column type ");
        }

        return value;
    }

    /**
     * Maps one ResultSet cell to a Java value by the column's JDBC type. Numbers become
     * BigDecimal, character types String, binary types and BLOB byte[], CLOB String, BIT Boolean,
     * and date and time types Timestamp.
     */
    private Object readColumnValue(ColumnInfo columnInfo, 
                                   ResultSet rs,
                                   Object value) throws SQLException {
        switch (columnInfo.getType()) {
          case Types.BIT:

            boolean booleanValueFromResultSet = rs.getBoolean(columnInfo.getIndex()); 

            // wasNull is consulted only when the metadata reports columnNullable. For any other
            // code the primitive result is boxed directly.
            if (ResultSetMetaData.columnNullable == 
                columnInfo.getNullable()) {

                if (rs.wasNull()) {
                    value = null;
                } else {
                    value = booleanValueFromResultSet ? Boolean.TRUE :
                                                         Boolean.FALSE;
                }
            }
            else  {
                value = booleanValueFromResultSet ? Boolean.TRUE :
                                                     Boolean.FALSE;
            }
            break;

          // Check for numbers
          case Types.TINYINT:
          case Types.SMALLINT:
          case Types.INTEGER:
          case Types.BIGINT:
          case Types.FLOAT:
          case Types.REAL:
          case Types.DOUBLE:
          case Types.NUMERIC:
          case Types.DECIMAL:

            // Numbers are fetched as text and parsed into BigDecimal, which keeps the exact
            // digits: "12.50" becomes 12.50 with scale 2. A non-numeric string would make the
            // BigDecimal constructor throw NumberFormatException.
            String stringValueFromResultSet = rs.getString(columnInfo.getIndex());
            if (null == stringValueFromResultSet) {
                value = null;

            } else if (rs.wasNull()) {
                // Some JDBC Driver choose to actually return this value.
                value = null;

            } else {
                value = new BigDecimal(stringValueFromResultSet);
            }
            break;

          // Check for Strings
          case Types.CHAR:
          case Types.VARCHAR:
          case Types.LONGVARCHAR:
            // For CHAR, VARCHAR and LONGVARCHAR, SQL NULL is mapped to null only for columns
            // marked columnNullable.
            value = rs.getString(columnInfo.getIndex());

            if ((ResultSetMetaData.columnNullable == columnInfo.getNullable()) &&
                (rs.wasNull())) {
                value = null;
            }
            break;

          // Check for binary values
          case Types.BINARY:
          case Types.VARBINARY:
          case Types.LONGVARBINARY: 
            // Raw bytes, with SQL NULL mapped to null only for columns marked columnNullable.
            value = rs.getBytes(columnInfo.getIndex());

            if ((ResultSetMetaData.columnNullable == columnInfo.getNullable()) &&
                (rs.wasNull())) {
                value = null;
            }
            break;

          // Check For Blob
          case Types.BLOB:
            // BLOB reading is delegated to readBlob, which copies the bytes out of the Blob
            // handle.
            value = readBlob(columnInfo, rs, value);
            break;

          case Types.CLOB:
            value = readClob(columnInfo, rs, value);
            break;

          case Types.DISTINCT: // Intentnionally Fall Through
            // rejectType always throws, so DISTINCT never reaches the timestamp code below.
            this.rejectType("DISTINCT");

          case Types.DATE:
          case Types.TIME:
          case Types.TIMESTAMP:

            // DATE, TIME and TIMESTAMP columns are all read as Timestamp.
            value = rs.getTimestamp(columnInfo.getIndex());

            if ((ResultSetMetaData.columnNullable == columnInfo.getNullable()) &&
                (rs.wasNull())) {
                value = null;
            }
            break;

          case Types.NULL:
            // The NULL type is read as a String with no nullability check.
            value = rs.getString(columnInfo.getIndex());
            break;

          case Types.REF: // Intentionally Fall Through
            // Throws, so REF never falls into the STRUCT or OTHER cases.
            this.rejectType("REF");

          case Types.STRUCT:
            this.rejectType("STRUCT");

          case Types.OTHER:
          case Types.JAVA_OBJECT:
            // OTHER and JAVA_OBJECT cells are passed through as whatever object the driver
            // returns.
            value = rs.getObject(columnInfo.getIndex());

            if ((ResultSetMetaData.columnNullable == columnInfo.getNullable()) &&
                (rs.wasNull())) {
                value = null;
            }
            break;

          case Types.ARRAY:
            // Throws, so ARRAY never reaches the default case.
            this.rejectType("ARRAY");

          // The valueype we are looking for is not one of values listed above.
          // We fail the result by throwing a SQLException

          default:
            throw new SQLException ("DBDataImpl.populateRows: " +
                                    "Unknown column type ");
        }

        return value;
    }

    /**
     * Always throws. Callers put it at the top of a case, so the case labels that follow are never
     * reached from it.
     */
    private void rejectType(String columnType) throws SQLException {
        throw new SQLException ("DBDataImpl.populateRows: " +
                                "Column type " + columnType + 
                                " is currently not supported");
    }

    @Override
    public boolean equals(Object o) {
        if ((o == null) || !(o instanceof DBData)) {
            return false;
        }
        DBData sd = (DBData) o;

        if (getNumberRows() != sd.getNumberRows()) {
            return false;
        }

        for (int i = 0; i < getRows().length; i++) {
            DBRow row = sd.getRowAt(i + 1);
            // Two null rows at the same position count as equal. A null row here against a
            // non-null row there does not.
            if (getRows()[i] == null) {
                if (row != null) {
                    return false;
                }
            } else {
                if (!getRows()[i].equals(row)) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public String toString() {
        // The output has a "DBData[" header, then each row on its own tab-indented line (a null
        // row prints as "null"), then a closing tab and "]".
        StringBuffer sb = new StringBuffer("DBData[\n");

        for (int row = 0; row < getRows().length; row ++) {
            sb.append("\t");
            if (getRows()[row] == null) {
                sb.append("null");
            } else {
                sb.append(getRows()[row].toString());
            }
            sb.append("\n");
        }

        sb.append("\t]");

        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Derived from the toString text, which is built only from the rows, like equals.
        return this.toString().hashCode();
    }

    /**
     * Returns the array itself, so writes into it change this data set.
     */
    ColumnInfo[] getColumns() {
        return this.columns;
    }

    void setColumns(ColumnInfo[] columns) {
        this.columns = columns;
    }

    /**
     * Returns the array itself, the same one getAllRows hands out.
     */
    DBRow[] getRows() {
        return this.rows;
    }

    void setRows(DBRow[] rows) {
        this.rows = rows;
    }
}
