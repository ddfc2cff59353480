/*
 * Holds one database row as an array of column values and hands them out converted to Java types.
 * A shared DBData supplies the column count, each column's java.sql.Types code, name-to-index
 * lookup and the 1-based index check. Values are written through the package-level setObject and
 * read through getters that come in pairs: each name-based getter turns the name into an index and
 * calls the index-based one. Each index-based getter checks the index, handles a null value with a
 * fixed default, and then picks a conversion by the column's type family. It expects BigDecimal
 * for numeric columns, String for character, Timestamp for date/time, Boolean for BIT and byte[]
 * for binary, so a stored object of another class fails with ClassCastException.
 */
package org.synorel.util.db;

import java.sql.SQLException;
import java.util.Arrays;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * 
 * A DBRow implementation.
 */
class DBRowImpl implements DBRow {
    /**
     * Column metadata shared with the code that builds the row; every getter reads the SQL type
     * from here, so how a value is converted depends on what DBData reports, not on the class of
     * the stored object.
     */
    private final DBData data;
    /**
     * One slot per column, where array position i holds column i+1 because callers pass 1-based
     * indexes; a null slot stands for SQL NULL, and the length is fixed when the row is created.
     */
    private final Object[] values;

    /**
     * Package-private, so rows are built inside this package; the row starts with every slot null
     * and is filled column by column through setObject.
     */
    DBRowImpl(DBData oData) {
        this.data = oData;
        // The array is sized from the column count at this moment and never resized, and the index
        // checks in the getters are expected to match this length.
        this.values = new Object[data.getNumberColumns()];
    }

    /**
     * Binary family: BINARY, VARBINARY, LONGVARBINARY and BLOB; getBytes casts the stored value to
     * byte[] for any of these four codes.
     */
    private boolean isBinaryColumn(int columnIndex) {
        final int nSQLDataType = getData().getColumnType(columnIndex);
        return (nSQLDataType == java.sql.Types.BINARY
                || nSQLDataType == java.sql.Types.VARBINARY
                || nSQLDataType == java.sql.Types.LONGVARBINARY ||  nSQLDataType == java.sql.Types.BLOB);
    }

    /**
     * Only the BIT code is matched, so a column reported as Types.BOOLEAN is not treated as a bit
     * column, and getBoolean throws SQLException for it.
     */
    private boolean isBitColumn(int columnIndex) {
        return getData().getColumnType(columnIndex) == java.sql.Types.BIT;
    }

    /**
     * DATE, TIME and TIMESTAMP form one family, and every getter casts the stored value to
     * java.sql.Timestamp for all three, so DATE and TIME values must also be stored as Timestamp
     * objects.
     */
    private boolean isDateTimeColumn(int columnIndex) {
        final int nSQLDataType = getData().getColumnType(columnIndex);
        return (nSQLDataType == java.sql.Types.TIMESTAMP
                || nSQLDataType == java.sql.Types.DATE || nSQLDataType == java.sql.Types.TIME);
    }

    /**
     * Nine integer and decimal codes form the numeric family; for each of them the getters cast
     * the stored value to BigDecimal, so even INTEGER or DOUBLE columns must hold BigDecimal
     * objects.
     */
    private boolean isNumericColumn(int columnIndex) {
        final int nSQLDataType = getData().getColumnType(columnIndex);
        return (nSQLDataType == java.sql.Types.BIGINT
                || nSQLDataType == java.sql.Types.DECIMAL
                || nSQLDataType == java.sql.Types.DOUBLE
                || nSQLDataType == java.sql.Types.FLOAT
                || nSQLDataType == java.sql.Types.INTEGER
                || nSQLDataType == java.sql.Types.NUMERIC
                || nSQLDataType == java.sql.Types.REAL
                || nSQLDataType == java.sql.Types.SMALLINT || nSQLDataType == java.sql.Types.TINYINT);
    }

    /**
     * CHAR, VARCHAR and LONGVARCHAR are the only text codes matched, so other text codes fall
     * through to the error or fallback branches of the getters; matched values are cast to String.
     */
    private boolean isCharColumn(int columnIndex) {
        final int nSQLDataType = getData().getColumnType(columnIndex);
        return (nSQLDataType == java.sql.Types.CHAR
                || nSQLDataType == java.sql.Types.VARCHAR || nSQLDataType == java.sql.Types.LONGVARCHAR);
    }

    /**
     * @see org.synorel.util.db.DBRow#getBigDecimal(String)
     */
    @Override
    public java.math.BigDecimal getBigDecimal(String sColumnName)
            throws java.sql.SQLException {
        // An unknown name gives -1 from getColumnIndex, and that case becomes an
        // IllegalArgumentException rather than an SQLException, so a caller that catches only
        // SQLException will not catch it.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.getBigDecimal: Column name " + sColumnName
                            + " does not exist in this table");
        // Delegating keeps the index check, the null handling and the type dispatch in one place
        // for both forms.
        return getBigDecimal(nColumnIndex);
    }

    /**
     * @see org.synorel.util.db.DBRow#getBigDecimal(int)
     */
    @Override
    public java.math.BigDecimal getBigDecimal(int nColumnIndex)
            throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getBigDecimal: column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // check for null; null is returned as zero
        if (getValues()[nColumnIndex - 1] == null) {
            // NULL and a stored zero both come back as zero here, so isNull is the only way to
            // tell them apart.
            return new java.math.BigDecimal(0.0);
        }

        // check for valid column type
        if (isNumericColumn(nColumnIndex)) {
            // The stored BigDecimal is returned as is; BigDecimal is immutable, so sharing it with
            // the caller cannot change the row.
            return (java.math.BigDecimal) getValues()[nColumnIndex - 1];
        }
        else if (isCharColumn(nColumnIndex)) {
            // The text is parsed exactly, so "12.50" gives 12.50 with scale 2; non-numeric text
            // throws NumberFormatException, not SQLException.
            return new java.math.BigDecimal(
                    (String) getValues()[nColumnIndex - 1]);
        }
        else
            throw new java.sql.SQLException(
                    "DBRowImpl.getBigDecimal: column index " + nColumnIndex
                            + "\ncannot be returned as a "
                            + "BigDecimal value");

    }

    /**
     * @see org.synorel.util.db.DBRow#getBoolean(String)
     */
    @Override
    public boolean getBoolean(String sColumnName) throws java.sql.SQLException {
        // Same name lookup as the other getters; it fails with IllegalArgumentException before any
        // type check is made.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.getBoolean: Column name " + sColumnName
                            + " does not exist in this table");
        // The index form does the bit-type check.
        return getBoolean(nColumnIndex);
    }

    /**
     * @see org.synorel.util.db.DBRow#getBoolean(int)
     */
    @Override
    public boolean getBoolean(int nColumnIndex) throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getBoolean: column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // check for null
        if (getValues()[nColumnIndex - 1] == null) {
            // A NULL bit reads as false, the same as a stored false.
            return false;
        }

        // check for valid column type
        if (isBitColumn(nColumnIndex)) {
            // The value is unboxed from Boolean, so a BIT column holding any other class throws
            // ClassCastException here.
            return ((Boolean) getValues()[nColumnIndex - 1]).booleanValue();
        }
        else
            throw new java.sql.SQLException(
                    "DBRowImpl.getBoolean: column index " + nColumnIndex
                            + "\ncannot be returned as a "
                            + "boolean value");

    }

    /**
     * @see org.synorel.util.db.DBRow#getByte(String)
     */
    @Override
    public byte getByte(String sColumnName) throws java.sql.SQLException {
        // Name lookup; -1 means the name is absent.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.getByte: Column name " + sColumnName
                            + " does not exist in this table");
        // The conversion and narrowing happen in the index form.
        return getByte(nColumnIndex);
    }

    /**
     * @see org.synorel.util.db.DBRow#getByte(int)
     */
    @Override
    public byte getByte(int nColumnIndex) throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getByte: column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // check for null
        if (getValues()[nColumnIndex - 1] == null) {
            // NULL maps to 0, just as in the other numeric getters.
            return 0;
        }

        // check for valid column type
        if (isNumericColumn(nColumnIndex)) {
            // byteValue drops the fraction and keeps only the low 8 bits, so 12.9 gives 12 and 300
            // gives 300 - 256 = 44, without any range error.
            return ((java.math.BigDecimal) getValues()[nColumnIndex - 1])
                    .byteValue();
        }
        else if (isCharColumn(nColumnIndex)) {
            final String sData = (String) getValues()[nColumnIndex - 1];
            // The text goes through BigDecimal first, so "-1.5" gives -1, and a string that is not
            // a number throws NumberFormatException.
            return (new java.math.BigDecimal(sData)).byteValue();
        }
        else
            throw new java.sql.SQLException("DBRowImpl.getByte: column index "
                    + nColumnIndex + "\ncannot be returned as a "
                    + "byte value");

    }

    /**
     * @see org.synorel.util.db.DBRow#getBytes(String)
     */
    @Override
    public byte[] getBytes(String sColumnName) throws java.sql.SQLException {
        // Name lookup for the byte-array form.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.getBytes: Column name " + sColumnName
                            + " does not exist in this table");
        // The binary, text and date branches are in the index form.
        return getBytes(nColumnIndex);
    }

    /**
     * @see org.synorel.util.db.DBRow#getBytes(int)
     */
    @Override
    public byte[] getBytes(int nColumnIndex) throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getBytes: column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // check for null
        if (getValues()[nColumnIndex - 1] == null) {
            // Unlike the numeric getters, a NULL value gives null here, not an empty array.
            return null;
        }

        // check for valid column type
        if (isBinaryColumn(nColumnIndex)) {
            // This returns the stored array itself, so a caller that writes into it changes this
            // row, and with it the results of equals and hashCode.
            return (byte[]) getValues()[nColumnIndex - 1];
        }
        else if (isCharColumn(nColumnIndex)) {
            final String sData = (String) getValues()[nColumnIndex - 1];
            // String.getBytes() uses the platform default charset, so non-ASCII text can give
            // different bytes on different JVMs.
            return sData.getBytes();
        }
        else if (isDateTimeColumn(nColumnIndex)) {
            final java.sql.Timestamp tsData = (java.sql.Timestamp) getValues()[nColumnIndex - 1];
            // The bytes are those of the Timestamp text form, yyyy-mm-dd hh:mm:ss.f..., not an
            // encoded time value.
            return tsData.toString().getBytes();
        }
        else
            throw new java.sql.SQLException("DBRowImpl.getBytes: column index "
                    + nColumnIndex + "\ncannot be returned as a "
                    + "byte array");

    }

    /**
     * @see org.synorel.util.db.DBRow#getDate(String)
     */
    @Override
    public java.util.Date getDate(String sColumnName) throws java.sql.SQLException {
        // Name lookup for the date form.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.getDate: Column name " + sColumnName
                            + " does not exist in this table");
        // The index form accepts date/time, numeric and character columns.
        return getDate(nColumnIndex);
    }

    /**
     * @see org.synorel.util.db.DBRow#getDate(int)
     */
    @Override
    public java.util.Date getDate(int nColumnIndex) throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getDate: column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // check for null
        if (getValues()[nColumnIndex - 1] == null) {
            // NULL gives null rather than a default date.
            return null;
        }

        // check for valid column type
        if (isDateTimeColumn(nColumnIndex)) {
            // The stored value is cast to Timestamp even for DATE and TIME columns.
            final java.sql.Timestamp tsData = (java.sql.Timestamp) getValues()[nColumnIndex - 1];
            // A new Date is built and then set, so the caller gets its own object and cannot
            // change the stored Timestamp through it.
            final java.util.Date daData = new java.util.Date();
            // getTime gives whole milliseconds, so any sub-millisecond part of the Timestamp is
            // lost.
            daData.setTime(tsData.getTime());
            return daData;
        }
        else if (isNumericColumn(nColumnIndex)) {
            final java.math.BigDecimal bdData = (java.math.BigDecimal) getValues()[nColumnIndex - 1];
            // A number is read as milliseconds since the epoch with the fraction dropped, so
            // 1500.7 gives a Date 1500 ms after the epoch.
            return new java.util.Date(bdData.longValue());
        }
        else if (isCharColumn(nColumnIndex)) {
            final String sData = (String) getValues()[nColumnIndex - 1];
            try {
                // The parser uses the DEFAULT style of the JVM's default locale, so which strings
                // are accepted depends on where the code runs; DateFormat.parse(String) reads from
                // the start and need not use the whole text.
                return java.text.DateFormat.getDateInstance().parse(sData);
            }
            catch (java.text.ParseException pe) {
                // The ParseException is replaced and not attached as a cause, so its position
                // detail is lost.
                throw new java.sql.SQLException("DBRowImpl.getDate: column index "
                        + nColumnIndex + "\ncannot be returned as a "
                        + "date value");
            }
        }
        else
            throw new java.sql.SQLException("DBRowImpl.getDate: column index "
                    + nColumnIndex + "\ncannot be returned as a "
                    + "date value");

    }

    /**
     * @see org.synorel.util.db.DBRow#getDouble(java.lang.String)
     */
    @Override
    public double getDouble(String sColumnName) throws java.sql.SQLException {
        // Name lookup for the double form.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.getDouble: Column name " + sColumnName
                            + " does not exist in this table");
        // Conversion happens in the index form.
        return getDouble(nColumnIndex);
    }

    /**
     * @see org.synorel.util.db.DBRow#getDouble(int)
     */
    @Override
    public double getDouble(int nColumnIndex) throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getDouble: column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // check for null
        if (getValues()[nColumnIndex - 1] == null) {
            // NULL reads as 0.0.
            return 0;
        }

        // check for valid column type
        if (isNumericColumn(nColumnIndex)) {
            // doubleValue rounds to the nearest double, so a stored 0.1 comes back as the binary
            // double closest to 0.1, and values beyond double range become infinity.
            return ((java.math.BigDecimal) getValues()[nColumnIndex - 1])
                    .doubleValue();
        }
        else if (isCharColumn(nColumnIndex)) {
            final String sData = (String) getValues()[nColumnIndex - 1];
            // Character columns are parsed through BigDecimal and then converted the same way as
            // numeric ones.
            return (new java.math.BigDecimal(sData)).doubleValue();
        }
        else
            throw new java.sql.SQLException("DBRowImpl.getDouble: column index "
                    + nColumnIndex + "\ncannot be returned as a "
                    + "double value");

    }

    /**
     * @see org.synorel.util.db.DBRow#getFloat(java.lang.String)
     */
    @Override
    public float getFloat(String sColumnName) throws java.sql.SQLException {
        // Name lookup for the float form.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.getFloat: Column name " + sColumnName
                            + " does not exist in this table");
        // Conversion happens in the index form.
        return getFloat(nColumnIndex);
    }

    /**
     * @see org.synorel.util.db.DBRow#getFloat(int)
     */
    @Override
    public float getFloat(int nColumnIndex) throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getFloat: column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // check for null
        if (getValues()[nColumnIndex - 1] == null) {
            // NULL reads as 0.0f.
            return 0;
        }

        // check for valid column type
        if (isNumericColumn(nColumnIndex)) {
            // floatValue keeps only about 7 significant digits, and a magnitude beyond the float
            // range becomes infinity.
            return ((java.math.BigDecimal) getValues()[nColumnIndex - 1])
                    .floatValue();
        }
        else if (isCharColumn(nColumnIndex)) {
            final String sData = (String) getValues()[nColumnIndex - 1];
            // Text is parsed exactly as BigDecimal first, then rounded to float.
            return (new java.math.BigDecimal(sData)).floatValue();
        }
        else
            throw new java.sql.SQLException("DBRowImpl.getFloat: column index "
                    + nColumnIndex + "\ncannot be returned as a "
                    + "float value");

    }

    /**
     * @see org.synorel.util.db.DBRow#getInt(java.lang.String)
     */
    @Override
    public int getInt(String sColumnName) throws java.sql.SQLException {
        // Name lookup for the int form.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.getInt: Column name " + sColumnName
                            + " does not exist in this table");
        // Conversion happens in the index form.
        return getInt(nColumnIndex);
    }

    /**
     * @see org.synorel.util.db.DBRow#getInt(int)
     */
    @Override
    public int getInt(int nColumnIndex) throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getInt: column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // check for null
        if (getValues()[nColumnIndex - 1] == null) {
            // NULL reads as 0.
            return 0;
        }

        // check for valid column type
        if (isNumericColumn(nColumnIndex)) {
            // intValue drops the fraction and keeps the low 32 bits, so 2147483648 wraps to
            // -2147483648 with no error.
            return ((java.math.BigDecimal) getValues()[nColumnIndex - 1])
                    .intValue();
        }
        else if (isCharColumn(nColumnIndex)) {
            final String sData = (String) getValues()[nColumnIndex - 1];
            // Text is parsed as BigDecimal and then truncated the same way, so "7.99" gives 7.
            return (new java.math.BigDecimal(sData)).intValue();
        }
        else
            throw new java.sql.SQLException("DBRowImpl.getInt: column index "
                    + nColumnIndex + "\ncannot be returned as an "
                    + "int value");

    }

    /**
     * @see org.synorel.util.db.DBRow#getLong(java.lang.String)
     */
    @Override
    public long getLong(String sColumnName) throws java.sql.SQLException {
        // Name lookup for the long form.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.getLong: Column name " + sColumnName
                            + " does not exist in this table");
        // Conversion happens in the index form.
        return getLong(nColumnIndex);
    }

    /**
     * @see org.synorel.util.db.DBRow#getLong(int)
     */
    @Override
    public long getLong(int nColumnIndex) throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getLong: column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // check for null
        if (getValues()[nColumnIndex - 1] == null) {
            // NULL reads as 0L.
            return 0;
        }

        // check for valid column type
        if (isNumericColumn(nColumnIndex)) {
            // longValue drops the fraction and keeps the low 64 bits, so values beyond the long
            // range wrap silently.
            return ((java.math.BigDecimal) getValues()[nColumnIndex - 1])
                    .longValue();
        }
        else if (isCharColumn(nColumnIndex)) {
            final String sData = (String) getValues()[nColumnIndex - 1];
            // Text is parsed as BigDecimal and then truncated like a numeric value.
            return (new java.math.BigDecimal(sData)).longValue();
        }
        else
            throw new java.sql.SQLException("DBRowImpl.getLong: column index "
                    + nColumnIndex + "\ncannot be returned as a "
                    + "long value");

    }

    /**
     * @see org.synorel.util.db.DBRow#getObject(String)
     */
    @Override
    public Object getObject(String sColumnName) throws java.sql.SQLException {
        // Name lookup for the raw-object form.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.getObject: Column name " + sColumnName
                            + " does not exist in this table");
        // The index form only checks the range.
        return getObject(nColumnIndex);
    }

    /**
     * @see org.synorel.util.db.DBRow#getObject(int)
     */
    @Override
    public Object getObject(int nColumnIndex) throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getObject: column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // The stored object comes back with no conversion or type check, null for NULL, and it is
        // the same instance that the row holds.
        return getValues()[nColumnIndex - 1];
    }

    /**
     * @see org.synorel.util.db.DBRow#getShort(java.lang.String)
     */
    @Override
    public short getShort(String sColumnName) throws java.sql.SQLException {
        // Name lookup for the short form.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.getShort: Column name " + sColumnName
                            + " does not exist in this table");
        // Conversion happens in the index form.
        return getShort(nColumnIndex);
    }

    /**
     * @see org.synorel.util.db.DBRow#getShort(int)
     */
    @Override
    public short getShort(int nColumnIndex) throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getShort: column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // check for null
        if (getValues()[nColumnIndex - 1] == null) {
            // NULL reads as 0.
            return 0;
        }

        // check for valid column type
        if (isNumericColumn(nColumnIndex)) {
            // shortValue keeps the low 16 bits of the integer part, so 70000 gives 70000 - 65536 =
            // 4464.
            return ((java.math.BigDecimal) getValues()[nColumnIndex - 1])
                    .shortValue();
        }
        else if (isCharColumn(nColumnIndex)) {
            final String sData = (String) getValues()[nColumnIndex - 1];
            // Text is parsed as BigDecimal and then narrowed the same way.
            return (new java.math.BigDecimal(sData)).shortValue();
        }
        else
            throw new java.sql.SQLException("DBRowImpl.getShort: column index "
                    + nColumnIndex + "\ncannot be returned as a "
                    + "short value");

    }

    /**
     * @see org.synorel.util.db.DBRow#getString(String)
     */
    @Override
    public String getString(String sColumnName) throws java.sql.SQLException {
        // Name lookup for the string form.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.getString: Column name " + sColumnName
                            + " does not exist in this table");
        // The index form never throws for a column type, because it falls back to toString.
        return getString(nColumnIndex);
    }

    /**
     * @see org.synorel.util.db.DBRow#getString(int)
     */
    @Override
    public String getString(int nColumnIndex) throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getString: column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // check for null
        if (getValues()[nColumnIndex - 1] == null) {
            // NULL gives null rather than an empty string or the text "null".
            return null;
        }

        // check for valid column type
        if (isBitColumn(nColumnIndex)) {
            // A BIT value comes out as "true" or "false".
            final Boolean booVal = (Boolean) (getValues()[nColumnIndex - 1]);
            return booVal.toString();
        }
        else if (isNumericColumn(nColumnIndex)) {
            final java.math.BigDecimal dbVal = (java.math.BigDecimal) (getValues()[nColumnIndex - 1]);
            // BigDecimal.toString may use exponent form, so a value stored as 1E3 prints as
            // "1E+3", not "1000".
            return dbVal.toString();
        }
        else if (isDateTimeColumn(nColumnIndex)) {
            final java.sql.Timestamp dateVal = (java.sql.Timestamp) (getValues()[nColumnIndex - 1]);
            // The Timestamp text always has a fractional part, so a value on a whole second ends
            // in ".0".
            return dateVal.toString();
        }
        else if (isCharColumn(nColumnIndex)) {
            // Character values come back unchanged, trailing spaces of CHAR columns included.
            return (String) getValues()[nColumnIndex - 1];
        }
        else
            return getValues()[nColumnIndex - 1].toString();

    }

    /**
     * @see org.synorel.util.db.DBRow#getBlob(String)
     */
    @Override
    public BLOB getBlob(String sColumnName) throws java.sql.SQLException {

        // Name lookup; the error text says select list, but the check is the same -1 test.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.getBlob: Column name " + sColumnName
                            + " does not exist in this select list");
        // The index form checks the class of the stored object, not the column type.
        return getBlob(nColumnIndex);

    }

    /**
     * @see org.synorel.util.db.DBRow#getBlob(int)
     */
    @Override
    public BLOB getBlob(int nColumnIndex) throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getBlob(): column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // check for null
        if (getValues()[nColumnIndex - 1] == null) {
            // NULL gives null.
            return null;
        }

        // Unlike the other getters, this one ignores the SQL type code and tests only whether the
        // stored object is an Oracle BLOB, so a byte[] stored for a BLOB column fails here with
        // SQLException.
        if (getValues()[nColumnIndex - 1] instanceof BLOB)
            return (BLOB) getValues()[nColumnIndex - 1];
        else
            throw new SQLException(
                    "DBRowImpl.getBlob(): invalid data type at column "
                            + "index " + nColumnIndex);

    }

    /**
     * @see org.synorel.util.db.DBRow#getClob(String)
     */
    @Override
    public CLOB getClob(String sColumnName) throws SQLException {

        // Name lookup for the CLOB form.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.getClob(): Column name " + sColumnName
                            + " does not exist in this select list");

        // As with getBlob, the index form tests only the class of the stored object.
        return getClob(nColumnIndex);

    }

    /**
     * @see org.synorel.util.db.DBRow#getClob(int)
     */
    @Override
    public CLOB getClob(int nColumnIndex) throws SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getClob(): column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // check for null
        if (getValues()[nColumnIndex - 1] == null) {
            // NULL gives null.
            return null;
        }

        // Only an Oracle CLOB instance is accepted; a String in the slot throws SQLException even
        // if the column is textual.
        if (getValues()[nColumnIndex - 1] instanceof CLOB)
            return (CLOB) getValues()[nColumnIndex - 1];
        else
            throw new SQLException(
                    "DBRowImpl.getClob(): invalid data type at column "
                            + "index " + nColumnIndex);

    }

    /**
     * @see org.synorel.util.db.DBRow#getTime(String)
     */
    @Override
    public java.sql.Time getTime(String sColumnName) throws java.sql.SQLException {
        // Name lookup for the Time form.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.getTime: Column name " + sColumnName
                            + " does not exist in this table");
        // The index form accepts date/time, numeric and character columns.
        return getTime(nColumnIndex);
    }

    /**
     * @see org.synorel.util.db.DBRow#getTime(int)
     */
    @Override
    public java.sql.Time getTime(int nColumnIndex) throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getTime: column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // check for null
        if (getValues()[nColumnIndex - 1] == null) {
            // NULL gives null.
            return null;
        }

        // check for valid column type
        if (isDateTimeColumn(nColumnIndex)) {
            final java.sql.Timestamp tsData = (java.sql.Timestamp) getValues()[nColumnIndex - 1];
            // The Time keeps the full millisecond value, date part included; only its toString
            // shows just the time of day.
            return new java.sql.Time(tsData.getTime());
        }
        else if (isNumericColumn(nColumnIndex)) {
            final java.math.BigDecimal bdData = (java.math.BigDecimal) getValues()[nColumnIndex - 1];
            // A number is read as epoch milliseconds with the fraction dropped.
            return new java.sql.Time(bdData.longValue());
        }
        else if (isCharColumn(nColumnIndex)) {
            final String sData = (String) getValues()[nColumnIndex - 1];
            try {
                // Time.valueOf accepts only hh:mm:ss, so "13:05:00" parses and "13:05" throws
                // IllegalArgumentException, which is mapped below.
                return java.sql.Time.valueOf(sData);
            }
            catch (IllegalArgumentException e) {
                // The IllegalArgumentException becomes an SQLException with no cause attached.
                throw new java.sql.SQLException("DBRowImpl.getTime: column index "
                        + nColumnIndex + "\ncannot be returned as a "
                        + "Time value");
            }
        }
        else
            throw new java.sql.SQLException("DBRowImpl.getTime: column index "
                    + nColumnIndex + "\ncannot be returned as a "
                    + "Time value");

    }

    /**
     * @see org.synorel.util.db.DBRow#getTimestamp(String)
     */
    @Override
    public java.sql.Timestamp getTimestamp(java.lang.String sColumnName)
            throws java.sql.SQLException {
        // Name lookup for the Timestamp form.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.getTimestamp: Column name " + sColumnName
                            + " does not exist in this table");
        // The index form accepts date/time, numeric and character columns.
        return getTimestamp(nColumnIndex);
    }

    /**
     * @see org.synorel.util.db.DBRow#getTimestamp(int)
     */
    @Override
    public java.sql.Timestamp getTimestamp(int nColumnIndex)
            throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getTimestamp: column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // check for null
        if (getValues()[nColumnIndex - 1] == null) {
            // NULL gives null.
            return null;
        }

        // check for valid column type
        if (isDateTimeColumn(nColumnIndex)) {
            // The stored Timestamp itself is returned, and Timestamp is mutable, so a setTime call
            // by the caller changes this row.
            return (java.sql.Timestamp) getValues()[nColumnIndex - 1];
        }
        else if (isNumericColumn(nColumnIndex)) {
            final java.math.BigDecimal bdData = (java.math.BigDecimal) getValues()[nColumnIndex - 1];
            // A number is read as epoch milliseconds with the fraction dropped.
            return new java.sql.Timestamp(bdData.longValue());
        }
        else if (isCharColumn(nColumnIndex)) {
            final String sData = (String) getValues()[nColumnIndex - 1];
            try {
                // Timestamp.valueOf needs the full date and time with seconds in JDBC escape form,
                // so a date-only string throws IllegalArgumentException and is mapped below.
                return java.sql.Timestamp.valueOf(sData);
            }
            catch (IllegalArgumentException e) {
                // The parse error is not attached as a cause.
                throw new java.sql.SQLException(
                        "DBRowImpl.getTimestamp: column index " + nColumnIndex
                                + "\ncannot be returned as a "
                                + "Timestamp value");
            }
        }
        else
            throw new java.sql.SQLException(
                    "DBRowImpl.getTimestamp: column index " + nColumnIndex
                            + "\ncannot be returned as a "
                            + "Timestamp value");
    }

    /**
     * @see org.synorel.util.db.DBRow#isNull(String)
     */
    @Override
    public boolean isNull(String sColumnName) throws java.sql.SQLException {
        // Name lookup; an unknown name throws instead of answering false.
        final int nColumnIndex = getData().getColumnIndex(sColumnName);
        if (nColumnIndex == -1)
            throw new IllegalArgumentException(
                    "DBRowImpl.isNull: Column name " + sColumnName
                            + " does not exist in this table");
        // The index form reports whether the slot is null.
        return isNull(nColumnIndex);
    }

    /**
     * @see org.synorel.util.db.DBRow#isNull(int)
     */
    @Override
    public boolean isNull(int nColumnIndex) throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.isNull: column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // return null status
        return getValues()[nColumnIndex - 1] == null;

    }

    /**
     * Stores a value in the given column.
     * 
     * @param nColumnIndex
     *            int
     * @param oValue
     *            Object
     * @throws java.sql.SQLException
     *             if the exception occurs
     */
    void setObject(final int nColumnIndex, final Object oValue) throws java.sql.SQLException {

        // check parameter
        if (!getData().checkColumnIndex(nColumnIndex))
            throw new IllegalArgumentException(
                    "DBRowImpl.getObject: column index " + nColumnIndex
                            + " is out of column range 1->"
                            + getData().getNumberColumns());

        // No check against the column type is made here, so the caller must store the class that
        // the getters cast to for that type family, or later reads throw ClassCastException.
        getValues()[nColumnIndex - 1] = oValue;

    }

    /**
     * Provides the number of columns in the DBRow
     * 
     * @return number of columns
     */
    @Override
    public int getNumberColumns() {
        // The count comes from the metadata, which is also the length used when the array was
        // created.
        return getData().getNumberColumns();
    }

    /**
     * Compares this <code>DBRow</code> to another object. This
     * <code>DBRow</code> equals the passed object iff the passed object is a
     * <code>DBRow</code> and the two <code>DBRow</code>s have
     * the same number of columns and equal values in the corresponding columns.
     * <p>
     * This method properly compares byte arrays for equality as per
     * {@link java.util.Arrays#equals(byte[], byte[])}.
     * </p>
     * 
     * @param obj
     *            The object to compare to
     * @return true if the two DBRows have the same number of columns and the
     *         column values are equal.
     * @see java.util.Arrays#equals(byte[], byte[])
     */
    @Override
    public boolean equals(Object obj) {

        // make sure this object isn't null and is a DBRow
        if (obj == null || !(obj instanceof DBRow))
            return false;

        // Any DBRow implementation can be compared; its values are read through getObject, so only
        // values are compared, not column names or types.
        final DBRow dbRow = (DBRow) obj;
        // Rows of different width are never equal.
        final int numCol = this.getNumberColumns();

        // make sure both rows have same column count
        if (numCol != dbRow.getNumberColumns())
            return false;

        // get an object for each column of the passed row and then
        // compare with the value of the corresponding column of
        // this row
        for (int i = 0; i < this.getValues().length; i++) {
            // The loop walks this row's array, which is safe after the width check only because
            // the array length equals getNumberColumns.
            Object oCol = null;

            try {
                // The other row uses 1-based indexes, hence i + 1.
                oCol = dbRow.getObject((i + 1));
            }
            catch (SQLException sq) {
                // An SQLException from the other row is printed and treated as unequal, so equals
                // never throws it.
                sq.printStackTrace();
                return false;
            }

            // if this value is null, other value must be null
            if (this.getValues()[i] == null) {
                // Two NULLs count as equal, and a NULL against a value does not.
                if (oCol != null)
                    return false;
                continue;
            }

            // Byte arrays are compared by content; if only one side is a byte[], the else branch
            // uses Object.equals, which is identity for arrays, so the values never match.
            if (this.getValues()[i] instanceof byte[] && oCol instanceof byte[] ) {
                // Arrays.equals requires the same length and the same bytes in order.
                boolean result = Arrays.equals((byte[]) this.getValues()[i], (byte[]) oCol);
                if (!result) return result;
            }
            else {
                // this value is not null, compare using the object equals
                if (!this.getValues()[i].equals(oCol))
                    return false;
            }
        }
        // everything matched
        return true;

    }

    /**
     * Lists the column values, separated by semicolons.
     * 
     * @return String
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        // Values are joined in column order inside "DBRow[...]".
        final StringBuffer sb = new StringBuffer();
        sb.append("DBRow[");
        for (int i = 0; i < this.getValues().length; i++) {
            if (this.getValues()[i] == null)
                sb.append("null");
            else
                sb.append(this.getValues()[i].toString());
            // The separator goes only between values, so the values 1, NULL and "a" print as
            // DBRow[1;null;a].
            if ( i < this.getValues().length-1)
                sb.append(";");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Hash code of the column values, byte arrays by their content as in
     * {@link #equals(Object)}.
     * 
     * @return int
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // deepHashCode hashes byte[] by content to match equals; BigDecimal hashes depend on
        // scale, so 1.0 and 1.00 give different hashes and are also unequal under equals.
        return Arrays.deepHashCode(this.getValues());
    }

    /**
     * @return the data.
     */
    DBData getData() {
        // Returns the shared metadata object, not a copy.
        return data;
    }



    /**
     * @return the values.
     */
    Object[] getValues() {
        // Returns the live array, so writes through it change the row and skip the index check in
        // setObject.
        return values;
    }

}
