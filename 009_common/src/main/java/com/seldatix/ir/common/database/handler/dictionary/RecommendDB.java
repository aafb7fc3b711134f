/*
 * Stores and reads keyword recommendations in one table, keyed by collection ID, profile ID and
 * keyword, with the recommended terms kept as one comma-joined column. Methods first normalize
 * their inputs: an empty ID becomes the literal "*" and the keyword passes through toUpperTrim.
 * They then bind parameters in placeholder order and run the query through an RdbmsSupporter built
 * from the caller's connection. Writes turn off auto-commit, commit only after the statement
 * succeeds and roll back on SQLException. put and update always write APPLY as 0, and updateApply
 * later sets it to 1 for a whole collection/profile pair. As a collection observer, it deletes a
 * collection's rows when that collection is removed.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.recommend.Recommend;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.common.StringTokenizer;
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
 * All data methods are static and take the caller's Connection; only the observer callbacks need
 * an instance, and onRemove is the only method that obtains its own connection.
 */
public class RecommendDB extends DBHandler implements CollectionObservable{
	/**
	 * Separates entries of RECOMMEND_LIST, so joining and splitting stay consistent only while
	 * both makeRecommendList overloads use this same character.
	 */
	private final static char DELIMITER = ',';
	/**
	 * Table name built once from the PREFIX inherited from DBHandler; every statement below embeds
	 * it.
	 */
	final static String TABLE = new StringBuffer(PREFIX).append("_RECOMMEND").toString();
	/**
	 * Placeholder order here fixes the index of each column parameter in the private put: 1 is
	 * COLLECTION_ID through 7 is APPLY.
	 */
	static final String SQL_INSERT_RECOMMEND = new StringBuffer(" INSERT INTO ").append(TABLE)
					.append(" (COLLECTION_ID, PROFILE_ID, KEYWORD, RECOMMEND_COUNT, RECOMMEND_LIST, REG_DATE, APPLY) ")
					.append("VALUES ( ?, ?, ?, ?, ?, ?, ? ) ").toString();
	/**
	 * SET columns take indexes 1 to 4 and the WHERE key columns 5 to 7, which is why the private
	 * update numbers its parameters in that order.
	 */
	static final String SQL_UPDATE_RECOMMEND = new StringBuffer(" UPDATE ").append(TABLE).append(" SET RECOMMEND_COUNT=?, RECOMMEND_LIST=?, REG_DATE=?, APPLY=?")
					.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? ").toString();
	/**
	 * Marks every row of one collection/profile pair as applied; the keyword is not part of the
	 * condition.
	 */
	static final String SQL_UPDATE_APPLY = new StringBuffer("UPDATE ").append(TABLE).append(" SET APPLY = '1' ")
					.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ").toString();
	static final String SQL_SELECT_RECOMMEND = new StringBuffer(" SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, RECOMMEND_COUNT, RECOMMEND_LIST, REG_DATE, APPLY FROM ")
							.append(TABLE).append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? ").toString();
	/**
	 * No ORDER BY here: getList appends the clause returned by getOrderby to this text at run
	 * time.
	 */
	static final String SQL_SELECT_PROFILE_RECOMMEND = new StringBuffer(" SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, RECOMMEND_COUNT, RECOMMEND_LIST, REG_DATE, APPLY FROM ")
							.append(TABLE).append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ?").toString();
	/**
	 * getCount reads the single COUNT(*) column from the one result row.
	 */
	static final String SQL_SELECT_COUNT_RECOMMEND = new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE)
							.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ?").toString();
	/**
	 * The bound keyword value already carries the % wildcards added in getCountSearch.
	 */
	static final String SQL_SELECT_COUNT_SEARCH = new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE).append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD LIKE ?").toString();
	
	static final String SQL_DELETE_RECOMMEND = new StringBuffer(" DELETE FROM ").append(TABLE).append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? ").toString();
	/**
	 * Used by deleteProfile, deleteSystem and deleteDefaultProfile; matching is exact, so "*" rows
	 * are removed only when "*" is passed.
	 */
	static final String SQL_DELETE_PROFILE = new StringBuffer(" DELETE FROM ").append(TABLE).append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ").toString();
	/**
	 * No WHERE clause: deleteAll empties the table for every collection and profile.
	 */
	static final String SQL_DELETE_ALL = new StringBuffer(" DELETE FROM ").append(TABLE).toString();
	/**
	 * Matches only the collection, so rows of every profile in that collection are removed,
	 * including its "*" default profile.
	 */
	static final String SQL_DELETE_COLLECTION = new StringBuffer(" DELETE FROM ").append(TABLE).append(" WHERE COLLECTION_ID = ? ").toString();
	
	/**
	 * Builds the RECOMMEND_LIST value written by the private put and update.
	 */
	public static String makeRecommendList(String[] keyword) {
		StringBuffer buf = new StringBuffer();
		// An empty array gives an empty string. Elements must not contain the delimiter, or they
		// split into extra entries when read back. For example, {"a","b","c"} becomes "a,b,c".
		for (int i=0; i<keyword.length; i++) {
			if (i > 0) buf.append(DELIMITER);
			buf.append(keyword[i]);
		}
		return buf.toString();
	}
	
	/**
	 * Reverses the array overload: it trims the whole string, splits it on DELIMITER with
	 * StringTokenizer.token and copies each char array into a String. Only the outer whitespace is
	 * trimmed here, and a null argument fails at trim with a NullPointerException.
	 */
	public static String[] makeRecommendList(String keyword) {		
		char[][] tokens = StringTokenizer.token(keyword.trim(), DELIMITER);
		String[] tokenStrs = new String[tokens.length];
		for(int i=0; i<tokens.length; i++) {
			tokenStrs[i] = new String(tokens[i]);
		}
		return tokenStrs;
	}

	/**
	 * Calls the private put directly with the current time and APPLY false; that method does the
	 * ID mapping, keyword normalization and length check.
	 */
	public static void put(Connection conn, Recommend recommend) throws SQLException {
		String collectionID = recommend.getCollectionID();
		String profileID = recommend.getProfileID();
		String keyword = recommend.getKeyword();
		int recommendCount = recommend.getRecommendCount();
		String[] recommendList = recommend.getRecommendList();
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		put(conn, collectionID, profileID, keyword, recommendCount, recommendList, regDate, apply);
	}
	
	/**
	 * Normalizes here and again in the private put, so both entry points store the same key form.
	 * An empty keyword is rejected with SQLException before any database work.
	 */
	public static void put(Connection conn, String collectionID, String profileID, String keyword, int recommendCount, String[] recommendList) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if(StringUtil.isEmpty(profileID))
			profileID = "*";
		if(StringUtil.isEmpty(keyword))
			throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		put(conn, collectionID, profileID, keyword, recommendCount, recommendList, regDate, apply);
	}
	
	/**
	 * All validation happens before the transaction starts, so a bad keyword or count mismatch
	 * throws without changing the connection's commit mode.
	 */
	private static void put(Connection conn, String collectionID, String profileID, String keyword, int recommendCount, String[] recommendList, Timestamp regDate, boolean apply) throws SQLException
	{	
		if(StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if(StringUtil.isEmpty(profileID))
			profileID = "*";
		if(StringUtil.isEmpty(keyword))
			throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		// Example: recommendCount 3 with {"a","b"} throws IllegalArgumentException with the
		// message "RecommendCount(3) does not match to recommendList.length(2)".
		if(recommendCount != recommendList.length)
			throw new IllegalArgumentException(new StringBuffer("RecommendCount(").append(recommendCount).append(") does not match to recommendList.length(").append(recommendList.length).append(")").toString());
		
		// The joined form, e.g. {"x","y"} becoming "x,y", is what makeRecommendList(String) splits
		// again on reading.
		String recommendListString = makeRecommendList(recommendList);
		boolean success = false;
		try
		{
			// Turns auto-commit off so the insert is committed explicitly below; the connection is
			// left in manual-commit mode afterwards.
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
					new RdbmsStringColumnParameter("KEYWORD", 3, keyword),
					new RdbmsIntColumnParameter("RECOMMEND_COUNT", 4, recommendCount),
					new RdbmsStringColumnParameter("RECOMMEND_LIST", 5, recommendListString),
					new RdbmsDateColumnParameter("REG_DATE", 6, regDate),
					new RdbmsIntColumnParameter("APPLY", 7, (apply?1:0))
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_RECOMMEND, parameters);
			supporter.executeUpdate(conn, query);
			// Set only after executeUpdate returns, so the finally block commits only a completed
			// insert.
			success = true;
		} catch ( SQLException e ) {
			// Undoes the failed statement before the exception reaches the caller.
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();	
		}
	}
	
	
	/**
	 * The key fields select the row, while count, list and a fresh REG_DATE replace its values and
	 * APPLY is reset to 0.
	 */
	public static void update(Connection conn, Recommend recommend) throws SQLException {
		String collectionID = recommend.getCollectionID();
		String profileID = recommend.getProfileID();
		String keyword = recommend.getKeyword();
		int recommendCount = recommend.getRecommendCount();
		String[] recommendList = recommend.getRecommendList();
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		update(conn, collectionID, profileID, keyword, recommendCount, recommendList, regDate, apply);
	}
	
	public static void update(Connection conn, String collectionID, String profileID, String keyword, int recommendCount, String[] recommendList) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if(StringUtil.isEmpty(profileID))
			profileID = "*";
		if(StringUtil.isEmpty(keyword))
			throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		update(conn, collectionID, profileID, keyword, recommendCount, recommendList, regDate, apply);
	}
	
	/**
	 * Rewrites count, list, date and APPLY of the row matching the normalized key. The shown code
	 * does not check how many rows changed, so a missing key raises no error here.
	 */
	private static void update(Connection conn, String collectionID, String profileID, String keyword, int recommendCount, String[] recommendList, Timestamp regDate, boolean apply) throws SQLException
	{	
		if(StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if(StringUtil.isEmpty(profileID))
			profileID = "*";
		if(StringUtil.isEmpty(keyword))
			throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		if(recommendCount != recommendList.length)
			throw new IllegalArgumentException(new StringBuffer("RecommendCount(").append(recommendCount).append(") does not match to recommendList.length(").append(recommendList.length).append(")").toString());
		
		String recommendListString = makeRecommendList(recommendList);
		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
					new RdbmsIntColumnParameter("RECOMMEND_COUNT", 1, recommendCount),
					new RdbmsStringColumnParameter("RECOMMEND_LIST", 2, recommendListString),
					new RdbmsDateColumnParameter("REG_DATE", 3, regDate),
					new RdbmsIntColumnParameter("APPLY", 4, (apply?1:0)),
					new RdbmsStringColumnParameter("COLLECTION_ID", 5, collectionID), //WHERE
					new RdbmsStringColumnParameter("PROFILE_ID", 6, profileID), //WHERE
					new RdbmsStringColumnParameter("KEYWORD", 7, keyword) //WHERE
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_RECOMMEND, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch ( SQLException e ) {
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();	
		}
	}
	
	/**
	 * Sets APPLY to 1 on every keyword of the pair in one committed statement; empty IDs map to
	 * "*" as elsewhere.
	 */
	public static void updateApply(Connection conn, String collectionID, String profileID) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if(StringUtil.isEmpty(profileID))
			profileID = "*";
		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID), //WHERE
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID) //WHERE
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch ( SQLException e ) {
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();	
		}
	}
	
	/**
	 * Normalizes the key the same way put does, so a keyword stored through put is found with the
	 * same input; the single fetched row goes to Recommend.create.
	 */
	public static Recommend get(Connection conn, String collectionID, String profileID, String keyword) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if(StringUtil.isEmpty(profileID))
			profileID = "*";
		if(StringUtil.isEmpty(keyword))
			throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("KEYWORD", 3, keyword)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_RECOMMEND, parameters);
		RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);
		return Recommend.create(native_row);
	}
	
	/**
	 * Entries stored with both IDs empty, which put keys as "*".
	 */
	public static Recommend[] getListSystem(Connection conn, String order) throws SQLException
	{
		return getList(conn, "*", "*", order);
	}
	
	/**
	 * Entries of a collection's default profile, stored under profile "*".
	 */
	public static Recommend[] getListCollection(Connection conn, String collectionID, String order) throws SQLException {
		return getList(conn, collectionID, "*", order);
	}
	
	/**
	 * Unpaged list for a collection/profile pair. The order string passes through getOrderby and
	 * is appended to the SELECT text, while the IDs are bound as parameters.
	 */
	public static Recommend[] getList(Connection conn, String collectionID, String profileID, String order) throws SQLException
	{
		order = getOrderby(order);
		if(StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if(StringUtil.isEmpty(profileID))
			profileID = "*";
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_PROFILE_RECOMMEND).append(order).toString(), parameters);
		List list = supporter.fetchItems(conn, query);
		return Recommend.create(list);
	}
	
	/**
	 * Reads the source pair page by page and inserts each entry under the target pair with put.
	 * Each copied row therefore commits on its own, and a failure part way leaves the earlier rows
	 * copied.
	 */
	public static void copy(Connection conn, String fromCollectionID, String fromProfileID, String toCollectionID, String toProfileID) throws SQLException{
		int count = getCount(conn, fromCollectionID, fromProfileID);
		// copy in pages of 200 rows
		int iterNum = (count / 200) + 1;
		for(int i=0; i<iterNum; i++){
			int start = (i*200) + 1;
			Recommend[] list = getListPage(conn, fromCollectionID, fromProfileID, start, 200, null);
			for(int j=0; j<list.length; j++){
				// Goes through the public put, so the target IDs are normalized and each copy gets
				// a new REG_DATE and APPLY 0; the source APPLY value is not carried over.
				put(conn, toCollectionID, toProfileID, list[j].getKeyword(), list[j].getRecommendCount(), list[j].getRecommendList());
			}
		}
	}
	
	/**
	 * Counts rows of the pair; the count arrives as a column value and is parsed from its string
	 * form.
	 */
	public static int getCount(Connection conn, String collectionID, String profileID) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if(StringUtil.isEmpty(profileID))
			profileID = "*";
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_RECOMMEND, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}
	
	public static int getCountSystem(Connection conn) throws SQLException
	{
		return getCount(conn, "*", "*");
	}
	
	public static int getCountDefaultProfile(Connection conn, String collectionID) throws SQLException
	{	
		return getCount(conn, collectionID, "*");
	}
	
	/**
	 * Paged read in which start and scale pick the window and KEYWORD is the key column given to
	 * the paging query. A null order passes null orders, so no explicit ordering is supplied. copy
	 * calls it with start values 1, 201, 401 and so on.
	 */
	public static Recommend[] getListPage(Connection conn, String collectionID, String profileID, int start, int scale, String order) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if(StringUtil.isEmpty(profileID))
			profileID = "*";
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		final String columns[] = new String[] {"COLLECTION_ID", "PROFILE_ID", "KEYWORD", "RECOMMEND_COUNT" , "RECOMMEND_LIST", "REG_DATE", "APPLY"};
		final String froms[] = new String[] {TABLE};
		final String orders[];
		if ( order != null )
			orders = new String[] { order };
		else
			orders = null;
		RdbmsColumnParameter[] parameter = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID)
		};
		final RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders, null, parameter );
		List list = supporter.fetchCriteria(conn, query);
		return Recommend.create(list);
	}
	
	/**
	 * The OrderKeyword, OrderDate and OrderApply variants only fix the sort: keyword ascending,
	 * newest REG_DATE first, and APPLY 0 before 1.
	 */
	public static Recommend[] getListPageOrderKeyword(Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException
	{
		return getListPage(conn, collectionID, profileID, start, scale, "KEYWORD ASC");
	}
	
	public static Recommend[] getListPageOrderDate(Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException
	{
		return getListPage(conn, collectionID, profileID, start, scale, "REG_DATE DESC");
	}
	
	public static Recommend[] getListPageOrderApply(Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException
	{
		return getListPage(conn, collectionID, profileID, start, scale, "APPLY ASC");
	}
	
	/**
	 * System variants pass "*" for both IDs, matching rows stored with both IDs empty.
	 */
	public static Recommend[] getListPageSystem(Connection conn, int start, int scale, String order) throws SQLException
	{
		return getListPage(conn, "*", "*", start, scale, order);
	}
	
	public static Recommend[] getListPageSystemOrderKeyword(Connection conn, int start, int scale) throws SQLException
	{
		return getListPage(conn, "*", "*", start, scale, "KEYWORD ASC");
	}
	
	public static Recommend[] getListPageSystemOrderDate(Connection conn, int start, int scale) throws SQLException
	{
		return getListPage(conn, "*", "*", start, scale, "REG_DATE DESC");
	}
	
	public static Recommend[] getListPageSystemOrderApply(Connection conn, int start, int scale) throws SQLException
	{
		return getListPage(conn, "*", "*", start, scale, "APPLY ASC");
	}
	
	/**
	 * DefaultProfile variants keep the collection and use profile "*".
	 */
	public static Recommend[] getListPageDefaultProfile(Connection conn, String collectionID, int start, int scale, String order) throws SQLException
	{
		return getListPage(conn, collectionID, "*", start, scale, order);
	}
	
	public static Recommend[] getListPageDefaultProfileOrderKeyword(Connection conn, String collectionID, int start, int scale) throws SQLException
	{
		return getListPage(conn, collectionID, "*", start, scale, "KEYWORD ASC");
	}
	
	public static Recommend[] getListPageDefaultProfileOrderDate(Connection conn, String collectionID, int start, int scale) throws SQLException
	{
		return getListPage(conn, collectionID, "*", start, scale, "REG_DATE DESC");
	}
	
	public static Recommend[] getListPageDefaultProfileOrderApply(Connection conn, String collectionID, int start, int scale) throws SQLException
	{
		return getListPage(conn, collectionID, "*", start, scale, "APPLY ASC");
	}
	
	/**
	 * Counts keywords containing the search text. After toUpperTrim the keyword is wrapped as
	 * %keyword%, so "AB" matches a stored "XABY" as well as "AB".
	 */
	public static int getCountSearch(Connection conn, String collectionID, String profileID, String keyword) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if(StringUtil.isEmpty(profileID))
			profileID = "*";
		if(StringUtil.isEmpty(keyword))
			throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("KEYWORD", 3, new StringBuffer("%").append(keyword).append("%").toString())
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}

	/**
	 * Paged counterpart of getCountSearch using the same %keyword% pattern, so its pages line up
	 * with that count.
	 */
	public static Recommend[] getListSearchPage(Connection conn, String collectionID, String profileID, String keyword, int start, int scale, String order) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if(StringUtil.isEmpty(profileID))
			profileID = "*";
		if(StringUtil.isEmpty(keyword))
			throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		final String columns[] = new String[] {"COLLECTION_ID", "PROFILE_ID", "KEYWORD", "RECOMMEND_COUNT" , "RECOMMEND_LIST", "REG_DATE", "APPLY"};
		final String froms[] = new String[] {TABLE};
		final String orders[];
		if ( order != null )
			orders = new String[] { order };
		else
			orders = null;
		RdbmsColumnParameter[] parameter = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("KEYWORD LIKE", 3, new StringBuffer("%").append(keyword).append("%").toString())
		};
		final RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders, null, parameter );
		List list = supporter.fetchCriteria(conn, query);
		return Recommend.create(list);
	}
	
	/**
	 * Removes one keyword entry by exact normalized key; the shown code does not report whether a
	 * row was actually deleted.
	 */
	public static void delete(Connection conn, String collectionID, String profileID, String keyword) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if(StringUtil.isEmpty(profileID))
			profileID = "*";
		if(StringUtil.isEmpty(keyword))
			throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
					new RdbmsStringColumnParameter("KEYWORD", 3, keyword)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_RECOMMEND, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch ( SQLException e ) {
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();	
		}
	}
	
	/**
	 * Same commit/rollback pattern as the other writes, but the statement has no parameters.
	 */
	public static void deleteAll(Connection conn) throws SQLException
	{
		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch ( SQLException e ) {
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();	
		}
	}
	
	/**
	 * Deletes only rows keyed "*"/"*", unlike deleteAll, which empties the whole table.
	 */
	public static void deleteSystem(Connection conn) throws SQLException
	{
		deleteProfile(conn, "*", "*");
	}
	
	/**
	 * Unlike the other methods, this binds collectionID as given: an empty or null ID is not
	 * turned into "*".
	 */
	public static void deleteCollection(Connection conn, String collectionID) throws SQLException
	{
		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch ( SQLException e ) {
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();	
		}
	}
	
	/**
	 * Removes the "*" profile rows of one collection and leaves its named profiles.
	 */
	public static void deleteDefaultProfile(Connection conn, String collectionID) throws SQLException
	{
		deleteProfile(conn, collectionID, "*");
	}

	
	/**
	 * Removes every keyword of a collection/profile pair in one committed statement.
	 */
	public static void deleteProfile(Connection conn, String collectionID, String profileID) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if(StringUtil.isEmpty(profileID))
			profileID = "*";
		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_PROFILE, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch ( SQLException e ) {
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();	
		}
	}
	
	/**
	 * Adding or modifying a collection needs no change to this table, so these callbacks are
	 * empty.
	 */
	@Override
	public void onAdd(String collection) throws IRException, InterruptedException {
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
	 * Gets its own connection and removes the collection's rows through deleteCollection, which
	 * commits. It releases the connection in finally. An SQLException is printed rather than
	 * thrown, so it does not reach the caller.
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

	/**
	 * Nothing is deleted before removal; the cleanup runs in onRemove.
	 */
	@Override
	public void onRemoveBefore(String collection) throws IRException {
	}
	
}
