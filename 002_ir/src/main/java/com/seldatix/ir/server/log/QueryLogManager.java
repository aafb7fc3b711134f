/*
 * Buffers and persists search query logs. log() turns each query/result pair into up to five kinds
 * of record (statistics, full-log file entity, full log, failed query and popular query), chosen
 * by the settings and by each query's flags, and puts them in a shared QueryLogLimbo. A single
 * java.util.Timer then runs writer tasks that drain the limbo into per-kind file managers and
 * flush them. It also runs rotate tasks that roll files over on minute, day or upload-period
 * boundaries and send upload request messages through the Dispatcher. applySetting copies the
 * settings into fields under a write lock, while log() reads them under the read lock.
 * startComponentReal must run before log() records anything, and stopComponentReal cancels the
 * timer, drains the limbo once more, closes the files and stops the shared connection pool.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.CalendarUtil;
import com.seldatix.commons.type.DateUtil;
import com.seldatix.ir.common.database.entity.FullQueryLog;
import com.seldatix.ir.common.database.handler.FailQueryLogDB;
import com.seldatix.ir.common.database.handler.FullQueryLogDB;
import com.seldatix.ir.common.database.handler.PopularQueryLogDB;
import com.seldatix.ir.common.database.handler.StatisticalQueryLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.common.setting.log.QueryLogFailSettingType;
import com.seldatix.ir.common.setting.log.QueryLogFullSettingType;
import com.seldatix.ir.common.setting.log.QueryLogKeywordSettingType;
import com.seldatix.ir.common.setting.log.QueryLogPopularSettingType;
import com.seldatix.ir.common.setting.log.QueryLogSettingType;
import com.seldatix.ir.common.setting.log.QueryLogStatsSettingType;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.system.CpuCheckableThread;
import com.seldatix.ir.server.KeywordNormalizer;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Lazily created singleton whose lifecycle (start, stop, reload) is driven through the
 * AbstractLogManager hooks it overrides.
 */
public final class QueryLogManager extends AbstractLogManager{
	
	/**
	 * Static, so it is shared by every use of the class and is started as soon as the class loads.
	 * The delete methods return a connection to it only after all four statements succeed, and
	 * stopComponentReal stops it.
	 */
	static final ConnectionPool CONNECTIONS = new ConnectionPool(7200000L).start();
	
	/**
	 * Each flag ORs in its parent flag, so turning on DEBUG_LOG from the superclass, or the
	 * query-level flag, turns on every flag below it. The non-short-circuit | still evaluates each
	 * IrProperties.isDebug call.
	 */
	private static final boolean DEBUG_QUERY_LOG = DEBUG_LOG | IrProperties.isDebug("com.seldatix.ir.server.log.query");
	private static final boolean DEBUG_FULL_QUERY_LOG = DEBUG_QUERY_LOG | IrProperties.isDebug("com.seldatix.ir.server.log.query.full");
	private static final boolean DEBUG_FULL_QUERY_LOG_FILE = DEBUG_QUERY_LOG | IrProperties.isDebug("com.seldatix.ir.server.log.query.fullfile");
	private static final boolean DEBUG_POPULAR_QUERY_LOG = DEBUG_QUERY_LOG | IrProperties.isDebug("com.seldatix.ir.server.log.query.popular");
	private static final boolean DEBUG_FAIL_QUERY_LOG = DEBUG_QUERY_LOG | IrProperties.isDebug("com.seldatix.ir.server.log.query.fail");
	private static final boolean DEBUG_STATS_QUERY_LOG = DEBUG_QUERY_LOG | IrProperties.isDebug("com.seldatix.ir.server.log.query.stats");
	
	/**
	 * Per-query value key. When it is absent, statistics are logged. When it is present,
	 * Boolean.parseBoolean turns any text other than a case-insensitive "true" into false, which
	 * disables statistics for that query.
	 */
	private static final String USE_STAT_LOG = "USE_STAT_LOG";
	
	// 파일에 write 할 경우 사용할 lock 객체
	private static final Object SINGLE_FILE_WRITE_LOCK = new Object();
	
	/**
	 * Both constants are long, so int settings multiplied by them are widened before multiplying
	 * and cannot overflow int; for example 30 retention days give 30 * 86400000 = 2592000000 ms.
	 */
	private static final long MILLIS_OF_MINUTE = 60000L;
	private static final long MILLIS_OF_DAY = 86400000L;

	// writer task intervals
	private static final long FULL_INTERVAL = 1000;
	/**
	 * Each interval is the fixed delay, in milliseconds, that Timer.schedule uses between runs of
	 * the matching writer task.
	 */
	private static final long FAIL_INTERVAL = 3000;
	private static final long POPULAR_INTERVAL = 2000;
	private static final long STATS_INTERVAL = 10000;
	
	/**
	 * Placeholder used when a query has no from-field or no profile, so collection and profile are
	 * never null when they are passed to the limbo.
	 */
	private static final String EMPTY_COLLECTION = "*";
	private static final String EMPTY_PROFILE = "*";
	
	/**
	 * Setting snapshots that applySetting replaces under the write lock on each start or reload.
	 */
	private QueryLogSettingType queryLogSetting;
	private QueryLogKeywordSettingType queryLogKeywordSetting;
	private QueryLogFullSettingType queryLogFullSetting;
	private QueryLogFailSettingType queryLogFailSetting;
	private QueryLogPopularSettingType queryLogPopularSetting;
	private QueryLogStatsSettingType queryLogStatsSetting;
	
	/**
	 * Set from LogSettingManager.Use.isUse. In log() each one applies only to queries whose
	 * isLoggable is true, and the same flags decide which files are opened, scheduled and closed.
	 */
	private boolean useFull;
	private boolean useFullFile;
	private boolean usePopular;
	private boolean useFail;

	/**
	 * Set when LogSettingManager.Use.parse returns 0. In log() a forced kind is recorded even for
	 * queries whose isLoggable is false, without checking the matching use flag.
	 */
	private boolean forceFull;
	private boolean forceFullFile;
	private boolean forcePopular;
	private boolean forceFail;
	
	/**
	 * Upload periods in milliseconds, derived from a minute count that applySetting limits to
	 * 1..60. For example, 5 minutes becomes 300000 ms.
	 */
	private long fullUploadPeriod;
	private long popularUploadPeriod;
	private long failUploadPeriod;
	private long statsUploadPeriod;

	/**
	 * Rebuilt from the keyword setting by every applySetting, so a reload picks up new
	 * normalisation rules.
	 */
	private KeywordNormalizer keywordNormalizer;
	
	/**
	 * Hand-off buffer between search threads, which fill it through log(), and timer tasks, which
	 * drain it. It is created once in the constructor and kept across reloads.
	 */
	private final QueryLogLimbo limbo;
	/**
	 * A new Timer is created on each start and cancelled on stop. A java.util.Timer runs all its
	 * tasks on one background thread, so the writer and rotate tasks never run at the same time as
	 * each other.
	 */
	private Timer timer;
	
	/**
	 * Many searches may log at once under the read lock. The write lock in applySetting makes a
	 * settings swap wait until no log() call is in progress.
	 */
	private final ReadWriteLock lock = new ReentrantReadWriteLock();
	private final Lock readLock = lock.readLock();
	private final Lock writeLock = lock.writeLock();
	
	/**
	 * Set true only at the end of a successful start and set false at the start of stop. log()
	 * drops records while it is false.
	 */
	private boolean running;
	
	private static QueryLogManager instance;
	
	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized QueryLogManager getInstance() throws IRException {
		if (instance == null) return (instance = new QueryLogManager());
		return instance;
	}

	/**
	 * Does not read settings. The keyword normalizer and the flags exist only after
	 * startComponentReal has run applySetting.
	 */
	private QueryLogManager() throws IRException {
		this.limbo = new QueryLogLimbo();
		this.running = false;
	}
	
	/**
	 * Pairs query i with result i and cache flag i. cache must therefore have at least as many
	 * elements as the query list; FullQueryLogDB.Cache.get converts each Boolean to the char form
	 * that the per-query log expects.
	 */
	public void log(QuerySet querySet, ResultSet resultSet, String clientIp, long searchTime, Boolean[] cache) throws IRException, InterruptedException {
		// Logging while stopped is not an error for the caller: the search still completes, and
		// only this batch of log records is lost.
		if (!this.running) {
			System.err.println("The Query Log Manager is not running, current search log will be ignored.");
			return;
		}
		// All four arguments are required. A null is rejected with a NullPointerException before
		// any record is buffered.
		if (querySet == null || resultSet == null || clientIp == null || cache == null) {
			throw new NullPointerException();
		}

		Query[] queryList = querySet.getQueryList();
		Result[] resultList = resultSet.getResultList();
		
		// Index i pairs a query with its result, so unequal lengths would pair the wrong records
		// or run past an array end.
		if (queryList.length != resultList.length) {
			throw new IllegalArgumentException("two arrays' lengths are different.");
		}

		for (int i = 0; i < queryList.length; i++) {
			// Calls the private per-query overload. The batch is not atomic: an exception on query
			// i leaves records for queries 0..i-1 already buffered.
			log(queryList[i], resultList[i], clientIp, searchTime, FullQueryLogDB.Cache.get(cache[i]));
		}
		
	}
	
	/**
	 * Copies settings into fields under the write lock. Each use or force flag is parsed in its
	 * own try, so an unparsable value only turns that one flag off, prints the stack trace, and
	 * leaves the others intact.
	 */
	private void applySetting() throws IRException {
		this.writeLock.lock();
		try {
			this.queryLogSetting = getSetting().getQueryLogSetting();
			this.queryLogKeywordSetting = this.queryLogSetting.getQueryLogKeywordSetting();
			this.queryLogFullSetting = this.queryLogSetting.getQueryLogFullSetting();
			this.queryLogFailSetting = this.queryLogSetting.getQueryLogFailSetting();
			this.queryLogPopularSetting = this.queryLogSetting.getQueryLogPopularSetting();
			this.queryLogStatsSetting = this.queryLogSetting.getQueryLogStatsSetting();
			// isUse decides whether a kind is enabled; the force flags below come from the same
			// setting text through parse.
			try {
				this.useFullFile = LogSettingManager.Use.isUse(this.queryLogFullSetting.getUseFile());
			} catch(ParseException e) {
				this.useFullFile = false;
				e.printStackTrace();
			}
			try {
				this.useFull = LogSettingManager.Use.isUse(this.queryLogFullSetting.getUse());
			} catch(ParseException e) {
				this.useFull = false;
				e.printStackTrace();
			}
			try {
				this.usePopular = LogSettingManager.Use.isUse(this.queryLogPopularSetting.getUse());
			}catch(ParseException e) {
				this.usePopular = false;
				e.printStackTrace();
			}
			try {
				this.useFail = LogSettingManager.Use.isUse(this.queryLogFailSetting.getUse());
			}catch(ParseException e) {
				this.useFail = false;
				e.printStackTrace();
			}
			
			// A parse result of 0 marks the kind as forced. A forced kind is logged regardless of
			// the query's loggable flag.
			try {
				this.forceFullFile = LogSettingManager.Use.parse(this.queryLogFullSetting.getUseFile()) == 0;
			} catch(ParseException e) {
				this.forceFullFile = false;
				e.printStackTrace();
			}
			try {
				this.forceFull = LogSettingManager.Use.parse(this.queryLogFullSetting.getUse()) == 0;
			} catch(ParseException e) {
				this.forceFull = false;
				e.printStackTrace();
			}
			try {
				this.forcePopular = LogSettingManager.Use.parse(this.queryLogPopularSetting.getUse()) == 0;
			}catch(ParseException e) {
				this.forcePopular = false;
				e.printStackTrace();
			}
			try {
				this.forceFail = LogSettingManager.Use.parse(this.queryLogFailSetting.getUse()) == 0;
			}catch(ParseException e) {
				this.forceFail = false;
				e.printStackTrace();
			}
			
			// Values outside 1..60 minutes, for example 0 or 90, are reported and replaced by
			// QueryLogManagerUtil.recommendUploadPeriod. The period is used as a modulus in the
			// rotate tasks, so it must not become 0.
			int fl = this.queryLogFullSetting.getUploadPeriod();
			if (fl <= 0 || fl > 60) {
				System.err.println("Illegal upload period for full query logs: "+fl);
				fl = QueryLogManagerUtil.recommendUploadPeriod(fl);
			}
			// The int minute count widens to long when it is multiplied by MILLIS_OF_MINUTE; 15
			// minutes gives 900000 ms.
			this.fullUploadPeriod = fl * MILLIS_OF_MINUTE;
			
			int p = this.queryLogPopularSetting.getUploadPeriod();
			if (p <= 0 || p > 60) {
				System.err.println("Illegal upload period for popular query logs: "+p);
				p = QueryLogManagerUtil.recommendUploadPeriod(p);
			}
			this.popularUploadPeriod = p * MILLIS_OF_MINUTE;
			
			int f = this.queryLogFailSetting.getUploadPeriod();
			if (f <= 0 || f > 60) {
				System.err.println("Illegal upload period for failed query logs: "+f);
				f = QueryLogManagerUtil.recommendUploadPeriod(f);
			}
			this.failUploadPeriod = f * MILLIS_OF_MINUTE;
			
			int s = this.queryLogStatsSetting.getUploadPeriod();
			if (s <= 0 || s > 60) {
				System.err.println("Illegal upload period for query statistics logs: "+s);
				s = QueryLogManagerUtil.recommendUploadPeriod(s);
			}
			this.statsUploadPeriod = s * MILLIS_OF_MINUTE;
			
			// Built last, after the flags and periods, from the keyword setting read at the top of
			// this method.
			this.keywordNormalizer = new KeywordNormalizer(this.queryLogKeywordSetting);
		} finally {
			debug(DEBUG_QUERY_LOG, System.out, "QueryLogManager is initialized.");
			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? this.toString() : "") );
			// The unlock is in finally, so an exception while reading settings cannot leave the
			// write lock held, which would block every later log() call.
			this.writeLock.unlock();
		}
	}
	
	/**
	 * The cutoff for each table is the start of today minus that table's retention days. With
	 * today starting at T and 30 days of retention, rows before T - 2592000000 are deleted. All
	 * four deletes share one pooled connection, and the returned count is their sum.
	 */
	private int deleteExpiredDB(long current) throws SQLException {
		int deleted = 0;
		boolean success = false;
		Connection conn = CONNECTIONS.acquire();
		try {
			// Retention is read from the current settings on every call rather than from the
			// fields set by applySetting.
			int fullQueryLogDRP = LogSettingManager.getFullQueryLogDataRetentionPeriod(getSetting());
			int popularQueryLogDRP = LogSettingManager.getPopularQueryLogDataRetentionPeriod(getSetting());
			int failQueryLogDRP = LogSettingManager.getFailQueryLogDataRetentionPeriod(getSetting());
			int statsQueryLogDRP = LogSettingManager.getStatsQueryLogDataRetentionPeriod(getSetting());

			// Aligning to the start of the day keeps whole days, so running at 00:05 or at 23:55
			// gives the same cutoff.
			long todayStart = DateUtil.getStartOf(Calendar.DATE, current);
			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete full query log database before " + CalendarUtil.formatISO8601(todayStart - (fullQueryLogDRP * MILLIS_OF_DAY)) : ""));
			deleted += new FullQueryLogDB().deleteBefore(conn, todayStart - (fullQueryLogDRP * MILLIS_OF_DAY));

			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete popular query log database before " + CalendarUtil.formatISO8601(todayStart - (popularQueryLogDRP * MILLIS_OF_DAY)) : ""));
			deleted += new PopularQueryLogDB().deleteBefore(conn, todayStart - (popularQueryLogDRP * MILLIS_OF_DAY));
			
			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete failed query log database before " + CalendarUtil.formatISO8601(todayStart - (failQueryLogDRP * MILLIS_OF_DAY)) : ""));
			deleted += new FailQueryLogDB().deleteBefore(conn, todayStart - (failQueryLogDRP * MILLIS_OF_DAY));
			
			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete statistical query log database before " + CalendarUtil.formatISO8601(todayStart - (statsQueryLogDRP * MILLIS_OF_DAY)) : ""));
			deleted += new StatisticalQueryLogDB().deleteBefore(conn, todayStart - (statsQueryLogDRP * MILLIS_OF_DAY));
			
			success = true;
		} catch(SQLException e) {
			throw e;
		} finally {
			// On success the connection goes back to the pool. After a SQLException it is released
			// through ConnectionFactory instead, so a connection that saw an error is not handed
			// out again.
			if (success) CONNECTIONS.release(conn);
			else ConnectionFactory.release(conn);
		}
		return deleted;
	}
	
	/**
	 * Deletes data files older than each kind's retention cutoff, using the same start-of-today
	 * arithmetic as deleteExpiredDB. The full retention period applies to both full-log file
	 * managers. The finally block prints the running count even if a delete throws.
	 */
	private int deleteExpiredFile(long current, boolean isReload) {
		int deleted = 0;
		try {
			int fullQueryLogDRP = LogSettingManager.getFullQueryLogDataRetentionPeriod(getSetting());
			int popularQueryLogDRP = LogSettingManager.getPopularQueryLogDataRetentionPeriod(getSetting());
			int failQueryLogDRP = LogSettingManager.getFailQueryLogDataRetentionPeriod(getSetting());
			int statsQueryLogDRP = LogSettingManager.getStatsQueryLogDataRetentionPeriod(getSetting());
			
			long full = fullQueryLogDRP * MILLIS_OF_DAY;
			long popular = popularQueryLogDRP * MILLIS_OF_DAY;
			long fail = failQueryLogDRP * MILLIS_OF_DAY;
			long stats = statsQueryLogDRP * MILLIS_OF_DAY;
			
			long todayStart = DateUtil.getStartOf(Calendar.DATE, current);
			// The range starts at the epoch, so every file older than the cutoff is included.
			Date base = new Date(0L);
			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete full query log data files before " + CalendarUtil.formatISO8601(todayStart - full) : ""));
			deleted += FullQueryLogFileManager.getInstance().delete(base, new Date(todayStart - full), DEBUG_QUERY_LOG);

			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete full query log files before " + CalendarUtil.formatISO8601(todayStart - full) : ""));
			deleted += FullQueryLogFileEntityFileManager.getInstance().delete(base, new Date(todayStart - full), DEBUG_QUERY_LOG);

			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete popular query log data files before " + CalendarUtil.formatISO8601(todayStart - popular) : ""));
			deleted += PopularQueryLogFileManager.getInstance().delete(base, new Date(todayStart - popular), DEBUG_QUERY_LOG);

			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete failed query log data files before " + CalendarUtil.formatISO8601(todayStart - fail) : ""));
			deleted += FailQueryLogFileManager.getInstance().delete(base, new Date(todayStart - fail), DEBUG_QUERY_LOG);

			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete statistical query log data files before " + CalendarUtil.formatISO8601(todayStart - stats) : ""));
			deleted += StatsQueryLogFileManager.getInstance().delete(base, new Date(todayStart - stats), DEBUG_QUERY_LOG);
		} finally {
			debug(DEBUG_QUERY_LOG, System.out, "Delete "+deleted+" expired query log file(s).");
		}
		return deleted;
	}
	
	/**
	 * Runs under the read lock so that settings cannot change mid-record. It decides each record
	 * kind, normalises and analyses the keyword only when some enabled kind needs it, and pushes
	 * the records into the limbo. Writing to files happens later on the timer thread.
	 */
	private void log(Query query, Result result, String clientIp, long searchTime, char cache) throws IRException, InterruptedException {
		this.readLock.lock();
		try {
			// When a query is not loggable, only forced kinds and statistics can still be recorded
			// for it.
			boolean useLog = query.isLoggable();
			boolean useStatLog = true;
			// Statistics default to on, so only an explicit value can switch them off.
			if(query.getValue(USE_STAT_LOG) != null){
				useStatLog = Boolean.parseBoolean(query.getValue(USE_STAT_LOG));
			}
			
			// A missing from-field or profile becomes "*", so such queries are grouped together
			// under that key.
			String collection = query.getFromField() == null ? EMPTY_COLLECTION : StringAmnesia.getInstance().memorize(query.getFromField());
			char[] prof = query.getProfile();
			String profile = prof == null ? EMPTY_PROFILE : StringAmnesia.getInstance().memorize(prof);
			
			// Statistics depend only on USE_DB and the USE_STAT_LOG value, not on isLoggable or on
			// any use flag.
			if (IrProperties.USE_DB && useStatLog) {
				limbo.putStatisticalQueryLog(collection, profile, searchTime, cache);
			}
			
			// Example: with useFull true and forceFull false, a non-loggable query gives doFull
			// false; with forceFull true, doFull is true whatever the query says.
			boolean doFullFile = (useFullFile && useLog) || forceFullFile;
			boolean doFull = (useFull && useLog) || forceFull;
			boolean doFail = (useFail && useLog) || forceFail;
			boolean doPopular = (usePopular && useLog) || forcePopular;
			
			// Only the full file entity and the DB full log carry the analysed form. The popular
			// and fail logs need only the normalised keyword, so analysis is skipped when just
			// those two are on.
			boolean needAnalyze = doFullFile || (IrProperties.USE_DB && doFull);
			boolean needLogKeyword = needAnalyze || (IrProperties.USE_DB && (doPopular || doFail));
			
			// When no kind needs the keyword, normalisation is skipped and both values stay null.
			char[] logKeyword = needLogKeyword ? this.keywordNormalizer.normalize(QueryLogUtil.getLogKeyword(query)) : null;
			char[] analyzed = needAnalyze ? QueryLogUtil.analyze(query, logKeyword) : null;
			
			String logKeywordString = StringAmnesia.getInstance().memorize(logKeyword);
			String analyzedString = StringAmnesia.getInstance().memorize(analyzed);
			
			// put full query log file entity.
			if (doFullFile) {
				FullQueryLogFileEntity entity = 
					QueryLogUtil.createFullQueryLogFileEntity(query, result, clientIp, searchTime, cache, 
						collection, profile, logKeywordString, analyzedString);
				// The file entity is written whether or not USE_DB is set, unlike the three kinds
				// below.
				limbo.putFullQueryLogFileEntity(entity);
			}
			
			// The full, fail and popular records are kept only when the DB is in use, because
			// their files are opened and uploaded only in that mode.
			if (IrProperties.USE_DB) {
				if (doFull) {
					FullQueryLog log = 
						QueryLogUtil.createFullQueryLog(query, result, searchTime, cache,
							collection, profile, logKeywordString, analyzedString);
					limbo.putFullQueryLog(log);
				}
				
				// Fail Query
				// 동일한 프로파일과 키워드를 검사하지 않는다.
				if (doFail && result.getTotalSize() == 0) {
					// A query counts as failed when its result reports a total size of 0.
					limbo.putFailQueryLog(collection, profile, logKeywordString);
				}
				// Popular Query
				if (doPopular && (!queryLogPopularSetting.isExceptFailed() || result.getTotalSize() > 0)) {
					// When isExceptFailed is true, zero-hit queries are kept out of the popular
					// log; when it is false, every query counts. For example, isExceptFailed true
					// and total size 0 means the query is skipped.
					limbo.putPopularQueryLog(collection, profile, logKeywordString);
				}
			}
		} finally {
			// Released in finally, so an exception from normalising or analysing cannot leave a
			// read lock that would make applySetting wait forever.
			this.readLock.unlock();
		}
	}
	
	/**
	 * Hands the message to the Dispatcher on a separate thread and waits at most timeout ms for
	 * it. The timer thread is therefore never blocked longer than that, and the helper thread is
	 * then interrupted. With 100L, a rotate task waits about 100 ms at most. Interrupts are
	 * swallowed on both sides.
	 */
	private void putMessage(final NxMessage msg, final long timeout) {
		final Thread t = new CpuCheckableThread() {
			public void runCore() {
				try { Dispatcher.putMessageIfAvailable(msg); }
				catch(InterruptedException e) { /*Don't care*/ } 
			}
		};
		t.start();
		// join returns after timeout ms even if the dispatch is still waiting; the interrupt that
		// follows is then what stops it.
		try { t.join(timeout); }
		catch(InterruptedException e2) { /*Don't care*/ }
		
		// Interrupting a thread that has already finished has no effect, so this line is harmless
		// when the dispatch completed in time.
		t.interrupt();
	}
	
	/**
	 * Restarts with the current settings: the full stop drains and closes the files, then start
	 * reopens them. Both are synchronized, so no other start or stop can run in between.
	 */
	@Override
	public synchronized void reloadReal() throws IRException, InterruptedException {
		stopComponentReal();
		startComponentReal(true);
	}
	
	/**
	 * A normal start passes false; reloadReal passes true.
	 */
	@Override
	protected synchronized void startComponentReal() throws IRException {
		startComponentReal(false);
	}
	
	/**
	 * Starts only if not running, so a second call is a no-op. Settings, cleanup, file opening and
	 * task scheduling happen in that order, and running becomes true only after all of them
	 * succeed.
	 */
	protected synchronized void startComponentReal(boolean inReload) throws IRException {
		// Makes repeated starts harmless: already-open files and scheduled tasks are left as they
		// are.
		if (this.running) {
			return;
		}
		
		debug(DEBUG_QUERY_LOG, System.out, "Start Query Log Manager...");
		try {
			applySetting();

			// The time is captured once, so the cleanup cutoffs, the opened files and the first
			// run times all refer to the same instant.
			long current = System.currentTimeMillis();
			
			Date now = new Date(current);
			Date todayStart = new Date(DateUtil.getStartOf(Calendar.DATE, current));
			// Adding a day and taking the start of that day gives the coming midnight, which is
			// the first run of the daily full-file rotation.
			Date midnight = new Date(DateUtil.getStartOf(Calendar.DATE, current + MILLIS_OF_DAY));
			Date thisMinute = new Date(DateUtil.getStartOf(Calendar.MINUTE, current));
			Date nextMinute = new Date(DateUtil.getStartOf(Calendar.MINUTE, current + MILLIS_OF_MINUTE));
			
			// Expired files are deleted first, then any file dated after now, before new files are
			// opened below.
			deleteExpiredFile(current, inReload);
			deleteFutureFile(current);
			
			// only run in admin.
			if (IrProperties.USE_DB && IrProperties.isAdmin()) {
				// DB cleanup runs on its own thread, only on the admin node, so start does not
				// wait for the delete statements. current is effectively final, so the thread sees
				// the same instant.
				Thread t = new Thread("LogDeleter") {
					@Override
					public void run() {
						try {
							deleteExpiredDB(current);
							deleteFutureDB(current);
						} catch(SQLException e) {
							try {
								// A SQLException is reported as an alert message rather than
								// thrown, because no caller is waiting on this thread.
								Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException((byte) 2, "Cannot delete DB data : " + e.getMessage(), e)));
							} catch(InterruptedException e1) {
								e.printStackTrace();
								e1.printStackTrace();
							}
						}
					}
				};
				
				t.start();
			}
			
			// Named after the manager; every task below is scheduled on this one timer.
			this.timer = new Timer("QueryLogManager");
			
			// Opens today's file, drains entities every second starting now, and from the coming
			// midnight rotates once a day at fixed rate.
			if (useFullFile) {
				FullQueryLogFileEntityFileManager.getInstance().open(todayStart);
				timer.schedule(new FullLogFileWriterTask(), now, FULL_INTERVAL);
				// scheduleAtFixedRate keeps the daily runs aligned to midnight instead of drifting
				// by the time each run takes.
				timer.scheduleAtFixedRate(new FullLogFileRotateTask(), midnight, MILLIS_OF_DAY);
			}
			
			if (IrProperties.USE_DB) {
				Date previous;
				Date firstTime;
				
				if (useFull) {
					// Floors the current time to the period boundary measured from the epoch. With
					// a 300000 ms period and current 1000123456, the remainder is 223456, so
					// previous is 999900000 and the next boundary is 1000200000.
					previous = new Date( current - current % fullUploadPeriod );
					firstTime = new Date( current - current % fullUploadPeriod + fullUploadPeriod);
					FullQueryLogFileManager.getInstance().open( previous );
					timer.schedule( new FullLogWriterTask(),
						now, FULL_INTERVAL);
					// The full rotate task runs every minute from the next whole minute and
					// decides on each run whether that minute is also an upload boundary.
					timer.scheduleAtFixedRate( new FullLogRotateUploadTask( nextMinute, fullUploadPeriod) , 
						nextMinute, MILLIS_OF_MINUTE);
				}
				
				if (useFail) {
					previous = new Date( current - current % failUploadPeriod );
					firstTime = new Date( current - current % failUploadPeriod + failUploadPeriod );
					FailQueryLogFileManager.getInstance().open(previous);
					timer.schedule( new FailLogWriterTask(), 
						now, FAIL_INTERVAL );
					// Fail and popular rotation first run at the next period boundary and then
					// once per period.
					timer.scheduleAtFixedRate( new FailLogRotateUploadTask(firstTime, failUploadPeriod), 
						firstTime, failUploadPeriod);
				}
				
				if (usePopular) {
					previous = new Date( current - current % popularUploadPeriod );
					firstTime = new Date( current - current % popularUploadPeriod + popularUploadPeriod );
					PopularQueryLogFileManager.getInstance().open( previous );
					timer.schedule( new PopularLogWriterTask(),
						now, POPULAR_INTERVAL);
					timer.scheduleAtFixedRate( new PopularLogRotateUploadTask(firstTime, popularUploadPeriod), 
						firstTime, popularUploadPeriod );
				}
				
				// Statistics files are opened and scheduled whenever the DB is in use, with no use
				// flag involved, which matches the statistics rule in log().
				previous = new Date(current - current % statsUploadPeriod);
				firstTime = new Date(current - current % statsUploadPeriod + statsUploadPeriod);
				StatsQueryLogFileManager.getInstance().open( previous );
				timer.schedule( new StatsLogWriterTask(),
					now, STATS_INTERVAL);
				timer.scheduleAtFixedRate( new StatsLogRotateTask(firstTime, statsUploadPeriod), 
					firstTime, statsUploadPeriod );
			}
			// Only now can log() start buffering records.
			running = true;
			
		} catch(IOException e) {
			// A failure to open any file stops every task scheduled so far before the error is
			// wrapped. running stays false, so a later start can try again.
			this.timer.cancel();
			throw new IRException((byte) 2, "Fail to open file", e);
		} finally {
			debug(DEBUG_QUERY_LOG, System.out, "Query Log Manager started...");
		}
	}

	/**
	 * Removes rows stamped after the start instant from all four tables, with the same connection
	 * handling as deleteExpiredDB.
	 */
	protected int deleteFutureDB(long current) throws SQLException {
		int deleted = 0;
		boolean success = false;
		Connection conn = CONNECTIONS.acquire();
		try {
			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete full query log database after " + CalendarUtil.formatISO8601(current) : ""));
			deleted += new FullQueryLogDB().deleteAfter(conn, current);

			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete popular query log database after " + CalendarUtil.formatISO8601(current) : ""));
			deleted += new PopularQueryLogDB().deleteAfter(conn, current);
			
			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete failed query log database after " + CalendarUtil.formatISO8601(current) : ""));
			deleted += new FailQueryLogDB().deleteAfter(conn, current);
			
			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete statistical query log database after " + CalendarUtil.formatISO8601(current) : ""));
			deleted += new StatisticalQueryLogDB().deleteAfter(conn, current);
			
			success = true;
		} catch(SQLException e) {
			throw e;
		} finally {
			if (success) CONNECTIONS.release(conn);
			else ConnectionFactory.release(conn);
		}
		return deleted;
	}
	
	/**
	 * Deletes every data file from current to the largest representable date, so nothing stamped
	 * in the future survives a start.
	 */
	private int deleteFutureFile(long current) {
		int deleted = 0;
		try {
			Date base = new Date(current);
			// Long.MAX_VALUE gives an upper bound that no file time can exceed.
			Date endOfWorld = new Date(Long.MAX_VALUE);
			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete full query log data files after " + CalendarUtil.formatISO8601(current) : ""));
			deleted += FullQueryLogFileManager.getInstance().delete(base, endOfWorld, DEBUG_QUERY_LOG);

			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete full query log files after " + CalendarUtil.formatISO8601(current) : ""));
			deleted += FullQueryLogFileEntityFileManager.getInstance().delete(base, endOfWorld, DEBUG_QUERY_LOG);

			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete popular query log data files after " + CalendarUtil.formatISO8601(current) : ""));
			deleted += PopularQueryLogFileManager.getInstance().delete(base, endOfWorld, DEBUG_QUERY_LOG);

			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete failed query log data files after " + CalendarUtil.formatISO8601(current) : ""));
			deleted += FailQueryLogFileManager.getInstance().delete(base, endOfWorld, DEBUG_QUERY_LOG);

			debug(DEBUG_QUERY_LOG, System.out, (DEBUG_QUERY_LOG ? "Delete statistical query log data files after " + CalendarUtil.formatISO8601(current) : ""));
			deleted += StatsQueryLogFileManager.getInstance().delete(base, endOfWorld, DEBUG_QUERY_LOG);
		} finally {
			debug(DEBUG_QUERY_LOG, System.out, "Delete "+deleted+" expired query log file(s).");
		}
		return deleted;
	}
	
	/**
	 * Clears running first so that log() calls made during shutdown return early. It then cancels
	 * the timer, drains and flushes the limbo once more on the caller's thread, and closes the
	 * files in a chain of finally blocks so that every close is attempted.
	 */
	@Override
	protected synchronized void stopComponentReal() throws IRException, InterruptedException {
		if (!this.running) {
			return;
		}
		// Set before any cleanup, so a second stop returns immediately even if this one fails part
		// way.
		this.running = false;
		
		debug(DEBUG_QUERY_LOG, System.out, "Stop Query Log Manager...");
		try {
			// Cancelling stops future runs. A task that is already running is allowed to finish.
			timer.cancel();

			// Drain queued records into the open files before they are closed.
			if (useFullFile) new FullLogFileWriterTask().run();
			if (IrProperties.USE_DB) {
				// The writer tasks are called directly rather than scheduled; they use the same
				// file managers, so their records reach the files before close.
				if (useFull) new FullLogWriterTask().run();
				if (useFail) new FailLogWriterTask().run();
				if (usePopular) new PopularLogWriterTask().run();
				new StatsLogWriterTask().run();
			}

			// Each nested finally attempts the next close even when the previous one threw, and
			// each IOException is only printed.
			try {
				if (useFullFile) {
					FullQueryLogFileEntityFileManager.getInstance().close();
				}
			} catch(IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (useFull) {
						FullQueryLogFileManager.getInstance().close();
					}
				} catch(IOException e) {
					e.printStackTrace();
				} finally {
					try {
						// Statistics files are closed unconditionally, while fail and popular are
						// closed only when USE_DB and their use flag are set.
						StatsQueryLogFileManager.getInstance().close();
					} catch(IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (IrProperties.USE_DB && useFail) {
								FailQueryLogFileManager.getInstance().close();
							}
						} catch(IOException e) {
							e.printStackTrace();
						} finally {
							try {
								if (IrProperties.USE_DB && usePopular) {
									PopularQueryLogFileManager.getInstance().close();
								}
							} catch(IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		} finally {
			// The pool is stopped even if draining or closing threw. An InterruptedException from
			// stopping it is rethrown after the stop message is printed.
			try {
				CONNECTIONS.stop();
			} catch(InterruptedException e) {
				throw e;
			} finally {
				debug(DEBUG_QUERY_LOG, System.out, "Query Log Manager stopped...");
			}
		}
	}

	/**
	 * Returns LOG_DIRECTORY from the superclass.
	 */
	File getWorkingDirectory() {
		return LOG_DIRECTORY;
	}
	
	/**
	 * Daily task for the full-log entity files: it drains what is left, rotates to the new day's
	 * file, and deletes files older than the retention cutoff.
	 */
	class FullLogFileRotateTask extends TimerTask {
		
		@Override
		public void run() {
			try {
				Date from = new Date(0L);
				
				long current = System.currentTimeMillis();
				long todayStart = DateUtil.getStartOf(Calendar.DATE, current);
				// Because the task fires at midnight, the start of the current day is the day that
				// is just beginning, so that is the date given to rotate.
				long midnight = DateUtil.getStartOf(Calendar.DATE, current);
				long duration = LogSettingManager.getFullQueryLogDataRetentionPeriod(getSetting()) * MILLIS_OF_DAY;
				Date to = new Date(todayStart - duration);
				
				// Draining before rotating puts entities queued before midnight into the file of
				// the day that is ending.
				new FullLogFileWriterTask().run();
				FullQueryLogFileEntityFileManager.getInstance().rotate(new Date(midnight));
				FullQueryLogFileEntityFileManager.getInstance().delete(null, to, DEBUG_QUERY_LOG);					
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Drains every buffered entity, then flushes once. An IOException stops the loop, and entities
	 * still in the limbo wait for the next run.
	 */
	class FullLogFileWriterTask extends TimerTask {
		@Override
		public void run() {
			try {
				int count = 0;
				FullQueryLogFileEntity entity = null;
				
				// The loop stops when poll returns null, so one run may write more than was queued
				// when it began.
				while ((entity = limbo.pollFullQueryLogFileEntity()) != null) {
					FullQueryLogFileEntityFileManager.getInstance().write(entity);
					count++;
				}
				
				// Only the flush runs under the shared file lock, so flushes of different log
				// kinds never overlap.
				synchronized(SINGLE_FILE_WRITE_LOCK) {
					FullQueryLogFileEntityFileManager.getInstance().flush();
				}
			}catch(IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Minute-based rotation for the DB full log. Every run rotates the file to the aligned minute,
	 * and an upload request is sent only when that minute is also a boundary of fullUploadPeriod.
	 */
	class FullLogRotateUploadTask extends TimerTask {
		Date expected;
		Date expectedUpload;
		long fullUploadPeriod;

		public FullLogRotateUploadTask(Date firstTime, long fullUploadPeriod) {
			this.expected = firstTime;
			this.fullUploadPeriod = fullUploadPeriod;
		}

		@Override
		public void run() {
			// Computed before any check. The finally block assigns it to expected, so expected
			// moves on by one minute even on an early return or an IOException.
			Date nextExpected = new Date (expected.getTime() + MILLIS_OF_MINUTE);
			Date nextExpectedUpload = new Date( expected.getTime() + fullUploadPeriod);
			try {
				Date now = new Date();
				
				// 아직 시간이 안 되었으면.
				if (now.compareTo(expected) < 0) {

					// Leaves the file as it is. The finally block still moves expected forward.
					return;
				} else {
					// 늦게 실행되어 시간이 지났으면 시간 조정 (현재시간 포함한 그 다음 시간으로 조정 )
					if (expected.compareTo(now) > 0 || now.compareTo(nextExpected) >= 0) {
						// Realigns a late run to the current minute. For example, with expected
						// 10:05:00 and now 10:07:30, now is past nextExpected 10:06:00, so
						// expected becomes 10:07:00 and nextExpected becomes 10:08:00.
						expected = new Date( now.getTime() - (now.getTime() % MILLIS_OF_MINUTE) );
						nextExpected = new Date(expected.getTime() + MILLIS_OF_MINUTE);
					}
				}
				
				// then, rotate.
				FullQueryLogFileManager.getInstance().rotate(expected);
				// The upload boundary is taken from now rather than from expected. With a 5-minute
				// period, a run at 10:05:20 gives 10:05:00, which matches expected 10:05:00 and
				// triggers an upload; a run at 10:06 does not.
				expectedUpload = new Date( now.getTime() - (now.getTime() % fullUploadPeriod) );
				nextExpectedUpload = new Date( expectedUpload.getTime() + fullUploadPeriod );
				
				// upload
				if (expected.compareTo(expectedUpload) == 0) {
				
					// The request is addressed from this node to itself, unlike fail and popular,
					// which go to the admin node.
					GlobalIdentifier gid = NetworkManager.getInstance().getMyGid();
					FullQueryLogUploadReqMsg msg = new FullQueryLogUploadReqMsg(gid, gid, getSetting());
					putMessage(msg, 100L);
				}
			} catch(IOException e) {
				e.printStackTrace();
			} finally {
				// Runs even on the early return, so the next call expects the following minute.
				expected = nextExpected;
			}
		}
	}
	/**
	 * Same drain-then-flush pattern as the file-entity writer, feeding the DB full-log files.
	 */
	class FullLogWriterTask extends TimerTask {
		@Override
		public void run() {
			try {
				int count = 0;
				FullQueryLog log = null;
				while ((log = limbo.pollFullQueryLog()) != null) {
					FullQueryLogFileManager.getInstance().write(log);
					count++;
				}

				synchronized(SINGLE_FILE_WRITE_LOCK) {
					FullQueryLogFileManager.getInstance().flush();
				}
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Unlike the other writers, this one does not poll. It writes the whole statistics map on
	 * every run, together with the period cast to int; 60 minutes is 3600000 ms, which fits.
	 */
	class StatsLogWriterTask extends TimerTask {

		@Override
		public void run() {
			Map<CollectionProfile, Statistics> map =
				limbo.getStatisticalQueryLogMap();
			try {
				synchronized(map) {
					// Synchronizes on the map itself, so anything else that locks the same map
					// waits while it is being written.
					StatsQueryLogFileManager.getInstance().write(map, (int) statsUploadPeriod);
				}
				synchronized(SINGLE_FILE_WRITE_LOCK) {
					StatsQueryLogFileManager.getInstance().flush();
				}
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Period-based rotation for statistics. startComponentReal passes statsUploadPeriod as the
	 * second constructor argument, so period is the stats period. Each run rotates under the map
	 * lock and then sends a statistics upload request to this node.
	 */
	class StatsLogRotateTask extends TimerTask {
		Date expected;
		long period;
		
		public StatsLogRotateTask( Date firstTime, long popularUploadPeriod ) {
			this.expected = firstTime;
			this.period = popularUploadPeriod;
		}
		
		@Override
		public void run() {
			boolean success = true;
			// Advanced into expected in finally, whether the run returns early, succeeds or fails.
			Date nextExpected = new Date( expected.getTime() + period );
			try {
				Date now = new Date();
				
				if (now.compareTo(expected) < 0) {
					return;
				} else {
					if (expected.compareTo(now) > 0 || now.compareTo(nextExpected) >= 0) {
						// Realigns a late run to the current period. With a 10-minute period,
						// expected 10:10 and a run at 10:31, nextExpected 10:20 has passed, so
						// expected becomes 10:30 and nextExpected becomes 10:40.
						expected = new Date( now.getTime() - (now.getTime() % period) );
						nextExpected = new Date( expected.getTime() + period );
					}
				}
				
				
				Map<CollectionProfile, Statistics> map =
					limbo.getStatisticalQueryLogMap();
				synchronized (map) {
					// rotate receives the map and the period together with the aligned time, all
					// while the map is locked.
					StatsQueryLogFileManager.getInstance().rotate(map, (int) statsUploadPeriod, expected);
				}
				
				GlobalIdentifier gid = NetworkManager.getInstance().getMyGid();
				// Sent from this node to itself on every run, through the bounded putMessage so
				// the timer thread waits at most 100 ms.
				StatsQueryLogUploadReqMsg msg = new StatsQueryLogUploadReqMsg(gid, gid);
				
				putMessage(msg, 100L);
			} catch(IOException e) {
				success = false;
				e.printStackTrace();
			} finally {
				expected = nextExpected;
			}
		}
	}

	class StatsLogUploadTask extends TimerTask {
		@Override
		public void run() {
		}
	}
	
	/**
	 * Drains the failed-query records into their file and flushes once under the shared file lock.
	 */
	class FailLogWriterTask extends TimerTask {
		@Override
		public void run() {
			boolean success = true;
			try {
				int count = 0;
				CollectionProfileKeyword log = null;
				while ((log = limbo.pollFailQueryLog()) != null) {
					FailQueryLogFileManager.getInstance().write(log);
					count++;
				}

				synchronized(SINGLE_FILE_WRITE_LOCK) {
					FailQueryLogFileManager.getInstance().flush();
				}
			} catch(IOException e) {
				success = false;
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Period-based rotation for failed queries. It drains the limbo on every run before checking
	 * the time, so records queued before a boundary land in the file that is being rotated.
	 */
	class FailLogRotateUploadTask extends TimerTask {
		Date expected;
		long period;
		
		public FailLogRotateUploadTask( Date firstTime, long popularUploadPeriod ) {
			this.expected = firstTime;
			this.period = popularUploadPeriod;
		}
		
		@Override
		public void run() {
			boolean success = true;
			Date nextExpected = new Date( expected.getTime() + period );
			try {
				// The drain happens even when the run then returns early because its time has not
				// come.
				new FailLogWriterTask().run();
				Date now = new Date();
				
				if (now.compareTo(expected) < 0) {
					return;
				} else {
					if (expected.compareTo(now) > 0 || now.compareTo(nextExpected) >= 0) {
						expected = new Date( now.getTime() - (now.getTime() % period) );
						nextExpected = new Date( expected.getTime() + period );
					}
				}
				
				FailQueryLogFileManager.getInstance().rotate(expected);
				
				// Only the admin node sends the upload request, addressed from its own id to the
				// admin id.
				if (IrProperties.isAdmin()) {
					GlobalIdentifier gid = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier admin = NetworkManager.getInstance().getAdminGid();
					FailQueryLogUploadReqMsg msg = new FailQueryLogUploadReqMsg(gid, admin, getSetting());
					putMessage(msg, 100L);
				}
			} catch(IOException e) {
				success = false;
				e.printStackTrace();
			} finally {
				expected = nextExpected;
			}
		}
	}
	
	/**
	 * Drains the popular-query records into their file and flushes once under the shared file
	 * lock.
	 */
	class PopularLogWriterTask extends TimerTask {
		@Override
		public void run() {
			boolean success = true;
			try {
				int count = 0;
				CollectionProfileKeyword log = null;
				while ((log = limbo.pollPopularQueryLog()) != null) {
					PopularQueryLogFileManager.getInstance().write(log);
					count++;
				}

				synchronized(SINGLE_FILE_WRITE_LOCK) {
					PopularQueryLogFileManager.getInstance().flush();
				}
			} catch(IOException e) {
				success = false;
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Popular-query counterpart of the fail rotate task: it drains, aligns expected to the period,
	 * rotates, and on the admin node requests an upload.
	 */
	class PopularLogRotateUploadTask extends TimerTask {
		Date expected;
		long period;
		
		public PopularLogRotateUploadTask( Date firstTime, long popularUploadPeriod ) {
			this.expected = firstTime;
			this.period = popularUploadPeriod;
		}
		
		@Override
		public void run() {
			boolean success = true;
			Date nextExpected = new Date( expected.getTime() + period );
			try {
				// Runs on the timer thread before the time check, so a boundary never separates
				// the drain from the rotation.
				new PopularLogWriterTask().run();
				Date now = new Date();
				
				if (now.compareTo(expected) < 0) {
					return;
				} else {
					if (expected.compareTo(now) > 0 || now.compareTo(nextExpected) >= 0) {
						expected = new Date( now.getTime() - (now.getTime() % period) );
						nextExpected = new Date( expected.getTime() + period );
					}						
				}

				PopularQueryLogFileManager.getInstance().rotate(expected);
				
				// Uses the same admin-only, bounded-wait upload path as the fail task.
				if (IrProperties.isAdmin()) {
					GlobalIdentifier gid = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier admin = NetworkManager.getInstance().getAdminGid();
					PopularQueryLogUploadReqMsg msg = new PopularQueryLogUploadReqMsg(gid, admin, getSetting());
					putMessage(msg, 100L);
				}
			} catch(IOException e) {
				success = false;
				e.printStackTrace();
			} finally {
				expected = nextExpected;
			}
		}
	}
	
	/**
	 * Task that deletes expired DB rows using the time of each run and reports a SQLException as
	 * an alert message.
	 */
	class QueryLogRetentaionTask extends TimerTask {

		long currentTime;
		
		public QueryLogRetentaionTask() {
		}
		
		@Override
		public void run() {
			try {
				// The time is taken at each run, so the retention cutoffs move forward day by day.
				currentTime = System.currentTimeMillis();
				deleteExpiredDB(currentTime);
			} catch(SQLException e) {
				try {
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException((byte) 2, "Cannot delete DB data : " + e.getMessage(), e)));
				} catch(InterruptedException e1) {
					e.printStackTrace();
					e1.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Prints only when the flag is set. Callers build costly messages inside a ternary on the same
	 * flag, so string formatting is skipped when debugging is off.
	 */
	private static void debug(boolean option, PrintStream stream, String message) {
		if (option) {
			stream.println(message);
		}
	}

	/**
	 * Reports the query-level debug flag to the superclass.
	 */
	@Override
	protected boolean isDebug() {
		return DEBUG_QUERY_LOG;
	}

	/**
	 * Dumps the pool, the flags, the periods, the normalizer and the limbo through their own
	 * toString. applySetting prints it when query debugging is on.
	 */
	@Override
	public String toString() {
		final String TAB = ", ";
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("CONNECTIONS=").append(CONNECTIONS);
		sb.append(TAB).append("useFull=").append(useFull);
		sb.append(TAB).append("useFullFile=").append(useFullFile);
		sb.append(TAB).append("usePopular=").append(usePopular);
		sb.append(TAB).append("useFail=").append(useFail);
		sb.append(TAB).append("forceFull=").append(forceFull);
		sb.append(TAB).append("forceFullFile=").append(forceFullFile);
		sb.append(TAB).append("forcePopular=").append(forcePopular);
		sb.append(TAB).append("forceFail=").append(forceFail);
		sb.append(TAB).append("popularUploadPeriod=").append(popularUploadPeriod);
		sb.append(TAB).append("failUploadPeriod=").append(failUploadPeriod);
		sb.append(TAB).append("statsUploadPeriod=").append(statsUploadPeriod);
		sb.append(TAB).append("keywordNormalizer=").append(keywordNormalizer);
		sb.append(TAB).append("limbo=").append(limbo);
		sb.append(TAB).append("running=").append(running);
		sb.append("]");
		return sb.toString();
	}
}
