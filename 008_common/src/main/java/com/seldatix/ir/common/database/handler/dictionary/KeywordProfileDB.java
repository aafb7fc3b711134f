/*
 * Stores and reads keyword-to-profile mappings in a single table keyed by collection ID and
 * keyword, through static methods that each use a caller-supplied JDBC connection. Every write
 * method turns auto-commit off and runs one statement built from the SQL strings below. It commits
 * once the statement has returned, or rolls back and rethrows on SQLException, so each call is its
 * own transaction. Read and count methods never touch the transaction settings. Most methods
 * replace an empty collection ID with "*". As a collection observer, the instance acts only on
 * collection removal, when it deletes that collection's rows; its other callbacks are empty.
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

public class KeywordProfileDB extends DBHandler implements CollectionObservable {
	/**
	 * Every column name shares COLUMN_PREFIX, so the SQL strings below stay consistent with each
	 * other when the prefix changes.
	 */
	private static final String COLLECTION_ID = COLUMN_PREFIX + "COLLECTION_ID";
	private static final String KEYWORD = COLUMN_PREFIX + "KEYWORD";
	private static final String PROFILE_NAME = COLUMN_PREFIX + "PROFILE_NAME";
	private static final String REG_DATE = COLUMN_PREFIX + "REG_DATE";
	private static final String APPLY = COLUMN_PREFIX + "APPLY";

	static final String TABLE = PREFIX + "_KEYWORD_PROFILE";
	/**
	 * Placeholders 1 to 5 follow the column order listed here, and the private put fills its
	 * parameter array in exactly this order.
	 */
	static final String SQL_INSERT_KEYWORDPROFILE =
	new StringBuffer(" INSERT INTO ").append(TABLE).append(" (").append(COLLECTION_ID) 
    															.append(", ").append(KEYWORD) 
    															.append(", ").append(PROFILE_NAME) 
    															.append(", ").append(REG_DATE) 
    															.append(", ").append(APPLY) 
    														.append(") ").
	append("VALUES ( ?, ?, ?, ?, ? ) ").toString();

	/**
	 * The SET placeholders come before the WHERE key, so update binds profile name, date and apply
	 * as 1 to 3, and collection ID and keyword as 4 and 5.
	 */
	static final String SQL_UPDATE_KEYWORDPROFILE =
	new StringBuffer(" UPDATE ").append(TABLE).append(" SET ").append(PROFILE_NAME).append(" = ?, ") 
																							 .append(REG_DATE).append(" = ?, ")
																							 .append(APPLY).append(" = ?")
	.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
							   .append(KEYWORD).append(" = ? ").toString();
	
	/**
	 * Marks every row of one collection as applied using a literal '1'. In this class, put and
	 * update write the flag back to 0.
	 */
	static final String SQL_UPDATE_APPLY =
		new StringBuffer("UPDATE ").append(TABLE).append(" SET ").append(APPLY).append(" = '1' ")
										 .append(" WHERE ").append(COLLECTION_ID).append(" = ?").toString();	

	/**
	 * Selects a single row by the composite key of collection ID and keyword.
	 */
	static final String SQL_SELECT_KEYWORDPROFILE =
	new StringBuffer(" SELECT ").append(COLLECTION_ID).append(", ") 
														 .append(KEYWORD).append(", ")
														 .append(PROFILE_NAME).append(", ")
														 .append(REG_DATE).append(", ")
														 .append(APPLY) 
							 .append(" FROM ").append(TABLE)
	 							 .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
													.append(KEYWORD).append(" = ? ").toString();
	
	/**
	 * Ends with a space after the placeholder, so getList can append its order string directly.
	 */
	static final String SQL_SELECT_PROFILE_KEYWORDPROFILE =
	new StringBuffer(" SELECT ").append(COLLECTION_ID).append(", ") 
														 .append(KEYWORD).append(", ")
														 .append(PROFILE_NAME).append(", ")
														 .append(REG_DATE).append(", ")
														 .append(APPLY) 
							.append(" FROM ").append(TABLE)
	 							.append(" WHERE ").append(COLLECTION_ID).append(" = ? ").toString();

	static final String SQL_SELECT_COUNT_KEYWORDPROFILE =
	new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE)
								    .append(" WHERE ").append(COLLECTION_ID).append(" = ?").toString();

	/**
	 * The LIKE placeholder receives the %keyword% pattern that getCountSearch builds.
	 */
	static final String SQL_SELECT_COUNT_SEARCH =
	new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE)
								    .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
								 												 .append(KEYWORD).append(" LIKE ?").toString();

	static final String SQL_DELETE_KEYWORDPROFILE =
	new StringBuffer(" DELETE FROM ").append(TABLE)
							 .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
	 												 .append(KEYWORD).append(" = ? ").toString();
	
	static final String SQL_DELETE_PROFILE =
	new StringBuffer(" DELETE FROM ").append(TABLE)
							 .append(" WHERE ").append(COLLECTION_ID).append(" = ? ").toString();
	
	/**
	 * Has no WHERE clause, so deleteAll removes the rows of every collection.
	 */
	static final String SQL_DELETE_ALL =
		new StringBuffer(" DELETE FROM ").append(TABLE).toString();

	/**
	 * Used by deleteCollection, which onRemove calls.
	 */
	static final String SQL_DELETE_COLLECTION =
	new StringBuffer(" DELETE FROM ").append(TABLE)
							 .append(" WHERE ").append(COLLECTION_ID).append(" = ? ").toString();

	/**
	 * Stamps the current time and sets apply to false. The private put then performs the empty
	 * checks and the "*" substitution on the entity's fields.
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
	 * These checks repeat the ones in the private put. The keyword passes through toUpperTrim here
	 * and again there, while profileName is stored exactly as given.
	 */
	public static void put(Connection conn, String collectionID, String keyword, String profileName) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		if(StringUtil.isEmpty(profileName)) throw new SQLException("profileName is null.");
		
		keyword = toUpperTrim(keyword);
		
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		put(conn, collectionID, keyword, profileName, regDate, apply);
	}

	/**
	 * Shared insert path for both public put overloads. An empty keyword or profile name throws
	 * before any change is made to the connection.
	 */
	private static void put(Connection conn, String collectionID, String keyword, String profileName, Timestamp regDate, boolean apply) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		if(StringUtil.isEmpty(profileName)) throw new SQLException("profileName is null.");
		
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter;
		RdbmsGeneralQuery query;
		RdbmsColumnParameter[] parameters;
		
		boolean success = false;

		try {
			// Auto-commit is switched off so that the commit in finally controls when the insert
			// is committed. The connection keeps auto-commit off after this method returns.
			conn.setAutoCommit(false);

			supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			parameters = new RdbmsColumnParameter[5];
			parameters[0] = new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID);
			parameters[1] = new RdbmsStringColumnParameter(KEYWORD, 2, keyword);
			parameters[2] = new RdbmsStringColumnParameter(PROFILE_NAME, 3, profileName);
			parameters[3] = new RdbmsDateColumnParameter(REG_DATE, 4, regDate);
			// The boolean is stored as the integer 1 or 0.
			parameters[4] = new RdbmsIntColumnParameter(APPLY, 5, apply?1:0);
			
			query = new RdbmsGeneralQuery(SQL_INSERT_KEYWORDPROFILE, parameters);
			supporter.executeUpdate(conn, query);

			success = true;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			// success becomes true only after executeUpdate returns, so commit runs only when the
			// statement completed.
			if (success) {
				conn.commit();
			}
		}
	}

	/**
	 * Like put, this resets apply to false and the date to now. An edited mapping therefore counts
	 * as unapplied until updateApply runs for its collection.
	 */
	public static void update(Connection conn, KeywordProfile keywordProfile) throws SQLException {
		String collectionID = keywordProfile.getCollectionID();
		String keyword = keywordProfile.getKeyword();
		String profileName = keywordProfile.getProfileName();
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		update(conn, collectionID, keyword, profileName, regDate, apply);		
	}
	
	/**
	 * Unlike the matching put overload, this one also passes profileName through toUpperTrim; the
	 * KeywordProfile overload does not.
	 */
	public static void update(Connection conn, String collectionID, String keyword, String profileName) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		if(StringUtil.isEmpty(profileName)) throw new SQLException("profileName is null.");
		
		keyword = toUpperTrim(keyword);
		profileName = toUpperTrim(profileName);
		
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		update(conn, collectionID, keyword, profileName, regDate, apply);
	}
	
	/**
	 * Shared update path. A row matching collection ID and keyword gets the new profile name, the
	 * current date and apply set to 0.
	 */
	private static void update(Connection conn, String collectionID, String keyword, String profileName, Timestamp regDate, boolean apply) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		if(StringUtil.isEmpty(profileName)) throw new SQLException("profileName is null.");
		
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter;
		RdbmsGeneralQuery query;
		RdbmsColumnParameter[] parameters;

		boolean success = false;

		try {
			conn.setAutoCommit(false);

			supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			parameters = new RdbmsColumnParameter[5];
			// Parameter indexes match SQL_UPDATE_KEYWORDPROFILE: the SET values first, then the
			// WHERE key.
			parameters[0] = new RdbmsStringColumnParameter(PROFILE_NAME, 1, profileName);
			parameters[1] = new RdbmsDateColumnParameter(REG_DATE, 2, regDate);
			parameters[2] = new RdbmsIntColumnParameter(APPLY, 3, apply ? 1 : 0);
			parameters[3] = new RdbmsStringColumnParameter(COLLECTION_ID, 4, collectionID);
			parameters[4] = new RdbmsStringColumnParameter(KEYWORD, 5, keyword);

			query = new RdbmsGeneralQuery(SQL_UPDATE_KEYWORDPROFILE, parameters);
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
	 * Flags every row of the collection as applied, within one transaction. An empty ID targets
	 * the rows stored under "*".
	 */
	public static void updateApply(Connection conn, String collectionID) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";

		RdbmsSupporter supporter;
		RdbmsGeneralQuery query;
		RdbmsColumnParameter[] parameters;

		boolean success = false;

		try {
			conn.setAutoCommit(false);

			supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			parameters = new RdbmsColumnParameter[1];
			parameters[0] = new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID);
			
			query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY, parameters);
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
	 * The keyword passes through toUpperTrim before it is bound, just as put does before
	 * inserting, so a lookup matches the stored form. The fetched row is handed to
	 * KeywordProfile.create.
	 */
	public static KeywordProfile get(Connection conn, String collectionID, String keyword)	throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter;
		RdbmsGeneralQuery query;
		RdbmsColumnParameter[] parameters;
		RdbmsColumnValue[] native_row;

		supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		parameters = new RdbmsColumnParameter[2];
		parameters[0] = new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID);			
		parameters[1] = new RdbmsStringColumnParameter(KEYWORD, 2, keyword);

		query = new RdbmsGeneralQuery(SQL_SELECT_KEYWORDPROFILE, parameters);
		native_row = supporter.fetchItem(conn, query);

		return KeywordProfile.create(native_row);
	}
	
	
	/**
	 * Delegates unchanged to getList.
	 */
	public static KeywordProfile[] getListCollection(Connection conn, String collectionID, String order) throws SQLException {
		return getList(conn, collectionID, order);
	}
		
	public static KeywordProfile[] getList(Connection conn, String collectionID, String order) throws SQLException {
		// The caller's order string passes through getOrderby and is appended after the WHERE
		// clause. copy passes null here.
		order = getOrderby(order);
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		
		RdbmsSupporter supporter;
		RdbmsGeneralQuery query;
		RdbmsColumnParameter[] parameters;
		List list;

		supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		parameters = new RdbmsColumnParameter[1];
		parameters[0] = new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID);

		// The SQL is assembled for each call because the order suffix varies; only the collection
		// ID is bound as a parameter.
		query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_PROFILE_KEYWORDPROFILE).append(order).toString(), parameters);
		list = supporter.fetchItems(conn, query);

		return KeywordProfile.create(list);
	}
	
	/**
	 * Reads every source row and re-inserts each one through the public put, so every copy commits
	 * separately. A failure partway through leaves the earlier copies committed. Copies get the
	 * current date and apply set to false rather than the source's values.
	 */
	public static void copy(Connection conn, String fromCollectionID, String toCollectionID) throws SQLException {
		KeywordProfile[] list = getList(conn, fromCollectionID, null);
		for(int i=0; i<list.length; i++) {
			put(conn, toCollectionID, list[i].getKeyword(), list[i].getProfileName());
		}
	}
	
	public static int getCount(Connection conn, String collectionID) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";

		RdbmsSupporter supporter;
		RdbmsGeneralQuery query;
		RdbmsColumnParameter[] parameters;
		RdbmsColumnValue[] value;

		supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		parameters = new RdbmsColumnParameter[1];
		parameters[0] = new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID);

		query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_KEYWORDPROFILE, parameters);
		value = supporter.fetchItem(conn, query);
		
		// The single COUNT(*) column is read through its string form and parsed into an int.
		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * Delegates to getCount with no extra filtering, so both methods return the same number.
	 */
	public static int getCountDefaultProfile(Connection conn, String collectionID) throws SQLException {
		return getCount(conn, collectionID);
	}
		
	/**
	 * start and scale pass straight to RdbmsPagingQuery, with KEYWORD as its first argument.
	 * Unlike getList, the order string is not passed through getOrderby. A null order gives a null
	 * orders array. The only filter is the bound COLLECTION_ID parameter, since where stays null.
	 */
	public static KeywordProfile[] getListPage(Connection conn, String collectionID,  
			int start, int scale, String order) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";

		RdbmsSupporter supporter;
		RdbmsPagingQuery query;
		RdbmsColumnParameter[] parameter;
		List list;

		supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = { COLLECTION_ID, KEYWORD, PROFILE_NAME, REG_DATE, APPLY };
		String[] froms = { TABLE };
		String[] orders;
		if (order != null)
			orders = new String[] { order };
		else
			orders = null;
		String[] where = null;

		parameter = new RdbmsColumnParameter[1];
		parameter[0] = new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID);
		query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, where, parameter);

		list = supporter.fetchCriteria(conn, query);

		return KeywordProfile.create(list);
	}
	
	public static KeywordProfile[] getListPageDefaultProfile(Connection conn, String collectionID,
			int start, int scale, String order) throws SQLException {

		return getListPage(conn, collectionID, start, scale, order);
	}
	
	/**
	 * These three wrappers fix the order to the ORDER_KEYWORD, ORDER_REG_DATE or ORDER_APPLY
	 * constant.
	 */
	public static KeywordProfile[] getListPageDefaultProfileOrderKeyword(Connection conn, String collectionID,
			int start, int scale) throws SQLException {

		return getListPage(conn, collectionID, start, scale, ORDER_KEYWORD);
	}
	
	public static KeywordProfile[] getListPageDefaultProfileOrderDate(Connection conn, String collectionID,
			int start, int scale) throws SQLException {
		
		return getListPage(conn, collectionID, start, scale, ORDER_REG_DATE);
	}
	
	public static KeywordProfile[] getListPageDefaultProfileOrderApply(Connection conn, String collectionID,
			int start, int scale) throws SQLException {
		
		return getListPage(conn, collectionID, start, scale, ORDER_APPLY);
	}	
	
	public static int getCountSearch(Connection conn, String collectionID, String keyword) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		
		// The keyword is passed through toUpperTrim before it is wrapped in the pattern, matching
		// how put stores keywords.
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter;
		RdbmsGeneralQuery query;
		RdbmsColumnParameter[] parameters;
		RdbmsColumnValue[] value;

		supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		parameters = new RdbmsColumnParameter[2];
		parameters[0] = new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID);			
		// A processed keyword k becomes the pattern %k%, so any stored keyword containing k is
		// counted. Any % or _ inside k also acts as a LIKE wildcard.
		parameters[1] = new RdbmsStringColumnParameter(KEYWORD, 2, new StringBuffer("%").append(keyword).append("%").toString());

		query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH, parameters);
		value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}
	
	public static KeywordProfile[] getListSearchPage(Connection conn, String collectionID, String keyword,
			int start, int scale, String order) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		
		// The same processing as getCountSearch, so a page and its count use the same pattern.
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter;
		RdbmsPagingQuery query;
		RdbmsColumnParameter[] parameter;
		List list;

		supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = { COLLECTION_ID, KEYWORD, PROFILE_NAME, REG_DATE, APPLY };
		String[] froms = { TABLE };
		String[] orders;
		if (order != null)
			orders = new String[] { order };
		else
			orders = null;
		String[] where = null;

		parameter = new RdbmsColumnParameter[2];
		parameter[0] = new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID);
		// Unlike getListPage, the second parameter's column name is KEYWORD followed by " LIKE",
		// and its value is the same %keyword% pattern that getCountSearch binds.
		parameter[1] = new RdbmsStringColumnParameter(new StringBuffer(KEYWORD).append(" LIKE").toString(), 2, new StringBuffer("%").append(keyword).append("%").toString());

		query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, where, parameter);
		list = supporter.fetchCriteria(conn, query);

		return KeywordProfile.create(list);
	}
			
	/**
	 * Removes a single mapping by collection ID and keyword. The keyword passes through
	 * toUpperTrim first, as it does in put.
	 */
	public static void delete(Connection conn, String collectionID, String keyword) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter;
		RdbmsGeneralQuery query;
		RdbmsColumnParameter[] parameters;

		boolean success = false;

		try {
			conn.setAutoCommit(false);

			supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			parameters = new RdbmsColumnParameter[2];
			parameters[0] = new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID);
			parameters[1] = new RdbmsStringColumnParameter(KEYWORD, 2, keyword);

			query = new RdbmsGeneralQuery(SQL_DELETE_KEYWORDPROFILE, parameters);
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
	 * Clears the whole table across all collections, within one transaction.
	 */
	public static void deleteAll(Connection conn) throws SQLException {
		RdbmsSupporter supporter;
		RdbmsGeneralQuery query;

		boolean success = false;

		try {
			conn.setAutoCommit(false);

			supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			query = new RdbmsGeneralQuery(SQL_DELETE_ALL);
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
	 * Unlike the other methods, this binds collectionID as given, without replacing an empty value
	 * with "*".
	 */
	public static void deleteCollection(Connection conn, String collectionID) throws SQLException {
		RdbmsSupporter supporter;
		RdbmsGeneralQuery query;
		RdbmsColumnParameter[] parameters;

		boolean success = false;

		try {
			conn.setAutoCommit(false);

			supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			parameters = new RdbmsColumnParameter[1];
			parameters[0] = new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID);

			query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION, parameters);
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
	 * Adding or modifying a collection changes nothing in this table.
	 */
	public void onAdd(String collection) throws IRException, InterruptedException { }

	public void onAddBefore(String collection) { }

	public void onModify(String collection) throws IRException,	InterruptedException { }

	public void onModifyBefore(String collection) throws IRException, InterruptedException { }
	
	/**
	 * Deletes the removed collection's rows using a connection from ConnectionFactory. A
	 * SQLException is printed and not rethrown, so the callback returns normally even if the
	 * delete fails.
	 */
	public void onRemove(String collection) throws IRException { 
		Connection conn = null;
		
		try {
			conn = ConnectionFactory.getConnection();
			deleteCollection(conn, collection);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// release runs even when getConnection failed and conn is still null.
			ConnectionFactory.release(conn);
		}
	}

	public void onRemoveBefore(String collection) throws IRException { }
}
