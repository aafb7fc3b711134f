package com.seldatix.ir.server.taskmanager;

/**
 * Marks a task message that sends no TaskResult: the consumer dispatches it and does not wait.
 */
public interface NoTaskResult {
}
