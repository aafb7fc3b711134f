package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.framework.msg.NxMessage;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A registered TaskNxMessage as the channel queues it. Tasks are ordered by registration, so a
 * task rescheduled into a server queue keeps its place before later ones.
 */
public class Task implements TaskIdentifiable, Comparable<Task> {
	private static final AtomicLong SEQUENCE = new AtomicLong();

	private final int taskId;
	private final String taskName;
	private final TaskNxMessage task;
	private final long sequence;

	protected Task(int taskId, String taskName, TaskNxMessage task) {
		this.taskId = taskId;
		this.taskName = taskName;
		this.task = task;
		this.sequence = SEQUENCE.getAndIncrement();
	}

	public int getTaskId() {
		return taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public TaskNxMessage getTaskNxMessage() {
		return task;
	}

	/**
	 * The message that is dispatched when the task runs.
	 */
	public NxMessage getAction() {
		return task.getNxMessage();
	}

	public int compareTo(Task o) {
		return sequence < o.sequence ? -1 : (sequence == o.sequence ? 0 : 1);
	}

	@Override
	public String toString() {
		return new StringBuilder("[").append(this.getClass().getName()).append(" id=").append(taskId)
				.append(", name=").append(taskName)
				.append(", message=").append(getAction().getClass().getName())
				.append("]").toString();
	}
}
