/*
 * Singleton relay that re-broadcasts every update argument it receives to its own observers, which
 * include StatisticalQueryReportCache.
 */
package com.seldatix.ir.common.database.report.cache;

import java.util.Observable;
import java.util.Observer;

public class StatisticalQueryLogDbObservable extends Observable implements Observer {

	private static StatisticalQueryLogDbObservable instance = new StatisticalQueryLogDbObservable();
	
	public synchronized static StatisticalQueryLogDbObservable getInstance() {
		return instance;
	}
	private StatisticalQueryLogDbObservable () {
	}
	
	public synchronized void setChanged() {
		super.setChanged();
	}
	@Override
	public void update(Observable o, Object arg) {
		// Sets the changed flag first, since without it notifyObservers would skip every observer.
		setChanged();
		notifyObservers(arg);
	}
}
