package com.seldatix.ir.common.database.report.cache;

public class PopularQueryLogDBCache extends AbstractConstraintCache {

	private static PopularQueryLogDBCache instance = null;
	
	/**
	 * 해당 인스턴스를 반환하며, 없으면 생성 (getInstance())
	 * @return instance
	 */
	public synchronized static PopularQueryLogDBCache getInstance() {
		if(instance != null) {
			return instance;
		}
		return instance = new PopularQueryLogDBCache();
	}
	
	/**
	 * 콘스트럭터 입니다. 생성과 동시에 초기화 됨.
	 */
	private PopularQueryLogDBCache() {
		PopularQueryLogDbObservable.getInstance().addObserver(this);
		// The cache size is capped at 50.
		setMaxSize(50);
	}
	
	/**
	 * finalize ---> 메모리에서 내릴때
	 */
	@Override
	protected void finalize() throws Throwable {
		PopularQueryLogDbObservable.getInstance().deleteObserver(this);
	}
}
