/*
 * Stores and reads saved test queries for search collections in one relational table, whose name
 * comes from the configured prefix, keyed by collection ID and query ID. The put and update paths
 * fill blank text fields with empty strings and serialize the Query into bytes. They store those
 * bytes as a binary stream, or as hex text in a character stream when the ir.db.useclob property
 * is true, and stamp the current time. Reads build SQL from fixed statements plus an order suffix
 * checked against a whitelist, and hand the fetched rows to TestQuery.create. Every operation runs
 * on a connection the caller supplies, except onRemove, which opens its own to purge a removed
 * collection's rows.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.TestQuery;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QueryParser;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsBinaryStreamColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsCharStreamColumnParameter;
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

public class TestQueryDB implements CollectionObservable
{
    /**
     * Shared instance; every data method is static, so an object is only needed for the
     * CollectionObservable callbacks, of which onRemove alone does any work.
     */
    public static final TestQueryDB instance = new TestQueryDB();

    /**
     * Loaded during class initialization; PREFIX, TABLE, every SQL string and the USE_CLOB block
     * depend on it, so it must stay declared above them, since Java runs static initializers in
     * textual order.
     */
    protected static RdbmsProperties properties = RdbmsPropertiesFactory.load();
    protected static final String PREFIX = properties.getPrefix();

    /**
     * Used in place of an empty collection ID by get and getListQueryID; those queries then match
     * only rows whose COLLECTION_ID is literally this asterisk, whereas getList falls back to all
     * rows instead.
     */
    public static final String EMPTY = "*";
	private static final String EMPTY_STRING = "";

	/**
	 * Each ORDER_* suffix begins with a space so it can be appended straight to a SELECT;
	 * checkOrder accepts only these six, compared after trimming and ignoring case.
	 */
	public static final String ORDER_QUERY_ID_ASC = " ORDER BY QUERY_ID ASC";

	public static final String ORDER_QUERY_ID_DESC = " ORDER BY QUERY_ID DESC";

	public static final String ORDER_COLLECTION_ID_ASC = " ORDER BY COLLECTION_ID ASC";

	public static final String ORDER_COLLECTION_ID_DESC = " ORDER BY COLLECTION_ID DESC";

	public static final String ORDER_REGDATE_ASC = " ORDER BY REG_DATE ASC";

	public static final String ORDER_REGDATE_DESC = " ORDER BY REG_DATE DESC";

	/**
	 * The table name is the configured prefix followed by _TEST_QUERY, for example prefix IR gives
	 * IR_TEST_QUERY, and every statement below embeds it once at class load.
	 */
	static final String TABLE = new StringBuffer().append(PREFIX).append("_TEST_QUERY").toString();

	/**
	 * The placeholder order here fixes the parameter indexes 1 to 8 that put binds.
	 */
	static final String SQL_INSERT_QUERY = new StringBuffer().append(" INSERT INTO ").append(TABLE)
																	.append(" (COLLECTION_ID, QUERY_ID, TITLE, SUMMARY, THUMBNAIL, DISPLAY_REMOVED, QUERY, REG_DATE) ")
																	.append("VALUES ( ?, ?, ?, ?, ?, ?, ?, ?  ) ").toString();

	/**
	 * The SET columns take indexes 1 to 6 and the key columns come last as 7 and 8, which is why
	 * update builds its parameters in a different order from put.
	 */
	static final String SQL_UPDATE_QUERY = new StringBuffer().append(" UPDATE ").append(TABLE)
																	.append(" SET TITLE=?, SUMMARY=?, THUMBNAIL=?, DISPLAY_REMOVED=?, QUERY=?, REG_DATE=? ")
																	.append(" WHERE COLLECTION_ID = ? AND QUERY_ID = ? ").toString();

	
	static final String SQL_SELECT_QUERY = new StringBuffer().append(" SELECT COLLECTION_ID, QUERY_ID, TITLE, SUMMARY, THUMBNAIL, DISPLAY_REMOVED, QUERY, REG_DATE FROM ")
																	.append(TABLE).append(" WHERE COLLECTION_ID = ? AND QUERY_ID = ?").toString();

	static final String SQL_SELECT_QUERY_COLLECTION = new StringBuffer().append(" SELECT COLLECTION_ID, QUERY_ID, TITLE, SUMMARY, THUMBNAIL, DISPLAY_REMOVED, QUERY, REG_DATE FROM ")
																	.append(TABLE).append(" WHERE COLLECTION_ID = ?").toString();

	static final String SQL_SELECT_QUERY_ALL = new StringBuffer().append(" SELECT COLLECTION_ID, QUERY_ID, TITLE, SUMMARY, THUMBNAIL, DISPLAY_REMOVED, QUERY, REG_DATE FROM ")
																	.append(TABLE).toString();

	/**
	 * Selects only QUERY_ID, so each fetched row holds that value at column 0.
	 */
	static final String SQL_SELECT_QUERY_ID_COLLECTION = new StringBuffer().append(" SELECT QUERY_ID FROM ")
																	.append(TABLE).append(" WHERE COLLECTION_ID = ?").toString();

	static final String SQL_SELECT_QUERY_ID_ALL = new StringBuffer().append(" SELECT COLLECTION_ID, QUERY_ID FROM ")
																	.append(TABLE).toString();

	static final String SQL_DELETE = new StringBuffer().append(" DELETE FROM ").append(TABLE)
																	.append(" WHERE COLLECTION_ID = ? AND QUERY_ID = ? ").toString();

	static final String SQL_DELETE_COLLECTION = new StringBuffer().append(" DELETE FROM ").append(TABLE)
																	.append(" WHERE COLLECTION_ID = ? ").toString();

	/**
	 * No WHERE clause, so it removes the rows of every collection.
	 */
	static final String SQL_DELETE_ALL = new StringBuffer().append(" DELETE FROM ").append(TABLE).toString();

	/**
	 * Chosen once at class load from ir.db.useclob; Boolean.valueOf gives true only for the text
	 * true in any case, so a missing or misspelled value keeps binary storage.
	 */
	static boolean USE_CLOB;
	/** 초기화 하는 이유는 Properties생성시 null값이 들어간다. */
	static {
		String useClob = properties.getProperty("ir.db.useclob");
		if (useClob == null) USE_CLOB = false;
		else USE_CLOB = Boolean.valueOf(useClob).booleanValue();
	}

	/**
	 * Whitelists the order clause so caller text never reaches the SQL: null or empty returns the
	 * empty string, otherwise the trimmed input is compared case-insensitively with each ORDER_*
	 * constant and the matching constant is returned. For example "order by reg_date desc" returns
	 * " ORDER BY REG_DATE DESC", while "ORDER BY TITLE" throws SQLException.
	 */
	private static String checkOrder(String order) throws SQLException {
		if (StringUtil.isEmpty(order)) return EMPTY_STRING;
		String[] orders = { ORDER_QUERY_ID_ASC, ORDER_QUERY_ID_DESC, ORDER_COLLECTION_ID_ASC,
							ORDER_COLLECTION_ID_DESC, ORDER_REGDATE_ASC, ORDER_REGDATE_DESC };
		String requested = order.trim();
		for (int i = 0; i < orders.length; i++) {
			if (orders[i].trim().equalsIgnoreCase(requested)) return orders[i];
		}
		throw new SQLException("unsupported order: " + order);
	}

	/**
	 * Inserts one row; the two IDs are bound as given, empty or null title, summary and thumbnail
	 * become empty strings, and query must be non-null because it is serialized unconditionally.
	 */
	public static void put(Connection conn, String collectionID, String queryID, String title, String summary, String thumbNail, boolean displayRemoved, Query query) throws SQLException, IOException {
		
		if (StringUtil.isEmpty(title)) title = EMPTY_STRING;
        if (StringUtil.isEmpty(summary)) summary = EMPTY_STRING;
        if (StringUtil.isEmpty(thumbNail)) thumbNail = EMPTY_STRING;
        
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        // The whole query is serialized into memory first, so the same bytes serve either storage
        // branch.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        query.serialize(baos);
        // REG_DATE is always the time of the write rather than a caller value, and update
        // refreshes it the same way.
        Timestamp regDate = new Timestamp(System.currentTimeMillis());

        RdbmsColumnParameter[] parameters = null;

		if (!USE_CLOB) {
			// The two arrays differ only at index 7; DISPLAY_REMOVED is written as the integer 1
			// for true and 0 for false in both.
			parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("QUERY_ID", 2, queryID),
				new RdbmsStringColumnParameter("TITLE", 3, title),
				new RdbmsStringColumnParameter("SUMMARY", 4, summary),
				new RdbmsStringColumnParameter("THUMBNAIL", 5, thumbNail),
				new RdbmsIntColumnParameter("DISPLAY_REMOVED", 6, displayRemoved ? 1 : 0),
				new RdbmsBinaryStreamColumnParameter("QUERY", 7, baos.toByteArray()),
				new RdbmsDateColumnParameter("REG_DATE", 8, regDate) };
		} else {
			// In CLOB mode the serialized bytes are turned into hex text by ByteUtil and sent
			// through a character stream instead of a binary one.
			byte[] bytes = baos.toByteArray();
			String sQuery = ByteUtil.byteArrayToHex(bytes);

			parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("QUERY_ID", 2, queryID),
				new RdbmsStringColumnParameter("TITLE", 3, title),
				new RdbmsStringColumnParameter("SUMMARY", 4, summary),
				new RdbmsStringColumnParameter("THUMBNAIL", 5, thumbNail),
				new RdbmsIntColumnParameter("DISPLAY_REMOVED", 6, displayRemoved ? 1 : 0),
				new RdbmsCharStreamColumnParameter("QUERY", 7, sQuery.toCharArray()),
				new RdbmsDateColumnParameter("REG_DATE", 8, regDate) };
		}

        RdbmsGeneralQuery q = new RdbmsGeneralQuery(SQL_INSERT_QUERY, parameters);
        
        supporter.executeUpdate(conn, q);
	}

	/**
	 * Parses queryString with QueryParser, so a parse failure surfaces as IRException before
	 * anything is written, then delegates. Here queryID comes after displayRemoved, unlike the
	 * Query-taking put, so positional String arguments are easy to swap.
	 */
	public static void put(Connection conn, String collectionID, String title, String summary, String thumbNail, boolean displayRemoved, String queryID, String queryString) throws IRException, SQLException, IOException {
        QueryParser queryParser = new QueryParser();
        Query query = queryParser.parseQuery(queryString);
        put(conn, collectionID, queryID, title, summary, thumbNail, displayRemoved, query);
    }

    /**
     * Copies every field of the TestQuery into the main put, so its getQuery result must be
     * non-null.
     */
    public static void put(Connection conn, TestQuery query) throws SQLException, IOException {
        put(conn, query.getCollectionID(), query.getQueryID(), query.getTitle(), query.getSummary(), query.getThumbNail(), query.isDisplayRemoved(), query.getQuery());
    }

	//---------------------------------------------------------------------------------------------
	public static void update(Connection conn, String collectionID, String queryID, String title, String summary, String thumbNail, boolean displayRemoved, Query query) throws SQLException, IOException {
		
		// Same defaults and serialization as put; the row is chosen by both IDs, and nothing in
		// this method checks that it exists first.
		if (StringUtil.isEmpty(title)) title = EMPTY_STRING;
        if (StringUtil.isEmpty(summary)) summary = EMPTY_STRING;
        if (StringUtil.isEmpty(thumbNail)) thumbNail = EMPTY_STRING;

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        query.serialize(baos);
        Timestamp regDate = new Timestamp(System.currentTimeMillis());

        RdbmsColumnParameter[] parameters = null;

        // Indexes follow SQL_UPDATE_QUERY: the six SET columns first, then the two WHERE keys.
        if (!USE_CLOB) {
			parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter("TITLE", 1, title),
				new RdbmsStringColumnParameter("SUMMARY", 2, summary),
				new RdbmsStringColumnParameter("THUMBNAIL", 3, thumbNail),
				new RdbmsIntColumnParameter("DISPLAY_REMOVED", 4, displayRemoved ? 1 : 0),
				new RdbmsBinaryStreamColumnParameter("QUERY", 5, baos.toByteArray()),
				new RdbmsDateColumnParameter("REG_DATE", 6, regDate),
				new RdbmsStringColumnParameter("COLLECTION_ID", 7, collectionID),
				new RdbmsStringColumnParameter("QUERY_ID", 8, queryID) };
        } else {
			byte[] bytes = baos.toByteArray();
			String sQuery = ByteUtil.byteArrayToHex(bytes);

			parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter("TITLE", 1, title),
				new RdbmsStringColumnParameter("SUMMARY", 2, summary),
				new RdbmsStringColumnParameter("THUMBNAIL", 3, thumbNail),
				new RdbmsIntColumnParameter("DISPLAY_REMOVED", 4, displayRemoved ? 1 : 0),
				new RdbmsCharStreamColumnParameter("QUERY", 5, sQuery.toCharArray()),
				new RdbmsDateColumnParameter("REG_DATE", 6, regDate),
				new RdbmsStringColumnParameter("COLLECTION_ID", 7, collectionID),
				new RdbmsStringColumnParameter("QUERY_ID", 8, queryID) };
        }

        RdbmsGeneralQuery q = new RdbmsGeneralQuery(SQL_UPDATE_QUERY, parameters);

        supporter.executeUpdate(conn, q);
    }

	/**
	 * Keeps the same argument order as the Query-taking update, unlike the string put; parse
	 * errors raise IRException before the database is touched.
	 */
	public static void update(Connection conn, String collectionID, String queryID, String title, String summary, String thumbNail, boolean displayRemoved, String queryString) throws IRException, SQLException, IOException {
        QueryParser queryParser = new QueryParser();
        Query query = queryParser.parseQuery(queryString);
        update(conn, collectionID, queryID, title, summary, thumbNail, displayRemoved, query);
    }

    public static void update(Connection conn, TestQuery query) throws SQLException, IOException {
        update(conn, query.getCollectionID(), query.getQueryID(), query.getTitle(), query.getSummary(), query.getThumbNail(), query.isDisplayRemoved(), query.getQuery());
    }

	//---------------------------------------------------------------------------------------------
	public static TestQuery get(Connection conn, String collectionID, String queryID) throws IOException, SQLException {
        
        if (StringUtil.isEmpty(collectionID)) collectionID = EMPTY;
        // An empty queryID throws SQLException before any statement runs, since it is half of the
        // row key.
        if (StringUtil.isEmpty(queryID)) throw new SQLException("queryID is null.");

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
                                           	  new RdbmsStringColumnParameter("QUERY_ID", 2, queryID) };

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_QUERY, parameters);
        // The fetched row goes to TestQuery.create without a check here, so the no-match result
        // depends on those two methods.
        RdbmsColumnValue[] row = supporter.fetchItem(conn, query);

        return TestQuery.create(row);
    }

	public static TestQuery[] getList(Connection conn, String collectionID, String order) throws SQLException, IOException {

		// An empty collectionID delegates to the unfiltered overload and so returns every
		// collection's queries.
		if (StringUtil.isEmpty(collectionID)) return getList(conn, order);		
		if (StringUtil.isEmpty(order)) order = EMPTY_STRING;

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID) };

        // The order text passes through checkOrder, so an unsupported value throws SQLException
        // before any statement is built.
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_QUERY_COLLECTION + checkOrder(order), parameters);
        List rows = supporter.fetchItems(conn, query);

        return TestQuery.create(rows);
    }

	public static TestQuery[] getList(Connection conn, String order) throws SQLException, IOException {
		
		if (StringUtil.isEmpty(order)) order = EMPTY_STRING;

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        // No parameters are passed, since this statement has no placeholders.
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_QUERY_ALL + checkOrder(order));
        List rows = supporter.fetchItems(conn, query);

        return TestQuery.create(rows);
    }

	public static String[] getListQueryID(Connection conn, String collectionID, String order) throws SQLException, IOException {
		
		if (StringUtil.isEmpty(collectionID)) collectionID = EMPTY;		
		if (StringUtil.isEmpty(order)) order = EMPTY_STRING;

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID) };

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_QUERY_ID_COLLECTION + checkOrder(order), parameters);
        List rows = supporter.fetchItems(conn, query);

        // One entry per fetched row, in the order the SQL returned them; an empty result gives an
        // empty array.
        String[] queryIDs = new String[rows.size()];
        for(int i = 0; i < rows.size(); i++)
        {
            // The row's only column is QUERY_ID, turned into a String with toString.
            queryIDs[i] = ((RdbmsColumnValue[])rows.get(i))[0].toString();
        }
        return queryIDs;
    }

	public static String[] getListQueryID(Connection conn, String order) throws SQLException, IOException {
		
		if (StringUtil.isEmpty(order)) order = EMPTY_STRING;

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_QUERY_ID_ALL + checkOrder(order));
        List rows = supporter.fetchItems(conn, query);

        // COLLECTION_ID is fetched but dropped, so IDs from different collections come back
        // together with nothing to tell them apart.
        String[] queryIDs = new String[rows.size()];
        for(int i = 0; i < rows.size(); i++) {
            // column 0 is COLLECTION_ID, column 1 is QUERY_ID
            queryIDs[i] = ((RdbmsColumnValue[])rows.get(i))[1].toString();
		}
        return queryIDs;
    }

	//---------------------------------------------------------------------------------------------
	public static void delete(Connection conn, String collectionID, String queryID) throws SQLException {
		
		// Unlike get, no empty checks are made: both IDs are bound exactly as given.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
								           	  new RdbmsStringColumnParameter("QUERY_ID", 2, queryID) };

        RdbmsGeneralQuery q = new RdbmsGeneralQuery(SQL_DELETE, parameters);
        supporter.executeUpdate(conn, q);
    }

	/**
	 * Removes every test query of one collection; onRemove relies on it.
	 */
	public static void delete(Connection conn, String collectionID) throws SQLException {		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID) };

        RdbmsGeneralQuery q = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION, parameters);
        supporter.executeUpdate(conn, q);
    }

	public static void deleteAll(Connection conn) throws SQLException {		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsGeneralQuery q = new RdbmsGeneralQuery(SQL_DELETE_ALL);
        supporter.executeUpdate(conn, q);
    }

	/**
	 * CollectionObservable인터페이스 메서드
	 */
	public void onAdd(String collection) throws IRException, InterruptedException
	{
		// do nothing
	}

	public void onAddBefore(String collection)
	{
		// do nothing
	}

	public void onModify(String collection) throws IRException, InterruptedException
	{
		// do nothing
	}

	public void onModifyBefore(String collection) throws IRException, InterruptedException
	{
		// do nothing
	}

	/**
	 * Runs when a collection is removed: opens its own connection and deletes all of that
	 * collection's test queries. SQLException is only printed, so it never reaches the caller, and
	 * the finally block releases the connection whether or not the delete succeeded, passing null
	 * if getConnection threw.
	 */
	public void onRemove(String collection) throws IRException
	{
		Connection conn = null;

		try {
			conn = ConnectionFactory.getConnection();
			delete(conn, collection);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			ConnectionFactory.release(conn);
		}
	}

	public void onRemoveBefore(String collection) throws IRException
	{
		// do nothing
	}
}
