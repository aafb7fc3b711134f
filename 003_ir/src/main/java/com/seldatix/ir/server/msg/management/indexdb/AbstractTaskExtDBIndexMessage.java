/*
 * Base for database-backed index tasks. It gives subclasses two shared pieces: writing IndexLog
 * rows with alerting when that fails, and the rule that decides whether the task manager may run
 * the task now. The static DB handler is shared by every instance, while each instance owns its
 * own notice logger.
 */
package com.seldatix.ir.server.msg.management.indexdb;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.database.handler.IndexLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.index.IndexMsg;
import com.seldatix.ir.framework.observer.alertchannel.ExternalReporter;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.noticelog.IndexNoticeLogger;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.Context;
import com.seldatix.ir.util.common.IrProperties;

import java.sql.SQLException;

public abstract class AbstractTaskExtDBIndexMessage extends AbstractTaskExtDBMessage implements IndexMsg {
	private static final IndexLogDB DB = new IndexLogDB();

	protected void updateIndexLog(Class<? extends AbstractTaskExtDBIndexMessage> caller,
			String collectionID, IndexLog status) {
		// Does nothing when IrProperties.USE_DB is false, so that mode produces no row, no
		// external report and no alert.
		if(IrProperties.USE_DB) {
			try {
				DB.update(status);

				// A row with status 'F' also triggers the external fail report, but only after the
				// update succeeded; an interrupted report is only printed.
				if(status.getStatus() == 'F') {
					try {
						ExternalReporter.getInstance().reportIndexFail();
					} catch (InterruptedException ie) {
						System.err.println("External Script Report Failed.");
					}
				}
			} catch (SQLException e) {
				// A database error does not reach the caller: the row is printed to stderr and an
				// ERROR alert keyed by the collection is queued, so the calling run carries on.
				System.err.println(status.toStringSmart());
				try {
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(
							IRException.ERROR,
							"Updating an index log to database is failed.",
							ProfileKey.getKey(collectionID),
							e)));
				} catch (InterruptedException ee) {
					System.err.println("Updating an index log to database is failed.");
				}
			}
		}
	}
	
	@Override
	public boolean accept(Context context) {
		// The dependent check comes first, so a collection reported as both dependent and
		// independent is refused, and one that is neither is refused as well.
		if(context.isDependentCollection(getCollectionID())) return false;
		else if(context.isIndependentCollection(getCollectionID())) return true;
		
		// 컨텍스트나 리얼타임 인덱스를 찾을 수 없는 경우에는 실행하지 않는다.
		return false;
	}
	
	/**
	 * Created per instance, so the collection name and status that a task sets stay with that
	 * task.
	 */
	protected IndexNoticeLogger noticeLogger = new IndexNoticeLogger();
}
