/*
 * Singleton manager for job logs stored through JobLogDB. The timer task from getDeleteTimerTask
 * calls delete. On an admin server with the database enabled, delete removes completed job rows
 * older than the job-log retention period taken from the log settings.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.DateUtil;
import com.seldatix.ir.common.database.handler.AbstractLogDB;
import com.seldatix.ir.common.database.handler.JobLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.TimerTask;

public final class JobLogManager extends AbstractGeneralLogManager {

	/** 디버그 모드 */
	private static final boolean DEBUG_JOB_LOG = DEBUG_LOG || IrProperties.isDebug("com.seldatix.ir.server.log.job");

	/**
	 * The single handler used by delete and returned by getHandler.
	 */
	private final JobLogDB jobDB = new JobLogDB();

	private static JobLogManager instance = null;

	/**
	 * Created lazily under the class lock; a throwing constructor leaves instance null for a later
	 * retry.
	 */
	public static synchronized JobLogManager getInstance() throws IRException {
		if (instance == null) {
			instance = new JobLogManager();
		}

		return instance;
	}

	private JobLogManager() throws IRException {
	}

	private synchronized void delete() {
		// Non-admin servers and servers without a database skip the purge.
		if (!IrProperties.USE_DB || !IrProperties.isAdmin()) {
			return;
		}

		Connection conn = null;

		try {
			conn = ConnectionPool.getInstance().acquire();

			long current = System.currentTimeMillis();
			long midnight = DateUtil.getStartOf(5, current);
			// 86,400,000 ms per day. The long literal keeps the product from overflowing int for
			// periods of 25 days or more.
			long period = getDataRetentionPeriod() * 86400000L;
			// Removes completed rows up to the cutoff, e.g. 7 days retention gives a cutoff
			// 604,800,000 ms before the computed start point.
			int deleted = jobDB.deleteCompletedBetween(conn, 0, midnight - period);

			if (DEBUG_JOB_LOG) {
				System.out.println("<LOG_MANAGER> DELETE " + deleted + " ROWS FROM " + getHandler().getClass().getName());
			}
		}
		catch (SQLException e) {
			// Failures are printed and swallowed so the scheduled task survives.
			e.printStackTrace();
		}
		finally {
			// The connection is returned in every case, null if acquire failed.
			ConnectionPool.getInstance().release(conn);
		}
	}

	@Override
	protected synchronized int getDataRetentionPeriod() {
		return LogSettingManager.getJobLogDataRetentionPeriod(getSetting());
	}

	@Override
	protected TimerTask getDeleteTimerTask() {
		return new TimerTask() {

			@Override
			public void run() {
				delete();
			}
		};
	}

	@Override
	protected AbstractLogDB getHandler() {
		return jobDB;
	}

	@Override
	protected boolean isDebug() {
		return DEBUG_JOB_LOG;
	}
}
