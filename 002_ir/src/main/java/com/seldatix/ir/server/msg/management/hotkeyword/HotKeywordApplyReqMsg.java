/*
 * Runs the scheduled hot keyword extraction for the collection named in the first body string and
 * answers through the Dispatcher with a HotKeywordApplyResMsg. On success runReal sends a reply
 * carrying true, and finalizeRun sends one carrying false. Both replies swap this message's source
 * and destination, so they are addressed back to the sender.
 */
package com.seldatix.ir.server.msg.management.hotkeyword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.hotkeyword.HotKeywordRunner;
import com.seldatix.ir.server.servers.msg.schedule.ScheduledMessage;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;

public class HotKeywordApplyReqMsg extends ScheduledMessage {

	@Override
	public Transmitable getInstance() {
		return new HotKeywordApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean error = false;
				String collectionName = body.getString(0);

				System.out.println("HotKeywordApplyReqMsg : Collection ID = " + collectionName);

				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					
					conn.setAutoCommit(false);

					HotKeywordRunner hkRunner = new HotKeywordRunner();

					hkRunner.automaticProcedure(collectionName, conn);

				} catch (Exception e) {
					// Setting error suppresses the success reply; the connection is still
					// released, with the flag, in the inner finally.
					error = true;
					throw new IRException(IRException.ERROR, "Fail to extract HotKeyword.", e);
				} finally {
					try {
						if (!error) {
							Dispatcher.putMessageIfAvailable(new HotKeywordApplyResMsg(destination, source, jobInfo,
									true));
						}
					} finally {
						ConnectionFactory.release(conn, error);
					}
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				Dispatcher.putMessageIfAvailable(new HotKeywordApplyResMsg(destination, source, jobInfo, false));
			}

		};
	}

}
