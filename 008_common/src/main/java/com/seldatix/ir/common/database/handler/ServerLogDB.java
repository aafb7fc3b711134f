/*
 * Stores per-minute server resource log rows in one table and reads them back either as raw rows,
 * as the newest row per server, or as aggregated rows (min, max or mixed statistics) bucketed by a
 * day, hour or minute column. Every SQL string is assembled once from static column-name
 * constants, and the WHERE fragment for servers and time range is always built by conditioning,
 * which also fills the positional parameter list in step. For several servers, selectType first
 * combines the servers at each registered time and then aggregates per time bucket, using a
 * subquery when the database supports one. Inserts and range deletes notify a shared observable
 * with a constraint naming the affected servers and time span, so observers can react to changed
 * data. The order column and direction are the only instance state; they drive the raw select,
 * take part in equality and are written and read by serialize and deserialize.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.DateUtil;
import com.seldatix.commons.type.EnumerationUtil;
import com.seldatix.commons.type.IteratorUtil;
import com.seldatix.commons.type.StringArrayUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.commons.type.TimeUtil;
import com.seldatix.ir.common.database.entity.ServerLog;
import com.seldatix.ir.common.database.entity.factory.ServerLogFactory;
import com.seldatix.ir.common.database.report.cache.Constraint;
import com.seldatix.ir.common.database.report.cache.ServerLogDbConstraint;
import com.seldatix.ir.common.database.report.cache.ServerLogDbObservable;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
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
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Only the server dimension is supported (see the isSupport flags); collections and profiles are
 * not filtered here.
 */
public class ServerLogDB extends AbstractLogDB {

	/**
	 * selectType tests only for MIN and MAX; any other value, AUTO included, takes the statistics
	 * path and ServerLogFactory.mergeAuto.
	 */
	public static final class TYPE {
		public static final int MIN = 0;
		public static final int MAX = 1;
		public static final int AUTO = 3;
	}

	/**
	 * Shared observable; insert and delete hand it a ServerLogDbConstraint describing what
	 * changed, after calling setChanged so the notification is delivered.
	 */
	private static final ServerLogDbObservable OBSERVABLE = ServerLogDbObservable.getInstance();

	/**
	 * Shared instance handed out by getInstance.
	 */
	public static final ServerLogDB instance = new ServerLogDB();

	/**
	 * Every column name carries the inherited COLUMN_PREFIX, so these constants must be used
	 * instead of literal names in SQL and in isColumn checks.
	 */
	public static final String SERVER = new StringBuffer(COLUMN_PREFIX).append("SERVER").toString();
	public static final String DENIAL = new StringBuffer(COLUMN_PREFIX).append("DENIAL").toString();
	public static final String ERRORS = new StringBuffer(COLUMN_PREFIX).append("ERRORS").toString();
	public static final String SPACE_USED = new StringBuffer(COLUMN_PREFIX).append("SPACE_USED").toString();
	public static final String SPACE_REMAIN = new StringBuffer(COLUMN_PREFIX).append("SPACE_REMAIN").toString();
	public static final String CPU_USAGE = new StringBuffer(COLUMN_PREFIX).append("CPU_USAGE").toString();
	public static final String MEMORY_USED = new StringBuffer(COLUMN_PREFIX).append("MEMORY_USED").toString();
	public static final String SPACE_USED_BY_IR = new StringBuffer(COLUMN_PREFIX).append("SPACE_USED_BY_IR")
			.toString();
	public static final String CPU_USAGE_BY_IR = new StringBuffer(COLUMN_PREFIX).append("CPU_USAGE_BY_IR").toString();
	public static final String MEMORY_MAX_BY_IR = new StringBuffer(COLUMN_PREFIX).append("MEMORY_MAX_BY_IR")
			.toString();
	public static final String MEMORY_TOTAL_BY_IR = new StringBuffer(COLUMN_PREFIX).append("MEMORY_TOTAL_BY_IR")
			.toString();
	public static final String MEMORY_USED_BY_IR = new StringBuffer(COLUMN_PREFIX).append("MEMORY_USED_BY_IR")
			.toString();
	public static final String DISK_READ = new StringBuffer(COLUMN_PREFIX).append("DISK_READ").toString();
	public static final String DISK_WRITE = new StringBuffer(COLUMN_PREFIX).append("DISK_WRITE").toString();
	/**
	 * The constant is CONNECTION but the stored column ends in CONNECTIONS; always go through the
	 * constant.
	 */
	public static final String CONNECTION = new StringBuffer(COLUMN_PREFIX).append("CONNECTIONS").toString();
	/**
	 * DAY, HOUR and MINUTE are per-row bucket values that getBasicUnitColumn picks as the GROUP BY
	 * key for aggregated queries.
	 */
	public static final String DAY = new StringBuffer(COLUMN_PREFIX).append("DAYZ").toString();
	public static final String HOUR = new StringBuffer(COLUMN_PREFIX).append("HOURZ").toString();
	public static final String MINUTE = new StringBuffer(COLUMN_PREFIX).append("MINUTEZ").toString();
	public static final String REGISTERED = new StringBuffer(COLUMN_PREFIX).append("REGISTERED").toString();

	/**
	 * A null server array means "no server filter": conditioning adds no server condition, naming
	 * reports "all servers", and selectLatest looks the servers up from the table.
	 */
	private static final String[] NULL_SERVERS = null;

	protected static final String TABLE_NAME = new StringBuffer(PROPERTIES.getPrefix()).append("_SERVER_LOG")
			.toString();

	/**
	 * Each aggregate is aliased back to its plain column name, e.g. avg(SPACE_USED) as SPACE_USED,
	 * so aggregated result rows carry the same column names as raw rows and ServerLogFactory can
	 * read both alike.
	 */
	protected static final String AVG_SPACE_USED = new StringBuffer("avg(").append(SPACE_USED).append(") as ")
			.append(SPACE_USED).toString();
	protected static final String AVG_SPACE_REMAIN = new StringBuffer("avg(").append(SPACE_REMAIN).append(") as ")
			.append(SPACE_REMAIN).toString();
	protected static final String AVG_CPU_USAGE = new StringBuffer("avg(").append(CPU_USAGE).append(") as ")
			.append(CPU_USAGE).toString();
	protected static final String AVG_MEMORY_USED = new StringBuffer("avg(").append(MEMORY_USED).append(") as ")
			.append(MEMORY_USED).toString();
	protected static final String AVG_SPACE_USED_BY_IR = new StringBuffer("avg(").append(SPACE_USED_BY_IR)
			.append(") as ").append(SPACE_USED_BY_IR).toString();
	protected static final String AVG_CPU_USAGE_BY_IR = new StringBuffer("avg(").append(CPU_USAGE_BY_IR)
			.append(") as ").append(CPU_USAGE_BY_IR).toString();
	protected static final String AVG_MEMORY_TOTAL_BY_IR = new StringBuffer("avg(").append(MEMORY_TOTAL_BY_IR)
			.append(") as ").append(MEMORY_TOTAL_BY_IR).toString();
	protected static final String AVG_MEMORY_USED_BY_IR = new StringBuffer("avg(").append(MEMORY_USED_BY_IR)
			.append(") as ").append(MEMORY_USED_BY_IR).toString();
	protected static final String AVG_DISK_READ = new StringBuffer("avg(").append(DISK_READ).append(") as ")
			.append(DISK_READ).toString();
	protected static final String AVG_DISK_WRITE = new StringBuffer("avg(").append(DISK_WRITE).append(") as ")
			.append(DISK_WRITE).toString();
	protected static final String AVG_CONNECTION = new StringBuffer("avg(").append(CONNECTION).append(") as ")
			.append(CONNECTION).toString();

	protected static final String MAX_DENIAL = new StringBuffer("max(").append(DENIAL).append(") as ").append(DENIAL)
			.toString();
	protected static final String MAX_ERRORS = new StringBuffer("max(").append(ERRORS).append(") as ").append(ERRORS)
			.toString();
	protected static final String MAX_SPACE_USED = new StringBuffer("max(").append(SPACE_USED).append(") as ")
			.append(SPACE_USED).toString();
	protected static final String MAX_SPACE_REMAIN = new StringBuffer("max(").append(SPACE_REMAIN).append(") as ")
			.append(SPACE_REMAIN).toString();
	protected static final String MAX_CPU_USAGE = new StringBuffer("max(").append(CPU_USAGE).append(") as ")
			.append(CPU_USAGE).toString();
	protected static final String MAX_MEMORY_USED = new StringBuffer("max(").append(MEMORY_USED).append(") as ")
			.append(MEMORY_USED).toString();
	protected static final String MAX_SPACE_USED_BY_IR = new StringBuffer("max(").append(SPACE_USED_BY_IR)
			.append(") as ").append(SPACE_USED_BY_IR).toString();
	protected static final String MAX_CPU_USAGE_BY_IR = new StringBuffer("max(").append(CPU_USAGE_BY_IR)
			.append(") as ").append(CPU_USAGE_BY_IR).toString();
	protected static final String MAX_MEMORY_MAX_BY_IR = new StringBuffer("max(").append(MEMORY_MAX_BY_IR)
			.append(") as ").append(MEMORY_MAX_BY_IR).toString();
	protected static final String MAX_MEMORY_TOTAL_BY_IR = new StringBuffer("max(").append(MEMORY_TOTAL_BY_IR)
			.append(") as ").append(MEMORY_TOTAL_BY_IR).toString();
	protected static final String MAX_MEMORY_USED_BY_IR = new StringBuffer("max(").append(MEMORY_USED_BY_IR)
			.append(") as ").append(MEMORY_USED_BY_IR).toString();
	protected static final String MAX_DISK_READ = new StringBuffer("max(").append(DISK_READ).append(") as ")
			.append(DISK_READ).toString();
	protected static final String MAX_DISK_WRITE = new StringBuffer("max(").append(DISK_WRITE).append(") as ")
			.append(DISK_WRITE).toString();
	protected static final String MAX_CONNECTION = new StringBuffer("max(").append(CONNECTION).append(") as ")
			.append(CONNECTION).toString();

	protected static final String MIN_DENIAL = new StringBuffer("min(").append(DENIAL).append(") as ").append(DENIAL)
			.toString();
	protected static final String MIN_ERRORS = new StringBuffer("min(").append(ERRORS).append(") as ").append(ERRORS)
			.toString();
	protected static final String MIN_SPACE_USED = new StringBuffer("min(").append(SPACE_USED).append(") as ")
			.append(SPACE_USED).toString();
	protected static final String MIN_SPACE_REMAIN = new StringBuffer("min(").append(SPACE_REMAIN).append(") as ")
			.append(SPACE_REMAIN).toString();
	protected static final String MIN_CPU_USAGE = new StringBuffer("min(").append(CPU_USAGE).append(") as ")
			.append(CPU_USAGE).toString();
	protected static final String MIN_MEMORY_USED = new StringBuffer("min(").append(MEMORY_USED).append(") as ")
			.append(MEMORY_USED).toString();
	protected static final String MIN_SPACE_USED_BY_IR = new StringBuffer("min(").append(SPACE_USED_BY_IR)
			.append(") as ").append(SPACE_USED_BY_IR).toString();
	protected static final String MIN_CPU_USAGE_BY_IR = new StringBuffer("min(").append(CPU_USAGE_BY_IR)
			.append(") as ").append(CPU_USAGE_BY_IR).toString();
	protected static final String MIN_MEMORY_MAX_BY_IR = new StringBuffer("min(").append(MEMORY_MAX_BY_IR)
			.append(") as ").append(MEMORY_MAX_BY_IR).toString();
	protected static final String MIN_MEMORY_TOTAL_BY_IR = new StringBuffer("min(").append(MEMORY_TOTAL_BY_IR)
			.append(") as ").append(MEMORY_TOTAL_BY_IR).toString();
	protected static final String MIN_MEMORY_USED_BY_IR = new StringBuffer("min(").append(MEMORY_USED_BY_IR)
			.append(") as ").append(MEMORY_USED_BY_IR).toString();
	protected static final String MIN_DISK_READ = new StringBuffer("min(").append(DISK_READ).append(") as ")
			.append(DISK_READ).toString();
	protected static final String MIN_DISK_WRITE = new StringBuffer("min(").append(DISK_WRITE).append(") as ")
			.append(DISK_WRITE).toString();
	protected static final String MIN_CONNECTION = new StringBuffer("min(").append(CONNECTION).append(") as ")
			.append(CONNECTION).toString();
	protected static final String MIN_MINUTE = new StringBuffer("min(").append(MINUTE).append(") as ").append(MINUTE)
			.toString();
	protected static final String MIN_HOUR = new StringBuffer("min(").append(HOUR).append(") as ").append(HOUR)
			.toString();
	protected static final String MIN_DAY = new StringBuffer("min(").append(DAY).append(") as ").append(DAY)
			.toString();
	protected static final String MIN_REGISTERED = new StringBuffer("min(").append(REGISTERED).append(") as ")
			.append(REGISTERED).toString();

	protected static final String SUM_DENIAL = new StringBuffer("sum(").append(DENIAL).append(") as ").append(DENIAL)
			.toString();
	protected static final String SUM_ERRORS = new StringBuffer("sum(").append(ERRORS).append(") as ").append(ERRORS)
			.toString();
	protected static final String SUM_SPACE_USED = new StringBuffer("sum(").append(SPACE_USED).append(") as ")
			.append(SPACE_USED).toString();
	protected static final String SUM_SPACE_REMAIN = new StringBuffer("sum(").append(SPACE_REMAIN).append(") as ")
			.append(SPACE_REMAIN).toString();
	protected static final String SUM_MEMORY_USED = new StringBuffer("sum(").append(MEMORY_USED).append(") as ")
			.append(MEMORY_USED).toString();
	protected static final String SUM_SPACE_USED_BY_IR = new StringBuffer("sum(").append(SPACE_USED_BY_IR)
			.append(") as ").append(SPACE_USED_BY_IR).toString();
	protected static final String SUM_MEMORY_MAX_BY_IR = new StringBuffer("sum(").append(MEMORY_MAX_BY_IR)
			.append(") as ").append(MEMORY_MAX_BY_IR).toString();
	protected static final String SUM_MEMORY_TOTAL_BY_IR = new StringBuffer("sum(").append(MEMORY_TOTAL_BY_IR)
			.append(") as ").append(MEMORY_TOTAL_BY_IR).toString();
	protected static final String SUM_MEMORY_USED_BY_IR = new StringBuffer("sum(").append(MEMORY_USED_BY_IR)
			.append(") as ").append(MEMORY_USED_BY_IR).toString();
	protected static final String SUM_DISK_READ = new StringBuffer("sum(").append(DISK_READ).append(") as ")
			.append(DISK_READ).toString();
	protected static final String SUM_DISK_WRITE = new StringBuffer("sum(").append(DISK_WRITE).append(") as ")
			.append(DISK_WRITE).toString();
	protected static final String SUM_CONNECTION = new StringBuffer("sum(").append(CONNECTION).append(") as ")
			.append(CONNECTION).toString();

	/**
	 * Order matters: INSERT is generated from this array and setup binds its 19 values in exactly
	 * this order; isColumn also uses it as the whitelist for ORDER BY columns.
	 */
	protected static final String[] ALL_COLUMNS = { SERVER, DENIAL, ERRORS, SPACE_USED, SPACE_REMAIN, CPU_USAGE,
			MEMORY_USED, SPACE_USED_BY_IR, CPU_USAGE_BY_IR, MEMORY_MAX_BY_IR, MEMORY_TOTAL_BY_IR, MEMORY_USED_BY_IR,
			DISK_READ, DISK_WRITE, CONNECTION, DAY, HOUR, MINUTE, REGISTERED };

	/**
	 * Mixed statistics per bucket: counters (denial, errors) are summed, gauges averaged, the
	 * memory maximum takes max, and min(REGISTERED) gives each bucket the timestamp of its
	 * earliest row.
	 */
	protected static final String[] STATS_COLUMNS = { SUM_DENIAL, SUM_ERRORS, AVG_SPACE_USED, AVG_SPACE_REMAIN,
			AVG_CPU_USAGE, AVG_MEMORY_USED, AVG_SPACE_USED_BY_IR, AVG_CPU_USAGE_BY_IR, MAX_MEMORY_MAX_BY_IR,
			AVG_MEMORY_TOTAL_BY_IR, AVG_MEMORY_USED_BY_IR, AVG_DISK_READ, AVG_DISK_WRITE, AVG_CONNECTION,
			MIN_REGISTERED };

	/**
	 * Every metric takes its minimum, but REGISTERED still uses min so the row timestamp stays the
	 * bucket start.
	 */
	protected static final String[] MIN_COLUMNS = { MIN_DENIAL, MIN_ERRORS, MIN_SPACE_USED, MIN_SPACE_REMAIN,
			MIN_CPU_USAGE, MIN_MEMORY_USED, MIN_SPACE_USED_BY_IR, MIN_CPU_USAGE_BY_IR, MIN_MEMORY_MAX_BY_IR,
			MIN_MEMORY_TOTAL_BY_IR, MIN_MEMORY_USED_BY_IR, MIN_DISK_READ, MIN_DISK_WRITE, MIN_CONNECTION,
			MIN_REGISTERED };

	/**
	 * Like MIN_COLUMNS but with max for each metric; REGISTERED deliberately stays
	 * min(REGISTERED).
	 */
	protected static final String[] MAX_COLUMNS = { MAX_DENIAL, MAX_ERRORS, MAX_SPACE_USED, MAX_SPACE_REMAIN,
			MAX_CPU_USAGE, MAX_MEMORY_USED, MAX_SPACE_USED_BY_IR, MAX_CPU_USAGE_BY_IR, MAX_MEMORY_MAX_BY_IR,
			MAX_MEMORY_TOTAL_BY_IR, MAX_MEMORY_USED_BY_IR, MAX_DISK_READ, MAX_DISK_WRITE, MAX_CONNECTION,
			MIN_REGISTERED };

	/**
	 * Combines all servers logged at one registered time: sizes and counts add up, CPU percentages
	 * are averaged, and REGISTERED is selected plainly because the query groups by it.
	 */
	protected static final String[] INTEGRATE_SERVERS = { SUM_DENIAL, SUM_ERRORS, SUM_SPACE_USED, SUM_SPACE_REMAIN,
			AVG_CPU_USAGE, SUM_MEMORY_USED, SUM_SPACE_USED_BY_IR, AVG_CPU_USAGE_BY_IR, SUM_MEMORY_MAX_BY_IR,
			SUM_MEMORY_TOTAL_BY_IR, SUM_MEMORY_USED_BY_IR, SUM_DISK_READ, SUM_DISK_WRITE, SUM_CONNECTION, REGISTERED };

	/**
	 * Same per-time integration plus min of DAY, HOUR and MINUTE, so the outer query over this
	 * subquery can still group by the bucket column.
	 */
	protected static final String[] INTEGRATE_SERVERS_TIME = { SUM_DENIAL, SUM_ERRORS, SUM_SPACE_USED,
			SUM_SPACE_REMAIN, AVG_CPU_USAGE, SUM_MEMORY_USED, SUM_SPACE_USED_BY_IR, AVG_CPU_USAGE_BY_IR,
			SUM_MEMORY_MAX_BY_IR, SUM_MEMORY_TOTAL_BY_IR, SUM_MEMORY_USED_BY_IR, SUM_DISK_READ, SUM_DISK_WRITE,
			SUM_CONNECTION, MIN_DAY, MIN_HOUR, MIN_MINUTE, REGISTERED };

	/**
	 * setup binds the parameters of this statement, one row per executeUpdate.
	 */
	protected static final String INSERT = SqlUtil.generateInsertSql(TABLE_NAME, ALL_COLUMNS);

	protected static final String SELECT_ALL = SqlUtil.generateSelectSql(TABLE_NAME, ALL_COLUMNS);

	protected static final String SELECT_INTEGRATE = SqlUtil.generateSelectSql(TABLE_NAME, INTEGRATE_SERVERS_TIME);

	protected static final String SELECT_INTEGRATE_WITHOUT_TIME = SqlUtil.generateSelectSql(TABLE_NAME,
			INTEGRATE_SERVERS);

	protected static final String SELECT_MIN = SqlUtil.generateSelectSql(TABLE_NAME, MIN_COLUMNS);

	protected static final String SELECT_MAX = SqlUtil.generateSelectSql(TABLE_NAME, MAX_COLUMNS);

	protected static final String SELECT_STATS = SqlUtil.generateSelectSql(TABLE_NAME, STATS_COLUMNS);

	/**
	 * Parameter 1 is the registered timestamp and parameter 2 the server, matching the binding
	 * order in ensureDelete.
	 */
	protected static final String DELETE_SINGLE = new StringBuffer("DELETE FROM ").append(TABLE_NAME)
			.append(" WHERE ").append(REGISTERED).append("=? AND ").append(SERVER).append("=?").toString();

	/**
	 * Null stays null (no filter); a name becomes a one-element array, which selectType treats as
	 * the single-server case.
	 */
	protected static String[] arrayrize(String server) {
		return server == null ? NULL_SERVERS : new String[] { server };
	}

	/**
	 * Picks the coarsest bucket column that fits: DAY only when TimeUtil reports the unit and
	 * DateUtil reports both bounds as day based, HOUR under the same test at hour level, and
	 * MINUTE otherwise, so a range or unit not aligned to hours always falls back to per-minute
	 * grouping.
	 */
	private static String getBasicUnitColumn(long from, long to, long unit) {
		if (TimeUtil.isDayBased(unit) && DateUtil.isDayBased(from) && DateUtil.isDayBased(to)) {
			return DAY;
		} else if (TimeUtil.isHourBased(unit) && DateUtil.isHourBased(from) && DateUtil.isHourBased(to)) {
			return HOUR;
		} else
			return MINUTE;
	}

	/**
	 * Order column for the raw select; starts as REGISTERED and is checked against ALL_COLUMNS
	 * only when getOrderBy builds the clause.
	 */
	private String orderColumn = REGISTERED;

	/**
	 * Passed to SqlUtil.Order.toString; true is also the direction selectType uses for aggregated
	 * results.
	 */
	private boolean orderDirection = true;

	public final String getOrderColumn() {
		return orderColumn;
	}

	public final String getTableName() {
		return TABLE_NAME;
	}

	public final String getTimeColumnName() {
		return REGISTERED;
	}

	/**
	 * Owns the connection: opens it, delegates, and closes it in finally even when an insert
	 * fails.
	 */
	public final int insert(Enumeration logs) throws SQLException {
		Connection conn = ConnectionFactory.getConnection();
		try {
			return insert(conn, logs);
		} finally {
			conn.close();
		}
	}
	
	/**
	 * Inserts the rows one executeUpdate at a time and returns the summed update counts, 0 for an
	 * empty enumeration. Each successfully inserted row widens one merged constraint; the outer
	 * finally then notifies observers even if a later row throws, covering only rows inserted so
	 * far. With no rows or a failing prepareStatement, cons stays null and nothing is sent.
	 */
	public int insert(Connection conn, Enumeration logs) throws SQLException {
		Constraint cons = null;
		try {
			PreparedStatement pstmt = conn.prepareStatement(INSERT);
			try {
				ServerLog log;
				int count = 0;
				
				while (logs.hasMoreElements()) {
					log = (ServerLog) logs.nextElement();
					setup(log, pstmt);
					count += pstmt.executeUpdate();
					
					// each log covers one minute starting at its registration time
					if(cons == null) {
						// For a log registered at time t the span is t to t + 60000 ms, one
						// minute; later logs are merged into this first constraint rather than
						// sent separately.
						cons = ServerLogDbConstraint.of(new String[] { log.getServer() }, 
								log.getRegistered().getTime(), log.getRegistered().getTime() + 60000L);
					} else {
						cons.merge(ServerLogDbConstraint.of(new String[] { log.getServer() }, 
								log.getRegistered().getTime(), log.getRegistered().getTime() + 60000L));
					}
				}
				
				return count;
				
			} finally {
				// The statement is closed before the outer finally sends the notification.
				pstmt.close();
			}
		} finally {
			if(cons != null) {
				OBSERVABLE.setChanged();
				OBSERVABLE.notifyObservers(cons);
			}
			
		}
	}

	/**
	 * Deletes each given log by its exact registered timestamp and server and returns the total
	 * rows removed. Unlike delete, it sends no observer notification, and the caller owns the
	 * connection.
	 */
	public int ensureDelete(Connection conn, Enumeration logs) throws SQLException {
		PreparedStatement pstmt = conn.prepareStatement(DELETE_SINGLE);
		try {
			ServerLog log;
			int count = 0;
			while(logs.hasMoreElements()) {
				log = (ServerLog) logs.nextElement();
				pstmt.setTimestamp(1, new Timestamp(log.getRegistered().getTime()));
				pstmt.setString(2, log.getServer());
				count += pstmt.executeUpdate();
			}
			return count;
		} finally {
			pstmt.close();
		}
	}

	/**
	 * Wraps the log in a one-element enumeration, so it opens and closes its own connection and
	 * notifies like a batch of one.
	 */
	public final int insert(ServerLog log) throws SQLException {
		return insert(EnumerationUtil.singleton(log));
	}

	public final boolean isOrderDirection() {
		return orderDirection;
	}

	public final boolean isSupportCollection() {
		return false;
	}

	public final boolean isSupportProfile() {
		return false;
	}

	public final boolean isSupportServer() {
		return true;
	}

	/**
	 * Aggregates one server (or all, for null) with TYPE.AUTO.
	 */
	public final List select(Connection conn, String server, long from, long to, long unit) throws SQLException {
		return select(conn, arrayrize(server), from, to, unit);
	}

	/**
	 * Raw rows. " where " is inserted at the recorded position right after SELECT_ALL only if
	 * conditioning added parameters, so null servers with a negative bound return the whole table.
	 * The ORDER BY comes from the instance state and throws IllegalArgumentException for a column
	 * outside ALL_COLUMNS.
	 */
	public final List select(Connection conn, String[] servers, long from, long to) throws SQLException {
		List list = null;
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		StringBuffer psql = new StringBuffer(SELECT_ALL);
		int where = psql.length();
		List paramList = new ArrayList();
		conditioning(psql, paramList, servers, from, to);
		if (paramList.size() > 0) {
			psql.insert(where, " where ");
		}
		psql.append(getOrderBy());
		list = supporter.fetchItems(conn, new RdbmsGeneralQuery(psql.toString(), paramList2Array(paramList)));
		return ServerLogFactory.create(list);
	}

	/**
	 * Mixed statistics per bucket; see selectType.
	 */
	public final List select(Connection conn, String[] servers, long from, long to, long unit) throws SQLException {
		return selectType(conn, servers, from, to, unit, TYPE.AUTO);
	}

	/**
	 * Newest row of every server that logged in the range from to before.
	 */
	public final List selectLatest(Connection conn, long from, long before) throws SQLException {
		return selectLatest(conn, NULL_SERVERS, from, before);
	}

	/**
	 * Searches from time 0 and keeps the row with the greatest registered time, skipping null
	 * entries that selectLatest1 returns for servers without rows; the result is null when nothing
	 * matches.
	 */
	public final ServerLog selectLatest(Connection conn, String server, long before) throws SQLException {
		List selectLatest = selectLatest(conn, arrayrize(server), 0, before);
		ServerLog latest = null;
		for (int i = 0; i < selectLatest.size(); i++) {
			ServerLog log = (ServerLog) selectLatest.get(i);
			if (log != null && (latest == null
					|| log.getRegistered().getTime() > latest.getRegistered().getTime())) {
				latest = log;
			}
		}
		return latest;
	}

	/**
	 * With no names given, the servers are found from rows in the range from (inclusive) to before
	 * (exclusive). The returned list has one entry per server in that order, and an entry is null
	 * when that server has no row.
	 */
	public final List selectLatest(Connection conn, String[] serverNames, long from, long before) throws SQLException {
		String[] servers = serverNames;
		if (servers == null || servers.length == 0) {
			servers = getServersLoggedBefore(conn, from, before);
		}
		List list = new ArrayList();
		for (int i = 0; i < servers.length; i++) {
			ServerLog latest = selectLatest1(conn, servers[i], from, before);
			list.add(latest);
		}
		return list;
	}

	public final List selectMax(Connection conn, String server, long from, long to, long unit) throws SQLException {
		return selectType(conn, arrayrize(server), from, to, unit, TYPE.MAX);
	}

	public final List selectMax(Connection conn, String[] servers, long from, long to, long unit) throws SQLException {
		return selectType(conn, servers, from, to, unit, TYPE.MAX);
	}

	public final List selectMin(Connection conn, String server, long from, long to, long unit) throws SQLException {
		return selectType(conn, arrayrize(server), from, to, unit, TYPE.MIN);
	}

	public final List selectMin(Connection conn, String[] servers, long from, long to, long unit) throws SQLException {
		return selectType(conn, servers, from, to, unit, TYPE.MIN);
	}

	/**
	 * Not validated here; an unknown name fails later in getOrderBy, and null leaves the raw
	 * select unordered.
	 */
	public final void setOrderColumn(String orderColumn) {
		this.orderColumn = orderColumn;
	}

	public final void setOrderDirection(boolean orderDirection) {
		this.orderDirection = orderDirection;
	}

	/**
	 * Rejects negative or reversed bounds, a non-positive unit and a unit that TimeUtil does not
	 * report as minute based. When both bounds are minute based the span must be a whole number of
	 * units: 0 to 3600000 ms with a 900000 ms unit gives 4 buckets and passes, while a 1500000 ms
	 * unit leaves a remainder and throws.
	 */
	private void checkRange(long from, long to, long unit) {
		if (from < 0 || to < 0 || from > to || unit <= 0) {
			throw new IllegalArgumentException();
		} else if (!TimeUtil.isMinuteBased(unit)) {
			throw new IllegalArgumentException("Not minutes.");
		} else if (DateUtil.isMinuteBased(to) && DateUtil.isMinuteBased(from) && ((to - from) % unit != 0)) {
			throw new IllegalArgumentException("Not a dividable unit.");
		}
	}

	/**
	 * GROUP BY SERVER yields each server once among rows with from <= REGISTERED < before; the
	 * array is sized to the fetched rows and filled from the first column of each.
	 */
	private static String[] getServersLoggedBefore(Connection conn, long from, long before) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String sql = new StringBuffer("select ").append(SERVER).append(" from ").append(TABLE_NAME).append(" where ")
				.append(REGISTERED).append(" >= ? and ").append(REGISTERED).append(" < ? ").append(" group by ")
				.append(SERVER).toString();
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(sql, new RdbmsColumnParameter[] {
				new RdbmsDateColumnParameter(REGISTERED, 1, from), new RdbmsDateColumnParameter(REGISTERED, 2, before) });
		List items = supporter.fetchItems(conn, query);
		String[] servers = new String[items.size()];
		int index = 0;
		Iterator iter = items.iterator();
		RdbmsColumnValue[] values;
		while (iter.hasNext()) {
			values = (RdbmsColumnValue[]) iter.next();
			servers[index++] = values[0].getString();
		}
		return servers;
	}

	/**
	 * The buffer starts empty, so it ends up holding only the condition fragment, which goes
	 * separately with the from clause and an ORDER BY on REGISTERED (direction false) into a
	 * paging query with 1 and 1 as its paging arguments. The first fetched row becomes the
	 * ServerLog; an empty or null result gives null.
	 */
	private final ServerLog selectLatest1(Connection conn, String server, long from, long before) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		StringBuffer psql = new StringBuffer();
		int where = psql.length();
		List paramList = new ArrayList();
		conditioning(psql, paramList, arrayrize(server), from, before);
		if (paramList.size() > 0) {
			psql.insert(where, " where ");
		}

		List fetchCriteria = supporter.fetchCriteria(conn, new RdbmsPagingQuery(REGISTERED, 1, 1, ALL_COLUMNS,
				new StringBuffer("from ").append(TABLE_NAME).toString(), psql.toString(), null, new StringBuffer(
						"order by ").append(REGISTERED).append(" ").append(SqlUtil.Order.toString(false)).toString(),
				paramList2Array(paramList)));
		if (fetchCriteria == null || fetchCriteria.isEmpty()) {
			return null;
		} else {
			return ServerLogFactory.create((RdbmsColumnValue[]) fetchCriteria.get(0));
		}
	}

	/**
	 * Validates the range, builds one shared WHERE fragment and parameter list, then takes one of
	 * three SQL shapes: a single server grouped directly by the bucket column; several servers
	 * integrated per registered time in a subquery and then aggregated per bucket; or, without
	 * subquery support, only the per-time integration. The rows are converted and handed with
	 * from, to and unit to the ServerLogFactory method matching type.
	 */
	private final List selectType(Connection conn, String[] servers, long from, long to, long unit, int type)
			throws SQLException {
		checkRange(from, to, unit);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String psql;
		// Null servers (all servers) or two or more names take the multi-server path.
		boolean isSingleServer = servers != null && servers.length == 1;

		StringBuffer where = new StringBuffer();
		List paramList = new ArrayList();
		int position = where.length();
		conditioning(where, paramList, servers, from, to);
		if (paramList.size() > 0) {
			where.insert(position, " where ");
		}
		// A single server needs no integration step, so the chosen aggregate columns are applied
		// to the filtered table at once.
		if (isSingleServer) {
			String select;
			if (type == TYPE.MIN) {
				select = SELECT_MIN;
			} else if (type == TYPE.MAX) {
				select = SELECT_MAX;
			} else {
				select = SELECT_STATS;
			}

			StringBuffer ql = new StringBuffer(select);
			ql.append(where);
			// Rows sharing a bucket value are folded into one row, whose REGISTERED is
			// min(REGISTERED) from the column set.
			ql.append(new StringBuffer(" group by ").append(getBasicUnitColumn(from, to, unit)).toString());
			ql.append(getOrderBy(REGISTERED, true));
			psql = ql.toString();

		} else {
			// Servers must be summed at each timestamp before bucketing; aggregating raw rows
			// directly would mix servers, e.g. averaging two servers' space usage instead of
			// adding it.
			if (supporter.isSubquerySupported()) {
				// integrate all servers per registered time, then aggregate by the basic unit
				StringBuffer subql = new StringBuffer(SELECT_INTEGRATE);
				subql.append(where);
				subql.append(new StringBuffer(" group by ").append(REGISTERED).toString());
				// The alias keyword comes from the supporter because databases differ on how a
				// derived table is aliased; the outer select then uses this parenthesised subquery
				// in place of a table name and has no WHERE of its own, as filtering happened
				// inside.
				String sub = new StringBuffer(" ( ").append(subql.toString()).append(" ) ")
						.append(supporter.getSubqueryAliasIndicator()).append(" TEMP_INNER ").toString();

				String[] columns;
				if (type == TYPE.MIN) {
					columns = MIN_COLUMNS;
				} else if (type == TYPE.MAX) {
					columns = MAX_COLUMNS;
				} else {
					columns = STATS_COLUMNS;
				}

				String select = SqlUtil.generateSelectSql(sub, columns);

				StringBuffer ql = new StringBuffer(select);
				ql.append(new StringBuffer(" group by ").append(getBasicUnitColumn(from, to, unit)).toString());
				ql.append(getOrderBy(REGISTERED, true));
				psql = ql.toString();

			} else {
				// Only the per-time sums are computed in SQL here; this query returns no DAY, HOUR
				// or MINUTE columns and no per-bucket grouping.
				StringBuffer subql = new StringBuffer(SELECT_INTEGRATE_WITHOUT_TIME);
				subql.append(where);
				subql.append(new StringBuffer(" group by ").append(REGISTERED).toString());
				subql.append(getOrderBy(REGISTERED, true));
				psql = subql.toString();
			}
		}
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(psql, paramList2Array(paramList));
		// Rows are fetched through fetchItemsRealTime and converted to ServerLog objects by the
		// factory as the iterator is read.
		Iterator select = ServerLogFactory.createCalculatedTime(IteratorUtil.wrap(supporter.fetchItemsRealTime(conn,
				query)));
		// naming supplies the label used for the resulting rows, e.g. "all servers" when no names
		// were given.
		switch (type) {
		case TYPE.MIN:
			return ServerLogFactory.min(select, naming(servers), from, to, unit);
		case TYPE.MAX:
			return ServerLogFactory.max(select, naming(servers), from, to, unit);
		default:
			return ServerLogFactory.mergeAuto(select, naming(servers), from, to, unit);
		}
	}

	/**
	 * Appends conditions to an existing buffer and continues parameter numbering from the list
	 * size, so it can follow earlier conditions; when parameters already exist, used starts true
	 * so ensureAnd can join with the earlier text. Example: two servers take indices 1 and 2, from
	 * gets 3 and to gets 4. The time condition is added only when both bounds are non-negative.
	 */
	protected final void conditioning(StringBuffer psql, List paramList, String[] servers, long from, long to) {
		int parameterIndex = paramList.size() + 1;
		boolean used = parameterIndex > 1;

		if (servers != null && servers.length > 0) {
			used = ensureAnd(psql, used);
			addServerCondition(psql, servers.length);
			for (int i = 0; i < servers.length; i++) {
				paramList.add(new RdbmsStringColumnParameter(SERVER, parameterIndex++, servers[i]));
			}
		}
		if (from >= 0 && to >= 0) {
			used = ensureAnd(psql, used);
			psql.append(" (");
			SqlUtil.appendInclusiveExclusiveBetween(psql, REGISTERED);
			paramList.add(new RdbmsDateColumnParameter(REGISTERED, parameterIndex++, from));
			paramList.add(new RdbmsDateColumnParameter(REGISTERED, parameterIndex++, to));
			psql.append(") ");
		}
	}

	protected final String getOrderBy() {
		return getOrderBy(orderColumn, orderDirection);
	}

	/**
	 * Validates the column case-insensitively against ALL_COLUMNS and throws
	 * IllegalArgumentException otherwise, so aggregate aliases or arbitrary text cannot reach the
	 * SQL; a null column yields a single space, i.e. no ordering.
	 */
	protected final String getOrderBy(String oc, boolean od) {
		if (oc != null) {
			if (!isColumn(oc)) {
				throw new IllegalArgumentException("Unknown order column.");
			}
			com.seldatix.commons.typebuffer.StringBuilder b = new com.seldatix.commons.typebuffer.StringBuilder();
			b.append(" order by ");
			b.append(oc);
			b.append(" ");
			b.append(SqlUtil.Order.toString(od));
			b.append(" ");
			return b.toString();
		} else {
			return " ";
		}
	}

	/**
	 * Linear case-insensitive scan of the 19 column names; aggregate expressions never match.
	 */
	private static boolean isColumn(String name) {
		for (int i = 0; i < ALL_COLUMNS.length; i++) {
			if (ALL_COLUMNS[i].equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Label for result rows: "all servers" for null or empty, the name itself for one server,
	 * otherwise the names joined by StringArrayUtil.format with ", ".
	 */
	protected String naming(String[] servers) {
		String serverName;
		if (servers == null || servers.length == 0) {
			serverName = "all servers";
		} else if (servers.length == 1) {
			serverName = servers[0];
		} else {
			serverName = StringArrayUtil.format(servers, ", ");
		}
		return serverName;
	}

	/**
	 * Pre-increment makes the first parameter index 1; the 19 bindings must stay in ALL_COLUMNS
	 * order, ending with REGISTERED as a Timestamp.
	 */
	protected final void setup(ServerLog log, PreparedStatement pstmt) throws SQLException {
		int idx = 0;
		pstmt.setString(++idx, log.getServer());
		pstmt.setInt(++idx, (int) log.getDenial());
		pstmt.setInt(++idx, (int) log.getErrors());
		pstmt.setInt(++idx, (int) log.getSpaceUsed());
		pstmt.setInt(++idx, (int) log.getSpaceRemain());
		pstmt.setInt(++idx, (int) log.getCpuUsage());
		pstmt.setInt(++idx, (int) log.getMemoryUsed());
		pstmt.setInt(++idx, (int) log.getSpaceUsedByIr());
		pstmt.setInt(++idx, (int) log.getCpuUsageByIr());
		pstmt.setInt(++idx, (int) log.getMemoryMaxByIr());
		pstmt.setInt(++idx, (int) log.getMemoryTotalByIr());
		pstmt.setInt(++idx, (int) log.getMemoryUsedByIr());
		pstmt.setInt(++idx, (int) log.getDiskRead());
		pstmt.setInt(++idx, (int) log.getDiskWrite());
		pstmt.setInt(++idx, (int) log.getConnection());
		pstmt.setInt(++idx, log.getDay());
		pstmt.setInt(++idx, log.getHour());
		pstmt.setInt(++idx, log.getMinute());
		pstmt.setTimestamp(++idx, new Timestamp(log.getRegistered().getTime()));
	}

	/**
	 * Reads the order column and then the direction, the same order serialize writes them.
	 */
	public void deserialize(InputStream in) throws IOException {
		orderColumn = ByteUtil.readString(in);
		orderDirection = ByteUtil.readBoolean(in);
	}

	/**
	 * Returns the shared static instance, not this object.
	 */
	public Transmitable getInstance() {
		return instance;
	}

	/**
	 * Writes only the ordering state; deserialize reads it back in the same order.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, orderColumn);
		ByteUtil.writeBoolean(out, orderDirection);
	}

	/**
	 * Equal only when the superclass agrees and both order column (null-safe) and direction match.
	 */
	public boolean equals(Object o) {
		if (super.equals(o) && o instanceof ServerLogDB) {
			if (StringUtil.equals(orderColumn, ((ServerLogDB) o).orderColumn)
					&& orderDirection == ((ServerLogDB) o).orderDirection) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * A true direction XORs with all bits set, i.e. the bitwise complement of the column hash;
	 * false leaves the hash unchanged, and a null column counts as 0.
	 */
	public int hashCode() {
		return (orderColumn == null ? 0 : orderColumn.hashCode()) ^ (orderDirection ? 0xffffffff : 0);
	}

	public String toString() {
		return new StringBuffer("[orderColumn=").append(orderColumn).append(", orderDirection=")
				.append(orderDirection).append("]").toString();
	}

	/**
	 * The superclass performs the delete; the finally block notifies observers with the servers
	 * (possibly null) and range even when the delete throws, so they may react to a delete that
	 * failed.
	 */
	public int delete(Connection conn, String[] collections, String[][] profiles, String[] servers, long from, long to)
			throws SQLException {
		try {
			return super.delete(conn, collections, profiles, servers, from, to);
		} finally {
			OBSERVABLE.setChanged();
			OBSERVABLE.notifyObservers(ServerLogDbConstraint.of(servers, from, to));
		}
	}
}
