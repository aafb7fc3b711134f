/*
 * Stores and queries redirect entries (keyword set, theme title, author, start and end times,
 * redirect URL, registration time and apply flag) in one table scoped by collection ID and profile
 * ID. The data methods are static and work on a caller-supplied JDBC Connection; most replace
 * empty IDs with "*", so "*"/"*" is the system scope and collection/"*" a collection's default
 * profile. Each insert, update and delete statement runs as its own transaction: autocommit off,
 * the statement run through an RdbmsSupporter, then commit on success or rollback on SQLException.
 * As a collection listener, an instance deletes a removed collection's rows.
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
import java.util.Arrays;
import java.util.List;

public class RedirectDB extends DBHandler implements CollectionObservable {

	/**
	 * Table name is the inherited PREFIX followed by "_REDIRECT", fixed once when the class loads.
	 */
	final static String TABLE = new StringBuffer().append(PREFIX).append("_REDIRECT").toString();
	
	/**
	 * Column list shared by the insert and every SELECT; its order must match the placeholder
	 * indexes 1 to 10 that put binds, and checkOrder splits it to get the only column names
	 * allowed in an ORDER BY.
	 */
	final static String ALL_COLUMN_REDIRECT = "COLLECTION_ID, PROFILE_ID, KEYWORD, THEME_TITLE, AUTHOR, START_DATE, END_DATE, REDIRECT_URL, REG_DATE, APPLY";
	
	
	/**
	 * Ten placeholders, bound by put in the ALL_COLUMN_REDIRECT order.
	 */
	final static String SQL_INSERT_REDIRECT = new StringBuffer()
	.append(" INSERT INTO ").append(TABLE).append(" (").append(ALL_COLUMN_REDIRECT).append(") ")
	.append("VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ")
	.toString();

	/**
	 * Base query for getList, which appends its ORDER BY text directly after this WHERE clause, so
	 * nothing may follow the last condition here.
	 */
	final static String SQL_SELECT_PROFILE = new StringBuffer()
	.append(" SELECT ").append(ALL_COLUMN_REDIRECT)
	.append(" FROM ").append(TABLE)
	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ?")
	.toString();

	/**
	 * Exact match on the keyword column, so callers must pass the keyword normalized the same way
	 * put stored it; get does this with toUpperTrim.
	 */
	final static String SQL_SELECT_KEYWORD = new StringBuffer()
	.append(" SELECT ").append(ALL_COLUMN_REDIRECT)
	.append(" FROM ").append(TABLE)
	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? ")
	.toString();

	/**
	 * Exact match on theme title, the same column update and deleteTheme use as the key of an
	 * entry.
	 */
	final static String SQL_SELECT_THEME = new StringBuffer()
	.append(" SELECT ").append(ALL_COLUMN_REDIRECT)
	.append(" FROM ").append(TABLE)
	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND THEME_TITLE = ? ")
	.toString();

	/**
	 * The expire-aware getCount overload appends an END_DATE condition directly after this WHERE
	 * clause.
	 */
	final static String SQL_SELECT_COUNT_PROFILE = new StringBuffer()
	.append(" SELECT COUNT(*) FROM ").append(TABLE)
	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ")
	.toString();
	
	/**
	 * LIKE pattern: the counting methods wrap the normalized search text in % on both sides, so
	 * "ABC" matches any stored keyword set containing ABC.
	 */
	final static String SQL_SELECT_COUNT_KEYWORD = new StringBuffer()
	.append(" SELECT COUNT(*) FROM ").append(TABLE)
	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD LIKE ? ")
	.toString();
	
	final static String SQL_SELECT_COUNT_THEME = new StringBuffer()
	.append(" SELECT COUNT(*) FROM ").append(TABLE)
	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND THEME_TITLE LIKE ? ")
	.toString();

	/**
	 * Rows are located by collection, profile and theme title, so the theme title identifies an
	 * entry for updates while the keyword set itself can be changed; parameters 1 to 7 are the SET
	 * values and 8 to 10 the key.
	 */
	final static String SQL_UPDATE_REDIRECT = new StringBuffer()
	.append(" UPDATE ").append(TABLE)
	.append(" SET KEYWORD=?, AUTHOR=?, START_DATE=?, END_DATE=?, REDIRECT_URL=?, REG_DATE=?, APPLY=?")
	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND THEME_TITLE = ? ")
	.toString();
	
	/**
	 * Marks every row of one collection/profile scope as applied in a single statement; the
	 * literal '1' matches the 1 that put writes for a true apply flag.
	 */
	final static String SQL_UPDATE_APPLY = new StringBuffer()
	.append("UPDATE ").append(TABLE)
	.append(" SET APPLY = '1' ")
	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ")
	.toString();

	/**
	 * Matches on collection only, so it removes the rows of every profile in that collection,
	 * including the "*" default profile.
	 */
	final static String SQL_DELETE_COLLECTION = new StringBuffer()
	.append(" DELETE FROM ").append(TABLE)
	.append(" WHERE COLLECTION_ID = ? ")
	.toString();
	
	final static String SQL_DELETE_PROFILE = new StringBuffer()
	.append(" DELETE FROM ").append(TABLE)
	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ")
	.toString();

	final static String SQL_DELETE_KEYWORD = new StringBuffer()
	.append(" DELETE FROM ").append(TABLE)
	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? ")
	.toString();

	final static String SQL_DELETE_THEME = new StringBuffer()
	.append(" DELETE FROM ").append(TABLE)
	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND THEME_TITLE = ? ")
	.toString();

	/**
	 * No WHERE clause: empties the whole table across all collections and profiles.
	 */
	final static String SQL_DELETE_ALL = new StringBuffer()
	.append(" DELETE FROM ").append(TABLE)
	.toString();
	
	/**
	 * An END_DATE of 0 means the entry has no end and is never removed here; otherwise the row
	 * goes once its end is before the bound current time. Example: with now = 5000, rows with
	 * END_DATE 0 or 6000 stay and one with 4000 is deleted.
	 */
	final static String SQL_DELETE_EXPIRED = new StringBuffer()
	.append(" DELETE FROM ").append(TABLE)
	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND END_DATE != 0 AND END_DATE < ?")
	.toString();

	/**
	 * Accepts an ORDER BY body only if each comma-separated item is a column from
	 * ALL_COLUMN_REDIRECT optionally followed by ASC or DESC, and returns the input unchanged;
	 * anything else raises SQLException, and empty input is returned as is. Columns are compared
	 * after upper-casing and directions case-insensitively, so "keyword asc, REG_DATE Desc"
	 * passes, while "KEYWORD ASC LIMIT" (three words) or "URL" (unknown column) is rejected.
	 */
	private static String checkOrder(String order) throws SQLException {
		if( StringUtil.isEmpty(order) ){
			return order;
		}
		// Splitting on a comma plus any spaces turns the column string into exact names such as
		// "PROFILE_ID" with no leading blanks.
		List columns = Arrays.asList(ALL_COLUMN_REDIRECT.split(",\\s*"));
		String[] items = order.split(",");
		for( int i = 0; i < items.length; i++ ){
			// Each item is trimmed before the whitespace split so " KEYWORD  DESC" yields exactly
			// two parts.
			String[] parts = items[i].trim().split("\\s+");
			if( parts.length > 2 || !columns.contains(parts[0].toUpperCase())
					|| (parts.length == 2 && !"ASC".equalsIgnoreCase(parts[1]) && !"DESC".equalsIgnoreCase(parts[1])) ){
				throw new SQLException("Invalid order : " + order);
			}
		}
		return order;
	}

	/**
	 * Inserts the entry's fields as a new row; the apply flag is always stored as 0 through this
	 * path.
	 */
	public static void put(Connection conn ,Redirect redirect) throws SQLException {
		
		String collectionID = redirect.getCollectionID();
		String profileID = redirect.getProfileID();
		String keywordSet = redirect.getKeyword();
		String themeTitle = redirect.getThemeTitle();
		String author = redirect.getAuthor();
		long start = redirect.getStart();
		long end = redirect.getEnd();
		String redirectURL = redirect.getRedirectURL();
		boolean apply = false;
		put(conn, collectionID, profileID, keywordSet, themeTitle, author, start, end, redirectURL, apply);
	}
	
	/**
	 * Public insert form without an apply flag; rows created here always start with APPLY 0.
	 */
	public static void put(Connection conn ,String collectionID,
			String profileID, String keywordSet, String themeTitle,
			String author, long start, long end, String redirectURL)
			throws SQLException {
		put(conn, collectionID,
				profileID,  keywordSet, themeTitle,
				author, start, end, redirectURL, false);
	}
		
	/**
	 * Normalizes and inserts one row. Empty collection, profile and keyword values become "*",
	 * while an empty theme title is rejected because update and deleteTheme find rows by it.
	 * Keyword and theme title pass through toUpperTrim so later lookups that apply the same call
	 * match; author is trimmed and therefore must not be null.
	 */
	private static void put(Connection conn ,String collectionID,
			String profileID, String keywordSet, String themeTitle,
			String author, long start, long end, String redirectURL, boolean apply)
			throws SQLException {

		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}
		
		if( StringUtil.isEmpty(keywordSet) ){
			keywordSet = "*";
		}

		if( StringUtil.isEmpty(themeTitle) ){
			throw new SQLException("Theme Title is null.");
		}
		
		keywordSet = toUpperTrim(keywordSet);
		themeTitle = toUpperTrim(themeTitle);
		author = author.trim();
		// Registration time is taken at call time, not from any caller value, so re-inserting an
		// entry (as copy does) gives it a fresh REG_DATE.
		Timestamp regDate = new Timestamp( System.currentTimeMillis() );
		
		
		boolean success = false;

		try{

			// Autocommit is switched off so the commit in finally decides when the insert is
			// committed; the connection is left with autocommit off after this method returns.
			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
					new RdbmsStringColumnParameter("KEYWORD", 3, keywordSet),
					new RdbmsStringColumnParameter("THEME_TITLE", 4, themeTitle),
					new RdbmsStringColumnParameter("AUTHOR", 5, author),
					new RdbmsLongColumnParameter("START_DATE", 6, start),
					new RdbmsLongColumnParameter("END_DATE", 7, end),
					new RdbmsStringColumnParameter("REDIRECT_URL", 8, redirectURL),
					new RdbmsDateColumnParameter("REG_DATE", 9, regDate),
					new RdbmsIntColumnParameter("APPLY", 10, apply ? 1 : 0)
			};
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_REDIRECT, parameters);

			supporter.executeUpdate(conn, query);

			// Set only after executeUpdate returns, so the finally block commits only a completed
			// insert.
			success = true;
		}catch( SQLException e){
			conn.rollback();
			throw e;

		}finally{
			if(success)
				conn.commit();
		}
		
	}
	
	/**
	 * Rewrites the stored entry whose collection, profile and theme title match the Redirect's,
	 * resetting the apply flag to 0 and REG_DATE to now.
	 */
	public static void update(Connection conn ,Redirect redirect) throws SQLException {
		
		String collectionID = redirect.getCollectionID();
		String profileID = redirect.getProfileID();
		String keyword = redirect.getKeyword();
		String themeTitle = redirect.getThemeTitle();
		String author = redirect.getAuthor();
		long start = redirect.getStart();
		long end = redirect.getEnd();
		String redirectURL = redirect.getRedirectURL();
		
		update(conn, collectionID, profileID, keyword, themeTitle, author, start, end, redirectURL, false);
	}
	
	/**
	 * Same as the Redirect form but with explicit values; apply is always written as 0, so any
	 * edit marks the entry unapplied until updateApply runs again.
	 */
	public static void update(Connection conn, String collectionID,
			String profileID, String keywordSet, String themeTitle,
			String author, long start, long end, String redirectURL)
			throws SQLException {
		update(conn, collectionID, profileID,  keywordSet, themeTitle,
				author, start, end, redirectURL, false);
	}
		
	/**
	 * Applies the same normalization as the private put so the WHERE values match stored ones: "*"
	 * for empty scope and keyword, toUpperTrim on keyword and theme title, and an SQLException for
	 * an empty theme title. This method does not check how many rows the UPDATE changed, so a
	 * missing entry is not reported here.
	 */
	private static void update(Connection conn ,String collectionID,
			String profileID, String keywordSet, String themeTitle,
			String author, long start, long end, String redirectURL, boolean apply)
			throws SQLException {

		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}
		
		if( StringUtil.isEmpty(keywordSet) ){
			keywordSet = "*";
		}

		if( StringUtil.isEmpty(themeTitle) ){
			throw new SQLException("ThemeTitle is null.");
		}
		
		keywordSet = toUpperTrim(keywordSet);
		themeTitle = toUpperTrim(themeTitle);
		author = author.trim();
		Timestamp regDate = new Timestamp( System.currentTimeMillis() );
		
		
		boolean success = false;

		try{

			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			// Indexes follow SQL_UPDATE_REDIRECT: SET columns first (1 to 7), then the WHERE key
			// (8 to 10); reordering either group breaks the binding.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter("KEYWORD", 1, keywordSet),
					new RdbmsStringColumnParameter("AUTHOR", 2, author),
					new RdbmsLongColumnParameter("START_DATE", 3, start),
					new RdbmsLongColumnParameter("END_DATE", 4, end),
					new RdbmsStringColumnParameter("REDIRECT_URL", 5, redirectURL),
					new RdbmsDateColumnParameter("REG_DATE", 6, regDate),
					new RdbmsIntColumnParameter("APPLY", 7, apply? 1 : 0),

					new RdbmsStringColumnParameter("COLLECTION_ID", 8, collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 9, profileID),
					new RdbmsStringColumnParameter("THEME_TITLE", 10, themeTitle),
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_REDIRECT, parameters);

			supporter.executeUpdate(conn, query);

			success = true;
		}catch( SQLException e){
			conn.rollback();
			throw e;

		}finally{
			if(success)
				conn.commit();
		}
		
	}
	
	/**
	 * Sets APPLY to '1' for all entries of the scope at once, the counterpart to put and update,
	 * which both write 0. Empty IDs widen to "*".
	 */
	public static void updateApply(Connection conn, String collectionID, String profileID) throws SQLException {

		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}
		
		boolean success = false;

		try{

			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID)
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY, parameters);

			supporter.executeUpdate(conn, query);

			success = true;
		}catch( SQLException e){
			conn.rollback();
			throw e;

		}finally{
			if(success)
				conn.commit();
		}

	}
	
	/**
	 * Looks up one entry by exact keyword after normalizing it with toUpperTrim, the same
	 * treatment put gives stored keywords. An empty keyword throws SQLException; the row fetchItem
	 * returns is handed straight to Redirect.create.
	 */
	public static Redirect get(Connection conn, String collectionID, String profileID, String keyword) throws SQLException{
		
		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}
		
		if( StringUtil.isEmpty(keyword) ){
			throw new SQLException("keyword is null.");
		}
		
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("KEYWORD", 3, keyword)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_KEYWORD, parameters);

		RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);
		
		return Redirect.create(native_row);
	}
	
	/**
	 * Same as get but matches on the theme title column, after the same toUpperTrim normalization.
	 */
	public static Redirect getTheme(Connection conn, String collectionID, String profileID, String theme) throws SQLException{
		
		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}
		
		if( StringUtil.isEmpty(theme) ){
			throw new SQLException("Theme is null.");
		}
		
		theme = toUpperTrim(theme);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("THEME_TITLE", 3, theme)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_THEME, parameters);

		RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);
		
		return Redirect.create(native_row);
	}
	
	/**
	 * Lists entries of the system-wide scope, where both IDs are "*".
	 */
	public static Redirect[] getListSystem(Connection conn, String order) throws SQLException{
		return getList(conn, "*", "*", order);
	}
	
	public static Redirect[] getListCollection(Connection conn, String collectionID, String order) throws SQLException{
		return getList(conn, collectionID, "*", order);
	}

	/**
	 * Unpaged listing of one scope. The order is validated by checkOrder before getOrderby turns
	 * it into the text appended after SQL_SELECT_PROFILE, so an invalid order fails before any
	 * database work. Empty IDs become "*".
	 */
	public static Redirect[] getList(Connection conn, String collectionID, String profileID, String order) throws SQLException{

		// Validation must come first because the order text is concatenated into the SQL string
		// rather than bound as a parameter.
		order = getOrderby(checkOrder(order));
		
		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				new StringBuffer().append(SQL_SELECT_PROFILE).append(order).toString(),
				parameters
		);

		List list = supporter.fetchItems(conn, query);
		
		return Redirect.create(list);
	}
	
	/**
	 * Copies every entry of the source scope into the target scope by re-inserting each one with
	 * put, so copied rows get APPLY 0 and a new REG_DATE, and keyword and theme title are
	 * normalized again. Each put commits on its own, so a failure partway leaves the copies
	 * already made in place.
	 */
	public static void copy(Connection conn,
			String fromCollectionID,
			String fromProfileID,
			
			String toCollectionID,
			String toProfileID
		)throws SQLException{
		
		int count = getCount(conn, fromCollectionID, fromProfileID);

		// copy in pages of 200 entries
		int iterNum = (count / 200) + 1;
		// Page count is count / 200 + 1: for 450 entries that gives 3 pages starting at 1, 201 and
		// 401; for exactly 400 it also gives 3, the third starting at 401, past the last entry.
		// Starts are 1-based.
		for(int i=0; i<iterNum; i++){

			int start = (i * 200) + 1;
			// A null order is passed, so getListPage builds its orders array as null and no ORDER
			// BY list reaches the paging query.
			Redirect[] list = getListPage(conn, fromCollectionID , fromProfileID, start, 200, null);
			
			for( int j = 0; j < list.length; j++ ){
				
				put(
						conn,
						toCollectionID,
						toProfileID,

						list[j].getKeyword(),
						list[j].getThemeTitle(),
						list[j].getAuthor(),
						list[j].getStart(),
						list[j].getEnd(),
						list[j].getRedirectURL());
			}
		}
	}
	
	/**
	 * Counts system-wide entries, both IDs being "*".
	 */
	public static int getCountSystem(Connection conn) throws SQLException{
		return getCount(conn, "*", "*");
	}
	
	public static int getCountDefaultProfile(Connection conn, String collectionID) throws SQLException{
		return getCount(conn, collectionID, "*");
	}
	
	/**
	 * Counts every entry of one scope regardless of expiry; the count is parsed from the string
	 * form of the first returned column.
	 */
	public static int getCount(Connection conn, String collectionID, String profileID) throws SQLException{
		
		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_PROFILE, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * Counts entries whose keyword set contains the normalized keyword anywhere, via a %keyword%
	 * LIKE pattern; an empty keyword throws SQLException.
	 */
	public static int getCountSearch(Connection conn, String collectionID, String profileID, String keyword) throws SQLException{
		
		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}
		
		if( StringUtil.isEmpty(keyword) ){
			throw new SQLException("keyword is null.");
		}
		
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("KEYWORD", 3, new StringBuffer().append("%").append(keyword).append("%").toString())
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_KEYWORD, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * Theme-title counterpart of getCountSearch, using a %title% pattern on THEME_TITLE.
	 */
	public static int getCountSearchTheme(Connection conn, String collectionID, String profileID, String themeTitle) throws SQLException{
		
		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}
		
		if( StringUtil.isEmpty(themeTitle) ){
			throw new SQLException("ThemeTitle is null.");
		}
		
		themeTitle = toUpperTrim(themeTitle);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("THEME_TITLE", 3, new StringBuffer().append("%").append(themeTitle).append("%").toString())
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_THEME, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}
	
	
	/**
	 * Counts either expired or live entries of a scope. With expire true it counts rows with a
	 * nonzero END_DATE before now; with false, rows with END_DATE 0 or not before now. Example:
	 * now = 5000 and END_DATE values 0, 4000 and 6000 give 1 expired and 2 live.
	 */
	public static int getCount(Connection conn, String collectionID, String profileID, boolean expire) throws SQLException{
		
		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// The current time is inserted into the SQL text as a numeric literal; only the collection
		// and profile IDs are bound parameters.
		String currentDate = String.valueOf(System.currentTimeMillis());
		String compare = expire ? new StringBuffer().append(" AND END_DATE != 0 AND END_DATE < ").append(currentDate).toString() :
								  new StringBuffer().append(" AND (END_DATE = 0 OR END_DATE >= ").append(currentDate).append(")").toString();
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer().append(SQL_SELECT_COUNT_PROFILE).append(compare).toString(), parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * Keyword-search count restricted to expired or live entries, combining the %keyword% LIKE
	 * pattern with the same END_DATE condition as the expire-aware getCount.
	 */
	public static int getCountSearch(Connection conn, String collectionID, String profileID, boolean expire, String keyword) throws SQLException{
		
		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}
		
		if( StringUtil.isEmpty(keyword) ){
			throw new SQLException("keyword is null.");
		}
		
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String currentDate = String.valueOf(System.currentTimeMillis());
		String compare = expire ? new StringBuffer().append(" AND END_DATE != 0 AND END_DATE < ").append(currentDate).toString() :
								  new StringBuffer().append(" AND (END_DATE = 0 OR END_DATE >= ").append(currentDate).append(")").toString();
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("KEYWORD", 3, new StringBuffer().append("%").append(keyword).append("%").toString())
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer().append(SQL_SELECT_COUNT_KEYWORD).append(compare).toString(), parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * Theme-title version of the expire-aware search count, with a %title% pattern on THEME_TITLE.
	 */
	public static int getCountSearchTheme(Connection conn, String collectionID, String profileID, boolean expire, String theme) throws SQLException{
		
		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}
		
		if( StringUtil.isEmpty(theme) ){
			throw new SQLException("Theme title is null.");
		}
		
		theme = toUpperTrim(theme);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String currentDate = String.valueOf(System.currentTimeMillis());
		String compare = expire ? new StringBuffer().append(" AND END_DATE != 0 AND END_DATE < ").append(currentDate).toString() :
								  new StringBuffer().append(" AND (END_DATE = 0 OR END_DATE >= ").append(currentDate).append(")").toString();
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("THEME_TITLE", 3, new StringBuffer().append("%").append(theme).append("%").toString())
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer().append(SQL_SELECT_COUNT_THEME).append(compare).toString(), parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * Returns one page of a scope's entries through a paging query keyed on THEME_TITLE, with
	 * start and scale passed on unchanged. The order is validated first, and a null order leaves
	 * the orders array null. Empty IDs become "*".
	 */
	public static Redirect[] getListPage(Connection conn,
													String collectionID,
													String profileID,
													int start,
													int scale,
													String order
			) throws SQLException{
		
		order = checkOrder(order);
		
		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// Listed in the same order as ALL_COLUMN_REDIRECT.
		String[] columns = { "COLLECTION_ID", "PROFILE_ID", "KEYWORD",
				"THEME_TITLE", "AUTHOR", "START_DATE",
				"END_DATE", "REDIRECT_URL", "REG_DATE", "APPLY" };

		String[] froms = { TABLE };

		String[] orders;
		if( order != null ){
			orders = new String[] { order };
		}else{
			orders = null;
		}

		RdbmsColumnParameter[]
		          parameter = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
			};

		RdbmsPagingQuery query = new RdbmsPagingQuery("THEME_TITLE", start, scale,
				columns, froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);
		
		return Redirect.create(list);
	}
	
	/**
	 * Paged keyword search; unlike the exact-match parameters, this one is named "KEYWORD LIKE"
	 * and bound to the normalized keyword wrapped in %, the same pattern getCountSearch uses. An
	 * empty keyword throws SQLException.
	 */
	public static Redirect[] getListSearchPage(	Connection conn,
			String collectionID,
			String profileID,
			String keyword,
			int start,
			int scale,
			String order
	) throws SQLException{

		order = checkOrder(order);

		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}

		if( StringUtil.isEmpty(keyword) ){
			throw new SQLException("keyword is null.");
		}
		
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = { "COLLECTION_ID", "PROFILE_ID", "KEYWORD",
				"THEME_TITLE", "AUTHOR", "START_DATE",
				"END_DATE", "REDIRECT_URL", "REG_DATE", "APPLY" };

		String[] froms = { TABLE };

		String[] orders;
		if( order != null ){
			orders = new String[] { order };
		}else{
			orders = null;
		}

		RdbmsColumnParameter[]
		          parameter = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("KEYWORD LIKE", 3, new StringBuffer().append("%").append(keyword).append("%").toString())
		};

		RdbmsPagingQuery query = new RdbmsPagingQuery("THEME_TITLE", start, scale,
				columns, froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);
		
		return Redirect.create(list);
	}
	
	/**
	 * Theme-title version of getListSearchPage, with a "THEME_TITLE LIKE" parameter and a %title%
	 * pattern.
	 */
	public static Redirect[] getListSearchPageTheme(	Connection conn,
			String collectionID,
			String profileID,
			String themeTitle,
			int start,
			int scale,
			String order
	) throws SQLException{

		order = checkOrder(order);

		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}

		if( StringUtil.isEmpty(themeTitle) ){
			throw new SQLException("Theme title is null.");
		}
		
		themeTitle = toUpperTrim(themeTitle);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = { "COLLECTION_ID", "PROFILE_ID", "KEYWORD",
				"THEME_TITLE", "AUTHOR", "START_DATE",
				"END_DATE", "REDIRECT_URL", "REG_DATE", "APPLY" };

		String[] froms = { TABLE };

		String[] orders;
		if( order != null ){
			orders = new String[] { order };
		}else{
			orders = null;
		}

		RdbmsColumnParameter[]
		          parameter = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("THEME_TITLE LIKE", 3, new StringBuffer().append("%").append(themeTitle).append("%").toString())
		};

		RdbmsPagingQuery query = new RdbmsPagingQuery("THEME_TITLE", start, scale,
				columns, froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);

		return Redirect.create(list);
	}
	
	/**
	 * Paged listing restricted to expired or live entries. The END_DATE condition fragment and the
	 * current time go into a raw parameter at position 3, after the two ID parameters.
	 */
	public static  Redirect[] getListPage(Connection conn,
			String collectionID,
			String profileID,
			boolean expire,
			
			int start,
			int scale,
			String order
	) throws SQLException{
		
		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = { "COLLECTION_ID", "PROFILE_ID", "KEYWORD",
				"THEME_TITLE", "AUTHOR", "START_DATE",
				"END_DATE", "REDIRECT_URL", "REG_DATE", "APPLY" };

		String[] froms = { TABLE };

		String[] orders;
		if( order != null ){
			orders = new String[] { order };
		}else{
			orders = null;
		}

		// The return value is not used, but an invalid order still throws here before the query
		// runs; the unchanged order is what went into orders above.
		checkOrder(order);

		// Same expired/live split as the expire-aware getCount: expired means a nonzero END_DATE
		// before now, live means END_DATE 0 or not before now.
		String compare = expire ? "END_DATE != 0 AND END_DATE < " :
								  "END_DATE = 0 OR END_DATE >= ";
		
		RdbmsColumnParameter[]
		          parameter = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsRawParameter(compare, 3, String.valueOf( System.currentTimeMillis() ) )
			};

		RdbmsPagingQuery query = new RdbmsPagingQuery("THEME_TITLE", start, scale,
				columns, froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);
		
		return Redirect.create(list);
	}
	
	/**
	 * Paged keyword search limited to expired or live entries; the raw END_DATE parameter comes
	 * fourth, after the two IDs and the %keyword% pattern. The order is validated before the
	 * keyword, so an invalid order is reported even when the keyword is also empty.
	 */
	public static Redirect[] getListSearchPage(	Connection conn,
			String collectionID,
			String profileID,
			String keyword,
			boolean expire,
			int start,
			int scale,
			String order
	) throws SQLException{

		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = { "COLLECTION_ID", "PROFILE_ID", "KEYWORD",
				"THEME_TITLE", "AUTHOR", "START_DATE",
				"END_DATE", "REDIRECT_URL", "REG_DATE", "APPLY" };

		String[] froms = { TABLE };

		String[] orders;
		if( order != null ){
			orders = new String[] { order };
		}else{
			orders = null;
		}

		checkOrder(order);

		if( StringUtil.isEmpty(keyword) ){
			throw new SQLException("keyword is null.");
		}
		
		keyword = toUpperTrim(keyword);

		String compare = expire ? "END_DATE != 0 AND END_DATE < " : "END_DATE = 0 OR END_DATE >= ";
		
		RdbmsColumnParameter[]
		          parameter = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("KEYWORD LIKE", 3, new StringBuffer().append("%").append(keyword).append("%").toString()),
				new RdbmsRawParameter(compare, 4, String.valueOf( System.currentTimeMillis() ) )
		};

		RdbmsPagingQuery query = new RdbmsPagingQuery("THEME_TITLE", start, scale,
				columns, froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);
		
		return Redirect.create(list);
	}
	
	/**
	 * Fixed-order shortcuts over the expire-aware getListPage: keyword ascending, newest
	 * registration first, and unapplied (0) before applied (1).
	 */
	public static Redirect[] getListPageOrderKeyword(Connection conn, String collectionID, String profileID, boolean expire, int start, int scale) throws SQLException{
		return getListPage(conn, collectionID, profileID, expire, start, scale, "KEYWORD ASC");
	}
	public static Redirect[] getListPageOrderDate(Connection conn, String collectionID, String profileID, boolean expire, int start, int scale) throws SQLException{
		return getListPage(conn, collectionID, profileID, expire, start, scale, "REG_DATE DESC");
	}
	public static Redirect[] getListPageOrderApply(Connection conn, String collectionID, String profileID, boolean expire, int start, int scale) throws SQLException{
		return getListPage(conn, collectionID, profileID, expire, start, scale, "APPLY ASC");
	}

	/**
	 * The same three fixed orders for the listing without an expiry filter.
	 */
	public static Redirect[] getListPageOrderKeyword(Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException{
		return getListPage(conn, collectionID, profileID, start, scale, "KEYWORD ASC");
	}
	public static Redirect[] getListPageOrderDate(Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException{
		return getListPage(conn, collectionID, profileID, start, scale, "REG_DATE DESC");
	}
	public static Redirect[] getListPageOrderApply(Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException{
		return getListPage(conn, collectionID, profileID, start, scale, "APPLY ASC");
	}
	
	
	/**
	 * System-scope paging ("*" for both IDs), with a caller-supplied order or one of the fixed
	 * orders below.
	 */
	public static Redirect[] getListPageSystem(Connection conn, int start, int scale, String order) throws SQLException{
		return getListPage(conn, "*", "*", start, scale, order);
	}
	public static Redirect[] getListPageSystemOrderKeyword(Connection conn, int start, int scale) throws SQLException{
		return getListPage(conn, "*", "*", start, scale, "KEYWORD ASC");
	}
	public static Redirect[] getListPageSystemOrderDate(Connection conn, int start, int scale) throws SQLException{
		return getListPage(conn, "*", "*", start, scale, "REG_DATE DESC");
	}
	public static Redirect[] getListPageSystemOrderApply(Connection conn, int start, int scale) throws SQLException{
		return getListPage(conn, "*", "*", start, scale, "APPLY ASC");
	}
	
	
	/**
	 * Paging over a collection's default profile, whose profile ID is "*".
	 */
	public static Redirect[] getListPageDefaultProfile(Connection conn, String collectionID, int start, int scale, String order) throws SQLException{
		return getListPage(conn, collectionID, "*", start, scale, order);
	}
	public static Redirect[] getListPageDefaultProfileOrderKeyword(Connection conn, String collectionID, int start, int scale) throws SQLException{
		return getListPage(conn, collectionID, "*", start, scale, "KEYWORD ASC");
	}
	public static Redirect[] getListPageDefaultProfileOrderDate(Connection conn, String collectionID, int start, int scale) throws SQLException{
		return getListPage(conn, collectionID, "*", start, scale, "REG_DATE DESC");
	}
	public static Redirect[] getListPageDefaultProfileOrderApply(Connection conn, String collectionID, int start, int scale) throws SQLException{
		return getListPage(conn, collectionID, "*", start, scale, "APPLY ASC");
	}
	

	/**
	 * Only removal is acted on; the add and modify callbacks and onRemoveBefore do nothing.
	 */
	public void onAdd(String collection) throws IRException, InterruptedException {
	}
	public void onAddBefore(String collection) {
	}

	public void onModifyBefore(String collection) throws IRException,
			InterruptedException {
	}

	public void onModify(String collection) throws IRException,
			InterruptedException {
	}
	
	public void onRemoveBefore(String collection) throws IRException {
	}
	/**
	 * Deletes all redirect rows of the removed collection across its profiles. An SQLException is
	 * printed and not rethrown, so the removal continues; the connection is handed back in
	 * finally, where conn is still null if getConnection threw.
	 */
	public void onRemove(String collection) throws IRException {
		Connection conn = null;
		try{
			conn = ConnectionFactory.getConnection();

			deleteCollection(conn, collection);
			
		}catch( SQLException e){
			e.printStackTrace();

		}finally{
			ConnectionFactory.release(conn);
		}
		
	}

	/**
	 * Empties the whole table in one transaction, committed only if the delete succeeds.
	 */
	public static void deleteAll(Connection conn) throws SQLException{

		boolean success = false;

		try{

			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL);

			supporter.executeUpdate(conn, query);

			success = true;
		}catch( SQLException e){
			conn.rollback();
			throw e;

		}finally{
			if(success)
				conn.commit();
		}

	}
	
	/**
	 * Removes every row of a collection. Unlike the other methods, an empty collectionID is not
	 * replaced with "*" and is bound as given.
	 */
	public static void deleteCollection(Connection conn, String collectionID) throws SQLException{

		boolean success = false;

		try{

			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION, parameters);

			supporter.executeUpdate(conn, query);

			success = true;
		}catch( SQLException e){
			conn.rollback();
			throw e;

		}finally{
			if(success)
				conn.commit();
		}

	}
	
	/**
	 * Deletes the system-scope entries only; rows stored under a real collection ID are kept.
	 */
	public static void deleteSystem(Connection conn) throws SQLException{
		deleteProfile(conn, "*", "*");
	}
	
	public static void deleteDefaultProfile(Connection conn, String collectionID) throws SQLException{
		deleteProfile(conn, collectionID, "*");
	}
	
	/**
	 * Deletes all entries of one collection/profile scope; empty IDs widen to "*".
	 */
	public static void deleteProfile(Connection conn, String collectionID, String profileID) throws SQLException{
		
		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}
		
		boolean success = false;

		try{

			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID)
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_PROFILE, parameters);

			supporter.executeUpdate(conn, query);

			success = true;
		}catch( SQLException e){
			conn.rollback();
			throw e;
			
		}finally{
			if(success)
				conn.commit();
		}

	}
	
	/**
	 * Deletes the entry whose keyword equals the toUpperTrim-normalized keyword; an empty keyword
	 * throws SQLException before the transaction starts.
	 */
	public static void delete(Connection conn, String collectionID, String profileID, String keyword) throws SQLException{

		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}

		if( StringUtil.isEmpty(keyword) ){
			throw new SQLException("keyword is null.");
		}
		
		keyword = toUpperTrim(keyword);
		
		boolean success = false;

		try{

			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
					new RdbmsStringColumnParameter("KEYWORD", 3, keyword)
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_KEYWORD, parameters);

			supporter.executeUpdate(conn, query);

			success = true;
		}catch( SQLException e){
			conn.rollback();
			throw e;

		}finally{
			if(success)
				conn.commit();
		}

	}
	
	/**
	 * Deletes by theme title, normalized with toUpperTrim inside the parameter list so it matches
	 * how put stores it; an empty title throws before the transaction starts.
	 */
	public static void deleteTheme(Connection conn, String collectionID, String profileID, String themeTitle) throws SQLException{

		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}

		if( StringUtil.isEmpty(themeTitle) ){
			throw new SQLException("Theme Title is null.");
		}
		
		boolean success = false;

		try{

			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
					new RdbmsStringColumnParameter("THEME_TITLE", 3, toUpperTrim(themeTitle))
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_THEME, parameters);

			supporter.executeUpdate(conn, query);

			success = true;
		}catch( SQLException e){
			conn.rollback();
			throw e;

		}finally{
			if(success)
				conn.commit();
		}

	}
	
	
	/**
	 * Deletes expired entries of a scope: a nonzero END_DATE before the current time, which is
	 * bound as a long. Rows with END_DATE 0 are kept.
	 */
	public static void deleteExpired(Connection conn, String collectionID, String profileID) throws SQLException{

		if( StringUtil.isEmpty(collectionID) ){
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ){
			profileID = "*";
		}

		long currentTime = System.currentTimeMillis();
		
		boolean success = false;

		try{

			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
					new RdbmsLongColumnParameter("END_DATE", 3, currentTime)
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_EXPIRED, parameters);

			supporter.executeUpdate(conn, query);

			success = true;
		}catch( SQLException e){
			conn.rollback();
			throw e;

		}finally{
			if(success)
				conn.commit();
		}
	}

}
