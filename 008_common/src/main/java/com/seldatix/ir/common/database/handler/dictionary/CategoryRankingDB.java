/*
 * Keeps category-ranking data in two database tables through static helpers that each take the
 * caller's Connection. The keyword table has one row per collection, profile and keyword, with a
 * CATEGORIES count and an APPLY flag. The category table has per-keyword rows with field,
 * category, type, rank, a start/end window, a use flag and a creator. Most methods first turn an
 * empty collection, profile or keyword into "*" and pass the keyword through toUpperTrim. Each
 * write runs in manual-commit mode, commits its one statement, and on SQLException rolls back and
 * rethrows, so multi-step operations such as deleteKeyword, copy and deleteExpired are chains of
 * separately committed steps. The keyword row's count is kept in step with its category rows only
 * where deleteKeyword and deleteExpired rewrite it.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRanking;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRankingKeyword;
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
 * Has no instance fields. The static methods use the Connection they are given and never close it.
 * An instance exists only to receive the collection-change callbacks at the end of the class, and
 * only removal does any work.
 */
public class CategoryRankingDB extends DBHandler implements CollectionObservable
{
	/**
	 * Each column name is the inherited COLUMN_PREFIX followed by the logical name. Every SQL
	 * string, paging column list and order check below uses these constants, so a renamed column
	 * needs only its constant changed.
	 */
	static final String COLLECTION_ID = new StringBuffer(String.valueOf(COLUMN_PREFIX)).append("COLLECTION_ID").toString();
	static final String PROFILE_ID    = new StringBuffer(String.valueOf(COLUMN_PREFIX)).append("PROFILE_ID").toString();
	static final String KEYWORD       = new StringBuffer(String.valueOf(COLUMN_PREFIX)).append("KEYWORD").toString();

	/**
	 * FIELD through END_DATE exist only in the category table. COLLECTION_ID, PROFILE_ID and
	 * KEYWORD appear in both tables, and together they identify a keyword row.
	 */
	static final String FIELD         = new StringBuffer(String.valueOf(COLUMN_PREFIX)).append("FIELD").toString();
	static final String CATEGORY      = new StringBuffer(String.valueOf(COLUMN_PREFIX)).append("CATEGORY").toString();
	static final String TYPE          = new StringBuffer(String.valueOf(COLUMN_PREFIX)).append("TYPE").toString();
	static final String RANK          = new StringBuffer(String.valueOf(COLUMN_PREFIX)).append("RANK").toString();
	static final String START_DATE    = new StringBuffer(String.valueOf(COLUMN_PREFIX)).append("START_DATE").toString();
	static final String END_DATE      = new StringBuffer(String.valueOf(COLUMN_PREFIX)).append("END_DATE").toString();

	/**
	 * Every insert and update here sets REG_DATE to the current time and writes APPLY as 0. Only
	 * the two updateApply statements raise APPLY to '1'.
	 */
	static final String REG_DATE      = new StringBuffer(String.valueOf(COLUMN_PREFIX)).append("REG_DATE").toString();
	static final String APPLY         = new StringBuffer(String.valueOf(COLUMN_PREFIX)).append("APPLY").toString();

	/**
	 * USE_YN is written as the character '1' or '0' and CREATOR as a one-character string.
	 * CATEGORIES lives in the keyword table and holds the number the caller gives it, or the
	 * recount that deleteKeyword and deleteExpired write.
	 */
	static final String USE_YN        = new StringBuffer(String.valueOf(COLUMN_PREFIX)).append("USE_YN").toString();
	static final String CREATOR       = new StringBuffer(String.valueOf(COLUMN_PREFIX)).append("CREATOR").toString();
	static final String CATEGORIES    = new StringBuffer(String.valueOf(COLUMN_PREFIX)).append("CATEGORIES").toString();

	/**
	 * Both table names are built from the inherited PREFIX, so every statement follows that
	 * prefix.
	 */
	static final String CATEGORY_KEYWORD_TABLE = new StringBuffer(String.valueOf(PREFIX)).append("_CATEGORY_RANKING_KEYWORD").toString();
	static final String CATEGORY_TABLE         = new StringBuffer(String.valueOf(PREFIX)).append("_CATEGORY_RANKING").toString();
	/**
	 * The six placeholders are bound by putKeyword in this same column order, positions 1 to 6.
	 */
	static final String SQL_INSERT_CATEGORY_KEYWORD =
		new StringBuffer(" INSERT INTO ").append(CATEGORY_KEYWORD_TABLE)
		.append(" (").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ").append(KEYWORD)
		.append(", ").append(CATEGORIES).append(", ").append(REG_DATE).append(", ").append(APPLY)
		.append(") VALUES ")
		.append(" (?, ?, ?, ?, ?, ? )").toString();

	/**
	 * SET takes positions 1 to 3 and WHERE takes positions 4 to 6. updateKeyword numbers its
	 * parameters to match, so reordering either clause means renumbering those bindings.
	 */
	static final String SQL_UPDATE_CATEGORY_KEYWORD =
		new StringBuffer(" UPDATE ").append(CATEGORY_KEYWORD_TABLE)
		.append(" SET ").append(CATEGORIES).append("=?, ").append(REG_DATE).append("=?, ").append(APPLY).append("=? ")
		.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ").append(KEYWORD).append(" = ? ").toString();

	/**
	 * Flags every category row of one collection and profile as applied, whatever its keyword,
	 * creator or use flag.
	 */
	static final String SQL_UPDATE_APPLY_CATEGORY =
		new StringBuffer("UPDATE ").append(CATEGORY_TABLE).append(" SET ")
		.append(APPLY).append(" = '1' ").append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? ").toString();

	/**
	 * Does the same as the category form for the keyword table, covering all keywords of the
	 * collection and profile.
	 */
	static final String SQL_UPDATE_APPLY_KEYWORD =
		new StringBuffer("UPDATE ").append(CATEGORY_KEYWORD_TABLE).append(" SET ")
		.append(APPLY).append(" = '1' ").append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? ").toString();

	/**
	 * Exact three-part match that returns at most the one keyword row for that key. It uses the
	 * same six columns that the paging queries request from this table.
	 */
	static final String SQL_SELECT_KEYWORD =
		new StringBuffer("SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ").append(KEYWORD)
		.append(", ").append(CATEGORIES).append(", ").append(REG_DATE).append(", ").append(APPLY).append(" FROM ").append(CATEGORY_KEYWORD_TABLE)
		.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? AND ")
		.append(KEYWORD).append(" = ? ").toString();
	
	/**
	 * Ends without a trailing space or ORDER BY. getListKeyword appends the text returned by
	 * getOrderby directly after the last placeholder.
	 */
	static final String SQL_SELECT_KEYWORDS =
		new StringBuffer("SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ").append(KEYWORD)
		.append(", ").append(CATEGORIES).append(", ").append(REG_DATE).append(", ").append(APPLY).append(" FROM ").append(CATEGORY_KEYWORD_TABLE)
		.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ?").toString();
	
	/**
	 * Counts keyword rows, not category rows. copy uses it to size its paging loop.
	 */
	static final String SQL_SELECT_COUNT_KEYWORDS =
		new StringBuffer("SELECT COUNT(*) FROM ").append(CATEGORY_KEYWORD_TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ?").toString();
	
	/**
	 * The third placeholder takes a pattern that the caller has already wrapped in percent signs,
	 * so it counts keywords containing the text.
	 */
	static final String SQL_SELECT_COUNT_SEARCH_KEYWORDS =
		new StringBuffer("SELECT COUNT(*) FROM ").append(CATEGORY_KEYWORD_TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? AND ")
		.append(KEYWORD).append(" LIKE ? ").toString();
	
	/**
	 * Returns the same columns as SQL_SELECT_KEYWORDS but with a LIKE on the keyword.
	 * searchProfileKeyword appends its order clause after it.
	 */
	static final String SQL_SEARCH_KEYWORDS =
		new StringBuffer("SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ").append(KEYWORD)
		.append(", ").append(CATEGORIES).append(", ").append(REG_DATE).append(", ").append(APPLY).append(" FROM ").append(CATEGORY_KEYWORD_TABLE)
		.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? AND ")
		.append(KEYWORD).append(" LIKE ? ").toString();

	/**
	 * Removes exactly one keyword row. deleteKeyword and deleteCategoryKeywordByKeyword both run
	 * it, and neither statement touches the category table.
	 */
	static final String SQL_DELETE_CATEGORY_KEYWORD =
		new StringBuffer(" DELETE FROM ").append(CATEGORY_KEYWORD_TABLE)
		.append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? AND ")
		.append(KEYWORD).append(" = ? ").toString();	
	
	/**
	 * Has no WHERE clause, so it empties the keyword table for every collection and profile.
	 */
	static final String SQL_DELETE_ALL_CATEGORY_KEYWORD =
		new StringBuffer(" DELETE FROM ").append(CATEGORY_KEYWORD_TABLE).toString();
	
	/**
	 * Deletes keyword rows of every profile in the collection, including the "*" profile.
	 */
	static final String SQL_DELETE_CATEGORY_KEYWORD_COLLECTION =
		new StringBuffer(" DELETE FROM ").append(CATEGORY_KEYWORD_TABLE)
		.append(" WHERE ").append(COLLECTION_ID).append(" = ?").toString();
	
	/**
	 * Limits the keyword-table delete to one collection and profile pair.
	 */
	static final String SQL_DELETE_CATEGORY_KEYWORD_PROFILE =
		new StringBuffer(" DELETE FROM ").append(CATEGORY_KEYWORD_TABLE)
		.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ?").toString();
	
    /**
     * Takes thirteen placeholders in this column order. The private putCategory binds positions 1
     * to 13 to match.
     */
    static final String SQL_INSERT_CATEGORY =
		new StringBuffer(" INSERT INTO ").append(CATEGORY_TABLE).append(" (")
		.append(COLLECTION_ID).append(", ")
		.append(PROFILE_ID).append(", ")
		.append(KEYWORD).append(", ")
		.append(FIELD).append(", ")
		.append(CATEGORY).append(", ")
		.append(TYPE).append(", ").append(RANK).append(", ")
		.append(START_DATE).append(", ").append(END_DATE).append(", ")
		.append(REG_DATE).append(", ").append(APPLY).append(", ")
		.append(USE_YN).append(", ").append(CREATOR).append(") ")
		.append("VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ").toString();

	/**
	 * SET takes positions 1 to 7 and WHERE takes 8 to 13. Keyword, field, category and creator
	 * appear only in WHERE, so they cannot be changed by an update, and only the row stored with
	 * the given creator is touched.
	 */
	static final String SQL_UPDATE_CATEGORY =
		new StringBuffer(" UPDATE ").append(CATEGORY_TABLE)
		.append(" SET ").append(TYPE).append("=?, ").append(RANK).append("=?, ")
		.append(START_DATE).append("=?, ").append(END_DATE).append("=?, ")
		.append(REG_DATE).append("=?, ").append(APPLY).append("=?, ")
		.append(USE_YN).append("=? ")
		.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? AND ")
		.append(KEYWORD).append(" = ? AND ").append(FIELD).append(" = ? AND ")
		.append(CATEGORY).append(" = ? AND ").append(CREATOR).append(" = ?").toString();
	
	/**
	 * Matches on five columns without CREATOR. Rows that differ only in creator all satisfy it,
	 * while getCategory fetches a single item.
	 */
	static final String SQL_SELECT_CATEGORY =
		new StringBuffer(" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ").append(KEYWORD).append(", ")
		.append(FIELD).append(", ").append(CATEGORY).append(", ").append(TYPE).append(", ").append(RANK).append(", ")
		.append(START_DATE).append(", ").append(END_DATE).append(", ")
		.append(REG_DATE).append(", ").append(APPLY).append(", ")
		.append(USE_YN).append(", ").append(CREATOR)
		.append(" FROM ").append(CATEGORY_TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ")
		.append(KEYWORD).append(" = ? AND ").append(FIELD).append(" = ? AND ")
		.append(CATEGORY).append(" = ? ").toString();

	/**
	 * Returns every category row of one keyword, from any creator and with either use flag.
	 * getListCategory appends its order text after the last placeholder.
	 */
	static final String SQL_SELECT_CATEGORY_KEYWORD =
		new StringBuffer(" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ").append(KEYWORD).append(", ")
		.append(FIELD).append(", ").append(CATEGORY).append(", ").append(TYPE).append(", ").append(RANK).append(", ")
		.append(START_DATE).append(", ").append(END_DATE).append(", ")
		.append(REG_DATE).append(", ").append(APPLY).append(", ")
		.append(USE_YN).append(", ").append(CREATOR)
		.append(" FROM ").append(CATEGORY_TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ")
		.append(KEYWORD).append(" = ? ").toString();
	
	/**
	 * Adds a USE_YN filter to the per-keyword select. The caller binds '1' or '0' at position 4.
	 */
	static final String SQL_SELECT_CATEGORY_USABLE_KEYWORD =
		new StringBuffer(" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ").append(KEYWORD).append(", ")
		.append(FIELD).append(", ").append(CATEGORY).append(", ").append(TYPE).append(", ").append(RANK).append(", ")
		.append(START_DATE).append(", ").append(END_DATE).append(", ")
		.append(REG_DATE).append(", ").append(APPLY).append(", ")
		.append(USE_YN).append(", ").append(CREATOR)
		.append(" FROM ").append(CATEGORY_TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ")
		.append(KEYWORD).append(" = ? AND ").append(USE_YN).append(" = ?").toString();
	
	/**
	 * Applies the USE_YN filter across all keywords of a collection and profile, with the flag at
	 * position 3.
	 */
	static final String SQL_SELECT_CATEGORY_USABLE_ALL_KEYWORD =
		new StringBuffer(" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ").append(KEYWORD).append(", ")
		.append(FIELD).append(", ").append(CATEGORY).append(", ").append(TYPE).append(", ").append(RANK).append(", ")
		.append(START_DATE).append(", ").append(END_DATE).append(", ")
		.append(REG_DATE).append(", ").append(APPLY).append(", ")
		.append(USE_YN).append(", ").append(CREATOR)
		.append(" FROM ").append(CATEGORY_TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ")
		.append(USE_YN).append(" = ?").toString();

	/**
	 * Counts category rows of one keyword across all creators. deleteKeyword uses this count to
	 * decide whether the keyword row stays.
	 */
	static final String SQL_SELECT_CATEGORY_KEYWORD_COUNT =
		new StringBuffer(" SELECT COUNT(*) FROM ")
		.append(CATEGORY_TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ")
		.append(KEYWORD).append(" = ?").toString();

	/**
	 * Returns every category row of a collection and profile. getListCategoryProfile uses it, and
	 * getListCategoryCollection reuses it with the profile fixed to "*".
	 */
	static final String SQL_SELECT_CATEGORY_PROFILE =
		new StringBuffer(" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ").append(KEYWORD)
		.append(", ").append(FIELD).append(", ").append(CATEGORY).append(", ").append(TYPE).append(", ").append(RANK).append(", ")
		.append(START_DATE).append(", ").append(END_DATE).append(", ")
		.append(REG_DATE).append(", ").append(APPLY).append(", ")
		.append(USE_YN).append(", ").append(CREATOR)
		.append(" FROM ").append(CATEGORY_TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ?").toString();

    /**
     * The category-table count for a collection and profile. It sizes copy's second loop and, with
     * "*", gives getListCategoryCollectionCount.
     */
    static final String SQL_SELECT_CATEGORY_PROFILE_COUNT =
		new StringBuffer(" SELECT COUNT(*) FROM ")
		.append(CATEGORY_TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? ").toString();

	/**
	 * Full six-column key including CREATOR, so a delete removes only the row stored with that
	 * creator.
	 */
	static final String SQL_DELETE_CATEGORY =
		new StringBuffer(" DELETE FROM ").append(CATEGORY_TABLE)
		.append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? AND ")
		.append(KEYWORD).append(" = ? AND ").append(FIELD).append(" = ? AND ").append(CATEGORY).append(" = ? AND ")
		.append(CREATOR).append(" = ?").toString();

	/**
	 * Has no WHERE clause and clears the category table for all collections.
	 */
	static final String SQL_DELETE_ALL_CATEGORY =
		new StringBuffer("DELETE FROM ").append(CATEGORY_TABLE).toString();
	
	/**
	 * Deletes category rows of every profile in one collection.
	 */
	static final String SQL_DELETE_CATEGORY_COLLECTION =
		new StringBuffer("DELETE FROM ").append(CATEGORY_TABLE)
		.append(" WHERE ").append(COLLECTION_ID).append(" = ?").toString();
	
	/**
	 * Deletes category rows of one collection and profile, from every creator.
	 */
	static final String SQL_DELETE_CATEGORY_PROFILE =
		new StringBuffer("DELETE FROM ").append(CATEGORY_TABLE)
		.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? ").toString();
	
	/**
	 * Like the profile delete, but it keeps rows whose creator differs from the bound one.
	 */
	static final String SQL_DELETE_CATEGORY_PROFILE_CREATOR =
		new StringBuffer("DELETE FROM ").append(CATEGORY_TABLE)
		.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? AND ").append(CREATOR).append(" = ?").toString();

	/**
	 * Removes one keyword's category rows for a single creator. deleteCategoryKeyword always binds
	 * 'U' at position 4.
	 */
	static final String SQL_DELETE_CATEGORIES_KEYWORD =
		new StringBuffer("DELETE FROM ").append(CATEGORY_TABLE)
		.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? AND ")
		.append(KEYWORD).append(" = ? AND ").append(CREATOR).append(" = ?").toString();

	/**
	 * A LIKE count over the category table. It counts matching category rows, so a keyword with
	 * three categories adds three.
	 */
	static final String SQL_SELECT_COUNT_SEARCH_CATEGORY_KEYWORDS =
		new StringBuffer("SELECT COUNT(*) FROM ").append(CATEGORY_TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? AND ").append(KEYWORD).append(" LIKE ? ").toString();

	/**
	 * Selects all columns with no explicit list. getListCategoryFromKeyword may extend it with an
	 * IN clause on the keyword.
	 */
	static final String SQL_SELECT_CATEGORY_FROM_KEYWORDS =
		new StringBuffer("SELECT * FROM ").append(CATEGORY_TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ?").toString();


	/**
	 * Inserts a new keyword row with the given count, APPLY 0 and the current time. It does not
	 * look for an existing row; updateKeyword is the path that changes one.
	 */
	public static void putKeyword(Connection conn, String collectionID, String profileID, String keyword, int categories) throws SQLException
	{
		// An empty collection or profile becomes "*", the same value that deleteDefaultProfile and
		// the collection-level methods pass explicitly, so an unset profile and the default
		// profile share one key.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			// Every method that stores or matches a keyword by equality sends it through
			// toUpperTrim first, so stored keys and lookup keys are normalized the same way.
			keyword = toUpperTrim(keyword);
		}

		boolean success = false;

		try
		{
			// Auto-commit is switched off here and never switched back, so the connection stays in
			// manual-commit mode after the method returns.
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			Timestamp updated = new Timestamp(System.currentTimeMillis());

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter(COLLECTION_ID,   1, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID,      2, profileID),
					new RdbmsStringColumnParameter(KEYWORD,         3, keyword),
					new RdbmsIntColumnParameter(CATEGORIES,         4, categories),
					new RdbmsDateColumnParameter(REG_DATE,          5, updated),
					new RdbmsIntColumnParameter(APPLY,              6, 0),
				};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_CATEGORY_KEYWORD, parameters);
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
			// Commit runs only when the flag was set. An SQLException rolls back and is rethrown,
			// while any other exception leaves the method with neither commit nor rollback.
			if(success) conn.commit();
		}
	}

	/**
	 * The category table is marked first, then the keyword table, and each commits on its own. If
	 * the keyword step fails, the category rows stay marked.
	 */
	public static void updateApply(Connection conn, String collectionID, String profileID) throws SQLException
	{
		updateApplyCategory(conn, collectionID, profileID);
		updateApplyKeyword(conn, collectionID, profileID);
	}


	/**
	 * Marks all category rows of the collection and profile. It is reached only through
	 * updateApply.
	 */
	private static void updateApplyCategory(Connection conn, String collectionID, String profileID) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		boolean success = false;

		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter(COLLECTION_ID,   1, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID,      2, profileID)
				};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY_CATEGORY, parameters);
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
	 * Marks all keyword rows of the collection and profile. updateApply calls it after the
	 * category update has committed.
	 */
	private static void updateApplyKeyword(Connection conn, String collectionID, String profileID) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		boolean success = false;

		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter(COLLECTION_ID,   1, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID,      2, profileID)
				};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY_KEYWORD, parameters);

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
	 * Overwrites the stored CATEGORIES value, resets APPLY to 0 and stamps REG_DATE. The
	 * affected-row result is not checked, so a missing keyword row creates nothing.
	 */
	public static void updateKeyword(Connection conn, String collectionID, String profileID, String keyword, int categories) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			keyword = toUpperTrim(keyword);
		}

		boolean success = false;

		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			Timestamp updated = new Timestamp(System.currentTimeMillis());

			// Positions 1 to 3 fill SET and positions 4 to 6 fill the WHERE key, matching
			// SQL_UPDATE_CATEGORY_KEYWORD.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
					new RdbmsIntColumnParameter(CATEGORIES,        1, categories),
					new RdbmsDateColumnParameter(REG_DATE,         2, updated),
					new RdbmsIntColumnParameter(APPLY,             3, 0),
					new RdbmsStringColumnParameter(COLLECTION_ID,  4, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID,     5, profileID),
					new RdbmsStringColumnParameter(KEYWORD,        6, keyword),
				};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_CATEGORY_KEYWORD, parameters);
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
	 * Builds the key the same way the writers do, fetches one row through fetchItem, and hands it
	 * to CategoryRankingKeyword.create.
	 */
	public static CategoryRankingKeyword getKeyword(Connection conn, String collectionID,
													 String profileID, String keyword) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			keyword = toUpperTrim(keyword);
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
															new RdbmsStringColumnParameter(COLLECTION_ID,   1, collectionID),
															new RdbmsStringColumnParameter(PROFILE_ID,      2, profileID),
															new RdbmsStringColumnParameter(KEYWORD,         3, keyword),
														};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_KEYWORD, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return CategoryRankingKeyword.create(value);
	}

	/**
	 * Deletes the keyword's 'U' category rows, then recounts the rows that are left for that
	 * keyword. For example, with three category rows of which two were stored as 'U', the count is
	 * 1 and the keyword row is rewritten with CATEGORIES 1. If all three were 'U', the count is 0
	 * and the keyword row is deleted.
	 */
	public static void deleteKeyword(Connection conn, String collectionID, String profileID, String keyword) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			keyword = toUpperTrim(keyword);
		}

		boolean success = false;

		try
		{
			// deleteCategoryKeyword, getCountCategory's connection and updateKeyword all work on
			// this same connection, and each writer commits itself. The category delete is
			// therefore already committed before the count runs, and the outer commit covers only
			// the final keyword delete.
			conn.setAutoCommit(false);
			deleteCategoryKeyword(conn, collectionID, profileID, keyword);
			// The count matches this keyword exactly, so category rows of other keywords are not
			// counted.
			int numRemainCategories = getCountCategory(conn, collectionID, profileID, keyword);
			// The remaining count becomes the new CATEGORIES value, so the stored figure reflects
			// rows from every creator, not only 'U'.
			if(numRemainCategories > 0)
			{
				updateKeyword(conn, collectionID, profileID, keyword, numRemainCategories);
			}
			else
			{
				// Runs when no category row of any creator is left for the keyword, and removes
				// the keyword row itself.
				RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
				RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
						new RdbmsStringColumnParameter(COLLECTION_ID,  1, collectionID),
						new RdbmsStringColumnParameter(PROFILE_ID,     2, profileID),
						new RdbmsStringColumnParameter(KEYWORD,        3, keyword),
					};
				RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY_KEYWORD, parameters);
				supporter.executeUpdate(conn, query);
			}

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
	 * Removes only the keyword row and leaves that keyword's category rows in place.
	 */
	public static void deleteCategoryKeywordByKeyword(Connection conn, String collectionID, String profileID, String keyword) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			keyword = toUpperTrim(keyword);
		}

		boolean success = false;

		try
		{
			conn.setAutoCommit(false);
				RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
				RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
						new RdbmsStringColumnParameter(COLLECTION_ID,  1, collectionID),
						new RdbmsStringColumnParameter(PROFILE_ID,     2, profileID),
						new RdbmsStringColumnParameter(KEYWORD,        3, keyword),
					};
				RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY_KEYWORD, parameters);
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
	 * Returns the first column of the single COUNT(*) row, turned into text and parsed as an int.
	 */
	public static int getCountKeyword(Connection conn, String collectionID, String profileID) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
															new RdbmsStringColumnParameter(COLLECTION_ID,   1, collectionID),
															new RdbmsStringColumnParameter(PROFILE_ID,      2, profileID)
														};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_KEYWORDS, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}

	/**
	 * The keyword is normalized and wrapped as "%keyword%", so it counts every keyword row that
	 * contains it. An empty keyword becomes "*", and the pattern "%*%" then matches only keywords
	 * with a literal asterisk, because standard LIKE treats * as an ordinary character.
	 */
	public static int getCountSearchKeyword(Connection conn, String collectionID, String profileID, String keyword) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			keyword = toUpperTrim(keyword);
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
															new RdbmsStringColumnParameter(COLLECTION_ID,   1, collectionID),
															new RdbmsStringColumnParameter(PROFILE_ID,      2, profileID),
															new RdbmsStringColumnParameter(KEYWORD,         3, new StringBuffer("%").append(keyword).append("%").toString())
														};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH_KEYWORDS, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());    
	}

	/**
	 * Uses the same pattern building as getCountSearchKeyword but over the category table. The
	 * result counts category rows, not distinct keywords.
	 */
	public static int getCountCategorySearchKeyword(Connection conn, String collectionID, String profileID, String keyword) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			keyword = toUpperTrim(keyword);
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
															new RdbmsStringColumnParameter(COLLECTION_ID,   1, collectionID),
															new RdbmsStringColumnParameter(PROFILE_ID,      2, profileID),
															new RdbmsStringColumnParameter(KEYWORD,         3, new StringBuffer("%").append(keyword).append("%").toString())
														};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH_CATEGORY_KEYWORDS, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());    
	}


	/**
	 * getOrderby turns the order argument into text that is appended directly after the WHERE
	 * clause.
	 */
	public static CategoryRankingKeyword[] getListKeyword (Connection conn, String collectionID, String profileID, String order) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		order = getOrderby(order);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
															new RdbmsStringColumnParameter(COLLECTION_ID,   1, collectionID),
															new RdbmsStringColumnParameter(PROFILE_ID,      2, profileID)
														};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_KEYWORDS).append(order).toString(), parameters);

		List list = supporter.fetchItems(conn, query);
		return CategoryRankingKeyword.create(list);
	}


	/**
	 * Builds a paging query over the keyword table, passing KEYWORD as the first argument. The
	 * order string is passed raw as a one-element array and does not go through getOrderby. A null
	 * order produces no order array at all.
	 */
	public static CategoryRankingKeyword[] getListPageKeyword (Connection conn, String collectionID, String profileID, int start, int scale, String order) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// This list must keep the same six columns, in the same order, as SQL_SELECT_KEYWORDS,
		// because both results go to CategoryRankingKeyword.create.
		String[] columns = new String[]{
							COLLECTION_ID,
							PROFILE_ID,
							KEYWORD,
							CATEGORIES,
							REG_DATE,
							APPLY
		};

		String[] froms = new String[] { CATEGORY_KEYWORD_TABLE };

		String[] orders = null;
		if(order != null) orders = new String[]{ order };

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
			new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID )
		};

		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);
		List list = supporter.fetchCriteria(conn, query);

		return CategoryRankingKeyword.create(list);
	}

	/**
	 * These three wrappers only choose the inherited ORDER_KEYWORD, ORDER_REG_DATE or ORDER_APPLY
	 * constant for getListPageKeyword.
	 */
	public static CategoryRankingKeyword[] getListPageKeywordOrderKeyword (Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException
	{
		return getListPageKeyword(conn, collectionID, profileID, start, scale, ORDER_KEYWORD);
	}

	public static CategoryRankingKeyword[] getListPageKeywordOrderDate (Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException
	{
		return getListPageKeyword(conn, collectionID, profileID, start, scale, ORDER_REG_DATE);
	}

	public static CategoryRankingKeyword[] getListPageKeywordOrderApply    (Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException
	{
		return getListPageKeyword(conn, collectionID, profileID, start, scale, ORDER_APPLY);
	}

	/**
	 * A null order becomes "" first, so the order array built below is always created and may hold
	 * an empty string. The keyword is normalized and wrapped in percent signs.
	 */
	public static CategoryRankingKeyword[] getListSearchPageKeyword (Connection conn, String collectionID, String profileID,
																	 String keyword, int start, int scale, String order) throws SQLException
	{
		if(order == null) order = "";
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			keyword = toUpperTrim(keyword);
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = new String[] {
									COLLECTION_ID,
									PROFILE_ID,
									KEYWORD,
									CATEGORIES,
									REG_DATE,
									APPLY
		};

		String[] froms = new String[] { CATEGORY_KEYWORD_TABLE };

		String[] orders = null;
		if(order != null) orders = new String[]{ order };

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID,    2, profileID),
				new RdbmsStringColumnParameter(new StringBuffer(KEYWORD).append(" LIKE").toString(),       3, new StringBuffer("%").append(keyword).append("%").toString())
			};

		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);
		return CategoryRankingKeyword.create(list);
	}


	/**
	 * Works like getListKeyword with an added LIKE on the keyword. The pattern is the normalized
	 * keyword wrapped in percent signs, and the getOrderby text is appended at the end.
	 */
	public static CategoryRankingKeyword[] searchProfileKeyword(Connection conn, String collectionID, String profileID,
																String keyword, String order) throws SQLException
	{
		order = getOrderby(order);
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			keyword = toUpperTrim(keyword);
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
															new RdbmsStringColumnParameter(COLLECTION_ID,   1, collectionID),
															new RdbmsStringColumnParameter(PROFILE_ID,      2, profileID),
															new RdbmsStringColumnParameter(KEYWORD,         3, new StringBuffer("%").append(keyword).append("%").toString())
														};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SEARCH_KEYWORDS).append(order).toString(), parameters);

		List list = supporter.fetchItems(conn, query);
		return CategoryRankingKeyword.create(list);
	}


	/**
	 * These three wrappers fix the order to the inherited ORDER_KEYWORD, ORDER_REG_DATE or
	 * ORDER_APPLY constant.
	 */
	public static CategoryRankingKeyword[] searchProfileKeywordOrderKeyword(Connection conn, String collectionID, String profileID,
																			String keyword) throws SQLException
	{
		return searchProfileKeyword(conn, collectionID, profileID, keyword, ORDER_KEYWORD);
	}

	public static CategoryRankingKeyword[] searchProfileKeywordOrderDate(Connection conn, String collectionID, String profileID,
																		 String keyword) throws SQLException
	{
		return searchProfileKeyword(conn, collectionID, profileID, keyword, ORDER_REG_DATE);
	}

	public static CategoryRankingKeyword[] searchProfileKeywordOrderApply(Connection conn, String collectionID, String profileID,
																		  String keyword) throws SQLException
	{
		return searchProfileKeyword(conn, collectionID, profileID, keyword, ORDER_APPLY);
	}




	/**
	 * Copies the object's fields into a new row, taking the use flag and creator from the object.
	 * APPLY is always written as 0 and REG_DATE as now, whatever the object holds.
	 */
	public static void putCategory(Connection conn, CategoryRanking category) throws SQLException
	{
		String collectionID = category.getCollectionID();
		String profileID    = category.getProfileID();
		String keyword      = category.getKeyword();
		String field        = category.getField();
		String categoryValue= category.getCategory();
		byte type           = category.getType();
		int rank            = category.getRank();
		long start          = category.getStart();
		long end            = category.getEnd();
		Timestamp updated   =  new Timestamp(System.currentTimeMillis());
		boolean apply       = false;
		boolean use         = category.isUse();
		char creator        = category.getCreator();

		putCategory(conn, collectionID, profileID, keyword, field, categoryValue, type, rank, start, end, updated, apply, use, creator);
	}


	/**
	 * Convenience form: use is true and creator is 'U'. 'U' is the creator that
	 * deleteCategoryKeyword removes.
	 */
	public static void putCategory(Connection conn, String collectionID, String profileID, String keyword, String field,
								   String category, byte type, int rank, long start, long end) throws SQLException
	{
		Timestamp updated = new Timestamp(System.currentTimeMillis());
		boolean apply     = false;
		boolean use       = true;
		char creator      = 'U';
		putCategory(conn, collectionID, profileID, keyword, field, category, type, rank, start, end, updated, apply, use, creator);
	}

	/**
	 * Like the form above but with the creator given.
	 */
	public static void putCategory(Connection conn, String collectionID, String profileID, String keyword, String field,
                                    String category, byte type, int rank, long start, long end, char creator) throws SQLException
	{
		Timestamp updated = new Timestamp(System.currentTimeMillis());
		boolean apply     = false;
		boolean use       = true;
		putCategory(conn, collectionID, profileID, keyword, field, category, type, rank, start, end, updated, apply, use, creator);
	}

	/**
	 * Inserts one category row only. The owning keyword row's CATEGORIES count is not touched
	 * here, and a keyword row is not created.
	 */
	private static void putCategory(Connection conn, String collectionID, String profileID,
									String keyword, String field,  String category,
									byte type, int rank, long start, long end,
									Timestamp updated, boolean apply, boolean use, char creator) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			keyword = toUpperTrim(keyword);
		}

		boolean success = false;

		try
		{
			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			// The byte type is widened into an int parameter. start and end are epoch milliseconds
			// given to date parameters, with 0 in end meaning no expiry to deleteExpired. APPLY
			// goes in as the int 1 or 0 and USE_YN as the character '1' or '0'.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
						new RdbmsStringColumnParameter(COLLECTION_ID,      1, collectionID),
						new RdbmsStringColumnParameter(PROFILE_ID,         2, profileID),
						new RdbmsStringColumnParameter(KEYWORD,            3, keyword),
						new RdbmsStringColumnParameter(FIELD,              4, field),
						new RdbmsStringColumnParameter(CATEGORY,           5, category),
						new RdbmsIntColumnParameter(TYPE,                  6, type),
						new RdbmsIntColumnParameter(RANK,                  7, rank),
						new RdbmsDateColumnParameter(START_DATE,           8,  start),
						new RdbmsDateColumnParameter(END_DATE,             9,  end),
						new RdbmsDateColumnParameter(REG_DATE,            10,  updated),
						new RdbmsIntColumnParameter(APPLY,                11,  (apply  ? 1 : 0)),
						new RdbmsStringColumnParameter(USE_YN,            12,  (use   ? '1' : '0')),
						new RdbmsStringColumnParameter(CREATOR,           13,  String.valueOf(creator))
				};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_CATEGORY, parameters);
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
	 * Takes the creator from the object, and that creator is part of the WHERE key. The object
	 * must therefore carry the creator the row was stored with, or no row matches.
	 */
	public static void updateCategory(Connection conn, CategoryRanking category) throws SQLException
	{
		String collectionID = category.getCollectionID();
		String profileID    = category.getProfileID();
		String keyword      = category.getKeyword();
		String field        = category.getField();
		String categoryName = category.getCategory();
		byte type           = category.getType();
		int rank            = category.getRank();
		long start          = category.getStart();
		long end            = category.getEnd();
		Timestamp updated   =  new Timestamp(System.currentTimeMillis());
		boolean apply       = false;
		boolean use         = category.isUse();
		char creator        = category.getCreator();
		updateCategory(conn, collectionID, profileID, keyword, field, categoryName, type, rank, start, end, updated, apply, use, creator);
	}

	/**
	 * Fixes the creator to 'U' and use to true, so this form only updates rows that were stored as
	 * 'U'.
	 */
	public static void updateCategory(Connection conn, String collectionID, String profileID, String keyword, String field,
									   String category, byte type, int rank, long start, long end) throws SQLException
	{
		Timestamp updated = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		boolean use   = true;
		char creator  = 'U';
		updateCategory(conn, collectionID, profileID, keyword, field, category, type, rank, start, end, updated, apply, use, creator);
	}

	/**
	 * Only the keyword is normalized. field and category are matched exactly as given, so they
	 * must equal the stored values.
	 */
	private static void updateCategory(Connection conn, String collectionID, String profileID, String keyword, 	String field, String category,
									   byte type, int rank, long start, long end, Timestamp updated, boolean apply, boolean use, char creator) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			keyword = toUpperTrim(keyword);
		}

		boolean success = false;

		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			// Positions 1 to 7 fill SET and positions 8 to 13 fill the six-column WHERE, matching
			// SQL_UPDATE_CATEGORY.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
					new RdbmsIntColumnParameter(TYPE,             1,  type),
					new RdbmsIntColumnParameter(RANK,             2,  rank),
					new RdbmsDateColumnParameter(START_DATE,      3,  start),
					new RdbmsDateColumnParameter(END_DATE,        4,  end),
					new RdbmsDateColumnParameter(REG_DATE,        5,  updated),
					new RdbmsIntColumnParameter(APPLY,            6,  (apply  ? 1 : 0)),
					new RdbmsStringColumnParameter(USE_YN,        7,  ((use   ? '1' : '0'))),
					new RdbmsStringColumnParameter(COLLECTION_ID, 8,  collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID,    9,  profileID),
					new RdbmsStringColumnParameter(KEYWORD,      10,  keyword),
					new RdbmsStringColumnParameter(FIELD,        11,  field),
					new RdbmsStringColumnParameter(CATEGORY,     12,  category),
					new RdbmsStringColumnParameter(CREATOR,      13,  String.valueOf(creator))
				};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_CATEGORY, parameters);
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
	 * Looks up by collection, profile, normalized keyword, field and category, with no creator.
	 * One row from fetchItem goes to CategoryRanking.create.
	 */
	public static CategoryRanking getCategory(Connection conn, String collectionID, String profileID,
											  String keyword, String field, String category) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			keyword = toUpperTrim(keyword);
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
															new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
															new RdbmsStringColumnParameter(PROFILE_ID,    2, profileID),
															new RdbmsStringColumnParameter(KEYWORD,       3, keyword),
															new RdbmsStringColumnParameter(FIELD,         4, field),
															new RdbmsStringColumnParameter(CATEGORY,      5, category)
														};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_CATEGORY, parameters);

		RdbmsColumnValue[] row = supporter.fetchItem(conn, query);
		return CategoryRanking.create(row);
	}

	
	/**
	 * Paging query over the category table, passing KEYWORD as the first argument, with the raw
	 * order as a single-element array or null. copy reads the source profile's category rows in
	 * 200-row pages through it.
	 */
	public static CategoryRanking[] getListPageCategoryProfile (Connection conn, String collectionID, String profileID, int start, int scale, String order) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// Lists the same thirteen columns in the same order as SQL_SELECT_CATEGORY_PROFILE, since
		// both results go to CategoryRanking.create.
		String[] columns = new String[]{
											COLLECTION_ID,
											PROFILE_ID,
											KEYWORD,
											FIELD,
											CATEGORY,
											TYPE,
											RANK,
											START_DATE,
											END_DATE,
											REG_DATE,
											APPLY,
											USE_YN,
											CREATOR
				};

		String[] froms = new String[] { CATEGORY_TABLE };

		String[] orders = null;
		if ( order != null ) orders = new String[]{ order };

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[] {
						new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
						new RdbmsStringColumnParameter(PROFILE_ID,    2, profileID )
		};

		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);
		List list = supporter.fetchCriteria(conn, query);

		return CategoryRanking.create(list);
	}


	/**
	 * Returns all category rows for one keyword in any creator and either use state, ordered by
	 * the appended getOrderby text.
	 */
	public static CategoryRanking[] getListCategory(Connection conn, String collectionID, String profileID,
													String keyword, String order) throws SQLException
	{
		order = getOrderby(order);
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			keyword = toUpperTrim(keyword);
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
													new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
													new RdbmsStringColumnParameter(PROFILE_ID,    2, profileID),
													new RdbmsStringColumnParameter(KEYWORD,       3, keyword)
												};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_CATEGORY_KEYWORD).append(order).toString(), parameters);

		List rows = supporter.fetchItems(conn, query);
		return CategoryRanking.create(rows);
	}

	/**
	 * use true binds '1' and false binds '0', so rows are filtered by the same characters that
	 * putCategory writes.
	 */
	public static CategoryRanking[] getListUsableCategory(Connection conn, String collectionID, String profileID,
														 String keyword, String order, boolean use) throws SQLException
	{
		order = getOrderby(order);
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			keyword = toUpperTrim(keyword);
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
													new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
													new RdbmsStringColumnParameter(PROFILE_ID,    2, profileID),
													new RdbmsStringColumnParameter(KEYWORD,       3, keyword),
													new RdbmsStringColumnParameter(USE_YN,        4, (use ? '1' : '0'))
												};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_CATEGORY_USABLE_KEYWORD).append(order).toString(), parameters);

		List rows = supporter.fetchItems(conn, query);
		return CategoryRanking.create(rows);
	}

	/**
	 * Applies the use filter over every keyword in the collection and profile, not just one.
	 */
	public static CategoryRanking[] getListUsableAllCategory(Connection conn, String collectionID, String profileID,
														 	String order, boolean use) throws SQLException
	{
		order = getOrderby(order);
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
													new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
													new RdbmsStringColumnParameter(PROFILE_ID,    2, profileID),
													new RdbmsStringColumnParameter(USE_YN,        3, (use ? '1' : '0'))
												};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_CATEGORY_USABLE_ALL_KEYWORD).append(order).toString(), parameters);

		List rows = supporter.fetchItems(conn, query);
		return CategoryRanking.create(rows);
	}


	/**
	 * Both counts are read before any insert, and each loop runs count/200 + 1 pages. For example,
	 * 450 keywords give 3 pages starting at 1, 201 and 401. A count of exactly 400 also gives 3
	 * pages, the last one empty, and a count of 0 gives one empty page.
	 */
	public static void copy(Connection conn, String fromCollectionID, String fromProfileID, String toCollectionID, String toProfileID)
	throws SQLException
	{
		int countKeyword = getCountKeyword(conn,fromCollectionID,fromProfileID);
		int keywordIterNum = (countKeyword / 200) + 1;
		int countCategory = getListCategoryProfileCount(conn,fromCollectionID,fromProfileID);
		int categoryIterNum = (countCategory / 200) + 1;

		for(int i = 0; i < keywordIterNum; i++)
		{
			int start = i * 200 + 1;
			// A null order leaves the paging query without an order array.
			CategoryRankingKeyword[] list = getListPageKeyword(conn, fromCollectionID, fromProfileID, start, 200, null);
			for(int j = 0 ; j < list.length; j ++)
			{
				// putKeyword inserts the copy with APPLY 0 and a fresh REG_DATE, keeping the
				// source CATEGORIES value. An empty target ID becomes "*".
				putKeyword(conn, toCollectionID, toProfileID, list[j].getKeyword(), list[j].getCategories());
			}
		}

		for(int i = 0; i < categoryIterNum; i++)
		{
			int start = i * 200 + 1;
			CategoryRanking[] categoryList= getListPageCategoryProfile(conn, fromCollectionID, fromProfileID, start, 200, null);
			
			// Type, rank, dates, use flag and creator are copied from the source row.
			for(int j = 0 ; j < categoryList.length; j ++)
				putCategory(conn, toCollectionID, toProfileID, categoryList[j].getKeyword(), categoryList[j].getField(), categoryList[j].getCategory(),
						    categoryList[j].getType(), categoryList[j].getRank(), categoryList[j].getStart(), categoryList[j].getEnd(),
						    new Timestamp(System.currentTimeMillis()), false, categoryList[j].isUse(), categoryList[j].getCreator());
		}
	}

	/**
	 * Counts category rows of one normalized keyword across every creator.
	 */
	public static int getCountCategory(Connection conn, String collectionID, String profileID, String keyword) throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			keyword = toUpperTrim(keyword);
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
															new RdbmsStringColumnParameter(COLLECTION_ID,    1, collectionID),
															new RdbmsStringColumnParameter(PROFILE_ID,       2, profileID),
															new RdbmsStringColumnParameter(KEYWORD,          3, keyword)
															};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_CATEGORY_KEYWORD_COUNT, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}


	/**
	 * Returns every category row of the collection and profile, ordered by the getOrderby text.
	 */
	public static CategoryRanking[] getListCategoryProfile(Connection conn, String collectionID, String profileID, String order) throws SQLException
	{
		order = getOrderby(order);
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID,    2, profileID)
			};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_CATEGORY_PROFILE).append(order).toString(), parameters);

		List rows = supporter.fetchItems(conn, query);
		return CategoryRanking.create(rows);
	}

	/**
	 * Counts every category row of the collection and profile; copy uses it to size its category
	 * loop.
	 */
	public static int getListCategoryProfileCount(Connection conn, String collectionID, String profileID) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID,    2, profileID)
			};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_CATEGORY_PROFILE_COUNT, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}


	/**
	 * Unlike the other list methods, collectionID is not normalized and the profile is always "*".
	 * The order text is checked by isCategoryOrder before " ORDER BY " is added, and a null order
	 * gives no ordering.
	 */
	public static CategoryRanking[] getListCategoryCollection(Connection conn, String collectionID, String order) throws SQLException
	{

		if(order == null) order = "";
		else if(isCategoryOrder(order)) order = new StringBuffer(" ORDER BY ").append(order).toString();
		else throw new SQLException("Unknown order column: " + order);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID,    2, "*" )
			};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_CATEGORY_PROFILE).append(order).toString(), parameters);

		List rows = supporter.fetchItems(conn, query);
		return CategoryRanking.create(rows);
	}


	/**
	 * Accepts a comma-separated list in which each term is a known column name, ignoring case,
	 * optionally followed by ASC or DESC. With R standing for the RANK constant's value, "R desc,
	 * " followed by the KEYWORD constant passes. "R desc nulls" fails because it has three tokens,
	 * and "" fails because its one empty token matches no column.
	 */
	private static boolean isCategoryOrder(String order)
	{
		String[] columns = new String[]{ COLLECTION_ID, PROFILE_ID, KEYWORD, FIELD, CATEGORY, TYPE, RANK,
										 START_DATE, END_DATE, REG_DATE, APPLY, USE_YN, CREATOR };
		String[] terms = order.split(",");
		for(int i=0; i<terms.length; i++)
		{
			// Trimming before splitting on whitespace runs means surrounding and repeated spaces,
			// such as "  R   ASC ", still yield exactly two tokens.
			String[] tokens = terms[i].trim().split("\\s+");
			if(tokens.length < 1 || tokens.length > 2) return false;
			boolean known = false;
			for(int c=0; c<columns.length; c++)
			{
				if(columns[c].equalsIgnoreCase(tokens[0])) known = true;
			}
			if(!known) return false;
			if(tokens.length == 2 && !"ASC".equalsIgnoreCase(tokens[1]) && !"DESC".equalsIgnoreCase(tokens[1])) return false;
		}
		return true;
	}


	/**
	 * Counts the collection's category rows under the "*" profile only. collectionID is bound as
	 * given.
	 */
	public static int getListCategoryCollectionCount(Connection conn, String collectionID) throws SQLException
	{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
															new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
															new RdbmsStringColumnParameter(PROFILE_ID,    2, "*")
														};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_CATEGORY_PROFILE_COUNT, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}


	/**
	 * Clears the category table first and then the keyword table, each in its own commit.
	 */
	public static void deleteAll(Connection conn) throws SQLException{
		deleteAllCategory(conn);
		deleteAllCategoryKeyword(conn);
	}

	public static void deleteAllCategory(Connection conn) throws SQLException{
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL_CATEGORY);
			supporter.executeUpdate(conn, query);
			success = true;
	}catch(SQLException e){
		conn.rollback();
		throw e;
	}finally{
		if(success) conn.commit();
	}
	}

	public static void deleteAllCategoryKeyword(Connection conn) throws SQLException
	{
		boolean success = false;

		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL_CATEGORY_KEYWORD);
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
	 * collectionID is bound as given, without "*" substitution. The category delete commits before
	 * the keyword delete runs.
	 */
	public static void deleteCollection(Connection conn, String collectionID) throws SQLException{
		deleteCollectionCategory(conn, collectionID);
		deleteCollectionCategoryKeyword(conn, collectionID);
	}

	public static void deleteCollectionCategory(Connection conn, String collectionID) throws SQLException
	{
		boolean success = false;

		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
							new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
							};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY_COLLECTION, parameters);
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

	public static void deleteCollectionCategoryKeyword(Connection conn, String collectionID) throws SQLException
	{
		boolean success = false;

		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
							new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
							};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY_KEYWORD_COLLECTION, parameters);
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
	 * Normalizes the IDs and then clears category rows before keyword rows. Each callee normalizes
	 * again and commits separately.
	 */
	public static void deleteProfile(Connection conn, String collectionID, String profileID) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		deleteProfileCategory(conn, collectionID, profileID);
		deleteProfileCategoryKeyword(conn, collectionID, profileID);
	}

	/**
	 * Removes category rows from every creator for the profile and leaves the keyword table alone.
	 */
	public static void deleteProfileCategory(Connection conn, String collectionID, String profileID) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";

		boolean success = false;

		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter(COLLECTION_ID,    1, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID,       2, profileID),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY_PROFILE, parameters);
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
	 * Deletes only the profile's category rows that carry this creator. Keyword rows and their
	 * CATEGORIES counts are left unchanged.
	 */
	public static void deleteProfileCategory(Connection conn, String collectionID, String profileID, char creator) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		boolean success = false;

		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter(COLLECTION_ID,    1, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID,       2, profileID),
					new RdbmsStringColumnParameter(CREATOR,          3, String.valueOf(creator))
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY_PROFILE_CREATOR, parameters);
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
	 * Removes every keyword row of the profile and leaves its category rows in place.
	 */
	public static void deleteProfileCategoryKeyword(Connection conn, String collectionID, String profileID) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";

		boolean success = false;

		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter(COLLECTION_ID,    1, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID,       2, profileID),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY_KEYWORD_PROFILE, parameters);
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
	 * Uses the default "*" profile key and clears its category rows, then its keyword rows, in two
	 * commits.
	 */
	public static void deleteDefaultProfile(Connection conn, String collectionID) throws SQLException
	{
		deleteProfileCategory     (conn, collectionID, "*");
		deleteProfileCategoryKeyword(conn, collectionID, "*");
	}


	/**
	 * Deletes only the keyword's category rows whose creator is 'U', the creator the convenience
	 * putCategory and updateCategory forms use. Rows from other creators survive, and the keyword
	 * row is untouched; deleteKeyword does the recount.
	 */
	public static void deleteCategoryKeyword(Connection conn, String collectionID,
											 String profileID, String keyword)  throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			keyword = toUpperTrim(keyword);
		}
		boolean success = false;

		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter(COLLECTION_ID,    1, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID,       2, profileID),
					new RdbmsStringColumnParameter(KEYWORD,          3, keyword),
					new RdbmsStringColumnParameter(CREATOR,          4, 'U')
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORIES_KEYWORD, parameters);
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
	 * Only the keyword is normalized. field and category must equal the stored text, and creator
	 * must match for the row to be removed.
	 */
	public static void deleteCategory(Connection conn, String collectionID, String profileID, String keyword,
									   String field,    String category, char creator) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		if(StringUtil.isEmpty(keyword))
		{
			keyword = "*";
		}
		else
		{
			keyword = toUpperTrim(keyword);
		}

		boolean success = false;

		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
						new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
						new RdbmsStringColumnParameter(PROFILE_ID,    2, profileID),
						new RdbmsStringColumnParameter(KEYWORD,       3, keyword),
						new RdbmsStringColumnParameter(FIELD,         4, field),
						new RdbmsStringColumnParameter(CATEGORY,      5, category),
						new RdbmsStringColumnParameter(CREATOR,       6, String.valueOf(creator))
					};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY, parameters);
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
	 * Takes all six key values, creator included, from the object.
	 */
	public static void deleteCategory(Connection conn, CategoryRanking category) throws SQLException
	{
		deleteCategory(conn, category.getCollectionID(), category.getProfileID(), category.getKeyword(), category.getField(),
					   category.getCategory(), category.getCreator());
	}

	/**
	 * Fetches every keyword of the profile, then each keyword's category rows, and deletes those
	 * whose nonzero end lies before the time read at the start. For example, a keyword with 3 rows
	 * and 1 expired is rewritten with CATEGORIES 2, and a keyword whose 3 rows all expired is
	 * removed through deleteKeyword.
	 */
	public static void deleteExpired(Connection conn, String collectionID, String profileID) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID))    profileID = "*";
		long currentTime = System.currentTimeMillis();

		// Passes a null order, so getOrderby decides the ordering. Each keyword returned is
		// already stored in normalized form.
		CategoryRankingKeyword[] keywords = getListKeyword(conn, collectionID, profileID, null);
		for(int i=0; i<keywords.length; i++)
		{
			String keyword = keywords[i].getKeyword();
			// Includes rows from every creator and with either use flag, so expiry applies to all
			// of them.
			CategoryRanking[] categories = getListCategory(conn, collectionID, profileID, keyword, null);

			int cSize = categories.length;
			for(int c=0; c<categories.length; c++)
			{
				// cSize starts at the number of rows and drops by one for each row deleted below,
				// so afterwards it equals the number of rows left.
				CategoryRanking cat = categories[c];
				// an end time of 0 means the entry never expires
				if(cat.getEnd() != 0 && cat.getEnd() < currentTime)
				{
				   // The delete matches the creator the row was stored with.
				   deleteCategory(conn, collectionID, profileID, keyword, cat.getField(), cat.getCategory(), cat.getCreator());
				   --cSize;
				}
			}

			// A keyword that had no category rows to begin with also has cSize 0, so it is deleted
			// as well. When nothing expired, no write is made.
			if(cSize == 0)                 deleteKeyword(conn, collectionID, profileID, keyword);
			else if(cSize != categories.length) updateKeyword(conn, collectionID, profileID, keyword, cSize);
		}

	}

	/**
	 * Runs the expiry sweep on the default "*" profile of the collection.
	 */
	public static void deleteExpiredDefaultProfile(Connection conn, String collectionID) throws SQLException
	{
		deleteExpired(conn, collectionID, "*");
	}

	/**
	 * These add and modify callbacks do nothing; only removal changes the tables.
	 */
	public void onAdd(String collection) throws IRException, InterruptedException {}
	public void onAddBefore(String collection) {}

	public void onModify(String collection) throws IRException, InterruptedException {}
	public void onModifyBefore(String collection) throws IRException, InterruptedException {}

	/**
	 * Opens its own connection from ConnectionFactory, removes the collection's rows from both
	 * tables, and releases the connection in finally. An SQLException is printed and not rethrown,
	 * so the callback returns normally even if the cleanup fails.
	 */
	public void onRemove(String collection) throws IRException
	{
		Connection conn = null;
		try
		{
			conn = ConnectionFactory.getConnection();
			CategoryRankingDB.deleteCollection(conn, collection);
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			ConnectionFactory.release(conn);
		}
	}

	public void onRemoveBefore(String collection) throws IRException
	{
	}
	
	/**
	 * Builds one placeholder per keyword. For two keywords the SQL gains " AND " plus the keyword
	 * column and "IN (?,?)", bound at positions 3 and 4. An empty array adds no IN clause and
	 * returns every row of the profile. Unlike the other lookups, these keywords are bound without
	 * toUpperTrim.
	 */
	public static CategoryRanking[] getListCategoryFromKeyword(Connection conn, String collectionID, String profileID, String catKeywords[]) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID))    collectionID = "*";
		if(StringUtil.isEmpty(profileID))       profileID = "*";
		StringBuffer sqlSb = new StringBuffer();
		sqlSb.append(SQL_SELECT_CATEGORY_FROM_KEYWORDS);
		if(catKeywords.length > 0)
		{
			sqlSb.append(new StringBuffer(" AND ").append(KEYWORD).append(" IN (").toString());
			for(int i=0; i<catKeywords.length; i++)
			{
				sqlSb.append((i==0) ? "?":",?");
			}
			sqlSb.append(")");
		}

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// Two slots hold the collection and profile and the rest hold the keywords, so parameter
		// i+2 carries bind position i+3.
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[catKeywords.length + 2];
		parameters[0] = new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID);
		parameters[1] = new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID);
		for(int i=0; i<catKeywords.length; i++)
		{
			parameters[i+2] = new RdbmsStringColumnParameter(KEYWORD, i+3, catKeywords[i]);
		}	
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(sqlSb.toString(), parameters);

		List rows = supporter.fetchItems(conn, query);
		return CategoryRanking.create(rows);
	}
}
