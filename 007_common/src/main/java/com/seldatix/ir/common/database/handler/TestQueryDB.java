/*
 * Stores test queries for each collection in a table whose name comes from the configured prefix,
 * keyed by collection ID plus query ID, with the parsed query kept as serialized bytes. Each
 * static operation builds an RdbmsSupporter for the caller's connection, binds numbered parameters
 * and runs one of the prebuilt SQL strings below. The caller owns and closes the connection. The
 * listing methods take an optional order keyword, which orderClause checks against the fixed ORDER
 * BY constants before it is appended. As a CollectionObservable, the shared instance acts only
 * when a collection is removed: it deletes that collection's rows on a connection it opens itself.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.TestQuery;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QueryParser;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsBinaryStreamColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public class TestQueryDB implements CollectionObservable {
	
	/**
	 * Shared observer instance. All data methods are static, so this object is only needed for the
	 * collection callbacks.
	 */
	public static final TestQueryDB instance = new TestQueryDB();
	
	/**
	 * Loaded once at class initialization. PREFIX and TABLE are computed from it at that point, so
	 * assigning a new value to properties later does not change any SQL string.
	 */
	protected static RdbmsProperties properties = RdbmsPropertiesFactory.load();
	protected static final String PREFIX = properties.getPrefix();
	
	// WHERE 절에 와일드 카드로 사용
	public static final String EMPTY = "*";
	/**
	 * Returned by orderClause when no order is requested, so appending it leaves the SQL
	 * unchanged.
	 */
	private static final String EMPTY_STRING = "";

	// ORDER 절에 사용
	public static final String ORDER_QUERY_ID_ASC = " ORDER BY " + "QUERY_ID" + " ASC";
	public static final String ORDER_QUERY_ID_DESC = " ORDER BY " + "QUERY_ID" + " DESC";
	public static final String ORDER_COLLECTION_ID_ASC = " ORDER BY " + "COLLECTION_ID" + " ASC";
	public static final String ORDER_COLLECTION_ID_DESC = " ORDER BY " + "COLLECTION_ID" + " DESC";
	public static final String ORDER_REGDATE_ASC = " ORDER BY " + "REG_DATE" + " ASC";
	public static final String ORDER_REGDATE_DESC = " ORDER BY " + "REG_DATE" + " DESC";
	
	/**
	 * A prefix of "IR" gives "IR_TEST_QUERY". String.valueOf turns a null prefix into
	 * "null_TEST_QUERY".
	 */
	static final String TABLE = new StringBuffer(String.valueOf(PREFIX)).append("_").append("TEST_QUERY").toString();
	
	/**
	 * The eight placeholders follow the column order listed here, which is the order of the
	 * parameter indexes in put.
	 */
	static final String SQL_INSERT_QUERY =
		new StringBuffer(" INSERT INTO ")
		.append(TABLE)
		.append(" (")
		.append("COLLECTION_ID").append(", ")
		.append("QUERY_ID").append(", ")
		.append("TITLE").append(", ")
		.append("SUMMARY").append(", ")
		.append("THUMBNAIL").append(", ")
		.append("DISPLAY_REMOVED").append(", ")
		.append("QUERY").append(", ")
		.append("REG_DATE")
		.append(") ")
		.append("VALUES ( ?, ?, ?, ?, ?, ?, ?, ?  ) ")
		.toString();
		
	/**
	 * The six SET placeholders come first and the two key placeholders come last (7 and 8). For
	 * this reason update numbers its parameters differently from put.
	 */
	static final String SQL_UPDATE_QUERY =
		new StringBuffer(" UPDATE ")
			.append(TABLE)
			.append(" SET ")
			.append("TITLE").append("=?").append(", ")
			.append("SUMMARY").append("=?").append(", ")
			.append("THUMBNAIL").append("=?").append(", ")
			.append("DISPLAY_REMOVED").append("=?").append(", ")
			.append("QUERY").append("=?").append(", ")
			.append("REG_DATE").append("=? ")
			.append(" WHERE ")
			.append("COLLECTION_ID").append(" = ? AND ")
			.append("QUERY_ID").append(" = ? ")
			.toString();
	
	/**
	 * Selects at most one row by its full key. This column order is the row layout handed to
	 * TestQuery.create.
	 */
	static final String SQL_SELECT_QUERY =
		new StringBuffer(" SELECT ")
			.append("COLLECTION_ID").append(", ")
			.append("QUERY_ID").append(", ")
			.append("TITLE").append(", ")
			.append("SUMMARY").append(", ")
			.append("THUMBNAIL").append(", ")
			.append("DISPLAY_REMOVED").append(", ")
			.append("QUERY").append(", ")
			.append("REG_DATE")
			.append(" FROM ")
			.append(TABLE)
			.append(" WHERE ")
			.append("COLLECTION_ID").append(" = ?")
			.append(" AND ")
			.append("QUERY_ID").append(" = ?")
			.toString();

	/**
	 * Same columns as SQL_SELECT_QUERY, filtered only by collection. A validated ORDER BY clause
	 * is appended at call time.
	 */
	static final String SQL_SELECT_QUERY_COLLECTION = 
		new StringBuffer(" SELECT ")
			.append("COLLECTION_ID").append(", ")
			.append("QUERY_ID").append(", ")
			.append("TITLE").append(", ")
			.append("SUMMARY").append(", ")
			.append("THUMBNAIL").append(", ")
			.append("DISPLAY_REMOVED").append(", ")
			.append("QUERY").append(", ")
			.append("REG_DATE")
			.append(" FROM ")
			.append(TABLE)
			.append(" WHERE ")
			.append("COLLECTION_ID").append(" = ?")
			.toString();
	
	/**
	 * Unfiltered form, used when getList gets no collection ID.
	 */
	static final String SQL_SELECT_QUERY_ALL = 
		new StringBuffer(" SELECT ")
			.append("COLLECTION_ID").append(", ")
			.append("QUERY_ID").append(", ")
			.append("TITLE").append(", ")
			.append("SUMMARY").append(", ")
			.append("THUMBNAIL").append(", ")
			.append("DISPLAY_REMOVED").append(", ")
			.append("QUERY").append(", ")
			.append("REG_DATE")
			.append(" FROM ")
			.append(TABLE)
			.toString();
	
	/**
	 * Returns only QUERY_ID, so getListQueryID reads element 0 of each row.
	 */
	static final String SQL_SELECT_QUERY_ID_COLLECTION = 
		new StringBuffer(" SELECT ")
			.append("QUERY_ID")
			.append(" FROM ")
			.append(TABLE)
			.append(" WHERE ")
			.append("COLLECTION_ID").append(" = ?")
			.toString();
	
	/**
	 * Unfiltered form that selects both key columns for every row.
	 */
	static final String SQL_SELECT_QUERY_ID_ALL = 
		new StringBuffer(" SELECT ")
			.append("COLLECTION_ID").append(", ")
			.append("QUERY_ID")
			.append(" FROM ")
			.append(TABLE)
			.toString();
	
	static final String SQL_DELETE =
			new StringBuffer(" DELETE FROM ")
			.append(TABLE)
			.append(" WHERE ")
			.append("COLLECTION_ID").append(" = ? AND ")
			.append("QUERY_ID").append(" = ? ")
			.toString();
	
	static final String SQL_DELETE_COLLECTION =
			new StringBuffer(" DELETE FROM ")
			.append(TABLE)
			.append(" WHERE ")
			.append("COLLECTION_ID").append(" = ? ")
			.toString();
	
	/**
	 * Has no WHERE clause and removes every row in the table.
	 */
	static final String SQL_DELETE_ALL =
			new StringBuffer(" DELETE FROM ")
			.append(TABLE)
			.toString();
	
	/**
	 * Inserts one row. Blank text fields are stored as "", the query is stored as its serialized
	 * bytes, and DISPLAY_REMOVED is stored as 1 or 0.
	 */
	public static void put(Connection conn, String collectionID, String queryID, String title, String summary, 
			String thumbNail, boolean displayRemoved, Query query) throws SQLException, IOException {
		// Values that StringUtil.isEmpty reports as empty are stored as an empty string rather
		// than passed through unchanged.
		if ( StringUtil.isEmpty(title) ) title = "";
		if ( StringUtil.isEmpty(summary) ) summary = "";
		if ( StringUtil.isEmpty(thumbNail) ) thumbNail = "";
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The whole query is serialized into memory before any SQL runs, so a serialization
		// IOException leaves the table untouched.
		query.serialize(baos);
    	
    	// REG_DATE is always the time of this call; callers cannot supply it.
    	Timestamp regDate = new Timestamp(System.currentTimeMillis());
    	
    	// 입력 QUERY 작성
		parameters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("QUERY_ID", 2, queryID),
		    new RdbmsStringColumnParameter("TITLE", 3, title),
		    new RdbmsStringColumnParameter("SUMMARY", 4, summary),
		    new RdbmsStringColumnParameter("THUMBNAIL", 5, thumbNail),
		    new RdbmsIntColumnParameter("DISPLAY_REMOVED", 6, displayRemoved ? 1 : 0),
		    new RdbmsBinaryStreamColumnParameter("QUERY", 7, baos.toByteArray()),
		    new RdbmsDateColumnParameter("REG_DATE", 8, regDate)
		};
		
		RdbmsGeneralQuery q = new RdbmsGeneralQuery(SQL_INSERT_QUERY, parameters);
		
		supporter.executeUpdate(conn, q);
	}
	
	/**
	 * Parses queryString with a new QueryParser before writing. A parse failure throws IRException
	 * and nothing is inserted. In this overload queryID follows displayRemoved, and it is passed
	 * on in its proper slot.
	 */
	public static void put(Connection conn, String collectionID, String title, String summary, 
			String thumbNail, boolean displayRemoved, String queryID, String queryString) throws IRException, SQLException, IOException {
		QueryParser queryParser = new QueryParser();
		Query query = queryParser.parseQuery(queryString);
		
		put(conn, collectionID, queryID, title, summary, thumbNail, displayRemoved, query);
	}
	
	/**
	 * Copies every field of the entity into the main put.
	 */
	public static void put(Connection conn, TestQuery query) throws SQLException, IOException {
		put(conn, 
			query.getCollectionID(), 
			query.getQueryID(), 
			query.getTitle(), 
			query.getSummary(), 
			query.getThumbNail(), 
			query.isDisplayRemoved(), 
			query.getQuery());
	}
	
	/**
	 * Overwrites all non-key columns of the row matching both keys and resets REG_DATE to now. If
	 * no row matches, the UPDATE changes zero rows, and this void method gives the caller no sign
	 * of that.
	 */
	public static void update(Connection conn, String collectionID, String queryID, String title, String summary, 
			String thumbNail, boolean displayRemoved, Query query) throws SQLException, IOException {
		if ( StringUtil.isEmpty(title) ) title = "";
		if ( StringUtil.isEmpty(summary) ) summary = "";
		if ( StringUtil.isEmpty(thumbNail) ) thumbNail = "";
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// Parameter indexes follow SQL_UPDATE_QUERY: the SET columns take 1 to 6 and the key
		// columns take 7 and 8.
		RdbmsColumnParameter[] parameters = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		query.serialize(baos);
    	
    	Timestamp regDate = new Timestamp(System.currentTimeMillis());
    	
    	// 입력 QUERY 작성
		parameters = new RdbmsColumnParameter[] {
		    new RdbmsStringColumnParameter("TITLE", 1, title),
		    new RdbmsStringColumnParameter("SUMMARY", 2, summary),
		    new RdbmsStringColumnParameter("THUMBNAIL", 3, thumbNail),
		    new RdbmsIntColumnParameter("DISPLAY_REMOVED", 4, displayRemoved ? 1 : 0),
		    new RdbmsBinaryStreamColumnParameter("QUERY", 5, baos.toByteArray()),
		    new RdbmsDateColumnParameter("REG_DATE", 6, regDate),
			new RdbmsStringColumnParameter("COLLECTION_ID", 7, collectionID),
			new RdbmsStringColumnParameter("QUERY_ID", 8, queryID)
		};
		
		RdbmsGeneralQuery q = new RdbmsGeneralQuery(SQL_UPDATE_QUERY, parameters);
		
		supporter.executeUpdate(conn, q);
	}
	
	/**
	 * Parses the string first, so invalid query text throws IRException before the database is
	 * touched.
	 */
	public static void update(Connection conn, String collectionID, String queryID, String title, String summary, 
			String thumbNail, boolean displayRemoved, String queryString) throws IRException, SQLException, IOException {
		QueryParser queryParser = new QueryParser();
		Query query = queryParser.parseQuery(queryString);
		
		update(conn, collectionID, queryID, title, summary, thumbNail, displayRemoved, query);
	}
	
	public static void update(Connection conn, TestQuery query) throws SQLException, IOException {
		update(conn, 
			query.getCollectionID(), 
			query.getQueryID(), 
			query.getTitle(), 
			query.getSummary(), 
			query.getThumbNail(), 
			query.isDisplayRemoved(), 
			query.getQuery());
	}
	
	/**
	 * An empty queryID is rejected with SQLException. The single fetched row is converted by
	 * TestQuery.create.
	 */
	public static TestQuery get(Connection conn, String collectionID, String queryID) throws IOException, SQLException {
		// "*" is bound to COLLECTION_ID = ?, an equality test, so it matches only rows stored
		// under the literal collection ID "*".
		if ( StringUtil.isEmpty(collectionID) ) collectionID = EMPTY;
		if ( StringUtil.isEmpty(queryID) ) throw new SQLException("queryID is null.");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// 입력 QUERY 작성
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
		    new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
		    new RdbmsStringColumnParameter("QUERY_ID", 2, queryID)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_QUERY, parameters);
		
		RdbmsColumnValue[] row = supporter.fetchItem(conn, query);
		
		return TestQuery.create(row);
	}
	
	/**
	 * An empty collection ID falls through to the unfiltered getList. An unknown order throws
	 * SQLException before any query is built.
	 */
	public static TestQuery[] getList(Connection conn, String collectionID, String order) throws SQLException, IOException {
		if ( StringUtil.isEmpty(collectionID) ) return getList(conn, order);
		order = orderClause(order);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// 입력 QUERY 작성
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
		    new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
		};
		
		// For example, order "query_id desc" becomes " ORDER BY QUERY_ID DESC" appended after the
		// WHERE clause.
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_QUERY_COLLECTION).append(order).toString(), parameters);
		
		List rows = supporter.fetchItems(conn, query);
		
		return TestQuery.create(rows);
	}
	
	/**
	 * Lists every row in the table, ordered by the validated clause.
	 */
	public static TestQuery[] getList(Connection conn, String order) throws SQLException, IOException {
		order = orderClause(order);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_QUERY_ALL).append(order).toString());
		
		List rows = supporter.fetchItems(conn, query);
		
		return TestQuery.create(rows);
	}
	
	/**
	 * Unlike getList, an empty collection ID is not treated as "all". It becomes "*" and is
	 * matched by equality.
	 */
	public static String[] getListQueryID(Connection conn, String collectionID, String order) throws SQLException, IOException {
		if ( StringUtil.isEmpty(collectionID) ) collectionID = EMPTY;
		order = orderClause(order);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// 입력 QUERY 작성
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_QUERY_ID_COLLECTION).append(order).toString(), parameters);
		
		List rows = supporter.fetchItems(conn, query);
		// Each row is an RdbmsColumnValue array. Element 0 is the single selected QUERY_ID column.
		String[] queryIDs = new String[rows.size()];
		for ( int i=0; i<rows.size(); i++ ) {
			queryIDs[i] = ((RdbmsColumnValue[])rows.get(i))[0].toString();
		}		
		return queryIDs;
	}
	
	/**
	 * Builds the result the same way as the filtered form, taking element 0 of each unfiltered
	 * row.
	 */
	public static String[] getListQueryID(Connection conn, String order) throws SQLException, IOException {
		order = orderClause(order);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_QUERY_ID_ALL).append(order).toString());
		
		List rows = supporter.fetchItems(conn, query);
		String[] queryIDs = new String[rows.size()];
		for ( int i=0; i<rows.size(); i++ ) {
			queryIDs[i] = ((RdbmsColumnValue[])rows.get(i))[0].toString();
		}		
		return queryIDs;
	}
	
	/**
	 * Maps a requested order to one of the fixed constants, so only those exact clauses can reach
	 * the SQL. The input is trimmed and compared case-insensitively with each trimmed constant.
	 * For example, " order by reg_date asc " returns ORDER_REGDATE_ASC. Inner spacing must match
	 * exactly: "ORDER BY  REG_DATE ASC" with two spaces matches nothing and throws.
	 */
	private static String orderClause(String order) throws SQLException {
		if ( StringUtil.isEmpty(order) ) return EMPTY_STRING;
		String[] orders = new String[] {
			ORDER_QUERY_ID_ASC, ORDER_QUERY_ID_DESC,
			ORDER_COLLECTION_ID_ASC, ORDER_COLLECTION_ID_DESC,
			ORDER_REGDATE_ASC, ORDER_REGDATE_DESC
		};
		String requested = order.trim();
		for ( int i=0; i<orders.length; i++ ) {
			if ( orders[i].trim().equalsIgnoreCase(requested) ) return orders[i];
		}
		throw new SQLException("unsupported order: " + order);
	}
	
	/**
	 * Deletes the row with both keys. Zero matching rows is not an error.
	 */
	public static void delete(Connection conn, String collectionID, String queryID) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("QUERY_ID", 2, queryID)
		};
		
		RdbmsGeneralQuery q = new RdbmsGeneralQuery(SQL_DELETE, parameters);
		
		supporter.executeUpdate(conn, q);
	}
	
	/**
	 * Removes every test query of one collection. onRemove uses this method.
	 */
	public static void delete(Connection conn, String collectionID) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
		};
		
		RdbmsGeneralQuery q = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION, parameters);
		
		supporter.executeUpdate(conn, q);
	}
	
	public static void deleteAll(Connection conn) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsGeneralQuery q = new RdbmsGeneralQuery(SQL_DELETE_ALL);
		
		supporter.executeUpdate(conn, q);
	}
	
	/**
	 * Adding or modifying a collection needs no change to stored test queries, so these callbacks
	 * do nothing.
	 */
	public void onAdd(String collection) throws IRException, InterruptedException {}
	
	public void onAddBefore(String collection) {}
	
	public void onModify(String collection) throws IRException, InterruptedException {}
	
	public void onModifyBefore(String collection) throws IRException, InterruptedException {}
	
	/**
	 * Deletes the removed collection's rows on its own connection. A SQLException is printed and
	 * swallowed, so the caller sees no exception.
	 */
	public void onRemove(String collection) throws IRException {
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection();
			delete(conn, collection);
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		} finally {
			// Runs on every path, including after a failed delete, so the connection is handed
			// back to ConnectionFactory.
			ConnectionFactory.release(conn);
		}
	}
	
	public void onRemoveBefore(String collection) throws IRException {}
}
