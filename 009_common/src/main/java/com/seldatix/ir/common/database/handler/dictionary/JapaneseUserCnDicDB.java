/*
 * Keeps keywords in the table named PREFIX plus _USER_CNDIC_JAPANESE, where each row holds a
 * keyword, its registration time and an apply flag, and maps rows to UserCnDic entities. Each
 * method creates an RdbmsSupporter for the passed connection. It then runs either a fixed SQL
 * string from the constants below or a paging query built from column and table arrays. Inserts,
 * the apply update and deletes switch auto-commit off, commit in finally only after the statement
 * succeeds, and roll back then rethrow on SQLException. The two paging methods accept a caller's
 * sort only after isAllowedOrder checks it against the selected columns.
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

public class JapaneseUserCnDicDB extends DBHandler {

	static final String TABLE = new StringBuffer(String.valueOf(PREFIX)).append("_USER_CNDIC_JAPANESE").toString();

	static final String SQL_INSERT = new StringBuffer(" INSERT INTO ").append(TABLE).append(" (KEYWORD, REG_DATE, APPLY) VALUES (?, ?, ?) ").toString();

	/**
	 * This update covers the whole table. put writes APPLY 0, and this statement switches every
	 * row, old or new, to '1'.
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
	 * A new keyword gets REG_DATE from the JVM clock at call time and starts unapplied.
	 */
	public static void put(Connection conn, String keyword) throws SQLException {
		boolean success = false;

		try {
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
		}
		catch (SQLException e) {
			// Rollback runs before the rethrow, so the failed insert leaves no pending work on the
			// connection. The commit is skipped because success is still false.
			conn.rollback();
			throw e;
		}
		finally {
			if (success) {
				conn.commit();
			}
		}
	}

	/**
	 * Marks all rows as applied in one committed statement.
	 */
	public static void updateApply(Connection conn) throws SQLException {
		boolean success = false;

		try {
			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY);
			
			supporter.executeUpdate(conn, query);

			success = true;
		}
		catch (SQLException e) {
			conn.rollback();
			throw e;
		}
		finally {
			if (success) {
				conn.commit();
			}
		}
	}

	/**
	 * Exact-match lookup; the keyword is bound as a parameter, not spliced into the SQL text.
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

	/**
	 * Unlike the paging methods, this sort text goes through getOrderby and is concatenated
	 * directly after the table name, without isAllowedOrder.
	 */
	public static UserCnDic[] getList(Connection conn, String order) throws SQLException {
		order = getOrderby(order);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_ALL).append(order).toString());

		List items = supporter.fetchItems(conn, query);

		return UserCnDic.create(items);
	}

	/**
	 * The array length equals the fetched row count. A null first value in any row makes the
	 * method return null at that row instead of the array.
	 */
	public static String[] getListKeyword(Connection conn, String order) throws SQLException {
		order = getOrderby(order);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_ALL_KEYWORD).append(order).toString());

		List items = supporter.fetchItems(conn, query);
		
		String[] keywords = new String[items.size()];
		
		for (int i = 0; i < items.size(); i++) {
			RdbmsColumnValue[] native_row = (RdbmsColumnValue[])items.get(i);
			
			if (native_row[0] == null) {
				return null;
			}
			
			keywords[i] = native_row[0].toString();
		}
		
		return keywords;
	}

	/**
	 * start and scale pass unchanged to RdbmsPagingQuery, with KEYWORD as its key column.
	 */
	public static UserCnDic[] getListPage(Connection conn, int start, int scale, String order) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = {
			"KEYWORD", "REG_DATE", "APPLY"
		};

		String[] froms = {
			TABLE
		};

		String[] orders = null;
		
		// When order is null or names an unknown column, the paging query receives a null orders array.
		if (order != null && isAllowedOrder(order, columns)) {
			orders = new String[] { order };
		}

		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders, null, null);

		List list = supporter.fetchCriteria(conn, query);

		return UserCnDic.create(list);
	}

	/**
	 * An empty keyword throws before anything is built. Otherwise "abc" is wrapped as "%abc%" and
	 * bound under the name "KEYWORD LIKE".
	 */
	public static UserCnDic[] getListPageSearch(Connection conn, String keyword, int start, int scale, String order) throws SQLException {
		if (StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = {
			"KEYWORD", "REG_DATE", "APPLY"
		};

		String[] froms = {
			TABLE
		};
		
		String[] orders = null;
		
		// A sort such as "APPLY DESC" passes the check and is sent as a one-element array.
		if (order != null && isAllowedOrder(order, columns)) {
			orders = new String[] { order };
		}

		RdbmsColumnParameter[] parameter = {
			new RdbmsStringColumnParameter("KEYWORD LIKE", 1, new StringBuffer("%").append(keyword).append("%").toString())	
		};

		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);

		return UserCnDic.create(list);
	}

	/**
	 * Splits the sort on commas and accepts it only if each part is one of the given column names
	 * (matched ignoring case), optionally followed by ASC or DESC. For example, "reg_date desc,
	 * KEYWORD" splits into "reg_date desc" and " KEYWORD"; both name known columns and desc is
	 * allowed, so the result is true. "REG_DATE DESC NULLS" has three tokens and fails, and "NAME"
	 * is not in columns and fails.
	 */
	private static boolean isAllowedOrder(String order, String[] columns) {
		String[] parts = order.split(",");

		for (int i = 0; i < parts.length; i++) {
			// Trimming first keeps the whitespace split from producing a leading empty token. An
			// empty part still yields one empty token, which matches no column, so "" and
			// ",KEYWORD" are rejected.
			String[] tokens = parts[i].trim().split("\\s+");

			if (tokens.length < 1 || tokens.length > 2) {
				return false;
			}

			boolean known = false;

			// The loop keeps scanning after a match; known only records whether any column
			// matched.
			for (int j = 0; j < columns.length; j++) {
				if (columns[j].equalsIgnoreCase(tokens[0])) {
					known = true;
				}
			}

			if (!known) {
				return false;
			}

			// The direction is compared ignoring case, so "asc" and "Desc" both pass.
			if (tokens.length == 2 && !tokens[1].equalsIgnoreCase("ASC") && !tokens[1].equalsIgnoreCase("DESC")) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Parses the single COUNT(*) value from its text form; for example, "17" gives 17.
	 */
	public static int getCount(Connection conn) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		
		return Integer.parseInt(value[0].toString());
	}

	/**
	 * Wraps the keyword as "%keyword%" and binds it to the LIKE placeholder in
	 * SQL_SELECT_COUNT_SEARCH under the plain name KEYWORD.
	 */
	public static int getCountSearch(Connection conn,String keyword) throws SQLException {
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
	 * An empty keyword throws before auto-commit changes. Because the return sits inside try,
	 * finally commits before the caller receives the executeUpdate count.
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

			return r;
		}
		catch (SQLException e) {
			conn.rollback();
			throw e;
		}
		finally {
			if (success) {
				conn.commit();
			}
		}
	}

	/**
	 * Removes every row in one committed statement and returns the count from executeUpdate. On
	 * SQLException nothing is committed, and the exception propagates after rollback.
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
		}
		catch (SQLException e) {
			conn.rollback();
			throw e;
		}
		finally {
			if (success) {
				conn.commit();
			}
		}
	}
}
