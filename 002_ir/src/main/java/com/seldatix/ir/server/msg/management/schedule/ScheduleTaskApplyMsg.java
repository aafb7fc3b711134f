/*
 * Network message that reloads every scheduled task from the database into the TaskManager's
 * schedule repository, creating and registering the repository if none exists. The two-argument
 * constructor carries source and destination identifiers, and the no-argument one backs
 * getInstance. Unlike ExtMessageScheduleTaskApply, it records no task result, and its finalizeRun
 * does nothing.
 */
package com.seldatix.ir.server.msg.management.schedule;

import com.seldatix.ir.common.database.entity.ScheduleTask;
import com.seldatix.ir.common.database.handler.ScheduleTaskDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.server.taskmanager.ScheduleTaskRepository;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.util.List;

public class ScheduleTaskApplyMsg extends NxMessage {
	public ScheduleTaskApplyMsg() { }

	public ScheduleTaskApplyMsg(GlobalIdentifier source, GlobalIdentifier destination) {
		super(source, destination);
	}

	@Override
	public Transmitable getInstance() {
		return new ScheduleTaskApplyMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {
				ScheduleTaskDB db = new ScheduleTaskDB();
				List<ScheduleTask> scheduledTaskList = null;
				Connection conn = null;
				try {
					// The connection is released in finally whether or not the query succeeds.
					conn = ConnectionPool.getInstance().acquire();
					scheduledTaskList = db.getAllScheduleTask(conn);
				} catch (Exception e) {
					// A load failure aborts before the repository is touched, so the previous task
					// list stays in place.
					throw new IRException(IRException.ERROR, "Cannot get scheduled task list from RDBMS.", e);
				} finally {
					ConnectionPool.getInstance().release(conn);
				}

				ScheduleTaskRepository taskRepository = TaskManager.getInstance().getScheduleTaskRepository();
				// The repository is created lazily and registered on TaskManager, so later loads
				// reuse it.
				if(taskRepository == null) {
					taskRepository = new ScheduleTaskRepository();
					TaskManager.getInstance().setScheduleTaskRepository(taskRepository);
				}
				
				// The loaded list replaces the repository's previous list as a whole.
				taskRepository.setTaskList(scheduledTaskList);
			}
			
			// Does nothing, so this message leaves no failure result or database row.
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}
}
