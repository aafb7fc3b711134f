/*
 * Collects per-query search logs in memory and periodically writes, rotates, uploads and expires
 * them as full, full-file, failed, popular and statistical logs. The public log method splits a
 * query set into query/result pairs, and the private log routes each pair into the shared
 * QueryLogLimbo queues according to flags loaded by applySetting. Timer tasks created in
 * startComponentReal drain those queues into the file managers on short intervals and rotate or
 * announce the files on upload-period boundaries. Setting fields are swapped under a write lock
 * while logging runs under the read lock. stopComponentReal cancels the timer, drains what is
 * queued and closes the files.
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
import com.seldatix.ir.common.msg.protocol.util.QueryUtil;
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
import com.seldatix.ir.util.common.IrDebug;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class QueryLogManager extends AbstractLogManager {

	/**
	 * Shared pool for retention and future-row deletes; the constructor argument is two hours in
	 * milliseconds (7,200,000). A connection goes back here only after a successful run and is
	 * otherwise handed to ConnectionFactory.release.
	 */
	static final ConnectionPool CONNECTIONS = new ConnectionPool(2 * 60 * 60 * 1000L).start();

	/**
	 * Master query-log debug switch; each finer switch below is OR'd with it, so turning this one
	 * on turns them all on.
	 */
	private static final boolean DEBUG_QUERY_LOG = AbstractLogManager.DEBUG_LOG | IrProperties.isDebug("com.seldatix.ir.server.log.query");

	private static final boolean DEBUG_FULL_QUERY_LOG = DEBUG_QUERY_LOG | IrProperties.isDebug("com.seldatix.ir.server.log.query.full");

	private static final boolean DEBUG_FULL_QUERY_LOG_FILE = DEBUG_QUERY_LOG | IrProperties.isDebug("com.seldatix.ir.server.log.query.fullfile");

	private static final boolean DEBUG_POPULAR_QUERY_LOG = DEBUG_QUERY_LOG | IrProperties.isDebug("com.seldatix.ir.server.log.query.popular");

	private static final boolean DEBUG_FAIL_QUERY_LOG = DEBUG_QUERY_LOG | IrProperties.isDebug("com.seldatix.ir.server.log.query.fail");

	private static final boolean DEBUG_STATS_QUERY_LOG = DEBUG_QUERY_LOG | IrProperties.isDebug("com.seldatix.ir.server.log.query.stats");

	/**
	 * Query Option : USE_STAT_LOG
	 */
	private static final String USE_STAT_LOG = "USE_STAT_LOG";

	/**
	 * Static monitor held around every flush in the writer tasks, so no two file managers flush at
	 * the same time, even across timer threads and the stop path.
	 */
	private static final Object SINGLE_FILE_WRITE_LOCK = new Object();

	/*
	 * 직업 실행 간격(msec)
	 */
	private static final long FULL_INTERVAL = 1000L;

	/*
	 * 직업 실행 간격(msec)
	 */
	private static final long FAIL_INTERVAL = 3000L;

	/*
	 * 직업 실행 간격(msec)
	 */
	private static final long POPULAR_INTERVAL = 2000L;

	/*
	 * 직업 실행 간격(msec)
	 */
	private static final long STATS_INTERVAL = 10000L;

	/**
	 * Placeholder stored as the collection when a query has no from field, so the collection key
	 * is never null.
	 */
	private static final String EMPTY_COLLECTION = "*";

	/**
	 * Placeholder stored as the profile when a query carries no profile.
	 */
	private static final String EMPTY_PROFILE = "*";

	/**
	 * Lazily created singleton; only getInstance assigns it, under the class lock.
	 */
	private static QueryLogManager instance;

	private QueryLogSettingType queryLogSetting;

	private QueryLogKeywordSettingType queryLogKeywordSetting;

	private QueryLogFullSettingType queryLogFullSetting;

	private QueryLogFailSettingType queryLogFailSetting;

	private QueryLogPopularSettingType queryLogPopularSetting;

	private QueryLogStatsSettingType queryLogStatsSetting;

	/**
	 * The use* flags take effect only when the query itself is loggable, while the matching force*
	 * flags log regardless of that; both are set in applySetting.
	 */
	private boolean useFull;

	private boolean useFullFile;

	private boolean usePopular;

	private boolean useFail;

	/**
	 * True when the setting parses to 0, which makes the matching kind of record get logged even
	 * for queries QueryUtil does not consider loggable.
	 */
	private boolean forceFull;

	private boolean forceFullFile;

	private boolean forcePopular;

	private boolean forceFail;

	/*
	 * 상세 검색어 로그 업로드 간격(msec)
	 */
	private long fullUploadPeriod;

	/*
	 * 인기 검색어 로그 업로드 간격(msec)
	 */
	private long popularUploadPeriod;

	/*
	 * 실패 검색어 로그 업로드 간격(msec)
	 */
	private long failUploadPeriod;

	/*
	 * 검색어 통계 로그 업로드 간격(msec)
	 */
	private long statsUploadPeriod;

	private KeywordNormalizer keywordNormalizer;

	/**
	 * Holds the in-memory queues and the statistics map that log() fills and the timer tasks
	 * drain; it is created once and survives stop and restart.
	 */
	private final QueryLogLimbo limbo;

	/**
	 * Replaced with a new Timer on each start and cancelled on stop or when opening a file fails.
	 */
	private Timer timer;

	/**
	 * log() holds the read lock so many searches can log at once, and applySetting holds the write
	 * lock so settings, flags and the normalizer are never swapped during a log call.
	 */
	private final ReadWriteLock lock = new ReentrantReadWriteLock();

	private final Lock readLock = lock.readLock();

	private final Lock writeLock = lock.writeLock();

	/**
	 * Set only after a start has fully succeeded and cleared first thing on stop; log() drops
	 * records while it is false, and start and stop return early on the matching state.
	 */
	private boolean running;

	/**
	 * Synchronized so concurrent first callers cannot build two managers.
	 */
	public static synchronized QueryLogManager getInstance() throws IRException {
		if (instance == null) {
			instance = new QueryLogManager();
			return instance;
		}
		return instance;
	}

	private QueryLogManager() throws IRException {
		this.limbo = new QueryLogLimbo();
		this.running = false;
	}

	/**
	 * 검색 요청별로 검색어 로그를 기록한다.
	 */
	public void log(QuerySet querySet, ResultSet resultSet, String clientIp, long searchTime, Boolean[] cache) throws IRException, InterruptedException {
		if (!running) {
			System.err.println("The Query Log Manager is not running, current search log will be ignored.");
			return;
		}
		if (querySet == null || resultSet == null || clientIp == null || cache == null) {
			throw new NullPointerException();
		}
		Query[] queryList = querySet.getQueryList();
		Result[] resultList = resultSet.getResultList();

		if (queryList.length != resultList.length) {
			throw new IllegalArgumentException("two arrays' lengths are different.");
		}

		for (int i = 0; i < queryList.length; i++) {
			log(queryList[i], resultList[i], clientIp, searchTime, FullQueryLogDB.Cache.get(cache[i]));
		}
	}

	/**
	 * Loads every query-log setting and derives the flags, the upload periods in milliseconds and
	 * the keyword normalizer while holding the write lock. A setting that fails to parse is
	 * reported and its flag becomes false, so one bad value does not stop the others from loading.
	 */
	private void applySetting() throws IRException {
		writeLock.lock();
		try {
			queryLogSetting = getSetting().getQueryLogSetting();
			queryLogKeywordSetting = queryLogSetting.getQueryLogKeywordSetting();
			queryLogFullSetting = queryLogSetting.getQueryLogFullSetting();
			queryLogFailSetting = queryLogSetting.getQueryLogFailSetting();
			queryLogPopularSetting = queryLogSetting.getQueryLogPopularSetting();
			queryLogStatsSetting = queryLogSetting.getQueryLogStatsSetting();

			try {
				useFullFile = LogSettingManager.Use.isUse(queryLogFullSetting.getUseFile());
			} catch (ParseException e) {
				useFullFile = false;
				e.printStackTrace();
			}
			try {
				useFull = LogSettingManager.Use.isUse(queryLogFullSetting.getUse());
			} catch (ParseException e) {
				useFull = false;
				e.printStackTrace();
			}
			try {
				usePopular = LogSettingManager.Use.isUse(queryLogPopularSetting.getUse());
			} catch (ParseException e) {
				usePopular = false;
				e.printStackTrace();
			}
			try {
				useFail = LogSettingManager.Use.isUse(queryLogFailSetting.getUse());
			} catch (ParseException e) {
				useFail = false;
				e.printStackTrace();
			}

			// forcing

			try {
				// A force flag is true only when the raw value parses to 0, which is a different
				// test from isUse above; a value can therefore be enabled without being forced.
				forceFullFile = LogSettingManager.Use.parse(queryLogFullSetting.getUseFile()) == 0;
			} catch (ParseException e) {
				forceFullFile = false;
				e.printStackTrace();
			}
			try {
				forceFull = LogSettingManager.Use.parse(queryLogFullSetting.getUse()) == 0;
			} catch (ParseException e) {
				forceFull = false;
				e.printStackTrace();
			}
			try {
				forcePopular = LogSettingManager.Use.parse(queryLogPopularSetting.getUse()) == 0;
			} catch (ParseException e) {
				forcePopular = false;
				e.printStackTrace();
			}
			try {
				forceFail = LogSettingManager.Use.parse(queryLogFailSetting.getUse()) == 0;
			} catch (ParseException e) {
				forceFail = false;
				e.printStackTrace();
			}

			// upload period settings

			int fl = queryLogFullSetting.getUploadPeriod();
			// Upload periods are in minutes and must be within 1 to 60; anything else is replaced
			// by recommendUploadPeriod. For example, a valid 5 becomes 5 * 60000 = 300,000 ms.
			if (fl <= 0 || fl > 60) {
				System.err.println("Illegal upload period for full query logs: " + fl);
				fl = QueryLogManagerUtil.recommendUploadPeriod(fl);
			}
			this.fullUploadPeriod = fl * 60000L;

			int p = queryLogPopularSetting.getUploadPeriod();
			if (p <= 0 || p > 60) {
				System.err.println("Illegal upload period for popular query logs: " + p);
				p = QueryLogManagerUtil.recommendUploadPeriod(p);
			}
			this.popularUploadPeriod = p * 60000L;

			int f = queryLogFailSetting.getUploadPeriod();
			if (f <= 0 || f > 60) {
				System.err.println("Illegal upload period for failed query logs: " + f);
				f = QueryLogManagerUtil.recommendUploadPeriod(f);
			}
			this.failUploadPeriod = f * 60000L;

			int s = queryLogStatsSetting.getUploadPeriod();
			if (s <= 0 || s > 60) {
				System.err.println("Illegal upload period for query statistics logs: " + s);
				s = QueryLogManagerUtil.recommendUploadPeriod(s);
			}
			this.statsUploadPeriod = s * 60000L;

			// keyword normalizer
			keywordNormalizer = new KeywordNormalizer(queryLogKeywordSetting);
		} finally {
			// Placed in finally so the trace and the unlock run even if a setting call throws;
			// toString is built only when debugging is on.
			debug(DEBUG_QUERY_LOG, System.out, "QueryLogManager is initialized.");
			debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? toString() : "");
			writeLock.unlock();
		}
	}

	/**
	 * Deletes database rows older than each log kind's retention window, measured back from the
	 * start of the current day, and returns the total number of rows removed. Example: with a
	 * 30-day retention, the cutoff is todayStart minus 30 * 86,400,000 = 2,592,000,000 ms.
	 */
	private int deleteExpiredDB(long current) throws SQLException {
		int deleted = 0;
		boolean success = false;
		// The connection is acquired before the try, so the finally block always has a connection
		// to release.
		Connection conn = CONNECTIONS.acquire();
		try {
			int fullQueryLogDRP = LogSettingManager.getFullQueryLogDataRetentionPeriod(getSetting());
			int popularQueryLogDRP = LogSettingManager.getPopularQueryLogDataRetentionPeriod(getSetting());
			int failQueryLogDRP = LogSettingManager.getFailQueryLogDataRetentionPeriod(getSetting());
			int statsQueryLogDRP = LogSettingManager.getStatsQueryLogDataRetentionPeriod(getSetting());

			long todayStart = DateUtil.getStartOf(5, current);

			if (useFull) {
				debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete full query log database before " + CalendarUtil.formatISO8601(todayStart - fullQueryLogDRP * 86400000L) : "");
				deleted += new FullQueryLogDB().deleteBefore(conn, todayStart - fullQueryLogDRP * 86400000L);
			}
			if (usePopular) {
				debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete popular query log database before " + CalendarUtil.formatISO8601(todayStart - popularQueryLogDRP * 86400000L) : "");
				deleted += new PopularQueryLogDB().deleteBefore(conn, todayStart - popularQueryLogDRP * 86400000L);
			}
			if (useFail) {
				debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete failed query log database before " + CalendarUtil.formatISO8601(todayStart - failQueryLogDRP * 86400000L) : "");
				deleted += new FailQueryLogDB().deleteBefore(conn, todayStart - failQueryLogDRP * 86400000L);
			}
			// Statistical rows are purged whether or not any other log kind is enabled, matching
			// the unconditional statistics logging.
			debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete statistical query log database before " + CalendarUtil.formatISO8601(todayStart - statsQueryLogDRP * 86400000L) : "");
			deleted += new StatisticalQueryLogDB().deleteBefore(conn, todayStart - statsQueryLogDRP * 86400000L);
			success = true;
		} catch (SQLException e) {
			// Rethrown unchanged; this catch exists only so success stays false and the finally
			// block does not return the connection to the pool.
			throw e;
		} finally {
			if (success) CONNECTIONS.release(conn);
			else ConnectionFactory.release(conn);
		}
		return deleted;
	}

	/**
	 * File counterpart of deleteExpiredDB. For each enabled kind, it deletes data files from the
	 * epoch (Date 0) up to todayStart minus that kind's retention in days and returns how many
	 * files were removed.
	 */
	private int deleteExpiredFile(long current, boolean isReload) {
		int deleted = 0;
		try {
			int fullQueryLogDRP = LogSettingManager.getFullQueryLogDataRetentionPeriod(getSetting());
			int popularQueryLogDRP = LogSettingManager.getPopularQueryLogDataRetentionPeriod(getSetting());
			int failQueryLogDRP = LogSettingManager.getFailQueryLogDataRetentionPeriod(getSetting());
			int statsQueryLogDRP = LogSettingManager.getStatsQueryLogDataRetentionPeriod(getSetting());

			long full = fullQueryLogDRP * 86400000L;
			long popular = popularQueryLogDRP * 86400000L;
			long fail = failQueryLogDRP * 86400000L;
			long stats = statsQueryLogDRP * 86400000L;

			long todayStart = DateUtil.getStartOf(5, current);

			// A lower bound of the epoch makes each delete cover everything older than the cutoff.
			Date base = new Date(0L);

			if (useFull) {
				debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete full query log data files before " + CalendarUtil.formatISO8601(todayStart - full) : "");
				deleted += FullQueryLogFileManager.getInstance().delete(base, new Date(todayStart - full), DEBUG_QUERY_LOG);
			}
			if (useFullFile) {
				debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete full query log files before " + CalendarUtil.formatISO8601(todayStart - full) : "");
				deleted += FullQueryLogFileEntityFileManager.getInstance().delete(base, new Date(todayStart - full), DEBUG_QUERY_LOG);
			}
			if (usePopular) {
				debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete popular query log data files before " + CalendarUtil.formatISO8601(todayStart - popular) : "");
				deleted += PopularQueryLogFileManager.getInstance().delete(base, new Date(todayStart - popular), DEBUG_QUERY_LOG);
			}
			if (useFail) {
				debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete failed query log data files before " + CalendarUtil.formatISO8601(todayStart - fail) : "");
				deleted += FailQueryLogFileManager.getInstance().delete(base, new Date(todayStart - fail), DEBUG_QUERY_LOG);
			}
			debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete statistical query log data files before " + CalendarUtil.formatISO8601(todayStart - stats) : "");
			deleted += StatsQueryLogFileManager.getInstance().delete(base, new Date(todayStart - stats), DEBUG_QUERY_LOG);
		} finally {
			debug(DEBUG_QUERY_LOG, System.out, "Delete " + deleted + " expired query log file(s).");
		}
		return deleted;
	}

	/**
	 * Routes one query/result pair under the read lock. Statistics are recorded whenever the
	 * database is in use, unless the query's USE_STAT_LOG option parses to false. Each other kind
	 * is recorded when its flag is on and the query is loggable, or when that kind is forced.
	 */
	private void log(Query query, Result result, String clientIp, long searchTime, char cache) throws IRException, InterruptedException {
		readLock.lock();
		try {
			boolean useLog = QueryUtil.isLoggable(query);

			boolean useStatLog = true;
			// An absent option keeps the default of true; any present value other than a
			// case-insensitive "true" turns statistics off.
			if (query.getValue(USE_STAT_LOG) != null) {
				useStatLog = Boolean.parseBoolean(query.getValue(USE_STAT_LOG));
			}

			// Collection and profile strings go through StringAmnesia.memorize before they are
			// stored in the queued records.
			String collection = query.getFromField() == null ? EMPTY_COLLECTION : StringAmnesia.getInstance().memorize(query.getFromField());
			char[] prof = query.getProfile();
			String profile = prof == null ? EMPTY_PROFILE : StringAmnesia.getInstance().memorize(prof);

			if (IrProperties.USE_DB && useStatLog) {
				/*
				 * INSERT/UPDATE Statistics
				 */
				limbo.putStatisticalQueryLog(collection, profile, searchTime, cache);
			}

			boolean doFullFile = (useFullFile && useLog) || forceFullFile;
			boolean doFull = (useFull && useLog) || forceFull;
			boolean doFail = (useFail && useLog) || forceFail;
			boolean doPopular = (usePopular && useLog) || forcePopular;

			// Keyword analysis is needed only for full logs; the normalized keyword is needed for
			// full, popular or failed logs. This avoids normalizing and analyzing queries whose
			// records will not be written.
			boolean needAnalyze = doFullFile || (IrProperties.USE_DB && doFull);
			boolean needLogKeyword = needAnalyze || (IrProperties.USE_DB && (doPopular || doFail));

			char[] logKeyword = needLogKeyword ? keywordNormalizer.normalize(QueryLogUtil.getLogKeyword(query)) : null;
			// Queries whose result modifier is "category" are never analyzed, even when a full log
			// is written; their analyzed field becomes the single character '-'.
			needAnalyze = (query.getResultModifier() != null && query.getResultModifier().equals("category")) ? false : needAnalyze;
			char[] analyzed = needAnalyze ? QueryLogUtil.analyze(query, logKeyword) : new char[] { '-' };

			String logKeywordString = StringAmnesia.getInstance().memorize(logKeyword);
			String analyzedString = StringAmnesia.getInstance().memorize(analyzed);

			if (doFullFile) {
				FullQueryLogFileEntity entity = QueryLogUtil.createFullQueryLogFileEntity(query, result, clientIp, searchTime, cache, collection, profile, logKeywordString, analyzedString);
				limbo.putFullQueryLogFileEntity(entity);
			}

			if (IrProperties.USE_DB) {
				/*
				 * INSERT full query logs
				 */
				if (doFull) {
					FullQueryLog log = QueryLogUtil.createFullQueryLog(query, result, searchTime, cache, collection, profile, logKeywordString, analyzedString);
					limbo.putFullQueryLog(log);
				}

				/*
				 * INSERT failed query logs
				 */
				if (doFail && result.getTotalSize() == 0) {
					limbo.putFailQueryLog(collection, profile, logKeywordString);
				}

				/*
				 * INSERT popular query logs
				 */
				if (doPopular && (!queryLogPopularSetting.isExceptFailed() || result.getTotalSize() > 0)) {
					limbo.putPopularQueryLog(collection, profile, logKeywordString);
				}

			}
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * Hands msg to the dispatcher on a separate thread and waits at most timeout ms; the thread is
	 * then interrupted, so a slow dispatcher delays the calling timer task by no more than about
	 * the timeout. An interruption of the wait is ignored.
	 */
	private void putMessage(final NxMessage msg, long timeout) {
		Thread t = new CpuCheckableThread() {

			@Override
			public void runCore() {
				try {
					Dispatcher.putMessageIfAvailable(msg);
				} catch (InterruptedException e) {
					// DO NOTHING.
				}
			}
		};

		t.start();

		try {
			t.join(timeout);
		} catch (InterruptedException e) {
			// DO NOTHING
		}

		t.interrupt();
	}

	@Override
	public synchronized void reloadReal() throws IRException, InterruptedException {
		stopComponentReal();
		startComponentReal(true);
	}

	@Override
	protected synchronized void startComponentReal() throws IRException {
		startComponentReal(false);
	}

	/**
	 * Does nothing if already running. Otherwise it applies settings, removes expired files and
	 * files dated after now, opens the current files for each enabled kind, and schedules one
	 * writer task and one rotate task per kind on a fresh timer. running becomes true only when
	 * all of that succeeds.
	 */
	protected synchronized void startComponentReal(boolean isReload) throws IRException {
		if (running) {
			return;
		}

		debug(DEBUG_QUERY_LOG, System.out, "Start Query Log Manager...");

		try {
			applySetting();

			// One timestamp is used for every boundary and cleanup below, so they all agree on the
			// same instant.
			long current = System.currentTimeMillis();

			Date now = new Date(current);
			Date todayStart = new Date(DateUtil.getStartOf(5, current));
			Date midnight = new Date(DateUtil.getStartOf(5, current + 86400000L));
			Date thisMinute = new Date(DateUtil.getStartOf(12, current));
			Date nextMinute = new Date(DateUtil.getStartOf(12, current + 60000L));

			deleteExpiredFile(current, isReload);
			deleteFutureFile(current);

			// Database cleanup runs on its own thread so startup does not wait on SQL. A failure
			// is sent to the dispatcher as an alert, and the exception is printed only if sending
			// the alert is interrupted.
			if (IrProperties.USE_DB && IrProperties.isAdmin()) {
				Thread t = new Thread("LogDeleter") {
					@Override
					public void run() {
						try {
							deleteExpiredDB(current);
							deleteFutureDB(current);
						} catch (SQLException e) {
							try {
								Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.ERROR, "Cannot delete DB data : " + e.getMessage(), e)));
							} catch (InterruptedException e1) {
								e.printStackTrace();
								e1.printStackTrace();
							}
						}
					}
				};
				t.start();
			}

			timer = new Timer("QueryLogManager");
			if (useFullFile) {
				FullQueryLogFileEntityFileManager.getInstance().open(todayStart);
				timer.schedule(new FullLogFileWriterTask(), now, FULL_INTERVAL);
				// Rotation of the full-file log happens once a day, at fixed-rate 86,400,000 ms
				// intervals starting from the next day start.
				timer.scheduleAtFixedRate(new FullLogFileRotateTask(), midnight, 86400000L);
			}
			if (IrProperties.USE_DB) {
				if (useFull) {
					// Each period is aligned to a multiple of the upload period since the epoch.
					// Example: with a 300,000 ms period and current = 1,000,130,000, the remainder
					// is 230,000, so previous = 999,900,000 and the next boundary is
					// 1,000,200,000.
					Date previous = new Date(current - (current % fullUploadPeriod));
					Date firstTime = new Date((current - (current % fullUploadPeriod)) + fullUploadPeriod);
					FullQueryLogFileManager.getInstance().open(previous);
					timer.schedule(new FullLogWriterTask(), now, FULL_INTERVAL);
					// Full logs are rotated every minute from nextMinute; FullLogRotateUploadTask
					// itself decides which of those minutes also trigger an upload.
					timer.scheduleAtFixedRate(new FullLogRotateUploadTask(nextMinute, fullUploadPeriod), nextMinute, 60000L);
				}
				if (useFail) {
					Date previous = new Date(current - (current % failUploadPeriod));
					Date firstTime = new Date((current - (current % failUploadPeriod)) + failUploadPeriod);
					FailQueryLogFileManager.getInstance().open(previous);
					timer.schedule(new FailLogWriterTask(), now, FAIL_INTERVAL);
					timer.scheduleAtFixedRate(new FailLogRotateUploadTask(firstTime, failUploadPeriod), firstTime, failUploadPeriod);
				}
				if (usePopular) {
					Date previous = new Date(current - (current % popularUploadPeriod));
					Date firstTime = new Date((current - (current % popularUploadPeriod)) + popularUploadPeriod);
					PopularQueryLogFileManager.getInstance().open(previous);
					timer.schedule(new PopularLogWriterTask(), now, POPULAR_INTERVAL);
					timer.scheduleAtFixedRate(new PopularLogRotateUploadTask(firstTime, popularUploadPeriod), firstTime, popularUploadPeriod);
				}
				// Statistics files are opened and scheduled whenever the database is used,
				// independent of the other flags.
				Date previous = new Date(current - (current % statsUploadPeriod));
				Date firstTime = new Date((current - (current % statsUploadPeriod)) + statsUploadPeriod);
				StatsQueryLogFileManager.getInstance().open(previous);
				timer.schedule(new StatsLogWriterTask(), now, STATS_INTERVAL);
				timer.scheduleAtFixedRate(new StatsLogRotateTask(firstTime, statsUploadPeriod), firstTime, statsUploadPeriod);
			}
			running = true;
		} catch (IOException e) {
			// Cancels the timer so that tasks scheduled before a file failed to open do not keep
			// running while running stays false.
			timer.cancel();
			throw new IRException(IRException.ERROR, "Fail to open file", e);
		} finally {
			debug(DEBUG_QUERY_LOG, System.out, "Query Log Manager started...");
		}
	}

	/**
	 * Removes database rows stamped after the given time, for each enabled kind plus statistics,
	 * using the same pool and release rule as deleteExpiredDB. Returns the number of rows removed.
	 */
	protected int deleteFutureDB(long current) throws SQLException {

		int deleted = 0;
		boolean success = false;

		Connection conn = CONNECTIONS.acquire();

		try {

			if (useFull) {
				debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete full query log database after " + CalendarUtil.formatISO8601(current) : "");
				deleted += new FullQueryLogDB().deleteAfter(conn, current);
			}
			if (usePopular) {
				debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete popular query log database after " + CalendarUtil.formatISO8601(current) : "");
				deleted += new PopularQueryLogDB().deleteAfter(conn, current);
			}
			if (useFail) {
				debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete failed query log database after " + CalendarUtil.formatISO8601(current) : "");
				deleted += new FailQueryLogDB().deleteAfter(conn, current);
			}
			debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete statistical query log database after " + CalendarUtil.formatISO8601(current) : "");
			deleted += new StatisticalQueryLogDB().deleteAfter(conn, current);

			success = true;

		} catch (SQLException e) {
			throw e;
		} finally {
			if (success) CONNECTIONS.release(conn);
			else ConnectionFactory.release(conn);
		}

		return deleted;
	}

	/**
	 * Removes log files dated from current up to Date(Long.MAX_VALUE) for each enabled kind plus
	 * statistics. Returns how many files were removed.
	 */
	private int deleteFutureFile(long current) {
		int deleted = 0;
		try {

			Date base = new Date(current);
			Date endOfWorld = new Date(Long.MAX_VALUE);

			if (useFull) {
				debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete full query log data files after " + CalendarUtil.formatISO8601(current) : "");
				deleted += FullQueryLogFileManager.getInstance().delete(base, endOfWorld, DEBUG_QUERY_LOG);
			}
			if (useFullFile) {
				debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete full query log files after " + CalendarUtil.formatISO8601(current) : "");
				deleted += FullQueryLogFileEntityFileManager.getInstance().delete(base, endOfWorld, DEBUG_QUERY_LOG);
			}
			if (usePopular) {
				debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete popular query log data files after " + CalendarUtil.formatISO8601(current) : "");
				deleted += PopularQueryLogFileManager.getInstance().delete(base, endOfWorld, DEBUG_QUERY_LOG);
			}
			if (useFail) {
				debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete failed query log data files after " + CalendarUtil.formatISO8601(current) : "");
				deleted += FailQueryLogFileManager.getInstance().delete(base, endOfWorld, DEBUG_QUERY_LOG);
			}
			debug(DEBUG_QUERY_LOG, System.out, DEBUG_QUERY_LOG ? "Delete statistical query log data files after " + CalendarUtil.formatISO8601(current) : "");
			deleted += StatsQueryLogFileManager.getInstance().delete(base, endOfWorld, DEBUG_QUERY_LOG);
		} finally {
			debug(DEBUG_QUERY_LOG, System.out, "Delete " + deleted + " expired query log file(s).");
		}
		return deleted;
	}

	@Override
	protected synchronized void stopComponentReal() throws IRException, InterruptedException {
		if (!running) {
			return;
		}

		running = false;
		debug(DEBUG_QUERY_LOG, System.out, "Stop Query Log Manager...");

		try {
			timer.cancel();

			// Queued records are written to the open files before they are closed.
			if (useFullFile) new FullLogFileWriterTask().run();
			if (IrProperties.USE_DB) {
				if (useFull) new FullLogWriterTask().run();
				if (useFail) new FailLogWriterTask().run();
				if (usePopular) new PopularLogWriterTask().run();
				new StatsLogWriterTask().run();
			}
			// The nested finally blocks ensure each close is attempted even if an earlier close
			// throws.
			try {
				if (useFullFile) FullQueryLogFileEntityFileManager.getInstance().close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (useFull) FullQueryLogFileManager.getInstance().close();
				} catch (IOException e1) {
					e1.printStackTrace();
				} finally {
					try {
						StatsQueryLogFileManager.getInstance().close();
					} catch (IOException e1) {
						e1.printStackTrace();
					} finally {
						try {
							if (IrProperties.USE_DB && useFail) FailQueryLogFileManager.getInstance().close();
						} catch (IOException e1) {
							e1.printStackTrace();
						} finally {
							try {
								if (IrProperties.USE_DB && usePopular) PopularQueryLogFileManager.getInstance().close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
				}
			}
		} finally {
			try {
				// Stopping the connection pool is in the outer finally so it runs even if draining
				// or closing fails.
				CONNECTIONS.stop();
			} catch (InterruptedException e) {
				throw e;
			} finally {
				debug(DEBUG_QUERY_LOG, System.out, "Query Log Manager stopped...");
			}
		}
	}

	File getWorkingDirectory() {
		return LogDirectoryManager.LOG_DIRECTORY;
	}

	/**
	 * Runs daily at the day boundary. It writes out queued full-file entries, rotates the file to
	 * the current day start, and deletes full-file logs older than the retention window counted
	 * back from that day start.
	 */
	class FullLogFileRotateTask extends TimerTask {

		@Override
		public void run() {
			try {
				Date from = new Date(0L);
				Date to;

				long current = System.currentTimeMillis();
				long todayStart = DateUtil.getStartOf(5, current);
				long period = 86400000L * LogSettingManager.getFullQueryLogDataRetentionPeriod(getSetting());

				to = new Date(todayStart - period);
				Date nextStart = new Date(todayStart);

				new FullLogFileWriterTask().run();
				FullQueryLogFileEntityFileManager.getInstance().rotate(nextStart);
				FullQueryLogFileEntityFileManager.getInstance().delete(null, to, DEBUG_QUERY_LOG);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Drains every queued full-file entity into the current file, then flushes under the shared
	 * write lock; an IOException stops the drain, and entities already polled at that point are
	 * not retried.
	 */
	class FullLogFileWriterTask extends TimerTask {

		@Override
		public void run() {
			try {

				FullQueryLogFileEntity entity;
				int count = 0;

				while ((entity = limbo.pollFullQueryLogFileEntity()) != null) {
					FullQueryLogFileEntityFileManager.getInstance().write(entity);
					count++;
				}

				synchronized (SINGLE_FILE_WRITE_LOCK) {
					FullQueryLogFileEntityFileManager.getInstance().flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Runs every minute and rotates the full log file to the current minute. When that minute lies
	 * on an upload-period boundary, it also sends an upload request addressed from and to this
	 * node.
	 */
	class FullLogRotateUploadTask extends TimerTask {

		Date expected;

		Date expectedUpload;

		long fullUploadPeriod;

		public FullLogRotateUploadTask(Date firstTime, long fullUploadPeriod) {
			super();
			this.expected = firstTime;
			this.fullUploadPeriod = fullUploadPeriod;
		}

		@Override
		public void run() {
			IrDebug.debug(FullLogRotateUploadTask.class.getName(), "run");

			// Computed before the try because the finally block always moves expected to this
			// value, including on the early return below.
			Date nextExpected = new Date(expected.getTime() + 60000L);
			Date nextExpectedUpload = new Date(expected.getTime() + fullUploadPeriod);

			try {
				Date now = new Date();
				if (now.compareTo(expected) < 0) {
					return;
				}

				// When the task runs a whole slot or more late, expected is snapped to the start
				// of the current minute so the rotation is named after the real minute.
				if (expected.compareTo(now) > 0 || now.compareTo(nextExpected) >= 0) {
					expected = new Date(now.getTime() - (now.getTime() % 60000L));
					nextExpected = new Date(expected.getTime() + 60000L);
				}

				FullQueryLogFileManager.getInstance().rotate(expected);

				// Floors now to the upload period. Example: with 300,000 ms, any run in a minute
				// whose start is a multiple of 300,000 gives expectedUpload equal to expected, and
				// only that run uploads.
				expectedUpload = new Date(now.getTime() - (now.getTime() % fullUploadPeriod));
				nextExpectedUpload = new Date(expectedUpload.getTime() + fullUploadPeriod);

				if (expected.compareTo(expectedUpload) == 0) {
					GlobalIdentifier gid = NetworkManager.getInstance().getMyGid();
					FullQueryLogUploadReqMsg msg = new FullQueryLogUploadReqMsg(gid, gid, getSetting());
					putMessage(msg, 100L);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				expected = nextExpected;
				IrDebug.debug(FullLogRotateUploadTask.class.getName(), "finished");
			}
		}
	}

	/**
	 * Drains queued full query logs into the current full-log file and flushes under the shared
	 * write lock.
	 */
	class FullLogWriterTask extends TimerTask {

		@Override
		public void run() {
			try {

				FullQueryLog log;
				int count = 0;

				while ((log = limbo.pollFullQueryLog()) != null) {
					FullQueryLogFileManager.getInstance().write(log);
					count++;
				}

				synchronized (SINGLE_FILE_WRITE_LOCK) {
					FullQueryLogFileManager.getInstance().flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Writes the whole statistics map every STATS_INTERVAL while holding the map's monitor, the
	 * same monitor StatsLogRotateTask takes, so a write and a rotation never overlap. The upload
	 * period is cast to int; it is at most 3,600,000 ms, so it fits.
	 */
	class StatsLogWriterTask extends TimerTask {

		@Override
		public void run() {
			Map<CollectionProfile, Statistics> map = limbo.getStatisticalQueryLogMap();
			try {
				synchronized (map) {
					StatsQueryLogFileManager.getInstance().write(map, (int) statsUploadPeriod);
				}
				synchronized (SINGLE_FILE_WRITE_LOCK) {
					StatsQueryLogFileManager.getInstance().flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rotates the statistics file once per upload period from the first aligned boundary and
	 * always sends an upload request addressed from and to this node. The slot catch-up logic is
	 * the same as in the full-log rotate task.
	 */
	class StatsLogRotateTask extends TimerTask {

		Date expected;

		long period;

		public StatsLogRotateTask(Date firstTime, long period) {
			expected = firstTime;
			this.period = period;
		}

		@Override
		public void run() {
			IrDebug.debug(StatsLogRotateTask.class.getName(), "run");
			boolean success = true;

			// Set before the try because the finally block advances expected to it even when the
			// run returns early.
			Date nextExpected = new Date(expected.getTime() + period);

			try {
				Date now = new Date();
				if (now.compareTo(expected) < 0) {
					return;
				}

				if (expected.compareTo(now) > 0 || now.compareTo(nextExpected) >= 0) {
					expected = new Date(now.getTime() - (now.getTime() % period));
					nextExpected = new Date(expected.getTime() + period);
				}

				Map<CollectionProfile, Statistics> map = limbo.getStatisticalQueryLogMap();

				synchronized (map) {
					StatsQueryLogFileManager.getInstance().rotate(map, (int) statsUploadPeriod, expected);
				}

				{
					GlobalIdentifier gid = NetworkManager.getInstance().getMyGid();
					StatsQueryLogUploadReqMsg msg = new StatsQueryLogUploadReqMsg(gid, gid);
					putMessage(msg, 100L);
				}
			} catch (IOException e) {
				success = false;
				e.printStackTrace();
			} finally {
				expected = nextExpected;
				IrDebug.debug(StatsLogRotateTask.class.getName(), "finished");
			}
		}
	}

	class StatsLogUploadTask extends TimerTask {

		@Override
		public void run() {

		}

	}

	/**
	 * Drains the failed-query queue into its file and flushes under the shared write lock.
	 */
	class FailLogWriterTask extends TimerTask {

		@Override
		public void run() {
			boolean success = true;
			try {

				CollectionProfileKeyword log;
				int count = 0;

				while ((log = limbo.pollFailQueryLog()) != null) {
					FailQueryLogFileManager.getInstance().write(log);
					count++;
				}

				synchronized (SINGLE_FILE_WRITE_LOCK) {
					FailQueryLogFileManager.getInstance().flush();
				}
			} catch (IOException e) {
				success = false;
				e.printStackTrace();
			}
		}

	}

	/**
	 * Drains pending failed queries first so they are included in the file being rotated. Then,
	 * once per upload period, it rotates the file, and an upload request to the admin node is sent
	 * only when this node is the admin.
	 */
	class FailLogRotateUploadTask extends TimerTask {

		Date expected;

		long period;

		public FailLogRotateUploadTask(Date firstTime, long period) {
			super();
			this.expected = firstTime;
			this.period = period;
		}

		@Override
		public void run() {
			IrDebug.debug(FailLogRotateUploadTask.class.getName(), "run");
			boolean success = true;
			Date nextExpected = new Date(expected.getTime() + period);
			try {
				new FailLogWriterTask().run();

				Date now = new Date();
				if (now.compareTo(expected) < 0) {
					return;
				}

				// A late run resnaps expected to now floored to the period, so the rotated file is
				// named after the slot actually being closed.
				if (expected.compareTo(now) > 0 || now.compareTo(nextExpected) >= 0) {
					expected = new Date(now.getTime() - (now.getTime() % period));
					nextExpected = new Date(expected.getTime() + period);
				}

				FailQueryLogFileManager.getInstance().rotate(expected);

				if (IrProperties.isAdmin()) {
					GlobalIdentifier gid = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier admin = NetworkManager.getInstance().getAdminGid();
					FailQueryLogUploadReqMsg msg = new FailQueryLogUploadReqMsg(gid, admin, getSetting());
					putMessage(msg, 100L);
				}
			} catch (IOException e) {
				success = false;
				e.printStackTrace();
			} finally {
				expected = nextExpected;
				IrDebug.debug(FailLogRotateUploadTask.class.getName(), "finished");
			}
		}

	}

	/**
	 * Drains the popular-query queue into its file and flushes under the shared write lock.
	 */
	class PopularLogWriterTask extends TimerTask {

		@Override
		public void run() {
			boolean success = true;
			try {

				CollectionProfileKeyword log;
				int count = 0;

				while ((log = limbo.pollPopularQueryLog()) != null) {
					PopularQueryLogFileManager.getInstance().write(log);
					count++;
				}

				synchronized (SINGLE_FILE_WRITE_LOCK) {
					PopularQueryLogFileManager.getInstance().flush();
				}
			} catch (IOException e) {
				success = false;
				e.printStackTrace();
			}
		}

	}

	/**
	 * Same sequence as the failed-query rotate task, applied to the popular log: drain, skip if
	 * early, resnap when late, rotate, and notify the admin only on the admin node.
	 */
	class PopularLogRotateUploadTask extends TimerTask {

		Date expected;

		long period;

		public PopularLogRotateUploadTask(Date firstTime, long period) {
			super();
			this.expected = firstTime;
			this.period = period;
		}

		@Override
		public void run() {
			IrDebug.debug(PopularLogRotateUploadTask.class.getName(), "run");
			boolean success = true;
			Date nextExpected = new Date(expected.getTime() + period);
			try {
				new PopularLogWriterTask().run();

				Date now = new Date();
				if (now.compareTo(expected) < 0) {
					return;
				}

				if (expected.compareTo(now) > 0 || now.compareTo(nextExpected) >= 0) {
					expected = new Date(now.getTime() - (now.getTime() % period));
					nextExpected = new Date(expected.getTime() + period);
				}

				PopularQueryLogFileManager.getInstance().rotate(expected);

				if (IrProperties.isAdmin()) {
					GlobalIdentifier gid = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier admin = NetworkManager.getInstance().getAdminGid();
					PopularQueryLogUploadReqMsg msg = new PopularQueryLogUploadReqMsg(gid, admin, getSetting());
					putMessage(msg, 100L);
				}
			} catch (IOException e) {
				success = false;
				e.printStackTrace();
			} finally {
				expected = nextExpected;
				IrDebug.debug(PopularLogRotateUploadTask.class.getName(), "finished");
			}
		}

	}

	/**
	 * Deletes expired database rows as of the moment it runs. An SQLException is turned into an
	 * alert message for the dispatcher.
	 */
	class QueryLogRetentaionTask extends TimerTask {

		long currentTime;

		public QueryLogRetentaionTask() {}

		@Override
		public void run() {
			try {
				currentTime = System.currentTimeMillis();
				deleteExpiredDB(currentTime);
			} catch (SQLException e) {
				try {
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.ERROR, "Cannot delete DB data : " + e.getMessage(), e)));
				} catch (InterruptedException e1) {
					e.printStackTrace();
					e1.printStackTrace();
				}
			}
		}

	}

	/**
	 * Callers pass an empty message when their flag is off, so the formatted date strings are
	 * built only while debugging.
	 */
	private static void debug(boolean option, PrintStream stream, String message) {
		if (option) stream.println(message);
	}

	@Override
	protected boolean isDebug() {
		return DEBUG_QUERY_LOG;
	}

	/**
	 * Lists the flags, periods, pool, normalizer, limbo and running state; applySetting prints it
	 * when query-log debugging is on.
	 */
	@Override
	public String toString() {
		final String TAB = ", ";
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("CONNECTIONS=").append(CONNECTIONS).append(TAB);
		sb.append("useFull=").append(useFull).append(TAB);
		sb.append("useFullFile=").append(useFullFile).append(TAB);
		sb.append("usePopular=").append(usePopular).append(TAB);
		sb.append("useFail=").append(useFail).append(TAB);
		sb.append("forceFull=").append(forceFull).append(TAB);
		sb.append("forceFullFile=").append(forceFullFile).append(TAB);
		sb.append("forcePopular=").append(forcePopular).append(TAB);
		sb.append("forceFail=").append(forceFail).append(TAB);
		sb.append("popularUploadPeriod=").append(popularUploadPeriod).append(TAB);
		sb.append("failUploadPeriod=").append(failUploadPeriod).append(TAB);
		sb.append("statsUploadPeriod=").append(statsUploadPeriod).append(TAB);
		sb.append("keywordNormalizer=").append(keywordNormalizer).append(TAB);
		sb.append("limbo=").append(limbo).append(TAB);
		sb.append("running=").append(running);
		sb.append("]");
		return sb.toString();
	}
}
