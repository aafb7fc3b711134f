/*
 * Immutable outcome of one executed task: it carries the originating message and its task id, a
 * success flag, an optional result string or failure text with a Message, and a replace-master
 * flag. TaskManager.putTaskResult reads the flags to update collection state.
 */
package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.util.msg.Message;

public class TaskResult implements TaskIdentifiable {

	private final int taskId;
	private final boolean isSuccess;
	private final String taskResult;
	private final Message message;
	private final String exceptionMessage;
	private final boolean isReplaceMaster;
	/**
	 * Not final, although no code here reassigns it after construction.
	 */
	private TaskNxMessage taskMessage;

	public TaskResult(TaskNxMessage taskMessage, boolean isSuccess, String result) {
		this(taskMessage, isSuccess, result, null, null, false);
	}

	public TaskResult(TaskNxMessage taskMessage, boolean isSuccess, String result, boolean isReplaceMaster) {
		this(taskMessage, isSuccess, result, null, null, isReplaceMaster);
	}
	
	/**
	 * The string goes to exceptionMessage and taskResult stays null, which mirrors the other
	 * public constructors.
	 */
	public TaskResult(TaskNxMessage taskMessage, boolean isSuccess, String failureMessage, Message message) {
		this(taskMessage, isSuccess, null, failureMessage, message, false);
	}

	/**
	 * taskMessage must be non-null, since its task id is read here.
	 */
	private TaskResult(TaskNxMessage taskMessage, boolean isSuccess, String result, String failureMessage, Message message, boolean isReplaceMaster) {
		this.isSuccess = isSuccess;
		this.taskResult = result;
		this.exceptionMessage = failureMessage;
		this.message = message;
		this.taskMessage = taskMessage;
		this.taskId = taskMessage.getTaskId();
		this.isReplaceMaster = isReplaceMaster;
	}

	public TaskNxMessage getTaskMessage() {
		return taskMessage;
	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	/**
	 * Returns the same id as getTaskId.
	 */
	public int getJobDBId() {
		return taskId;
	}

	public Message getMessage() {
		return message;
	}

	public int getTaskId() {
		return taskId;
	}

	public String getTaskResult() {
		return taskResult;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public boolean isReplaceMaster() {
		return isReplaceMaster;
	}
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append('[');
		sb.append("id=").append(taskId);
		sb.append(", isSuccess=").append(isSuccess);
		sb.append(", isReplaceMaster=").append(isReplaceMaster);
		sb.append(", taskResult=").append(taskResult);
		sb.append(", message=").append(message);
		sb.append(", exceptionMessage=").append(exceptionMessage);
		sb.append(']');
		return sb.toString();
	}
}
