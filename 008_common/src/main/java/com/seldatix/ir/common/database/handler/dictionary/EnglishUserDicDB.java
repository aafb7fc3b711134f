/*
 * Manages keyword rows in the English user dictionary table, each row holding a keyword, its
 * registration time and an apply flag. New keywords go in through put with the flag at 0, and
 * updateApply sets the flag to '1' on all rows in one statement. The read methods build an
 * RdbmsSupporter from the caller's connection and map rows to UserDic through UserDic.create,
 * either for one exact keyword, for the full table, for pages, or as counts. The writing methods
 * turn off auto-commit, commit in finally only once the update has succeeded, and roll back and
 * rethrow on SQLException.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.userdic.UserDic;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public class EnglishUserDicDB extends DBHandler {

	/**
	 * These prefixed column names are shared by all the SQL strings and parameter objects in this
	 * class.
	 */
	static final String KEYWORD     = COLUMN_PREFIX + "KEYWORD";
	static final String REG_DATE   	= COLUMN_PREFIX + "REG_DATE";
	static final String APPLY   	= COLUMN_PREFIX + "APPLY";
	
	static final String TABLE = PREFIX + "_USER_DIC_ENGLISH";
	
	/**
	 * The placeholders are bound by put in this order: 1 keyword, 2 timestamp, 3 apply flag.
	 */
	static final String SQL_INSERT = new StringBuffer()
		.append(" INSERT INTO ")
		.append(TABLE).append(" (").append(KEYWORD).append(", ").append(REG_DATE).append(", ").append(APPLY).append(") VALUES (?, ?, ?) ")
		.toString();

	/** Marks every entry as applied. */
	static final String SQL_UPDATE_APPLY = new StringBuffer()
		.append("UPDATE ").append(TABLE).append(" SET ").append(APPLY).append(" = '1' ")
		.toString();
	
	static final String SQL_SELECT = new StringBuffer()
	.append(" SELECT ")
	.append(KEYWORD).append(", ").append(REG_DATE).append(", ").append(APPLY).append(" FROM ").append(TABLE)
	.append(" WHERE ").append(KEYWORD).append(" = ? ")
	.toString();
	
	/**
	 * This query has no clause after the table name, so the order string from getOrderby can be
	 * appended directly.
	 */
	static final String SQL_SELECT_ALL = new StringBuffer()
	.append(" SELECT ")
	.append(KEYWORD).append(", ").append(REG_DATE).append(", ").append(APPLY).append(" FROM ").append(TABLE)
	.toString();
	
	static final String SQL_SELECT_ALL_KEYWORD = new StringBuffer()
	.append(" SELECT ")
	.append(KEYWORD).append(" FROM ").append(TABLE)
	.toString();

	static final String SQL_SELECT_COUNT = new StringBuffer()
		.append(" SELECT COUNT(*) FROM ").append(TABLE)
		.toString();
	
	/**
	 * The LIKE placeholder receives the '%keyword%' pattern built in getCountSearch.
	 */
	static final String SQL_SELECT_COUNT_SEARCH = new StringBuffer()
		.append(" SELECT COUNT(*) FROM ").append(TABLE)
		.append(" WHERE ").append(KEYWORD).append(" LIKE ? ")
		.toString();
	
	static final String SQL_DELETE = new StringBuffer()
		.append(" DELETE FROM ").append(TABLE)
		.append(" WHERE ").append(KEYWORD).append(" = ? ")
		.toString();
	
	/**
	 * There is no WHERE clause, so every row in the table is deleted.
	 */
	static final String SQL_DELETE_ALL = new StringBuffer()
	.append(" DELETE FROM ").append(TABLE)
	.toString();
	
	/**
	 * Each inserted row starts with APPLY = 0 and the current time as REG_DATE; updateApply is
	 * what later marks it as 1.
	 */
	public static void put(Connection conn, String keyword) throws SQLException {
		
		boolean success = false;
		try {
		    // Auto-commit stays off on the caller's connection after the call, so the explicit
		    // commit below is required.
		    conn.setAutoCommit(false);
		    
		    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		    
		    // parameter
		    RdbmsColumnParameter[] parameters = {
		            new RdbmsStringColumnParameter(KEYWORD, 1, keyword),
		            new RdbmsDateColumnParameter(REG_DATE, 2, new Timestamp(System.currentTimeMillis())),
		            new RdbmsIntColumnParameter(APPLY, 3, 0)
		        };
		    
		    // query
		    RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT, parameters);

		    // execute
		    supporter.executeUpdate(conn, query);
		    
		    // This is reached only if executeUpdate did not throw, and it is the sole condition
		    // for the commit in finally.
		    success = true;
		} catch (SQLException e) {
		    // The rollback runs for SQLException only, and the exception is rethrown to the
		    // caller.
		    conn.rollback();
		    throw e;
		} finally {
		    if (success) {
			conn.commit();
		    }
		}
	}

	/**
	 * Marks every entry as applied.
	 */
	public static void updateApply(Connection conn) throws SQLException {
		// Updates every row in one statement, so a single failure rolls back the whole change.
		boolean success = false;
		
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		    
		    // query
		    RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY);
		    
			// execute
		    supporter.executeUpdate(conn, query);
			
		    success = true;
		} catch (SQLException e) {
		    conn.rollback();
		    throw e;
		} finally {
		    if (success) {
			conn.commit();
		    }
		}
	}
	
	/**
	 * The exact-match row from fetchItem goes to UserDic.create as is; what a missing keyword
	 * yields is decided there.
	 */
	public static UserDic get(Connection conn, String keyword) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// parameter
		RdbmsColumnParameter[] parameters = {
		    new RdbmsStringColumnParameter(KEYWORD, 1, keyword)
		};
		
		// query
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT, parameters);
		
		// execute
		RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
		
		return UserDic.create(item);
	}
	
	public static UserDic[] getList(Connection conn, String order) throws SQLException {
		
		// getOrderby's result is concatenated directly onto SQL_SELECT_ALL.
		order = getOrderby(order);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// query
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer().append(SQL_SELECT_ALL).append(order).toString());
		
		// execute
		List items = supporter.fetchItems(conn, query);
		
		return UserDic.create(items);
	}
	
	/**
	 * The keywords come back in the same order as getList, one array element per fetched row.
	 */
	public static String[] getListKeyword(Connection conn, String order) throws SQLException {
		
		order = getOrderby(order);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// query
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer().append(SQL_SELECT_ALL_KEYWORD).append(order).toString());
		
		// execute
		List items = supporter.fetchItems(conn, query);
		
		// create keywords
		String[] keywords = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
		    RdbmsColumnValue[] native_row = (RdbmsColumnValue[]) items.get(i);
		    // A null first value in any row makes the method return null instead of an array.
		    if (native_row[0] == null) {
				return null;
		    }
		    keywords[i] = native_row[0].toString();
		}
		
		return keywords;
	}
	
	/**
	 * The raw order string goes to RdbmsPagingQuery, and a null order means no ordering array.
	 */
	public static UserDic[] getListPage(Connection conn, int start, int scale, String order) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// parameter
		String[] columns = { KEYWORD, REG_DATE, APPLY };
		String[] froms  = {TABLE};
		String[] orders	= null;
		if(order != null) { 
			orders = new String [] {order};
		}
		
		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, null);
		
		List list = supporter.fetchCriteria(conn, query);
		return UserDic.create(list);
	}
	
	public static UserDic[] getListPageSearch(Connection conn, String keyword, int start, int scale, String order) throws SQLException {
		// An empty keyword is rejected with SQLException before a supporter is created.
		if (StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// parameter
		String[] columns = { KEYWORD, REG_DATE, APPLY };
		String[] froms  = {TABLE};
		String[] orders	= null;
		if(order != null) { 
			orders = new String [] {order};
		}
		
		// The parameter name carries the LIKE operator, and the value becomes a substring pattern;
		// for example, "net" is bound as "%net%" and matches "network" and "internet".
		RdbmsColumnParameter[] parameter = {
				new RdbmsStringColumnParameter(new StringBuffer().append(KEYWORD).append(" LIKE").toString(), 1, new StringBuffer().append("%").append(keyword).append("%").toString())
		};
		
		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);
		
		List list = supporter.fetchCriteria(conn, query);
		return UserDic.create(list);
	}
	
	public static int getCount(Connection conn) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// query
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT);
		
		// execute
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		// The count is read by parsing the string form of the first column value.
		return Integer.parseInt(value[0].toString());
	}
	
	public static int getCountSearch(Connection conn, String keyword) throws SQLException {
		
		// This uses the same empty check and '%keyword%' pattern as getListPageSearch, so the two
		// agree on which rows match.
		if (StringUtil.isEmpty(keyword))
		    throw new SQLException("keyword is null.");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// parameter
		RdbmsColumnParameter[] parameters = {
		    new RdbmsStringColumnParameter(KEYWORD, 1, new StringBuffer().append("%").append(keyword).append("%").toString())
		};
		
		// query
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH, parameters);
		
		// execute
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		
		return Integer.parseInt(value[0].toString());
	}
	
	public static int delete(Connection conn, String keyword) throws SQLException {
		
		// Validation happens before setAutoCommit, so bad input does not alter the connection.
		if (StringUtil.isEmpty(keyword))
		    throw new SQLException("keyword is null.");
		
		boolean success = false;
				
		try {
		    conn.setAutoCommit(false);
		    
		    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		    
		    // parameter
		    RdbmsColumnParameter[] parameters = {
			    new RdbmsStringColumnParameter(KEYWORD, 1, keyword)
			};
		    
		    // query
		    RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE, parameters);
		    
		    // execute
		    int r = supporter.executeUpdate(conn, query);
	
		    success = true;
		    
		    // The commit in finally runs after r is computed and before the value reaches the
		    // caller.
		    return r;
		} catch (SQLException e) {
		    conn.rollback();
		    throw e;
		} finally {
		    if (success) {
			conn.commit();
		    }
		}
	}
	
	/**
	 * Removes all rows under the same commit and rollback rules as delete, and returns
	 * executeUpdate's count.
	 */
	public static int deleteAll(Connection conn) throws SQLException {
		boolean success = false;
		
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			// query
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL);
			
			// execute
			int r = supporter.executeUpdate(conn, query);
			success = true;
			return r;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) {
				conn.commit();
			}
		}
	}
}
