/*
 * Carries the outcome of one task: a success flag, either result text or a failure message with a
 * Message, and the originating task message. The three-argument constructor fills only the result
 * text, and the four-argument one fills only the failure message and Message.
 * TaskManager.putTaskResult reads the task message and success flag to update collection monitors.
 */
package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.util.msg.Message;

/**
 * Task의 수행 결과이다. <br>
 */
public class TaskResult implements TaskIdentifiable {

	private final int taskId;
	private final boolean isSuccess;
	private final String taskResult;
	private final String exceptionMessage;
	private final Message message;
	private TaskNxMessage taskMessage;

	public TaskResult(TaskNxMessage taskMessage, boolean isSuccess, String result) {
		this(taskMessage, isSuccess, result, null, null);
	}

	public TaskResult(TaskNxMessage taskMessage, boolean isSuccess, String failureMessage, Message message) {
		this(taskMessage, isSuccess, null, failureMessage, message);
	}

	private TaskResult(TaskNxMessage taskMessage, boolean isSuccess, String result, String failureMessage,
			Message message) {
		this.isSuccess = isSuccess;
		this.taskResult = result;
		this.exceptionMessage = failureMessage;
		this.message = message;
		this.taskMessage = taskMessage;
		// The id is copied at construction, so a later setTaskId on the message does not change
		// it. A null taskMessage throws here.
		this.taskId = taskMessage.getTaskId();
	}

	public TaskNxMessage getTaskMessage() {return taskMessage;}

	public String getExceptionMessage() {
		return this.exceptionMessage;
	}

	/**
	 * Returns the same value as getTaskId.
	 */
	public int getJobDBId() {
		return this.taskId;
	}

	public Message getMessage() {
		return this.message;
	}

	@Override public int getTaskId() {
		return this.taskId;
	}

	public String getTaskResult() {
		return this.taskResult;
	}

	public boolean isSuccess() {
		return this.isSuccess;
	}

	@Override
	public String toString() {

		// The task message is not included in the output; only the id, flag, texts and Message
		// are.
		StringBuilder sb = new StringBuilder("[");
		sb.append("id=").append(this.taskId);
		sb.append(", isSuccess=").append(this.isSuccess);
		sb.append(", taskResult=").append(this.taskResult);
		sb.append(", message=").append(this.message);
		sb.append(", exceptionMessage=").append(this.exceptionMessage).append("]");
		return sb.toString();
	}

}
