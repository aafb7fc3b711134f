/*
 * Stores and queries keywords in one user dictionary table, named from the configured prefix plus
 * a fixed suffix, and maps its rows to UserDic objects. Each static method takes a caller-supplied
 * Connection and builds an RdbmsSupporter for it. Writes turn auto-commit off, commit only after
 * the statement succeeds, and roll back and rethrow on SQLException. Rows enter with APPLY 0 until
 * updateApply flips every row to '1'. Reads either return the whole table with an optional
 * validated ORDER BY, or one page through RdbmsPagingQuery, with a '%keyword%' LIKE filter shared
 * by the paged search and its count.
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

public class ChineseUserDicDB extends DBHandler {
	
	/**
	 * Built once at class load from PREFIX, which DBHandler reads from RdbmsProperties, so every
	 * SQL string below fixes the table name then; later changes to the properties do not reach
	 * these strings.
	 */
	static final String TABLE = new StringBuffer(String.valueOf(PREFIX)).append("_USER_DIC_CHINESE").toString();
	
	
	/**
	 * The parameter indexes 1 to 3 used in put must follow this placeholder order: KEYWORD,
	 * REG_DATE, APPLY.
	 */
	static final String SQL_INSERT = new StringBuffer(" INSERT INTO ").append(TABLE).append(" (KEYWORD, REG_DATE, APPLY) VALUES (?, ?, ?) ").toString();
	/**
	 * Has no WHERE clause, so it marks every row in the table as applied, not just the ones
	 * inserted since the last call.
	 */
	static final String SQL_UPDATE_APPLY = new StringBuffer("UPDATE ").append(TABLE).append(" SET APPLY = '1' ").toString();
	static final String SQL_SELECT = new StringBuffer(" SELECT KEYWORD, REG_DATE, APPLY FROM ").append(TABLE).append(" WHERE KEYWORD = ? ").toString();
	static final String SQL_SELECT_ALL = new StringBuffer(" SELECT KEYWORD, REG_DATE, APPLY FROM ").append(TABLE).toString();	
	static final String SQL_SELECT_ALL_KEYWORD = new StringBuffer(" SELECT KEYWORD FROM ").append(TABLE).toString();
	static final String SQL_SELECT_COUNT = new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE).toString();
	static final String SQL_SELECT_COUNT_SEARCH = new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE).append(" WHERE KEYWORD LIKE ? ").toString();
	static final String SQL_DELETE = new StringBuffer(" DELETE FROM ").append(TABLE).append(" WHERE KEYWORD = ? ").toString();
	static final String SQL_DELETE_ALL = new StringBuffer(" DELETE FROM ").append(TABLE).toString();

	/**
	 * Inserts the keyword with the current time and APPLY 0. A duplicate keyword is not checked
	 * here.
	 */
	public static void put(Connection conn, String keyword) throws SQLException {
		boolean success = false;
		
		try {
			// Turning auto-commit off lets the catch block undo the insert. It is not switched
			// back on, so later statements on this connection also need an explicit commit.
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("KEYWORD", 1, keyword),
					new RdbmsDateColumnParameter("REG_DATE", 2, new Timestamp(System.currentTimeMillis())),
					new RdbmsIntColumnParameter("APPLY", 3, 0)					
			};
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT, parameters);
			supporter.executeUpdate(conn, query);
			// The finally block commits only when this flag is set; an exception other than
			// SQLException skips both the rollback and the commit.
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
	 * Flips APPLY to '1' on all rows in one transaction; the affected-row count from executeUpdate
	 * is discarded.
	 */
	public static void updateApply(Connection conn) throws SQLException {
		boolean success = false;
		
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY);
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
	 * Looks up an exact keyword match; whatever fetchItem yields when nothing matches is passed
	 * unchanged to UserDic.create.
	 */
	public static UserDic get(Connection conn, String keyword) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("KEYWORD", 1, keyword)				
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT, parameters);
		RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
		
		return UserDic.create(item);
	}
	
	/**
	 * The order is validated and becomes ' ORDER BY ...', or '' when null. For example, 'REG_DATE
	 * DESC' gives SELECT ... ORDER BY REG_DATE DESC. A malformed order throws
	 * IllegalArgumentException before any query runs.
	 */
	public static UserDic[] getList(Connection conn, String order) throws SQLException {
		order = getOrderby(order);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_ALL).append(order).toString());
		
		List items = supporter.fetchItems(conn, query);		
		return UserDic.create(items);
	}
	
	/**
	 * Returns only the KEYWORD column, in the same optional order as getList.
	 */
	public static String[] getListKeyword(Connection conn, String order) throws SQLException {
		order = getOrderby(order);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_ALL_KEYWORD).append(order).toString());
		
		List items = supporter.fetchItems(conn, query);
		// Sized from the row count, so index i holds the keyword of row i.
		String[] keywords = new String[items.size()];
		
		for (int i=0; i<items.size(); i++) {
			RdbmsColumnValue[] native_row = (RdbmsColumnValue[]) items.get(i);
			// One row with a null first column makes the whole result null, and keywords already
			// collected are dropped. Callers must therefore handle null as well as an empty array
			// for an empty table.
			if (native_row[0] == null) {
				return null;
			}
			keywords[i] = native_row[0].toString();
		}
		
		return keywords;
	}

	/**
	 * Paging by start and scale is handed to RdbmsPagingQuery, with KEYWORD as its key column.
	 */
	public static UserDic[] getListPage(Connection conn, int start, int scale, String order) throws SQLException {
		// The result is discarded. The call only rejects a malformed order with
		// IllegalArgumentException; the raw order string, not ' ORDER BY ...', is what reaches the
		// paging query.
		getOrderby(order);
		RdbmsSupporter 		supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String[]			columns	= { "KEYWORD", "REG_DATE", "APPLY" };
		String[] 			froms = {TABLE};
		// A null order yields a null sort list rather than an empty array.
		String[]			orders = (order != null)?new String[]{order}:null;
		
		RdbmsPagingQuery	query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders, null, null);
		List				list = supporter.fetchCriteria(conn, query);

		return UserDic.create(list);
	}
	
	public static UserDic[] getListPageSearch(Connection conn, String keyword, int start, int scale, String order) throws SQLException {
		if (StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}
		
		getOrderby(order);
		RdbmsSupporter 		supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String[]			columns	= { "KEYWORD", "REG_DATE", "APPLY" };
		String[] 			froms = {TABLE};
		String[]			orders = (order != null)?new String[]{order}:null;
		
		// Wraps the keyword in % for a substring match, so 'ab' becomes '%ab%'. Any % or _ inside
		// the keyword passes through and acts as a LIKE wildcard.
		RdbmsColumnParameter[] parameter = {
				new RdbmsStringColumnParameter("KEYWORD LIKE", 1, new StringBuffer("%").append(keyword).append("%").toString())				
		};
		
		RdbmsPagingQuery	query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders, null, parameter);
		List				list = supporter.fetchCriteria(conn, query);

		return UserDic.create(list);
	}
	
	/**
	 * Reads COUNT(*) from the first column of the single row through its string form.
	 * Integer.parseInt throws NumberFormatException if that text is not a plain integer.
	 */
	public static int getCount(Connection conn) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * Builds the same '%keyword%' pattern as getListPageSearch, so this count is the total that
	 * search pages through.
	 */
	public static int getCountSearch(Connection conn, String keyword) throws SQLException{
		if (StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("KEYWORD", 1, new StringBuffer("%").append(keyword).append("%").toString())				
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}
		
	/**
	 * Returns the number of rows removed by an exact keyword match, which is 0 when nothing
	 * matches.
	 */
	public static int delete(Connection conn, String keyword) throws SQLException {
		if (StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}
		
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("KEYWORD", 1, keyword)					
			};
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE, parameters);
			int r = supporter.executeUpdate(conn, query);
			success = true;
			// The finally block commits before the value reaches the caller, so if the commit
			// fails its SQLException replaces the returned count.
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
	 * Empties the table in one transaction and returns the removed-row count. It is a static
	 * overload of DBHandler.deleteAll(Connection, String, String), not a replacement for it.
	 */
	public static int deleteAll(Connection conn) throws SQLException {
		boolean success = false;
		
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);			
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL);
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
