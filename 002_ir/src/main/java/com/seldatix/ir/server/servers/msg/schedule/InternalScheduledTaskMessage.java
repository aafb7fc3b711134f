/*
 * Base for scheduled messages that run as TaskManager tasks: setContent fills addressing, job info
 * and body as a request, and the task ID stays at Integer.MIN_VALUE until setTaskId assigns one.
 */
package com.seldatix.ir.server.servers.msg.schedule;

import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.server.taskmanager.AbstractTaskNxMessage;
import com.seldatix.ir.util.msg.Message;

public abstract class InternalScheduledTaskMessage extends AbstractTaskNxMessage {
	
	public InternalScheduledTaskMessage() {
		this.taskId = Integer.MIN_VALUE;
	}

	public void setContent(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Message body) {
		this.isResponse = false;
		this.source = source;
		this.destination = destination;
		// These asserts run only with JVM assertions enabled, and only after both fields have been
		// assigned.
		assert source != null;
		assert destination != null;
		this.jobInfo = jobInfo;
		this.body = body;
	}
	
	public NxMessage getNxMessage() {
		return this;
	}
	
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getTaskId() {
		return this.taskId;
	}
}
