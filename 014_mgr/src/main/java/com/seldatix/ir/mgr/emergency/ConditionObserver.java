/*
 * Callback through which a reporter pushes a server's new condition, keyed by group and server id.
 */
package com.seldatix.ir.mgr.emergency;

public interface ConditionObserver {
	void reportCondition(int group, int id, ServerCondition cond);
}
