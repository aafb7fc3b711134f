/*
 * Keeps a list of user keywords, each stored with its registration time and an APPLY flag that
 * starts at 0 and is raised for the whole table by updateApply. Every write switches auto-commit
 * off, commits in finally only if the statement finished, and rolls back and rethrows on
 * SQLException. Reads either build UserCnDic objects from fetched rows, return plain keyword
 * strings, or count rows. Paged reads go through RdbmsPagingQuery. The search variants match
 * keywords as substrings with LIKE.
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
	static final String TABLE = new StringBuffer(String.valueOf(PREFIX)).append("_USER_CNDIC").toString();
	
	static final String SQL_INSERT = new StringBuffer(" INSERT INTO ")
			.append(TABLE).append(" (KEYWORD, REG_DATE, APPLY) VALUES (?, ?, ?) ").toString();
	
	/**
	 * Has no WHERE clause, so every row is marked applied, including any added since the last
	 * call.
	 */
	static final String SQL_UPDATE_APPLY = new StringBuffer("UPDATE ")
			.append(TABLE).append(" SET APPLY = '1' ").toString();

	static final String SQL_SELECT = new StringBuffer(" SELECT KEYWORD, REG_DATE, APPLY FROM ")
			.append(TABLE).append(" WHERE KEYWORD = ? ").toString();
	static final String SQL_SELECT_ALL = new StringBuffer(" SELECT KEYWORD, REG_DATE, APPLY FROM ")
			.append(TABLE).toString();
	static final String SQL_SELECT_ALL_KEYWORD = new StringBuffer(" SELECT KEYWORD FROM ")
			.append(TABLE).toString();
	
	static final String SQL_SELECT_COUNT = new StringBuffer(" SELECT COUNT(*) FROM ")
			.append(TABLE).toString();
	static final String SQL_SELECT_COUNT_SEARCH = new StringBuffer(" SELECT COUNT(*) FROM ")
			.append(TABLE).append(" WHERE KEYWORD LIKE ? ").toString();
	static final String SQL_DELETE = new StringBuffer(" DELETE FROM ")
			.append(TABLE).append(" WHERE KEYWORD = ? ").toString();
	static final String SQL_DELETE_ALL = new StringBuffer(" DELETE FROM ")
			.append(TABLE).toString();

	/**
	 * The registration time is taken from the JVM clock at insert, and the new keyword starts with
	 * APPLY 0.
	 */
	public static void put(Connection conn, String keyword) throws SQLException {
		boolean	success			= false;
		
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("KEYWORD", 		1, keyword),
				new RdbmsDateColumnParameter("REG_DATE", 		2, new Timestamp(System.currentTimeMillis())),
				new RdbmsIntColumnParameter("APPLY",			3, 0)
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT, parameters);
			
			supporter.executeUpdate(conn, query);
			
			success = true; 
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) {
				conn.commit();
			}
		}		
	}
	
	public static void updateApply(Connection conn) throws SQLException {
		boolean	success			= false;
		
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY);
			
			supporter.executeUpdate(conn, query);
			
			success = true; 
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) {
				conn.commit();
			}
		}		
	}

	public static UserCnDic get(Connection conn, String keyword) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("KEYWORD", 	1, keyword)
			};
			
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT, parameters);
		
		RdbmsColumnValue[] values = supporter.fetchItem(conn, query);
		
		return UserCnDic.create(values);
	}
	
	public static UserCnDic[] getList(Connection conn, String orderby) throws SQLException {
		// The inherited getOrderby result is appended directly to the SELECT text.
		orderby = getOrderby(orderby);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_ALL).append(orderby).toString());

		List itemList = supporter.fetchItems(conn, query);

		return UserCnDic.create(itemList);
	}
	
	public static String[] getListKeyword(Connection conn, String orderby)
			throws SQLException {
		orderby = getOrderby(orderby);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_ALL_KEYWORD).append(orderby).toString());

		List itemList = supporter.fetchItems(conn, query);
		
		String[] list = new String[itemList.size()];
		
		for(int i=0; i<itemList.size(); i++) {
			RdbmsColumnValue[] values = (RdbmsColumnValue[])itemList.get(i);
			// If any row has a null keyword, the whole result is null rather than a shorter array.
			if( values[0] == null ) return null;
			list[i] = values[0].toString();
		}
		
		return list;
	}
	
	/**
	 * A null orderby passes no order list to the paging query, and a non-null one is passed on as
	 * a single raw entry.
	 */
	public static UserCnDic[] getListPage(Connection conn, int start, int pageSize, String orderby) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String[]	columns			= { "KEYWORD", "REG_DATE", "APPLY" };
		String[]	froms			= { TABLE };
		
		String[] orders = null;
		if(orderby != null) {
			orders = new String[1];
			orders[0] = orderby;
		}
		
		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, pageSize, columns, froms, orders, null, null);	
		
		List list = supporter.fetchCriteria(conn, query); 	
		
		return UserCnDic.create(list);
	}
	
	public static UserCnDic[] getListPageSearch(Connection conn, String keyword, int start, int pageSize, String orderby) throws SQLException {
		// Empty or null keywords are refused with a SQLException, so the LIKE pattern never
		// degrades to plain "%".
		if( StringUtil.isEmpty(keyword) ) throw new SQLException("keyword is null.");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String[]	columns			= { "KEYWORD", "REG_DATE", "APPLY" };
		String[]	froms			= { TABLE };
		
		String[] orders = null;
		if(orderby != null) {
			orders = new String[1];
			orders[0] = orderby;
		}
		
		// The keyword is wrapped for substring matching, for example "abc" becomes "%abc%". Any %
		// or _ inside it also acts as a LIKE wildcard.
		RdbmsColumnParameter[] parameter = {
				new RdbmsStringColumnParameter("KEYWORD LIKE", 1, new StringBuffer("%").append(keyword).append("%").toString())
			};
		
		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, pageSize, columns, froms, orders, null, parameter);	
		
		List list = supporter.fetchCriteria(conn, query); 	
		
		return UserCnDic.create(list);
	}
	
	public static int getCount(Connection conn) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT);
		
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		
		// COUNT(*) returns one row, and its first column is read as text and parsed to an int.
		return Integer.parseInt(value[0].toString());
	}
	
	public static int getCountSearch(Connection conn, String keyword) throws SQLException {
		if( StringUtil.isEmpty(keyword) ) throw new SQLException("keyword is null.");

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// Uses the same "%keyword%" pattern as getListPageSearch, so the count matches that
		// search's total rows.
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("KEYWORD", 	1, new StringBuffer("%").append(keyword).append("%").toString())
			};
			
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH, parameters);
		
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		
		return Integer.parseInt(value[0].toString());
	}
	
	
	public static int delete(Connection conn, String keyword) throws SQLException {
		if( StringUtil.isEmpty(keyword) ) throw new SQLException("keyword is null.");
		
		boolean	success			= false;
		
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("KEYWORD", 	1, keyword)
			};
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE, parameters);
			// The number of rows the delete affected, 0 when the keyword is absent.
			int count = supporter.executeUpdate(conn, query);			
			
			success = true; 
			
			// The return value is computed here, but the commit in finally still runs before the
			// method actually returns.
			return count;
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) {
				conn.commit();
			}
		}		
	}
	
	/**
	 * Removes every keyword and returns how many rows were deleted.
	 */
	public static int deleteAll(Connection conn) throws SQLException {
		boolean	success			= false;
		
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL);
			
			int count = supporter.executeUpdate(conn, query);			
			
			success = true; 
			
			return count;
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) {
				conn.commit();
			}
		}		
	}
}
