/*
 * Lazily created singleton cache that subscribes to StatisticalQueryLogDbObservable and sets its
 * maximum size to 50.
 */
package com.seldatix.ir.common.database.report.cache;

public class StatisticalQueryReportCache extends AbstractConstraintCache {

	//변수는 프라이빗 //
	private static StatisticalQueryReportCache instance = null;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance and register only one
	 * observer.
	 */
	public synchronized static StatisticalQueryReportCache getInstance(){
		if(instance != null)
			return instance;
		return instance = new StatisticalQueryReportCache();
	}
	
	private StatisticalQueryReportCache(){
		StatisticalQueryLogDbObservable.getInstance().addObserver(this);
		setMaxSize(50);
	}
	
	@Override
	protected void finalize() throws Throwable {
		StatisticalQueryLogDbObservable.getInstance().deleteObserver(this);
	}
}
