/*
 * Stores keyword-to-profile-name mappings per collection in one table, and offers static JDBC
 * methods to insert, update, look up, count, page, search by substring, copy and delete them.
 * Methods that take a collection ID, apart from deleteCollection, treat an empty one as "*".
 * Keywords go through toUpperTrim before binding, so reads and writes use the same key form. Each
 * write runs as its own transaction on the caller's connection: auto-commit is turned off, a
 * failing statement is rolled back and rethrown, and success commits. Of the CollectionObservable
 * callbacks, only onRemove does any work: it deletes the collection's rows.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.keywordprofile.KeywordProfile;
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
 * An instance is needed only for the observer callbacks; all data access is static and works on a
 * Connection supplied by the caller.
 */
public class KeywordProfileDB extends DBHandler implements CollectionObservable {

	/**
	 * PREFIX comes from DBHandler, so every statement below targets the same prefixed table.
	 */
	static final String TABLE								= new StringBuffer(PREFIX).append("_KEYWORD_PROFILE").toString();
	static final String SQL_INSERT_KEYWORDPROFILE 			= new StringBuffer(" INSERT INTO ").append(TABLE)
		.append(" (COLLECTION_ID, KEYWORD, PROFILE_NAME, REG_DATE, APPLY) ")
		.append("VALUES ( ?, ?, ?, ?, ? ) ").toString();
	static final String SQL_UPDATE_KEYWORDPROFILE 			= new StringBuffer(" UPDATE ").append(TABLE)
		.append(" SET PROFILE_NAME = ?, REG_DATE = ?, APPLY = ?").append(" WHERE COLLECTION_ID = ? AND KEYWORD = ? ").toString();
	/**
	 * Sets APPLY for every row of one collection at once, not for a single keyword.
	 */
	static final String SQL_UPDATE_APPLY 					= new StringBuffer("UPDATE ").append(TABLE).append(" SET APPLY = '1' ").append(" WHERE COLLECTION_ID = ?").toString();
	static final String SQL_SELECT_KEYWORDPROFILE			= new StringBuffer(" SELECT COLLECTION_ID, KEYWORD, PROFILE_NAME, REG_DATE, APPLY FROM ").append(TABLE)
		.append(" WHERE COLLECTION_ID = ? AND KEYWORD = ? ").toString();
	static final String SQL_SELECT_PROFILE_KEYWORDPROFILE	= new StringBuffer(" SELECT COLLECTION_ID, KEYWORD, PROFILE_NAME, REG_DATE, APPLY FROM ").append(TABLE)
		.append(" WHERE COLLECTION_ID = ? ").toString();
	static final String SQL_SELECT_COUNT_KEYWORDPROFILE		= new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE).append(" WHERE COLLECTION_ID = ?").toString();
	
	/**
	 * The LIKE operand is bound as a parameter; callers wrap it in % themselves.
	 */
	static final String SQL_SELECT_COUNT_SEARCH				= new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE).append(" WHERE COLLECTION_ID = ? AND KEYWORD LIKE ?").toString();
	
	static final String SQL_DELETE_KEYWORDPROFILE			= new StringBuffer(" DELETE FROM ").append(TABLE)
		.append(" WHERE COLLECTION_ID = ? AND KEYWORD = ? ").toString();
	static final String SQL_DELETE_PROFILE					= new StringBuffer(" DELETE FROM ").append(TABLE).append(" WHERE COLLECTION_ID = ? ").toString();
	/**
	 * Has no WHERE clause, so it removes rows of all collections, including "*".
	 */
	static final String SQL_DELETE_ALL						= new StringBuffer(" DELETE FROM ").append(TABLE).toString();
	static final String SQL_DELETE_COLLECTION				= new StringBuffer(" DELETE FROM ").append(TABLE).append(" WHERE COLLECTION_ID = ? ").toString();

	/**
	 * Accepts a comma-separated ORDER BY list only if each item is a known column name, optionally
	 * followed by ASC or DESC, in any letter case. For example, "keyword asc, REG_DATE DESC" is
	 * returned unchanged, while "NAME" or "KEYWORD UP" throws SQLException. A null or blank order
	 * is returned as is, which callers read as "no ordering".
	 */
	private static String checkOrder(String order) throws SQLException {
		if(order == null || order.trim().length() == 0) return order;
		String[] columns = { "COLLECTION_ID", "KEYWORD", "PROFILE_NAME", "REG_DATE", "APPLY" };
		String[] items = order.split(",");
		for(int i=0;i<items.length;i++) {
			String[] parts = items[i].trim().split("\\s+");
			boolean known = false;
			for(int j=0;j<columns.length;j++) {
				if(columns[j].equalsIgnoreCase(parts[0])) known = true;
			}
			// An item fails if it has three or more words, or if its second word is neither ASC
			// nor DESC.
			if(!known || parts.length > 2
				|| (parts.length == 2 && !"ASC".equalsIgnoreCase(parts[1]) && !"DESC".equalsIgnoreCase(parts[1]))) {
				throw new SQLException("invalid order : " + order);
			}
		}
		return order;
	}

	/**
	 * Passes the entity's fields on without checking them; the private overload applies the "*"
	 * default and the empty checks. The registration time is the current clock, and APPLY starts
	 * at false.
	 */
	public static void put(Connection conn, KeywordProfile keywordProfile) throws SQLException {
		String collectionID = keywordProfile.getCollectionID();
		String keyword = keywordProfile.getKeyword();
		String profileName = keywordProfile.getProfileName();
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		
		put(conn, collectionID, keyword, profileName, regDate, apply);
	}
	
	/**
	 * The profile name is stored exactly as given. The four-argument update, by contrast,
	 * upper-cases it.
	 */
	public static void put(Connection conn, String collectionID, String keyword, String profileName) throws SQLException {
		// an empty collection ID falls back to the shared "*" collection
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		if(StringUtil.isEmpty(profileName)) throw new SQLException("profileName is null.");	
		
		keyword = toUpperTrim(keyword);
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		
		put(conn, collectionID, keyword, profileName, regDate, apply);
	}
	
	/**
	 * Validates again because the entity overload reaches here directly. Both public overloads end
	 * up here, so every insert gets the same normalisation and transaction handling. The keyword
	 * is normalised again, which leaves an already normalised key unchanged only if toUpperTrim is
	 * idempotent.
	 */
	private static void put(Connection conn, String collectionID, String keyword, String profileName, Timestamp regDate, boolean apply) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		if(StringUtil.isEmpty(profileName)) throw new SQLException("profileName is null.");	
		
		keyword = toUpperTrim(keyword);

		boolean success = false;
		try {
			// Turning auto-commit off lets the rollback below undo a failed insert. The connection
			// is left with auto-commit off when the method returns.
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("KEYWORD", 2, keyword),
				new RdbmsStringColumnParameter("PROFILE_NAME", 3, profileName),
				new RdbmsDateColumnParameter("REG_DATE", 4, regDate),
				new RdbmsIntColumnParameter("APPLY", 5, apply ? 1 : 0)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_KEYWORDPROFILE, parameters);
			supporter.executeUpdate(conn, query);
	
			success = true;
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			// Commits only when the insert completed. A runtime exception other than SQLException
			// causes neither a commit nor a rollback here.
			if(success) {
				conn.commit();
			}
		}
	}
	
	/**
	 * Resets APPLY to false and REG_DATE to now on every update. Like put, it relies on the
	 * private overload for defaults and checks.
	 */
	public static void update(Connection conn, KeywordProfile keywordProfile) throws SQLException {
		String collectionID = keywordProfile.getCollectionID();
		String keyword = keywordProfile.getKeyword();
		String profileName = keywordProfile.getProfileName();
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		
		update(conn, collectionID, keyword, profileName, regDate, apply);
	}

	public static void update(Connection conn, String collectionID, String keyword, String profileName) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		if(StringUtil.isEmpty(profileName)) throw new SQLException("profileName is null.");	
		
		keyword = toUpperTrim(keyword);
		// Upper-cases the profile name as well, so names written through this path differ in case
		// from names inserted through put.
		profileName = toUpperTrim(profileName);
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		
		update(conn, collectionID, keyword, profileName, regDate, apply);
	}
	
	/**
	 * Rewrites the profile name, date and APPLY flag of the row keyed by collection and normalised
	 * keyword.
	 */
	private static void update(Connection conn, String collectionID, String keyword, String profileName, Timestamp regDate, boolean apply) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		if(StringUtil.isEmpty(profileName)) throw new SQLException("profileName is null.");	
		
		keyword = toUpperTrim(keyword);
		
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			// Parameter indexes follow the placeholder order of SQL_UPDATE_KEYWORDPROFILE: the
			// three SET values first, then the two WHERE keys.
			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("PROFILE_NAME", 1, profileName),
				new RdbmsDateColumnParameter("REG_DATE", 2, regDate),
				new RdbmsIntColumnParameter("APPLY", 3, apply ? 1 : 0),
				new RdbmsStringColumnParameter("COLLECTION_ID", 4, collectionID),
				new RdbmsStringColumnParameter("KEYWORD", 5, keyword)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_KEYWORDPROFILE, parameters);
			supporter.executeUpdate(conn, query);
			
			success = true;
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if(success) {
				conn.commit();
			}
		}
	}
	
	/**
	 * Marks every keyword of the collection as applied in one statement. Rows written afterwards
	 * by put or update start again at APPLY 0.
	 */
	public static void updateApply(Connection conn, String collectionID) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";

		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY, parameters);
			// Upadate Query 수행  
			supporter.executeUpdate(conn, query);

			success = true;
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if(success) {
				conn.commit();
			}
		}
	}
	
	/**
	 * Looks up a single row by the same collection and keyword normalisation that put uses. The
	 * one fetched row is turned into an entity by KeywordProfile.create.
	 */
	public static KeywordProfile get(Connection conn, String collectionID, String keyword) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");

		keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("KEYWORD", 2, keyword)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_KEYWORDPROFILE, parameters);
		
		RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);
		
		return KeywordProfile.create(native_row);
	}
	
	/**
	 * Delegates to getList with identical arguments.
	 */
	public static KeywordProfile[] getListCollection(Connection conn, String collectionID, String order) throws SQLException {
		return getList(conn, collectionID, order);
	}
	public static KeywordProfile[] getList(Connection conn, String collectionID, String order) throws SQLException {

		// checkOrder runs first, so an invalid order throws before any query is built. The text
		// getOrderby returns is appended directly after the WHERE clause.
		order = KeywordProfileDB.getOrderby(checkOrder(order));
		
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
	
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_PROFILE_KEYWORDPROFILE).append(order).toString(), parameters);
		List list = supporter.fetchItems(conn, query);
		
		return KeywordProfile.create(list);
	}
	
	/**
	 * Reads the source rows unordered and inserts each into the target through the public put.
	 * Each copy therefore gets a fresh timestamp and APPLY 0. Each put commits on its own, so a
	 * failure partway keeps the rows already copied.
	 */
	public static void copy(Connection conn, String fromCollectionID, String toCollectionID) throws SQLException {
		KeywordProfile[] list = KeywordProfileDB.getList(conn, fromCollectionID, null);
		for(int i=0;i<list.length;i++) {
			KeywordProfileDB.put(conn, toCollectionID, list[i].getKeyword(), list[i].getProfileName());
		}
	}
	
	/**
	 * Counts the rows of one collection, with an empty ID counted as "*".
	 */
	public static int getCount(Connection conn, String collectionID) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_KEYWORDPROFILE, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		
		// The count column's value is read through its string form and parsed as an int.
		return Integer.parseInt(value[0].toString());
	}

	/**
	 * Delegates to getCount with identical arguments.
	 */
	public static int getCountDefaultProfile(Connection conn, String collectionID) throws SQLException {
		return getCount(conn, collectionID);
	}
	
	/**
	 * Builds a paging query over the five columns of the single table, keyed on KEYWORD. start and
	 * scale are passed through unchanged.
	 */
	public static KeywordProfile[] getListPage(Connection conn, String collectionID, int start, int scale, String order) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		order = checkOrder(order);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String[] columns = { "COLLECTION_ID", "KEYWORD", "PROFILE_NAME", "REG_DATE", "APPLY"};
		String[] froms = { TABLE };
		String[] orders = null;
		// With a null order no ordering array is passed. A blank order passes checkOrder and
		// becomes a one-element array holding the blank text.
		if (order != null) {
			orders = new String[]{order};
		}
		String[] groups = null;
		RdbmsColumnParameter[] parameter = {
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
		};
		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders, groups, parameter);
		List list = supporter.fetchCriteria(conn, query);
		
		return KeywordProfile.create(list);
	}

	/**
	 * Delegates to getListPage with identical arguments.
	 */
	public static KeywordProfile[] getListPageDefaultProfile(Connection conn, String collectionID, int start, int scale, String order) throws SQLException {
		return getListPage(conn, collectionID, start, scale, order);
	}
	/**
	 * These three variants fix the order to one column: keyword ascending, newest date first, or
	 * APPLY ascending. Each fixed order passes checkOrder.
	 */
	public static KeywordProfile[] getListPageDefaultProfileOrderKeyword(Connection conn, String collectionID, int start, int scale) throws SQLException {
		return getListPage(conn, collectionID, start, scale, "KEYWORD ASC");
	}
	public static KeywordProfile[] getListPageDefaultProfileOrderDate(Connection conn, String collectionID, int start, int scale) throws SQLException {
		return getListPage(conn, collectionID, start, scale, "REG_DATE DESC");
	}
	public static KeywordProfile[] getListPageDefaultProfileOrderApply(Connection conn, String collectionID, int start, int scale) throws SQLException {
		return getListPage(conn, collectionID, start, scale, "APPLY ASC");
	}

	/**
	 * Counts substring matches within a collection. For example, a keyword k becomes the pattern
	 * %K% after toUpperTrim. Any % or _ inside the keyword also acts as an SQL wildcard.
	 */
	public static int getCountSearch(Connection conn, String collectionID, String keyword) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		// Binds the same %keyword% pattern that getListSearchPage uses, so the count matches that
		// page source.
		RdbmsColumnParameter[] parameters = {
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("KEYWORD", 2, new StringBuffer("%").append(keyword).append("%").toString())
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		
		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * The order is checked before the keyword, so an invalid order throws even when the keyword is
	 * empty. Otherwise this is getListPage with an added substring filter on the normalised
	 * keyword.
	 */
	public static KeywordProfile[] getListSearchPage(Connection conn, String collectionID, String keyword, int start, int scale, String order) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		order = checkOrder(order);
		
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String[] columns = { "COLLECTION_ID", "KEYWORD", "PROFILE_NAME", "REG_DATE", "APPLY"};
		String[] froms = { TABLE };
		String[] orders = null;
		if (order != null) {
			orders = new String[]{order};
		}
		String[] groups = null;
		
		// The second parameter carries the LIKE pattern %keyword%, built the same way as in
		// getCountSearch.
		RdbmsColumnParameter[] parameter = {
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("KEYWORD LIKE", 2, new StringBuffer("%").append(keyword).append("%").toString())
		};
		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders, groups, parameter);
		List list = supporter.fetchCriteria(conn, query);
		
		return KeywordProfile.create(list);
	}

	/**
	 * Removes one keyword row, keyed the same way as get, inside its own commit-or-rollback
	 * transaction.
	 */
	public static void delete(Connection conn, String collectionID, String keyword) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("KEYWORD", 2, keyword)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_KEYWORDPROFILE, parameters);
			supporter.executeUpdate(conn, query);
			
			success = true;
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if(success) {
				conn.commit();
			}
		}
	}

	/**
	 * Removes every row of the table in one transaction.
	 */
	public static void deleteAll(Connection conn) throws SQLException {
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL);
			supporter.executeUpdate(conn, query);
			
			success = true;
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if(success) {
				conn.commit();
			}
		}
	}
	/**
	 * Unlike the other methods, this does not map an empty collection ID to "*", so the value is
	 * bound as given.
	 */
	public static void deleteCollection(Connection conn, String collectionID) throws SQLException {
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION, parameters);
			supporter.executeUpdate(conn, query);
			
			success = true;
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if(success) {
				conn.commit();
			}
		}
	}

	/**
	 * No-op: adding a collection creates no keyword rows.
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
	 * Deletes all rows of the removed collection, using a connection obtained from
	 * ConnectionFactory and released in the finally block.
	 */
	public void onRemove(String collection) throws IRException {
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection();
			
			deleteCollection(conn, collection);
			
		} catch(SQLException e) {
			// The SQLException is printed and not rethrown, so the caller of onRemove sees no
			// failure when the delete fails.
			e.printStackTrace();
		} finally {
			ConnectionFactory.release(conn);
		} 		
	}

	public void onRemoveBefore(String collection) throws IRException {
	}
	
}
