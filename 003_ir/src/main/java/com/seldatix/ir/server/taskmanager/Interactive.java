package com.seldatix.ir.server.taskmanager;

/**
 * Marks a task that TaskManager registers only while no task and no setting apply is in progress.
 */
public interface Interactive {
}
