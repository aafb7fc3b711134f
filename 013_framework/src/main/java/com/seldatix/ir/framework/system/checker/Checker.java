package com.seldatix.ir.framework.system.checker;

import java.util.Observable;
import java.util.Observer;

public abstract class Checker implements Observer {
	
	private boolean verbose;
	
	public final boolean isVerbose() {
		return verbose;
	}
	
	public final void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
	
	/**
	 * Ticks are ignored by default; subclasses override this to react.
	 */
	public void update(Observable o, Object arg) {}

	public abstract String toString();

}
