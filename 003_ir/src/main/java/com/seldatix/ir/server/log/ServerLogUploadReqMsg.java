/*
 * Carries one server's sampled logs to the receiving server. There, its runnable stores the logs
 * in the database and then asks the sender to delete the matching local files. The logs travel in
 * slot 0 of a one-slot message body. A static lock shared by all instances serializes processing
 * and also guards the static database connection that successive messages reuse. That connection
 * goes back to the query log pool after success and is released through ConnectionFactory after
 * failure.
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
import com.seldatix.ir.util.common.IrDebug;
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

public class ServerLogUploadReqMsg extends NxMessage
{
    static final ServerLogDB DB = ServerLogDB.instance;
    /**
     * Shared by all instances, so only one upload is stored at a time; the static conn field
     * relies on it.
     */
    static final Lock LOCK = new ReentrantLock();

    static final long lockTimeoutSec = 60L;

    /**
     * Kept between messages and only touched while LOCK is held. A null value means a new
     * connection is acquired on the next run.
     */
    private static Connection conn;

    public ServerLogUploadReqMsg() {
    }

    public ServerLogUploadReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, ServerLog[] logs) {
        super(source, destination, jobInfo);
        body = new Message(1);
        // The cast only changes the array's static type, and getLogs returns the array from the
        // same slot.
        body.setArray(0, (Transmitable[]) logs);
    }

    public FailOverRunnable extractNxRunnable() {
        return new FailOverRunnable()
        {
            @Override
            public void finalizeRun() throws InterruptedException, IRException {
            }

            @Override
            public void runReal() throws InterruptedException, IRException {
                // Waits up to 60 seconds. On timeout, the logs are dropped with an error line and
                // no delete request is sent, so the sender's files remain.
                boolean locked = LOCK.tryLock(lockTimeoutSec, TimeUnit.SECONDS);
                if(!locked){
                    System.err.println("[ServerLogUploadReq - " + source.getServerGroup() + ":" + source.getServerID() + "] Lock Failed over " + lockTimeoutSec + "sec! (" + new Date(System.currentTimeMillis()) + ")");
                    return;
                }
                try {
                    if(IrProperties.USE_DB) {
                        IrDebug.debug(ServerLogUploadReqMsg.class.getName(), "run - " + source.getServerGroup() + ":" + source.getServerID());
                        boolean error = false;
                        boolean welldone = false;
                        ensureConnection();
                        try {
                            Transmitable[] logs = getLogs();

                            // Deleting and inserting inside DB's monitor keeps both steps
                            // together, relative to other code that synchronizes on DB.
                            synchronized(DB) {
                                IrDebug.debug(ServerLogUploadReqMsg.class.getName(), "ensureDelete");
                                DB.ensureDelete(conn, EnumerationUtil.enumerate(logs));
                                IrDebug.debug(ServerLogUploadReqMsg.class.getName(), "insert");
                                DB.insert(conn, EnumerationUtil.enumerate(logs));
                            }

                            // Each log's registered time in epoch milliseconds is sent back to
                            // identify which of the sender's files to delete.
                            Transmitable[] times = new Transmitable[logs.length];
                            for(int i = 0; i < times.length; i++)
                                times[i] = new LongT(((ServerLog) logs[i]).getRegistered().getTime());
                            IrDebug.debug(ServerLogUploadReqMsg.class.getName(), "delete files");
                            // The delete request goes back to the source only after the insert
                            // succeeded; a SQLException skips it.
                            ServerLogDeleteReqMsg deleteMessage = new ServerLogDeleteReqMsg(NetworkManager.getInstance().getMyGid(), source, null, times);
                            Dispatcher.getInstance().put2Queue(deleteMessage);
                            welldone = true;
                        } catch(SQLException e) {
                            error = true;
                            e.printStackTrace();
                        } finally {
                            // A clean run returns the connection to the query log pool. After an
                            // error or an unchecked exception, the connection is released through
                            // ConnectionFactory and cleared, so the next run acquires a fresh one.
                            if(welldone && !error) closeConnection();
                            else {
                                ConnectionFactory.release(conn);
                                conn = null;
                            }
                            IrDebug.debug(ServerLogUploadReqMsg.class.getName(), "finished - " + source.getServerGroup() + ":" + source.getServerID());
                        }
                    }
                } catch (SQLException e) {
                    throw new IRException(IRException.ERROR, "Fail to upload Server Logs", e);
                } finally{
                    LOCK.unlock();
                }
            }

            private void ensureConnection() throws SQLException {
                if(conn == null) conn = QueryLogManager.CONNECTIONS.acquire();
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

    public Transmitable getInstance() {
        return new ServerLogUploadReqMsg();
    }

    public Transmitable[] getLogs() {
        return body.getArray(0);
    }
}
