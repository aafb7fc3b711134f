/*
 * Locking hooks a task offers before queueing and before executing, plus unlock.
 */
package com.seldatix.ir.server.taskmanager;

public interface TaskLockable {
	public boolean isLockBeforeQueueing();
	public boolean lockBeforeQueueing();
	public boolean lockBeforeExecuting();
	public void unlock();
}
