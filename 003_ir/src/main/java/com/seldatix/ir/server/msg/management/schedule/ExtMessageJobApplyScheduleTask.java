/*
 * Reloads the list of scheduled tasks from the database into the task manager's shared repository
 * and records the job's outcome. runReal takes a pooled connection, reads all tasks and returns
 * the connection in a finally block, and any failure during the read becomes an IRException. It
 * then creates the repository on the task manager if none is set, replaces its list and writes a
 * success record for the job. finalizeRun writes the fail record, with 'B' in place of 'A'.
 */
package com.seldatix.ir.server.msg.management.schedule;

import com.seldatix.ir.common.database.entity.ScheduleTask;
import com.seldatix.ir.common.database.handler.ScheduleTaskDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.server.taskmanager.ScheduleTaskRepository;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.util.List;

public class ExtMessageJobApplyScheduleTask extends ExtDBMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageJobApplyScheduleTask();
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
					// The release runs whether the query succeeds or fails, so the pool gets the
					// connection back before the error propagates.
					ConnectionPool.getInstance().release(conn);
				}
				
				ScheduleTaskRepository taskRepository = TaskManager.getInstance().getScheduleTaskRepository();
				if (taskRepository == null) {
					taskRepository = new ScheduleTaskRepository();
					TaskManager.getInstance().setScheduleTaskRepository(taskRepository);
				}
				// A failed read throws before this point, so the repository keeps its previous
				// list in that case.
				taskRepository.setTaskList(scheduledTaskList);

				putResult2DB(jobId, 'D', 'A', "success");
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				putResult2DB(jobId, 'D', 'B', "fail");
			}
		};
	}
}
