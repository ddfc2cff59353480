package org.synorel.util.db;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Base for connections that supply their own Connection and DatabaseMetaData through the setters.
 * Every execute method needs the connection set, and setParameter also needs the metadata, so a
 * subclass must set both before use.
 */
abstract class DBConnectionAutoAbstract implements DBConnectionAuto {
	private java.sql.Connection connection;
	private java.sql.DatabaseMetaData databaseMetaData;
	/**
	 * @return java.sql.Connection
	 */
	protected java.sql.Connection getConnection() {
		return connection;
	}

	/**
	 * Sets the connection.
	 * @param connection The connection to set
	 */
	protected void setConnection(java.sql.Connection connection) {
		this.connection = connection;
	}

	/**
	 * @return java.sql.DatabaseMetaData
	 */
	protected java.sql.DatabaseMetaData getDatabaseMetaData() {
		return databaseMetaData;
	}

	/**
	 * Sets the databaseMetaData.
	 * @param md The databaseMetaData to set
	 */
	protected void setDatabaseMetaData(java.sql.DatabaseMetaData md) {
		databaseMetaData = md;
	}

	/**
	 * Loads concrete meta data from the connection instance.
	 * @return DatabaseMetData
	 * @throws SQLException
	 */
	protected abstract java.sql.DatabaseMetaData loadDatabaseMetaData() throws
			java.sql.SQLException;

	/**
	 * Initializes the connection.
	 * @throws SQLException
	 */
	protected abstract void initConnection() throws java.sql.SQLException;

	/**
	 * Executes a stored procedure with specified set of parameters.
	 * @param call String The standard SQL call statement in the form
	 * {? = CALL procedure_name[(arg1, arg2, ...)]} or {CALL procedure_name[(arg1, arg2, ...)]}
	 * @param params DBProcParam[] procedure parameters
	 * @return DBData[]
	 * @throws SQLException
	 */
	public DBData[] execute(String call, org.synorel.util.db.DBProcParam[] params) throws
			java.sql.SQLException {
		if (getConnection() == null)
			throw new NullPointerException("DBConnectionAutoAbstract.execute(): connection is null");
		if (params == null)
			throw new java.sql.SQLException("DBConnectionAutoAbstract.execute(): Params array is null");
		// The leading "{" and an optional "? =" are stripped only for classification. For example
		// "{? = CALL f(?)}" is checked as "CALL f(?)}", while prepareCall still receives the
		// original escape syntax.
		if (org.synorel.util.str.StringHelper.SQL_TYPE_EXEC != org.synorel.util.str.StringHelper.sqlTypeID(call.replaceFirst("^\\s*\\{\\s*(\\?\\s*=\\s*)?", ""))) {
			throw new SQLException("DBConnectionAutoAbstract.execute()" +
				"Only CALL statements are supported");
		}
		java.sql.CallableStatement cstmt = getConnection().prepareCall(call);
		try {
			java.util.Vector outParams = new java.util.Vector();
			int mode;
			int position;
			int jdbcType;

			for (int i = 0; i < params.length; i++) {
				mode = params[i].getMode();
				position = params[i].getPosition();
				jdbcType = params[i].getJDBCType();
				// A mode other than the three handled ones is skipped without binding or
				// registering anything.
				switch (mode) {
					case DBProcParam.INPUT_PARAMETER:
						setParameter(cstmt, position, params[i].getValue());
						break;
					case DBProcParam.OUTPUT_PARAMETER:
						cstmt.registerOutParameter(position, jdbcType);
						// Cursor outputs are registered here but read as result sets after
						// execute, so they are kept out of the scalar output list.
						if(jdbcType != DBProcParam.getCursorTypeID())
							outParams.add(params[i]);
						break;
					case DBProcParam.INOUT_PARAMETER:
						cstmt.registerOutParameter(position, jdbcType);
						setParameter(cstmt, position, params[i].getValue());
						outParams.add(params[i]);
						break;
				}
			}
			cstmt.execute();
			java.util.Vector ret = new java.util.Vector();
			java.sql.ResultSet rs;
			for (int i = 0; i < params.length; i++) {
				// Each cursor parameter becomes its own DBDataSet, in the order it appears in
				// params.
				if(DBProcParam.getCursorTypeID() != params[i].getJDBCType())
					continue;
				rs = (java.sql.ResultSet) cstmt.getObject(params[i].getPosition());
				ret.add(new DBDataSet(rs));
				// Anything DBDataSet needs from rs has to be read before this close.
				rs.close();
			}
			// the non-cursor output parameters, if any, come first in the result
			if (0 < outParams.size()) {
				DBProcParam[] p = new DBProcParam[outParams.size()];
				for (int i = 0; i < outParams.size(); i++)
					p[i] = (DBProcParam) outParams.elementAt(i);
				// The result order is the scalar outputs first, then the cursors. For example,
				// params (OUT int, OUT cursor, OUT cursor) give three entries: outputs, cursor 1,
				// cursor 2.
				ret.insertElementAt(new DBDataSet(cstmt, p), 0);
			}
			DBData[] retval = new DBData[ret.size()];
			for (int i = 0; i < ret.size(); i++)
				retval[i] = (DBData) ret.elementAt(i);
			return retval;
		} finally {
			cstmt.close();
		}
	}

	/**
	 * Executes a single SQL query statement
	 * @param query String
	 * @return DBData
	 * @throws SQLException
	 */
	public DBData executeQuery(String query) throws java.sql.SQLException {
		if (getConnection() == null)
			throw new NullPointerException("DBConnectionAutoAbstract.executeQuery(): connection is null");
		java.sql.Statement stmt = null;
		java.sql.ResultSet rs = null;
		try {
			stmt = getConnection().createStatement();
			rs = stmt.executeQuery(query);
			return org.synorel.util.db.DBDataFactory.create(rs);
		} finally {
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * Execultes a multi-statement batch SQL query
	 * @param queries String[]
	 * @return DBData[]
	 * @throws SQLException
	 */
	public DBData[] executeQuery(String[] queries) throws SQLException {
		if (queries == null)
			throw new SQLException("DBConnectionAutoAbstract.executeQuery: SQL Array is null");
		DBData[] data = new DBData[queries.length];
		// Queries run one by one. An exception stops the loop and the results gathered so far are
		// discarded.
		for (int i = 0; i < queries.length; i++)
			data[i] = executeQuery(queries[i]);
		return data;
	}

	/**
	 * Executes a single SQL update/delete statement;
	 * @param update String
	 * @return int
	 * @throws SQLException
	 */
	public int executeUpdate(String update) throws SQLException {
		if (getConnection() == null)
			throw new NullPointerException("DBConnectionAutoAbstract.executeUpdate(): connection is null");
		java.sql.Statement stmt = null;
		try {
			stmt = getConnection().createStatement();
			return stmt.executeUpdate(update);
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * Executes a multi-statement batch update/delete SQL statement.
	 * @param updates String[]
	 * @return int[]
	 * @throws SQLException
	 */
	public int[] executeUpdate(String[] updates) throws SQLException {
		if (updates == null)
			throw new SQLException("DBConnectionAutoAbstract.executeUpdate: SQL Array is null");
		int[] ret = new int[updates.length];
		// Updates run one by one under the connection's current commit mode. If one fails, the
		// earlier ones stay executed unless the caller rolls back.
		for (int i = 0; i < updates.length; i++)
			ret[i] = executeUpdate(updates[i]);
		return ret;
	}

	/**
	 * Executes a single PreparedStatement query. The number of elements in the
	 * params array is expected to be exactly as big as the number of place holders
	 * in the sql PreparedStatement.
	 * @param query String
	 * @param params Object[]
         * @see DBConnectionAuto#executePreparedQuery(java.lang.String, java.lang.Object[])
	 */
	public DBData executePreparedQuery(String query, Object[] params) throws
			java.sql.SQLException {
		if (getConnection() == null)
			throw new NullPointerException("DBConnectionAutoAbstract.executePreparedQuery(): connection is null");
		if (params == null)
			throw new java.sql.SQLException(
				"DBConnectionAutoAbstract.executePreparedQuery(): Params array is null");
		// A single parameter row is run as a batch of one.
		DBData[] d = executePreparedQuery(query, new Object[][] {params});
		if (d.length != 1)
			throw new java.sql.SQLException(
				"DBConnectionAutoAbstract.executePreparedQuery(): " +
				"Too many result sets returned: " + d.length);
		return d[0];
	}

	/**
	 * Executes a single parameterized SQL query statement
	 * 
	 * @param query String
	 * @param params Object[][]
         * @see DBConnectionAuto#executePreparedQuery(java.lang.String, java.lang.Object[][])
	 */
	public DBData[] executePreparedQuery(String query, Object[][] params) throws
			java.sql.SQLException {
		if (getConnection() == null)
			throw new NullPointerException("DBConnectionAutoAbstract.executePreparedQuery(): connection is null");
		if (params == null)
			throw new java.sql.SQLException(
				"DBConnectionAutoAbstract.executePreparedQuery(): Params array is null");
		java.sql.PreparedStatement stmt = null;
		java.sql.ResultSet rs = null;
		DBData[] ret = new DBData[params.length];
		try {
			stmt = getConnection().prepareStatement(query);
			// One prepared statement is reused for every parameter row, with one DBData per row.
			// An empty params array returns an empty array without executing.
			for (int i = 0; i < params.length; i++) {
				for (int j = 0; j < params[i].length; j++) {
					// JDBC placeholders are 1-based, so params[i][0] binds to the first "?".
					setParameter(stmt, j + 1, params[i][j]);
				}
				rs = stmt.executeQuery();
				ret[i] = org.synorel.util.db.DBDataFactory.create(rs);
			}
		} finally {
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
		}
		return ret;
	}

	/**
	 * Executes an batch of parameterized SQL query statements
	 * @param query String[]
	 * @param params Object[][]
	 * @return DBData[]
	 * @throws java.sql.SQLException
         * @see DBConnectionAuto#executePreparedQuery(java.lang.String[], java.lang.Object[][])
	 */
	public DBData[] executePreparedQuery(String[] query, Object[][] params) throws
			java.sql.SQLException {
		if (params == null)
			throw new java.sql.SQLException(
				"DBConnectionAutoAbstract.executePreparedQuery(): Params array is null");
		if (query == null)
			throw new java.sql.SQLException(
				"DBConnectionAutoAbstract.executePreparedQuery(): SQL array is null");
		// query[i] is paired with params[i], so both arrays must have the same length.
		if (query.length != params.length)
			throw new java.sql.SQLException(
				"DBConnectionAutoAbstract.executePreparedQuery(): SQL and params arrays are not the same size");
		DBData[] ret = new DBData[query.length];
		for (int i = 0; i < query.length; i++) {
			ret[i] = executePreparedQuery(query[i], params[i]);
		}
		return ret;
	}

	/**
	 * executes a parameterized update SQL statement
	 * @param sql String
	 * @param params Object[]
	 * @return int
	 * @throws SQLException
         * @see DBConnectionAuto#executePreparedUpdate(java.lang.String,java.lang.Object[])
	 */

	public int executePreparedUpdate(String sql, Object[] params) throws
			java.sql.SQLException {
		if (getConnection() == null)
			throw new NullPointerException("DBConnectionAutoAbstract.executePreparedUpdate(): connection is null");

		if (params == null)
			throw new java.sql.SQLException(
				"DBConnectionAutoAbstract.executePreparedUpdate(): Params array is null");
		if (null == sql)
			throw new SQLException(
				"DBConnectionAutoAbstract.executePreparedUpdate(): SQL statement is null");
		
		int res = -1;
		// This returns null rather than an empty array when no parameter is a byte[], which is why
		// both cases are checked.
		int[] blobIdxs = findByteArrayIndices(params);
		if(null == blobIdxs || 0 >= blobIdxs.length){ // no BLOB instances to be processed
			res =executeUpdateWithParams(sql, params);
		} else {
			String tableName = org.synorel.util.str.StringHelper.extractUnQualifiedTableName(sql);
			String schemaName = org.synorel.util.str.StringHelper.extractSchemaName(sql);
			// The parameter index is taken to equal the column's index in the INSERT column list,
			// with one "?" per column in the same order. Only the first BLOB column of the table
			// is considered.
			int[] p = org.synorel.util.str.StringHelper.occuranceStringPosition(
					org.synorel.util.str.StringHelper.extractColumnNames(sql), 
					findBlobColumnName(schemaName, tableName));
			// A missing position becomes -1, which never matches a parameter index, so the plain
			// update path is taken.
			if(containsValue(blobIdxs, null != p ? p[0] : -1)){ // a byte array is bound to the BLOB column
				if(org.synorel.util.str.StringHelper.SQL_TYPE_INSERT != org.synorel.util.str.StringHelper.sqlTypeID(sql))
					throw new SQLException(
						"DBConnectionAutoAbstract.executePreparedUpdate()"+
						": INSERT only is supported operations involving LOB columns");
				res = executePreparedUpdateWithBlob(sql, params);
			} else{
				res = executeUpdateWithParams(sql, params);
			}
		}
	return res;
}
	
	/**
	 * Executes an INSERT statement whose parameters contain data for a BLOB column.
	 * 
	 * @param sql String
	 * @param params Object[]
	 * @return int
	 * @throws SQLException
	 */
	private int executePreparedUpdateWithBlob(String sql, Object[] params) 
		throws SQLException{
			// The caller's auto-commit mode is saved because every BLOB path switches it off. The
			// finally block restores it, and under JDBC, turning auto-commit back on commits the
			// pending insert.
			boolean autoCommit =  getConnection().getAutoCommit();
			int res = -1;
			java.sql.ResultSet rs = null;
			java.sql.PreparedStatement stmt = null;
			try{
				String qualTableName = org.synorel.util.str.StringHelper.extractQualifiedTableName(sql);
				String tableName = org.synorel.util.str.StringHelper.extractUnQualifiedTableName(sql);
				String schemaName = org.synorel.util.str.StringHelper.extractSchemaName(sql);
				String[] columns = org.synorel.util.str.StringHelper.extractColumnNames(sql);			
				String column = findBlobColumnName(schemaName, tableName);

				int pos = -1;
				int[] p = org.synorel.util.str.StringHelper.occuranceStringPosition(columns, column);
				if(null != p){
					pos = p[0];
				}
				int major = getDatabaseMetaData().getDriverMajorVersion();
				String driverName = getDatabaseMetaData().getDriverName();
				String oracleDriverName ="Oracle JDBC Driver";
				
				// The driver name must match ignoring case and the major version must be 10 or 9.
				// Any other combination takes the generic path.
				if(driverName.equalsIgnoreCase(oracleDriverName) && 10 == major){
					try {
						updateBlobOracle10(params, sql, pos);
						// One row is reported regardless of the count the driver returns.
						res = 1;
					} catch (Exception e) {
						throw new SQLException(e.getMessage());
					}
				} else if(driverName.equalsIgnoreCase(oracleDriverName) && 9 == major){
					try{
						updateBlobOracle9(params, sql, pos);
						res = 1;
					} catch (Exception e) {
						throw new SQLException(e.getMessage());
					}										
				} else{ // other drivers: insert without the BLOB, then fill it through a locking select
					// p2 holds every parameter except the BLOB one, in order. For example, params
					// [a, bytes, c] with pos 1 give [a, c].
					Object[] p2 = new Object[params.length - 1];
					int i = 0;
					int cursor = 0;
					for(;i<params.length; i++){
						if(i==pos)
							continue;
						p2[cursor] = params[i];
						cursor++;
					}
					sql = rewriteBlobSql(sql, column);				
					if(null != stmt) stmt.close();
					stmt = getConnection().prepareStatement(sql);
					for(i=0;i<p2.length; i++){
						stmt.setObject(i+1, p2[i]);
					}
					// Auto-commit is off so that the insert, the empty-BLOB update and the locked
					// write form one transaction, which the catch block can roll back.
					getConnection().setAutoCommit(false);
					stmt.executeUpdate();
					columns = org.synorel.util.str.StringHelper.extractColumnNames(sql);			
					// The new row is found by equality on every remaining column, so those values
					// must identify it. A null value never matches "=?".
					String buf = " update "+qualTableName+" set "+column+" = empty_blob()"+
								 " where ";
					for(i=0;i<columns.length; i++)
						buf += (0 == i)?(columns[i]+"=?"):(" and " +columns[i]+"=?");
					if(null != stmt) stmt.close();
					stmt = getConnection().prepareStatement(buf);
					for(i=0;i<p2.length; i++){
						stmt.setObject(i+1, p2[i]);
					}				
					stmt.executeUpdate();
					sql = "select "+column;
					sql += " from "+qualTableName+" where ";
					for(i=0;i<columns.length; i++)
						sql += (0 == i)?(columns[i]+"=?"):(" and " +columns[i]+"=?");
					// The row is locked, and the result set is opened updatable so the BLOB
					// locator can be written in place.
					sql += " for update ";
					if(null != stmt) stmt.close();
					stmt = getConnection().prepareStatement(sql,
							    java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							    java.sql.ResultSet.CONCUR_UPDATABLE);
					for(i=0;i<p2.length; i++){
						setParameter(stmt, i+1, p2[i]);
					}
					rs = stmt.executeQuery();
					// This commits only when auto-commit was on originally. Otherwise the caller
					// owns the transaction.
					storeBlobResult(rs, driverName, oracleDriverName, autoCommit, params, pos);
					res = 1;				
				}
		}catch(SQLException e){
			// take back the row inserted without its BLOB
			if(autoCommit && !getConnection().getAutoCommit())
				getConnection().rollback();
			throw e;
		}finally {
			if(null != rs) rs.close();
			if(null != stmt) stmt.close();
			if(null != getConnection()) 
				getConnection().setAutoCommit(autoCommit);
		}
		return res;
	}
	
	private void updateBlobOracle9(Object[] params, String sql, int pos) throws Exception{
		// The temporary BLOB here lasts for the call, while the Oracle 10 path uses session
		// duration. The bytes are copied into it and it is bound directly as the parameter.
		oracle.sql.BLOB b = oracle.sql.BLOB.createTemporary(getConnection(), true, oracle.sql.BLOB.DURATION_CALL);
		java.io.OutputStream os = b.getBinaryOutputStream();
		java.io.ByteArrayInputStream bis = new java.io.ByteArrayInputStream(
				(byte[])params[pos]
			);
		// The bytes are copied in pieces of the LOB's chunk size.
		byte[] dataBuf = new byte[b.getChunkSize()];
		int len = 0;
		while ((len = bis.read(dataBuf)) != -1) {
			os.write(dataBuf, 0, len);
		}
		bis.close();
		os.flush();
		os.close();
		Object[] p2 = new Object[params.length];
		oracle.jdbc.OraclePreparedStatement s = (oracle.jdbc.OraclePreparedStatement) getConnection().prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			if(i == pos)
				p2[i] = b;
			else
				p2[i] = params[i];
			s.setObject(i + 1, p2[i]);
		}
		// Nothing commits here. The caller's finally block restores auto-commit, which commits
		// only if it was on before.
		getConnection().setAutoCommit(false);
		try {
			s.executeUpdate();
		} finally {
			s.close();
			// The temporary BLOB is freed after the statement closes, even when the insert fails.
			b.freeTemporary();
		}
	}
	
	private void updateBlobOracle10(Object[] params, String sql, int pos) throws Exception{
		// The temporary BLOB is session-scoped and is freed right after the insert below.
		oracle.sql.BLOB b = oracle.sql.BLOB.createTemporary(getConnection(), true, oracle.sql.BLOB.DURATION_SESSION);
		java.io.OutputStream os = b.getBinaryOutputStream();
		java.io.ByteArrayInputStream bis = new java.io.ByteArrayInputStream(
				(byte[])params[pos]
			);
		byte[] dataBuf = new byte[b.getChunkSize()];
		int len = 0;
		while ((len = bis.read(dataBuf)) != -1) {
			os.write(dataBuf, 0, len);
		}
		bis.close();
		os.flush();
		os.close();
		Object[] p2 = new Object[params.length];
		oracle.jdbc.OraclePreparedStatement s = (oracle.jdbc.OraclePreparedStatement) getConnection().prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			if(i == pos)
				p2[i] = b;
			else
				p2[i] = params[i];
			s.setObject(i + 1, p2[i]);
		}
		getConnection().setAutoCommit(false);
		try {
			s.executeUpdate();
		} finally {
			s.close();
			b.freeTemporary();
		}
	}

	private void storeBlobResult(
			ResultSet rs,
			String driverName,
			String oracleDriverName,
			boolean autoCommit,
			Object[] params,
			int pos
		) throws SQLException{
		// If no row matched, getBlob fails and the error surfaces as the generic message below.
		if(null != rs){
			rs.next();
			try{
				if(!driverName.equalsIgnoreCase(oracleDriverName)){
					java.sql.Blob blob = rs.getBlob(1);
					// Blob positions are 1-based, so the whole array is written from the start.
					blob.setBytes(1L, (byte[])params[pos]);
					if(autoCommit)
						getConnection().commit();
				} else {
					oracle.sql.BLOB blob = (oracle.sql.BLOB) rs.getBlob(1);
					writeBlob(blob, (byte[])params[pos]);
					if(autoCommit)
						getConnection().commit();					
				}
			}catch(Exception ee){
				throw new SQLException("DBConnectionAutoAbstract.executePreparedUpdate()"+
									   ": Error storing data into BLOB column");
			}	
		}		
	}

	private void writeBlob(oracle.sql.BLOB b, byte[] data) throws Exception{
		java.io.OutputStream os = b.getBinaryOutputStream();
		java.io.ByteArrayInputStream bis = new java.io.ByteArrayInputStream(data);
		byte[] dataBuf = new byte[b.getChunkSize()];
		int len = 0;
		while ((len = bis.read(dataBuf)) != -1) {
			os.write(dataBuf, 0, len);
		}
		bis.close();
		os.close();	
	}
	
	private int executeUpdateWithParams(String sql, Object[] params) throws SQLException{
		java.sql.PreparedStatement stmt = null;
		try {
			stmt = getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				setParameter(stmt, i + 1, params[i]);
			}
			return stmt.executeUpdate();
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}
	
	private boolean containsValue(int[] vec, int value){
		boolean ret = false;
		if(null != vec){
			for(int i=0; i<vec.length; i++)
				if(vec[i] == value)
					return true;
		}
		return ret;
	}

	/**
	 * executes a parameterized batch update SQL statement
	 * @param sql String[]
	 * @param params Object[][]
	 * @return int[]
	 * @throws SQLException
         * @see DBConnectionAuto#executePreparedUpdate(java.lang.String[], java.lang.Object[][])
	 */

	public int[] executePreparedUpdate(String[] sql, Object[][] params) throws
			java.sql.SQLException {
		if (params == null)
			throw new java.sql.SQLException(
				"DBConnectionAutoAbstract.executePreparedUpdate(): Params array is null");
		if (sql == null)
			throw new java.sql.SQLException(
				"DBConnectionAutoAbstract.executePreparedUpdate(): SQL array is null");
		if (sql.length != params.length)
			throw new java.sql.SQLException(
				"DBConnectionAutoAbstract.executePreparedUpdate(): SQL and params arrays are not the same size");
		int[] ret = new int[sql.length];
		for (int i = 0; i < sql.length; i++) {
			ret[i] = executePreparedUpdate(sql[i], params[i]);
		}
		return ret;
	}


	/**
	 * Gives access to DB meta data.
	 * @return DBMetaData
	 */
	public DBMetaData getMetaData() {
		return new DBMetaDataImpl(this);
	}

	/**
	 * Sets parameter to the PreparedStatement instance.
         * The method just delegates operation to the PreparedStatement instance.
	 * Exists in order to give an ability to specialize a funcrion where the driver
	 * specific behavior occurs.
	 * For example, POLJDBC lite 4.0 does not implement PreparedStatement.setBinaryStream()
	 * function, so byte arrays are passed with setBytes() for that driver.
	 * @param stmt java.sql.PreparedStatement
	 * @param pos int
	 * @param o Object
	 * @throws SQLException
	 */
	protected void setParameter(java.sql.PreparedStatement stmt, int pos,
								Object o) throws java.sql.SQLException{
		if (getConnection() == null)
			throw new NullPointerException("DBConnectionAbstract.setByteArray(): connection is null");
		if (getDatabaseMetaData() == null)
			throw new NullPointerException("DBConnectionAbstract.setByteArray(): metadata is null");
		// A byte[] is sent as a stream of its exact length. Only the OLite 4.0 driver, with an
		// exact name and version match, gets setBytes instead.
		if (o instanceof byte[]){
			String liteDriver = "oracle.lite.poljdbc.POLJDBCDriver",
					liteVersion = "OLite 4.0";
			if (liteDriver.equals(getDatabaseMetaData().getDriverName())
					&& liteVersion.equals(getDatabaseMetaData().getDriverVersion()))
				stmt.setBytes(pos, (byte[])o);
			else
				stmt.setBinaryStream(pos, new java.io.ByteArrayInputStream((byte[])o),
									 ((byte[])o).length);
		} else
			stmt.setObject(pos, o);		
	}


	/**
	 * Removes parameterized column from the SQL string
	 * @param sql String
	 * @param param String
	 * @return String
	 */
	private String removeColumnFromSql(String sql, String param){
		String ret = null;
		if(null == sql || null == param)
			return ret;
		if(0 >= sql.length() || 0 >= param.length())
			return ret;
		// the column in the column list, not in the table name
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[(,]\\s*(" + java.util.regex.Pattern.quote(param) + ")\\s*[,)]",
				java.util.regex.Pattern.CASE_INSENSITIVE).matcher(sql);
		int pos = m.find() ? m.start(1) : -1;
		if(-1 == pos)
			return ret;
		// Characters are blanked rather than deleted, so offsets and length stay the same. If no
		// leading bracket or comma is found, null is returned.
		StringBuffer sb = new StringBuffer(sql);
		int i = pos;
		boolean bracketLeading = false, commaLeading = false;
		int bracketPos = -1, commaPos = -1;		
		while(0 < i){
			i--;
			if('(' == sb.charAt(i)){ // brackets leading
				bracketLeading = true;
				bracketPos = i;
				break;
			} else if(',' == sb.charAt(i)){ // comma leading
				commaLeading = true;
				commaPos = i;
				break;				
			}
		}
		if(bracketLeading){
			// blank out the column up to and including the next comma
			i = bracketPos + 1;
			while(i < sql.length() ){
					if(',' == sb.charAt(i)){ //comma terminating
						sb.setCharAt(i, ' ');								
						break;
						
					}
					sb.setCharAt(i, ' ');								
					i++;
			}
		} else if(commaLeading){
			// For a later column, "(a, b, c)" with b becomes "(a   , c)".
			for(i=commaPos; i<pos+param.length(); i++)
				sb.setCharAt(i, ' ');				
		}
		if(!bracketLeading && !commaLeading)
			return ret;
		ret = sb.toString();
		return ret;
	}
	
	/**
	 * Rewrites the SQL statement in order to exclude BLOB as part of 
	 * the bindable parameters set.
	 * @param sql String
	 * @param qualColumn String
	 * @return String
	 */
	private String rewriteBlobSql(String sql, String qualColumn) throws SQLException{
		// find blob parameter place holder
		String ret = null;
		if(null != sql && null != qualColumn){
			
			// sql2 is the statement with the BLOB column blanked out of the column list.
			String sql2 = removeColumnFromSql(sql, qualColumn);
			
			// Placeholders are interchangeable, so dropping the first one still leaves one per
			// remaining column. For example, "(?,?,?)" becomes "(  ?,?)".
			int pos = org.synorel.util.str.StringHelper.indexOfCount(
						sql2, "?", 1
					);
			if(-1 == pos)
				throw new SQLException(
							"DBConnectionAutoAbstract.executePreparedUpdate()"+
							": Prepared statement malformed: "+sql
						);
			int pos2 = org.synorel.util.str.StringHelper.indexOfCount(
					sql2.substring(pos), ",", 1
				);
			if(-1 == pos2) // may be only one column in the list of columns to be updated
				throw new SQLException(
						"DBConnectionAutoAbstract.executePreparedUpdate()"+
						": Cannot process prepared statement with the only column of type BLOB"
			);
			pos2 += pos;
			StringBuffer sb = new StringBuffer(sql2);
			sb.replace(pos, pos + 1," ");
			sb.replace(pos2, pos2 + 1," ");
			ret = sb.toString();
		}
		return ret;
	}

	private int[] findByteArrayIndices(Object[] param){
		int[] ret = null;
		java.util.Vector vec = new java.util.Vector();
		if(null != param && 0 < param.length)
			for(int i=0; i<param.length; i++)
				if(param[i] instanceof byte[])
					vec.add(new Integer(i));
		if(0 < vec.size()){
			ret = new int[vec.size()];
			for(int i=0; i<vec.size(); i++)
				ret[i] = ((Integer)(vec.elementAt(i))).intValue();
		}
		return ret;
	}
	
	private String findBlobColumnName(String schema, String table) 
												throws SQLException{
		String ret = null;
		if(null == schema || null == table)
			return ret;
		java.sql.ResultSet rs = null;
		try{
			rs = getConnection().getMetaData().getColumns(null,
						schema, table, "%"
				);
			while(null != rs && rs.next()){
				// Column 6 of getColumns is TYPE_NAME and column 4 is COLUMN_NAME. The first BLOB
				// column wins.
				if(rs.getString(6).equalsIgnoreCase("BLOB")){
					return rs.getString(4);
				}
			}
		}finally{
			if(null != rs){
				rs.close();
				rs = null;
			}
		}
		return ret;
	}
}
