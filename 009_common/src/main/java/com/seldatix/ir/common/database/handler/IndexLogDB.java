/*
 * Reads and writes rows of the index log table, whose name is the configured prefix plus
 * _INDEX_LOG; each row is keyed by collection id, indexing type, start time and nano time. Writes
 * go through insert and update0, which bind one parameter per column in the order of the prebuilt
 * SQL and then notify the shared observable with the collection and the time span touched. update
 * and insertSafely first look the key up to choose between the two writes. Queries build their
 * WHERE text and parameter list together in conditioning, then either page through
 * RdbmsPagingQuery or fetch every row with the ORDER BY from getOrderBy. The paging and ordering
 * fields are per-instance state that the query methods read and that serialize and deserialize
 * carry, while the collection callbacks add a baseline log, add one when none exists, or delete a
 * collection's rows.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.develop.NamingConvention;
import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.database.entity.factory.IndexLogFactory;
import com.seldatix.ir.common.database.report.cache.IndexLogDbConstraint;
import com.seldatix.ir.common.database.report.cache.IndexLogDbObservable;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.ConnectionPool;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsLongColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsOffsetDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Besides running queries, it listens to collections: onAdd, onModifyBefore and onRemove keep the
 * table in step with collections being created, changed and removed.
 */
public class IndexLogDB extends AbstractLogDB implements CollectionObservable {

	/**
	 * Does nothing when IrProperties.USE_DB is false. Otherwise it writes through a pooled
	 * connection and reports a SQLException only as a line on standard error, so callers never see
	 * database failures. Because update inserts when the key is missing, this also creates the row
	 * on first use.
	 */
	public static void updateSilently(IndexLog log) {
		if(IrProperties.USE_DB) {
			try {
				new IndexLogDB().update(log);
			} catch (SQLException e) {
				System.err.println("Update index log to database is failed.");
			} 
		}
	}

	/**
	 * Runs the log's own validate and then dereferences its collection, so a log with a null
	 * collection fails here with a NullPointerException.
	 */
	public static void validate(IndexLog log) {
		log.validate();
		log.getCollection().length();
	}
	
	/**
	 * Shared by all instances; insert, update0 and delete notify it after their statement, whether
	 * or not the statement succeeded.
	 */
	private final static IndexLogDbObservable OBSERVABLE = IndexLogDbObservable.getInstance();
	/**
	 * The NOTHING defaults mean no filter on that column in conditioning. The END default makes
	 * the seven-argument select test the range against ENDED only.
	 */
	private final static char DFLT_STATUS_TYPE = Status.NOTHING;
	private final static char DFLT_EXECUTION_TYPE = ExecutionType.NOTHING;
	private final static char DFLT_INDEXING_TYPE = IndexingType.NOTHING;
	private final static char DFLT_DATE_RANGE_TYPE = DateRangeType.END;
	
	/**
	 * Fixed at class load as the configured prefix followed by _INDEX_LOG; every SQL string below
	 * is built from it.
	 */
	private final static String TABLE_NAME = new StringBuffer(String.valueOf(AbstractLogDB.PROPERTIES.getPrefix())).append("_INDEX_LOG").toString();
	
	/**
	 * Chooses which timestamp a from/to range is tested against in conditioning: START tests
	 * STARTED, END tests ENDED, NARROW requires both and WIDE accepts either.
	 */
	public final static class DateRangeType {
		public final static char WIDE	= 'w';
		public final static char NARROW	= 'n';
		public final static char START	= 's';
		public final static char END	= 'e';
		
		public static void validate(char rangeType) {
			switch (rangeType) {
			case WIDE:
			case NARROW:
			case START:
			case END:
				break;

			default:
				throw new IllegalArgumentException("Unknown date range type.");
			}
		}
	}
	
	/**
	 * Single-letter codes stored in INDEXING_TYPE. conditioning accepts NOTHING as no filter, but
	 * validate rejects it.
	 */
	public final static class IndexingType {	
		public final static char NOTHING			= 'N';
		public final static char FULL				= 'F';
		public final static char CHANGE				= 'C';
		public final static char INCREMENTAL		= 'I';
		public final static char FIELD_UPDATE		= 'U';
		public final static char DOCUMENT_ADD		= 'A';
		public final static char DOCUMENT_DEL		= 'D';
		public final static char REBUILD			= 'R';
		
		public static void validate(char indexType) {
			switch (indexType) {
			case FULL:
			case CHANGE:
			case INCREMENTAL:
			case DOCUMENT_ADD:
			case DOCUMENT_DEL:
			case FIELD_UPDATE:
			case REBUILD:
				break;

			default:
				throw new IllegalArgumentException("Unknown indexing type");
			}
		}
	}
	
	/**
	 * Codes stored in EXECUTION_TYPE. As with the other code classes, NOTHING serves only as the
	 * no-filter value and fails validate.
	 */
	public final static class ExecutionType {
		public final static char NOTHING	= 'N';
		public final static char AUTO		= 'A';
		public final static char MANUAL		= 'M';
		
		public static void validate(char excType) {
			switch (excType) {
			case AUTO:
			case MANUAL:
				break;

			default:
				throw new IllegalArgumentException("Unknown execution type");
			}
		}
	}
	
	/**
	 * Run-state codes stored in STATUS. The static block treats SUCCESS, FAIL, CANCEL and DEFAULT
	 * as settled: UPDATE_INCOMPLETED leaves those four alone and marks every other status FAIL.
	 */
	public final static class Status {
		public final static char NOTHING		= 'N';
		public final static char PROCESSING	= 'P';
		public final static char COLLECT		= 'C';
		public final static char REPOSITORY	= 'R';
		public final static char INDEXING	= 'I';
		public final static char CANCEL		= 'E';
		public final static char SUCCESS		= 'S';
		public final static char FAIL			= 'F';
		public final static char DEFAULT		= 'D';
		
		public static boolean isSuccess(char status) {
			return (status == SUCCESS) ? true : false; 
		}
		
		/**
		 * DEFAULT is not counted as finished here, although UPDATE_INCOMPLETED also leaves it
		 * untouched.
		 */
		public static boolean isFinished(char status) {
			return (status == SUCCESS || status == FAIL || status == CANCEL) ? true : false; 
		}
		
		/**
		 * Accepts every code except NOTHING.
		 */
		public static void validate(char status) {
			switch (status) {
			case COLLECT:
			case INDEXING:
			case DEFAULT:
			case CANCEL:
			case FAIL:
			case PROCESSING:
			case REPOSITORY:
			case SUCCESS:
				break;

			default:
				throw new IllegalArgumentException("Unknown status: " + status);
			}
		}
	}

	public final static String COLLECTION			= "COLLECTION_ID";
	public final static String INDEXING_TYPE		= "INDEXING_TYPE";
	public final static String EXECUTION_TYPE		= "EXECUTION_TYPE";
	public final static String STATUS				= "STATUS";
	public final static String INSERT_COLLECTED	= "INSERT_COLLECTED";
	public final static String UPDATE_COLLECTED	= "UPDATE_COLLECTED";
	public final static String DELETE_COLLECTED	= "DELETE_COLLECTED";
	public final static String INSERTED			= "INSERTED";
	public final static String UPDATED				= "UPDATED";
	public final static String DELETED				= "DELETED";
	public final static String SERVICEABLE			= "SERVICEABLE";
	public final static String TOTAL_INDEXED		= "TOTAL_INDEXED";
	public final static String STARTED				= "STARTED";
	public final static String ENDED				= "ENDED";
	public final static String COLLECTION_STARTED	= "COLLECTION_STARTED";
	public final static String COLLECTION_ENDED	= "COLLECTION_ENDED";
	public final static String REPOSITORY_STARTED	= "REPOSITORY_STARTED";
	public final static String REPOSITORY_ENDED	= "REPOSITORY_ENDED";
	public final static String INDEXING_STARTED	= "INDEXING_STARTED";
	public final static String INDEXING_ENDED		= "INDEXING_ENDED";
	public final static String NANO_TIME			= "NANO_TIME";
	public final static String SUM_INSERTED			= "sum(INSERTED)";
	
	/**
	 * Alias of the computed key that the SQL Server paging query uses.
	 */
	public final static String PRIMARY_KEY			= "C_IT_S";
	
	/**
	 * Concatenates collection id, indexing type, STARTED rendered as text and NANO_TIME rendered
	 * as text into one string named C_IT_S, so that a single column stands for the whole four-part
	 * key.
	 */
	private final static String PRIMARY_EXPRESSION
		= "COLLECTION_ID + INDEXING_TYPE +  CONVERT(varchar(23), STARTED, 126)+CONVERT(varchar(19), NANO_TIME) AS C_IT_S";
	
	/**
	 * The 17 non-key columns; update0 binds its first 17 parameters in exactly this order.
	 */
	public final static String[] NONE_PRIMARY_COLUMNS 
		= new String[]{EXECUTION_TYPE, STATUS, INSERT_COLLECTED, UPDATE_COLLECTED, DELETE_COLLECTED,
		INSERTED, UPDATED, DELETED, SERVICEABLE, TOTAL_INDEXED, ENDED, COLLECTION_STARTED, COLLECTION_ENDED,
		REPOSITORY_STARTED, REPOSITORY_ENDED, INDEXING_STARTED, INDEXING_ENDED};
	
	/**
	 * The four columns that identify one row; select, update0 and SELECT_SINGLE_SQL all match on
	 * them.
	 */
	public final static String[] PRIMARY_COLUMNS = new String[]{COLLECTION, INDEXING_TYPE, STARTED, NANO_TIME};
	
	/**
	 * The 21 columns in the order INSERT_SQL and SELECT_ALL_COLUMNS list them; insert's parameters
	 * follow this order one for one.
	 */
	public final static String[] ALL_COLUMNS 
		= new String[]{COLLECTION, INDEXING_TYPE, EXECUTION_TYPE, STATUS,
			INSERT_COLLECTED, UPDATE_COLLECTED, DELETE_COLLECTED,
			INSERTED, UPDATED, DELETED, SERVICEABLE, TOTAL_INDEXED, 
			STARTED, ENDED, COLLECTION_STARTED, COLLECTION_ENDED,
			REPOSITORY_STARTED, REPOSITORY_ENDED, INDEXING_STARTED, INDEXING_ENDED,
			NANO_TIME};

	/**
	 * Same list plus the computed key expression, used only when the paging query runs on SQL
	 * Server.
	 */
	public final static String[] ALL_COLUMNS_SQLSERVER 
		= new String[]{COLLECTION, INDEXING_TYPE, EXECUTION_TYPE, STATUS,
			INSERT_COLLECTED, UPDATE_COLLECTED, DELETE_COLLECTED,
			INSERTED, UPDATED, DELETED, SERVICEABLE, TOTAL_INDEXED, 
			STARTED, ENDED, COLLECTION_STARTED, COLLECTION_ENDED,
			REPOSITORY_STARTED, REPOSITORY_ENDED, INDEXING_STARTED, INDEXING_ENDED,
			NANO_TIME, PRIMARY_EXPRESSION};
	
	private final static String SELECT_ALL_COLUMNS = SqlUtil.generateSelectSql(TABLE_NAME, ALL_COLUMNS); 
	private final static String SELECT_SUM_INSERTED = SqlUtil.generateSelectSql(TABLE_NAME, new String[] {SUM_INSERTED});
	/**
	 * SELECT_SINGLE_SQL, DELETE_BETWEEN_SQL and UPDATE_INCOMPLETED are assigned in the static
	 * block further down. That block must stay after TABLE_NAME and SELECT_ALL_COLUMNS, because
	 * static initializers run in textual order.
	 */
	private final static String SELECT_SINGLE_SQL;
	private final static String INSERT_SQL = SqlUtil.generateInsertSql(TABLE_NAME, ALL_COLUMNS);
	private final static String UPDATE_SQL = SqlUtil.generateUpdateSql(TABLE_NAME, NONE_PRIMARY_COLUMNS, PRIMARY_COLUMNS);
	private final static String DELETE_BETWEEN_SQL; 
	private final static String UPDATE_INCOMPLETED;
	// 30 days
	private final static long LOOK_UP_LIMIT = 30L * 24L * 60L * 60L * 1000L;
	
	/**
	 * Paging is on only when both offset and limit are zero or more, so -1 in either turns it off.
	 * selectLatest counts offset from 1, so offset 1 skips nothing.
	 */
	private int offset = -1;
	private int limit = -1;	
	/**
	 * Column the results are sorted by first. getOrderBy uses it only when it matches an entry of
	 * ALL_COLUMNS, while selectLatest reads it through the matching getter by reflection.
	 */
	private String orderColumn = STARTED;
	/**
	 * false sorts descending and true ascending, in both getOrderBy and selectLatest.
	 */
	private boolean orderDirection = false;

	public final String getOrderColumn() {
		return orderColumn;
	}
	
	
	public final boolean isOrderDirection() {
		return orderDirection;
	}

	/**
	 * Case-insensitive match against ALL_COLUMNS; a null or unmatched name returns false.
	 */
	private static boolean isKnownColumn(String column) {
		for (int i = 0; i < ALL_COLUMNS.length; i++) {
			if (ALL_COLUMNS[i].equalsIgnoreCase(column)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Puts the chosen column first, then adds STARTED and ENDED descending as tie breakers without
	 * repeating the chosen one. COLLECTION_ID with direction true gives ORDER BY COLLECTION_ID
	 * ASC, STARTED DESC, ENDED DESC. STARTED with false gives ORDER BY STARTED DESC, ENDED DESC,
	 * and an unknown or empty column falls back to ORDER BY STARTED DESC, ENDED DESC.
	 */
	private String getOrderBy() {
		com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(32);
		buf.append(" ORDER BY ");

		// only a known column name may be put into the SQL text
		boolean ordered = !StringUtil.isEmpty(orderColumn) && isKnownColumn(orderColumn);

		if(ordered) {
			buf.append(orderColumn);
			buf.append(" ");			
			buf.append(!orderDirection ? "DESC" : "ASC");
		}

		if(ordered) {
			buf.append(", ");
		}

		// Only a known column reaches these two branches as the ordered column, so they avoid
		// listing STARTED or ENDED twice.
		if(STARTED.equalsIgnoreCase(orderColumn)) {
			buf.append(ENDED).append(" DESC ");
		} else if(ENDED.equalsIgnoreCase(orderColumn)){
			buf.append(STARTED).append(" DESC ");
		} else {
			buf.append(STARTED).append(" DESC, ").append(ENDED).append(" DESC ");
		}

		return buf.toString();
	}
	
	/**
	 * Fixed newest-first order that selectLatest relies on whatever orderColumn is, so the first
	 * row read for a collection is its most recent.
	 */
	private String getLatestOrderBy() {
		com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(32);
		buf.append(" ORDER BY ");
		buf.append(STARTED).append(" DESC, ").append(ENDED).append(" DESC ");
		return buf.toString();
	}
	
	/**
	 * Appends SQL conditions and their bound parameters in step, so each placeholder index matches
	 * its position in paramList. Numbering continues after any parameters already in the list, and
	 * ensureAnd is told whether a condition precedes. For collections {a, b}, indexing type F,
	 * status S and a NARROW range: parameters 1-2 are the collection ids, 3 the indexing type, 4
	 * the status, 5-6 the STARTED bounds and 7-8 the ENDED bounds. The caller adds the WHERE
	 * keyword only if paramList ends up nonempty.
	 */
	private void conditioning(StringBuffer psql, List paramList, 
			String[] collections,  char indexingType, char executionType, char status, long from, long to,  char rangeType) {			
		int index = paramList.size() + 1;
		boolean started = index > 1;
		
		if (collections != null && collections.length > 0) {
			started = ensureAnd(psql, started);
			addCollectionCondition(psql, collections.length);
			for (int i = 0; i < collections.length; i++) {
				paramList.add(new RdbmsStringColumnParameter(COLLECTION, index++, collections[i]));
			}
		}
		
		if (indexingType != IndexingType.NOTHING) {
			started = ensureAnd(psql, started);
			SqlUtil.appendStringEquals(psql, INDEXING_TYPE);
			paramList.add(new RdbmsStringColumnParameter(INDEXING_TYPE, index++, String.valueOf(indexingType)));
		}
		
		if (executionType != ExecutionType.NOTHING) {
			started = ensureAnd(psql, started);
			SqlUtil.appendStringEquals(psql, EXECUTION_TYPE);
			paramList.add(new RdbmsStringColumnParameter(EXECUTION_TYPE, index++, String.valueOf(executionType)));
		}
		
		if (status != Status.NOTHING) {
			started = ensureAnd(psql, started);
			SqlUtil.appendStringEquals(psql, STATUS);
			paramList.add(new RdbmsStringColumnParameter(STATUS, index++, String.valueOf(status)));
		}
		
		// A negative from or to drops the date condition entirely; -1 is what the shorter select
		// overloads pass.
		if (from < 0 || to < 0) { return; }
		started = ensureAnd(psql, started);
		psql.append(" (");
		
		// START, WIDE and NARROW bind STARTED as offset dates. WIDE and NARROW then fall through
		// to the ENDED case, joined with OR or AND, and END binds ENDED alone as plain dates.
		switch(rangeType) {
		case DateRangeType.START:
		case DateRangeType.WIDE:
		case DateRangeType.NARROW:
			SqlUtil.appendInclusiveExclusiveBetween(psql, STARTED);
			paramList.add(new RdbmsOffsetDateColumnParameter(STARTED, index++, from));
			paramList.add(new RdbmsOffsetDateColumnParameter(STARTED, index++, to));
			if (DateRangeType.START == rangeType) {
				break;
			}
			psql.append(DateRangeType.NARROW == rangeType ? " AND " : " OR ");
			// WIDE and NARROW also restrict the end time
		case DateRangeType.END:
			SqlUtil.appendInclusiveExclusiveBetween(psql, ENDED);
			paramList.add(new RdbmsDateColumnParameter(ENDED, index++, from));
			paramList.add(new RdbmsDateColumnParameter(ENDED, index++, to));
			break;
			
		default:
			break;
		}
		
		psql.append(")");
		psql.append(" ");
	}
	
	/**
	 * Setting both to -1 makes isPageable false, so select fetches every matching row and
	 * selectLatest returns every collection's latest log.
	 */
	public final void disablePaging() {
		setOffset(-1);
		setLimit(-1);
	}

	public final int getLimit() {
		return limit;
	}
	
	public final int getOffset() {
		return offset;
	}
	
	public final String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * Both this and getRegisteredColumnName name STARTED as the table's time column.
	 */
	public String getTimeColumnName() {
		return STARTED;
	}

	public final boolean isPageable() {
		if (offset < 0 || limit < 0) {
			return false;
		}
		return true;
	}
	
	public final boolean isSupportCollection() {
		return true;
	}


	public boolean isSupportProfile() {
		return false;
	}


	public boolean isSupportServer() {
		return false;
	}
	
	/**
	 * Looks the key up first, then returns the insert count when it is absent or update's result
	 * when it is present.
	 */
	public int insertSafely(Connection conn, IndexLog indexLog) throws SQLException {
		IndexLog oldLog = select(conn, indexLog.getCollection(), indexLog.getIndexingType(), 
				indexLog.getStarted().getTime(), indexLog.getNanoTime());	
		return null == oldLog ? insert(conn, indexLog) : update(conn, indexLog);
	}
	
	/**
	 * Borrows a pooled connection and returns it to the pool in finally, even when the insert
	 * throws.
	 */
	public int insert(IndexLog indexLog) throws SQLException {
		Connection conn = ConnectionPool.getInstance().acquire();
		try {
			return insert(conn, indexLog);
		} finally {
			ConnectionPool.getInstance().release(conn);
		}
	}
	
	public int update(IndexLog indexLog) throws SQLException {
		Connection conn = ConnectionPool.getInstance().acquire();
		try {
			return update(conn, indexLog);
		} finally {
			ConnectionPool.getInstance().release(conn);
		}
	}
	
	/**
	 * Unlike insert and update, success and fail open a connection from ConnectionFactory and
	 * close it instead of using the pool.
	 */
	public int success(IndexLog indexLog) throws SQLException {
		Connection conn = ConnectionFactory.getConnection();
		try {
			return success(conn, indexLog);
		} finally {
			conn.close();
		}
	}
	
	public int fail(IndexLog indexLog) throws SQLException {
		Connection conn = ConnectionFactory.getConnection();
		try {
			return fail(conn, indexLog);
		} finally {
			conn.close();
		}
	}
	
	/**
	 * Binds all 21 columns in ALL_COLUMNS order. STARTED is bound as an offset date and the other
	 * timestamps as plain dates, the same types select and update0 use when matching. The finally
	 * block notifies observers even if the statement fails, covering STARTED up to the later of
	 * STARTED and ENDED.
	 */
	public int insert(Connection conn, IndexLog indexLog) throws SQLException {
		try {
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			int index = 1;
			RdbmsColumnParameter[] paramArray = new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter(COLLECTION, index++, indexLog.getCollection()),	
					new RdbmsStringColumnParameter(INDEXING_TYPE, index++, String.valueOf(indexLog.getIndexingType())),
					new RdbmsStringColumnParameter(EXECUTION_TYPE, index++, String.valueOf(indexLog.getExecutionType())),
					new RdbmsStringColumnParameter(STATUS, index++, String.valueOf(indexLog.getStatus())),
					new RdbmsIntColumnParameter(INSERT_COLLECTED, index++, indexLog.getInsertCollected()),
					new RdbmsIntColumnParameter(UPDATE_COLLECTED, index++, indexLog.getUpdateCollected()),
					new RdbmsIntColumnParameter(DELETE_COLLECTED, index++, indexLog.getDeleteCollected()),					
					new RdbmsIntColumnParameter(INSERTED, index++, indexLog.getInserted()),
					new RdbmsIntColumnParameter(UPDATED, index++, indexLog.getUpdated()),
					new RdbmsIntColumnParameter(DELETED, index++, indexLog.getDeleted()),
					new RdbmsIntColumnParameter(SERVICEABLE, index++, indexLog.getServiceable()),
					new RdbmsIntColumnParameter(TOTAL_INDEXED, index++, indexLog.getTotalIndexed()),
					new RdbmsOffsetDateColumnParameter(STARTED, index++, indexLog.getStarted()),
					new RdbmsDateColumnParameter(ENDED, index++, indexLog.getEnded()),
					new RdbmsDateColumnParameter(COLLECTION_STARTED, index++, indexLog.getCollectionStarted()),
					new RdbmsDateColumnParameter(COLLECTION_ENDED, index++, indexLog.getCollectionEnded()),
					new RdbmsDateColumnParameter(REPOSITORY_STARTED, index++, indexLog.getRepositoryStarted()),
					new RdbmsDateColumnParameter(REPOSITORY_ENDED, index++, indexLog.getRepositoryEnded()),
					new RdbmsDateColumnParameter(INDEXING_STARTED, index++, indexLog.getIndexingStarted()),
					new RdbmsDateColumnParameter(INDEXING_ENDED, index++, indexLog.getIndexingEnded()),
					new RdbmsLongColumnParameter(NANO_TIME, index++, indexLog.getNanoTime()),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(INSERT_SQL, paramArray);
			return supporter.executeUpdate(conn, query);
		} finally {
			OBSERVABLE.setChanged();
			OBSERVABLE.notifyObservers(IndexLogDbConstraint.of(new String[]{indexLog.getCollection()}, 
					indexLog.getStarted().getTime(), Math.max(indexLog.getStarted().getTime(), indexLog.getEnded().getTime())));	
		}
	}
	
	/**
	 * Stamps the final status and the current time as ENDED on the caller's own object before
	 * writing, so the caller sees the change too. The write goes through update, so a row that was
	 * never stored gets inserted.
	 */
	private int finish(Connection conn, IndexLog indexLog, boolean success) throws SQLException {
		indexLog.setStatus(success ? Status.SUCCESS : Status.FAIL);
		indexLog.setEnded(new Date(System.currentTimeMillis()));
		return update(conn, indexLog);
	}
	
	public int success(Connection conn, IndexLog indexLog) throws SQLException {
		return finish(conn, indexLog, true);
	}
	
	public int fail(Connection conn, IndexLog indexLog) throws SQLException {
		return finish(conn, indexLog, false);
	}
	
	/**
	 * Chooses between insert and update0 by a key lookup. It returns update0's row count, or -1
	 * when the row was missing and was inserted instead; the insert count is not returned.
	 */
	public int update(Connection conn, IndexLog indexLog) throws SQLException {	
		int res = -1;
		IndexLog oldLog = select(conn, indexLog.getCollection(), indexLog.getIndexingType(), 
				indexLog.getStarted().getTime(), indexLog.getNanoTime());	
		if(null == oldLog) {
			insert(conn, indexLog);
		} else {
			res = update0(conn, indexLog);
		}
		return res;
	}
	
	/**
	 * Binds parameters 1-17 to NONE_PRIMARY_COLUMNS and 18-21 to PRIMARY_COLUMNS, the two arrays
	 * UPDATE_SQL was built from, in that order. Reordering either side would write values into the
	 * wrong columns or match the wrong row. Observers are notified in finally, as in insert.
	 */
	private int update0(Connection conn, IndexLog indexLog) throws SQLException {
		try {
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			int index = 1;						
			
			RdbmsColumnParameter[] paramArray = new RdbmsColumnParameter[] {

					new RdbmsStringColumnParameter(EXECUTION_TYPE, index++, String.valueOf(indexLog.getExecutionType())),
					new RdbmsStringColumnParameter(STATUS, index++, String.valueOf(indexLog.getStatus())),
					new RdbmsIntColumnParameter(INSERT_COLLECTED, index++, indexLog.getInsertCollected()),
					new RdbmsIntColumnParameter(UPDATE_COLLECTED, index++, indexLog.getUpdateCollected()),
					new RdbmsIntColumnParameter(DELETE_COLLECTED, index++, indexLog.getDeleteCollected()),					
					new RdbmsIntColumnParameter(INSERTED, index++, indexLog.getInserted()),
					new RdbmsIntColumnParameter(UPDATED, index++, indexLog.getUpdated()),
					new RdbmsIntColumnParameter(DELETED, index++, indexLog.getDeleted()),
					new RdbmsIntColumnParameter(SERVICEABLE, index++, indexLog.getServiceable()),
					new RdbmsIntColumnParameter(TOTAL_INDEXED, index++, indexLog.getTotalIndexed()),
					new RdbmsDateColumnParameter(ENDED, index++, indexLog.getEnded()),
					new RdbmsDateColumnParameter(COLLECTION_STARTED, index++, indexLog.getCollectionStarted()),
					new RdbmsDateColumnParameter(COLLECTION_ENDED, index++, indexLog.getCollectionEnded()),
					new RdbmsDateColumnParameter(REPOSITORY_STARTED, index++, indexLog.getRepositoryStarted()),
					new RdbmsDateColumnParameter(REPOSITORY_ENDED, index++, indexLog.getRepositoryEnded()),
					new RdbmsDateColumnParameter(INDEXING_STARTED, index++, indexLog.getIndexingStarted()),
					new RdbmsDateColumnParameter(INDEXING_ENDED, index++, indexLog.getIndexingEnded()),

					new RdbmsStringColumnParameter(COLLECTION, index++, indexLog.getCollection()),
					new RdbmsStringColumnParameter(INDEXING_TYPE, index++, String.valueOf(indexLog.getIndexingType())),
					new RdbmsOffsetDateColumnParameter(STARTED, index++, indexLog.getStarted()),
					new RdbmsLongColumnParameter(NANO_TIME, index++, indexLog.getNanoTime()),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(UPDATE_SQL, paramArray);
			return supporter.executeUpdate(conn, query);
		} finally {
			OBSERVABLE.setChanged();
			OBSERVABLE.notifyObservers(IndexLogDbConstraint.of(new String[]{indexLog.getCollection()}, 
					indexLog.getStarted().getTime(), Math.max(indexLog.getStarted().getTime(), indexLog.getEnded().getTime())));	
		}
	}
	
	/**
	 * Runs UPDATE_INCOMPLETED with no parameters and returns the number of rows changed. Every row
	 * whose status is not SUCCESS, FAIL, CANCEL or DEFAULT becomes FAIL.
	 */
	public int updateIncompleted(Connection conn) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return supporter.executeUpdate(conn, UPDATE_INCOMPLETED);
	}
	
	static {
		// Builds the three fixed SQL strings whose text depends on the Status codes: the
		// incomplete-row update, the delete of finished rows by ENDED range, and the single-row
		// lookup by the four key columns.
		StringBuffer ds;
		com.seldatix.commons.typebuffer.StringBuilder us = new com.seldatix.commons.typebuffer.StringBuilder();
		us.append("update ");
		us.append(TABLE_NAME);
		us.append(" set ");
		us.append(STATUS);
		
		us.append("=");
		us.append("'").append(Status.FAIL).append("'");
		us.append(" where ");
		us.append(STATUS);
		us.append("<>");
		us.append("'").append(Status.SUCCESS).append("'");
		us.append(" and ");
		us.append(STATUS);
		us.append("<>");
		us.append("'").append(Status.FAIL).append("'");
		us.append(" and ");
		us.append(STATUS);
		us.append("<>");
		us.append("'").append(Status.CANCEL).append("'");
		us.append(" and ");
		us.append(STATUS);
		us.append("<>");
		us.append("'").append(Status.DEFAULT).append("'");
		
		UPDATE_INCOMPLETED = us.toString();
		
		// Only rows with status SUCCESS, FAIL or CANCEL can be deleted, and only those whose ENDED
		// falls in the range bound by deleteCompletedBetween's two parameters.
		ds = new StringBuffer(
				new StringBuffer(" DELETE FROM ")
				.append(TABLE_NAME)
				.append(" WHERE ")
				.toString());		
		ds.append('(');
		ds.append(STATUS);
		ds.append("=");
		ds.append("'").append(Status.SUCCESS).append("'");
		ds.append(" or ");
		ds.append(STATUS);
		ds.append("=");
		ds.append("'").append(Status.FAIL).append("'");
		ds.append(" or ");
		ds.append(STATUS);
		ds.append("=");
		ds.append("'").append(Status.CANCEL).append("'");
		ds.append(')');
		ds.append(" AND ");
		SqlUtil.appendInclusiveExclusiveBetween(ds, ENDED);
		
		DELETE_BETWEEN_SQL = ds.toString();
		
		// Equality on all four PRIMARY_COLUMNS, which select binds as parameters 1-4 in the same
		// order.
		StringBuffer sql = new StringBuffer(SELECT_ALL_COLUMNS);
		sql.append(" where ");
		SqlUtil.appendStringEquals(sql, PRIMARY_COLUMNS, true);
		
		SELECT_SINGLE_SQL = sql.toString();
	}
	
	/**
	 * Fetches the row matching the full key. STARTED is bound as an offset date as in insert, so
	 * the lookup matches how the row was written. insertSafely and update treat a null from
	 * IndexLogFactory.create as no row.
	 */
	public IndexLog select(Connection conn, String collection, char indexingType, long started, long nanoTime) 
			throws SQLException {

		RdbmsColumnParameter[] paramArray = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(COLLECTION, 1, collection),
				new RdbmsStringColumnParameter(INDEXING_TYPE, 2, String.valueOf(indexingType)),
				new RdbmsOffsetDateColumnParameter(STARTED, 3, started),
				new RdbmsLongColumnParameter(NANO_TIME, 4, nanoTime)
		};
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SELECT_SINGLE_SQL, paramArray);
		RdbmsColumnValue[] result = supporter.fetchItem(conn, query);
		return IndexLogFactory.create(result);		
	}
	
	/**
	 * Convenience overloads: each missing argument takes its NOTHING or -1 default. select()
	 * therefore returns all rows, paged if paging is set, in getOrderBy order.
	 */
	public List select() throws SQLException {
		Connection conn = ConnectionFactory.getConnection();
		try {
			return select(conn, null);
		} finally {
			conn.close();
		}
	}
	
	public List select(Connection conn) throws SQLException {
		return select(conn, null);
	}
	
	public List select(Connection conn, String[] collections) throws SQLException {		
		return select(conn, collections, DFLT_INDEXING_TYPE, DFLT_EXECUTION_TYPE, DFLT_STATUS_TYPE);		
	}
	
	public List select(Connection conn, String[] collections, char indexingType, char executionType, char status) throws SQLException {
		return select(conn, collections, indexingType, executionType, status, -1, -1);
	}
	
	public List select(Connection conn, 
			String[] collections, char indexingType, char executionType, char status, long from, long to) throws SQLException {
		return select(conn, collections, indexingType, executionType, status, from, to, DFLT_DATE_RANGE_TYPE);
	}
	
	/**
	 * With paging on, the conditions go into a separate WHERE string handed to RdbmsPagingQuery
	 * along with offset, limit and the ORDER BY. With paging off, they are appended to the full
	 * SELECT, and the WHERE keyword is inserted afterwards at the saved position between the
	 * column list and the first condition.
	 */
	public List select(Connection conn, String[] collections, char indexingType, char executionType, char status, long from, long to,  char rangeType) throws SQLException {
		List list = null;
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		if (isPageable()) {
			List paramList = new ArrayList();
			StringBuffer where = new StringBuffer();		
			conditioning(where, paramList, collections, indexingType, executionType, status, from, to, rangeType);				
			if(paramList.size() > 0) {
				where.insert(0, "where ");
			}

			RdbmsPagingQuery pagingQuery = null;
			// On SQL Server the paging query gets the C_IT_S alias, the column list that computes
			// it and the expression itself. Other databases get an empty key name and the plain
			// column list.
			if (supporter.isSqlServer()) {
				pagingQuery = new RdbmsPagingQuery(PRIMARY_KEY, getOffset(), getLimit(), ALL_COLUMNS_SQLSERVER, 
						new StringBuffer("from ").append(TABLE_NAME).toString(), where.toString(), null, getOrderBy(), paramList2Array(paramList));
				pagingQuery.setPrimaryColumnExpression(PRIMARY_EXPRESSION);
			} else {
				pagingQuery = new RdbmsPagingQuery("", getOffset(), getLimit(), ALL_COLUMNS, 
						new StringBuffer("from ").append(TABLE_NAME).toString(), where.toString(), null, getOrderBy(), paramList2Array(paramList));
			}
			list = supporter.fetchCriteria(conn, pagingQuery);
		} else {
			StringBuffer psql = new StringBuffer(SELECT_ALL_COLUMNS);
			// Remembered before conditioning appends, so ' where ' can be inserted there once it
			// is known that at least one condition was added.
			int sqlPosition = psql.length();

			List paramList = new ArrayList();
			conditioning(psql, paramList, collections, indexingType, executionType, status, from, to, rangeType);

			if(paramList.size() > 0) {
				psql.insert(sqlPosition, " where ");
			}

			psql.append(getOrderBy());	
			list = supporter.fetchItems(conn, new RdbmsGeneralQuery(psql.toString(), paramList2Array(paramList)));
		}
		return IndexLogFactory.create(list);		
	}
	
	/**
	 * Limits the search to the 30 days before 'before', clamped at 0. For before = 3,000,000,000
	 * ms, from = 3,000,000,000 - 2,592,000,000 = 408,000,000.
	 */
	public List selectLatest(Connection conn, String[] collections, char indexingType, char executionType, char status, long before, char rangeType) throws SQLException {
		return selectLatest(conn, collections, indexingType, executionType, status, Math.max(0, before - LOOK_UP_LIMIT), before, rangeType);
	}
	
	/**
	 * Returns one log per collection, the newest in the range, then sorts those by orderColumn and
	 * applies paging in memory rather than in SQL.
	 */
	public List selectLatest(Connection conn, String[] collections, char indexingType, char executionType, char status, long from, long before, char rangeType) throws SQLException {		
		StringBuffer psql = new StringBuffer(SELECT_ALL_COLUMNS);
		int sqlPosition = psql.length();

		List paramList = new ArrayList();
		conditioning(psql, paramList, collections, indexingType, executionType, status, from, before, rangeType);

		if(paramList.size() > 0) {
			psql.insert(sqlPosition, " where ");
		}

		psql.append(getLatestOrderBy());
		
		final RdbmsSupporter supporter= RdbmsSupporter.createRdbmsSupporter(conn);
		Enumeration logs = supporter.fetchItemsRealTime(conn, new RdbmsGeneralQuery(psql.toString(), paramList2Array(paramList)));
		// Holds the collection ids already taken. The loop below reads rows as they stream and
		// stops once every requested collection has one log; it reads all rows when collections is
		// null. Duplicate ids in collections keep the count below the array length, so all rows
		// are read then as well.
		final HashSet collected = new HashSet();
		List latestLogs = new ArrayList();
		
		int skip = 0;
		int size = Integer.MAX_VALUE;
		
		// offset is 1-based here: offset 3 and limit 2 over 5 latest logs give skip 2 and return
		// the third and fourth.
		if (isPageable()) {
			skip = getOffset() - 1;
			size = getLimit();
		}
		
		// rows come newest first, so the first row seen per collection is its latest log
		while((null == collections || collected.size() < collections.length) && logs.hasMoreElements()) {
			RdbmsColumnValue[] data = (RdbmsColumnValue[])logs.nextElement();
			IndexLog log = IndexLogFactory.create(data);
			if (collected.add(log.getCollection())) {
				latestLogs.add(log);
			}
		}
		
		// Copied into a final local so the anonymous comparator can read it.
		final boolean od = orderDirection;
		
		// Caches each log's sort value by object identity, so the reflective getter runs once per
		// log rather than on every comparison. It is sized at twice the list length and cleared
		// after sorting.
		final IdentityHashMap map = new IdentityHashMap(latestLogs.size() << 1);

		Collections.sort(latestLogs, new Comparator() {
			public int compare(Object o1, Object o2) {
				IndexLog i1 = (IndexLog)o1;
				Object c1 = map.get(i1);
				if (c1 == null) {
					c1 = get(orderColumn, i1);
					map.put(i1, c1);
				}
				IndexLog i2 = (IndexLog)o2;
				Object c2 = map.get(i2);
				if (c2 == null) {
					c2 = get(orderColumn, i2);
					map.put(i2, c2);
				}
				// true keeps the natural ascending order and false reverses it. The values must be
				// Comparable, or the cast fails.
				return (od ? 1 : -1) * ((Comparable)c1).compareTo(c2);
			}
		});
		
		map.clear();
		
		int total = latestLogs.size();
		
		// A skip past the end yields an empty list, and a skip equal to total gives an empty
		// subList.
		if (skip > total) {
			return new ArrayList(0);
		}

		// Copies the window, so the returned list does not share storage with latestLogs.
		return new ArrayList(latestLogs.subList(skip, Math.min(skip + size, total)));
	}
	
	/**
	 * Turns a column name into a getter name through NamingConvention and looks the method up
	 * among the object's own declared methods; getDeclaredMethod does not search superclasses. It
	 * then calls the getter. Every reflective failure is rethrown as IllegalArgumentException
	 * carrying the original exception's text.
	 */
	private static Object get(String column, Object obj) {
		try {
			String field = NamingConvention.db2Java(column);
			Method method = obj.getClass().getDeclaredMethod(NamingConvention.getGetMethodName(field), null);
			Object ret = method.invoke(obj, null);  
			return ret;
		} catch (SecurityException e) {
			throw new IllegalArgumentException(e.toString());  
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e.toString());  
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException(e.toString());  
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(e.toString());  
		} catch (InvocationTargetException e) {
			throw new IllegalArgumentException(e.toString());  
		}
	}
	
	/**
	 * Despite the name, returns the SUM of INSERTED over rows matching the same conditions as
	 * select, ignoring paging and order. It returns 0 when no row or a null value comes back, as
	 * SQL SUM gives over no matching rows.
	 */
	public long count(Connection conn, String[] collections, char indexingType, char executionType, char status, long from, long to,  char rangeType) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		StringBuffer psql = new StringBuffer(SELECT_SUM_INSERTED);
		int sqlPosition = psql.length();

		List paramList = new ArrayList();
		conditioning(psql, paramList, collections, indexingType, executionType, status, from, to, rangeType);

		if(paramList.size() > 0) {
			psql.insert(sqlPosition, " where ");
		}
		
		RdbmsColumnValue[] list = supporter.fetchItem(conn, new RdbmsGeneralQuery(psql.toString(), paramList2Array(paramList)));	
		
		if (null == list || null == list[0]) { return 0; }
		return list[0].getLong();
	}
	
	public final void setLimit(int limit) {
		this.limit = limit;
	}
	
	public final void setOffset(int offset) {
		this.offset = offset;
	}
	
	/**
	 * The name is not checked here. getOrderBy ignores unknown names, but selectLatest passes the
	 * value to get, which throws IllegalArgumentException when IndexLog has no matching getter.
	 */
	public final void setOrderColumn(String column) {
		orderColumn = column;
	}

	public final void setOrderDirection(boolean orderDirection) {
		this.orderDirection = orderDirection;
	}

	public String getRegisteredColumnName() {
		return STARTED;
	}

	/**
	 * Reads the four fields in the same order serialize writes them; the two methods must change
	 * together.
	 */
	public void deserialize(InputStream in) throws IOException {
		offset = ByteUtil.readInt(in);
		limit = ByteUtil.readInt(in);
		orderColumn = ByteUtil.readString(in);
		orderDirection = ByteUtil.readBoolean(in);
	}

	/**
	 * Returns a new instance with offset and limit -1, STARTED as the order column and descending
	 * direction.
	 */
	public Transmitable getInstance() {
		return new IndexLogDB();
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, offset);
		ByteUtil.writeInt(out, limit);
		ByteUtil.writeString(out, orderColumn);
		ByteUtil.writeBoolean(out, orderDirection);
	}
	
	/**
	 * Equal only when the inherited equality holds and the same four fields match. hashCode XORs
	 * those fields, so equal objects hash alike.
	 */
	public boolean equals(Object obj) {
		if(super.equals(obj) && obj instanceof IndexLogDB) {
			IndexLogDB db = (IndexLogDB)obj;
			if(offset == db.offset && limit == db.limit && StringUtil.equals(orderColumn, db.orderColumn) 
				&& orderDirection == db.orderDirection) return true;
		}
		return false;
	}
	
	public int hashCode() {
		return offset ^ limit  ^ (null == orderColumn ? 0 : orderColumn.hashCode()) ^ (orderDirection ? -1 : 0);
	}
	
	public String toString() {
		return new StringBuffer("[offset=").append(offset)
			.append(", limit=").append(limit)
			.append(", orderColumn=").append(orderColumn)
			.append(", orderDirection=").append(orderDirection).append("]").toString();
	}
		
	/**
	 * Binds the two ENDED bounds of DELETE_BETWEEN_SQL and returns the deleted row count. Rows
	 * still running or in DEFAULT status are never removed.
	 */
	public int deleteCompletedBetween(Connection conn, long from, long to) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] paramArray = new RdbmsColumnParameter[] {
				new RdbmsDateColumnParameter(ENDED, 1, from),
				new RdbmsDateColumnParameter(ENDED, 2, to),
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(DELETE_BETWEEN_SQL, paramArray);
		return supporter.executeUpdate(conn, query);
	}
	
	/**
	 * Prints the latest log of every collection within the 30 days before now, using the WIDE
	 * range, sorted by collection id ascending, with paging off.
	 */
	public static void main(String[] args) throws SQLException {
		IndexLogDB log = new IndexLogDB();
		Connection conn = ConnectionFactory.getConnection();		
		
		try {
			log.disablePaging();
			log.setOrderColumn(COLLECTION);
			log.setOrderDirection(true);
			List logs = log
				.selectLatest(conn, null, IndexingType.NOTHING, 
						ExecutionType.NOTHING, Status.NOTHING, 
						System.currentTimeMillis(), DateRangeType.WIDE);
			Iterator iterator = logs.iterator();
			
			while(iterator.hasNext()) {
				System.out.println(iterator.next());
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * Writes a baseline log for a newly added collection. A SQLException is printed and not
	 * rethrown, and the pooled connection is released in finally.
	 */
	public void onAdd(String collection) throws IRException, InterruptedException {
		Connection conn = null;
		try {
			conn = ConnectionPool.getInstance().acquire();
			insertBasic(collection, conn);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			ConnectionPool.getInstance().release(conn);
		}
	}

	/**
	 * The baseline has all counts zero, STARTED and ENDED both set to now, and every phase
	 * timestamp set to DateUtil.getDefaultDate(). Its DEFAULT status keeps it out of both
	 * UPDATE_INCOMPLETED and DELETE_BETWEEN_SQL.
	 */
	private void insertBasic(String collection, Connection conn) throws SQLException {
		IndexLog indexLog = new IndexLog();
		indexLog.setCollection(collection);
		
		Date current = new Date(System.currentTimeMillis());
		Date defaultD = DateUtil.getDefaultDate();
		
		indexLog.setDeleteCollected(0);
		indexLog.setDeleted(0);
		indexLog.setInsertCollected(0);
		indexLog.setInserted(0);
		indexLog.setServiceable(0);
		indexLog.setTotalIndexed(0);
		indexLog.setUpdateCollected(0);
		indexLog.setUpdated(0);
		
		// 'D', 'A' and 'F' are Status.DEFAULT, ExecutionType.AUTO and IndexingType.FULL.
		indexLog.setStatus('D');
		indexLog.setExecutionType('A');
		indexLog.setIndexingType('F');
		indexLog.setStarted(current);
		indexLog.setEnded(current);
		
		indexLog.setCollectionStarted(defaultD);
		indexLog.setCollectionEnded(defaultD);
		indexLog.setIndexingStarted(defaultD);
		indexLog.setIndexingEnded(defaultD);
		indexLog.setRepositoryStarted(defaultD);
		indexLog.setRepositoryEnded(defaultD);
		
		insert(conn, indexLog);
	}

	public void onAddBefore(String collection) {}

	public void onModify(String collection) throws IRException, InterruptedException {}

	/**
	 * Setting limit 1 and offset 1 turns paging on, so select asks for a single page of one row of
	 * the collection's logs. A baseline is inserted only when nothing comes back. Those paging
	 * values remain on this instance afterwards.
	 */
	public void onModifyBefore(String collection) throws IRException, InterruptedException {
		Connection conn = null;
		try {
			conn = ConnectionPool.getInstance().acquire();
			this.setLimit(1);
			this.setOffset(1);
			
			List result = this.select(conn, new String[] {collection});			
			if(result == null || result.isEmpty()) {
				insertBasic(collection, conn);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			ConnectionPool.getInstance().release(conn);
		}
	}
	
	/**
	 * Deletes the collection's rows through the inherited deleteCollection; errors are printed,
	 * not rethrown.
	 */
	public void onRemove(String collection) throws IRException {
		Connection conn = null;
		try {
			conn = ConnectionPool.getInstance().acquire();
			deleteCollection(conn, collection);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			ConnectionPool.getInstance().release(conn);
		}
	}

	public void onRemoveBefore(String collection) throws IRException {}
	
	/**
	 * Delegates to the inherited delete, then notifies observers with the given collections and
	 * range, even when the delete throws.
	 */
	public int delete(Connection conn, String[] collections, String [][] profiles, String[] servers, long from, long to) throws SQLException {
		try {
			return super.delete(conn, collections, profiles, servers, from, to);
		} finally {
			OBSERVABLE.setChanged();
			OBSERVABLE.notifyObservers(IndexLogDbConstraint.of(collections, from, to));	
		}
	}
}
