/*
 * Stores and queries keyword rows in one table whose table and column names are built from
 * DBHandler's prefixes; each row holds a keyword, its registration time and an apply flag. Every
 * method is static, takes a caller-supplied Connection, creates an RdbmsSupporter for it, and runs
 * one of the prebuilt SQL strings or a paging query. The writing methods (put, updateApply,
 * delete, deleteAll) turn off auto-commit, commit only after the statement succeeds, and on
 * SQLException roll back and rethrow. Read methods turn fetched column-value rows into UserCnDic
 * objects or plain keyword strings.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.StringArrayUtil;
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

	static final String KEYWORD = COLUMN_PREFIX + "KEYWORD";
	static final String REG_DATE = COLUMN_PREFIX + "REG_DATE";
	static final String APPLY = COLUMN_PREFIX + "APPLY";

	static final String TABLE = PREFIX + "_USER_CNDIC_JAPANESE";

	/**
	 * The parameter indexes 1 to 3 in put must follow this column order: keyword, registration
	 * time, apply flag.
	 */
	static final String SQL_INSERT = " INSERT INTO " + TABLE + " (" + KEYWORD + ", " + REG_DATE + ", " + APPLY + ") VALUES (?, ?, ?) ";

	/**
	 * There is no WHERE clause, so every row gets the flag, including rows where it is already
	 * set.
	 */
	static final String SQL_UPDATE_APPLY = "UPDATE " + TABLE + " SET " + APPLY + " = '1' ";

	static final String SQL_SELECT = " SELECT " + KEYWORD + ", " + REG_DATE + ", " + APPLY + " FROM " + TABLE + " WHERE " + KEYWORD + " = ? ";

	static final String SQL_SELECT_ALL = " SELECT " + KEYWORD + ", " + REG_DATE + ", " + APPLY + " FROM " + TABLE;

	static final String SQL_SELECT_ALL_KEYWORD = " SELECT " + KEYWORD + " FROM " + TABLE;

	static final String SQL_SELECT_COUNT = " SELECT COUNT(*) FROM " + TABLE;

	/**
	 * getCountSearch builds the pattern bound to this placeholder by wrapping the keyword in
	 * percent signs.
	 */
	static final String SQL_SELECT_COUNT_SEARCH = " SELECT COUNT(*) FROM " + TABLE + " WHERE " + KEYWORD + " LIKE ? ";

	static final String SQL_DELETE = " DELETE FROM " + TABLE + " WHERE " + KEYWORD + " = ? ";

	static final String SQL_DELETE_ALL = " DELETE FROM " + TABLE;

	/**
	 * 사용자 사전 추가
	 */
	public static void put(Connection conn, String keyword) throws SQLException {
		// success is set only after executeUpdate returns, so finally commits only a completed
		// insert. A SQLException rolls back instead, and a runtime exception leaves the
		// transaction neither committed nor rolled back.
		boolean success = false;

		try {
			// Auto-commit is switched off here and not switched back on, so the connection stays
			// in manual-commit mode after the call returns.
			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			// A new row gets the current time as its registration date and 0 as its apply flag;
			// updateApply later sets the flag on every row.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter(KEYWORD, 1, keyword),
					new RdbmsDateColumnParameter(REG_DATE, 2, new Timestamp(System.currentTimeMillis())),
					new RdbmsIntColumnParameter(APPLY, 3, 0)};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT, parameters);
			supporter.executeUpdate(conn, query);

			success = true;

		} catch(SQLException sqle) {
			conn.rollback();
			throw sqle;
		} finally {
			if(success) {
				conn.commit();
			}
		}
	}

	/**
	 * 사용자 사전 전체의 APPLY를 '1'로 업데이트한다.
	 */
	public static void updateApply(Connection conn) throws SQLException {
		boolean success = false;

		try {
			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY);
			supporter.executeUpdate(conn, query);

			success = true;

		} catch(SQLException sqle) {
			conn.rollback();
			throw sqle;
		} finally {
			if(success) {
				conn.commit();
			}
		}
	}

	public static UserCnDic get(Connection conn, String keyword) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter(KEYWORD, 1, keyword)};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT, parameters);

		RdbmsColumnValue[] item = supporter.fetchItem(conn, query);

		return UserCnDic.create(item);
	}

	public static UserCnDic[] getList(Connection conn, String order) throws SQLException {
		// Whatever DBHandler.getOrderby returns is appended directly to SQL_SELECT_ALL, which ends
		// at the table name with no trailing space.
		order = DBHandler.getOrderby(order);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_ALL + order);

		List items = supporter.fetchItems(conn, query);

		return UserCnDic.create(items);
	}

	public static String[] getListKeyword(Connection conn, String order) throws SQLException {
		order = DBHandler.getOrderby(order);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_ALL_KEYWORD + order);

		List items = supporter.fetchItems(conn, query);

		// The array is sized to the row count, so an empty table gives an empty array rather than
		// null.
		String[] keywords = new String[items.size()];

		for(int i = 0 ; i < items.size() ; i++) {
			RdbmsColumnValue[] native_row = (RdbmsColumnValue[]) items.get(i);
			// If any row's first value is null, the method returns null and drops the keywords
			// gathered so far.
			if(native_row[0] == null) {
				return null;
			}
			keywords[i] = native_row[0].toString();
		}

		return keywords;
	}

	public static UserCnDic[] getListPage(Connection conn, int start, int scale, String order) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = new String[]{KEYWORD, REG_DATE, APPLY};
		String[] froms = new String[]{TABLE};
		// A null order, or one naming an unknown column, leaves orders null. Unlike getList,
		// order is passed as given, without getOrderby.
		String[] orders = null;

		// isAllowedOrder checks order against the three selectable columns, so for example "X
		// DESC" passes only when X is one of them.
		if(order != null && isAllowedOrder(order, columns)) {
			orders = new String[]{order};
		}

		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, null);

		List list = supporter.fetchCriteria(conn, query);

		return UserCnDic.create(list);
	}

	public static UserCnDic[] getListPageSearch(Connection conn, String keyword, int start, int scale, String order) throws SQLException {
		// The keyword check runs before any supporter is created, so a rejected keyword never
		// reaches the connection.
		if(StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = new String[]{KEYWORD, REG_DATE, APPLY};
		String[] froms = new String[]{TABLE};
		String[] orders = null;

		if(order != null && isAllowedOrder(order, columns)) {
			orders = new String[]{order};
		}

		// The keyword becomes a contains pattern: "abc" binds "%abc%". Any % or _ inside the
		// keyword itself still acts as a LIKE wildcard.
		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter(KEYWORD + " LIKE", 1, "%" + keyword + "%")};

		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);

		return UserCnDic.create(list);
	}

	/**
	 * Accepts a comma-separated order list only if each part is a name from columns, optionally
	 * followed by ASC or DESC in any case. With columns {A, B}, "a desc, B" passes, while "A DESC
	 * LIMIT" fails on three tokens, "A UP" fails on the direction and "C" fails as unknown.
	 */
	private static boolean isAllowedOrder(String order, String[] columns) {
		String[] parts = order.split(",");

		for(int i = 0; i < parts.length; i++) {
			// Trimming first matters: " B".split("\\s+") would give an empty first token, so
			// without the trim "A, B" would be rejected.
			String[] tokens = parts[i].trim().split("\\s+");
			boolean known = StringArrayUtil.indexOfIgnoreCase(columns, tokens[0]) >= 0;

			if(!known || tokens.length > 2 || (tokens.length == 2 && !tokens[1].equalsIgnoreCase("ASC") && !tokens[1].equalsIgnoreCase("DESC"))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 사용자 사전 건수
	 */
	public static int getCount(Connection conn) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		// COUNT(*) yields one row, and the text of its first value is parsed as an int.
		return Integer.parseInt(value[0].toString());
	}

	/**
	 * 사용자 사전 건수
	 */
	public static int getCountSearch(Connection conn, String keyword) throws SQLException {
		if(StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter(KEYWORD, 1, "%" + keyword + "%")};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}

	/**
	 * 사용자 사전 삭제
	 */
	public static int delete(Connection conn, String keyword) throws SQLException {
		if(StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}

		boolean success = false;

		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter(KEYWORD, 1, keyword)};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE, parameters);

			// The row count from executeUpdate is returned, so 0 means no row had exactly this
			// keyword. The commit in finally runs after count is held and before the caller
			// receives it.
			int count = supporter.executeUpdate(conn, query);

			success = true;

			return count;
		} catch(SQLException sqle) {
			conn.rollback();
			throw sqle;
		} finally {
			if(success) {
				conn.commit();
			}
		}
	}

	/**
	 * 사용자 사전 전체 삭제
	 */
	public static int deleteAll(Connection conn) throws SQLException {
		// Uses the same transaction handling as delete but has no keyword check; it removes every
		// row and returns how many were removed.
		boolean success = false;

		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL);

			int count = supporter.executeUpdate(conn, query);

			success = true;

			return count;
		} catch(SQLException sqle) {
			conn.rollback();
			throw sqle;
		} finally {
			if(success) {
				conn.commit();
			}
		}
	}
}
