/*
 * Singleton relay. When update is called, it sets its changed flag and passes the argument on to
 * its observers, which include ServerReportCache.
 */
package com.seldatix.ir.common.database.report.cache;

import java.util.Observable;
import java.util.Observer;

public class ServerLogDbObservable extends Observable implements Observer {

	private static ServerLogDbObservable instance = new ServerLogDbObservable();
	
	public synchronized static ServerLogDbObservable getInstance() {
		return instance;
	}
	private ServerLogDbObservable() {
	}
	
	public synchronized void setChanged() {
		super.setChanged();
	}
	@Override
	public void update(Observable o, Object arg) {
		setChanged();
		notifyObservers(arg);
	}
}
