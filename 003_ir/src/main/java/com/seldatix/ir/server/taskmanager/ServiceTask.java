package com.seldatix.ir.server.taskmanager;

/**
 * Task of the service queue: every task that is not an index build.
 */
class ServiceTask extends Task {
	ServiceTask(int taskId, String taskName, TaskNxMessage task) {
		super(taskId, taskName, task);
	}
}
