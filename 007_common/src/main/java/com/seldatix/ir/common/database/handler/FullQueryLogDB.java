/*
 * Stores, reads and deletes full query log rows in one table, whose name is the shared properties
 * prefix followed by "_QUERY_LOG_FULL". Every write path (the array insert, the enumeration insert
 * and the reusable Inserter) binds the same twelve values in ALL_COLUMNS order to the one INSERT
 * statement. Filtered count, select and delete build their WHERE text through conditioning, which
 * appends condition fragments and numbers their parameters in the same order. Single rows are
 * addressed by the REGISTERED timestamp together with NANO_TIME. The order column and direction
 * are per-instance state, and serialize and deserialize carry them after the base class fields.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.commons.typebuffer.StringBuilder;
import com.seldatix.ir.common.database.entity.FullQueryLog;
import com.seldatix.ir.common.database.entity.factory.FullQueryLogFactory;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsLongColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.List;

@SuppressWarnings("unchecked")
public class FullQueryLogDB extends AbstractQueryLogDB {
    /**
     * Maps a nullable Boolean cache outcome to a one-character code: null gives '-', true gives
     * 'H' and false gives 'M'.
     */
    public static class Cache {
        public static final char HIT = 'H';
        public static final char MISS = 'M';
        public static final char UNUSED = '-';

        public static final char get(Boolean value) {
            return (value == null) ? UNUSED : value.booleanValue() ? HIT : MISS;
        }
    }
    
    /**
     * Built once at class load from the shared prefix, so a prefix "IR" yields the table
     * "IR_QUERY_LOG_FULL".
     */
    private final static String TABLE_NAME = new StringBuffer().append(FullQueryLogDB.PROPERTIES.getPrefix()).append("_QUERY_LOG_FULL").toString();

    public static final String COLLECTION = "COLLECTION_ID";
    public static final String PROFILE = "PROFILE";
    public static final String KEYWORDS = "KEYWORDS";
    public static final String ANALYZED_RESULTS = "ANALYZED_RESULTS";
    public static final String USER_NAME = "USER_NAME";
    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String CACHE = "CACHED";

    public static final String TOTAL_RESULT_SIZE = "TOTAL_RESULT_SIZE";
    public static final String ERROR_CODE = "ERROR_CODE";
    public static final String RESPONSE_TIME = "RESPONSE_TIME";
    public static final String REGISTERED = "REGISTERED";
    public static final String NANO_TIME = "NANO_TIME";
    
    public final static String REGISTERED_NANO_TIME = "REGISTERED_NANO_TIME";
    /**
     * SQL Server style 126 renders REGISTERED as 23-character ISO 8601 text, and NANO_TIME is
     * appended to it as text. Together they form one string key, aliased REGISTERED_NANO_TIME,
     * that the SQL Server paging query uses as its primary column.
     */
    private final static String PRIMARY_EXPRESSION = "CONVERT(varchar(23), REGISTERED, 126)+CONVERT(varchar(19), NANO_TIME) AS REGISTERED_NANO_TIME";
    
    /**
     * This order must match the placeholder order of INSERT and the setter sequence in every
     * insert path, which binds positions 1 to 12 in exactly this order. isOrderColumn also
     * validates sort names against this list.
     */
    private final static String[] ALL_COLUMNS = new String[] {
	    COLLECTION,
	    PROFILE,
	    KEYWORDS,
	    ANALYZED_RESULTS,
	    USER_NAME,
	    EXTRA_DATA,
	    CACHE,

	    TOTAL_RESULT_SIZE,
	    ERROR_CODE,
	    RESPONSE_TIME,
	    REGISTERED,
	    NANO_TIME
    };
    
    /**
     * Same columns as ALL_COLUMNS, with the computed key expression as an extra last column, so
     * SQL Server paged rows carry the key as well.
     */
    private final static String[] ALL_COLUMNS_SQLSERVER = new String[] {
	    COLLECTION,
	    PROFILE,
	    KEYWORDS,
	    ANALYZED_RESULTS,
	    USER_NAME,
	    EXTRA_DATA,
	    CACHE,

	    TOTAL_RESULT_SIZE,
	    ERROR_CODE,
	    RESPONSE_TIME,
	    REGISTERED,
	    NANO_TIME,
	    PRIMARY_EXPRESSION
    };
    
    private final static String SELECT_ALL_COLUMNS = SqlUtil.generateSelectSql(TABLE_NAME, ALL_COLUMNS);
    private final static String INSERT = SqlUtil.generateInsertSql(TABLE_NAME, ALL_COLUMNS);
    
    /**
     * The default sorts by registration time, and because orderDirection starts false, newest rows
     * come first.
     */
    private String orderColumn = REGISTERED;
    /**
     * false renders as DESC and true as ASC in both ORDER BY builders.
     */
    private boolean orderDirection = false;

    @Override
    public String getTableName() {
	return TABLE_NAME;
    }

    @Override
    public boolean isSupportServer() {
	return false;
    }

    public final String getOrderColumn() {
	return orderColumn;
    }

    public final void setOrderColumn(String orderColumn) {
	// Accepts null or empty, which makes getOrderBy return "" and so disables ordering. Rejects
	// NANO_TIME and any name outside ALL_COLUMNS, with case-insensitive matching.
	if (NANO_TIME.equalsIgnoreCase(orderColumn) || !isOrderColumn(orderColumn))
	    throw new IllegalArgumentException();
	this.orderColumn = orderColumn;
    }

    private static boolean isOrderColumn(String column) {
	// An empty name counts as valid because it means "no ordering" rather than an unknown column.
	if (StringUtil.isEmpty(column))
	    return true;
	for (int i = 0; i < ALL_COLUMNS.length; i++) {
	    if (ALL_COLUMNS[i].equalsIgnoreCase(column))
		return true;
	}
	return false;
    }

    /**
     * Adds tie-breakers so rows with equal sort values come back in a stable order. For example,
     * KEYWORDS with false gives "ORDER BY KEYWORDS DESC, REGISTERED ASC, NANO_TIME ASC", while
     * REGISTERED with true gives "ORDER BY REGISTERED ASC, NANO_TIME ASC", so NANO_TIME follows
     * the main direction only when sorting by time.
     */
    private String getOrderBy() {
	if (!StringUtil.isEmpty(orderColumn)) {
	    StringBuilder buf = new StringBuilder(32);
	    buf.append("ORDER BY ").append(orderColumn).append(" ").append((!orderDirection) ? "DESC" : "ASC");
	    if (!orderColumn.equalsIgnoreCase(REGISTERED)) {
		buf.append(", ").append(REGISTERED).append(" ASC, ").append(NANO_TIME).append(" ASC");
	    } else {
		buf.append(", ").append(NANO_TIME).append(" ").append((!orderDirection) ? "DESC" : "ASC");
	    }
	    return buf.toString();
	}
	return "";
    }
    
    private String getOrderBySQLServer() throws SQLException {
	if (!StringUtil.isEmpty(orderColumn)) {
	    StringBuilder buf = new StringBuilder(32);
	    // As in getOrderBy, false yields DESC; no tie-break columns are added.
	    buf.append("ORDER BY ").append(orderColumn).append(" ").append((!orderDirection) ? "DESC" : "ASC");
	    return buf.toString();
	}
	return "";
    }

    public final boolean isOrderDirection() {
	return orderDirection;
    }

    public final void setOrderDirection(boolean orderDirection) {
	this.orderDirection = orderDirection;
    }

    @SuppressWarnings("unused")
    public int count(Connection conn, String keyword, String[] collections, String[][] profiles, long from, long to) throws SQLException {
	StringBuffer psql = new StringBuffer(getCountSql());
	psql.append(" WHERE ");

	List paramList = new ArrayList();
	conditioning(psql, paramList, keyword, collections, profiles, from, to);

	RdbmsColumnParameter[] parameters = paramList2Array(paramList);
	return getCount(conn, psql.toString(), parameters);
    }

    public int insert(Enumeration logs) throws SQLException {
	return insert(logs, false);
    }

    public int insert(Enumeration logs, boolean retry) throws SQLException {
	// Opens its own connection and closes it in finally, even when the insert throws.
	Connection conn = ConnectionFactory.getConnection();
	try {
	    return insert(conn, logs, retry);
	} finally {
	    conn.close();
	}
    }
    
    /**
     * Inserts each log with its own executeUpdate and records a failing index instead of stopping,
     * so one bad row does not block the rest. Returns the failed positions in ascending order;
     * exceptions thrown while binding values still propagate.
     */
    public int[] insert(Connection conn, FullQueryLog[] logs) throws SQLException {
	BitSet failed = new BitSet(logs.length);
	FullQueryLog log = null;

	int count = 0;
	int index = 0;
	
	
	PreparedStatement pstmt = conn.prepareStatement(INSERT);
	try {
	    for(index=0; index< logs.length; index++) {
		log = logs[index];

		{
		    int idx = 0;
		    pstmt.setString(++idx, log.getCollection());
		    pstmt.setString(++idx, log.getProfile());
		    pstmt.setString(++idx, PROPERTIES.encode(log.getKeywords()));
		    pstmt.setString(++idx, PROPERTIES.encode(log.getAnalyzedResults()));
		    pstmt.setString(++idx, PROPERTIES.encode(new String(log.getUserName())));
		    pstmt.setString(++idx, PROPERTIES.encode(new String(log.getExtraData())));
		    pstmt.setString(++idx, String.valueOf(log.getCache()));

		    pstmt.setInt(++idx, log.getTotalResultSize());
		    pstmt.setInt(++idx, log.getErrorCode());
		    pstmt.setInt(++idx, log.getResponseTime());
		    pstmt.setTimestamp(++idx, new Timestamp(log.getRegistered()));
		    pstmt.setLong(++idx, log.getNanoTime());
		}

		try {
		    int affected = pstmt.executeUpdate();
		    count += affected;
		} catch (SQLException e) {
		    failed.set(index);
		}
	    }

	} finally {
	    ConnectionFactory.release(pstmt);
	}
	
	// Rebuilds the failed indexes by scanning the BitSet from just past the previous hit. For
	// example, failures {1, 4} give f[0] = nextSetBit(0) = 1 and f[1] = nextSetBit(2) = 4.
	int[] f = new int[failed.cardinality()];
	for(int i=0; i< f.length; i++) {
	    f[i] = failed.nextSetBit((i==0) ? 0 :f[i-1] + 1);
	}
	return f;
    }

    @SuppressWarnings("unused")
    public int insert(Connection conn, Enumeration logs, boolean lazy) throws SQLException {
	SQLException head = null;
	SQLException last = null;
	FullQueryLog log = null;

	int count = 0;
	int affected = 0;

	PreparedStatement pstmt = conn.prepareStatement(INSERT);
	try {
	    LABEL: while (true) {
		try {
		    while (logs.hasMoreElements()) {
			log = (FullQueryLog) logs.nextElement();

			{
			    int idx = 0;
			    pstmt.setString(++idx, log.getCollection());
			    pstmt.setString(++idx, log.getProfile());
			    pstmt.setString(++idx, PROPERTIES.encode(log.getKeywords()));
			    pstmt.setString(++idx, PROPERTIES.encode(log.getAnalyzedResults()));
			    pstmt.setString(++idx, PROPERTIES.encode(log.getUserName()));
			    pstmt.setString(++idx, PROPERTIES.encode(log.getExtraData()));
			    pstmt.setString(++idx, String.valueOf(log.getCache()));

			    pstmt.setInt(++idx, log.getTotalResultSize());
			    pstmt.setInt(++idx, log.getErrorCode());
			    pstmt.setInt(++idx, log.getResponseTime());
			    pstmt.setTimestamp(++idx, new Timestamp(log.getRegistered()));
			    pstmt.setLong(++idx, log.getNanoTime());
			}

			affected = pstmt.executeUpdate();
			count += affected;
		    }
		    // all logs consumed; collected failures are thrown below
		    break LABEL;

		} catch (SQLException e) {
		    if (lazy) {
			// The first failure becomes the head of the chain, and last is moved to the end of any
			// exceptions it already carries.
			if (head == null) {
			    head = e;
			    last = head;
			    while (last.getNextException() != null) {
				last = last.getNextException();
			    }

			} else {
			    // Later failures are linked after the current tail. last is then walked forward
			    // again so that the next link lands after any exceptions this one brought with it.
			    last.setNextException(e);
			    while (last.getNextException() != null) {
				last = last.getNextException();
			    }
			}
		    } else
			throw e;
		}
		if (lazy == false)
		    break LABEL;
	    }
	} finally {
	    ConnectionFactory.release(pstmt);
	}
	if (head != null)
	    throw head;
	return count;
    }

    @SuppressWarnings("unused")
    public int delete(Connection conn, Enumeration logs) throws SQLException {
	FullQueryLog log = null;

	int count = 0;
	int affected = 0;

	StringBuffer psql = getDeleteSqlWithWhere();
	SqlUtil.appendStringEquals(psql, REGISTERED);
	psql.append(" AND ");
	SqlUtil.appendStringEquals(psql, NANO_TIME);

	PreparedStatement pstmt = conn.prepareStatement(psql.toString());
	try {
	    while (logs.hasMoreElements()) {
		log = (FullQueryLog) logs.nextElement();

		int idx = 0;
		pstmt.setTimestamp(++idx, new Timestamp(log.getRegistered()));
		pstmt.setLong(++idx, log.getNanoTime());

		affected = pstmt.executeUpdate();
		count += affected;
	    }

	} finally {
	    ConnectionFactory.release(pstmt);
	}
	return count;
    }

    /**
     * Paged mode hands the columns, FROM, WHERE and ORDER BY parts to RdbmsPagingQuery with the
     * base offset and limit. Otherwise one plain SELECT is built. In both modes the fetched values
     * are converted to FullQueryLog objects by FullQueryLogFactory.
     */
    public List select(final Connection conn, final String keyword, final String[] collections, final String[][] profiles, final long from, final long to) throws SQLException {
	List list = null;

	RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
	if (isPageable()) {
	    List paramList = new ArrayList();

	    StringBuffer where = new StringBuffer();
	    conditioning(where, paramList, keyword, collections, profiles, from, to);

	    // Every condition that conditioning appends also adds at least one parameter, so an empty
	    // list means no conditions and no WHERE keyword.
	    if (!paramList.isEmpty()) {
		where.insert(0, "WHERE ");
	    }

	    RdbmsColumnParameter[] parameters = paramList2Array(paramList);
	    
	    
	    RdbmsPagingQuery pagingQuery = null;
	    // SQL Server paging is keyed on the computed REGISTERED_NANO_TIME column, and it uses the
	    // ORDER BY without tie-breakers. Other servers get an empty key name and the full ORDER
	    // BY.
	    if (supporter.isSqlServer()) {
		
		pagingQuery = new RdbmsPagingQuery(REGISTERED_NANO_TIME, 
			getOffset(), getLimit(), 
			ALL_COLUMNS_SQLSERVER, 
			new StringBuffer("FROM ").append(TABLE_NAME).toString(), 
			where.toString(), 
			null, 
			getOrderBySQLServer(), 
			parameters);
		pagingQuery.setPrimaryColumnExpression(PRIMARY_EXPRESSION);
		
	    } else {
		pagingQuery = new RdbmsPagingQuery("", 
			getOffset(), getLimit(), 
			ALL_COLUMNS, 
			new StringBuffer("FROM ").append(TABLE_NAME).toString(), 
			where.toString(), 
			null, 
			getOrderBy(), 
			parameters);
	    }
	    
	    list = supporter.fetchCriteria(conn, pagingQuery);
	} else {
	    StringBuffer psql = new StringBuffer(SELECT_ALL_COLUMNS);
	    // Remembers where the base SELECT ends, so that " WHERE " can be inserted before the
	    // conditions once it is known that there are any.
	    final int position = psql.length();

	    List paramList = new ArrayList();
	    conditioning(psql, paramList, keyword, collections, profiles, from, to);
	    if (!paramList.isEmpty()) {
		psql.insert(position, " WHERE ");
	    }

	    psql.append(getOrderBy());

	    RdbmsColumnParameter[] parameters = paramList2Array(paramList);
	    list = supporter.fetchItems(conn, new RdbmsGeneralQuery(psql.toString(), parameters));
	}
	return FullQueryLogFactory.create(list);
    }

    @SuppressWarnings("unused")
    public int delete(Connection conn, String keyword, String[] collections, String[][] profiles, long from, long to) throws SQLException {
	List paramList = new ArrayList();
	StringBuffer psql = getDeleteSqlWithWhere();
	conditioning(psql, paramList, keyword, collections, profiles, from, to);

	RdbmsColumnParameter[] parameters = paramList2Array(paramList);
	return executeUpdate(conn, psql.toString(), parameters);
    }

    /**
     * 조건 문자열 동적 생성
     */
    private void conditioning(StringBuffer psql, List paramList, String keyword, String[] collections, String[][] profiles, long from, long to) {

	// New parameter indexes continue after the entries already in paramList. used starts true when
	// entries exist, and the flag passed to ensureAnd is updated from its return before every
	// fragment.
	int parameterIndex = paramList.size() + 1;
	boolean used = parameterIndex > 1;
	// When both collections and profiles are given, the two conditions are wrapped in one
	// parenthesized OR. A row then matches if either its collection is listed or its
	// collection/profile pair is listed.
	final boolean collectionWithProfile = collections != null && collections.length > 0 && profiles != null && profiles.length > 0;

	if (collectionWithProfile) {
	    used = ensureAnd(psql, used);
	    psql.append(" ( ");
	    addCollectionCondition(psql, collections.length);
	    for (int i = 0; i < collections.length; i++) {
		paramList.add(new RdbmsStringColumnParameter(COLLECTION, parameterIndex++, collections[i]));
	    }
	    psql.append(" or ");
	    addCollectionAndProfileCondition(psql, profiles);
	    for (int i = 0; i < profiles.length; i++) {
		// Each profile entry is either [collection] (one parameter) or [collection, profile] (two
		// parameters). For example, {{"a"}, {"b", "p"}} adds three parameters. Any other length
		// throws IllegalArgumentException after SQL text has already been appended.
		if (profiles[i].length == 1) {
		    paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, profiles[i][0]));
		} else if (profiles[i].length == 2) {
		    paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, profiles[i][0]));
		    paramList.add(new RdbmsStringColumnParameter(getProfileColumnName(), parameterIndex++, profiles[i][1]));
		} else {
		    throw new IllegalArgumentException();
		}
	    }
	    psql.append(" ) ");
	} else {
	    if (collections != null && collections.length > 0) {
		used = ensureAnd(psql, used);
		addCollectionCondition(psql, collections.length);
		for (int i = 0; i < collections.length; i++) {
		    paramList.add(new RdbmsStringColumnParameter(COLLECTION, parameterIndex++, collections[i]));
		}
	    }

	    // Without both filters present, each given filter becomes its own AND-joined condition.
	    if (profiles != null && profiles.length > 0) {
		used = ensureAnd(psql, used);
		addCollectionAndProfileCondition(psql, profiles);
		for (int i = 0; i < profiles.length; i++) {
		    if (profiles[i].length == 1) {
			paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, profiles[i][0]));
		    } else if (profiles[i].length == 2) {
			paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, profiles[i][0]));
			paramList.add(new RdbmsStringColumnParameter(getProfileColumnName(), parameterIndex++, profiles[i][1]));
		    } else {
			throw new IllegalArgumentException();
		    }
		}
	    }
	}
	
	if (keyword != null && keyword.length() > 0) {
	    used = ensureAnd(psql, used);
	    SqlUtil.appendStringLike(psql, KEYWORDS);
	    // Wraps the keyword for a substring LIKE match: "abc" becomes "%abc%".
	    paramList.add(new RdbmsStringColumnParameter(KEYWORDS, parameterIndex++, new StringBuffer("%").append(keyword).append("%").toString()));
	}

	// The date range applies only when both bounds are non-negative; a negative value on either
	// side skips it. The two REGISTERED parameters are added as from and then to.
	if (from >= 0 && to >= 0) {
	    used = ensureAnd(psql, used);
	    addBoundCondition(psql);
	    paramList.add(new RdbmsDateColumnParameter(REGISTERED, parameterIndex++, from));
	    paramList.add(new RdbmsDateColumnParameter(REGISTERED, parameterIndex++, to));
	}
    }

    /**
     * Fetches the single row keyed by the timestamp and nano pair, bound as parameters 1 and 2.
     */
    public FullQueryLog select(Connection conn, final long registered, final long nanoTime) throws SQLException {
	StringBuffer psql = new StringBuffer(SELECT_ALL_COLUMNS);
	psql.append(" WHERE ");
	SqlUtil.appendStringEquals(psql, REGISTERED);
	psql.append(" AND ");
	SqlUtil.appendStringEquals(psql, NANO_TIME);

	RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
	        new RdbmsDateColumnParameter(REGISTERED, 1, registered),
	        new RdbmsLongColumnParameter(NANO_TIME, 2, nanoTime), };

	RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
	RdbmsGeneralQuery query = new RdbmsGeneralQuery(psql.toString(), parameters);
	RdbmsColumnValue[] columns = supporter.fetchItem(conn, query);
	return FullQueryLogFactory.create(columns);
    }

    /**
     * Deletes the single row keyed by the timestamp and nano pair and returns the affected-row
     * count.
     */
    public int delete(Connection conn, final long registered, final long nanoTime) throws SQLException {
	StringBuffer psql = getDeleteSqlWithWhere();
	SqlUtil.appendStringEquals(psql, REGISTERED);
	psql.append(" AND ");
	SqlUtil.appendStringEquals(psql, NANO_TIME);

	RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
	        new RdbmsDateColumnParameter(REGISTERED, 1, registered),
	        new RdbmsLongColumnParameter(NANO_TIME, 2, nanoTime), };

	return executeUpdate(conn, psql.toString(), parameters);
    }

    @Override
    public Transmitable getInstance() {
	// Returns a fresh instance with the default ordering, not a copy of this one's order settings.
	return new FullQueryLogDB();
    }

    public Inserter getInserter() {
	return new Inserter();
    }

    /**
     * Keeps one prepared INSERT open across many pushes. open must be called before push, because
     * push on a null statement throws NullPointerException.
     */
    public class Inserter {
	PreparedStatement pstmt;

	Inserter() {

	}

	public void open(Connection conn) throws SQLException {
	    // Releases any statement left from an earlier open, so reopening on another connection
	    // does not leave the old one open.
	    close();
	    pstmt = conn.prepareStatement(INSERT);
	}

	/**
	 * synchronized so that concurrent callers cannot interleave their twelve binds on the shared
	 * statement before executeUpdate. Each push runs one insert at once; nothing is batched.
	 */
	public synchronized void push(FullQueryLog log) throws SQLException {
	    int idx = 0;
	    pstmt.setString(++idx, log.getCollection());
	    pstmt.setString(++idx, log.getProfile());
	    pstmt.setString(++idx, PROPERTIES.encode(log.getKeywords()));
	    pstmt.setString(++idx, PROPERTIES.encode(log.getAnalyzedResults()));
	    pstmt.setString(++idx, PROPERTIES.encode(log.getUserName()));
	    pstmt.setString(++idx, PROPERTIES.encode(log.getExtraData()));
	    pstmt.setString(++idx, String.valueOf(log.getCache()));

	    pstmt.setInt(++idx, log.getTotalResultSize());
	    pstmt.setInt(++idx, log.getErrorCode());
	    pstmt.setInt(++idx, log.getResponseTime());
	    pstmt.setTimestamp(++idx, new Timestamp(log.getRegistered()));
	    pstmt.setLong(++idx, log.getNanoTime());
	    pstmt.executeUpdate();
	}

	@Override
	protected void finalize() throws Throwable {
	    close();
	}

	public void close() {
	    // Sets the field to null after releasing, so repeated close calls, including the one from
	    // finalize, hand null to release.
	    ConnectionFactory.release(pstmt);
	    pstmt = null;
	}
    }

    /**
     * Runs the collection delete on a new background thread, so the caller returns before any rows
     * are removed. SQL errors are only printed, and the connection is released in finally.
     */
    public void onRemove(final String collection) throws IRException {

	Thread t = new Thread("FullQueryLogDB+onRemove+" + collection) {
	    @Override
	    public void run() {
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
	};
	t.start();
    }

    @Override
    public void deserialize(InputStream in) throws IOException {
	super.deserialize(in);

	String column = ByteUtil.readString(in);
	if (!isOrderColumn(column))
	    throw new IOException("Unknown order column: " + column);
	orderColumn = column;
	orderDirection = ByteUtil.readBoolean(in);
    }

    @Override
    public void serialize(OutputStream out) throws IOException {
	super.serialize(out);

	ByteUtil.writeString(out, orderColumn);
	ByteUtil.writeBoolean(out, orderDirection);
    }
}
