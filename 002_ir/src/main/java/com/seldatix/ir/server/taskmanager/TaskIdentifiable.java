/*
 * Exposes a task's integer ID, with Integer.MIN_VALUE reserved as NULL_ID.
 */
package com.seldatix.ir.server.taskmanager;

public interface TaskIdentifiable {
	public static final int NULL_ID = Integer.MIN_VALUE;

	public int getTaskId();
}
