/*
 * Deprecated Task subtype that adds nothing to Task's constructor.
 */
package com.seldatix.ir.server.taskmanager;

@Deprecated
class EchoSystemTask extends Task {
    EchoSystemTask(int taskId, String taskName, TaskNxMessage task) {
        super(taskId, taskName, task);
    }
}
