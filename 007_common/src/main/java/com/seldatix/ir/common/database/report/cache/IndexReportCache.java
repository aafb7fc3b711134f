package com.seldatix.ir.common.database.report.cache;

public class IndexReportCache extends AbstractConstraintCache {

	//변수는 프라이빗 //
	private static IndexReportCache instance = null;
	
	public synchronized static IndexReportCache getInstance(){
		if(instance != null)
			return instance;
		return instance = new IndexReportCache();
	}
	
	/**
	 * Registers with the index-log relay and sets the maximum size to 50.
	 */
	private IndexReportCache(){
		IndexLogDbObservable.getInstance().addObserver(this);
		setMaxSize(50);
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Removes this cache from the shared relay so the cache no longer receives forwarded
		// updates.
		IndexLogDbObservable.getInstance().deleteObserver(this);
	}
}
