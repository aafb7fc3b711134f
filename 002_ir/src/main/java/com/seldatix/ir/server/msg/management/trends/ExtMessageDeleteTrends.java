/*
 * Deletes all stored trends data for a named trends set and replies with a success flag. Under
 * TrendsDBLock, and on one pooled connection, it calls the delete-rows, keyword and setting
 * handlers in that order. The finally blocks release the connection, then the lock, and then
 * always send the reply: code 1 with TRUE on success, or -1 with FALSE on any failure. An
 * SQLException is also rethrown as an IRException after the reply is sent.
 */
package com.seldatix.ir.server.msg.management.trends;

import com.seldatix.ir.common.database.handler.TrendsDeleteDB;
import com.seldatix.ir.common.database.handler.TrendsKeywordDB;
import com.seldatix.ir.common.database.handler.TrendsSettingDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.trends.TrendsDBLock;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtMessageDeleteTrends extends ExtNetMessage {

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean welldone = false;
				boolean success = false;
			
				try {
					String name = ((StringT) m_ExtRequest).value; 

					// The lock is taken before the connection is acquired and released after it is
					// returned, so this reverse order holds on both normal and failing exits.
					TrendsDBLock.getInstance().lock();
					try {
						Connection conn = ConnectionPool.getInstance().acquire();
						try {
							new TrendsDeleteDB().delete(conn, name);
							new TrendsKeywordDB().delete(conn, name);
							new TrendsSettingDB().delete(conn, name);
							success = true;
						} finally {
							ConnectionPool.getInstance().release(conn);
						}
					} finally {
						TrendsDBLock.getInstance().unlock();
					}
					
					welldone = true;
				} catch (SQLException sq) {
					throw new IRException(IRException.ERROR, "Cannot DELETE TRENDS.", sq);
				} finally {
					// Success needs both flags: an SQL error in the keyword delete leaves success
					// false, so the client gets -1 and FALSE even though the delete-rows step
					// already ran.
					success &= welldone;
					send(new ExtResponse(success ? 1 : -1, success ? BooleanT.TRUE : BooleanT.FALSE));
				}
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageDeleteTrends();
	}
	
}
