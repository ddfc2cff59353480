package org.synorel.util.db;

/**
 * A query result as rows and columns. Row and column indexes start at 1, as in JDBC, so valid
 * column indexes run from 1 to getNumberColumns(). getColumnName returns null outside that range,
 * and getRowAt returns null when the row is not found. getColumnIndex returns -1 for an unknown
 * name and the first match when names repeat. getColumnType returns a java.sql.Types constant.
 */
public interface DBData {

	/**
	 *  Returns all <code>DBRow</code> objects.
	 *
	 *  @return All rows array.
	 */
	public DBRow[] getAllRows();

	/**
	 *  Checks if the columnIndex  is greater than 0 and
	 *		less than or equal to the number of columns in the
	 *      DBData.
	 *
	 *  @param columnIndex Index value of column to be checked.
	 *  @return true if columnIndex is valid.
	 */
	public boolean checkColumnIndex(int columnIndex);

	/**
	 *  Returns the Column index based on the columnName value
	 *		passed in.  If there is more than 1 column found with
	 *		the columnName, then return the first column index
	 *		found.
	 *
	 *  @param columnName the name of the Column in the Result Set
	 *  @return The index of the column that columnName is associated with
	 *		or -1 if is not found.
	 */
	public int getColumnIndex(String columnName);

	/**
	 *  Returns the name of the specified column in the <code>DBData</code> object.
	 *
	 *  @param columnIndex Index to the column. It starts from 1.
	 *  @return Column name if the index value is between 1 and total number of
	 *  		columns in the DBData, else null.
	 */
	public String getColumnName(int columnIndex);

	/**
	 *  Gets all table column names of current reault set.
	 *
	 *  @return DBData Array of column names.
	 */
	public String[] getColumnNames();

	/**
	 *  Gets SQL type of specified column.
	 *
	 *  @param columnIndex Index value for the column. It starts from 1.
	 *  @return One of SQL type <code>Types</code> object
	 *      constants defined in java <code>java.sql.Types</code> class.
	 */
	public int getColumnType(int columnIndex);

	/**
	 *  Gets SQL type of specified column.
	 *
	 *  @param columnName Column name in the <code>DBData</code> object.
	 *  @return One of SQL Type <code>Types</code> object
	 *      constants defined in java <code>java.sql.Types</code> class.
	 */
	public int getColumnType(String columnName);

	/**
	 *  Gets the number of columns in the <code>DBData</code>.
	 *
	 *  @return total number of cloumns.
	 */
	public int getNumberColumns();

	/**
	 *  Gets the number of rows in the <code>DBData</code>.
	 *
	 *  @return total number of rows.
	 */
	public int getNumberRows();

	/**
	 *  Gets precision of the specified column. Precision is
	 *  meaningfull only if column type number is numeric column
	 *  types such as <code>java.sql.Types.DECIMAL</code> and
	 *  <code>java.sql.Types.NUMERIC</code>.
	 *
	 *  @param columnIndex Index value for the column. It starts from 1.
	 *  @return number of decimal digits of the specified column.
	 */
	public int getPrecision(int columnIndex);

	/**
	 *  gets Precision of column name
	 *
	 * @param columnName Column name in the <code>DBData</code> object.
	 * @return Precioion of column
	 */
	public int getPrecision(String columnName);

	/**
	 *  Gets specified row.
	 *
	 *  @param rowIndex Index value for the row. It starts from 1.
	 *  @return <code>DBRow</code> object, must be type casted to its implemented
	 *          class object to be meaningful. If not found, then return null.
	 */
	public DBRow getRowAt(int rowIndex);

	/**
	 *  Gets scale of the specified column.
	 *
	 *  @param columnIndex Index value for the column. It starts from 1.
	 *  @return Number of fractional digits.
	 */

	public int getScale(int columnIndex);

	/**
	 *  gets Scale of column name
	 *
	 * @param columnName Column name in the <code>DBData</code> object.
	 * @return Scale of column
	 */




	public int getScale(String columnName);

	/*
	 *  Gets nullbility information from specified column.
	 *
	 *  @param columnIndex Index value for the column. It starts from 1.
	 *  @return An integer that constains following constant values.
	 *  <ul>
	 *      <li> columnNoNulls - It's guaranteed that no null value for the
	 *                           column can be returned from this result.
	 *      <li> columnNullables - This column can contains null value as part
	 *                             of result set.
	 *      <li> columnNullableUnknown - Nullability is not known.
	 *  </ul>
	 */
	public int isNullable(int columnIndex);

	/**
	 *  Gets nullability information of the specified column.
	 *
	 * @param columnName Column name in the <code>DBData</code> object.
	 * @return Nullability constant of the column
	 */
	public int isNullable(String columnName);


	/**
	 *  Indicates whether to this data set is equal to the input data set or not.
	 *
	 *  @param  to  Another <code>DBData</code> object to be compared with.
	 *  @return  true - Equal, false - Not equal
	 */


	public boolean equals(Object to);

	/**
	 *  Converts DBData object into string representation.
	 *
	 *  @return  String representation of DBData object.
	 */
	String toString();

	/**
	 *  Gets hash code of this <code>DBData</code> object
	 *
	 *  @return  Hash code
	 */
	public int hashCode();
}
