/*
 * Singleton relay. Whenever update is called, it marks itself changed and forwards the same
 * argument to its own observers, such as IndexReportCache.
 */
package com.seldatix.ir.common.database.report.cache;

import java.util.Observable;
import java.util.Observer;

public class IndexLogDbObservable extends Observable implements Observer {
	private static IndexLogDbObservable instance = new IndexLogDbObservable();

	public synchronized static IndexLogDbObservable getInstance() {
		return instance;
	}

	private IndexLogDbObservable() {
	}

	public synchronized void setChanged() {
		super.setChanged();
	}

	public void update(Observable o, Object arg) {
		setChanged();
		this.notifyObservers(arg);
	}
}
