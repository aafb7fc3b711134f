/*
 * Singleton that collects incoming feedback into the current set of containers. On roll it swaps
 * in a fresh set, so the previous set can be read through getContainers and topped up by merge. A
 * trie index, built once in the constructor, maps each container's method name to its array
 * position, and merge uses it to route incoming containers. Starting the component prepares
 * FeedbackReference and, on admin nodes only, schedules a daily timer that posts a
 * FeedbackScheduleMsg to the Dispatcher.
 */
package com.seldatix.ir.server.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.feedback.Feedback;
import com.seldatix.ir.core.repository.FieldNameTrieIndex;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.feedback.FeedbackScheduleMsg;
import com.seldatix.ir.util.common.IrProperties;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class FeedbackManager implements NxManagerable {

	private boolean isRun = false;
	
	private static FeedbackManager instance;
	
	private FeedbackContainer[] containers;
	/**
	 * Set by roll and cleared by initOldContainers. merge indexes into this array, so it must only
	 * run after a roll and before the array is cleared.
	 */
	private FeedbackContainer[] oldContainers;
	private FieldNameTrieIndex index;
	
	private Timer timer = null;
	private TimerTask timerTask = null;
	
	private static final long feedbackPeriod = 24 * 60 * 60 * 1000L;
	
	private FeedbackManager() throws IRException {
		this.index = new FieldNameTrieIndex();
		this.containers = FeedbackFactory.createContainers();
		
		// Built from the first set only. It stays valid after roll because createContainers
		// returns the same classes in the same order every time.
		for(int i = 0; i < this.containers.length; i++){
			this.index.put(this.containers[i].getMethodName(), i);
		}
	}
	
	public final synchronized static FeedbackManager getInstance() throws IRException {
		if(instance == null){
			instance = new FeedbackManager();
		}
		return instance;
	}
	
	public synchronized void put(Feedback feedback) throws IRException {
		String methodName = feedback.getMethodName();
		
		// Feedback without a method name is dropped. Otherwise the same message goes to both
		// containers.
		if(methodName != null){
			containers[0].put(feedback);
			containers[1].put(feedback);
		}
	}
	
	public synchronized void roll() throws IRException {
		// put is synchronized on this same object, so no feedback can land in a set while it is
		// being swapped. FeedbackReference rolls its admin maps at the same point.
		oldContainers = containers;
		containers = FeedbackFactory.createContainers();
		
		FeedbackReference.getInstance().roll();
	}

	public FeedbackContainer[] getContainers() {
		return oldContainers;
	}
	
	public void initOldContainers(){
		this.oldContainers = null;
	}
	
	public void merge(FeedbackContainer[] containers) throws IRException {
		if(containers == null) return;
		
		// Null elements are skipped. Each other element is added into the old container that has
		// the same method name.
		for(int i = 0; i < containers.length; i++){
			if(containers[i] != null){
				int idx = index.get(containers[i].getMethodName());
				oldContainers[idx].addContainer(containers[i]);
			}
		}
	}
	
	@Override
	public boolean isRunning() {
		return this.isRun;
	}

	@Override
	synchronized public void startComponent() throws IRException, InterruptedException {
		if (isRun) {
			return;
        }
		
		try {
			FeedbackReference reference = FeedbackReference.getInstance();
			reference.makeUsable();	
			
			if(IrProperties.isAdmin()){
				System.out.println("FeedbackManager start");
				/* Runs once a day, first at 15:00 UTC of the current day */
				timer = new Timer("FeedbackManager-" + this.getClass().getName());
				
				timerTask = new TimerTask() {
            		@Override
            		public void run() {
            			try {
            				System.out.println("Feedback Schedule registered!!");
            				Dispatcher.putMessageIfAvailable(new FeedbackScheduleMsg());
						} catch (InterruptedException e) {
							// The exception is only printed, so the timer thread keeps running and
							// posts again on the next period.
							e.printStackTrace();
						}
            				
            		}
            	};
            	
            	long currentTime = System.currentTimeMillis();
            	// Worked example at 18:30 UTC: the remainder is 66,600,000 ms, midnight plus
            	// 54,000,000 ms is 15:00 UTC today, which has already passed. Timer then runs the
            	// task at once and again at 15:00 UTC each following day.
            	long nextStartOfDay = currentTime - currentTime % (feedbackPeriod) + 15 * 60 * 60 * 1000L;
            	
            	System.out.println("NextScheduledTime=" + new Date(nextStartOfDay));
            	timer.scheduleAtFixedRate(timerTask, new Date(nextStartOfDay), feedbackPeriod);
			}
			
			isRun = true;
		} finally {
			// If anything above throws, isRun stays false and stop0 cancels any timer already
			// created, so a failed start leaves no timer thread behind.
			if(!isRun){ 
				stop0();
			}
		}
	}

	@Override
	synchronized public void stopComponent() throws IRException, InterruptedException {
		if (!isRun) {
			return;
        }
		// A cancelled Timer cannot be rescheduled, so stop0 also drops both references and a later
		// start builds new ones.
		isRun = false;
		stop0();
	}
	
	private void stop0(){
		try {
			if(timerTask != null){
				timerTask.cancel();
				timerTask = null;
			}
		} finally {
			if(timer != null){
				timer.cancel();
				timer = null;
			}
		}
	}
}
