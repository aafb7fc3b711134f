/*
 * Deletes database log rows older than a retention period given in days; subclasses supply the
 * period and the database handler. Starting does work only when the database is in use and the
 * server is admin. It reads the period, runs one deletion at once on the calling thread, then
 * schedules the same task on a named Timer to repeat every 24 hours from the next day boundary.
 * reload refreshes the period only while running, and stop cancels the task and the timer. delete
 * and the lifecycle methods share the instance lock, so a scheduled deletion never overlaps a
 * reload or a restart.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.DateUtil;
import com.seldatix.ir.common.database.handler.AbstractLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

abstract class AbstractGeneralLogManager extends AbstractLogManager {

	/**
	 * Retention in days, read from getDataRetentionPeriod at start and on each reload; delete
	 * reads it on the timer thread under the same lock.
	 */
	private int logDataRetentionPeriod;
	private Timer timer = null;
	private TimerTask timerTask = null;
	
	private boolean running;
	
	protected AbstractGeneralLogManager() throws IRException {
		super();
	}
	
	protected abstract int getDataRetentionPeriod();
	
	protected abstract AbstractLogDB getHandler();
	
	/**
	 * Repeats the database and admin checks because the task runs later on the timer thread.
	 */
	private synchronized void delete() {
		if (!IrProperties.USE_DB || !IrProperties.isAdmin()) { return; }
		Connection Cx = null;
		
		try {
			Cx = ConnectionPool.getInstance().acquire();
   		    long s = System.currentTimeMillis();
   		    s = DateUtil.getStartOf(Calendar.DATE, s);
   		    // The cutoff counts back from the start of the current day, not from now; with a
   		    // period of 30 it moves back 30 × 86,400,000 ms. The long casts keep the product from
   		    // overflowing int.
   		    s -= ((long) logDataRetentionPeriod) * 24L * 3600L * 1000L;
   		    int d = getHandler().deleteBefore(Cx, s);
   		    if (DEBUG_LOG || isDebug()) {
   		    	System.out.println("<LOG_MANAGER> DELETE " + d + " ROWS FROM " + getHandler().getClass().getName());
   		    }
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
   		    // Runs in finally so the connection goes back to the pool even when deleteBefore
   		    // throws.
   		    ConnectionPool.getInstance().release(Cx);
   		}
	}
	
	protected TimerTask getDeleteTimerTask() {
		return new TimerTask() {
        	@Override
			public void run() {
        		delete();
			}
        };
	}
	
	@Override
	protected synchronized void reloadReal() {
		if (!running) { return; }
		logDataRetentionPeriod = getDataRetentionPeriod();
	}
	
	@Override
	protected synchronized void startComponentReal() {
		if (running) { return; }
		try {
			if (IrProperties.USE_DB && IrProperties.isAdmin()) {
		        logDataRetentionPeriod = getDataRetentionPeriod();
		        timer = new Timer("log-data-retention-manager-" + getClass().getName());
		    	timerTask = getDeleteTimerTask();
		    	// This first run happens synchronously inside start, so old rows are removed
		    	// before the first scheduled run.
		    	timerTask.run();
				long s = System.currentTimeMillis();
				// Adds one day before truncating, so the first scheduled run falls at the start of
				// the following day.
				s = DateUtil.getStartOf(Calendar.DATE, s + 24L * 60L * 60L * 1000L);
				timer.scheduleAtFixedRate(timerTask, new Date(s), 24L * 60L * 60L * 1000L);
			}
			running = true;
		} finally {
			// If anything above threw before running was set, the timer thread just created is
			// cancelled instead of left alive.
			if (!running) {
				stopTimer();
			}
		}
	}
	
	@Override
	protected synchronized void stopComponentReal() {
		if (!running) { return; }
		running = false;
		stopTimer();
	}
	
	/**
	 * The nested finally cancels the Timer, ending its thread, even if cancelling the task throws;
	 * both fields are nulled so a later start builds fresh ones.
	 */
	private void stopTimer() {
		try {
	    	if (timerTask != null) {
	    		timerTask.cancel();
	    		timerTask = null;
	    	}
	    } finally {
	    	if (timer != null) {
	    		timer.cancel();
	    		timer = null;
	    	}
	    }
	}
	
}
