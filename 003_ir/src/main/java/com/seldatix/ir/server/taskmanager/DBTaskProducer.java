/*
 * Runs as a single background thread that turns jobs stored in the job log table into messages.
 * Each loop takes the latest job, rebuilds its serialized ExtRequest, creates the message class
 * named by the request's reflection label, and either registers it with TaskManager or puts it on
 * the Dispatcher. It then writes a status, a response code and a text back to the job row. When
 * there is no job, the thread waits until wakeup() is called. The singleton is created when the
 * class loads, and creating it marks every existing job status as failed through JobLogDB.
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

@AdminServerOnly @Singleton
final class DBTaskProducer extends NxThread {
    
    
/*----------------------- Instance Variables --------------------------*/
	private boolean isRunning;
	/**
	 * Records a wakeup() that arrives while the thread is not waiting, so that the next waitNewJob
	 * returns without blocking.
	 */
	private boolean jobSignaled;
	private static DBTaskProducer instance = new DBTaskProducer();

	
/*----------------------- implementation --------------------------*/
    protected static DBTaskProducer getInstance() {
		return instance;
	}

	private DBTaskProducer() {
		super(false);
		long lastUpdated = System.currentTimeMillis();
		try {
			Connection conn = ConnectionPool.getInstance().acquire();
			try{
				JobLogDB jobDB = new JobLogDB();
				jobDB.failAllStatus(conn, lastUpdated); // 모두 실패처리하기
			}finally{
				ConnectionPool.getInstance().release(conn);
			}
		} catch (SQLException e) {
			// On a database error the stack trace is printed and construction continues.
			e.printStackTrace();
		}

		setName("TaskProducer");
		isRunning = false;
	}
	
	@Override
	public void finalizeRun() {
		
	}
	
	/**
	 * Reports whether the thread is alive, not the isRunning flag that startComponent and
	 * stopComponent maintain.
	 */
	public boolean isRunning() {
		return this.isAlive();
	}
	
	@Override
	public void runReal() throws InterruptedException, IRException {
		JobLogDB jobDB = new JobLogDB();
		
	     try {
		     while (!shutdownRequested) {
		    	 Connection conn = null;
		    	 JobLog job = null;
		    	 try {
				     conn = ConnectionPool.getInstance().acquire();
				     
					 
					 job = jobDB.getLatestJob(conn);
					 
					 // With no job, releases the connection and blocks until wakeup() notifies,
					 // then queries again.
					 if(job == null) { 
						 ConnectionPool.getInstance().release(conn);
						 conn = null;
						 waitNewJob();
						 continue;
					 }
					 
					 ExtDBMessage msg = null;
					 String strClassFullName = null;
					 ExtRequest request = null;

					 
					 try {
						request = new ExtRequest();
						request.deserialize(new ByteArrayInputStream(job.getRequestMessage()));
						
						strClassFullName = request.getReflectionLabel();
						// The request's label names the message class, which needs a no-arg
						// constructor. A request that cannot be rebuilt into an ExtDBMessage
						// marks the job as not registered.
						msg = (ExtDBMessage)Class.forName(strClassFullName).newInstance();
					 } catch (Exception failure) {
						String failMessage = new StringBuilder("[").append(strClassFullName)
																   .append("] is not registered:\n")
																   .append(failure.toString())
																   .toString();
						System.err.println(failMessage);
						// A job whose message class cannot be created gets the same status and
						// response codes as a task that fails to register. After continue, the
						// finally block still releases the connection.
						jobDB.setResponse(conn, job.getJobID(), 'D', 'E', failMessage, System.currentTimeMillis());
						continue;
					 }

					 // The message both comes from and goes to the admin server's global
					 // identifier.
					 GlobalIdentifier source = NetworkManager.getInstance().getAdminGid();
					 GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();
					 msg.setDestination(source, destination);
					 msg.setExtRequest(request.getData(), job.getJobID());
					 
					 StringBuilder causes = new StringBuilder(0); 
					 boolean register = false;
					 // Only a TaskExtDBMessage can be refused, and TaskManager writes its reasons
					 // into causes. Any other message is counted as registered as soon as it is
					 // handed to the Dispatcher.
					 if(msg instanceof TaskExtDBMessage) {
						 register = TaskManager.getInstance().registerTask((TaskExtDBMessage)msg, causes);
					 }else {
						 Dispatcher.putMessageIfAvailable(msg);
						 register = true;
					 }
					 
					// A registered job gets status 'E' and response 'I'. A refused job gets 'D'
					// and 'E'.
					char status = register ? 'E' : 'D';
					char response = (register) ? 'I' : 'E';
					
					// Example: a registered job gives "[a.b.C] is registered.", and a refused one
					// gives "[a.b.C] is not registered:" followed by a newline and the causes.
					String message = new StringBuilder("[").append(strClassFullName)
														   .append("] is")
														   .append(register ? " " : " not ")
														   .append("registered")
														   .append(register ? "." : new StringBuilder(":\n").append(causes.toString()).toString())
														   .toString();
					if(!register)
						System.err.println(message);
					
					jobDB.setResponse(conn, job.getJobID(), status, response, message, System.currentTimeMillis());
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
				} finally{
					if(conn != null)
						ConnectionPool.getInstance().release(conn);
				}
		     }
	     } catch (InterruptedException e) {
	    	 // An interrupt that comes after a shutdown request ends the thread normally. Any
	    	 // other interrupt is rethrown.
	    	 if (shutdownRequested)
	    		 return;
	         throw e;
	     } catch (Exception e) {
	    	 // Every other exception is wrapped as a FATAL IRException and ends the thread.
	    	 throw new IRException(IRException.FATAL, "Cannot process task.", e);
	     }

	}
	
	/**
	 * The isRunning flag keeps start() from being called twice on the same thread, which Java does
	 * not allow.
	 */
	protected synchronized void startComponent() throws IRException {
		if(isRunning) return;
		start();
		isRunning = true;
	}
	
	protected synchronized void stopComponent(boolean reuse) throws IRException, InterruptedException {
		if(!isRunning) return;
		isRunning = false;
		shutdownNow();
		
		if(reuse) {
			// A Thread object cannot be started again, so reuse replaces the singleton with a new
			// one. Its constructor marks all job statuses as failed once more.
			instance = new DBTaskProducer();
		}
	}
	
	
	
	/**
	 * <p>새로운 잡이 들어올때까지 대기</p>
	 *
	 * @throws InterruptedException
	 */
	private synchronized void waitNewJob() throws InterruptedException {
		// Skips waiting when a wakeup() arrived since the last wait; any wake-up just leads to another query.
		if(!jobSignaled)
			this.wait();
		// Clearing the flag after waiting means one wakeup() lets at most one missed wait be
		// skipped.
		jobSignaled = false;
	}
	
	/**
	 * The flag is set before notifyAll, so a signal sent while the producer is busy querying is
	 * still seen at its next waitNewJob.
	 */
	protected synchronized void wakeup() {
		jobSignaled = true;
		this.notifyAll();
	}

}
