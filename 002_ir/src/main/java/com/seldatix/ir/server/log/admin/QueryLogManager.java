/*
 * Coordinates query logging across the query logger managers that ExtensionManager supplies. It
 * routes each query and its result to the loggers of the manager the query names. It gathers one
 * statistics container per logger and hands containers back to their managers. It also runs a
 * background thread that keeps asking every logger to write. One lazily created instance is
 * shared: startComponent must run before logging has any effect, and stopComponent drops the
 * instance so the next getInstance builds a fresh one. Both log and startComponent return at once
 * while useDBLog is false.
 */
package com.seldatix.ir.server.log.admin;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.scheduler.ThreadJobScheduler;
import com.seldatix.ir.framework.scheduler.msg.JobSchedulingReqMsg;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.server.log.msg.AbstractQueryLogRegister;
import com.seldatix.ir.server.log.msg.AbstractQueryLogger;
import com.seldatix.ir.server.log.msg.IQueryLoggerManager;
import com.seldatix.ir.server.log.msg.QueryLogScheduleMsg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class QueryLogManager implements NxManagerable{

	/**
	 * Static, so isRunning reports the state set by whichever instance last started or stopped.
	 */
	private static boolean isRunning = false;
	private final boolean useDBLog;
	private final long period;
	
	private static QueryLogManager instance;

	private NxThread writingThread;
	
	private IQueryLoggerManager manager;
	private static ConcurrentHashMap<String, AbstractQueryLogRegister> registerMap;

	
	private QueryLogManager() throws IRException {
		SettingManagerClient.getInstance().getServerSetting().getBusinessSetting();
		this.useDBLog = false;
		
		// Used as milliseconds by startComponent when aligning the first scheduled run.
		this.period = 5; 
	}

	public static QueryLogManager getInstance() throws IRException{
		if(instance == null){
			instance = new QueryLogManager();
		}
		return instance;
	}
	
	public void initContainers() throws IRException{
		IQueryLoggerManager[] managers = ExtensionManager.getQueryLoggerManagers();
		for(int i = 0; i < managers.length; i++){
			managers[i].init();
		}
	}
	
	public synchronized void log(QuerySet querySet, ResultSet resultSet, long responseTime) throws InterruptedException, IRException{
		if(useDBLog == false){
			return ;
		}
		
		long time = System.currentTimeMillis();
		// Results are read by the same index as queries, so resultSet must hold one result per
		// query in the same order; every query in the set is stamped with the single time taken
		// above.
		for(int i = 0; i < querySet.getQueryList().length; i++){
			Query query = querySet.getQuery(i);
			IQueryLoggerManager manager = ExtensionManager.getQueryLoggerManager(query.getQueryLogger());
			// Queries naming a logger manager that ExtensionManager does not know are skipped.
			if(manager != null){
				AbstractQueryLogger[] loggers = manager.getLoggers();
				for(int j = 0; j < loggers.length; j++){
					loggers[j].putLog(query, resultSet.getResult(i), time, responseTime);
				}
			}
		}
		
	}
	
	public synchronized AbstractQueryLogContainer[] makeStatistics() throws IRException{
		System.out.println("Query Log analyzing START");
		IQueryLoggerManager[] managers = ExtensionManager.getQueryLoggerManagers();
		List<AbstractQueryLogContainer> statics = new ArrayList<AbstractQueryLogContainer>();
				
		long s = System.currentTimeMillis();
				
		// Produces one container per logger, in manager order and then logger order; setStatResult
		// takes such an array back.
		for(int i = 0; i < managers.length; i++){
			AbstractQueryLogger[] loggers = managers[i].getLoggers();
			for(int j = 0; j < loggers.length; j++){
				statics.add(loggers[j].makeStatic());
			}
		}
		
		long e = System.currentTimeMillis();
		System.out.println("Query Log analyzing END");
		
		return statics.toArray(new AbstractQueryLogContainer[0]);
	}
	
	public void setStatResult(AbstractQueryLogContainer[] results) throws IRException{
		for(int i = 0; i < results.length; i++){
			// Each container goes to the manager whose extension name it carries; a container with
			// an unknown name is dropped.
			IQueryLoggerManager manager = ExtensionManager.getQueryLoggerManager(results[i].getExtensionName());
			if(manager != null){
				manager.registContainer(results[i]);
			}
		}
	}

	public void registQueryLog() throws InterruptedException, IRException{
		
		IQueryLoggerManager[] managers = ExtensionManager.getQueryLoggerManagers();
		for(int i = 0; i < managers.length; i++){
			AbstractQueryLogRegister[] registers = managers[i].getRegisters();
			for(int j = 0; j < registers.length; j++){
				registers[j].regist();
			}
		}
	}
	
	public void startComponent() throws IRException, InterruptedException{

		if(useDBLog == false){
			return ;
		}
		
		// Only the admin node schedules the periodic statistics job, addressed to itself; every
		// node, admin or not, starts the writing thread below.
		if( NetworkManager.getInstance().getAdminGid().equals(NetworkManager.getInstance().getMyGid()) ){

			GlobalIdentifier source         = NetworkManager.getInstance().getMyGid();
			GlobalIdentifier destination    = NetworkManager.getInstance().getMyGid();	
			
			// Rounds now plus period down to a multiple of period, giving the next multiple
			// strictly after now: with period 5 and now 1003, 1008 - 3 = 1005; with now 1000, 1005
			// - 0 = 1005.
			long firstRunTime = ( (System.currentTimeMillis() + period) 
									- ((System.currentTimeMillis() + period) % period) ) ;
			JobSchedulingReqMsg queryLogSchedulingMsg = new JobSchedulingReqMsg( source, 
																				 destination, 
																				 new Date(firstRunTime), 																				 
																				 new QueryLogScheduleMsg());
	        ThreadJobScheduler.getInstance().schedule(queryLogSchedulingMsg);
		}
		
		writingThread = new WritingThread();
		// isRunning is set only once a thread exists, because stopComponent uses it to decide
		// whether there is a writing thread to shut down.
		isRunning = true;
		writingThread.start();
	}

	@Override
	public boolean isRunning() {
		return isRunning;
	}

	@Override
	public void stopComponent() throws IRException, InterruptedException {
		// Clearing instance here means the next getInstance call builds a new manager rather than
		// reusing the stopped one.
		if (isRunning) {
			writingThread.shutdownAfterJobDone();
			instance = null;
		}
		isRunning = false;
	}
	
	/**
	 * 쿼리 로그 기록 스레드
	 *
	 * 등록된 로거의 로그를 계속 기록하며, 로거가 없으면 1초씩 대기한다.
	 *
	 */
	class WritingThread extends NxThread {

		public WritingThread() {
			super(true);
			setName("QueryLogManager.WritingThread");
		}

		@Override
		public void runReal() throws IRException, InterruptedException {
			// Loggers are looked up again on every pass, so loggers registered after start are
			// picked up.
			while (!isShutdownRequested()) {
			  
				List<AbstractQueryLogger> loggerList = ExtensionManager.getQueryLoggers();
				if(loggerList.size() == 0){
					synchronized (this) {
						// With no loggers the thread waits one second before looking again.
						this.wait(1000);
					}
				}else{
					try {
						for(int i = 0; i < loggerList.size(); i++){
							loggerList.get(i).writeLog();
						}
					} catch ( IOException e ) {
						// An IOException from any logger ends the loop and leaves the thread
						// through this IRException; loggers after the failing one are not written
						// on that pass.
						throw new IRException(IRException.ERROR, "Cannot write query log.", e);
					}
				}
			}
		}

		@Override
		public void finalizeRun() {
		}

	}

	public long getPeriod() {
		return period;
	}
	
}
