/*
 * Stores, lists, counts and deletes keyword rows in the English user CN dictionary table, each row
 * holding a keyword, its registration time and an apply flag. put inserts a row with the flag at
 * 0, and updateApply later sets the flag to '1' on every row at once. Reads go through an
 * RdbmsSupporter built from the caller's connection: a single row by exact keyword, whole lists in
 * the order given by DBHandler.getOrderby, paged lists, and counts. The four writing methods turn
 * off auto-commit on the caller's connection, commit only after a successful update, and roll back
 * and rethrow on SQLException.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.usercndic.UserCnDic;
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

public class EnglishUserCnDicDB extends DBHandler {

	/**
	 * Column names are built from DBHandler's COLUMN_PREFIX and are shared by every SQL string and
	 * parameter below, so one change here renames the column in all queries.
	 */
	static final String KEYWORD     = COLUMN_PREFIX + "KEYWORD";
	static final String REG_DATE   	= COLUMN_PREFIX + "REG_DATE";
	static final String APPLY   	= COLUMN_PREFIX + "APPLY";
	
	static final String TABLE = PREFIX + "_USER_CNDIC_ENGLIGH";
	
	/**
	 * The placeholder order (keyword, date, apply) must match the parameter indices 1, 2 and 3
	 * that put builds.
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
	 * There is no WHERE or ORDER BY here, so getList can append the order string straight after
	 * the table name.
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
	 * The single LIKE placeholder is bound by getCountSearch to the keyword wrapped in '%', which
	 * turns the count into a substring match.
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
	 * There is no WHERE clause, so deleteAll removes every row in the table.
	 */
	static final String SQL_DELETE_ALL = new StringBuffer()
	.append(" DELETE FROM ").append(TABLE)
	.toString();
	
	/**
	 * A new row always starts with APPLY = 0 and REG_DATE set to the current time, so it counts as
	 * pending until updateApply runs.
	 */
	public static void put(Connection conn, String keyword) throws SQLException {
		
		boolean success = false;
		try {
		    // Auto-commit is left off on the caller's connection after this method returns; the
		    // commit in finally is what makes the insert permanent.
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
		    
		    // This is set only after executeUpdate returns, so a failed insert never reaches the
		    // commit.
		    success = true;
		} catch (SQLException e) {
		    // Only an SQLException triggers the rollback; any other exception skips both the
		    // rollback and the commit.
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
		// Uses the same commit and rollback pattern as put, and sets the flag on every row,
		// including rows whose flag is already 1.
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
	 * fetchItem's single row for the exact keyword is handed to UserCnDic.create unchanged, so how
	 * a missing keyword is handled depends on that factory.
	 */
	public static UserCnDic get(Connection conn, String keyword) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// parameter
		RdbmsColumnParameter[] parameters = {
		    new RdbmsStringColumnParameter(KEYWORD, 1, keyword)
		};
		
		// query
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT, parameters);
		
		// execute
		RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
		
		return UserCnDic.create(item);
	}
	
	public static UserCnDic[] getList(Connection conn, String order) throws SQLException {
		
		// The string returned by getOrderby is appended verbatim after the FROM clause of
		// SQL_SELECT_ALL.
		order = getOrderby(order);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// query
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer().append(SQL_SELECT_ALL).append(order).toString());
		
		// execute
		List items = supporter.fetchItems(conn, query);
		
		return UserCnDic.create(items);
	}
	
	/**
	 * Returns only the keyword column, in the same order as getList and with one array slot per
	 * fetched row.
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
		    // If any row's first value is null, the whole method returns null rather than a partly
		    // filled array.
		    if (native_row[0] == null) {
				return null;
		    }
		    keywords[i] = native_row[0].toString();
		}
		
		return keywords;
	}
	
	/**
	 * Unlike getList, the order string is passed to RdbmsPagingQuery as is, without going through
	 * getOrderby.
	 */
	public static UserCnDic[] getListPage(Connection conn, int start, int scale, String order) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// parameter
		String[] columns = { KEYWORD, REG_DATE, APPLY };
		String[] froms  = {TABLE};
		String[] orders	= null;
		// A null order leaves orders null, so the paging query gets no ordering.
		if(order != null) { 
			orders = new String [] {order};
		}
		
		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, null);
		
		List list = supporter.fetchCriteria(conn, query);
		return UserCnDic.create(list);
	}
	
	/**
	 * The empty check runs before any database work, so an empty keyword fails with SQLException
	 * and no query is made.
	 */
	public static UserCnDic[] getListPageSearch(Connection conn, String keyword, int start, int scale, String order) throws SQLException {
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
		
		// The column name carries the LIKE operator itself, and the value is wrapped in '%'; for
		// example, keyword "run" becomes "%run%", which matches "running" and "rerun".
		RdbmsColumnParameter[] parameter = {
				new RdbmsStringColumnParameter(new StringBuffer().append(KEYWORD).append(" LIKE").toString(), 1, new StringBuffer().append("%").append(keyword).append("%").toString())
		};
		
		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);
		
		List list = supporter.fetchCriteria(conn, query);
		return UserCnDic.create(list);
	}
	
	public static int getCount(Connection conn) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// query
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT);
		
		// execute
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		// The COUNT(*) value comes back as a column value and is read by parsing its string form.
		return Integer.parseInt(value[0].toString());
	}
	
	public static int getCountSearch(Connection conn, String keyword) throws SQLException {
		
		// The search count uses the same '%keyword%' pattern as getListPageSearch, so a paged
		// search and its total count match the same rows.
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
	
	/**
	 * The keyword is checked before auto-commit is changed, so an empty keyword leaves the
	 * connection's state untouched.
	 */
	public static int delete(Connection conn, String keyword) throws SQLException {
		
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
		    
		    // The finally block commits after r has been computed but before the caller receives
		    // it.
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
	 * Follows the same transaction pattern as delete and returns whatever count executeUpdate
	 * reports for the full-table delete.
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
