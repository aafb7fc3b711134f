/*
 * Stores and reads a one-table list of keywords, where each row holds a keyword, its registration
 * time and an apply flag. Table and column names are built once at class load from the prefix
 * settings inherited from DBHandler, and each fixed SQL statement is prebuilt from them. The write
 * methods (put, updateApply, delete, deleteAll) switch the connection to manual commit. They
 * commit only after the statement returns, and on SQLException they roll back and rethrow. The
 * read methods build a query for RdbmsSupporter and turn the rows into UserDic objects, and any
 * order string from the caller passes through checkOrder before it can reach the SQL.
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
	 * Column names get COLUMN_PREFIX in front, so KEYWORD becomes "_KEYWORD" when column prefixes
	 * are enabled and stays "KEYWORD" otherwise.
	 */
	final static String KEYWORD	  = new StringBuffer(COLUMN_PREFIX).append("KEYWORD").toString();
	final static String REG_DATE= new StringBuffer(COLUMN_PREFIX).append("REG_DATE").toString();
	final static String APPLY= new StringBuffer(COLUMN_PREFIX).append("APPLY").toString();

	/**
	 * The table name is the configured PREFIX followed by "_USER_DIC_CHINESE", so a prefix P gives
	 * P_USER_DIC_CHINESE.
	 */
	final static String TABLE = new StringBuffer(String.valueOf(PREFIX)).append("_USER_DIC_CHINESE").toString();

	final static String SQL_INSERT			  = new StringBuffer(" INSERT INTO ").append(TABLE).append(" (").append(KEYWORD).append(", ").append(REG_DATE).append(", ").append(APPLY).append(") VALUES (?, ?, ?) ").toString();
	/**
	 * There is no WHERE clause, so this marks every row in the table as applied, whatever its
	 * keyword.
	 */
	final static String SQL_UPDATE_APPLY      = new StringBuffer("UPDATE ").append(TABLE).append(" SET ").append(APPLY).append(" = '1' ").toString();
	final static String SQL_SELECT			  = new StringBuffer(" SELECT ").append(KEYWORD).append(", ").append(REG_DATE).append(", ").append(APPLY).append(" FROM ").append(TABLE)
																										 .append(" WHERE ").append(KEYWORD).append(" = ? ").toString();
	/**
	 * Ends without ORDER BY so that getList can append the text from getOrderby. A null order
	 * appends nothing and leaves row order to the database.
	 */
	final static String SQL_SELECT_ALL		  = new StringBuffer(" SELECT ").append(KEYWORD).append(", ").append(REG_DATE).append(", ").append(APPLY).append(" FROM ").append(TABLE).toString();
	final static String SQL_SELECT_ALL_KEYWORD= new StringBuffer(" SELECT ").append(KEYWORD).append(" FROM ").append(TABLE).toString();
	final static String SQL_SELECT_COUNT	  = new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE).toString();
	final static String SQL_SELECT_COUNT_SEARCH= new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE).append(" WHERE ").append(KEYWORD).append(" LIKE ? ").toString();

	final static String SQL_DELETE			= new StringBuffer(" DELETE FROM ").append(TABLE).append(" WHERE ").append(KEYWORD).append(" = ? ").toString();
	final static String SQL_DELETE_ALL		= new StringBuffer(" DELETE FROM ").append(TABLE).toString();
	
	/**
	 * Inserts a row with the current time as REG_DATE and APPLY 0, so the keyword counts as not
	 * applied until updateApply runs. Auto-commit stays off on the connection afterwards.
	 */
	public static void put(Connection conn, String keyword) throws SQLException {
		boolean success = false;
		try {
			// Manual commit lets the catch block roll the insert back. Because success is set only
			// after executeUpdate returns, the finally block commits nothing when the statement
			// fails.
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
				
			RdbmsColumnParameter[] parameters = {new RdbmsStringColumnParameter(KEYWORD, 1, keyword),
												new RdbmsDateColumnParameter(REG_DATE, 2, new Timestamp(System.currentTimeMillis())),
												new RdbmsIntColumnParameter(APPLY, 3, 0)};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT, parameters);
			
			supporter.executeUpdate(conn, query);
			
			success = true;
		} catch (SQLException error) {
			// Undo the uncommitted work first, then rethrow so the caller still sees the original
			// SQLException.
			conn.rollback();
			throw error;
		} finally {
			if (success) {
				conn.commit();
			}
		}

	}
	
	/**
	 * Uses the same commit and rollback pattern as put.
	 */
	public static void updateApply(Connection conn) throws SQLException {
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
					
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY);
			supporter.executeUpdate(conn, query);
			
			success = true;
		} catch (SQLException error) {
			conn.rollback();
			throw error;
		} finally {
			if (success) {
				conn.commit();
			}
		}
	}

	/**
	 * Finds a row by exact keyword match, and the column values from fetchItem go straight to
	 * UserDic.create.
	 */
	public static UserDic get(Connection conn, String keyword) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {new RdbmsStringColumnParameter(KEYWORD, 1, keyword)};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT, parameters);
		RdbmsColumnValue[] item = supporter.fetchItem(conn, query);

		return UserDic.create(item);
	}

	public static UserDic[] getList(Connection conn, String order) throws SQLException {
		// Example: ORDER_REG_DATE without a column prefix becomes " ORDER BY REG_DATE DESC", which
		// is appended to SQL_SELECT_ALL. Because checkOrder runs first, an unknown string throws
		// instead of reaching the SQL.
		order = getOrderby(checkOrder(order));
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_ALL).append(order).toString());
		
		List items = supporter.fetchItems(conn, query);

		return UserDic.create(items);
	}

	/**
	 * Reads only the keyword column, in the same order getList would use, and the first value of
	 * each row becomes one array element.
	 */
	public static String[] getListKeyword(Connection conn, String order) throws SQLException {
		
		order = getOrderby(checkOrder(order));
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_ALL_KEYWORD).append(order).toString());
		
		List items = supporter.fetchItems(conn, query);
		
		String[] keywords = new String[items.size()];
		
		for(int i = 0; i < items.size(); i++) {
			RdbmsColumnValue[] native_row = (RdbmsColumnValue[]) items.get(i);
			
			RdbmsColumnValue native_value = native_row[0];
			
			// A single null keyword makes the whole method return null instead of a partly filled
			// array.
			if(native_value != null)
				keywords[i] = native_value.toString();
			else
				return null;
		}
		
		return keywords;
	}

	public static UserDic[] getListPage(Connection conn, int start, int scale, String order) throws SQLException {
		// Unlike getList, the validated order goes to RdbmsPagingQuery as a bare sort expression
		// without getOrderby's ORDER BY text. A null order means no orders array at all.
		order = checkOrder(order);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String[] columns = {KEYWORD, REG_DATE, APPLY};
		String[] froms = {TABLE};
		String[] orders;
		if(order != null)
			orders = new String[]{order};
		else
			orders = null;
		
		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, null);
		
		List list = supporter.fetchCriteria(conn, query);

		return UserDic.create(list);
	}

	public static UserDic[] getListPageSearch(Connection conn, String keyword, int start, int scale, String order) throws SQLException {
		order = checkOrder(order);

		// The check runs before any query is built, because an empty keyword would otherwise
		// become the pattern "%%".
		if (StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}		
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String[] columns = {KEYWORD, REG_DATE, APPLY};
		String[] froms = {TABLE};
		String[] orders;
		if(order != null)
			orders = new String[]{order};
		else
			orders = null;
		
		// The keyword is wrapped for a contains match, so "abc" becomes "%abc%".
		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[]{new RdbmsStringColumnParameter(new StringBuffer(KEYWORD).append("LIKE").toString(), 1, new StringBuffer("%").append(keyword).append("%").toString())};
		
		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);
		
		List list = supporter.fetchCriteria(conn, query);

		return UserDic.create(list);
	}

	/**
	 * Acts as a whitelist of the three sort constants from DBHandler, using exact, case-sensitive
	 * equals. For example, "keyword asc" throws "invalid order.", while null passes through as no
	 * ordering.
	 */
	private static String checkOrder(String order) throws SQLException {
		if (order == null)
			return null;
		String[] allowed = {ORDER_KEYWORD, ORDER_REG_DATE, ORDER_APPLY};
		for (int i = 0; i < allowed.length; i++) {
			if (allowed[i].equals(order))
				return order;
		}
		throw new SQLException("invalid order.");
	}

	public static int getCount(Connection conn) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT);
		
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		// COUNT(*) arrives as a column value whose string form is parsed, so a non-numeric value
		// throws NumberFormatException rather than SQLException.
		return Integer.parseInt(value[0].toString());
	}

	public static int getCountSearch(Connection conn, String keyword) throws SQLException {
		
		if (StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		// Builds the same "%keyword%" pattern that getListPageSearch uses.
		RdbmsColumnParameter[] parameters = {new RdbmsStringColumnParameter(KEYWORD, 1, new StringBuffer("%").append(keyword).append("%").toString())};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH, parameters);
		
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}

	/**
	 * Deletes the rows whose keyword equals the argument exactly, and returns whatever
	 * executeUpdate reports.
	 */
	public static int delete(Connection conn, String keyword) throws SQLException {
		
		if (StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}		
		
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
					
			RdbmsColumnParameter[] parameters = {new RdbmsStringColumnParameter(KEYWORD, 1, keyword)};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE, parameters);
			
			// The return statement sits inside try, so the finally block commits before the value
			// reaches the caller.
			int r = supporter.executeUpdate(conn, query);

			success = true;
			
			return r;
		} catch (SQLException error) {
			conn.rollback();
			throw error;
		} finally {
			if (success) {
				conn.commit();
			}
		}
	}
	
	/**
	 * Empties the whole table. Its parameter list differs from DBHandler.deleteAll(Connection,
	 * String, String), so the two methods are overloads, and this one touches only this table.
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
