/*
 * Eagerly created singleton relay. It observes other Observables and forwards each update argument
 * unchanged to PopularQueryLogDBCache and any other registered observers.
 */
package com.seldatix.ir.common.database.report.cache;

import java.util.Observable;
import java.util.Observer;

public class PopularQueryLogDbObservable extends Observable implements Observer {

	private static PopularQueryLogDbObservable instance = new PopularQueryLogDbObservable();
	
	/**
	 * 해당 인스턴스를 반환 (getInstance())
	 * @return instance
	 */
	public synchronized static PopularQueryLogDbObservable getInstance() {
		return instance;
	}
	
	/**
	 * 콘스트럭터 입니다.
	 */
	private PopularQueryLogDbObservable() {
	}
	
	public synchronized void setChanged() {
		super.setChanged();
	}
	
	/**
	 * 업데이트
	 */
	@Override
	public void update(Observable o, Object arg) {
		// Must come first, because Observable.notifyObservers does nothing unless the changed flag
		// is set, and it clears the flag after notifying.
		setChanged();
		notifyObservers(arg);
	}
}
