/*
 * Base for observer-style checkers: update ignores notifications unless a subclass overrides it,
 * and debug prints the subclass's toString only when IrProperties reports debugging on for its
 * runtime class name.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.util.common.IrProperties;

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
	
	public void update(Observable o, Object arg) {}

	/**
	 * Prints this checker's state when its debug key is on.
	 */
	public void debug() {
		debugChecker(getClass().getName());
	}

	protected final void debugChecker(String className) {
		if (IrProperties.isDebug(className)) {
			System.out.println(toString());
		}
	}

	public abstract String toString();

}
