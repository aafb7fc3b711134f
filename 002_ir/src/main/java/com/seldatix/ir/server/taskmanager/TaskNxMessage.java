/*
 * Contract for messages queued as tasks, exposing the wrapped NxMessage, a settable task id and
 * the dependency Context.
 */
package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.framework.msg.NxMessage;

/**
 * TaskManager에 작업으로 등록되는 메시지이다.
 */
public interface TaskNxMessage extends TaskIdentifiable, TaskLockable, DescriptiveLockable {

	public NxMessage getNxMessage();
	public void setTaskId(int taskId);
	public Context getContext();
}
