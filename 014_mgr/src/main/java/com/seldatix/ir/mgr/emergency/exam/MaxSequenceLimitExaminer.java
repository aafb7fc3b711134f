/*
 * Watches a server by starting every configured checker on its own daemon thread each interval and
 * counting the consecutive failures they report. Results arrive from those threads in any order
 * through the synchronized returnCode; true resets the count and anything else adds one. When the
 * count reaches maxSequence the server is restarted if its current status is restartable, and the
 * count starts again from zero. Suspending stops new rounds and drops reports from threads still
 * running.
 */
package com.seldatix.ir.mgr.emergency.exam;

import com.seldatix.ir.mgr.emergency.EmergencyGlobal;
import com.seldatix.ir.mgr.emergency.ServerCondition;
import com.seldatix.ir.mgr.emergency.ServerStatus;
import com.seldatix.ir.mgr.emergency.checker.Checker;
import com.seldatix.ir.mgr.emergency.properties.XPropertyNode;
import com.seldatix.ir.mgr.frame.ServerManagerException;

public class MaxSequenceLimitExaminer extends AbstractExaminer{
    /**
     * It sleeps at least given time.
     */
    private static void sleep(long millis) throws InterruptedException{
        long endT = System.currentTimeMillis()+millis;
        // The remaining time is recomputed on each pass; an interrupt propagates and ends run's
        // loop.
        while(System.currentTimeMillis()<endT){
            try{
                long interval = endT-System.currentTimeMillis();
                if (interval>=0)Thread.sleep(interval);
                else break;
            }catch(InterruptedException e){
                throw e;
            }
        }
    }
	private int intervalInMillis = 5000;
	private int maxSequence = 5;
	
	
	/**
	 * Volatile because run reads it outside any lock while suspend and resume write it.
	 */
	private volatile boolean suspended = false;
	
	public void process(XPropertyNode prop){
		super.process(prop);
		if (prop.key.equals("maxSequence")) {
			try{
                maxSequence = Integer.parseInt(prop.value);
                // Zero or negative is flagged as an initialization error, which keeps run from
                // starting.
                if (maxSequence<=0)throw new NumberFormatException("non-positive");
			}catch(NumberFormatException e){
				logger.warn(
					new StringBuilder("'").append(prop.value).append("' is not a proper positive integer for max sequence").toString()
				);
				initializationError|= true;
			}
		}else if (prop.key.equals("intervalInMillis")) {
			try{
                intervalInMillis = Integer.parseInt(prop.value);
                if (intervalInMillis<=0)throw new NumberFormatException("non-positive");
			}catch(NumberFormatException e){
				logger.warn(
					new StringBuilder("'").append(prop.value).append("' is not a proper positive integer for interval").toString()
				);
				initializationError|= true;
			}
		}
	}
	
	public synchronized void resume() {
		suspended=false;
		
	}
	
	public synchronized void returnCode(Object code) {
		if (suspended)return;
		
		// false, null and any non-Boolean all count as failures.
		if (code instanceof Boolean){
			if ((Boolean)code)returnSuccess();
			else returnFailure();
		}else{
			returnFailure();
		}
	}
	
	private synchronized void returnFailure(){
		try {
			// A failure to renew the status is ignored; the condition and status read next are
			// whatever the manager then holds.
			manager.renewStatus(groupId, serverId, timeout);
		} catch (ServerManagerException e) {}
		ServerCondition condition = manager.getCondition(groupId, serverId);
		ServerStatus status = manager.getStatus(groupId, serverId);
		// In auto mode a failure while the server's condition is stop-related is not counted and
		// clears the count.
		if (disable == DISABLE.AUTO && ServerCondition.isStopRelate(condition)){
			failSequence = 0;
			return;
		}
		else{
			failSequence++;
			logger.warn(
				new StringBuilder("'")
				.append(getName())
				.append("' accepts fail signal. Total sequential fail: ")
				.append( failSequence )
				.toString()
			);
			// Example: maxSequence 5 with two checkers that both fail each round adds 2 per round,
			// so the limit is reached during the third round.
			if (failSequence>=maxSequence){
				logger.warn(
					new StringBuilder("'")
					.append(getName())
					.append("' EXCEEDS FAIL SEQUENCE LIMIT: ")
					.append( failSequence )
					.append('/').append( maxSequence )
					.toString()
				);
				if (isRestartable(status)){
					try {
						manager.restart(groupId, serverId);
					} catch (ServerManagerException e) {
						logger.warn(
							new StringBuilder("'")
						    .append(getName())
						    .append("' fails to restart the server ")
						    .append(groupId)
						    .append(":")
						    .append(serverId)
						    .toString()
						);
						logger.warn(
							new StringBuilder("error message : ")
								.append( e.getMessage() )
							.toString()
						);
					}
				}else{
					logger.info(
						new StringBuilder()
						.append(status).append(" of '").append(getName()).append("'")
						.append(" in ").append(condition).append(" is not restartable.")
						.toString()
					);
				}
				// Reset whether or not a restart was attempted or succeeded, so another full run
				// of failures is needed before the next attempt.
				failSequence = 0;
				
			}
		}
	}
	private synchronized void returnSuccess(){
		if (failSequence != 0)logger.info(
			new StringBuilder("'")
			.append(name).append("' initializes fail count ")
			.append(failSequence).append(" to ").append(0)
			.toString()
		);
		failSequence = 0;
	}
	
	public void run() {
		if (initializationError||disable==DISABLE.ON)return;
		logger.info(new StringBuilder("Running ").append(getName()).append(" of ").append(getClass().getName()).toString());
		try{
			while(true){
				// Threads are not joined, so a checker slower than the interval overlaps the next
				// round's copy of itself.
				if (!suspended)for(Checker checker : checkers){
					Thread cThread = new Thread(checker);
					cThread.setDaemon(true);
					cThread.setName(checker.getClass().getCanonicalName());
					cThread.start();//시작하고 기다리지 않도록 join은 어디에도 없다.
				}
				sleep(intervalInMillis);
			}
		}catch(InterruptedException e){
			;//kind-killed by interrupt
		}catch(Exception e){
			logger.info(new StringBuilder("Stopping ").append(getName()).append(" by an error.").toString());
			EmergencyGlobal.logger.warn(
				new StringBuilder(getClass().getSimpleName()).append(" : ").append(e.toString()).toString()
			);
		}
		logger.info(new StringBuilder(String.valueOf(getName())).append(" stopped ...").toString());
	}

	public synchronized void suspend() {
		suspended=true;
		
	}

}
