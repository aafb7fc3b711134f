/*
 * Sends observers the current Date on each tick; setChanged must come first or notifyObservers
 * does nothing.
 */
package com.seldatix.ir.framework.system;

import java.util.Date;
import java.util.Observable;

class Ticker extends Observable {

	void tick() {
		setChanged();
		notifyObservers(new Date());
	}
}
