/*
 * Records index job runs for collections as rows in a prefixed log table, and reads them back with
 * optional filters, paging and ordering. Each write (insert, update, range delete) ends by telling
 * the shared IndexLogDbObservable which collections and time span changed, even when the statement
 * throws. An instance holds only its paging and ordering settings; these shape select and
 * selectLatest and are what serialize, equals and hashCode cover. As a CollectionObservable it
 * also reacts to collection events: it adds a placeholder row for new collections and hands
 * removed collections to the inherited delete path.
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
 * Write methods come in pairs: one takes a caller's Connection, and one gets its own from the pool
 * or ConnectionFactory and hands it back in a finally block.
 */
public class IndexLogDB extends AbstractLogDB implements CollectionObservable {

	/**
	 * One observer hub is shared by every instance, so any listener registered on it sees changes
	 * made through any IndexLogDB.
	 */
	private static final IndexLogDbObservable OBSERVABLE = IndexLogDbObservable
			.getInstance();

	public IndexLogDB() {
		super();
	}

	/**
	 * Each NOTHING code here means no filter on that column: conditioning adds a condition only
	 * when the passed code differs from these defaults.
	 */
	private static final char DFLT_STATUS_TYPE = Status.NOTHING;
	private static final char DFLT_EXECUTION_TYPE = ExecutionType.NOTHING;
	private static final char DFLT_INDEXING_TYPE = IndexingType.NOTHING;
	/**
	 * With the default END range type, the from/to window is tested only against the ENDED column.
	 */
	private static final char DFLT_DATE_RANGE_TYPE = DateRangeType.END;

	/**
	 * Works only when IrProperties.USE_DB is set. A SQLException is reduced to a fixed message on
	 * stderr and not rethrown. Because update inserts when no matching row exists, this call also
	 * creates the row the first time.
	 */
	public static void updateSilently(IndexLog log) {
		if (IrProperties.USE_DB) {
			try {
				new IndexLogDB().update(log);
			} catch (SQLException e) {
				System.err
						.println("Update index log to database is failed.");
			}
		}
	}

	public static void validate(IndexLog log) {
		log.validate();

		// fails with NullPointerException when the collection is missing
		log.getCollection().length();
	}

	/**
	 * Chooses which time columns a from/to window in conditioning is tested against: WIDE matches
	 * STARTED or ENDED, NARROW needs both, START checks only STARTED, END only ENDED.
	 */
	public final static class DateRangeType {

		public final static char WIDE = 'w';
		public final static char NARROW = 'n';
		public final static char START = 's';
		public final static char END = 'e';

		/**
		 * Accepts exactly the four range codes and throws IllegalArgumentException for any other
		 * char.
		 */
		public static void validate(char type) {
			switch (type) {
			case WIDE:
			case NARROW:
			case START:
			case END:
				return;
			default:
				throw new IllegalArgumentException(
						"Unknown date range type.");
			}
		}

	}

	/**
	 * One-character codes stored in the INDEXING_TYPE column. NOTHING is not a stored kind; select
	 * methods treat it as "any type".
	 */
	public final static class IndexingType {
		public final static char NOTHING = 'N';
		public final static char FULL = 'F';
		public final static char CHANGE = 'C';
		public final static char INCREMENTAL = 'I';
		public final static char FIELD_UPDATE = 'U';
		public final static char DOCUMENT_ADD = 'A';
		public final static char DOCUMENT_DEL = 'D';
		public final static char REBUILD = 'R';
		public final static char ADD_COMPLETION = 'P';
		public final static char TAKE_SNAPSHOT = 'T';
		public final static char REVERT_SNAPSHOT = 'V';
		public final static char REMOVE_SNAPSHOT = 'M';
		public final static char SYNCHRONIZE_ALL = 'S';
		public final static char INITIALIZE = 'Z';

		/**
		 * NOTHING is not accepted here, so it can be a filter value but not the type of a stored
		 * log.
		 */
		public static void validate(char type) {
			switch (type) {
			case FULL:
			case CHANGE:
			case INCREMENTAL:
			case FIELD_UPDATE:
			case DOCUMENT_ADD:
			case DOCUMENT_DEL:
			case REBUILD:
			case ADD_COMPLETION:
			case TAKE_SNAPSHOT:
			case REVERT_SNAPSHOT:
			case REMOVE_SNAPSHOT:
			case SYNCHRONIZE_ALL:
			case INITIALIZE:
				return;
			default:
				throw new IllegalArgumentException("Unknown indexing type");
			}
		}

		/**
		 * Maps a code to a fixed display label. NOTHING or an unknown code gives the empty string
		 * rather than an exception.
		 */
		public static String getMsg(char indexingType) {
			String msg = "";

			switch (indexingType) {
			case FULL:
				msg = "전체색인";
				break;
			case CHANGE:
				msg = "색인교체";
				break;
			case INCREMENTAL:
				msg = "추가색인";
				break;
			case REBUILD:
				msg = "색인최적화";
				break;
			case ADD_COMPLETION:
				msg = "추가완료";
				break;
			case TAKE_SNAPSHOT:
				msg = "백업";
				break;
			case REVERT_SNAPSHOT:
				msg = "복원";
				break;
			case REMOVE_SNAPSHOT:
				msg = "백업 데이터 삭제";
				break;
			case FIELD_UPDATE:
				msg = "필드업데이트";
				break;
			case DOCUMENT_ADD:
				msg = "문서추가";
				break;
			case DOCUMENT_DEL:
				msg = "문서삭제";
				break;
			case SYNCHRONIZE_ALL:
				msg = "색인동기화";
				break;
			case INITIALIZE:
				msg = "색인초기화";
				break;
			}

			return msg;
		}
	}

	/**
	 * Whether a run was started automatically or by hand. NOTHING only means "any" when filtering.
	 */
	public final static class ExecutionType {
		public final static char NOTHING = 'N';
		public final static char AUTO = 'A';
		public final static char MANUAL = 'M';

		/**
		 * Only AUTO and MANUAL pass; NOTHING throws like any unknown char.
		 */
		public static void validate(char type) {
			switch (type) {
			case AUTO:
			case MANUAL:
				return;
			default:
				throw new IllegalArgumentException("Unknown execution type");
			}
		}
	}

	/**
	 * Run states kept in the STATUS column. SUCCESS, FAIL and CANCEL are the end states; the
	 * static block builds its SQL around them and DEFAULT.
	 */
	public final static class Status {
		public final static char NOTHING = 'N';
		public final static char PROCESSING = 'P';
		public final static char BEGIN = 'B';
		public final static char COLLECT = 'C';
		public final static char REPOSITORY = 'R';
		public final static char INDEXING = 'I';
		public final static char CANCEL = 'E';
		public final static char SUCCESS = 'S';
		public final static char FAIL = 'F';
		public final static char DEFAULT = 'D';
		public final static char REVERTING = 'V';
		public final static char TAKING = 'T';

		public static boolean isSuccess(char status) {
			return status == SUCCESS;
		}

		/**
		 * CANCEL is stored as 'E', so isFinished('E') is true, while 'C' (COLLECT) is still in
		 * progress.
		 */
		public static boolean isFinished(char status) {
			return status == SUCCESS || status == FAIL || status == CANCEL;
		}

		/**
		 * Nine codes pass. NOTHING, REVERTING and TAKING throw here, even though getMsg has labels
		 * for REVERTING and TAKING.
		 */
		public static void validate(char status) {
			switch (status) {
			case BEGIN:
			case COLLECT:
			case REPOSITORY:
			case INDEXING:
			case CANCEL:
			case SUCCESS:
			case FAIL:
			case DEFAULT:
			case PROCESSING:
				return;
			default:
				throw new IllegalArgumentException("Unknown status: "
						+ status);
			}
		}

		/**
		 * Unlike validate, this gives a label for every code except NOTHING. DEFAULT yields the
		 * empty string, and any unknown char throws IllegalArgumentException.
		 */
		public static String getMsg(char status) {
			String msg = "";

			switch (status) {
			case BEGIN:
				msg = "시작";
				break;
			case COLLECT:
				msg = "수집";
				break;
			case REPOSITORY:
				msg = "문서 저장소";
				break;
			case INDEXING:
				msg = "색인";
				break;
			case CANCEL:
				msg = "취소";
				break;
			case SUCCESS:
				msg = "성공";
				break;
			case FAIL:
				msg = "실패";
				break;
			case DEFAULT:
				break;
			case REVERTING:
				msg = "복원";
				break;
			case TAKING:
				msg = "백업";
				break;
			case PROCESSING:
				msg = "시작";
				break;
			default:
				throw new IllegalArgumentException("Unknown status: "
						+ status);
			}

			return msg;
		}
	}

	/**
	 * The table name depends on PROPERTIES.getPrefix() at class load time, so every SQL string
	 * below is fixed for the life of the class.
	 */
	private static final String TABLE_NAME = PROPERTIES.getPrefix()
			+ "_INDEX_LOG";

	public static final String COLLECTION = COLUMN_PREFIX + "COLLECTION_ID";
	public static final String INDEXING_TYPE = COLUMN_PREFIX + "INDEXING_TYPE";
	public static final String EXECUTION_TYPE = COLUMN_PREFIX + "EXECUTION_TYPE";
	public static final String STATUS = COLUMN_PREFIX + "STATUS";

	public static final String INSERT_COLLECTED = COLUMN_PREFIX + "INSERT_COLLECTED";
	public static final String UPDATE_COLLECTED = COLUMN_PREFIX + "UPDATE_COLLECTED";
	public static final String DELETE_COLLECTED = COLUMN_PREFIX + "DELETE_COLLECTED";
	public static final String INSERTED = COLUMN_PREFIX + "INSERTED";
	public static final String UPDATED = COLUMN_PREFIX + "UPDATED";
	public static final String DELETED = COLUMN_PREFIX + "DELETED";
	public static final String SERVICEABLE = COLUMN_PREFIX + "SERVICEABLE";
	public static final String TOTAL_INDEXED = COLUMN_PREFIX + "TOTAL_INDEXED";

	public static final String STARTED = COLUMN_PREFIX + "STARTED";
	public static final String ENDED = COLUMN_PREFIX + "ENDED";

	public static final String COLLECTION_STARTED = COLUMN_PREFIX + "COLLECTION_STARTED";
	public static final String COLLECTION_ENDED = COLUMN_PREFIX + "COLLECTION_ENDED";

	public static final String REPOSITORY_STARTED = COLUMN_PREFIX + "REPOSITORY_STARTED";
	public static final String REPOSITORY_ENDED = COLUMN_PREFIX + "REPOSITORY_ENDED";

	public static final String INDEXING_STARTED = COLUMN_PREFIX + "INDEXING_STARTED";
	public static final String INDEXING_ENDED = COLUMN_PREFIX + "INDEXING_ENDED";

	public static final String NANO_TIME = COLUMN_PREFIX + "NANO_TIME";

	/**
	 * Used as a select expression in count, which sums INSERTED over matching rows instead of
	 * counting rows.
	 */
	public static final String SUM_INSERTED = "sum(" + INSERTED + ")";

	/**
	 * Alias that the SQL Server paging query uses as its row key, set through PRIMARY_EXPRESSION.
	 */
	public static final String PRIMARY_KEY = "C_IT_S";
	/**
	 * SQL Server text that builds one key string: collection id, indexing type, STARTED in style
	 * 126 (ISO 8601, 23 chars) and NANO_TIME as text. Style 126 and varchar CONVERT are SQL Server
	 * syntax, so only the SQL Server paging branch uses it.
	 */
	private static final String PRIMARY_EXPRESSION = COLLECTION + " + "
			+ INDEXING_TYPE + " + " + " CONVERT(varchar(23), " + STARTED
			+ ", 126)" + "+CONVERT(varchar(19), " + NANO_TIME + ")" + " AS "
			+ PRIMARY_KEY;

	/**
	 * Columns written by UPDATE_SQL's SET clause. update0 binds its parameters in this order, then
	 * in PRIMARY_COLUMNS order.
	 */
	public static final String[] NONE_PRIMARY_COLUMNS = { EXECUTION_TYPE,
			STATUS, INSERT_COLLECTED, UPDATE_COLLECTED, DELETE_COLLECTED,
			INSERTED, UPDATED, DELETED, SERVICEABLE, TOTAL_INDEXED, ENDED,
			COLLECTION_STARTED, COLLECTION_ENDED, REPOSITORY_STARTED,
			REPOSITORY_ENDED, INDEXING_STARTED, INDEXING_ENDED };

	/**
	 * Four columns that together identify one run: the same collection and type can have many
	 * runs, told apart by STARTED and NANO_TIME.
	 */
	public static final String[] PRIMARY_COLUMNS = { COLLECTION,
			INDEXING_TYPE, STARTED, NANO_TIME };

	/**
	 * The order here is the order insert binds its 21 parameters. Adding or moving a column means
	 * changing insert too.
	 */
	public static final String[] ALL_COLUMNS = { COLLECTION, INDEXING_TYPE,
			EXECUTION_TYPE, STATUS, INSERT_COLLECTED, UPDATE_COLLECTED,
			DELETE_COLLECTED, INSERTED, UPDATED, DELETED, SERVICEABLE,
			TOTAL_INDEXED, STARTED, ENDED, COLLECTION_STARTED,
			COLLECTION_ENDED, REPOSITORY_STARTED, REPOSITORY_ENDED,
			INDEXING_STARTED, INDEXING_ENDED, NANO_TIME };

	/**
	 * ALL_COLUMNS plus the computed key expression. It is used only for SQL Server paging.
	 */
	public static final String[] ALL_COLUMNS_SQLSERVER = { COLLECTION,
			INDEXING_TYPE, EXECUTION_TYPE, STATUS, INSERT_COLLECTED,
			UPDATE_COLLECTED, DELETE_COLLECTED, INSERTED, UPDATED, DELETED,
			SERVICEABLE, TOTAL_INDEXED, STARTED, ENDED, COLLECTION_STARTED,
			COLLECTION_ENDED, REPOSITORY_STARTED, REPOSITORY_ENDED,
			INDEXING_STARTED, INDEXING_ENDED, NANO_TIME, PRIMARY_EXPRESSION };

	/**
	 * Plain select of all columns with no WHERE. Callers insert " where " after it only when
	 * conditioning added at least one parameter.
	 */
	private static final String SELECT_ALL_COLUMNS = SqlUtil
			.generateSelectSql(TABLE_NAME, ALL_COLUMNS);

	private static final String SELECT_SUM_INSERTED = SqlUtil
			.generateSelectSql(TABLE_NAME, new String[] { SUM_INSERTED });

	private static final String SELECT_SINGLE_SQL;
	/**
	 * Built from ALL_COLUMNS, so the insert method must bind parameters 1 to 21 in that order.
	 */
	private static final String INSERT_SQL = SqlUtil.generateInsertSql(
			TABLE_NAME, ALL_COLUMNS);
	/**
	 * Assignments come from NONE_PRIMARY_COLUMNS and the match condition from PRIMARY_COLUMNS.
	 * update0 depends on this split to number its parameters.
	 */
	private static final String UPDATE_SQL = SqlUtil.generateUpdateSql(
			TABLE_NAME, NONE_PRIMARY_COLUMNS, PRIMARY_COLUMNS);
	private static final String DELETE_BETWEEN_SQL;
	/**
	 * Built in the static block because these statements need status codes written into them as
	 * literals.
	 */
	private static final String UPDATE_INCOMPLETED;

	// 30 days in milliseconds
	private static final long LOOK_UP_LIMIT = 2592000000L;

	/**
	 * -1 turns paging off. isPageable needs both offset and limit to be zero or more.
	 */
	private int offset = -1;
	private int limit = -1;

	/**
	 * Default order is by STARTED. Any value set later must name a column in ALL_COLUMNS, or
	 * getOrderBy throws.
	 */
	private String orderColumn = STARTED;
	/**
	 * false sorts descending, true ascending. It applies to getOrderBy and to the in-memory sort
	 * in selectLatest.
	 */
	private boolean orderDirection = false;

	static {
		com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder();

		// Marks every row that is not in a final or placeholder state as FAIL. SUCCESS, FAIL,
		// CANCEL and DEFAULT rows stay as they are, so placeholder rows from insertBasic are never
		// turned into failures.
		buf.append("update ").append(TABLE_NAME);
		buf.append(" set ").append(STATUS).append("=").append(
				"'").append(Status.FAIL).append("'");
		buf.append(" where ").append(STATUS).append("<>").append(
				"'").append(Status.SUCCESS).append("'");
		buf.append(" and ").append(STATUS).append("<>").append(
				"'").append(Status.FAIL).append("'");
		buf.append(" and ").append(STATUS).append("<>").append(
				"'").append(Status.CANCEL).append("'").append(" and ")
				.append(STATUS).append("<>").append(
						"'").append(Status.DEFAULT).append("'");

		UPDATE_INCOMPLETED = buf.toString();

		// Deletes only finished runs (SUCCESS, FAIL or CANCEL) whose ENDED falls in a bound range.
		// deleteCompletedBetween supplies the two bounds.
		StringBuffer ds = new StringBuffer(" DELETE FROM ".concat(TABLE_NAME)
				.concat(" WHERE "));
		ds.append('(');
		{
			ds.append(STATUS).append("=").append(
					"'").append(Status.SUCCESS).append("'");
			ds.append(" or ").append(STATUS).append("=").append(
					"'").append(Status.FAIL).append("'");
			ds.append(" or ").append(STATUS).append("=").append(
					"'").append(Status.CANCEL).append("'");
		}
		// The OR group is wrapped in parentheses so the AND with the range applies to all three
		// statuses, not only to CANCEL.
		ds.append(')').append(" AND ");
		SqlUtil.appendInclusiveExclusiveBetween(ds, ENDED);
		DELETE_BETWEEN_SQL = ds.toString();

		// Matches one row on all four PRIMARY_COLUMNS. select(conn, collection, ...) binds them as
		// parameters 1 to 4 in that order.
		StringBuffer sql = new StringBuffer(SELECT_ALL_COLUMNS);
		sql.append(" where ");
		SqlUtil.appendStringEquals(sql, PRIMARY_COLUMNS, true);

		SELECT_SINGLE_SQL = sql.toString();
	}

	/**
	 * Appends WHERE conditions, without the keyword, to psql and adds matching parameters to
	 * paramList. Numbering starts after any parameters already in the list. Every condition adds
	 * at least one parameter, so a caller can test paramList.size() to decide whether to insert
	 * "where".
	 */
	private void conditioning(StringBuffer psql, List paramList,
			String[] collections, char indexingType, char executionType,
			char status, long from, long to, char rangeType) {
		int parameterIndex = paramList.size() + 1;
		// If the list already had parameters, an earlier condition exists, so the first new one
		// needs a leading AND.
		boolean used = parameterIndex > 1;

		// A null or empty array means no collection filter. Otherwise one string parameter is
		// bound per collection, in array order.
		if (collections != null && collections.length > 0) {
			used = ensureAnd(psql, used);
			addCollectionCondition(psql, collections.length);
			for (int i = 0; i < collections.length; i++) {
				paramList.add(new RdbmsStringColumnParameter(COLLECTION,
						parameterIndex++, collections[i]));
			}
		}

		if (indexingType != DFLT_INDEXING_TYPE) {
			used = ensureAnd(psql, used);
			SqlUtil.appendStringEquals(psql, String.valueOf(INDEXING_TYPE));
			paramList.add(new RdbmsStringColumnParameter(INDEXING_TYPE,
					parameterIndex++, String.valueOf(indexingType)));
		}

		if (executionType != DFLT_EXECUTION_TYPE) {
			used = ensureAnd(psql, used);
			SqlUtil.appendStringEquals(psql, String.valueOf(EXECUTION_TYPE));
			paramList.add(new RdbmsStringColumnParameter(EXECUTION_TYPE,
					parameterIndex++, String.valueOf(executionType)));
		}

		if (status != DFLT_STATUS_TYPE) {
			used = ensureAnd(psql, used);
			SqlUtil.appendStringEquals(psql, String.valueOf(STATUS));
			paramList.add(new RdbmsStringColumnParameter(STATUS,
					parameterIndex++, String.valueOf(status)));
		}

		// A window is applied only when both bounds are zero or more. Callers pass -1 to skip it.
		if (from >= 0 && to >= 0) {
			used = ensureAnd(psql, used);

			psql.append(" (");
			// The cases fall through on purpose. For example, WIDE gives "(STARTED range OR ENDED
			// range)" with 4 parameters, NARROW gives the same joined by AND, START stops after
			// the STARTED pair, and END goes straight to the ENDED pair.
			switch (rangeType) {
			case DateRangeType.WIDE:
			case DateRangeType.NARROW:
			case DateRangeType.START:
				// STARTED is bound with offset-date parameters and ENDED with plain date
				// parameters, the same types insert and update0 use for these columns.
				SqlUtil.appendInclusiveExclusiveBetween(psql, STARTED);
				paramList.add(new RdbmsOffsetDateColumnParameter(STARTED,
						parameterIndex++, from));
				paramList.add(new RdbmsOffsetDateColumnParameter(STARTED,
						parameterIndex++, to));

				if (DateRangeType.START == rangeType) {
					break;
				}

				psql.append(rangeType == DateRangeType.NARROW ? " AND "
						: " OR ");
			case DateRangeType.END:
				SqlUtil.appendInclusiveExclusiveBetween(psql, ENDED);
				paramList.add(new RdbmsDateColumnParameter(ENDED,
						parameterIndex++, from));
				paramList.add(new RdbmsDateColumnParameter(ENDED,
						parameterIndex++, to));

				break;
			}

			psql.append(") ");
		}
	}

	/**
	 * Setting both fields to -1 makes isPageable false, so select returns all matching rows and
	 * selectLatest keeps all latest logs.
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

	/**
	 * Builds the ORDER BY suffix. The chosen column is checked against ALL_COLUMNS first, so only
	 * a known column name can reach the SQL text. A time column is added as a tie-breaker.
	 * Example: STARTED with orderDirection false gives " ORDER BY STARTED DESC, ENDED DESC "; an
	 * empty column gives " ORDER BY STARTED DESC, ENDED DESC ".
	 */
	private String getOrderBy() {
		if (!StringUtil.isEmpty(orderColumn) && !isColumn(orderColumn)) {
			throw new IllegalArgumentException("Unknown order column: "
					+ orderColumn);
		}

		com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(32);
		buf.append(" ORDER BY ");

		if (!StringUtil.isEmpty(orderColumn)) {
			buf.append(orderColumn).append(" ").append(
					orderDirection ? "ASC" : "DESC");
		}

		if (!StringUtil.isEmpty(orderColumn)) {
			buf.append(", ");
		}

		// equalsIgnoreCase matches isColumn's check, so a column given in different case still
		// avoids repeating itself as the tie-breaker.
		if (STARTED.equalsIgnoreCase(orderColumn)) {
			buf.append(ENDED).append(" DESC ");
		} else if (ENDED.equalsIgnoreCase(orderColumn)) {
			buf.append(STARTED).append(" DESC ");
		} else {
			buf.append(STARTED).append(" DESC, ").append(ENDED).append(" DESC ");
		}

		return buf.toString();
	}

	/**
	 * Case-insensitive check against ALL_COLUMNS. The SQL Server key expression is not in that
	 * list, so PRIMARY_KEY cannot be chosen as the order column.
	 */
	private static boolean isColumn(String column) {
		for (int i = 0; i < ALL_COLUMNS.length; i++) {
			if (ALL_COLUMNS[i].equalsIgnoreCase(column)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fixed newest-first order. selectLatest needs it so the first row it sees for each collection
	 * is the most recent one, whatever orderColumn says.
	 */
	private String getLatestOrderBy() {
		com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(32);
		buf.append(" ORDER BY ");
		buf.append(STARTED).append(" DESC, ").append(ENDED).append(" DESC ");

		return buf.toString();
	}

	public final String getOrderColumn() {
		return orderColumn;
	}

	public final String getTableName() {
		return TABLE_NAME;
	}

	public String getTimeColumnName() {
		return STARTED;
	}

	public final boolean isOrderDirection() {
		return orderDirection;
	}

	/**
	 * Both fields must be zero or more. Setting only one still gives unpaged results.
	 */
	public final boolean isPageable() {
		return offset >= 0 && limit >= 0;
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
	 * Looks up the row by its four key fields, then inserts or updates. update(conn, log) repeats
	 * the same lookup before choosing.
	 */
	public int insertSafely(Connection conn, IndexLog log) throws SQLException {
		IndexLog select = select(conn, log.getCollection(), log
				.getIndexingType(), log.getStarted().getTime(), log
				.getNanoTime());
		if (select == null) {
			return insert(conn, log);
		} else {
			return update(conn, log);
		}
	}

	/**
	 * Uses a pooled connection and releases it even when the insert throws.
	 */
	public int insert(IndexLog log) throws SQLException {
		Connection conn = ConnectionPool.getInstance().acquire();
		try {
			return insert(conn, log);
		} finally {
			ConnectionPool.getInstance().release(conn);
		}
	}
	public int update(IndexLog log) throws SQLException {
		Connection conn = ConnectionPool.getInstance().acquire();
		try {
			return update(conn, log);
		} finally {
			ConnectionPool.getInstance().release(conn);
		}
	}

	/**
	 * success and fail open a fresh ConnectionFactory connection and close it afterwards, instead
	 * of using the pool.
	 */
	public int success(IndexLog log) throws SQLException {
		Connection conn = ConnectionFactory.getConnection();
		try {
			return success(conn, log);
		} finally {
			conn.close();
		}
	}

	public int fail(IndexLog log) throws SQLException {
		Connection conn = ConnectionFactory.getConnection();
		try {
			return fail(conn, log);
		} finally {
			conn.close();
		}
	}

	/**
	 * Returns the driver's affected-row count. Needs non-null started and ended dates: the finally
	 * block calls getTime on both, and would throw NullPointerException there.
	 */
	public int insert(Connection conn, IndexLog log) throws SQLException {
		try {
			RdbmsSupporter supporter = RdbmsSupporter
					.createRdbmsSupporter(conn);
			int index = 1;
			// index++ numbers the parameters 1 to 21 in ALL_COLUMNS order, which INSERT_SQL
			// expects.
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter(COLLECTION, index++, log
							.getCollection()),
					new RdbmsStringColumnParameter(INDEXING_TYPE, index++,
							String.valueOf(log.getIndexingType())),
					new RdbmsStringColumnParameter(EXECUTION_TYPE, index++,
							String.valueOf(log.getExecutionType())),
					new RdbmsStringColumnParameter(STATUS, index++, String
							.valueOf(log.getStatus())),
					new RdbmsIntColumnParameter(INSERT_COLLECTED, index++, log
							.getInsertCollected()),
					new RdbmsIntColumnParameter(UPDATE_COLLECTED, index++, log
							.getUpdateCollected()),
					new RdbmsIntColumnParameter(DELETE_COLLECTED, index++, log
							.getDeleteCollected()),
					new RdbmsIntColumnParameter(INSERTED, index++, log
							.getInserted()),
					new RdbmsIntColumnParameter(UPDATED, index++, log
							.getUpdated()),
					new RdbmsIntColumnParameter(DELETED, index++, log
							.getDeleted()),
					new RdbmsIntColumnParameter(SERVICEABLE, index++, log
							.getServiceable()),
					new RdbmsIntColumnParameter(TOTAL_INDEXED, index++, log
							.getTotalIndexed()),
					new RdbmsOffsetDateColumnParameter(STARTED, index++, log
							.getStarted()),
					new RdbmsDateColumnParameter(ENDED, index++, log.getEnded()),
					new RdbmsDateColumnParameter(COLLECTION_STARTED, index++,
							log.getCollectionStarted()),
					new RdbmsDateColumnParameter(COLLECTION_ENDED, index++, log
							.getCollectionEnded()),
					new RdbmsDateColumnParameter(REPOSITORY_STARTED, index++,
							log.getRepositoryStarted()),
					new RdbmsDateColumnParameter(REPOSITORY_ENDED, index++, log
							.getRepositoryEnded()),
					new RdbmsDateColumnParameter(INDEXING_STARTED, index++, log
							.getIndexingStarted()),
					new RdbmsDateColumnParameter(INDEXING_ENDED, index++, log
							.getIndexingEnded()),
					new RdbmsLongColumnParameter(NANO_TIME, index++, log
							.getNanoTime()) };
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(INSERT_SQL,
					parameters);
			return supporter.executeUpdate(conn, query);
		} finally {
			// Runs even if the insert failed, so observers always get a refresh for this
			// collection. The span runs from STARTED to the later of STARTED and ENDED, so an
			// ENDED before STARTED still gives a non-empty span.
			OBSERVABLE.setChanged();
			OBSERVABLE.notifyObservers(IndexLogDbConstraint.of(
					new String[] { log.getCollection() }, log.getStarted()
							.getTime(), Math.max(log.getStarted().getTime(), log
							.getEnded().getTime())));
		}
	}

	/**
	 * Sets the status to SUCCESS or FAIL and ENDED to the current time on the given log object,
	 * then saves it. An upsert follows, so a run never saved before is inserted.
	 */
	private int finish(Connection conn, IndexLog log, boolean success)
			throws SQLException {
		log.setStatus(success ? Status.SUCCESS : Status.FAIL);
		log.setEnded(new Date(System.currentTimeMillis()));
		return update(conn, log);
	}

	public int success(Connection conn, IndexLog log) throws SQLException {
		return finish(conn, log, true);
	}

	public int fail(Connection conn, IndexLog log) throws SQLException {
		return finish(conn, log, false);
	}

	/**
	 * Returns -1 when no row matched and the log was inserted instead; the insert's own count is
	 * not returned. Otherwise it returns update0's affected-row count.
	 */
	public int update(Connection conn, IndexLog log) throws SQLException {
		int updated = -1;
		IndexLog exist = select(conn, log.getCollection(),
				log.getIndexingType(), log.getStarted().getTime(), log
						.getNanoTime());
		if (exist == null) {
			insert(conn, log);
		} else {
			updated = update0(conn, log);
		}
		return updated;
	}

	/**
	 * Writes all non-key columns of an existing row. The key fields cannot be changed here because
	 * they are only used to match the row.
	 */
	private int update0(Connection conn, IndexLog log) throws SQLException {
		try {
			RdbmsSupporter supporter = RdbmsSupporter
			.createRdbmsSupporter(conn);
			int index = 1;
			// Parameters 1 to 17 are the SET values in NONE_PRIMARY_COLUMNS order, and 18 to 21
			// the key in PRIMARY_COLUMNS order. This layout must match UPDATE_SQL.
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter(EXECUTION_TYPE, index++,
							String.valueOf(log.getExecutionType())),
					new RdbmsStringColumnParameter(STATUS, index++, String
							.valueOf(log.getStatus())),
					new RdbmsIntColumnParameter(INSERT_COLLECTED, index++, log
							.getInsertCollected()),
					new RdbmsIntColumnParameter(UPDATE_COLLECTED, index++, log
							.getUpdateCollected()),
					new RdbmsIntColumnParameter(DELETE_COLLECTED, index++, log
							.getDeleteCollected()),
					new RdbmsIntColumnParameter(INSERTED, index++, log
							.getInserted()),
					new RdbmsIntColumnParameter(UPDATED, index++, log
							.getUpdated()),
					new RdbmsIntColumnParameter(DELETED, index++, log
							.getDeleted()),
					new RdbmsIntColumnParameter(SERVICEABLE, index++, log
							.getServiceable()),
					new RdbmsIntColumnParameter(TOTAL_INDEXED, index++, log
							.getTotalIndexed()),
					new RdbmsDateColumnParameter(ENDED, index++, log
							.getEnded()),
					new RdbmsDateColumnParameter(COLLECTION_STARTED, index++,
							log.getCollectionStarted()),
					new RdbmsDateColumnParameter(COLLECTION_ENDED, index++, log
							.getCollectionEnded()),
					new RdbmsDateColumnParameter(REPOSITORY_STARTED, index++,
							log.getRepositoryStarted()),
					new RdbmsDateColumnParameter(REPOSITORY_ENDED, index++, log
							.getRepositoryEnded()),
					new RdbmsDateColumnParameter(INDEXING_STARTED, index++, log
							.getIndexingStarted()),
					new RdbmsDateColumnParameter(INDEXING_ENDED, index++, log
							.getIndexingEnded()),
					new RdbmsStringColumnParameter(COLLECTION, index++, log
							.getCollection()),
					new RdbmsStringColumnParameter(INDEXING_TYPE, index++,
							String.valueOf(log.getIndexingType())),
					new RdbmsOffsetDateColumnParameter(STARTED, index++, log
							.getStarted()),
					new RdbmsLongColumnParameter(NANO_TIME, index++, log
							.getNanoTime()) };
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(UPDATE_SQL,
					parameters);
			return supporter.executeUpdate(conn, query);
		} finally {
			// Observers are notified in finally, just as in insert, so they hear of the change
			// whether or not the update succeeded.
			OBSERVABLE.setChanged();
			OBSERVABLE.notifyObservers(IndexLogDbConstraint.of(
					new String[] { log.getCollection() }, log.getStarted()
							.getTime(), Math.max(log.getStarted().getTime(), log
							.getEnded().getTime())));
		}
	}

	/**
	 * Marks unfinished runs as FAIL, across all collections, in one statement with no parameters.
	 */
	public int updateIncompleted(Connection conn) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return supporter.executeUpdate(conn, UPDATE_INCOMPLETED);
	}

	/**
	 * Fetches one row by its full key. The result of fetchItem goes straight to
	 * IndexLogFactory.create, and insertSafely and update treat a null log as "no such row".
	 */
	public IndexLog select(Connection conn, String collection,
			char indexingType, long at, long nanoTime) throws SQLException {
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter(COLLECTION, 1, collection),
				new RdbmsStringColumnParameter(INDEXING_TYPE, 2, String
						.valueOf(indexingType)),
				new RdbmsOffsetDateColumnParameter(STARTED, 3, at),
				new RdbmsLongColumnParameter(NANO_TIME, 4, nanoTime) };

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SELECT_SINGLE_SQL,
				parameters);
		RdbmsColumnValue[] columns = supporter.fetchItem(conn, query);

		return IndexLogFactory.create(columns);
	}

	/**
	 * Opens and closes its own connection. Whether the result is paged depends on this instance's
	 * offset and limit.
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

	/**
	 * All filters are off here: NOTHING codes and -1 bounds. Only the collection list, if any,
	 * narrows the rows.
	 */
	public List select(Connection conn, String[] collections)
			throws SQLException {
		return select(conn, collections, DFLT_INDEXING_TYPE,
				DFLT_EXECUTION_TYPE, DFLT_STATUS_TYPE);
	}

	public List select(Connection conn, String[] collections,
			char indexingType, char executionType, char status)
			throws SQLException {
		return select(conn, collections, indexingType, executionType, status,
				-1, -1);
	}

	public List select(Connection conn, String[] collections,
			char indexingType, char executionType, char status, long from,
			long to) throws SQLException {
		return select(conn, collections, indexingType, executionType, status,
				from, to, DFLT_DATE_RANGE_TYPE);
	}

	/**
	 * Two ways to read rows. When paging is on, conditions and ordering go into an
	 * RdbmsPagingQuery. When it is off, one plain SELECT is built with the WHERE placed right
	 * after the column list and the ORDER BY at the end. Both results are turned into IndexLog
	 * objects by IndexLogFactory.
	 */
	public List select(Connection conn, String[] collections,
			char indexingType, char executionType, char status, long from,
			long to, char rangeType) throws SQLException {
		List list = null;

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		if (isPageable()) {
			List paramList = new ArrayList();
			StringBuffer where = new StringBuffer();

			conditioning(where, paramList, collections, indexingType,
					executionType, status, from, to, rangeType);

			// The WHERE text is passed to the paging query as a separate piece, so the keyword
			// goes at its start only when some condition was added.
			if (paramList.size() > 0) {
				where.insert(0, "where ");
			}

			RdbmsPagingQuery pagingQuery = null;
			// On SQL Server the paging query gets the computed key alias and its expression as a
			// row key. Other databases get an empty key name and the plain column list.
			if (supporter.isSqlServer()) {
				pagingQuery = new RdbmsPagingQuery(PRIMARY_KEY, getOffset(),
						getLimit(), ALL_COLUMNS_SQLSERVER, new StringBuffer(
								"from ").append(TABLE_NAME).toString(), where
								.toString(), null, getOrderBy(),
						paramList2Array(paramList));
				pagingQuery.setPrimaryColumnExpression(PRIMARY_EXPRESSION);
			} else {
				pagingQuery = new RdbmsPagingQuery("", getOffset(), getLimit(),
						ALL_COLUMNS, new StringBuffer("from ").append(
								TABLE_NAME).toString(), where.toString(), null,
						getOrderBy(), paramList2Array(paramList));
			}
			list = supporter.fetchCriteria(conn, pagingQuery);
		} else {
			StringBuffer psql = new StringBuffer(SELECT_ALL_COLUMNS);
			int position = psql.length();
			List paramList = new ArrayList();
			conditioning(psql, paramList, collections, indexingType,
					executionType, status, from, to, rangeType);

			if (paramList.size() > 0) {
				// The insert point was recorded before conditioning appended its text, so " where
				// " ends up between the column list and the first condition.
				psql.insert(position, " where ");
			}
			psql.append(getOrderBy());

			list = supporter.fetchItems(conn, new RdbmsGeneralQuery(psql
					.toString(), paramList2Array(paramList)));
		}
		return IndexLogFactory.create(list);
	}

	/**
	 * Sets the window start to 30 days before pivotDay, but not below 0. For example, a pivotDay
	 * of 3,000,000,000 gives a from of 408,000,000, while a pivotDay of 1,000,000 gives a from of
	 * 0.
	 */
	public List selectLatest(Connection conn, String[] collections,
			char indexingType, char executionType, char status, long pivotDay,
			char rangeType) throws SQLException {
		return selectLatest(conn, collections, indexingType, executionType,
				status, Math.max(0, pivotDay - LOOK_UP_LIMIT), pivotDay,
				rangeType);
	}

	/**
	 * Returns at most one log per collection: the newest one in the window. These are then sorted
	 * in memory by orderColumn and paged in memory. Rows are streamed with fetchItemsRealTime, so
	 * with a collection list, reading stops as soon as each listed collection has been seen.
	 */
	public List selectLatest(Connection conn, String[] collections,
			char indexingType, char executionType, char status, long from,
			long before, char rangeType) throws SQLException {
		StringBuffer psql = new StringBuffer(SELECT_ALL_COLUMNS);
		int position = psql.length();
		List paramList = new ArrayList();
		conditioning(psql, paramList, collections, indexingType, executionType,
				status, from, before, rangeType);

		if (paramList.size() > 0) {
			psql.insert(position, " where ");
		}
		psql.append(getLatestOrderBy());

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		Enumeration enumeration = supporter.fetchItemsRealTime(conn,
				new RdbmsGeneralQuery(psql.toString(),
						paramList2Array(paramList)));
		HashSet collected = new HashSet();
		List latestLogs = new ArrayList();

		// Paging here is done in memory after the sort. Without paging, skip stays 0 and the size
		// is effectively unlimited.
		int skip = 0;
		int size = Integer.MAX_VALUE;

		if (isPageable()) {
			// The offset counts from 1 here: offset 3 with limit 2 gives skip 2 and keeps the
			// third and fourth logs.
			skip = getOffset() - 1;
			size = getLimit();
		}

		// rows come newest first, so the first row of each collection is its latest log
		while (collections == null || collected.size() < collections.length) {
			// With a null collection list this loop reads the whole result set.
			if (!enumeration.hasMoreElements()) {
				break;
			}
			RdbmsColumnValue[] row = (RdbmsColumnValue[]) enumeration
					.nextElement();
			IndexLog log = IndexLogFactory.create(row);
			// HashSet.add returns false for a collection already seen, so later, older rows for it
			// are dropped.
			if (collected.add(log.getCollection())) {
				latestLogs.add(log);
			}
		}
		// Copied to a final local because the anonymous comparator can only read final locals. The
		// comparator reads the orderColumn field directly.
		final boolean od = orderDirection;
		// Caches each log's sort value by object identity, so the reflective getter runs once per
		// log instead of once per comparison.
		final IdentityHashMap map = new IdentityHashMap(latestLogs.size() << 1);
		Collections.sort(latestLogs, new Comparator() {
			public int compare(Object o1, Object o2) {
				Object c1 = map.get(o1);
				if (c1 == null) {
					c1 = get(orderColumn, o1);
					map.put(o1, c1);
				}
				Object c2 = map.get(o2);
				if (c2 == null) {
					c2 = get(orderColumn, o2);
					map.put(o2, c2);
				}
				// The value read through the getter must be Comparable and non-null, or the cast
				// or compareTo throws. A multiplier of 1 sorts ascending and -1 descending.
				return (od ? 1 : -1) * ((Comparable) c1).compareTo((c2));
			}
		});
		map.clear();

		int total = latestLogs.size();
		// A skip beyond the list size returns an empty list rather than letting subList throw. A
		// skip equal to the size also gives an empty list, through subList.
		if (skip > total) {
			return new ArrayList(0);
		}

		// Copies the sublist into a new ArrayList so the result does not depend on latestLogs.
		return new ArrayList(latestLogs.subList(skip, Math.min(skip + size,
				total)));
	}

	/**
	 * Reads a property by column name: NamingConvention turns the column name into a field name
	 * and then into a getter name, which is called with no arguments. getDeclaredMethod only finds
	 * methods declared on the object's own class. Every reflection failure is turned into an
	 * IllegalArgumentException that carries the original exception's text.
	 */
	private static Object get(String column, Object obj) {
		try {
			String field = NamingConvention.db2Java(column);
			Method method = obj.getClass().getDeclaredMethod(
					NamingConvention.getGetMethodName(field), null);
			return method.invoke(obj, null);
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
	 * Returns the sum of INSERTED over matching rows, not a row count, and takes the same filters
	 * as select.
	 */
	public long count(Connection conn, String[] collections,
			char indexingType, char executionType, char status, long from,
			long to, char rangeType) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		StringBuffer psql = new StringBuffer(SELECT_SUM_INSERTED);
		int position = psql.length();
		List paramList = new ArrayList();
		conditioning(psql, paramList, collections, indexingType, executionType,
				status, from, to, rangeType);

		if (paramList.size() > 0) {
			psql.insert(position, " where ");
		}
		RdbmsColumnValue[] list = supporter.fetchItem(conn,
				new RdbmsGeneralQuery(psql.toString(),
						paramList2Array(paramList)));

		// SUM over no matching rows gives SQL NULL, so a missing row or an empty first value gives
		// 0.
		if (list != null && list[0] != null) {
			return list[0].getLong();
		} else {
			return 0;
		}
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}

	public final void setOrderColumn(String orderColumn) {
		this.orderColumn = orderColumn;
	}

	public final void setOrderDirection(boolean orderDirection) {
		this.orderDirection = orderDirection;
	}

	public String getRegisteredColumnName() {
		return STARTED;
	}

	/**
	 * Reads the four fields in the order serialize writes them: offset, limit, orderColumn,
	 * orderDirection. The two methods must change together.
	 */
	public void deserialize(InputStream in) throws IOException {
		offset = ByteUtil.readInt(in);
		limit = ByteUtil.readInt(in);

		orderColumn = ByteUtil.readString(in);
		orderDirection = ByteUtil.readBoolean(in);
	}

	/**
	 * Returns a fresh instance with default settings, for deserialize to fill in.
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
	 * Two instances are equal only if the parent's equals also agrees and the paging and ordering
	 * settings match. The table and columns are static, so they play no part.
	 */
	public boolean equals(Object o) {
		if (!super.equals(o))
			return false;

		if (!(o instanceof IndexLogDB))
			return false;

		IndexLogDB db = (IndexLogDB) o;

		if (offset == db.offset && limit == db.limit
				&& StringUtil.equals(orderColumn, db.orderColumn)
				&& orderDirection == db.orderDirection) {
			return true;
		}
		return false;
	}

	/**
	 * XORs the same four fields equals compares, so equal objects get equal hash codes. A true
	 * orderDirection flips every bit.
	 */
	public int hashCode() {
		return offset ^ limit ^ (orderColumn == null ? 0 : orderColumn.hashCode()) ^ (orderDirection ? ~0 : 0);
	}

	public String toString() {
		return new StringBuffer("[offset=").append(offset).append(", limit=")
				.append(limit).append(", orderColumn=").append(orderColumn)
				.append(", orderDirection=").append(orderDirection).append("]")
				.toString();
	}

	/**
	 * Removes only finished runs (SUCCESS, FAIL or CANCEL) whose ENDED is within the given bounds.
	 * Unlike delete, it does not notify observers.
	 */
	public int deleteCompletedBetween(Connection conn, long from, long to)
			throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
				new RdbmsDateColumnParameter(ENDED, 1, from),
				new RdbmsDateColumnParameter(ENDED, 2, to) };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(DELETE_BETWEEN_SQL,
				parameters);
		return supporter.executeUpdate(conn, query);
	}

	/**
	 * Prints the latest log of every collection over the 30 days before now. Paging is off, all
	 * filters are NOTHING, and the logs are sorted ascending by collection id.
	 */
	public static void main(String[] args) throws SQLException {
		IndexLogDB indexLogDB = new IndexLogDB();
		Connection conn = ConnectionFactory.getConnection();
		try {
			indexLogDB.disablePaging();
			indexLogDB.setOrderColumn(COLLECTION);
			indexLogDB.setOrderDirection(true);
			List selectLatest = indexLogDB.selectLatest(conn, null,
					IndexingType.NOTHING,
					ExecutionType.NOTHING,
					Status.NOTHING, System.currentTimeMillis(),
					IndexLogDB.DateRangeType.WIDE);
			for (Iterator it = selectLatest.iterator(); it.hasNext();) {
				System.out.println(it.next());
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * Creates a placeholder log for a newly added collection. A SQLException is printed and not
	 * rethrown, so adding the collection goes ahead even if the log row was not written.
	 */
	public void onAdd(String collection) throws IRException,
			InterruptedException {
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
	 * Builds a placeholder ADD_COMPLETION log with status DEFAULT, all counters 0, and STARTED and
	 * ENDED set to now. DEFAULT keeps the row out of UPDATE_INCOMPLETED and DELETE_BETWEEN_SQL.
	 */
	private void insertBasic(String collection, Connection conn)
			throws SQLException {
		IndexLog log = new IndexLog();
		log.setCollection(collection);
		Date current = new Date(System.currentTimeMillis());
		// The phase start and end columns get DateUtil's default date instead of null.
		Date base = DateUtil.getDefaultDate();

		log.setDeleteCollected(0);
		log.setDeleted(0);
		log.setInsertCollected(0);
		log.setInserted(0);
		log.setServiceable(0);
		log.setTotalIndexed(0);
		log.setUpdateCollected(0);
		log.setUpdated(0);

		log.setStatus(IndexLogDB.Status.DEFAULT);
		log.setExecutionType(IndexLogDB.ExecutionType.MANUAL);
		log.setIndexingType(IndexLogDB.IndexingType.ADD_COMPLETION);

		log.setStarted(current);
		log.setEnded(current);
		log.setCollectionStarted(base);
		log.setCollectionEnded(base);
		log.setIndexingStarted(base);
		log.setIndexingEnded(base);
		log.setRepositoryStarted(base);
		log.setRepositoryEnded(base);

		insert(conn, log);
	}

	public void onAddBefore(String collection) {
	}

	public void onModify(String collection) throws IRException,
			InterruptedException {
	}

	/**
	 * Before a collection is changed, makes sure it has at least one log, adding a placeholder if
	 * it has none. A SQLException is printed and not rethrown.
	 */
	public void onModifyBefore(String collection) throws IRException,
			InterruptedException {
		Connection conn = null;
		try {
			conn = ConnectionPool.getInstance().acquire();

			// This leaves the instance paged with offset 1 and limit 1 after the call, so later
			// selects on the same object stay paged until disablePaging or new setters are called.
			setLimit(1);
			setOffset(1);
			List select = select(conn, new String[] { collection });
			// An empty result means no log exists for this collection, so the placeholder is
			// inserted through the same connection.
			if (select == null || select.isEmpty()) {
				insertBasic(collection, conn);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			ConnectionPool.getInstance().release(conn);
		}

	}

	/**
	 * Passes the removed collection to the inherited deleteCollection through a pooled connection.
	 * A SQLException is printed and not rethrown.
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

	public void onRemoveBefore(String collection) throws IRException {
	}

	/**
	 * Wraps the parent delete so observers are notified with the same collections and time range,
	 * even when the delete throws.
	 */
	public int delete(Connection conn, String[] collections,
			String[][] profiles, String[] servers, long from, long to)
			throws SQLException {
		try {
			return super.delete(conn, collections, profiles, servers, from, to);
		} finally {
			OBSERVABLE.setChanged();
			OBSERVABLE.notifyObservers(IndexLogDbConstraint.of(collections,
					from, to));
		}
	}

}
