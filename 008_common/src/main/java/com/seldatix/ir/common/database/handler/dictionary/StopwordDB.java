/*
 * Stores and reads stopword rows in one relational table keyed by collection, profile, field and
 * keyword, through static methods that each take a JDBC Connection from the caller. The string "*"
 * stands for the system or default level: most methods replace an empty collection, profile or
 * field ID with "*" before binding, and keywords go through toUpperTrim so that writes, lookups
 * and deletes bind the same form. Every write (put, updateApply and the delete methods) turns off
 * auto-commit, runs one statement through RdbmsSupporter, commits on success, and rolls back and
 * rethrows on SQLException. Reads either use fixed SQL with an optional ORDER suffix or build an
 * RdbmsPagingQuery, and turn the fetched rows into Stopword objects. As a collection observer, the
 * class deletes a collection's rows when that collection is removed.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.stopword.Stopword;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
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
 * COLUMN_PREFIX, PREFIX, toUpperTrim and getOrderby are not declared here; they come from the
 * supertypes, so the column names, the table name and keyword normalization all follow those
 * values.
 */
public class StopwordDB extends DBHandler implements CollectionObservable {
	/**
	 * Each column name is COLUMN_PREFIX followed by a fixed suffix, and every SQL string below is
	 * built from these constants, so renaming a column here changes all the statements together.
	 */
	private static final String COLLECTION_ID         = new StringBuffer(COLUMN_PREFIX).append("COLLECTION_ID").toString();
	private static final String PROFILE_ID            = new StringBuffer(COLUMN_PREFIX).append("PROFILE_ID").toString();
	private static final String FIELD                 = new StringBuffer(COLUMN_PREFIX).append("FIELD").toString();
	private static final String KEYWORD               = new StringBuffer(COLUMN_PREFIX).append("KEYWORD").toString();
	private static final String REG_DATE              = new StringBuffer(COLUMN_PREFIX).append("REG_DATE").toString();
	private static final String APPLY                 = new StringBuffer(COLUMN_PREFIX).append("APPLY").toString();

	/**
	 * The table name is PREFIX with "_STOPWORD" appended; it has package access, so other handlers
	 * in this package can use it.
	 */
	static final String TABLE                         = new StringBuffer(PREFIX).append("_STOPWORD").toString();

	/**
	 * The six placeholders are bound by index 1 to 6 in put, in the same column order as listed
	 * here.
	 */
	static final String SQL_INSERT_STOPWORD           = (new StringBuffer()).append(" INSERT INTO ").append(TABLE).append(" (").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ").append(FIELD).append(", ").append(KEYWORD).append(", ").append(REG_DATE).append(", ").append(APPLY).append(") VALUES ( ?, ?, ?, ?, ?, ?)").toString();
	/**
	 * Sets APPLY on every row of one collection and profile pair, whatever the row's field value.
	 */
	static final String SQL_UPDATE_APPLY              = (new StringBuffer()).append("UPDATE ").append(TABLE).append(" SET ").append(APPLY).append(" = '1' ").append(" WHERE ").append(COLLECTION_ID).append(" = ?").append(" AND ").append(PROFILE_ID).append(" = ? ").toString();
	/**
	 * Matches exactly one combination of collection, profile, field and keyword, so it finds a
	 * single row.
	 */
	static final String SQL_SELECT_STOPWORD           = (new StringBuffer()).append(" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ").append(FIELD).append(", ").append(KEYWORD).append(", ").append(REG_DATE).append(", ").append(APPLY).append(" FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ?").append(" AND ").append(PROFILE_ID).append(" = ? AND ").append(FIELD).append(" = ? AND ").append(KEYWORD).append(" = ?").toString();
	static final String SQL_SELECT_PROFILE_STOPWORD   = (new StringBuffer()).append(" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ").append(FIELD).append(", ").append(KEYWORD).append(", ").append(REG_DATE).append(", ").append(APPLY).append(" FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ?").append(" AND ").append(PROFILE_ID).append(" = ?").toString();
	/**
	 * Filters only on collection and field; profile is not in the WHERE clause, so rows with any
	 * profile value for that field are returned.
	 */
	static final String SQL_SELECT_FIELD_STOPWORD     = (new StringBuffer()).append(" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ").append(FIELD).append(", ").append(KEYWORD).append(", ").append(REG_DATE).append(", ").append(APPLY).append(" FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ?").append(" AND ").append(FIELD).append(" = ?").toString();
	static final String SQL_SEARCH_STOPWORD           = (new StringBuffer()).append(" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ").append(KEYWORD).append(", ").append(FIELD).append(", ").append(REG_DATE).append(", ").append(APPLY).append(" FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ?").append(" AND ").append(PROFILE_ID).append(" = ? AND ").append(KEYWORD).append(" LIKE ?").toString();
	/**
	 * Counts every row of a collection and profile pair, across all field values.
	 */
	static final String SQL_SELECT_COUNT_PROFILE      = (new StringBuffer()).append(" SELECT COUNT(*) FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ?").append(" AND ").append(PROFILE_ID).append(" = ? ").toString();
	/**
	 * The keyword placeholder is bound to a pattern wrapped in %, so this counts substring
	 * matches.
	 */
	static final String SQL_SELECT_COUNT_SEARCH       = (new StringBuffer()).append(" SELECT COUNT(*) FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ?").append(" AND ").append(PROFILE_ID).append(" = ? AND ").append(KEYWORD).append(" LIKE ?").toString();
	/**
	 * The field-level count binds "*" for the profile, so only rows stored with the default
	 * profile are counted.
	 */
	static final String SQL_SELECT_COUNT_FIELDSTOPWORD = (new StringBuffer()).append(" SELECT COUNT(*) FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ?").append(" AND ").append(PROFILE_ID).append(" = ? AND ").append(FIELD).append(" = ?").toString();
	static final String SQL_SELECT_COUNT_FIELDSTOPWORD_SEARCH = (new StringBuffer()).append(" SELECT COUNT(*) FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ").append(FIELD).append(" = ? AND ").append(KEYWORD).append(" LIKE ?").toString();
	/**
	 * Deletes by exact match on all four key columns, the same key that SQL_SELECT_STOPWORD reads.
	 */
	static final String SQL_DELETE_STOPWORD           = (new StringBuffer()).append(" DELETE FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ?").append(" AND ").append(PROFILE_ID).append(" = ? AND ").append(FIELD).append(" = ? AND ").append(KEYWORD).append(" = ?").toString();
	/**
	 * Has no WHERE clause and removes every row in the table, system rows included.
	 */
	static final String SQL_DELETE_ALL                = (new StringBuffer()).append(" DELETE FROM ").append(TABLE).toString();
	static final String SQL_DELETE_COLLECTION         = (new StringBuffer()).append(" DELETE FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ?").toString();
	/**
	 * Removes all rows of a collection and profile pair, including field rows when the profile is
	 * "*".
	 */
	static final String SQL_DELETE_PROFILE            = (new StringBuffer()).append(" DELETE FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ?").append(" AND ").append(PROFILE_ID).append(" = ?").toString();

	/**
	 * Inserts one stopword row. An empty collection, profile or field becomes "*", the keyword is
	 * required, and a row may name a specific profile or a specific field but not both.
	 */
	public static void put(Connection conn, String collectionID, String profileID, String fieldID, String keyword) throws SQLException {

		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}

		if (StringUtil.isEmpty(profileID)) {
			profileID = "*";
		}

		if (StringUtil.isEmpty(fieldID)) {
			fieldID = "*";
		}

		// A missing keyword is reported as SQLException, so callers handle validation and database
		// errors through one exception type.
		if (StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}

		// The same normalization is applied in get, delete and the search methods, so a keyword
		// stored here is found again by them.
		keyword = toUpperTrim(keyword);

		// After defaulting, the ID values are never null, so only the "*" checks matter: put(conn,
		// "c1", "p1", "title", "k") throws, while put(conn, "c1", "p1", null, "k") stores field
		// "*" and put(conn, "c1", null, "title", "k") stores profile "*".
		if (!(profileID == null || profileID.equals("*") || fieldID == null || fieldID.equals("*"))) {
			throw new SQLException(new StringBuffer().append("Cannot insert FieldStopword to profile ").append(
					"[fieldID : ").append(fieldID).append("] ").append("[profileID : ").append(profileID).append("]").
					toString());
		}

		// success is set only after the statement returns, so the finally block commits just the
		// successful case and the catch block handles rollback.
		boolean success = false;
		try {
			// Auto-commit is not restored afterwards, so the caller's connection stays in manual
			// commit mode after this method returns.
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			// REG_DATE gets the current time, and APPLY starts at 0 until updateApply marks the
			// collection and profile pair.
			Timestamp regDate = new Timestamp(System.currentTimeMillis());
			RdbmsColumnParameter[] parameters =
			  {
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
					new RdbmsStringColumnParameter(FIELD, 3, fieldID),
					new RdbmsStringColumnParameter(KEYWORD, 4, keyword),
					new RdbmsDateColumnParameter(REG_DATE, 5, regDate),
					new RdbmsIntColumnParameter(APPLY, 6, 0)
			  };
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_STOPWORD, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch (SQLException e) {
			// The rollback runs before the original exception is rethrown, so callers see the
			// database error itself.
			conn.rollback();
			throw e;
		} finally {
			if (success) {
				conn.commit();
			}
		}

	}

	/**
	 * Stores a field-level stopword: the profile is fixed to "*", which keeps the
	 * one-specific-scope rule in put satisfied for any field.
	 */
	public static void putFieldStopword(Connection conn, String collectionID, String fieldID, String keyword) throws
	  SQLException {
		put(conn, collectionID, "*", fieldID, keyword);
	}

	/**
	 * Stores a profile-level stopword: the field is fixed to "*", so any profile value passes the
	 * scope check in put.
	 */
	public static void put(Connection conn, String collectionID, String profileID, String keyword) throws SQLException {
		put(conn, collectionID, profileID, "*", keyword);
	}

	/**
	 * profile stopword를 적용상태로 변경한다.
	 *
	 * @param conn
	 * @param collectionID system은 *
	 * @param profileID system은 *
	 * @throws SQLException
	 */
	public static void updateApply(Connection conn, String collectionID, String profileID) throws SQLException {
		// Empty IDs default to "*", so updateApply(conn, null, null) marks every system-level row.
		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}

		if (StringUtil.isEmpty(profileID)) {
			profileID = "*";
		}

		// Same commit and rollback pattern as put: the commit happens only after executeUpdate
		// returns without an SQLException.
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters =
			  {
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
			  };
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY, parameters);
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
	 * Looks up one row by the same four-part key that put writes, after the same "*" defaulting
	 * and keyword normalization. For example, get(conn, "c1", "p1", null, " stop ") queries field
	 * "*" with the keyword after toUpperTrim.
	 */
	public static Stopword get(Connection conn, String collectionID, String profileID, String fieldID, String keyword) throws
	  SQLException {

		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}

		if (StringUtil.isEmpty(profileID)) {
			profileID = "*";
		}

		if (StringUtil.isEmpty(fieldID)) {
			fieldID = "*";
		}

		if (StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}

		keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters =
		  {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
				new RdbmsStringColumnParameter(FIELD, 3, fieldID),
				new RdbmsStringColumnParameter(KEYWORD, 4, keyword)
		  };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_STOPWORD, parameters);
		// fetchItem returns the column values of a single row, and Stopword.create turns that
		// array into a Stopword.
		RdbmsColumnValue[] native_rows = supporter.fetchItem(conn, query);
		return Stopword.create(native_rows);
	}

	/**
	 * Profile-level lookup: the field is fixed to "*", matching rows written by the four-argument
	 * put.
	 */
	public static Stopword get(Connection conn, String collectionID, String profileID,
							   String keyword) throws SQLException {
		return get(conn, collectionID, profileID, "*", keyword);
	}

	/**
	 * Field-level lookup: the profile is fixed to "*", matching rows written by putFieldStopword.
	 */
	public static Stopword getFieldStopword(Connection conn, String collectionID, String fieldID,
											String keyword) throws SQLException {
		return get(conn, collectionID, "*", fieldID, keyword);
	}

	/**
	 * collection * field별 stop word만을 가져온다.
	 *
	 * @param conn
	 * @param collectionID
	 * @param fieldID
	 * @param order 정렬조건
	 * @return
	 * @throws SQLException
	 */
	public static Stopword[] getListFieldStopword(Connection conn, String collectionID, String fieldID,
												  String order) throws SQLException {
		// The order text is passed through getOrderby and appended to the SQL string itself, not
		// bound as a parameter.
		order = getOrderby(order);

		// Unlike getList, empty IDs are rejected here rather than replaced by "*".
		if (StringUtil.isEmpty(collectionID)) {
			throw new SQLException("collectionID is null.");
		}

		if (StringUtil.isEmpty(fieldID)) {
			throw new SQLException("fieldID is null.");
		}

		// The parameters bind collection at index 1 and field at index 2, matching the two
		// placeholders of SQL_SELECT_FIELD_STOPWORD.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters =
		  {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(FIELD, 2, fieldID)
		  };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer().append(
		  SQL_SELECT_FIELD_STOPWORD).append(order).toString(), parameters);
		List native_rows = supporter.fetchItems(conn, query);
		return Stopword.create(native_rows);
	}

	/**
	 * 시스템 Stop word 을 가져온다.
	 *
	 * @param conn
	 * @param order 정렬조건
	 * @return
	 * @throws SQLException
	 */
	public static Stopword[] getListSystem(Connection conn, String order) throws SQLException {
		// System stopwords are the rows whose collection and profile are both "*".
		return getList(conn, "*", "*", order);
	}

	/**
	 * collection * profile Stop word 을 가져온다.
	 *
	 * @param conn
	 * @param collectionID
	 * @param order 정렬조건
	 * @return
	 * @throws SQLException
	 */
	public static Stopword[] getListCollection(Connection conn, String collectionID, String order) throws SQLException {
		// Reads a collection's default profile, "*", which also holds that collection's
		// field-level rows.
		return getList(conn, collectionID, "*", order);
	}

	/**
	 * Returns every row of a collection and profile pair, across all field values, sorted by the
	 * getOrderby suffix; empty IDs default to "*".
	 */
	public static Stopword[] getList(Connection conn, String collectionID, String profileID, String order) throws
	  SQLException {
		order = getOrderby(order);
		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}

		if (StringUtil.isEmpty(profileID)) {
			profileID = "*";
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters =
		  {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
		  };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer().append(
		  SQL_SELECT_PROFILE_STOPWORD).append(order).toString(), parameters);
		List native_rows = supporter.fetchItems(conn, query);
		return Stopword.create(native_rows);
	}

	/**
	 * Copies rows from one collection and profile pair to another in pages of 200, inserting each
	 * row with its own put call and therefore its own commit.
	 */
	public static void copy(Connection conn, String fromCollectionID, String fromProfileID, String toCollectionID,
							String toProfileID) throws
	  SQLException {

		int count = getCount(conn, fromCollectionID, fromProfileID);
		// One extra page is always read: a count of 450 gives 3 pages starting at 1, 201 and 401,
		// while a count of 0 still reads one page from start 1.
		int iterNum = (count / 200) + 1;

		for (int i = 0; i < iterNum; i++) {
			int start = i * 200 + 1;
			// Passing null as the order means the paging query gets no orders array.
			Stopword[] list = getListPage(conn, fromCollectionID, fromProfileID, start, 200, null);
			for (int j = 0; j < list.length; j++) {
				try {
					// put keeps the source field and keyword, so copying a field row (field
					// "title") into a profile other than "*" throws, and that row is skipped.
					put(conn, toCollectionID, toProfileID, list[j].getField(), list[j].getKeyword());
				} catch (SQLException e) {
					// A failed row is printed and skipped, so one duplicate or rejected row does
					// not stop the copy, and rows inserted earlier stay committed.
					System.out.println(e.getMessage());
				}
			}
		}
	}

	/**
	 * Counts the rows whose collection and profile are both "*".
	 */
	public static int getCountSystem(Connection conn) throws SQLException {
		return getCount(conn, "*", "*");
	}

	/**
	 * Counts the collection's "*" profile rows, field-level rows included.
	 */
	public static int getCountCollection(Connection conn, String collectionID) throws SQLException {
		return getCount(conn, collectionID, "*");
	}

	/**
	 * Counts every row of a collection and profile pair after "*" defaulting; copy uses this
	 * result to size its paging loop.
	 */
	public static int getCount(Connection conn, String collectionID, String profileID) throws SQLException {

		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}

		if (StringUtil.isEmpty(profileID)) {
			profileID = "*";
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters =
		  {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
		  };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_PROFILE, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		// The single COUNT(*) column is read through its string form and parsed as an int.
		return Integer.parseInt(value[0].toString());
	}

	/**
	 * Stopword 검색 수를 가져온다.
	 * @param conn
	 * @param collectionID (*, 콜렉션) 전체는 * 입력
	 * @param profileID (*, 컬럼아 1~ ) 전체는 * 입력
	 * @param keyword
	 * @return
	 * @throws SQLException
	 */
	public static int getCountSearch(Connection conn, String collectionID, String profileID, String keyword) throws
	  SQLException {

		// Empty collection or profile IDs default to "*" as in getCount, but an empty keyword is
		// rejected before any query runs.
		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}

		if (StringUtil.isEmpty(profileID)) {
			profileID = "*";
		}

		if (StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}

		keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		// The keyword is normalized and then wrapped as %keyword%, so "stop" matches any stored
		// keyword that contains STOP after toUpperTrim.
		RdbmsColumnParameter[] parameters =
		  {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
				new RdbmsStringColumnParameter(KEYWORD, 3, new StringBuffer("%").append(keyword).append("%").toString())
		  };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}


	/**
	 * collection * field별 stop word수를 가져온다.
	 *
	 * @param conn
	 * @param collectionID (*, 콜렉션) 전체는 * 입력
	 * @param fieldID
	 * @return
	 * @throws SQLException
	 */
	public static int getFieldStopwordCount(Connection conn, String collectionID, String fieldID) throws SQLException {
		// Only the collection defaults to "*"; the field is required, because a field-level count
		// with no field would have no scope.
		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}

		if (StringUtil.isEmpty(fieldID)) {
			throw new SQLException("fieldID is null.");
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		// The profile is fixed to "*", so this counts only field rows stored with the default
		// profile, the form that putFieldStopword writes.
		RdbmsColumnParameter[] parameters =
		  {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, "*"),
				new RdbmsStringColumnParameter(FIELD, 3, fieldID),
		  };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_FIELDSTOPWORD, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}

	/**
	 * collection * profile * field별 stopword 검색 수를 가져온다.
	 *
	 * @param conn
	 * @param collectionID (*, 콜렉션) 전체는 * 입력
	 * @param fieldID
	 * @param keyword
	 * @return
	 * @throws SQLException
	 */
	public static int getFieldStopwordCountSearch(Connection conn, String collectionID, String fieldID, String keyword)
	  throws SQLException {
		// Same checks as getFieldStopwordCount, plus a required keyword that is normalized and
		// wrapped in % for a substring match.
		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}

		if (StringUtil.isEmpty(fieldID)) {
			throw new SQLException("fieldID is null.");
		}

		if (StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}

		keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters =
		  {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, "*"),
				new RdbmsStringColumnParameter(FIELD, 3, fieldID),
				new RdbmsStringColumnParameter(KEYWORD, 4, new StringBuffer("%").append(keyword).append("%").toString())
		  };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_FIELDSTOPWORD_SEARCH, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}

	/**
	 * Returns one page of a collection and profile pair's rows; start and scale are passed to
	 * RdbmsPagingQuery unchanged, and copy calls it with a start of 1, 201, 401 and so on and a
	 * scale of 200.
	 */
	public static Stopword[] getListPage(Connection conn, String collectionID, String profileID, int start, int scale,
										 String order) throws
	  SQLException {

		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}

		if (StringUtil.isEmpty(profileID)) {
			profileID = "*";
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String[] columns =
		  {
				COLLECTION_ID,
				PROFILE_ID,
				FIELD,
				KEYWORD,
				REG_DATE,
				APPLY
		  };
		String[] froms =
		  {
				TABLE
		  };
		// The order text is used as given, not passed through getOrderby; a null order leaves
		// orders null.
		String[] orders = null;
		if (order != null) {
			orders = new String[]
			  {
					order
			  };
		}
		// The two bound parameters name the collection and profile columns, which are the filters
		// of this page query.
		RdbmsColumnParameter[] parameter =
		  {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
		  };
		// KEYWORD is the column passed as the paging query's first argument, and the column,
		// table, order and parameter arrays follow it.
		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);
		List list = supporter.fetchCriteria(conn, query);
		return Stopword.create(list);
	}

	/**
	 * Page query filtered by collection and field only; the profile column is not among the
	 * parameters. An empty field is rejected rather than defaulted.
	 */
	public static Stopword[] getListFieldStopwordPage(Connection conn, String collectionID, String fieldID, int start, int scale,
										 String order) throws
	  SQLException {

		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}

		if (StringUtil.isEmpty(fieldID)) {
			throw new SQLException("fieldID is null.");
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String[] columns =
		  {
				COLLECTION_ID,
				PROFILE_ID,
				FIELD,
				KEYWORD,
				REG_DATE,
				APPLY
		  };
		String[] froms =
		  {
				TABLE
		  };
		String[] orders = null;
		if (order != null) {
			orders = new String[]
			  {
					order
			  };
		}
		// The field is bound at index 2 here, where the profile page query binds the profile.
		RdbmsColumnParameter[] parameter =
		  {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(FIELD, 2, fieldID)
		  };
		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);
		List list = supporter.fetchCriteria(conn, query);
		return Stopword.create(list);
	}

	/**
	 * Page query for keyword search within a collection and profile pair; the IDs default to "*",
	 * and an empty keyword is rejected.
	 */
	public static Stopword[] getListSearchPage(Connection conn, String collectionID, String profileID, String keyword,
											   int start, int scale, String order) throws SQLException {

		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}

		if (StringUtil.isEmpty(profileID)) {
			profileID = "*";
		}

		if (StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}

		keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String[] columns =
		  {
				COLLECTION_ID,
				PROFILE_ID,
				FIELD,
				KEYWORD,
				REG_DATE,
				APPLY
		  };
		String[] froms =
		  {
				TABLE
		  };
		String[] orders = null;
		if (order != null) {
			orders = new String[]
			  {
					order
			  };
		}
		// The third parameter names the keyword column with " LIKE" appended and binds %keyword%,
		// the same pattern getCountSearch binds.
		RdbmsColumnParameter[] parameter =
		  {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
				new RdbmsStringColumnParameter(new StringBuffer().append(KEYWORD).append(" LIKE").toString(), 3,
											   new StringBuffer("%").append(keyword).append("%").toString())
		  };
		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);
		List list = supporter.fetchCriteria(conn, query);
		return Stopword.create(list);
	}

	/**
	 * Keyword search page filtered by collection and field; both field and keyword are required,
	 * while the collection defaults to "*".
	 */
	public static Stopword[] getListFieldStopwordSearchPage(Connection conn, String collectionID, String fieldID, String keyword, int start, int scale,
										 String order) throws SQLException {
		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}

		if (StringUtil.isEmpty(fieldID)) {
			throw new SQLException("fieldID is null.");
		}
		
		if (StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}
		
		keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String[] columns =
		  {
				COLLECTION_ID,
				PROFILE_ID,
				FIELD,
				KEYWORD,
				REG_DATE,
				APPLY
		  };
		String[] froms =
		  {
				TABLE
		  };
		String[] orders = null;
		if (order != null) {
			orders = new String[]
			  {
					order
			  };
		}
		// Binds collection, field and the LIKE keyword pattern; as in getListFieldStopwordPage, no
		// profile value is bound.
		RdbmsColumnParameter[] parameter =
		  {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(FIELD, 2, fieldID),
				new RdbmsStringColumnParameter(new StringBuffer().append(KEYWORD).append(" LIKE").toString(), 3,
											   new StringBuffer("%").append(keyword).append("%").toString())
		  };
		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);
		List list = supporter.fetchCriteria(conn, query);
		return Stopword.create(list);
	}
	
	/**
	 * Removes every stopword of every collection and profile in one transaction, with the same
	 * commit and rollback handling as put.
	 */
	public static void deleteAll(Connection conn) throws SQLException {
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL);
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
	 * The collection ID is bound as given, without the "*" default the other methods apply; every
	 * profile and field row of that collection is removed.
	 */
	public static void deleteCollection(Connection conn, String collectionID) throws SQLException {
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters =
			  {
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
			  };
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION, parameters);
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
	 * collection의 default profile(*) stopword를 삭제한다.
	 *
	 * @param conn
	 * @param collectionID
	 * @throws SQLException
	 */
	public static void deleteDefaultProfile(Connection conn, String collectionID) throws
	  SQLException {
		// The default profile is "*", and that profile also holds the collection's field-level
		// rows, so those rows are deleted too.
		deleteProfile(conn, collectionID, "*");
	}

	/**
	 * Deletes every field and keyword of a collection and profile pair after "*" defaulting of
	 * empty IDs.
	 */
	public static void deleteProfile(Connection conn, String collectionID, String profileID) throws
	  SQLException {
		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}

		if (StringUtil.isEmpty(profileID)) {
			profileID = "*";
		}

		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters =
			  {
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
			  };
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_PROFILE, parameters);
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
	 * Deletes one row by its full key, applying the same defaulting and keyword normalization as
	 * put, so put and delete with the same arguments address the same row.
	 */
	public static void delete(Connection conn, String collectionID, String profileID, String fieldID, String keyword) throws
	  SQLException {

		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}

		if (StringUtil.isEmpty(profileID)) {
			profileID = "*";
		}

		if (StringUtil.isEmpty(fieldID)) {
			fieldID = "*";
		}

		if (StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}

		keyword = toUpperTrim(keyword);

		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters =
			  {
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
					new RdbmsStringColumnParameter(FIELD, 3, fieldID),
					new RdbmsStringColumnParameter(KEYWORD, 4, keyword)
			  };
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_STOPWORD, parameters);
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

	public static void deleteFieldStopword(Connection conn, String collectionID, String fieldID, String keyword) throws
	  SQLException {
		// Passes null as the profile, and delete's empty-ID check replaces it with "*", the
		// profile that putFieldStopword stores.
		delete(conn, collectionID, null, fieldID, keyword);
	}

	/**
	 * The add and modify hooks do nothing; stopword rows are created only through explicit put
	 * calls.
	 */
	public void onAdd(String collection) throws IRException, InterruptedException {
	}

	public void onAddBefore(String collection) {
	}

	public void onModify(String collection) throws IRException, InterruptedException {
	}

	public void onModifyBefore(String collection) throws IRException, InterruptedException {
	}

	/**
	 * Opens its own connection, because the observer callback has none from a caller, and deletes
	 * every stopword row of the removed collection.
	 */
	public void onRemove(String collection) throws IRException {
		Connection conn = null;

		try {
			conn = ConnectionFactory.getConnection();
			deleteCollection(conn, collection);
		} catch (SQLException e) {
			// SQL failures are printed and not rethrown, so the callback returns normally even
			// when the rolled-back rows remain in the table.
			e.printStackTrace();
		} finally {
			// The connection is handed back in finally, whether the delete succeeded or failed.
			ConnectionFactory.release(conn);
		}
	}

	/**
	 * Nothing is done before removal; the rows are deleted only in onRemove.
	 */
	public void onRemoveBefore(String collection) throws IRException {
	}
}
