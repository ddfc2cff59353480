package org.synorel.util.db;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.synorel.util.str.StringHelper;

/**
 * These are static helpers over DBData and DBRow.
 */
public class DBHelper {


    /**
     *  Converts a <code>DBData</code> object into an array.
     *  <code>null</code> will be returned if the specified
     *  <code>DBData</code> is <code>null</code>.
     *
     *  @param data DBData object.
     *  @return Object array of specified DBData object.
     *  @throws SQLException database operation error
     */
    public static Object[][] getDataArray(DBData data)
            throws SQLException {
        // A null DBData gives null, not an empty array.
        if (data == null) {
            return null;
        }

        // The array is 0-based while DBData is 1-based, so dataArray[0][0] holds row 1, column 1.
        Object dataArray[][] = new Object[data.getNumberRows()][data.getNumberColumns()];

        for (int i = 0; i < data.getNumberRows(); i++) {
            for (int j = 0; j < data.getNumberColumns(); j++) {
                dataArray[i][j] = data.getRowAt(i + 1).getObject(j + 1);
            }
        }

        return dataArray;
    }

    /**
     *  Gets the header as <code>Object</code> array of
     *  a <code>DBData</code> object. <code>null</code>
     *  will be returned if the specified <code>DBData</code>
     *  is <code>null</code>.
     *
     *  @param data DBData object
     *  @return Header array of specified DBData object
     *  @throws SQLException database operation error
     */
    public static Object[] getHeaderArray(DBData data)
            throws SQLException {
        if (data == null) {
            return null;
        }

        Object headers[] = new Object[data.getNumberColumns()];

        for (int i = 0; i < data.getNumberColumns(); i++) {
            // headers[i] holds the name of column i + 1.
            headers[i] = data.getColumnName(i + 1);
        }

        return headers;
    }


    /**
     *  Gets an integer value from query result.
     *
     *  @param connection Opened Database connection object
     *  @param SqlStm SQL query statement
     *  @return integer value returned by query
     *  @throws SQLException database operation error
     */
    public static int getInt(DBConnectionAuto connection, String SqlStm)
            throws SQLException {
        DBData res = connection.executeQuery(SqlStm);
        // Only the first column of the first row is used and extra rows and columns are ignored.
        // An empty result throws SQLException.
        if (res.getNumberRows() >= 1 && res.getNumberColumns() >= 1) {
            return res.getRowAt(1).getInt(1);
        } else {
            throw new SQLException("Query data not return any data.");
        }
    }


    /**
     *  Copys data from one table to another. Return number of
     *  rows copied from source to target. If the target connection
     *  is a <code>DBConnectionTrans</code>, it is committed once
     *  after all rows are inserted.
     *
     *  @param sourceConn Source database connection
     *  @param targetConn Target database connection
     *  @param fromQuery SQL to query source data
     *  @param targetTable Target database table name
     *  @throws java.sql.SQLException database operation error
     *  @return number of rows
     */
    public static int copyData(DBConnectionAuto sourceConn,
            DBConnectionAuto targetConn, String fromQuery,
            String targetTable)
            throws SQLException {
        // The whole source result is loaded before any insert starts.
        DBData rows = sourceConn.executeQuery(fromQuery);


        int ncols = rows.getNumberColumns();

        for (int i = 1; i <= rows.getNumberRows(); i++) {
            // Rows are inserted by column position with no column list, so the target table's
            // columns must match the query's columns in count and order.
            insertRow(targetConn, targetTable, ncols, rows.getRowAt(i));
        }
        // For an auto connection each insert is committed on its own, so a failure midway keeps
        // the rows already copied. For a transactional one, commit is only reached if every insert
        // succeeded, and no rollback is issued here.
        if (targetConn instanceof DBConnectionTrans) {
            ((DBConnectionTrans) targetConn).commit();
        }
        return rows.getNumberRows();
    }

    /**
     *  Execute an UPDATE sql command to put this row in the table.
     *
     *  @param conn Opened database connection
     *  @param table Name of the table to insert the row
     *  @param ncols Number of table columns
     *  @param row Rows to be inserted
     *  @throws SQLException SQL operation error
     */
    private static void insertRow(DBConnectionAuto conn,
            String table,
            int ncols, DBRow row)
            throws SQLException {
        String sql = "";
        ArrayList datavec = new ArrayList();
        try {
            // The table name is concatenated into the SQL as given.
            sql = "insert into " + table + " values (";
            for (int j = 0; j < ncols; j++) {
                Object data = row.getObject(j + 1);
                if (j > 0) {
                    sql += ",";
                }
                // Null becomes the literal NULL and BigDecimal is inlined with toString; all other
                // values are bound. Example: (null, 5.2 as BigDecimal, "a") gives "insert into T
                // values (NULL,5.2,?)" with one bound value "a".
                if (data == null) {
                    sql += "NULL";
                } else if (data instanceof BigDecimal) {
                    sql += data.toString();
                } else {
                    sql += "?";
                    datavec.add(data);
                }
            } // for each column
            sql += ")";
            conn.executePreparedUpdate(sql, datavec.toArray());
        } catch (SQLException e) {
            // The statement and bound value types are printed, and then the same exception is
            // rethrown.
            System.out.println("stmt=" + sql);
            System.out.println("data=" + datavec);
            for (int j = 0; j < datavec.size(); j++) {
                System.out.println("binding data [" + (j + 1) + "] =" +
                        datavec.get(j).getClass().getName());
            }
            throw e;
        }
    }

    /**
     *  Compares specified two <code>DBData</code> objects
     *  row by row. Rows which are not same in both data sets
     *  are returned as strings.
     *
     *  @param firstData First <code>DBData</code> object
     *  @param secondData Second <code>DBData</code> object
     *  @throws SQLException database operation error
     *  @return Row compare result. If all rows are same, an empty array will be returned.
     *          Otherwise, diff information will be returned.
     */
    public static String[] diff(DBData firstData, DBData secondData)
            throws SQLException {
        ArrayList result = new ArrayList();
        int i;

        // Compare row by row; rows present in only one data set are listed as they are
        for (i = 1; i <= firstData.getNumberRows() ||
                i <= secondData.getNumberRows(); i++) {
            // Rows are matched by position, not by key. Extra rows in the first set are prefixed
            // "<<" and extra rows in the second set ">>". Example: 3 rows against 2 reports row 3
            // as "<<...".
            if (i <= firstData.getNumberRows() && i <= secondData.getNumberRows()) {
                String dr = DBHelper.diff(firstData.getRowAt(i), secondData.getRowAt(i));
                if (dr.trim().length() != 0) {
                    result.add("row " + i + " : " + dr);
                }
            } else if (i <= firstData.getNumberRows()) {
                result.add("<<" + firstData.getRowAt(i).toString());
            } else if (i <= secondData.getNumberRows()) {
                result.add(">>" + secondData.getRowAt(i).toString());
            }
        }
        if (result.size() > 0) {
            // Here i - 1 equals the larger of the two row counts.
            System.out.println("number rows tested = " + (i - 1) +
                    " # rows differs = " + result.size());
        }
        // An empty array means every row matched.
        return (String[]) result.toArray(new String[result.size()]);
    }

    /**
     *  Compare two rows.  If there are any differences will
     *  be returned as a string.  If rows are identical, a String with
     *  length zero will be returned.
     *
     *  @param firstRow First DBRow
     *  @param secondRow Second DBRow
     *  @return Row differences with respect to each column
     *  @throws SQLException SQL error
     */
    public static String diff(DBRow firstRow, DBRow secondRow)
            throws SQLException {
        // Both rows must be DBRowImpl; any other DBRow implementation throws ClassCastException.
        DBRowImpl row1 = (DBRowImpl) firstRow;
        DBRowImpl row2 = (DBRowImpl) secondRow;
        String result = "";

        int i;
        // Only columns up to the shorter row are compared. The loop leaves i just past that point,
        // so 5 columns against 3 ends with i = 4 and reports "First row has 2 more columns".
        for (i = 1; i <= row1.getNumberColumns() && i <= row2.getNumberColumns(); i++) {
            if (valuesEqual(row1.getObject(i), row2.getObject(i)) == false) {
                if (result.length() != 0) {
                    result += " , ";
                }
                result += row1.getData().getColumnName(i) + ":" + row1.getString(
                        i) +
                        "<>" + row2.getData().getColumnName(i) + ":" + row2.getString(
                        i);
            }
        }

        if (i <= row1.getNumberColumns()) {
            if (result.length() != 0) {
                result += " , ";
            }
            result += "First row has " + (row1.getNumberColumns() - i + 1) +
                    " more columns";
        }
        if (i <= row2.getNumberColumns()) {
            if (result.length() != 0) {
                result += " , ";
            }
            result += "Second row has " + (row2.getNumberColumns() - i + 1) +
                    " more columns";
        }

        return result;
    }

    /**
     * Two nulls are equal, and null never equals a value. Byte arrays compare by content. Numbers
     * of any type compare as doubles, so Integer 1, Long 1 and BigDecimal 1.00 are equal.
     */
    private static boolean valuesEqual(Object obj1, Object obj2) {
        boolean isEqual;
        if (obj1 == null && obj2 == null) {
            isEqual = true;
        } else if ((obj1 == null || obj2 == null)) {
            isEqual = false;
        } else if (obj1 instanceof byte[] && obj2 instanceof byte[]) {
            isEqual = Arrays.equals((byte[]) obj1, (byte[]) obj2);
        } else if (obj1 instanceof java.lang.Number &&
                obj2 instanceof java.lang.Number) {
            double d1 = ((java.lang.Number) obj1).doubleValue();
            double d2 = ((java.lang.Number) obj2).doubleValue();
            // The tolerance is relative to d1 only. With d1 = 1000000 and d2 = 1000000.0005, the
            // difference 0.0005 is within 0.001, so they are equal. With d1 = 0 only an exact
            // match is equal.
            double factor = 0.000000001;
            // Note that this works by comparing the relative closeness of doubles.
            isEqual = Math.abs(d1 - d2) <= Math.abs(d1 * factor);
        } else {
            isEqual = obj1.equals(obj2);
        }
        return isEqual;
    }

    /**
     *  Compacts a vector by removing all the null entries.
     *
     *  @param vec Input vector.
     */
    public static void deflateVector(Vector vec) {
        // A null vector is ignored. Otherwise the vector is changed in place, so callers holding
        // it see the result, and non-null entries keep their order.
        if (null != vec) {
            int size = vec.size();
            Vector workVec = new Vector(size);

            for (int i = 0; i < size; i++) {
                if (null != vec.elementAt(i)) {
                    workVec.add(vec.elementAt(i));
                }
            }

            for (int i = 0; i < size; i++) {
                // Removing index 0 size times empties the original vector before the kept entries
                // are added back.
                vec.remove(0);
            }

            for (int i = 0; i < workVec.size(); i++) {
                vec.add(workVec.elementAt(i));
            }
        }
    }

    /**
     *  Maps null inputs as SQL null entries. One common occurred in SQL operation
     *  is to fill a field with null value in the insert or update command
     *  such as <code>UPDATE</code>, <code>INSERT</code>, etc. As Part of
     *  various reasons, a PreparedStatement object is used to set the input
     *  values in the query. One special case is to set the field with null
     *  value. This method will manipulate the SQL statement so that the input query will
     *  have SQL "null" values instead of java "null" values. The binding data
     *  set needs to be cleared of any "null" entries.
     *  <p>
     *      Warning: Having this method, will cause a overhead
     *  in the method. Should be used only when ever required.
     *  @param query Input query
     *  @param dataSet Binding dataSet objects
     *  @return SQL statement in which the "NULL" entries were mapped
     *          correctly.
     */
    public static String mapNULLs(String query, Object dataSet[]) {
        // A null query gives null, and otherwise the result is a new string.
        String work = query == null ? null : new String(query);

        // Quick checks of the input data
        if (null == query || null == dataSet || 0 == dataSet.length) {
            return work;
        }

        // Store the null entries
        Vector nullVec = new Vector();
        for (int i = 0; i < dataSet.length; i++) {
            if (null == dataSet[i]) {
                // These are the 0-based positions of the null entries. The dataSet itself is not
                // changed, so its nulls must still be removed before binding.
                nullVec.add(new Integer(i));
            }
        }

        // Return if no null entries
        if (0 == nullVec.size()) {
            return work;
        }

        // Proces the query
        for (int i = 0; i < nullVec.size(); i++) {
            // Each replacement leaves one fewer "?" before the later nulls, hence "- i". Example:
            // {a, null, b, null} gives positions {1, 3}. The second "?" is replaced first, and
            // then the original fourth "?" is looked up as the third (3 + 1 - 1).
            int offset = StringHelper.indexOfCount(work, "?",
                    ((Integer) nullVec.elementAt(i)).
                    intValue() + 1 - i);

            // Handle the error condition
            if (-1 == offset) {
                // null is returned when the query has fewer "?" markers than the null positions
                // require.
                return null;
            }

            // Manipulate the query
            String part1 = work.substring(0, offset) + "NULL";
            work = part1 + work.substring(offset + "?".length());
        }

        return work;
    }

    public static Properties getRowAsProp(DBData dr, DBRow row)
            throws SQLException {
        Properties prop = new Properties();
        String[] cols = dr.getColumnNames();

        for (int j = 0; j < cols.length; j++) {
            // Columns whose value is null are left out, because Properties cannot hold null
            // values.
            Object value = row.getObject(cols[j]);
            if (value != null) {
                prop.put(cols[j], value);
            }
        }
        return prop;
    }
}
