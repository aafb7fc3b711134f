/*
 * A single background thread turns job rows from the database into messages. Each pass fetches the
 * latest job, rebuilds its serialized ExtRequest, and instantiates the class named by the
 * request's reflection label. It then addresses the message from the admin node to itself and
 * either registers it with TaskManager or hands it to the Dispatcher. Finally it writes status,
 * response and a message back to the job row. With no job waiting, it sleeps until wakeup is
 * called.
 */
package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.common.database.entity.JobLog;
import com.seldatix.ir.common.database.handler.JobLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.annotation.AdminServerOnly;
import com.seldatix.ir.core.annotation.Singleton;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.SQLException;

@AdminServerOnly
@Singleton
final class DBTaskProducer  extends NxThread {

    protected static DBTaskProducer getInstance() { return instance; }

    /**
     * Created at class load, so the constructor's database reset runs at that time.
     */
    private static final DBTaskProducer instance = new DBTaskProducer();

    /**
     * isRunning guards start and stop; jobSignaled remembers a wakeup that arrived while the
     * thread was not waiting.
     */
    private boolean isRunning;
    private boolean jobSignaled;

    /**
     * At construction, all job statuses are failed as of this moment. An SQLException prints its
     * stack trace.
     */
    private DBTaskProducer() {
        super(false);
        long lastUpdated = System.currentTimeMillis();
        try {
            Connection conn = ConnectionPool.getInstance().acquire();
            try {
                new JobLogDB().failAllStatus(conn, lastUpdated);
            } finally {
                ConnectionPool.getInstance().release(conn);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        setName("TaskProducer");
        isRunning = false;
    }

    @Override
    public void finalizeRun() {
    }

    @Override
    public boolean isRunning() {
        // Reports thread liveness, not the isRunning flag.
        return isAlive();
    }

    @Override
    public void runReal() throws InterruptedException, IRException {
        JobLogDB jobDB = new JobLogDB();
        try {
            // The loop ends once shutdownRequested is set. SQL and runtime errors in one pass are
            // printed, and the loop moves on to fetch again.
            while (!shutdownRequested) {
                Connection conn = null;
                JobLog job = null;
                try {
                    conn = ConnectionPool.getInstance().acquire();
                    job = jobDB.getLatestJob(conn);
                    // Releases the connection and blocks until wakeup is called; a job written
                    // without a wakeup waits for the next one.
                    if (job == null) {
                        // There are no job to process, wait for new job arrive
                        ConnectionPool.getInstance().release(conn);
                        // Cleared so the finally block does not release the connection a second
                        // time.
                        conn = null;
                        waitNewJob();
                    }
                    else {
                        ExtDBMessage msg = null;
                        String strClassFullName = null;
                        ExtRequest request = null;
                        
                        // The reflection label must be the full name of an ExtDBMessage class with
                        // a public no-arg constructor. A request that cannot be rebuilt into an
                        // ExtDBMessage marks the job as not registered.
                        try {
                            request = new ExtRequest();
                            request.deserialize(new ByteArrayInputStream(job.getRequestMessage()));
                            
                            strClassFullName = request.getReflectionLabel();
                            msg = (ExtDBMessage) (Class.forName(strClassFullName).newInstance());
                        } catch (Exception failure) {
                            String failMessage = new StringBuilder("[").append(strClassFullName).append("] is not registered:\n")
                                                      .append(failure.toString()).toString();
                            System.err.println(failMessage);
                            // If deserialize itself failed, the class name is still null, and the
                            // text reads "[null] is not registered". continue still passes through
                            // finally, which releases conn.
                            jobDB.setResponse(conn, job.getJobID(), 'D', 'E', failMessage, System.currentTimeMillis());
                            continue;
                        }

                        GlobalIdentifier source = NetworkManager.getInstance().getAdminGid();
                        GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();
                        
                        msg.setDestination(source, destination);
                        // The job id links the message, and later the response, back to its row.
                        msg.setExtRequest(request.getData(), job.getJobID());
                        
                        StringBuilder causes = new StringBuilder(0);
                        boolean register = false;
                        // causes collects TaskManager's reasons for a refusal; a message that is
                        // not a task is dispatched without any check and counted as registered.
                        if (msg instanceof TaskExtDBMessage) {
                            register = TaskManager.getInstance().registerTask((TaskExtDBMessage) msg, causes);
                        } else {
                            Dispatcher.putMessageIfAvailable(msg);
                            register = true;
                        }
                        
                        // Registered gives status 'E', response 'I' and a text like "[a.b.Foo] is
                        // registered."; refused gives 'D' and 'E', with the causes after ":\n".
                        char status = register ? 'E' : 'D';
                        char response = register ? 'I' : 'E';
                        String message = new StringBuilder("[").append(strClassFullName).append("] is")
                                              .append(register ? " " : " not ").append("registered")
                                              .append(register ? "." : new StringBuilder(":\n").append(causes.toString()).toString())
                                              .toString();
                        
                        if (!register) System.err.println(message);

                        jobDB.setResponse(conn, job.getJobID(), status, response, message, System.currentTimeMillis());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    ConnectionPool.getInstance().release(conn);
                }
            }
        } catch (InterruptedException e) {
            // An interrupt during shutdown ends the thread quietly; any other interrupt
            // propagates. Other exceptions are wrapped in IRException.
            if (shutdownRequested)
                return;
            throw e;
        } catch (Exception e) {
            throw new IRException((byte) 3, "Cannot process task.", e);
        }
    }

    protected synchronized void startComponent() throws IRException {
        // A second start call returns without calling start again.
        if (isRunning) return;
        start();
        isRunning = true;
    }

    protected synchronized void stopComponent() throws IRException, InterruptedException {
        if (!isRunning) return;
        // The flag is cleared before shutdownNow, so a repeated stop returns early.
        isRunning = false;
        shutdownNow();
    }

    /**
     * wait and notifyAll share this instance's monitor. A wakeup since the last wait skips waiting.
     */
    private synchronized void waitNewJob() throws InterruptedException {
        // Uses if rather than while, so any return from wait ends the call; the loop then simply
        // queries the database again.
        if (!jobSignaled)
            this.wait();
        jobSignaled = false;
    }

    /**
     * Several wakeups before the next wait collapse into one signal.
     */
    protected synchronized void wakeup() {
        jobSignaled = true;
        this.notifyAll();
    }

}
