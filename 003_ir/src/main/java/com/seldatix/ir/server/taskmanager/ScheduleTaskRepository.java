package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.common.database.entity.ScheduleTask;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.server.servers.msg.schedule.ScheduledTaskMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The schedule tasks in use. Each one runs as a chain of ScheduledTaskMsg, every run scheduling the
 * next with the same ScheduleTask object. A task dropped or changed here ends its chain: its next
 * ScheduledTaskMsg finds it through removeDeletedTask and stops.
 */
public class ScheduleTaskRepository {

	private List<ScheduleTask> taskList = new ArrayList<ScheduleTask>();
	private final Set<ScheduleTask> deletedTasks = Collections.newSetFromMap(new IdentityHashMap<ScheduleTask, Boolean>());

	/**
	 * Tasks equal (ScheduleTask.equalsTask) to a running one keep their chain. Tasks that are new
	 * or changed start a chain at their next scheduled time, and the rest are marked deleted. A
	 * task with use flag 'N' is not scheduled.
	 */
	public synchronized void setTaskList(List<ScheduleTask> scheduleTasks) throws IRException, InterruptedException {
		List<ScheduleTask> newList = new ArrayList<ScheduleTask>();
		List<ScheduleTask> oldList = new ArrayList<ScheduleTask>(taskList);
		for (ScheduleTask task : scheduleTasks) {
			if (task.getUseYN() == 'N') continue;

			ScheduleTask running = null;
			for (ScheduleTask old : oldList) {
				if (old.equalsTask(task)) {
					running = old;
					break;
				}
			}
			if (running != null) {
				oldList.remove(running);
				newList.add(running);
			} else {
				newList.add(task);
				schedule(task);
			}
		}
		deletedTasks.addAll(oldList);
		taskList = newList;
	}

	/**
	 * True when the task was dropped from the list. It is then forgotten, since its chain ends.
	 */
	public synchronized boolean removeDeletedTask(ScheduleTask task) {
		return deletedTasks.remove(task);
	}

	/**
	 * The first run is the start date, or, once it has passed, the first period step at or after
	 * now, scheduled by ScheduledTaskMsg as it schedules the following runs. A task whose end date
	 * has passed is not scheduled.
	 */
	private void schedule(ScheduleTask task) throws IRException, InterruptedException {
		GlobalIdentifier gid = NetworkManager.getInstance().getMyGid();
		ScheduledTaskMsg.schedule(gid, gid, task);
	}

	@Override
	public synchronized String toString() {
		return new StringBuilder("[taskList=").append(taskList).append(", deleted=").append(deletedTasks.size()).append("]").toString();
	}
}
