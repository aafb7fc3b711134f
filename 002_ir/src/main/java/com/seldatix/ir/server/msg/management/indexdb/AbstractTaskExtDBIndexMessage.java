/*
 * Base class for task messages that write an index log to a database. It gives subclasses two
 * things: a shared index-log writer that reports failures instead of throwing them, and a
 * collection check in accept.
 */
package com.seldatix.ir.server.msg.management.indexdb;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.database.handler.IndexLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.index.IndexMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.Context;
import com.seldatix.ir.util.common.IrProperties;

import java.sql.SQLException;

public abstract class AbstractTaskExtDBIndexMessage extends AbstractTaskExtDBMessage implements IndexMsg {
	
	/**
	 * Every instance of every subclass writes through this one static IndexLogDB.
	 */
	private static final IndexLogDB DB = new IndexLogDB();
	
	protected void updateIndexLog(Class<? extends AbstractTaskExtDBIndexMessage> caller, String collectionID, IndexLog status) {
		// When IrProperties.USE_DB is false, no write is made and the call does nothing.
		if (IrProperties.USE_DB) {
			try {
				DB.update(status);
			} catch (SQLException e) {
				System.err.println(status.toStringSmart());
				try {
					Dispatcher.putMessageIfAvailable(
							AlertingReqMsg.create(
									new IRException((byte) 2, "Updating an index log to database is failed.", ProfileKey.getKey(collectionID), e)));
				} catch (InterruptedException ee) {
					System.err.println("Updating an index log to database is failed.");
				}
			}
		}
	}
	
	@Override
	public boolean accept(Context context) {
		// The dependent check runs first, so a collection reported as both dependent and
		// independent is rejected. The task is accepted only for an independent collection; any
		// other collection is refused.
		if (context.isDependentCollection(getCollectionID())) {
			return false;
		} else if (context.isIndependentCollection(getCollectionID())) {
			return true;
		} else {
			return false;
		}
	}
}
