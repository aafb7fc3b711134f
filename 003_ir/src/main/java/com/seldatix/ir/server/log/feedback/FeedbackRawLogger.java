package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.common.database.entity.feedback.FeedbackLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.log.FeedbackSettingType;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.system.CpuCheckableThread;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;

/**
 * Raw log type은 파일로 기록하는 데이터 입니다.
 * 게재순위 및 CTR Boosting과 동일한 log 를 기록할수 있도록 template method 를 사용하였습니다.<br>
 * 1. Raw log writing thread<br>
 * 2. Rotate thread<br>
 * 3. CTR Boosting & Ranking process<br>
 */
public abstract class FeedbackRawLogger {
	/**
	 * Producers enqueue here through log() and the write task drains it. The queue is unbounded,
	 * so put() never waits for space.
	 */
	protected BlockingQueue<WritableFeedback> limbo = new LinkedBlockingQueue<WritableFeedback>();
	protected FeedbackSettingType setting;
	protected Lock lock;
	protected long rotatePeriod;	//시간 log 파일 rotating 주기
	protected long interPeriod;		//slave에게 log를 전송하는 주기
	protected long finalPeriod;		//master에서 최종 log 파싱 주기
	
	protected boolean isUse;
	
	/**
	 * Do instantiation
	 */
	protected FeedbackRawLogger() {
	}
	
	/**
	 * Do the initialization job. Should be called immediately after an log class is instantiated.
	 * This method basically do file opening, and log process tasks scheduling. 
	 * @throws IRException
	 */
	public void initialize(Timer timer, Lock lock) throws IRException {
		try {
			this.lock = lock;
			long current = System.currentTimeMillis();
			Date now = new Date(current);
			
			// set() must give rotatePeriod a nonzero value before this runs, or the modulo throws
			// ArithmeticException. The current period starts at the last boundary: current=10_500
			// and rotatePeriod=1_000 open the file for 10_000, and the first rotation is at
			// 11_000.
			Date rotatePreviousTime = new Date(current - current % rotatePeriod);
			Date rotateFirstTime = new Date(rotatePreviousTime.getTime() + rotatePeriod);
			open(rotatePreviousTime);
			
			// Both times are the next boundary strictly after now. A current that lies exactly on
			// a boundary still moves one full period ahead.
			Date interFirstTime = new Date(current - current % interPeriod + interPeriod);
			Date finalFirstTime = new Date(current - current % finalPeriod + finalPeriod);
			
			//Schedule tasks
			timer.schedule(createWriteTask(), now, getWritingInterval());
			// At a fixed rate, runs that started late are made up in a burst. The task itself
			// re-checks the clock against its expected boundary.
			timer.scheduleAtFixedRate(createLogProcessTask(rotateFirstTime, interFirstTime, finalFirstTime), rotateFirstTime, rotatePeriod);
			
			
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Fail to open file", e);
		}
	}
	
	/**
	 * File sources (such as BufferedWriter, logger, etc) 을 열는 작업을 수행
	 * @param previousTime
	 * @throws IOException
	 */
	protected abstract void open(Date previousTime) throws IOException;
	
	/**
	 * Entity를 받아서 writer를 사용해서 파일로 쓴다.
	 * @param log
	 * @throws IOException
	 */
	protected abstract void write(WritableFeedback log) throws IOException;
	
	/**
	 * Flush buffer
	 * @throws IOException
	 */
	protected abstract void flush() throws IOException;
	
	/**
	 * File rotate 작업을 수행
	 * @param now
	 * @throws IOException
	 */
	protected abstract void rotate(Date now) throws IOException;
	
	/**
	 * Close all resources including open file handles.
	 * 
	 */
	public abstract void close();

	protected abstract long getWritingInterval();
	
	/**
	 * 설정값을 세팅한다.
	 * @param setting
	 * @throws IRException
	 */
	public abstract void set(FeedbackSettingType setting) throws IRException;
	
	/**
	 * 피드백 로그 1건을 기록한다.
	 * @param log
	 * @throws InterruptedException
	 */
	public abstract void log(FeedbackLog log) throws InterruptedException;
	
	/**
	 * 피드백 로그 1건을 클릭 횟수와 함께 기록한다.
	 * @param log
	 * @param clickedCnt
	 * @throws InterruptedException
	 */
	public abstract void log(FeedbackLog log, int clickedCnt) throws InterruptedException;
	
	/**
	 * 로그 기록 기능을 사용할지 지정한다.
	 * boolean value타입으로 true면 기능사용, false면 기능 미사용.
	 * @param isUse
	 */
	public void setUse(boolean isUse) {
		this.isUse = isUse;
	}
	
	public boolean isUse(){
		return isUse;
	}
	
	protected abstract NxMessage createLogProcessProcessMsg(GlobalIdentifier gid, long interTime, long finalTime);
	
	/**
	 * Waits at most timeout ms and then interrupts the sender, so a blocked Dispatcher cannot
	 * stall the shared Timer thread. The message may or may not have been delivered.
	 */
	private void putMessage(final NxMessage msg, long timeout) {
		Thread t = new CpuCheckableThread() {
			public void runCore() {
				try {
					Dispatcher.putMessageIfAvailable(msg);
				} catch (InterruptedException e) {
					//nothing to do
				}
			}
		};
		
		t.start();
		
		try {
			t.join(timeout);
		} catch (InterruptedException e1) {}
		
		t.interrupt();
	}
	
	/**
	 * 설정된 주기를 가지고 raw log를 file에 기록한다.
	 * @return
	 */
	protected TimerTask createWriteTask() {
		return new TimerTask() {
			@Override
			public void run() {
				try {
					WritableFeedback entity;
					int count = 0;
					// Draining takes no lock; only the flush is guarded. An entry polled just
					// before an IOException is not retried.
					while((entity = limbo.poll()) != null) {
						write(entity);
						count++;
					}
					
					lock.lock();
					try {
						flush();
					} finally {
						lock.unlock();
					}
				} catch (IOException e) {
					// Entries still queued are written on the next scheduled run.
					e.printStackTrace();
				}
			}
		};
	}
	
	/**
	 * rotate, slave에게 전송, master에서 log 분석 3가지의 task를 하는 thread<br>
	 * @param rotateFirstTime: 현재시간(System.currentTimeMillis()) + (rotatePeriod - 현재시간 % rotatePeriod)<br>
	 * @param interFirstTime
	 * @param finalFirstTime
	 * @return
	 */
	protected TimerTask createLogProcessTask(final Date rotateFirstTime, final Date interFirstTime, final Date finalFirstTime) {
		return new TimerTask() {
			Date rotateExpectedTime = rotateFirstTime;
			Date interExpectedTime = interFirstTime;
			Date finalExpectedTime = finalFirstTime;
			@Override
			public void run() {
				Date nextExcpectedTime = new Date(rotateExpectedTime.getTime() + rotatePeriod);
				Date now = new Date();
				if(now.compareTo(rotateExpectedTime) < 0) { return; }
				try {
					// If the timer fell a full period or more behind, the expected boundary is
					// realigned to the period containing now. For example, with period 1_000,
					// now=13_200 gives 13_000.
					if(rotateExpectedTime.compareTo(now) > 0 || now.compareTo(nextExcpectedTime) >= 0) {
						rotateExpectedTime = new Date(now.getTime() - (now.getTime() % rotatePeriod));
						nextExcpectedTime = new Date(rotateExpectedTime.getTime() + rotatePeriod);
					}
					
					//file rotating
					rotate(rotateExpectedTime);
					
					//interTime, finalTime에 대해서 프로세스 메시지 전송
					GlobalIdentifier gid = NetworkManager.getInstance().getMyGid();
					// The message carries the inter/final boundaries as they were before this run
					// advances them.
					NxMessage msg = createLogProcessProcessMsg(gid, interExpectedTime.getTime(), finalExpectedTime.getTime());
					
					putMessage(msg, 100L);
					
					// Each boundary moves forward by at most one period per run, and only once
					// rotation has reached it.
					if(rotateExpectedTime.compareTo(interExpectedTime) >= 0) {
						interExpectedTime = new Date(interExpectedTime.getTime() + interPeriod);
					}
					if(rotateExpectedTime.compareTo(finalExpectedTime) >= 0) {
						finalExpectedTime = new Date(finalExpectedTime.getTime() + finalPeriod);
					}
					
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// This always moves forward one period, even when rotation failed.
					rotateExpectedTime = nextExcpectedTime;
				}
			}
		};
	}
}
