/*
 * Carries a server's log snapshots to the admin side, where its runnable stores them in the
 * database and replies to the sender with their timestamps in a ServerLogDeleteReqMsg. One static
 * lock serializes all uploads in the process. Uploads share one static connection from
 * QueryLogManager.CONNECTIONS, returned to the pool after success and released through
 * ConnectionFactory after an error. When IrProperties.USE_DB is false, the message is taken and
 * nothing is stored or answered.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.EnumerationUtil;
import com.seldatix.ir.common.database.entity.ServerLog;
import com.seldatix.ir.common.database.handler.ServerLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ServerLogUploadReqMsg extends NxMessage {
	
	static final ServerLogDB	DB			= ServerLogDB.instance;

	/**
	 * Shared by every upload message in the process; it also guards the static conn.
	 */
	static final Lock			LOCK		= new ReentrantLock();
	
	/**
	 * An upload that waits longer than this for the lock is reported and dropped.
	 */
	static final long	lockTimeoutSec	= 60L;
	
	private static Connection	conn;
	
	public ServerLogUploadReqMsg() {
		
	}
	
	public ServerLogUploadReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, ServerLog[] logs) {
		super(source, destination, jobInfo);
		this.body = new Message(1);
		this.body.setArray(0, logs);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void finalizeRun() throws InterruptedException, IRException {

			}
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				// Unlock in the outer finally is reached only on the path where the lock was
				// obtained.
				boolean locked = ServerLogUploadReqMsg.LOCK.tryLock(lockTimeoutSec, TimeUnit.SECONDS);
				if (locked == false) {
					System.err.println(new StringBuilder().append("[ServerLogUploadReq - ").append(ServerLogUploadReqMsg.this.source.getServerGroup()).append(":").append(ServerLogUploadReqMsg.this.source.getServerID()).append("] Lock Failed over ").append(lockTimeoutSec).append("sec! (").append(new Date(System.currentTimeMillis())).append(")").toString());
					
					return;
				}
				try {
					if (IrProperties.USE_DB) {
						boolean error = false;
						boolean welldone = false;
		        	ensureConnection();
		        	try {
		        		Transmitable[] logs = getLogs();
		        		// Both statements hold the DB monitor, so no other code synchronized on DB
		        		// runs between the delete and the insert.
		        		synchronized (DB) {
		        			// 같은 시간대의 로그가 있으면 삭제한 뒤 적재함.
		        			DB.ensureDelete(conn, EnumerationUtil.enumerate(logs));
		        			DB.insert(conn, EnumerationUtil.enumerate(logs));
						}
		        		// Each log's registered time goes back as a LongT, in the same order as
		        		// the logs.
		        		Transmitable[] times = new Transmitable[logs.length];
		        		for (int i=0; i<times.length; i++) {
		        			times[i] = new LongT(((ServerLog)logs[i]).getRegistered().getTime());
		        		}
		        		// Addressed to the uploader's source, with no job info.
		        		ServerLogDeleteReqMsg deleteMessage = new ServerLogDeleteReqMsg(NetworkManager.getInstance().getMyGid(), ServerLogUploadReqMsg.this.source, null, times);
		        		Dispatcher.getInstance().put2Queue(deleteMessage);
		        		welldone = true;
		        	} catch (SQLException e) {
		        		error = true;
		        		e.printStackTrace();
		        	} finally {
		        		// On success the connection returns to the pool; after an SQL or runtime
		        		// error it goes to ConnectionFactory.release. Either way conn becomes
		        		// null, so the next upload acquires a fresh connection.
		        		if(welldone && !error)
		        			closeConnection();
		        		else {
		        			ConnectionFactory.release(conn);
		        			conn = null;
		        		}
		        	}
					}
				} catch(SQLException e) {
					// Only the SQLException from ensureConnection reaches here, since the inner
					// block catches its own.
					throw new IRException((byte) 2, "Fail to upload Server Logs", e);
				} finally {
					LOCK.unlock();
				}
			}

			// conn is null after every finished upload, so this normally acquires from the pool.
			private void ensureConnection() throws SQLException {
				if(conn == null) {
					conn = QueryLogManager.CONNECTIONS.acquire();
				}
			}
			
			private void closeConnection() {
				try {
					QueryLogManager.CONNECTIONS.release(conn);
				} finally {
					conn = null;
				}
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ServerLogUploadReqMsg();
	}
	
	public Transmitable[] getLogs() {
		return this.body.getArray(0);
	}
}
