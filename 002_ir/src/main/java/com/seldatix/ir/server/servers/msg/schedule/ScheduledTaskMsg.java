/*
 * Runs one scheduled task and queues its next run. The runnable from extractNxRunnable drops a
 * task that the ScheduleTaskRepository reports as deleted; otherwise it runs the task by type,
 * waits for a result when a message is involved, and records status and timing through
 * updateScheduleTaskDB. After that check, its finally always calls the static schedule, which
 * computes the next run time from the task's start, end and period and submits a fresh
 * ScheduledTaskMsg to the ThreadJobScheduler, so each run sets up the one after it.
 */
package com.seldatix.ir.server.servers.msg.schedule;

import com.seldatix.ir.common.database.entity.ScheduleTask;
import com.seldatix.ir.common.database.handler.ScheduleTaskDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.scheduler.ThreadJobScheduler;
import com.seldatix.ir.framework.scheduler.msg.JobSchedulingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.taskmanager.ScheduleTaskRepository;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.RuntimeExecutor;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.util.Date;

public class ScheduledTaskMsg extends NxMessage {

	private ScheduleTask task;
	
	public ScheduledTaskMsg() { }
	
	public ScheduledTaskMsg(GlobalIdentifier source, GlobalIdentifier destination, ScheduleTask task) {
		super(source, destination);
		
		this.task = task;
	}
	
	@Override
	public Transmitable getInstance() {
		return new ScheduledTaskMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {
				
				ScheduleTaskRepository taskRepository = TaskManager.getInstance().getScheduleTaskRepository();
				// A deleted task returns before the try, so the finally is skipped and no next run
				// is scheduled; this is how a removed task stops repeating.
				if (taskRepository.removeDeletedTask(task))
					return;
				
				try {
					System.out.println("◆ Starting Scheduled Task : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					System.out.println("[Command = " + task.getTaskCmd() + "]");
					
					// Type 'I' builds a ScheduledMessage by class name and dispatches it, 'T'
					// registers an InternalScheduledTaskMessage with the TaskManager, and any
					// other type runs the command as an external process.
					if (task.getTaskType() == 'I') {
						ScheduledMessage msg = null;
						try {
							// Class.newInstance needs an accessible no-argument constructor; a
							// missing class or a class that is not a ScheduledMessage ends in the
							// IRException below.
							Object obj = Class.forName(task.getTaskCmd()).newInstance();
							msg = (ScheduledMessage) obj;
						} catch (Exception e) {
							throw new IRException(IRException.ERROR, "Cannot reflect ScheduledMessage.", e);
						}
						
						try {
							long startTime = System.currentTimeMillis();
							FutureData scheduledFutureData = new FutureData("scheduledMsgTask", 0);
							// The future is registered first so the JobInfo can pair this
							// runnable's job ID with the future's ID before the message is sent.
							int scheduledFutureId = addFuture(scheduledFutureData);
							JobInfo scheduledJobInfo = new JobInfo(getJobID(), scheduledFutureId);
							
							Message param = new Message(1);
							param.setString(0, task.getTaskParam());
							
							msg.setContent(ScheduledTaskMsg.this.source, ScheduledTaskMsg.this.destination, scheduledJobInfo, param);
							Dispatcher.putMessageIfAvailable(msg);
							// take blocks until the future completes; a positive error code is
							// then recorded as status 'S' with response 0, and anything else as
							// 'F' with -1.
							scheduledFutureData.take();
							long endTime = System.currentTimeMillis();
							
							if (scheduledFutureData.errorCode() > 0) {
								updateScheduleTaskDB('S', 0, startTime, endTime);
							} else {
								updateScheduleTaskDB('F', -1, startTime, endTime);
							}
						} catch (Exception e) {
							throw new IRException(IRException.ERROR, "An Exception is occurred during processing ScheduleTask.", e);
						}
					} else if (task.getTaskType() == 'T') {
						try {
							long startTime = System.currentTimeMillis();
							InternalScheduledTaskMessage msg = (InternalScheduledTaskMessage)Class.forName(ScheduledTaskMsg.this.task.getTaskCmd()).newInstance();
							FutureData scheduledFutureData = new FutureData("InternalScheduledMsgTask", 0);
							int scheduledFutureId = addFuture(scheduledFutureData);
							JobInfo scheduledJobInfo = new JobInfo(getJobID(), scheduledFutureId);
							
							Message param = new Message(1);
							param.setString(0, task.getTaskParam());
							
							// As in the 'I' branch, the task parameter travels in slot 0 of a
							// one-slot body.
							msg.setContent(ScheduledTaskMsg.this.source, ScheduledTaskMsg.this.destination, scheduledJobInfo, param);
							
							boolean registered = TaskManager.getInstance().registerTask(msg);
							// An unregistered task is only reported; the code still goes on to
							// wait on the future below.
							if (!registered) {
								String taskName = ScheduledTaskMsg.this.task.getTaskParam();
								System.err.println(taskName + " is not registered.");
							}
							
							scheduledFutureData.take();
							long endTime = System.currentTimeMillis();
							
							if (scheduledFutureData.errorCode() > 0) {
								updateScheduleTaskDB('S', 0, startTime, endTime);
							} else {
								updateScheduleTaskDB('F', -1, startTime, endTime);
							}
							
							
							
						} catch (Exception e) {
							throw new IRException(IRException.ERROR, "Cannot reflect ScheduledMessage.", e);
						}
					} else {
						// responseCode stays 0, so 'S' is recorded whenever execute returns
						// without throwing.
						int responseCode = 0;
						try {
							long startTime = System.currentTimeMillis();
							RuntimeExecutor.execute(task.getTaskCmd());
							long endTime = System.currentTimeMillis();
							updateScheduleTaskDB('S', responseCode, startTime, endTime);
						} catch (Exception e) {
							throw new IRException(IRException.ERROR, "An Exception is occurred during processing ScheduleTask.", e);
						}
					}
					System.out.println("◆ Scheduled Task finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				} finally {
					registScheduler();
				}
			}
			
			// Does nothing unless IrProperties.USE_DB is set; the row is keyed by task name, and
			// the connection is released in finally whether or not the update succeeds.
			private void updateScheduleTaskDB(char taskStatus, int responseCode, long startTime, long endTime) throws IRException {
				if (IrProperties.USE_DB) {
					ScheduleTaskDB db = new ScheduleTaskDB();
					Connection conn = null;
					try {
						conn = ConnectionPool.getInstance().acquire();
						db.updateTaskResult(conn, task.getTaskName(), String.valueOf(taskStatus), responseCode, startTime, endTime);
					} catch (Exception e) {
						throw new IRException(IRException.ERROR, "Cannot update ScheduleTask status to RDBMS.", e);
					} finally {
						ConnectionPool.getInstance().release(conn);
					}
				}
			}

			// Records a failure whose start and end are both the current time.
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				updateScheduleTaskDB('F', -1, System.currentTimeMillis(), System.currentTimeMillis());
			}

			private void registScheduler() throws IRException, InterruptedException {
				schedule(ScheduledTaskMsg.this.source, ScheduledTaskMsg.this.destination, task);
			}
		};
	}

	/**
	 * Schedules the next run of task, from source to destination, as a fresh ScheduledTaskMsg.
	 */
	public static void schedule(GlobalIdentifier source, GlobalIdentifier destination, ScheduleTask task) throws IRException, InterruptedException {
		// All three schedule values are in milliseconds.
		long startDate = task.getScheduleStartDate().getTime();
		long endDate = task.getScheduleEndDate().getTime();
		long period = task.getSchedulePeriod();
		long currentTime = System.currentTimeMillis();
		Date nextScheduledTime = null;

		// An end date at or below 1000 ms counts as no end; a real end date that has already
		// passed stops the series.
		if (endDate > 1000L && endDate < currentTime) {
			return;
		}

		if (startDate <= currentTime) {
			long nextScheduledLong = startDate;
			// Jumps to the last period boundary at or before now, and the loop then moves past
			// now. For start 0, period 60000 and now 150000: 150000/60000 is 2, giving 120000, and
			// the loop yields 180000. A time exactly on a boundary is kept. A zero period makes
			// the division throw ArithmeticException.
			nextScheduledLong = nextScheduledLong + ((currentTime - startDate) / period) * period;

			while (nextScheduledLong < currentTime)
				nextScheduledLong += period;

			nextScheduledTime = new Date(nextScheduledLong);
		} else {
			// A start date still in the future is used directly as the first run time.
			nextScheduledTime = new Date(startDate);
		}

		// To create a new scheduled job.
		ScheduledTaskMsg taskMsg = new ScheduledTaskMsg(source,
				destination, task);
		// The new message is wrapped with its run time and handed to the ThreadJobScheduler.
		JobSchedulingReqMsg schedulingMsg = new JobSchedulingReqMsg(source, destination, nextScheduledTime, taskMsg);
		ThreadJobScheduler.getInstance().schedule(schedulingMsg);
	}
}
