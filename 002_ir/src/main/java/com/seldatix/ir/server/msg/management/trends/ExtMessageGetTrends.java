/*
 * Loads the keyword list for a named trends set, sets its capacity from the stored setting, and
 * sends it back. The read happens under TrendsDBLock on one pooled connection; the connection is
 * released and the lock freed before the reply. The reply carries code 1 with the list on success,
 * or -1 otherwise. On failure the list may be null, or loaded but without its capacity set, and an
 * SQLException is rethrown as an IRException after the reply.
 */
package com.seldatix.ir.server.msg.management.trends;

import com.seldatix.ir.common.database.entity.TrendsSetting;
import com.seldatix.ir.common.database.entity.trends.TrendsKeywordList;
import com.seldatix.ir.common.database.handler.TrendsKeywordDB;
import com.seldatix.ir.common.database.handler.TrendsSettingDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.trends.TrendsDBLock;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtMessageGetTrends extends ExtNetMessage {

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				// Declared outside the try so that the finally block can send whatever was loaded,
				// including null if listWith never returned.
				TrendsKeywordList list = null;
				
				boolean welldone = false;
				boolean success = false;
			
				try {
					String name = ((StringT) m_ExtRequest).value; 

					TrendsDBLock.getInstance().lock();
					try {
						Connection conn = ConnectionPool.getInstance().acquire();
						try {
							list = new TrendsKeywordDB().listWith(conn, name);
							TrendsSetting setting = new TrendsSettingDB().select(conn, name);
							// If select returns null, this throws NullPointerException, which the
							// SQLException catch does not handle; the finally blocks still
							// release, unlock and send -1 before it propagates.
							list.setCapacity(setting.getCapacity());
							success = true;
						} finally {
							ConnectionPool.getInstance().release(conn);
						}
					} finally {
						TrendsDBLock.getInstance().unlock();
					}
					
					welldone = true;
				} catch (SQLException sq) {
					throw new IRException(IRException.ERROR, "Cannot get TRENDS.", sq);
				} finally {
					// For example, if listWith succeeds but select throws SQLException, success
					// stays false and the client receives -1 with a list that has no capacity.
					success &= welldone;
					send(new ExtResponse(success ? 1 : -1, list));
				}
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageGetTrends();
	}
	
}
