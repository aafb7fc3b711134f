/*
 * Runs hot keyword extraction for one collection on request and reports the outcome to the
 * TaskManager and to the job result table. runReal executes HotKeywordRunner.automaticProcedure on
 * a connection with auto-commit off. On success it posts a successful TaskResult and writes the
 * 'D'/'A' result row, while finalizeRun posts a failing TaskResult and writes the 'D'/'B' row.
 */
package com.seldatix.ir.server.msg.management.hotkeyword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.server.hotkeyword.HotKeywordRunner;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;

public class ExtMessageHotKeywordDirectApplyReqMsg extends AbstractTaskExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageHotKeywordDirectApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean error = false;
				String collectionName = ((StringT) m_ExtRequest).value;

				System.out.println("HotKeywordDirectApplyReqMsg : Collection ID = " + collectionName);

				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();

					// With auto-commit off, the runner's statements are not committed one by one;
					// the connection is later released together with the error flag.
					conn.setAutoCommit(false);

					HotKeywordRunner hkRunner = new HotKeywordRunner();

					hkRunner.automaticProcedure(collectionName, conn);

				} catch (Exception e) {
					// Any exception, checked or not, sets error so the success result is skipped,
					// and is rethrown as an IRException with code 2.
					error = true;
					throw new IRException((byte) 2, "Fail to extract HotKeyword.", e);
				} finally {
					try {
						if (!error) {
							TaskManager.getInstance().putTaskResult(
									new TaskResult(ExtMessageHotKeywordDirectApplyReqMsg.this, true, "Success"));
							putResult2DB(jobId, 'D', 'A', "Success");
						}
					} finally {
						ConnectionFactory.release(conn, error);
					}
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				TaskResult failResult = new TaskResult(ExtMessageHotKeywordDirectApplyReqMsg.this, false, "Fail");
				TaskManager.getInstance().putTaskResult(failResult);

				putResult2DB(jobId, 'D', 'B', "Fail");

			}

		};
	}

}
