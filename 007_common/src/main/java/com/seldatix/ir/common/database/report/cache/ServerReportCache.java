/*
 * Lazily created singleton cache. On construction it subscribes to ServerLogDbObservable and sets
 * its maximum size to 50, and finalize unsubscribes it.
 */
package com.seldatix.ir.common.database.report.cache;

public class ServerReportCache extends AbstractConstraintCache {
	//변수는 프라이빗 //
	private static ServerReportCache instance = null;
	
	public synchronized static ServerReportCache getInstance(){
		if(instance != null)
			return instance;
		return instance = new ServerReportCache();
	}
	
	private ServerReportCache(){
		ServerLogDbObservable.getInstance().addObserver(this);
		setMaxSize(50);
	}
	
	@Override
	protected void finalize() throws Throwable {
		ServerLogDbObservable.getInstance().deleteObserver(this);
	}
}
