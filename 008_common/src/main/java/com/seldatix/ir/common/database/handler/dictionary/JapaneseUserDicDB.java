/*
 * Stores and queries keyword rows, each with a registration time and an apply flag, in one table
 * named from DBHandler's prefix. Each static method takes the caller's Connection, builds an
 * RdbmsSupporter on it, and runs a prebuilt SQL string or a paging query, mapping results to
 * UserDic objects or keyword strings. put, updateApply, delete and deleteAll switch off
 * auto-commit, commit only once their statement has run, and on SQLException roll back and
 * rethrow. The paging methods hand any non-null order string to the paging query exactly as given.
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

/**
 * Japanese user dictionary Table Handler
 */
public class JapaneseUserDicDB extends DBHandler {

	static final String KEYWORD = COLUMN_PREFIX + "KEYWORD";
	static final String REG_DATE = COLUMN_PREFIX + "REG_DATE";
	static final String APPLY = COLUMN_PREFIX + "APPLY";

	static final String TABLE = PREFIX + "_USER_DIC_JAPANESE";

	/**
	 * put's parameter indexes 1, 2 and 3 bind to keyword, registration time and apply flag, in
	 * this order.
	 */
	static final String SQL_INSERT = " INSERT INTO " + TABLE + " (" + KEYWORD + ", " + REG_DATE + ", " + APPLY + ") VALUES (?, ?, ?) ";

	/**
	 * With no WHERE clause, the flag is set on every row in the table at once.
	 */
	static final String SQL_UPDATE_APPLY = "UPDATE " + TABLE + " SET " + APPLY + " = '1' ";

	static final String SQL_SELECT = " SELECT " + KEYWORD + ", " + REG_DATE + ", " + APPLY + " FROM " + TABLE + " WHERE " + KEYWORD + " = ? ";

	static final String SQL_SELECT_ALL = " SELECT " + KEYWORD + ", " + REG_DATE + ", " + APPLY + " FROM " + TABLE;

	static final String SQL_SELECT_ALL_KEYWORD = " SELECT " + KEYWORD + " FROM " + TABLE;

	static final String SQL_SELECT_COUNT = " SELECT COUNT(*) FROM " + TABLE;

	/**
	 * getCountSearch supplies the value for this placeholder, already wrapped in percent signs.
	 */
	static final String SQL_SELECT_COUNT_SEARCH = " SELECT COUNT(*) FROM " + TABLE + " WHERE " + KEYWORD + " LIKE ? ";

	static final String SQL_DELETE = " DELETE FROM " + TABLE + " WHERE " + KEYWORD + " = ? ";

	static final String SQL_DELETE_ALL = " DELETE FROM " + TABLE;

	/**
	 * 사용자 사전 추가
	 */
	public static void put(Connection conn, String keyword) throws SQLException {
		// finally commits only when success was reached after executeUpdate. A SQLException rolls
		// back first, and a runtime exception neither commits nor rolls back.
		boolean success = false;

		try {
			// Auto-commit is not restored afterwards, so the caller's connection remains in
			// manual-commit mode.
			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			// Each insert stamps the current time and starts the apply flag at 0 until updateApply
			// sets it.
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

	public static UserDic get(Connection conn, String keyword) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
		new RdbmsStringColumnParameter(KEYWORD, 1, keyword)};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT, parameters);

		RdbmsColumnValue[] item = supporter.fetchItem(conn, query);

		return UserDic.create(item);
	}

	public static UserDic[] getList(Connection conn, String order) throws SQLException {
		// The value from DBHandler.getOrderby is concatenated straight after the table name in
		// SQL_SELECT_ALL, which has no trailing space.
		order = DBHandler.getOrderby(order);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_ALL + order);

		List items = supporter.fetchItems(conn, query);

		return UserDic.create(items);
	}

	public static String[] getListKeyword(Connection conn, String order) throws SQLException {
		order = DBHandler.getOrderby(order);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_ALL_KEYWORD + order);

		List items = supporter.fetchItems(conn, query);

		// Sized from the row count, so an empty table yields an empty array, not null.
		String[] keywords = new String[items.size()];

		for(int i = 0 ; i < items.size() ; i++) {
			RdbmsColumnValue[] native_row = (RdbmsColumnValue[]) items.get(i);
			// A null first value in any row makes the whole method return null, discarding
			// keywords already copied.
			if(native_row[0] == null) {
				return null;
			}
			keywords[i] = native_row[0].toString();
		}

		return keywords;
	}

	public static UserDic[] getListPage(Connection conn, int start, int scale, String order) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = new String[]{KEYWORD, REG_DATE, APPLY};
		String[] froms = new String[]{TABLE};
		String[] orders = null;

		// Any non-null order becomes the single entry of orders and reaches the paging query
		// unchanged; a null order leaves orders null.
		if(order != null) {
			orders = new String[]{order};
		}

		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, null);

		List list = supporter.fetchCriteria(conn, query);

		return UserDic.create(list);
	}

	public static UserDic[] getListPageSearch(Connection conn, String keyword, int start, int scale, String order) throws SQLException {
		// The keyword is rejected before a supporter is created, so a rejected call does no
		// database work.
		if(StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = new String[]{KEYWORD, REG_DATE, APPLY};
		String[] froms = new String[]{TABLE};
		String[] orders = null;

		if(order != null) {
			orders = new String[]{order};
		}

		// The keyword is wrapped for a contains match, so "abc" binds "%abc%"; % or _ typed in the
		// keyword also act as LIKE wildcards.
		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[]{
		new RdbmsStringColumnParameter(KEYWORD + " LIKE", 1, "%" + keyword + "%")};

		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);

		return UserDic.create(list);
	}

	/**
	 * 사용자 사전 건수
	 */
	public static int getCount(Connection conn) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		// The single COUNT(*) row is read through its first value's text and parsed as an int.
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

		// The bare column name is used here because SQL_SELECT_COUNT_SEARCH already contains LIKE;
		// the value is the same "%keyword%" pattern that getListPageSearch binds.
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

			// The returned count is the number of rows whose keyword matched exactly, which may be
			// 0. The commit in finally happens before the caller gets this value.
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
		// Follows delete's transaction handling without any keyword check; it deletes all rows and
		// returns how many were removed.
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
