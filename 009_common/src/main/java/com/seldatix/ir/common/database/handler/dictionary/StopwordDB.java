/*
 * Stores, reads, counts and deletes stopword rows in one table keyed by collection, profile, field
 * and keyword, where "*" in the collection, profile or field column stands for the unspecified
 * level. Each write method turns off auto-commit on the caller's connection, runs one statement
 * through an RdbmsSupporter, commits if it succeeded and rolls back and rethrows on SQLException.
 * Read methods bind the same defaulted identifiers and turn fetched rows into Stopword objects.
 * Keywords pass through toUpperTrim before they are stored, matched or wrapped in % for LIKE
 * searches, so lookups see the same form that inserts wrote. As a CollectionObservable, the class
 * acts only when a collection is removed.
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
 * All members except the observer callbacks are static and work on a Connection the caller
 * supplies and keeps ownership of, since no static method closes or releases it.
 */
public class StopwordDB extends DBHandler implements CollectionObservable {

	/**
	 * Every SQL constant below and each paging query's FROM list use this one table name, built
	 * from the inherited PREFIX.
	 */
	final static String TABLE = PREFIX + "_STOPWORD";
	/**
	 * The column order here fixes the placeholder indexes 1 to 6 that put binds, ending with
	 * APPLY.
	 */
	static final String SQL_INSERT_STOPWORD = new StringBuffer(" INSERT INTO ")
			.append(TABLE)
			.append(" (COLLECTION_ID, PROFILE_ID, FIELD, KEYWORD, REG_DATE, APPLY) VALUES ( ?, ?, ?, ?, ?, ?)")
			.toString();
	/**
	 * Sets APPLY to '1' on every row of a collection and profile pair, whatever its FIELD value,
	 * so field-level rows stored under profile "*" are flagged together with that level's other
	 * rows.
	 */
	static final String SQL_UPDATE_APPLY = new StringBuffer("UPDATE ")
			.append(TABLE).append(" SET APPLY = '1' ")
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ").toString();
	static final String SQL_SELECT_STOPWORD = new StringBuffer(
			" SELECT COLLECTION_ID, PROFILE_ID, FIELD, KEYWORD, REG_DATE, APPLY FROM ")
			.append(TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND FIELD = ? AND KEYWORD = ?")
			.toString();
	static final String SQL_SELECT_PROFILE_STOPWORD = new StringBuffer(
			" SELECT COLLECTION_ID, PROFILE_ID, FIELD, KEYWORD, REG_DATE, APPLY FROM ")
			.append(TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ?").toString();
	static final String SQL_SELECT_FIELD_STOPWORD = new StringBuffer(
			" SELECT COLLECTION_ID, PROFILE_ID, FIELD, KEYWORD, REG_DATE, APPLY FROM ")
			.append(TABLE)
			.append(" WHERE COLLECTION_ID = ? AND FIELD = ?").toString();
	/**
	 * Unlike the other selects, this one lists KEYWORD before FIELD.
	 */
	static final String SQL_SEARCH_STOPWORD = new StringBuffer(
			" SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, FIELD, REG_DATE, APPLY FROM ")
			.append(TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD LIKE ?")
			.toString();
	static final String SQL_SELECT_COUNT_PROFILE = new StringBuffer(
			" SELECT COUNT(*) FROM ").append(TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ").toString();
	static final String SQL_SELECT_COUNT_SEARCH = new StringBuffer(
			" SELECT COUNT(*) FROM ")
			.append(TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD LIKE ?")
			.toString();
	/**
	 * Used by getFieldStopwordCount with PROFILE_ID always bound to "*".
	 */
	static final String SQL_SELECT_COUNT_FIELDSTOPWORD = new StringBuffer(
			" SELECT COUNT(*) FROM ")
			.append(TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND FIELD = ?")
			.toString();
	static final String SQL_SELECT_COUNT_FIELDSTOPWORD_SEARCH = new StringBuffer(
			" SELECT COUNT(*) FROM ")
			.append(TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND FIELD = ? AND KEYWORD LIKE ?")
			.toString();
	static final String SQL_DELETE_STOPWORD = new StringBuffer(
			" DELETE FROM ")
			.append(TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND FIELD = ? AND KEYWORD = ?")
			.toString();
	/**
	 * Has no WHERE clause, so it clears the rows of every collection and profile at once.
	 */
	static final String SQL_DELETE_ALL = new StringBuffer(" DELETE FROM ")
			.append(TABLE).toString();
	static final String SQL_DELETE_COLLECTION = new StringBuffer(
			" DELETE FROM ").append(TABLE)
			.append(" WHERE COLLECTION_ID = ?").toString();
	static final String SQL_DELETE_PROFILE = new StringBuffer(" DELETE FROM ")
			.append(TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ?").toString();

	/**
	 * Empty collection, profile and field identifiers become "*", while an empty keyword is
	 * rejected before any database work. A row may name a specific profile or a specific field but
	 * not both: put(conn, "c1", "p1", "title", "the") throws, while put(conn, "c1", "*", "title",
	 * "the") stores a field stopword and put(conn, "c1", "p1", "*", "the") stores a profile
	 * stopword.
	 */
	public static void put(Connection conn, String collectionID,
			String profileID, String fieldID, String keyword)
			throws SQLException {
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

		// Normalising here keeps stored keywords in the same form that get, delete and the LIKE
		// searches build before matching.
		keyword = toUpperTrim(keyword);

		// Runs after defaulting, so a null or empty profile or field already reads as "*" and
		// passes; only two specific values together fail.
		if (profileID != null && !profileID.equals("*")
				&& fieldID != null && !fieldID.equals("*")) {
			throw new SQLException(new StringBuffer(
					"Cannot insert FieldStopword to profile [fieldID : ")
					.append(fieldID).append("] [profileID : ")
					.append(profileID).append("]").toString());
		}
		boolean success = false;

		try {
			// Auto-commit stays off on the caller's connection after this method returns, so later
			// statements on that connection are not committed unless a commit follows.
			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter
					.createRdbmsSupporter(conn);

			// REG_DATE is taken from this JVM's clock at insert time.
			Timestamp regDate = new Timestamp(System.currentTimeMillis());

			// Indexes 1 to 6 follow the placeholders of SQL_INSERT_STOPWORD; new rows start with
			// APPLY 0 until updateApply sets it to '1' for their collection and profile.
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1,
							collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
					new RdbmsStringColumnParameter("FIELD", 3, fieldID),
					new RdbmsStringColumnParameter("KEYWORD", 4, keyword),
					new RdbmsDateColumnParameter("REG_DATE", 5, regDate),
					new RdbmsIntColumnParameter("APPLY", 6, 0) };

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(
					SQL_INSERT_STOPWORD, parameters);

			supporter.executeUpdate(conn, query);

			success = true;
		} catch (SQLException e) {
			// Rolling back before rethrowing discards the failed insert, and the caller still
			// receives the original exception.
			conn.rollback();
			throw e;

		} finally {
			// Commit happens only when the statement finished; on SQLException the catch block has
			// already rolled back.
			if (success) {
				conn.commit();
			}
		}
	}

	/**
	 * Fixing the profile to "*" lets a specific field pass put's profile-or-field rule.
	 */
	public static void putFieldStopword(Connection conn, String collectionID,
			String fieldID, String keyword) throws SQLException {
		put(conn, collectionID, "*", fieldID, keyword);
	}

	/**
	 * Fixing the field to "*" stores a profile-level stopword.
	 */
	public static void put(Connection conn, String collectionID,
			String profileID, String keyword) throws SQLException {
		put(conn, collectionID, profileID, "*", keyword);
	}

	/**
	 * Flags every row of the pair at once; with both identifiers empty the call becomes
	 * updateApply on "*" and "*", touching only the rows stored at that level.
	 */
	public static void updateApply(Connection conn, String collectionID,
			String profileID) throws SQLException {
		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}
		if (StringUtil.isEmpty(profileID)) {
			profileID = "*";
		}

		boolean success = false;

		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter
					.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1,
							collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID) };

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY,
					parameters);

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
	 * Applies the same defaulting and keyword normalisation as put, then matches all four columns
	 * exactly, so get with the arguments given to put finds that row. fetchItem reads a single
	 * row, which Stopword.create turns into one object.
	 */
	public static Stopword get(Connection conn, String collectionID,
			String profileID, String fieldID, String keyword)
			throws SQLException {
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

		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("FIELD", 3, fieldID),
				new RdbmsStringColumnParameter("KEYWORD", 4, keyword) };

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_STOPWORD,
				parameters);

		RdbmsColumnValue[] rows = supporter.fetchItem(conn, query);
		return Stopword.create(rows);
	}

	/**
	 * Searches the profile level with FIELD "*", the counterpart of the four-argument put.
	 */
	public static Stopword get(Connection conn, String collectionID,
			String profileID, String keyword) throws SQLException {
		return get(conn, collectionID, profileID, "*", keyword);
	}

	/**
	 * Searches the field level with PROFILE_ID "*", the counterpart of putFieldStopword.
	 */
	public static Stopword getFieldStopword(Connection conn,
			String collectionID, String fieldID, String keyword)
			throws SQLException {
		return get(conn, collectionID, "*", fieldID, keyword);
	}

	/**
	 * Unlike most readers, empty collection or field identifiers throw here instead of becoming
	 * "*". The query filters only on collection and field, so every profile's rows with that field
	 * match.
	 */
	public static Stopword[] getListFieldStopword(Connection conn,
			String collectionID, String fieldID, String order)
			throws SQLException {
		// The ordering text is appended to the SQL string itself, not bound as a parameter.
		order = getOrderby(order);

		if (StringUtil.isEmpty(collectionID)) {
			throw new SQLException("collectionID is null.");
		}
		if (StringUtil.isEmpty(fieldID)) {
			throw new SQLException("fieldID is null.");
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("FIELD", 2, fieldID) };

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				SQL_SELECT_FIELD_STOPWORD + order, parameters);
		List rows = supporter.fetchItems(conn, query);
		return Stopword.create(rows);
	}

	/**
	 * Returns only rows whose collection and profile were both stored as "*", not every row in the
	 * table.
	 */
	public static Stopword[] getListSystem(Connection conn, String order)
			throws SQLException {
		return getList(conn, "*", "*", order);
	}

	/**
	 * Lists the collection's rows stored under profile "*", which include its field-level
	 * stopwords.
	 */
	public static Stopword[] getListCollection(Connection conn,
			String collectionID, String order) throws SQLException {
		return getList(conn, collectionID, "*", order);
	}

	/**
	 * Empty identifiers become "*", and the ordering text from getOrderby is concatenated after
	 * the WHERE clause.
	 */
	public static Stopword[] getList(Connection conn, String collectionID,
			String profileID, String order) throws SQLException {
		order = getOrderby(order);

		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}

		if (StringUtil.isEmpty(profileID)) {
			profileID = "*";
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID) };

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				SQL_SELECT_PROFILE_STOPWORD + order, parameters);

		List rows = supporter.fetchItems(conn, query);
		return Stopword.create(rows);
	}

	/**
	 * Copies source rows in pages of 200 through put, keeping each row's field and keyword. Each
	 * put commits separately, so a failure partway leaves earlier copies committed. Copying rows
	 * with a specific field into a specific toProfileID makes put throw.
	 */
	public static void copy(Connection conn, String fromCollectionID,
			String fromProfileID, String toCollectionID, String toProfileID)
			throws SQLException {
		int count = getCount(conn, fromCollectionID, fromProfileID);
		// Always one more page than full pages: 450 rows give 3 pages starting at 1, 201 and 401;
		// 400 rows also give 3 pages, the last starting at 401, past the counted rows.
		int iterNum = count / 200 + 1;

		for (int i = 0; i < iterNum; ++i) {
			// Page starts are 1-based, as getListPage's start argument is passed straight to the
			// paging query.
			int start = (i * 200) + 1;
			Stopword[] list = getListPage(conn, fromCollectionID,
					fromProfileID, start, 200, null);

			for (int j = 0; j < list.length; ++j) {
				put(conn, toCollectionID, toProfileID, list[j].getField(),
						list[j].getKeyword());
			}
		}
	}

	/**
	 * Counts only rows stored with collection and profile both "*".
	 */
	public static int getCountSystem(Connection conn) throws SQLException {
		return getCount(conn, "*", "*");
	}

	public static int getCountCollection(Connection conn, String collectionID)
			throws SQLException {
		return getCount(conn, collectionID, "*");
	}

	/**
	 * Defaults empty identifiers to "*", then reads COUNT(*) from the first column of the single
	 * fetched row and parses its text form as an int.
	 */
	public static int getCount(Connection conn, String collectionID,
			String profileID) throws SQLException {
		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}
		if (StringUtil.isEmpty(profileID)) {
			profileID = "*";
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID) };

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				SQL_SELECT_COUNT_PROFILE, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}

	/**
	 * The normalised keyword k is bound as %k%, a substring match, so "%" or "_" inside the
	 * keyword also act as LIKE wildcards.
	 */
	public static int getCountSearch(Connection conn, String collectionID,
			String profileID, String keyword) throws SQLException {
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

		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("KEYWORD", 3, new StringBuffer(
						"%").append(keyword).append("%").toString()) };

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH,
				parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}

	/**
	 * An empty collection becomes "*" but an empty field throws; PROFILE_ID is bound to "*" to
	 * count field-level rows only.
	 */
	public static int getFieldStopwordCount(Connection conn,
			String collectionID, String fieldID) throws SQLException {
		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}
		if (StringUtil.isEmpty(fieldID)) {
			throw new SQLException("fieldID is null.");
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, "*"),
				new RdbmsStringColumnParameter("FIELD", 3, fieldID) };

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				SQL_SELECT_COUNT_FIELDSTOPWORD, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}

	/**
	 * Combines the field-level filter of getFieldStopwordCount with the %k% substring match of
	 * getCountSearch.
	 */
	public static int getFieldStopwordCountSearch(Connection conn,
			String collectionID, String fieldID, String keyword)
			throws SQLException {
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

		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, "*"),
				new RdbmsStringColumnParameter("FIELD", 3, fieldID),
				new RdbmsStringColumnParameter("KEYWORD", 4, new StringBuffer(
						"%").append(keyword).append("%").toString()) };

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				SQL_SELECT_COUNT_FIELDSTOPWORD_SEARCH, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}

	/**
	 * Builds a paging query keyed on KEYWORD that returns scale rows from the 1-based position
	 * start, over the same six columns as the plain selects. A null order leaves the orders array
	 * null rather than holding a null entry.
	 */
	public static Stopword[] getListPage(Connection conn, String collectionID,
			String profileID, int start, int scale, String order)
			throws SQLException {
		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}
		if (StringUtil.isEmpty(profileID)) {
			profileID = "*";
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = { "COLLECTION_ID", "PROFILE_ID", "FIELD", "KEYWORD",
				"REG_DATE", "APPLY" };

		String[] froms = { TABLE };

		String[] orders = null;

		if (order != null) {
			orders = new String[] { order };
		}

		RdbmsColumnParameter[] parameter = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID) };

		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale,
				columns, froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);

		return Stopword.create(list);
	}

	/**
	 * Filters on collection and field without binding PROFILE_ID, unlike getFieldStopwordCount;
	 * rows stored through put that name a field always have profile "*", so both see the same
	 * rows.
	 */
	public static Stopword[] getListFieldStopwordPage(Connection conn,
			String collectionID, String fieldID, int start, int scale,
			String order) throws SQLException {
		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}
		if (StringUtil.isEmpty(fieldID)) {
			throw new SQLException("fieldID is null.");
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = { "COLLECTION_ID", "PROFILE_ID", "FIELD", "KEYWORD",
				"REG_DATE", "APPLY" };

		String[] froms = { TABLE };

		String[] orders = null;

		if (order != null) {
			orders = new String[] { order };
		}

		RdbmsColumnParameter[] parameter = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("FIELD", 2, fieldID) };

		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale,
				columns, froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);

		return Stopword.create(list);
	}

	/**
	 * Pages through the substring matches that getCountSearch counts, with the same defaulting and
	 * keyword normalisation.
	 */
	public static Stopword[] getListSearchPage(Connection conn,
			String collectionID, String profileID, String keyword, int start,
			int scale, String order) throws SQLException {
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

		String[] columns = { "COLLECTION_ID", "PROFILE_ID", "FIELD", "KEYWORD",
				"REG_DATE", "APPLY" };

		String[] froms = { TABLE };

		String[] orders = null;

		if (order != null) {
			orders = new String[] { order };
		}

		// The keyword parameter carries its LIKE operator in its name, unlike the plain equality
		// parameters before it.
		RdbmsColumnParameter[] parameter = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("KEYWORD LIKE", 3,
						new StringBuffer("%").append(keyword).append("%")
								.toString()) };

		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale,
				columns, froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);

		return Stopword.create(list);
	}

	/**
	 * Field-level counterpart of getListSearchPage, filtering on collection and field rather than
	 * profile.
	 */
	public static Stopword[] getListFieldStopwordSearchPage(Connection conn,
			String collectionID, String fieldID, String keyword, int start,
			int scale, String order) throws SQLException {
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

		String[] columns = { "COLLECTION_ID", "PROFILE_ID", "FIELD", "KEYWORD",
				"REG_DATE", "APPLY" };

		String[] froms = { TABLE };

		String[] orders = null;

		if (order != null) {
			orders = new String[] { order };
		}

		RdbmsColumnParameter[] parameter = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("FIELD", 2, fieldID),
				new RdbmsStringColumnParameter("KEYWORD LIKE", 3,
						new StringBuffer("%").append(keyword).append("%")
								.toString()) };

		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale,
				columns, froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);

		return Stopword.create(list);
	}

	/**
	 * Removes every stopword row in the table in one committed statement.
	 */
	public static void deleteAll(Connection conn) throws SQLException {
		boolean success = false;

		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter
					.createRdbmsSupporter(conn);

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
	 * Unlike the other methods, the collection identifier is bound as given, with no "*"
	 * defaulting, so only rows with that exact value are deleted.
	 */
	public static void deleteCollection(Connection conn, String collectionID)
			throws SQLException {
		boolean success = false;

		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter
					.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter(
					"COLLECTION_ID", 1, collectionID) };

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(
					SQL_DELETE_COLLECTION, parameters);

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
	 * Rows stored under profile "*" include field-level stopwords, so this also deletes the
	 * collection's field stopwords.
	 */
	public static void deleteDefaultProfile(Connection conn, String collectionID)
			throws SQLException {
		deleteProfile(conn, collectionID, "*");
	}

	/**
	 * Deletes every row of the pair regardless of FIELD; empty identifiers become "*" first.
	 */
	public static void deleteProfile(Connection conn, String collectionID,
			String profileID) throws SQLException {
		if (StringUtil.isEmpty(collectionID)) {
			collectionID = "*";
		}
		if (StringUtil.isEmpty(profileID)) {
			profileID = "*";
		}

		boolean success = false;

		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter
					.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1,
							collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID) };

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_PROFILE,
					parameters);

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
	 * Applies put's defaulting and normalisation and deletes one exact four-column match; deleting
	 * a row that is absent still commits without error.
	 */
	public static void delete(Connection conn, String collectionID,
			String profileID, String fieldID, String keyword)
			throws SQLException {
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
			RdbmsSupporter supporter = RdbmsSupporter
					.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1,
							collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
					new RdbmsStringColumnParameter("FIELD", 3, fieldID),
					new RdbmsStringColumnParameter("KEYWORD", 4, keyword) };

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_STOPWORD,
					parameters);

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
	 * Passing a null profile makes delete default it to "*", the level where putFieldStopword
	 * stores rows.
	 */
	public static void deleteFieldStopword(Connection conn,
			String collectionID, String fieldID, String keyword)
			throws SQLException {
		delete(conn, collectionID, null, fieldID, keyword);
	}

	/**
	 * The add and modify callbacks do nothing; stopword rows for a collection appear only through
	 * explicit put calls.
	 */
	@Override
	public void onAdd(String collection) throws IRException,
			InterruptedException {
	}

	@Override
	public void onAddBefore(String collection) {
	}

	@Override
	public void onModify(String collection) throws IRException,
			InterruptedException {
	}

	@Override
	public void onModifyBefore(String collection) throws IRException,
			InterruptedException {
	}

	/**
	 * Opens its own connection because no caller connection exists here. A SQLException is printed
	 * and not rethrown, so collection removal goes on even if the rows remain, and the connection
	 * is released in every case.
	 */
	@Override
	public void onRemove(String collection) throws IRException {
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection();
			deleteCollection(conn, collection);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			ConnectionFactory.release(conn);
		}
	}

	@Override
	public void onRemoveBefore(String collection) throws IRException {

	}

}
