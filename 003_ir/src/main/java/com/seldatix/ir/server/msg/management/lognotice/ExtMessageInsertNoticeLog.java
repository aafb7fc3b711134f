/*
 * Stores one notice log record that arrives as an external request, then replies to the sender.
 * The runnable casts the incoming request to NoticeLog and inserts it through the shared
 * NoticeLogDB, and a finally block sends the reply.
 */
package com.seldatix.ir.server.msg.management.lognotice;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.common.database.entity.NoticeLog;
import com.seldatix.ir.common.database.handler.NoticeLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.sql.SQLException;

public class ExtMessageInsertNoticeLog extends ExtNetMessage {
	
	public AdminServerClient client;
	
	/**
	 * Static, so every message of this type shares one handler instance.
	 */
	public static final NoticeLogDB DB = new NoticeLogDB();
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageInsertNoticeLog();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				NoticeLog log = (NoticeLog) m_ExtRequest;
				try {
					DB.insert(log);
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					// The reply with code 1 goes out both when the insert succeeds and when an
					// SQLException is caught and printed, so the sender gets the same answer
					// either way.
					ExtResponse response = new ExtResponse(1);
					send(response);
				}
				
				
			}
		};
	}

}
