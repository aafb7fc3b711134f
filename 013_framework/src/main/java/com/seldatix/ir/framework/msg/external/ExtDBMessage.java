/*
 * Records a job's outcome in the relational database. putResult2DB takes a pooled connection and
 * writes the response row through JobLogDB inside one transaction, then commits or rolls back.
 * putSuccess and putFail supply fixed status, error-code and text values. Subclasses supply the
 * prototype copy and the runnable, and setExtRequest stores the incoming request with the job id
 * that getJobDBId later returns.
 */
package com.seldatix.ir.framework.msg.external;

import com.seldatix.ir.common.database.handler.JobLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.LoggerRegister;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;

/*
 * This class notifies the result of a job to the response DB.
 */
public abstract class ExtDBMessage extends NxMessage {
    protected Transmitable m_ExtRequest;
    protected int jobId;

    /**
     * Autocommit is off so the response write commits as one unit. On any exception the
     * transaction is rolled back, and a rollback failure is swallowed so the original cause is the
     * one wrapped in the IRException. The finally block returns the connection to the pool on
     * every path, including when acquire itself failed and conn is still null.
     */
    public void putResult2DB(int jobId, char status, char errorCode, String message) throws IRException {
        ILogger logger = LoggerRegister.getInstance().getSystemLogger();
        Connection conn = null;
        try {
            conn = ConnectionPool.getInstance().acquire();
            conn.setAutoCommit(false);

            JobLogDB jobManager = new JobLogDB();

            logger.info("Result is saved : " + message);
            // The stored timestamp is the wall-clock time in milliseconds at the moment of the
            // write.
            jobManager.setResponse(conn, jobId, status, errorCode, message, System.currentTimeMillis());
            conn.commit();
        } catch (Exception e) {
            if (conn != null) {
                try {
                    conn.rollback();
                } catch (SQLException ignored) {
                }
            }
            throw new IRException(IRException.ERROR, "Cannot store task result to RDBMS.", e);
        } finally {
            ConnectionPool.getInstance().release(conn);
        }
    }

    public void putSuccess(int jobId) throws IRException {
        putResult2DB(jobId, 'D', 'A', "succeeded.");
    }

    /**
     * Uses the same status character as putSuccess and differs only in the error-code character
     * and the message text.
     */
    public void putFail(int jobId) throws IRException {
        putResult2DB(jobId, 'D', 'D', "failed");
    }

    @Override
    public abstract Transmitable getInstance();

    public void setExtRequest(Transmitable request, int jobId) {
        m_ExtRequest = request;
        this.jobId = jobId;
    }

    /**
     * Only the destination is stored, and the body is replaced by a fresh Message built with 0,
     * discarding any earlier body.
     */
    public void setDestination(GlobalIdentifier source, GlobalIdentifier destination) {
        this.destination = destination;
        this.body = new Message(0);
    }

    public ExtDBMessage() {
    }

    public ExtDBMessage(boolean isResponse, GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Message body) {
        super(isResponse, source, destination, jobInfo, body);
    }

    @Override
    public abstract FailOverRunnable extractNxRunnable();

    public int getJobDBId() {
        return jobId;
    }
}
