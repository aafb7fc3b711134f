/*
 * Keeps the keyword rows of a second dictionary table, named from the inherited PREFIX plus
 * _USER_DIC, with static methods that each take a Connection the caller owns. Every call creates
 * an RdbmsSupporter for that connection and gives it a general or paging query; fetched column
 * arrays become UserDic objects through UserDic.create. Inserts, the apply update and deletes turn
 * auto-commit off, roll back and rethrow when an SQLException occurs, and commit only after
 * success. Rows are inserted with APPLY 0 until updateApply sets them all to 1.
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

public class UserDicDB extends DBHandler {

	/**
	 * The table name is fixed at class load, and every statement string below is built from it.
	 */
	static final String TABLE = new StringBuffer(String.valueOf(PREFIX)).append("_USER_DIC").toString();

	/**
	 * The placeholders are filled positionally by put: keyword first, then the current timestamp,
	 * then the apply flag 0.
	 */
	static final String SQL_INSERT = new StringBuffer(" INSERT INTO ").append(TABLE).append(" (KEYWORD, REG_DATE, APPLY) VALUES (?, ?, ?) ").toString();
	/**
	 * With no WHERE clause, every row of the table is flagged, not only the new ones.
	 */
	static final String SQL_UPDATE_APPLY= new StringBuffer("UPDATE ").append(TABLE).append(" SET APPLY = '1' ").toString();
	static final String SQL_SELECT = new StringBuffer(" SELECT KEYWORD, REG_DATE, APPLY FROM ").append(TABLE).append(" WHERE KEYWORD = ? ").toString();
	static final String SQL_SELECT_ALL = new StringBuffer(" SELECT KEYWORD, REG_DATE, APPLY FROM ").append(TABLE).toString();
	static final String SQL_SELECT_ALL_KEYWORD = new StringBuffer(" SELECT KEYWORD FROM ").append(TABLE).toString();
	static final String SQL_SELECT_COUNT = new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE).toString();
	/**
	 * The one parameter is a LIKE pattern that getCountSearch builds as %keyword%.
	 */
	static final String SQL_SELECT_COUNT_SEARCH = new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE).append(" WHERE KEYWORD LIKE ? ").toString();
	static final String SQL_DELETE = new StringBuffer(" DELETE FROM ").append(TABLE).append(" WHERE KEYWORD = ? ").toString();
	static final String SQL_DELETE_ALL = new StringBuffer(" DELETE FROM ").append(TABLE).toString();
	
	public static void put(Connection conn, String keyword) throws SQLException {
		boolean success = false;
		try {
			// With auto-commit off, the insert becomes durable only through the commit in finally;
			// the connection is left in that mode afterwards.
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = { 
					new RdbmsStringColumnParameter("KEYWORD", 1, keyword),
					new RdbmsDateColumnParameter("REG_DATE", 2, new Timestamp(System.currentTimeMillis())),
					new RdbmsIntColumnParameter("APPLY", 3, 0)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch (SQLException e) { 
			// A rejected insert is rolled back on this connection and the original exception is
			// rethrown.
			conn.rollback();
			throw e; 
		} finally { 
			// success is set only after executeUpdate returns, so an exception path never reaches
			// this commit.
			if (success) conn.commit(); 
		} 
	}
	
	
	/**
	 * Sets APPLY to 1 on all rows in a single transaction, handling failures the same way put
	 * does.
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
			if (success) conn.commit(); 
		} 
	}

	/**
	 * Exact-match lookup on KEYWORD; UserDic.create converts the fetched column values, and the
	 * outcome for a missing keyword depends on fetchItem and create.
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

	public static UserDic[] getList(Connection conn, String order) throws SQLException {

		// Whatever getOrderby returns is concatenated directly onto the table name in the SELECT.
		order = getOrderby(order);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);	
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_ALL).append(order).toString());
		List items = supporter.fetchItems(conn, query);
		return UserDic.create(items);
		
		
	}
	
	/**
	 * Collects the first column of every row as text; a table with no rows yields an empty array.
	 */
	public static String[] getListKeyword(Connection conn, String order) throws SQLException {
		
		order = getOrderby(order);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);	
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_ALL_KEYWORD).append(order).toString());
		List items = supporter.fetchItems(conn, query);
		String[] keywords = new String[items.size()];
		for(int i = 0; i < items.size(); i++) {
			RdbmsColumnValue  native_row[] = (RdbmsColumnValue[])items.get(i);
			// One null keyword value makes the method return null for the whole list.
			if(native_row[0] == null) return null;
			keywords[i] = native_row[0].toString();
		}
		return keywords;
	}
	
	/**
	 * One page of rows via RdbmsPagingQuery, with start and scale passed unchanged; a non-null
	 * order becomes the only ordering entry, and a null order passes null.
	 */
	public static UserDic[] getListPage(Connection conn, int start, int scale, String order) throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String[] columns = {"KEYWORD", "REG_DATE", "APPLY"};
		String[] froms = { TABLE };
		String[] orders;
		if(order != null) {
			orders = new String[] { order };
		} else {
			orders = null;
		}
		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders, null, null);
		List list = supporter.fetchCriteria(conn, query);
		return UserDic.create(list);
	}

	public static UserDic[] getListPageSearch(Connection conn, String keyword, int start, int scale, String order) throws SQLException {

		// Empty or missing keywords are rejected through StringUtil.isEmpty before a supporter is
		// created.
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String[] columns = {"KEYWORD", "REG_DATE", "APPLY"};
		String[] froms = { TABLE };
		String[] orders;
		if(order != null) {
			orders = new String[] { order };
		} else {
			orders = null;
		}
		
		// Substring match: keyword ab is bound as %ab%, which matches abc and cab.
		RdbmsColumnParameter[] parameter = { new RdbmsStringColumnParameter("KEYWORD LIKE", 1, "%" + keyword + "%") };
		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders, null, parameter);
		List list = supporter.fetchCriteria(conn, query);
		return UserDic.create(list);
		
	}

	public static int getCount(Connection conn) throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		// Parses the text of the first column of the single result row, which holds COUNT(*).
		return Integer.parseInt(value[0].toString());
	}

	public static int getCountSearch(Connection conn, String keyword) throws SQLException {

		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// Binds the same %keyword% pattern used by getListPageSearch.
		RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter("KEYWORD", 1, "%" + keyword + "%") };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}

	/**
	 * Removes the row whose keyword matches exactly and returns the count that executeUpdate
	 * reports.
	 */
	public static int delete(Connection conn, String keyword) throws SQLException {

		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter("KEYWORD", 1, keyword) };
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE, parameters);
			int r = supporter.executeUpdate(conn, query);
			success = true;
			// The return value is delivered only after the commit in finally; a failing commit
			// throws instead.
			return r;
		} catch (SQLException e) { 
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();
		}
		
	}

	/**
	 * Deletes every row in one transaction and returns the count that executeUpdate reports.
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
			if (success) conn.commit();
		}
	}
	
}
