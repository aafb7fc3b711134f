/*
 * Stores each alert as one row through ErrorLogDB. A connection is borrowed from ConnectionPool
 * for that single insert and handed back in the finally block on every path. The stored message
 * joins the level, root message, error text and profile key, and both stacks have their line feeds
 * turned into <BR>.
 */
package com.seldatix.ir.framework.observer.alertchannel;

import com.seldatix.ir.common.database.handler.ErrorLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.system.AlertChannelT;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;

public class DBReporter implements AlertReporter {

	private static DBReporter instance;
	private ErrorLogDB errorLogDB;

	private DBReporter() {
		errorLogDB = new ErrorLogDB();
	}

	public static DBReporter getInstance() {
		if(instance == null) instance = new DBReporter();
		return instance;
	}


	@Override
	public void report(AlertChannelT alert) throws IRException {
    Connection conn = null;
    try {
      conn = ConnectionPool.getInstance().acquire();

      String profileKey = ProfileKey.getKey(alert.getCollectionID(), alert.getProfileID()).toString();
      profileKey = profileKey == null ? "" : profileKey;

      String rootMessage = alert.getRootMessage() == null ? "" : alert.getRootMessage() + " : ";

      byte lvl = alert.getLevel();
      // Level 0 adds no prefix; any other level adds its bracketed name from IRException.LEVELS.
      // Root "disk full" with error "write failed" gives "disk full : write failed", followed
      // directly by the profile key.
      String mesg =  (lvl == 0 ? "" : "[" + IRException.LEVELS[lvl] + "]") + rootMessage + alert.getErrorMessage() + profileKey;

      errorLogDB.insert(conn, alert.getServerGroup(), alert.getServerID(), alert.getServerName(), alert.getServerIP(), alert.getReportedTime(), alert.getLevel(), mesg, toHtml(alert.getServiceStack()), toHtml(alert.getRawStack()));
    } catch(Exception e) {
			// Any failure, whether acquiring, building the key or inserting, surfaces as one
			// IRException with the cause attached.
			throw new IRException(IRException.ERROR, "Cannot report Error to RDBMS/ErrorTrackingDB", e);
    } finally {
      ConnectionPool.getInstance().release(conn);
    }
	}

	private String toHtml(String input){
		return input.replace("\n", "<BR>");
	}

	@Override
	public void reportWarning(AlertChannelT alertChannelT) throws IRException,
			InterruptedException {
		// Warnings are stored exactly like errors.
		report(alertChannelT);
	}
}
