/*
 * Carries an array of FullQueryLog in body slot 0 and, when run, inserts them into the full query
 * log table. Inserts go through one FullQueryLogDB shared by every message and serialized on it.
 * Rows reported back by the first insert are deleted and inserted once more. If any still fail, an
 * SQLException is raised and wrapped as an IRException. The connection goes back to the
 * QueryLogManager pool only after a clean first pass; otherwise it is released through
 * ConnectionFactory.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.commons.type.EnumerationUtil;
import com.seldatix.ir.common.database.entity.FullQueryLog;
import com.seldatix.ir.common.database.entity.ServerLog;
import com.seldatix.ir.common.database.handler.FullQueryLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class AdminFullQueryLogUploadReqMsg extends NxMessage {

	/**
	 * Shared by every instance; the synchronized block on it keeps concurrent uploads from
	 * interleaving their insert, delete and reinsert steps.
	 */
	static final FullQueryLogDB DB = new FullQueryLogDB();
	
	/**
	 * getInstance returns an empty message built with this constructor.
	 */
	public AdminFullQueryLogUploadReqMsg() { }
	
	public AdminFullQueryLogUploadReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo job, FullQueryLog[] logs) {
		super(source, destination, job);
		body = new Message(1);
		body.setArray(0, logs);
	}

	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}

			@Override
			public void runReal() throws InterruptedException, IRException {
				try {
					boolean error = false;
					boolean welldone = false;
					
					Connection Cx = QueryLogManager.CONNECTIONS.acquire();
					try {
						Transmitable[] array = AdminFullQueryLogUploadReqMsg.this.getLogs();
						FullQueryLog[] logs = new FullQueryLog[array.length];
						// Copies into a typed array because the body holds plain Transmitable;
						// arraycopy throws ArrayStoreException if an element is not a
						// FullQueryLog.
						System.arraycopy(array, 0, logs, 0, logs.length);
						int[] ii;
						
						synchronized (DB) {
							ii = DB.insert(Cx, logs);
							// A non-empty result means some rows failed. For example, 10 logs with
							// two failures give a rest of length 2, which is deleted and inserted
							// again once.
							if (0 < ii.length) {
								error = true;
								FullQueryLog[] rest = new FullQueryLog[ii.length];
								ArrayUtil.select(logs, ii, rest);
								DB.delete(Cx, EnumerationUtil.enumerate(rest));
								ii = DB.insert(Cx, rest);
								if (0 < ii.length) {
									throw new SQLException("[UPLOAD SERVER LOGS] " + ii.length + " logs failed to insert");
								}
							}
						}
						
						Transmitable[] times = new Transmitable[array.length];
						for (int i = 0; i < times.length; i++) {
							times[i] = new LongT(((ServerLog) array[i]).getRegistered().getTime());
						}
						welldone = true;
					} finally {
						// Any retry or exception sends the connection to ConnectionFactory instead
						// of back to the pool.
						if (welldone && !error) {
							QueryLogManager.CONNECTIONS.release(Cx);
						} else {
							ConnectionFactory.release(Cx);
						}
					}
				} catch (SQLException err) {
					throw new IRException(IRException.ERROR, "[UPLOAD SERVER LOGS] Fail to upload", err);
				}
			}
		};
	}

	public Transmitable getInstance() {
		return new AdminFullQueryLogUploadReqMsg();
	}
	
	public Transmitable[] getLogs() { return body.getArray(0); }

}
