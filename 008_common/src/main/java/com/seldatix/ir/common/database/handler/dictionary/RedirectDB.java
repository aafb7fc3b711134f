/*
 * Stores and queries redirect rules in one table, each row tied to a collection ID and profile ID
 * and carrying a keyword, theme title, author, start and end times, target URL, registration time
 * and an APPLY flag. Static methods build parameterized SQL from the constant strings below, run
 * it through an RdbmsSupporter created for the caller's connection, and turn fetched rows into
 * Redirect objects with Redirect.create. Every write turns autocommit off, commits only after the
 * statement succeeds, and rolls back and rethrows on SQLException. Empty collection or profile IDs
 * are replaced by "*", the same value the system-wide helpers pass. An END_DATE of 0 is treated as
 * "never expires" by the count, list and delete queries that filter on time. As a
 * CollectionObservable, the class reacts only to collection removal, by deleting that collection's
 * rows on a connection of its own.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.redirect.Redirect;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsLongColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsRawParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

/**
 * All data access is through static methods that use a caller-supplied Connection; the instance
 * side exists for the collection callbacks, and onRemove is the only one with a body.
 */
public class RedirectDB extends DBHandler implements CollectionObservable
{
	/**
	 * COLUMN_PREFIX is prepended to every column name, so the SQL text and the column names given
	 * to the parameter objects stay in step.
	 */
	private static final String COLLECTION_ID	= COLUMN_PREFIX + "COLLECTION_ID";
	private static final String PROFILE_ID		= COLUMN_PREFIX + "PROFILE_ID";
	private static final String KEYWORD			= COLUMN_PREFIX + "KEYWORD";
	private static final String THEME_TITLE		= COLUMN_PREFIX + "THEME_TITLE";
	private static final String AUTHOR			= COLUMN_PREFIX + "AUTHOR";
	private static final String START_DATE		= COLUMN_PREFIX + "START_DATE";
	private static final String END_DATE		= COLUMN_PREFIX + "END_DATE";
	private static final String REDIRECT_URL	= COLUMN_PREFIX + "REDIRECT_URL";
	private static final String REG_DATE		= COLUMN_PREFIX + "REG_DATE";
	private static final String APPLY		    = COLUMN_PREFIX + "APPLY";

	/**
	 * Every statement in this class targets only this table, named from PREFIX plus "_REDIRECT".
	 */
	static final String TABLE = PREFIX + "_REDIRECT";

	/**
	 * This order sets the placeholder order of SQL_INSERT_REDIRECT (indexes 1 to 10 in put) and
	 * the column order of every SELECT built from it. The paged listings split this string on ", "
	 * to get the column array back, so the order and the separator must change together with those
	 * uses.
	 */
	static final String ALL_COLUMN_REDIRECT = new StringBuffer().append(COLLECTION_ID).append(", ")
															   .append(PROFILE_ID).append(", ")
															   .append(KEYWORD).append(", ")
															   .append(THEME_TITLE).append(", ")
															   .append(AUTHOR).append(", ")
															   .append(START_DATE).append(", ")
															   .append(END_DATE).append(", ")
															   .append(REDIRECT_URL).append(", ")
															   .append(REG_DATE).append(", ")
															   .append(APPLY).toString();

	/**
	 * Ten placeholders, one per column of ALL_COLUMN_REDIRECT, which put binds in the same order.
	 */
	static final String SQL_INSERT_REDIRECT = new StringBuffer(" INSERT INTO ")
														.append(TABLE).append(" (").append(ALL_COLUMN_REDIRECT).append(") ")
														.append("VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ").toString();
	/**
	 * Exact match on one collection/profile pair; getList appends whatever getOrderby returns
	 * directly after the last placeholder.
	 */
	static final String SQL_SELECT_PROFILE = new StringBuffer(" SELECT ").append(ALL_COLUMN_REDIRECT).append(" FROM ").append(TABLE)
												   .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
												   .append(PROFILE_ID).append(" = ?").toString();

	/**
	 * Exact match on the keyword as well, used by get after the keyword has gone through
	 * toUpperTrim.
	 */
	static final String SQL_SELECT_KEYWORD = new StringBuffer(" SELECT ").append(ALL_COLUMN_REDIRECT).append(" FROM ").append(TABLE)
												   .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
												   .append(PROFILE_ID).append(" = ? AND ")
												   .append(KEYWORD).append(" = ? ").toString();

	/**
	 * Exact match on the theme title, used by getTheme after toUpperTrim.
	 */
	static final String SQL_SELECT_THEME = new StringBuffer(" SELECT ").append(ALL_COLUMN_REDIRECT).append(" FROM ").append(TABLE)
												   .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
												   .append(PROFILE_ID).append(" = ? AND ")
												   .append(THEME_TITLE).append(" = ? ").toString();

	/**
	 * Base count for one pair; the expire variant of getCount appends an END_DATE condition
	 * straight after this text.
	 */
	static final String SQL_SELECT_COUNT_PROFILE = new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE)
													   .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
													   .append(PROFILE_ID).append(" = ? ").toString();

	/**
	 * LIKE rather than =, because getCountSearch wraps the term in % signs to count substring
	 * matches; its expire variant appends a date condition.
	 */
	static final String SQL_SELECT_COUNT_KEYWORD = new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE)
														   .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
														   .append(PROFILE_ID).append(" = ? AND ")
														   .append(KEYWORD).append(" LIKE ? ").toString();
															
	/**
	 * Same LIKE count as the keyword version, applied to THEME_TITLE.
	 */
	static final String SQL_SELECT_COUNT_THEME = new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE)
														   .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
														   .append(PROFILE_ID).append(" = ? AND ")
														   .append(THEME_TITLE).append(" LIKE ? ").toString();

	
	/**
	 * Rows are found by collection, profile and theme title, so the theme title is the key an
	 * update works on and cannot itself be changed here, while the keyword is among the rewritten
	 * values. Placeholders 1 to 7 are the SET values and 8 to 10 the WHERE key, which matches the
	 * indexes used in update.
	 */
	static final String SQL_UPDATE_REDIRECT = new StringBuffer(" UPDATE ").append(TABLE).append(" SET ")
													   .append(KEYWORD).append("=?, ")
													   .append(AUTHOR).append("=?, ")
													   .append(START_DATE).append("=?, ")
													   .append(END_DATE).append("=?, ")
													   .append(REDIRECT_URL).append("=?, ")
													   .append(REG_DATE).append("=?, ")
													   .append(APPLY).append("=?")
													   .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
													   .append(PROFILE_ID).append(" = ? AND ")
													   .append(THEME_TITLE).append(" = ? ").toString();

	/**
	 * Marks every row of one collection/profile pair with APPLY 1 in one statement. put and update
	 * always write 0, so a row written after the last updateApply reads 0 until this runs again.
	 */
	static final String SQL_UPDATE_APPLY = new StringBuffer("UPDATE ").append(TABLE).append(" SET ").append(APPLY)
										   .append(" = '1' ")
										   .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
										   .append(PROFILE_ID).append(" = ? ").toString();
	
	/**
	 * Only collection ID is matched, so rows of every profile in that collection are removed.
	 */
	static final String SQL_DELETE_COLLECTION = new StringBuffer(" DELETE FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ? ").toString();

	static final String SQL_DELETE_PROFILE = new StringBuffer(" DELETE FROM ").append(TABLE)
														.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
														.append(PROFILE_ID).append(" = ? ").toString();

	static final String SQL_DELETE_KEYWORD = new StringBuffer(" DELETE FROM ").append(TABLE)
														.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
														.append(PROFILE_ID).append(" = ? AND ")
														.append(KEYWORD).append(" = ? ").toString();
	
	static final String SQL_DELETE_THEME = new StringBuffer(" DELETE FROM ").append(TABLE)
														.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
														.append(PROFILE_ID).append(" = ? AND ")
														.append(THEME_TITLE).append(" = ? ").toString();
	/**
	 * No WHERE clause: rows of every collection and profile are removed, not only the "*" rows
	 * that deleteSystem targets.
	 */
	static final String SQL_DELETE_ALL = new StringBuffer(" DELETE FROM ").append(TABLE).toString();

	/**
	 * The END_DATE != 0 test keeps rows with no end time out of the delete. With now bound as
	 * 1000, end 999 is deleted, while end 1000 and end 0 stay.
	 */
	static final String SQL_DELETE_EXPIRED = new StringBuffer(" DELETE FROM ").append(TABLE)
														.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
														.append(PROFILE_ID).append(" = ? AND ")
														.append(END_DATE).append(" != 0 AND ")
														.append(END_DATE).append(" < ?").toString();

	

	// 新しくキーワードを登録する.
	public static void put(Connection conn, Redirect redirect) throws SQLException
	{
		String collectionID = redirect.getCollectionID();
		String profileID = redirect.getProfileID();
		String keywordSet = redirect.getKeyword();
		String themeTitle = redirect.getThemeTitle();
		String author = redirect.getAuthor();
		long start = redirect.getStart();
		long end = redirect.getEnd();
		String redirectURL = redirect.getRedirectURL();
		// apply is fixed at false rather than taken from redirect, so a new row is always stored
		// with APPLY 0.
		boolean apply = false;
		put(conn, collectionID, profileID, keywordSet, themeTitle, author, start, end, redirectURL, apply);
	}

	// 新しくキーワードを登録する.
	public static void put(Connection conn, String collectionID, String profileID, String keywordSet, String themeTitle, String author, long start, long end, String redirectURL) throws SQLException
	{
		// Same fixed false for apply as the Redirect overload.
		put(conn, collectionID, profileID, keywordSet, themeTitle, author, start, end, redirectURL, false);
	}

	// 新しくキーワードを登録する.
	private static void put(Connection conn, String collectionID, String profileID, String keywordSet, String themeTitle, String author, long start, long end, String redirectURL, boolean apply) throws SQLException
	{
		// Theme titleが ""または nullの場合は例外.
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		// Empty profile and keyword values become "*", so the stored key columns are never empty;
		// only the theme title has no default.
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		if (StringUtil.isEmpty(keywordSet)) keywordSet = "*";
		if (StringUtil.isEmpty(themeTitle)) throw new SQLException("Theme Title is null.");

		// The keyword and the theme title are normalized here, and get, getTheme, the searches and
		// the deletes run their arguments through the same toUpperTrim before comparing.
		keywordSet = toUpperTrim(keywordSet);
		themeTitle = toUpperTrim(themeTitle);
		// author is trimmed without a null check, so a null author raises NullPointerException
		// before any SQL runs. That is not an SQLException, so no rollback is attempted.
		author = author.trim();
		// REG_DATE takes the wall-clock time of this call and is bound as a date, while START_DATE
		// and END_DATE are stored as the raw long values given.
		Timestamp regDate = new Timestamp(System.currentTimeMillis());

		boolean success = false;
		try
		{
			// Autocommit is turned off on the caller's connection and not restored afterwards, so
			// the caller's later statements on it also need an explicit commit.
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
			{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
				new RdbmsStringColumnParameter(KEYWORD, 3, keywordSet),
				new RdbmsStringColumnParameter(THEME_TITLE, 4, themeTitle),
				new RdbmsStringColumnParameter(AUTHOR, 5, author),
                new RdbmsLongColumnParameter(START_DATE, 6, start),
                new RdbmsLongColumnParameter(END_DATE, 7, end),
                new RdbmsStringColumnParameter(REDIRECT_URL, 8, redirectURL),
				new RdbmsDateColumnParameter(REG_DATE, 9, regDate),
				new RdbmsIntColumnParameter(APPLY, 10, apply ? 1 : 0)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_REDIRECT, parameters);

			supporter.executeUpdate(conn, query);

			// success is set only after executeUpdate returns, and the finally block commits only
			// then.
			success = true;
		}
		catch(SQLException e)
		{
			// On SQLException the insert is rolled back and the same exception is rethrown. Any
			// other exception leaves the transaction neither committed nor rolled back.
			conn.rollback();
			throw e;
		}
		finally
		{
			if(success) conn.commit();
		}
	}

	// 새 키워드 Update
	public static void update(Connection conn, Redirect redirect) throws SQLException
	{
		String collectionID = redirect.getCollectionID();
		String profileID = redirect.getProfileID();
		String keyword = redirect.getKeyword();
		String themeTitle = redirect.getThemeTitle();
		String author = redirect.getAuthor();
		long start = redirect.getStart();
		long end = redirect.getEnd();
		String redirectURL = redirect.getRedirectURL();
		// As in put, apply is passed as false, so updating a row resets its APPLY to 0 until
		// updateApply runs again.
		update(conn, collectionID, profileID, keyword, themeTitle, author, start, end, redirectURL, false);
	}

	// 새 키워드 Update
	public static void update(Connection conn, String collectionID, String profileID, String keywordSet, String themeTitle, String author, long start, long end, String redirectURL) throws SQLException
	{
		update(conn, collectionID, profileID, keywordSet, themeTitle, author, start, end, redirectURL, false);
	}

	// 새 키워드 Update
	private static void update(Connection conn, String collectionID, String profileID, String keywordSet, String themeTitle, String author, long start, long end, String redirectURL, boolean apply) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		if (StringUtil.isEmpty(keywordSet)) keywordSet = "*";
		// The theme title is part of the WHERE key, so without it the update has no row to
		// address.
		if (StringUtil.isEmpty(themeTitle)) throw new SQLException("ThemeTitle is null.");

		keywordSet = toUpperTrim(keywordSet);
		themeTitle = toUpperTrim(themeTitle);
		author = author.trim();
		Timestamp regDate = new Timestamp(System.currentTimeMillis());

		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			// Indexes 1 to 7 fill the SET list and 8 to 10 the WHERE key, in the order of
			// SQL_UPDATE_REDIRECT.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
			{
				new RdbmsStringColumnParameter(KEYWORD, 1, keywordSet),
				new RdbmsStringColumnParameter(AUTHOR, 2, author),
				new RdbmsLongColumnParameter(START_DATE, 3, start),
				new RdbmsLongColumnParameter(END_DATE, 4, end),
				new RdbmsStringColumnParameter(REDIRECT_URL, 5, redirectURL),
				new RdbmsDateColumnParameter(REG_DATE, 6, regDate),
				new RdbmsIntColumnParameter(APPLY, 7, apply ? 1 : 0),
				new RdbmsStringColumnParameter(COLLECTION_ID, 8, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 9, profileID),
				new RdbmsStringColumnParameter(THEME_TITLE, 10, themeTitle)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_REDIRECT, parameters);

			// The result of executeUpdate is not checked, so a key that matches no row is not
			// reported, and the transaction still commits.
			supporter.executeUpdate(conn, query);

			success = true;
		}
		catch(SQLException e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			if(success) conn.commit();
		}
	}

	// 사전의 컬럼 APPLY를 갱신한다.
	public static void updateApply(Connection conn, String collectionID, String profileID) throws SQLException
	{
		// Empty IDs map to "*" exactly as in put, so calling this with empty IDs marks the rows
		// stored under "*".
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";

		boolean success = false;
		try
		{
			// Same manual-commit pattern as put: commit only after success, rollback and rethrow
			// on SQLException.
			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
			{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
			};
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY, parameters);

			supporter.executeUpdate(conn, query);

			success = true;
		}
		catch(SQLException e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			if(success) conn.commit();
		}
	}

	//	Keyword 얻는다.
	public static Redirect get(Connection conn, String collectionID, String profileID, String keyword) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		// An empty keyword is rejected rather than mapped to "*", even though put stores an empty
		// keyword as "*".
		if (StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
		{
			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
			new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
			new RdbmsStringColumnParameter(KEYWORD, 3, keyword)
		};
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_KEYWORD, parameters);

        // fetchItem returns the columns of one row in ALL_COLUMN_REDIRECT order, which
        // Redirect.create turns into the result.
        RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);

		return Redirect.create(native_row);
	}

	//	ThemeTitle 얻는다.
	public static Redirect getTheme(Connection conn, String collectionID, String profileID, String theme) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		// The theme must be non-empty and is normalized like the stored THEME_TITLE before the
		// exact match.
		if (StringUtil.isEmpty(theme)) throw new SQLException("Theme is null.");
		theme = toUpperTrim(theme);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
		{
			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
			new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
			new RdbmsStringColumnParameter(THEME_TITLE, 3, theme)
		};
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_THEME, parameters);

		RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);
		
		return Redirect.create(native_row);
	}
	
	// 전체 시스템의 사전 리스트를 얻는다.
	public static Redirect[] getListSystem(Connection conn, String order) throws SQLException
	{
		// Passes "*" for both IDs, which are the values put stores when both IDs are empty.
		return getList(conn, "*", "*", order);
	}

	// 컬렉션의 디폴트프로파일 리스트를 얻는다.
	public static Redirect[] getListCollection(Connection conn, String collectionID, String order) throws SQLException
	{
		// The collection is given and the profile is fixed to "*".
		return getList(conn, collectionID, "*", order);
	}
	
	// ProfileID로 Redirect 리스트를 얻는다.
	public static Redirect[] getList(Connection conn, String collectionID, String profileID, String order) throws SQLException
	{
		// getOrderby's result is concatenated into the SQL text at the query build below, not
		// bound as a parameter.
		order = getOrderby(order);
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";

		// Redirect 리스트를 얻는다.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
		{
			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
			new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
		};

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_PROFILE + order, parameters);

		// fetchItems returns every matching row as a list that Redirect.create turns into an
		// array.
		List list = supporter.fetchItems(conn, query);

		return Redirect.create(list);
	}

	// 一つのProfileIDからほかのProfileIDにコピーする.
	public static void copy(Connection conn, String fromCollectionID, String fromProfileID, String toCollectionID, String toProfileID) throws SQLException
	{
		// The source count is read once, before any row is copied, and it sets how many pages are
		// fetched.
		int count = getCount(conn, fromCollectionID, fromProfileID);

		int unit = 200;
		// Pages of 200 rows: a count of 450 gives 450/200 + 1 = 3 pages, and a count of 400 also
		// gives 3, the last starting past the final row.
		int iterNum = (count / unit) + 1;

		for (int i = 0; i < iterNum; i++)
		{
			// Page starts are 1-based, so pages begin at rows 1, 201, 401 and so on.
			int start = i * unit + 1;
			Redirect[] list = RedirectDB.getListPage(conn, fromCollectionID, fromProfileID, start, unit, null);
			
			for (int j = 0; j < list.length; j++)
			{
				// Each put commits its own row, so a failure part way through leaves the rows
				// already copied in the target. Copied rows get a fresh REG_DATE and APPLY 0, and
				// they are read and written on the same connection.
				RedirectDB.put(conn, toCollectionID, toProfileID, list[j].getKeyword(), list[j].getThemeTitle(),
													  list[j].getAuthor(), list[j].getStart(), list[j].getEnd(),
													  list[j].getRedirectURL());
			}
		}
	}

    //	전체 사전의 개수를 얻는다.
	public static int getCountSystem(Connection conn) throws SQLException
	{
		// Counts only the rows stored under "*" for both IDs, not the whole table.
		return getCount(conn, "*", "*");
	}

    //	컬렉션의 디폴트 프로파일 사전의 개수를 얻는다.
	public static int getCountDefaultProfile(Connection conn, String collectionID) throws SQLException
	{
		// Counts the rows of the given collection whose profile is "*".
		return getCount(conn, collectionID, "*");
	}

	//	ProfileID의 사전의 개수를 얻는다.
	public static int getCount(Connection conn, String collectionID, String profileID) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";

		// SQL을 실행한다.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
		{
			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
			new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_PROFILE, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		// 결과를 반환한다.
		return Integer.parseInt(value[0].toString());
	}
	
	//	Keyword를 포함하는 Redirect 개수를 얻는다.
	public static int getCountSearch(Connection conn, String collectionID, String profileID, String keyword) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		if (StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);

		// keyword를 포함하는 사전의 개수를 얻는다.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
		{
			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
			new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
			new RdbmsStringColumnParameter(KEYWORD, 3, "%" + keyword + "%")
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_KEYWORD, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}

	//	ThemeTitle를 포함하는 Redirect 개수를 얻는다.
	public static int getCountSearchTheme(Connection conn, String collectionID, String profileID, String themeTitle) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		if (StringUtil.isEmpty(themeTitle)) throw new SQLException("ThemeTitle is null.");
		themeTitle = toUpperTrim(themeTitle);

		// ThemeTitle를 포함하는 사전의 개수를 얻는다.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
		{
			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
			new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
			new RdbmsStringColumnParameter(THEME_TITLE, 3, "%" + themeTitle + "%")
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_THEME, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}
	
	//	타입별 개수를 얻는다.
	public static int getCount(Connection conn, String collectionID, String profileID, boolean expire) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// The current time in milliseconds is written into the SQL text as a number, not bound as
		// a parameter.
		String currentDate = String.valueOf(System.currentTimeMillis());

		// For a non-null END_DATE exactly one branch matches. With now 1000, end 0 and end 1000
		// count as current, end 500 as expired.
		String compare = expire ?
						" AND " + END_DATE + " != 0 AND " + END_DATE + " < " + currentDate:
						" AND (" + END_DATE + " = 0 OR " + END_DATE + " >= " + currentDate + ")";

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
		{
			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
			new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_PROFILE + compare, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}

	//	Keyword를 포함하는 Redirect 개수를 얻는다.
	public static int getCountSearch(Connection conn, String collectionID, String profileID, boolean expire, String keyword) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		if (StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String currentDate = String.valueOf(System.currentTimeMillis());

		// Same time split as the expire variant of getCount, appended after the keyword LIKE
		// condition.
		String compare = expire ?
						" AND " + END_DATE + " != 0 AND " + END_DATE + " < " + currentDate:
						" AND (" + END_DATE + " = 0 OR " + END_DATE + " >= " + currentDate + ")";

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
		{
			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
			new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
			new RdbmsStringColumnParameter(KEYWORD, 3, "%" + keyword + "%")
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_KEYWORD + compare, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}

	//	ThemeTitle를 포함하는 Redirect 개수를 얻는다.
	public static int getCountSearchTheme(Connection conn, String collectionID, String profileID, boolean expire, String theme) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		if (StringUtil.isEmpty(theme)) throw new SQLException("Theme title is null.");
		theme = toUpperTrim(theme);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String currentDate = String.valueOf(System.currentTimeMillis());

		// Same time split, appended after the theme LIKE condition.
		String compare = expire ?
						" AND " + END_DATE + " != 0 AND " + END_DATE + " < " + currentDate:
						" AND (" + END_DATE + " = 0 OR " + END_DATE + " >= " + currentDate + ")";

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
		{
			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
			new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
			new RdbmsStringColumnParameter(THEME_TITLE, 3, "%" + theme + "%")
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_THEME + compare, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * ProfileID의 사전 리스트를 얻는다.
	 * 특정 페이지의 사전 리스트를 얻는다. 
	 * @return Redirect 객체 배열
	 */
	public static Redirect[] getListPage(Connection conn, String collectionID, String profileID, int start, int scale, String order) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// Splitting on ", " gives back the ten column names in ALL_COLUMN_REDIRECT order.
		String[] columns = ALL_COLUMN_REDIRECT.split(", ");
		String[] froms = {TABLE };
		String[] orders;
		// A null order is passed to the paging query as a null orders array, not as an empty one.
		if(order!=null) 
			orders = new String[] {order};
		else 
			orders = null;
		
		// The conditions are passed to the paging query as parameter objects carrying column
		// names, not as a fixed WHERE string.
		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
		};

		// Every paged listing here passes THEME_TITLE as the first argument. start and scale pass
		// through unchanged, and copy uses them as 1, 201, ... with scale 200.
		RdbmsPagingQuery query = new RdbmsPagingQuery(THEME_TITLE, start, scale, columns, froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);

		return Redirect.create(list);
	}

	// Keyword를 포함하는 사전 리스트(페이지 단위)를 얻는다.
	public static Redirect[] getListSearchPage(Connection conn, String collectionID, String profileID, String keyword, int start, int scale, String order) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		if (StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = ALL_COLUMN_REDIRECT.split(", ");
		String[] froms = { TABLE };
		String[] orders;
		if(order!=null) 
			orders = new String[] {order};
		else 
			orders = null;

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
				new RdbmsStringColumnParameter(KEYWORD + " LIKE", 3, "%" + keyword + "%")
		};

		RdbmsPagingQuery query = new RdbmsPagingQuery(THEME_TITLE, start, scale, columns, froms, orders, null, parameter);
		
		List list = supporter.fetchCriteria(conn, query);

		return Redirect.create(list);
	}

	
	// ThemeTitle를 포함하는 사전 리스트(페이지 단위)를 얻는다.
	public static Redirect[] getListSearchPageTheme(Connection conn, String collectionID, String profileID, String themeTitle, int start, int scale, String order) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		if (StringUtil.isEmpty(themeTitle)) throw new SQLException("Theme title is null.");
		themeTitle = toUpperTrim(themeTitle);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = ALL_COLUMN_REDIRECT.split(", ");
		String[] froms = { TABLE } ;
		String[] orders;
		if(order!=null) 
			orders = new String[] {order};
		else 
			orders = null;

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
				new RdbmsStringColumnParameter(THEME_TITLE + " LIKE", 3, "%" + themeTitle +  "%")
		};

		RdbmsPagingQuery query = new RdbmsPagingQuery(THEME_TITLE, start, scale, columns, froms, orders, null, parameter);
		
		List list = supporter.fetchCriteria(conn, query);

		return Redirect.create(list);
	}
	
	public static Redirect[] getListPage(Connection conn, String collectionID, String profileID, boolean expire, int start, int scale, String order) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = ALL_COLUMN_REDIRECT.split(", ");
		String[] froms = { TABLE };
		String[] orders;
		if(order!=null) 
			orders = new String[] {order};
		else 
			orders = null;

		// With expire true this selects non-zero end dates before now; otherwise it selects 0 or
		// end dates not before now, written as one comparison so that it stays inside the AND of
		// the collection and profile conditions. The current time is bound as parameter 3.
		String compare = expire ?
						END_DATE + "!= 0 AND " + END_DATE + " < " :
						"CASE WHEN " + END_DATE + " = 0 THEN " + Long.MAX_VALUE + " ELSE " + END_DATE + " END >= " ;

		// With now 1000 and expire false, end 0 becomes Long.MAX_VALUE, 9223372036854775807, which
		// is >= 1000 and kept; end 999 is dropped. With expire true, end 999 is kept and end 0 is
		// excluded.
		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
				new RdbmsRawParameter(compare, 3, String.valueOf(System.currentTimeMillis()))
		};

		RdbmsPagingQuery query = new RdbmsPagingQuery(THEME_TITLE, start, scale, columns, froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);

		return Redirect.create(list);
	}

	// Keyword를 포함하는 사전 리스트(페이지 단위)를 얻는다.
	public static Redirect[] getListSearchPage(Connection conn, String collectionID, String profileID, String keyword, boolean expire, int start, int scale, String order) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		if (StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = ALL_COLUMN_REDIRECT.split(", ");
		String[] froms = { TABLE };
		String[] orders;
		if(order!=null) 
			orders = new String[] {order};
		else 
			orders = null;

		// Same split as the expire version of getListPage, but here the time is bound as parameter
		// 4, after the keyword LIKE.
		String compare = expire ?
						END_DATE + "!= 0 AND " + END_DATE + "< " :
						"CASE WHEN " + END_DATE + " = 0 THEN " + Long.MAX_VALUE + " ELSE " + END_DATE + " END >= " ;

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
				new RdbmsStringColumnParameter(KEYWORD + " LIKE", 3, "%" + keyword + "%"),
				new RdbmsRawParameter(compare, 4, String.valueOf(System.currentTimeMillis()))
		};

		RdbmsPagingQuery query = new RdbmsPagingQuery(THEME_TITLE, start, scale, columns, froms, orders, null, parameter);
		
		List list = supporter.fetchCriteria(conn, query);

		return Redirect.create(list);
	}
	
	/**
	 * The Order wrappers only fix the order argument to ORDER_KEYWORD, ORDER_REG_DATE or
	 * ORDER_APPLY; filtering and paging are those of the expire version of getListPage.
	 */
	public static Redirect[] getListPageOrderKeyword(Connection conn, String collectionID, String profileID, boolean expire, int start, int scale) throws SQLException
	{
		return getListPage(conn, collectionID, profileID, expire, start, scale, ORDER_KEYWORD);
	}
	
	public static Redirect[] getListPageOrderDate(Connection conn, String collectionID, String profileID, boolean expire, int start, int scale) throws SQLException
	{
		return getListPage(conn, collectionID, profileID, expire, start, scale, ORDER_REG_DATE);
	}
	
	public static Redirect[] getListPageOrderApply(Connection conn, String collectionID, String profileID, boolean expire, int start, int scale) throws SQLException
	{
		return getListPage(conn, collectionID, profileID, expire, start, scale, ORDER_APPLY);
	}
	
	/**
	 * These three wrappers call getListPage without an expire filter, so current and expired rows
	 * are mixed.
	 */
	public static Redirect[] getListPageOrderKeyword(Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException
	{
		return getListPage(conn, collectionID, profileID, start, scale, ORDER_KEYWORD);
	}
	
	public static Redirect[] getListPageOrderDate(Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException
	{
		return getListPage(conn, collectionID, profileID, start, scale, ORDER_REG_DATE);
	}
	
	public static Redirect[] getListPageOrderApply(Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException
	{
		return getListPage(conn, collectionID, profileID, start, scale, ORDER_APPLY);
	}

	//	전체 시스템의 사전 리스트를 얻는다.
	public static Redirect[] getListPageSystem(Connection conn, int start, int scale, String order) throws SQLException
	{
		// The system listings page through the rows stored under "*" for both IDs.
		return getListPage(conn, "*", "*", start, scale, order);
	}

	//	전체 시스템의 사전 리스트(페이지 단위)를 얻는다.
	public static Redirect[] getListPageSystemOrderKeyword(Connection conn, int start, int scale) throws SQLException
	{
		return getListPage(conn, "*", "*", start, scale, ORDER_KEYWORD);
	}

	//	전체 시스템의 사전 리스트(페이지 단위)를 얻는다.
	public static Redirect[] getListPageSystemOrderDate(Connection conn, int start, int scale) throws SQLException
	{
		return getListPage(conn, "*", "*", start, scale, ORDER_REG_DATE);
	}

	//	전체 시스템의 사전 리스트(페이지 단위)를 얻는다.
	public static Redirect[] getListPageSystemOrderApply(Connection conn, int start, int scale) throws SQLException
	{
		return getListPage(conn, "*", "*", start, scale, ORDER_APPLY);
	}

	//	컬렉션의 디폴트 프로파일 사전 리스트를 얻는다.
	public static Redirect[] getListPageDefaultProfile(Connection conn, String collectionID, int start, int scale, String order) throws SQLException
	{
		// The default-profile listings take the given collection with profile "*".
		return getListPage(conn, collectionID, "*", start, scale, order);
	}

	//	컬렉션의 디폴트 프로파일 사전 리스트(페이지 단위)를 얻는다.
	public static Redirect[] getListPageDefaultProfileOrderKeyword(Connection conn, String collectionID, int start, int scale) throws SQLException
	{
		return getListPage(conn, collectionID, "*", start, scale, ORDER_KEYWORD);
	}

	//	컬렉션의 디폴트 프로파일 사전 리스트(페이지 단위)를 얻는다.
	public static Redirect[] getListPageDefaultProfileOrderDate(Connection conn, String collectionID, int start, int scale) throws SQLException
	{
		return getListPage(conn, collectionID, "*", start, scale, ORDER_REG_DATE);
	}

	//	컬렉션의 디폴트 프로파일 사전 리스트(페이지 단위)를 얻는다.
	public static Redirect[] getListPageDefaultProfileOrderApply(Connection conn, String collectionID, int start, int scale) throws SQLException
	{
		return getListPage(conn, collectionID, "*", start, scale, ORDER_APPLY);
	}


	/**
	 *	모든 사전 데이터를 삭제한다.
	 */
	public static void deleteAll(Connection conn) throws SQLException
	{
		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			// The query has no parameters, so one call removes every row in the table.
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL);
			supporter.executeUpdate(conn, query);
			success = true;
		}
		catch(SQLException e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			if (success) conn.commit();
		}
	}

	//	collectionID에 해당하는 모든 사전을 삭제한다.
	public static void deleteCollection(Connection conn, String collectionID) throws SQLException
	{
		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			// Unlike the other writes, collectionID is bound as given, with no "*" substitution.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
			{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}
		catch(SQLException e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			if(success) conn.commit();
		}
	}

	//	모든 사전의 키워드를 삭제한다.
	public static void deleteSystem(Connection conn) throws SQLException
	{
		// Removes only the "*"/"*" rows, which differs from deleteAll.
		deleteProfile(conn, "*", "*");
	}

	// Default Profile 사전 Keyword를 삭제한다.
	public static void deleteDefaultProfile(Connection conn, String collectionID) throws SQLException
	{
		// Removes the given collection's rows whose profile is "*".
		deleteProfile(conn, collectionID, "*");
	}

	//	ProfileID에 해당하는 모든 사전 키워드를 삭제한다.
	public static void deleteProfile(Connection conn, String collectionID, String profileID) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";

		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
			{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_PROFILE, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}
		catch(SQLException e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			if(success) conn.commit();
		}
	}

	// Profile ID에 해당하는 Keyword를 삭제한다.
	public static void delete(Connection conn, String collectionID, String profileID, String keyword) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		if (StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		// The keyword goes through toUpperTrim like put's, and every row of the pair with that
		// exact keyword is deleted.
		keyword = toUpperTrim(keyword);

		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
			{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
				new RdbmsStringColumnParameter(KEYWORD, 3, keyword)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_KEYWORD, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}
		catch(SQLException e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			if(success) conn.commit();
		}
	}
	
	// Profile ID에 해당하는 Theme Title을 삭제한다.
	public static void deleteTheme(Connection conn, String collectionID, String profileID, String themeTitle) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		if (StringUtil.isEmpty(themeTitle)) throw new SQLException("Theme Title is null.");
		// The theme title is normalized the same way, and every row of the pair with that exact
		// title is removed.
		themeTitle = toUpperTrim(themeTitle);

		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
			{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
				new RdbmsStringColumnParameter(THEME_TITLE, 3, themeTitle)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_THEME, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}
		catch(SQLException e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			if(success) conn.commit();
		}
	}

	//	만료기간이 지난 사전 Keyword를 삭제한다.
	public static void deleteExpired(Connection conn, String collectionID, String profileID) throws SQLException
	{
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";

		// The time is read once before the transaction and bound as a long, so it is compared in
		// the same millisecond units that START_DATE and END_DATE hold.
		long currentTime = System.currentTimeMillis();

		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
			{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
				new RdbmsLongColumnParameter(END_DATE, 3, currentTime)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_EXPIRED, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}
		catch(SQLException e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			if(success) conn.commit();
		}
	}
	
	/**
	 * Adding or modifying a collection and the before-removal hook do not touch redirect rows.
	 */
	@Override
	public void onAdd(String collection) throws IRException, InterruptedException {}
	@Override
	public void onAddBefore(String collection) {}
	@Override
	public void onModify(String collection) throws IRException, InterruptedException {}
	@Override
	public void onModifyBefore(String collection) throws IRException, InterruptedException {}
	@Override
    public void onRemove(String collection) throws IRException
	{
		Connection conn = null;
		try
		{
			// A connection is taken from ConnectionFactory rather than from a caller, because the
			// callback receives only the collection ID.
			conn = ConnectionFactory.getConnection();
			RedirectDB.deleteCollection(conn, collection);
		}
		catch (SQLException e)
		{
			// An SQLException is printed and not rethrown, so a failed purge does not reach the
			// caller as an IRException.
			e.printStackTrace();
		}
		finally
		{
			// release runs on every path; conn may still be null here if getConnection failed.
			ConnectionFactory.release(conn);
		}
	}
	@Override
    public void onRemoveBefore(String collection) throws IRException {}
}
