package com.seldatix.ir.server.taskmanager;

/**
 * A setting apply that TaskManager keeps on its blackboard from applySettingStart to
 * applySettingEnd. While it is there, tasks and other applies must be accepted by it.
 */
public interface SettingApplyMessage extends DescriptiveLockable {
	public boolean lock();
	public void unlock();
	/**
	 * The collections this apply touches, passed to accept of every task and apply on the boards.
	 */
	public Context getContext();
}
