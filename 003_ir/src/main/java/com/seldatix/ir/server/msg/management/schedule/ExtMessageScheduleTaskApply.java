/*
 * Does the same scheduled-task reload as the job variant, but as a task-manager message that also
 * reports its outcome to TaskManager. runReal reads every schedule task over a pooled connection.
 * It then installs the list in the repository, creating and registering a repository first if none
 * exists. Finally it posts a successful TaskResult before writing the job's success record, while
 * finalizeRun posts a failed TaskResult and writes the fail record.
 */
package com.seldatix.ir.server.msg.management.schedule;

import com.seldatix.ir.common.database.entity.ScheduleTask;
import com.seldatix.ir.common.database.handler.ScheduleTaskDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.Context;
import com.seldatix.ir.server.taskmanager.ScheduleTaskRepository;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.util.List;

public class ExtMessageScheduleTaskApply extends AbstractTaskExtDBMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageScheduleTaskApply();
	}

	@Override
	public boolean accept(Context context) {
		return true;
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
					conn = ConnectionPool.getInstance().acquire();
					scheduledTaskList = db.getAllScheduleTask(conn);
				} catch (Exception e) {
					throw new IRException(IRException.ERROR, "Cannot get scheduled task list from RDBMS.", e);
				} finally {
					ConnectionPool.getInstance().release(conn);
				}

				ScheduleTaskRepository taskRepository = TaskManager.getInstance().getScheduleTaskRepository();
				if (taskRepository == null) {
					taskRepository = new ScheduleTaskRepository();
					TaskManager.getInstance().setScheduleTaskRepository(taskRepository);
				}
				// The list is replaced only after the connection is released; a read failure
				// throws earlier and leaves the old list in place.
				taskRepository.setTaskList(scheduledTaskList);

				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageScheduleTaskApply.this, true, "success"));
				putResult2DB(jobId, 'D', 'A', "success");
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// The try/finally makes sure the fail record reaches the database even if posting
				// the TaskResult throws.
				try {
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageScheduleTaskApply.this, false, "fail"));
				} finally {
					putResult2DB(jobId, 'D', 'B', "fail");
				}
			}
		};
	}
}
