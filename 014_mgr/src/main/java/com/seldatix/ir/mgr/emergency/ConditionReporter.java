/*
 * Lets observers subscribe to the server condition changes that a component reports.
 */
package com.seldatix.ir.mgr.emergency;

public interface ConditionReporter {
	void registerObserver(ConditionObserver ob);
}
