/*
 * Builds the two task kinds from a task message: index build tasks get a unique key and category
 * from IndexBuildAnalyst, service tasks get a fixed name.
 */
package com.seldatix.ir.server.taskmanager;

final class TaskFactory {
	protected static Task createIndexBuildTask(final TaskNxMessage task) {
		String taskName = IndexBuildAnalyst.getTaskUniqueKey(task.getNxMessage());
		final String category = IndexBuildAnalyst.getTaskCategory(task.getNxMessage());
		
		return new IndexBuildTask(task.getTaskId(), taskName, task, category);
	}

	protected static Task createServiceTask(final TaskNxMessage task) {
		final String taskName = "Service task";
		return new ServiceTask(task.getTaskId(), taskName , task);
	}
}
