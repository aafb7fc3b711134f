/*
 * Lifecycle condition of a server; isStopRelate is true only for STOPPING and STOPPED, and false
 * for null.
 */
package com.seldatix.ir.mgr.emergency;

public enum ServerCondition {
	STARTING, RUNNING, STOPPING, STOPPED, UNKNOWN;

	public static boolean isStopRelate(ServerCondition c) {
		return !STOPPED.equals(c) && !STOPPING.equals(c) ? false : true;
	}
}
