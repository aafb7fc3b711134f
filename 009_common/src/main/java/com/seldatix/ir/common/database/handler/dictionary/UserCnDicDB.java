/*
 * Keeps the keyword rows of one dictionary table, whose name is the inherited PREFIX plus a fixed
 * suffix. Every method is static and works on a Connection the caller owns. Each one builds an
 * RdbmsGeneralQuery or RdbmsPagingQuery and runs it through an RdbmsSupporter created for that
 * connection; UserCnDic.create turns the fetched column arrays into UserCnDic objects. The writing
 * methods switch auto-commit off, roll back and rethrow on SQLException, and commit only after the
 * statement returned normally. New rows start with APPLY 0, and updateApply later sets every row
 * to 1.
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

public class UserCnDicDB extends DBHandler {

	/**
	 * PREFIX followed by _USER_CNDIC; each SQL string below embeds this name once, when the class
	 * loads.
	 */
	static final String TABLE = new StringBuffer(String.valueOf(PREFIX)).append("_USER_CNDIC").toString();

	/**
	 * The three placeholders are bound by index in put: 1 is the keyword, 2 the registration
	 * timestamp and 3 the apply flag.
	 */
	static final String SQL_INSERT = new StringBuffer(" INSERT INTO ").append(TABLE).append(" (KEYWORD, REG_DATE, APPLY) VALUES (?, ?, ?) ").toString();
	/**
	 * There is no WHERE clause, so this runs against every row, whether already applied or not.
	 */
	static final String SQL_UPDATE_APPLY= new StringBuffer("UPDATE ").append(TABLE).append(" SET APPLY = '1' ").toString();
	static final String SQL_SELECT = new StringBuffer(" SELECT KEYWORD, REG_DATE, APPLY FROM ").append(TABLE).append(" WHERE KEYWORD = ? ").toString();
	static final String SQL_SELECT_ALL = new StringBuffer(" SELECT KEYWORD, REG_DATE, APPLY FROM ").append(TABLE).toString();
	static final String SQL_SELECT_ALL_KEYWORD = new StringBuffer(" SELECT KEYWORD FROM ").append(TABLE).toString();
	static final String SQL_SELECT_COUNT = new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE).toString();
	/**
	 * The single placeholder takes a LIKE pattern, which getCountSearch wraps in percent signs.
	 */
	static final String SQL_SELECT_COUNT_SEARCH = new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE).append(" WHERE KEYWORD LIKE ? ").toString();
	static final String SQL_DELETE = new StringBuffer(" DELETE FROM ").append(TABLE).append(" WHERE KEYWORD = ? ").toString();
	static final String SQL_DELETE_ALL = new StringBuffer(" DELETE FROM ").append(TABLE).toString();
	
	public static void put(Connection conn, String keyword) throws SQLException {
		boolean success = false;
		try {
			// Auto-commit is turned off so that only the explicit commit below makes the insert
			// durable; it stays off after the method returns.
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
			// If the database rejects the insert, the work on this connection is undone before the
			// same exception is passed on.
			conn.rollback();
			throw e; 
		} finally { 
			// Commits only when executeUpdate returned normally; on any exception success stays
			// false and nothing is committed.
			if (success) conn.commit(); 
		} 
	}
	
	
	/**
	 * Marks all rows as applied in one transaction, with the same rollback-then-rethrow and
	 * commit-on-success steps as put.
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
	 * Looks up one row by exact keyword and converts its column values with UserCnDic.create; the
	 * result for a missing keyword depends on fetchItem and create.
	 */
	public static UserCnDic get(Connection conn, String keyword) throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);	
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("KEYWORD", 1, keyword)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT, parameters);
		RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
		return UserCnDic.create(item);
	}

	public static UserCnDic[] getList(Connection conn, String order) throws SQLException {

		// The result of getOrderby is appended straight after the table name, with no separator
		// added here.
		order = getOrderby(order);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);	
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_ALL).append(order).toString());
		List items = supporter.fetchItems(conn, query);
		return UserCnDic.create(items);
		
		
	}
	
	/**
	 * Returns only the keyword column of each row, in the requested order; an empty table gives an
	 * empty array.
	 */
	public static String[] getListKeyword(Connection conn, String order) throws SQLException {
		
		order = getOrderby(order);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);	
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_ALL_KEYWORD).append(order).toString());
		List items = supporter.fetchItems(conn, query);
		String[] keywords = new String[items.size()];
		for(int i = 0; i < items.size(); i++) {
			RdbmsColumnValue  native_row[] = (RdbmsColumnValue[])items.get(i);
			// A null first column aborts the whole result, so the caller gets null rather than a
			// partly filled array.
			if(native_row[0] == null) return null;
			keywords[i] = native_row[0].toString();
		}
		return keywords;
	}
	
	/**
	 * Fetches one page through RdbmsPagingQuery. start and scale are passed through unchanged, and
	 * the order text becomes a one-element ordering array, or null when absent.
	 */
	public static UserCnDic[] getListPage(Connection conn, int start, int scale, String order) throws SQLException {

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
		return UserCnDic.create(list);
	}

	public static UserCnDic[] getListPageSearch(Connection conn, String keyword, int start, int scale, String order) throws SQLException {

		// StringUtil.isEmpty refuses a missing or empty keyword before any query is built.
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
		
		// The keyword is matched as a substring: ab is bound as %ab% and matches abc or cab.
		RdbmsColumnParameter[] parameter = { new RdbmsStringColumnParameter("KEYWORD LIKE", 1, "%" + keyword + "%") };
		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders, null, parameter);
		List list = supporter.fetchCriteria(conn, query);
		return UserCnDic.create(list);
		
	}

	public static int getCount(Connection conn) throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		// COUNT(*) comes back as the first column of the single fetched row, and its text form is
		// parsed as an int.
		return Integer.parseInt(value[0].toString());
	}

	public static int getCountSearch(Connection conn, String keyword) throws SQLException {

		// A missing or empty keyword is refused up front, as in the paged search.
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// Uses the same substring pattern as getListPageSearch: keyword ab is bound as %ab%.
		RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter("KEYWORD", 1, "%" + keyword + "%") };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}

	/**
	 * Deletes the row with exactly this keyword and returns the count that executeUpdate reports.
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
			// The count is handed back only after the finally block commits; if the commit throws,
			// that exception replaces the return value.
			return r;
		} catch (SQLException e) { 
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();
		}
		
	}

	/**
	 * Empties the whole table in one transaction and returns the count that executeUpdate reports.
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
