/*
 * Singleton manager for index logs stored through IndexLogDB. The timer task from
 * getDeleteTimerTask calls delete. On an admin server with the database enabled, delete removes
 * completed rows older than the index-log retention period taken from the log settings. At start,
 * when the database is used, updateIncompleted is run once after the base class start.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.DateUtil;
import com.seldatix.ir.common.database.handler.AbstractLogDB;
import com.seldatix.ir.common.database.handler.IndexLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.TimerTask;

public final class IndexLogManager extends AbstractGeneralLogManager {

	/** 디버그 모드 */
	private static final boolean DEBUG_INDEX_LOG = DEBUG_LOG || IrProperties.isDebug("com.seldatix.ir.server.log.index");

	/**
	 * The single handler behind delete, updateIncompleted and getHandler.
	 */
	private final IndexLogDB indexLogDB = new IndexLogDB();

	private static IndexLogManager instance = null;

	/**
	 * Created lazily under the class lock. If the constructor throws, instance stays null and the
	 * next call tries again.
	 */
	public synchronized static IndexLogManager getInstance() throws IRException {
		if (instance == null) {
			instance = new IndexLogManager();
		}

		return instance;
	}

	private IndexLogManager() throws IRException {
	}

	private synchronized void delete() {
		// Only an admin server with a database purges rows. Elsewhere each timer tick does
		// nothing.
		if (!IrProperties.USE_DB || !IrProperties.isAdmin()) {
			return;
		}

		Connection conn = null;

		try {
			conn = ConnectionPool.getInstance().acquire();

			long current = System.currentTimeMillis();
			long midnight = DateUtil.getStartOf(5, current);
			// Days to milliseconds with a long literal to avoid int overflow: 30 days gives
			// 2,592,000,000, which is larger than Integer.MAX_VALUE.
			long period = getDataRetentionPeriod() * 86400000L;
			// Deletes completed rows timed from 0 up to the cutoff. Example: with 7 days
			// retention, the cutoff is 604,800,000 ms before the start point computed above.
			int deleted = indexLogDB.deleteCompletedBetween(conn, 0, midnight - period);

			if (DEBUG_INDEX_LOG) {
				System.out.println("<LOG_MANAGER> DELETE " + deleted + " ROWS FROM " + getHandler().getClass().getName());
			}
		}
		catch (SQLException e) {
			// SQL errors are only printed, so the timer task keeps running and retries on the next
			// tick.
			e.printStackTrace();
		}
		finally {
			// Runs in every case; conn is still null if acquire threw.
			ConnectionPool.getInstance().release(conn);
		}
	}

	/**
	 * Calls the handler's updateIncompleted with a pooled connection. Unlike delete, it has no
	 * admin check.
	 */
	private synchronized void updateIncompleted() {
		Connection conn = null;

		try {
			conn = ConnectionPool.getInstance().acquire();

			indexLogDB.updateIncompleted(conn);
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			ConnectionPool.getInstance().release(conn);
		}
	}

	@Override
	protected synchronized int getDataRetentionPeriod() {
		return LogSettingManager.getIndexLogDataRetentionPeriod(getSetting());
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
		return indexLogDB;
	}

	@Override
	protected boolean isDebug() {
		return DEBUG_INDEX_LOG;
	}

	@Override
	protected synchronized void startComponentReal() {
		// The base start runs first; updateIncompleted follows only when the database is in use.
		super.startComponentReal();

		if (IrProperties.USE_DB) {
			updateIncompleted();
		}
	}
}
