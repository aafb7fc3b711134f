/*
 * Task that also carries its index category, which toString shows with the id, the name and the
 * action's class.
 */
package com.seldatix.ir.server.taskmanager;

class IndexBuildTask extends Task {
    /**
     * Set only by the constructor; there is no setter.
     */
    private String category;
    IndexBuildTask(int taskID, String taskName, TaskNxMessage task, String category) {
        super(taskID, taskName, task);
        this.category = category;
    }

    String getCategory() {
        return this.category;
    }

    @Override
    public String toString() {
        return new StringBuilder("[").append(this.getClass().getName()).append(" id=").append(getTaskId())
                .append(", name=").append(getTaskName())
                .append(", message=").append(getAction().getClass().getName())
                .append(", category=").append(category)
                .append("]").toString();
    }

}
