package org.synorel.util.db;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * ResultSet (of a single row) interface for forward only cursors. <br>
 */
public interface DBRow {

	/**
	 * BigDecimal keeps the exact value and scale of a numeric column: 12.50 stays 12.50 with scale
	 * 2, whereas getDouble would give the nearest binary double.
	 */
	public BigDecimal getBigDecimal(String columnName) throws SQLException;

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException;

	/**
	 * Primitive getters cannot return null. Use isNull to tell an SQL NULL apart from a stored 0
	 * or false.
	 */
	public boolean getBoolean(String columnName) throws SQLException ;

	public boolean getBoolean(int columnIndex) throws SQLException ;

	public byte getByte(String columnName) throws SQLException ;

	public byte getByte(int columnIndex) throws SQLException ;

	public byte[] getBytes(String columnName) throws SQLException ;

	public byte[] getBytes(int columnIndex) throws SQLException ;

	/**
	 * This returns java.util.Date rather than java.sql.Date, so callers get only the general type.
	 * getTime and getTimestamp return the java.sql subclasses of it.
	 */
	public Date getDate(String columnName) throws SQLException ;

	public Date getDate(int columnIndex) throws SQLException;

	public double getDouble(String columnName) throws SQLException ;

	public double getDouble(int columnIndex) throws SQLException ;

	public float getFloat(String columnName) throws SQLException ;

	public float getFloat(int columnIndex) throws SQLException ;

	public int getInt(String columnName) throws SQLException ;

	public int getInt(int columnIndex) throws SQLException ;

	public long getLong(String columnName) throws SQLException ;

	public long getLong(int columnIndex) throws SQLException ;

	public Object getObject(String columnName) throws SQLException ;

	public Object getObject(int columnIndex) throws SQLException;

	public short getShort(String columnName) throws SQLException ;

	public short getShort(int columnIndex) throws SQLException ;

	public String getString(String columnName) throws SQLException ;

	public String getString(int columnIndex) throws SQLException;

	public Time getTime(String columnName) throws SQLException ;

	public Time getTime(int columnIndex) throws SQLException ;

	public Timestamp getTimestamp(String columnName) throws SQLException ;

	public Timestamp getTimestamp(int columnIndex) throws SQLException;

	/**
	 * This returns the Oracle driver's BLOB class rather than java.sql.Blob, and getClob does the
	 * same with CLOB. Both callers and implementations therefore depend on the Oracle driver.
	 */
	public BLOB getBlob(String columnName) throws SQLException ;

	public BLOB getBlob(int columnIndex) throws SQLException;

	public CLOB getClob(String columnName) throws SQLException ;

	/**
	 * Redeclaring equals, toString and hashCode below adds no obligation, because Object already
	 * supplies them. An implementation that overrides equals must also override hashCode so that
	 * equal rows hash alike.
	 */
	public CLOB getClob(int columnIndex) throws SQLException;

    /**
     * Tells whether the specified column is <code>null</code>.
     *
     * @param columnName the column to check
     * @return Whether the column is <code>null</code>
     * @throws SQLException On database access error
     */
    boolean isNull(String columnName) throws SQLException;

    /**
     * Tells whether the specified column is <code>null</code>.
     *
     * @param columnIndex int - the column to check
     * @return Whether the column is <code>null</code>
     * @throws SQLException On database access error
     */
    boolean isNull(int columnIndex) throws SQLException;

    /**
     * Gets the number of columns in the current row.
     * @return Number of columns in the current row
     */
    int getNumberColumns();

    /**
     * Tells whether two <code>DBRow</code> objects contain the same data.
     *
     * @param anObj Object to compare to
     * @return Whether the two <code>DBRow</code> objects
     *         contain the same data
     */
    @Override
    public boolean equals(Object anObj);

    /**
     * Generates a <code>String</code> representation of this
     * <code>DBRow</code> object.
     *
     * @return String representation of this <code>DBRow</code> object
     */
    @Override
    public String toString();

    /**
     * Generates a <code>hashcode</code> for a <code>DBRow</code> object.
     *
     * @return <code>hashcode</code> for this <code>DBRow</code> object
     */
    @Override
    public int hashCode();
}
