package org.synorel.util.db;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Every query result here is wrapped as a DBDataSet.
 */
class DBDataFactory {
	/**
	 *
	 * @param rs ResultSet
	 * @return DBData
	 * @throws SQLException
	 */
	static DBData create(java.sql.ResultSet rs) throws java.sql.SQLException{
		return new org.synorel.util.db.DBDataSet(rs);
	}
}
