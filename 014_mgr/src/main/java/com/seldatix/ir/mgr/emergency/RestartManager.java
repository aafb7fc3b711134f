/*
 * Keeps per-group, per-server tables of lifecycle conditions and service statuses, and performs
 * automatic restarts. Condition reports from the operator and status reports from renewStatus both
 * write these tables, and each keeps the other table consistent. Condition reports also act on the
 * server's examiners: stopping or stopped pauses the auto-disable examiners, and running resumes
 * all of them. restart allows only one restart at a time through the shared flag and suspends the
 * server's examiners around the stop and start. It clears the flag in a finally block once it has
 * set it.
 */
package com.seldatix.ir.mgr.emergency;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.servermanager.ServerType;
import com.seldatix.ir.mgr.frame.Processor;
import com.seldatix.ir.mgr.frame.ServerManager;
import com.seldatix.ir.mgr.frame.ServerManagerException;
import com.seldatix.ir.util.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestartManager implements ConditionObserver {
	/**
	 * A char constant compared with int group ids through char-to-int promotion; the warning text
	 * treats this group as the admin server.
	 */
	private static final char ADMIN_SERVER_GROUP_ID = 'A';

	private static final Logger logger = EmergencyGlobal.logger;

	private static volatile RestartManager rm = null;

	/**
	 * The arguments are used only on the first call; later calls return the existing instance
	 * unchanged.
	 */
	public synchronized static RestartManager getInstance(ServerManager serverManager, Processor processor) {
		if (rm == null) {
			rm = new RestartManager(serverManager, processor);
		}
		return rm;
	}

	/**
	 * Set after construction by EmergencyManager; reportCondition and restart call through it, so
	 * it must be set before either runs.
	 */
	private ExaminerManager examinerManager = null;

	private final Processor processor;
	private final ServerManager serverManager;
	/**
	 * The outer key is the group id and the inner key the server id; missing entries are created
	 * on demand as UNKNOWN.
	 */
	private final Map<Integer, Map<Integer, ServerCondition>> conditions;
	private final Map<Integer, Map<Integer, ServerStatus>> statuses;

	private RestartManager(ServerManager serverManager, Processor processor) {
		this.serverManager = serverManager;
		this.conditions = new HashMap<Integer, Map<Integer, ServerCondition>>();
		this.statuses = new HashMap<Integer, Map<Integer, ServerStatus>>();
		this.processor = processor;
		// Pre-seeds both tables for the configured servers; if the server list cannot be read, the
		// tables start empty and fill lazily.
		try {
			final List<ServerType> serverList = this.processor.setting.getServerList(true);
			for (ServerType st : serverList)
				ensureMap(st.getGroup(), st.getId());
		} catch (ServerManagerException e) {
		}
	}

	/**
	 * Creates a group's maps when that group is absent, and an UNKNOWN entry for a server not yet
	 * present.
	 */
	private synchronized void ensureMap(int groupId, int serverId) {
		if ((conditions.get(groupId)) == null) {
			final Map<Integer, ServerCondition> map = new HashMap<Integer, ServerCondition>();
			conditions.put(groupId, map);
		}
		if (!conditions.get(groupId).containsKey(serverId))
			conditions.get(groupId).put(serverId, ServerCondition.UNKNOWN);
		if (statuses.get(groupId) == null) {
			final Map<Integer, ServerStatus> map = new HashMap<Integer, ServerStatus>();
			statuses.put(groupId, map);
		}
		if (!statuses.get(groupId).containsKey(serverId))
			statuses.get(groupId).put(serverId, ServerStatus.UNKNOWN);
	}

	public synchronized ServerCondition getCondition(int groupId, int serverId) {
		ensureMap(groupId, serverId);
		return conditions.get(groupId).get(serverId);
	}

	public synchronized ServerStatus getStatus(int groupId, int serverId) {
		ensureMap(groupId, serverId);
		return statuses.get(groupId).get(serverId);
	}

	/**
	 * Queries the operator and records exactly one status, in this priority: an operator error
	 * gives UNKNOWN, then TASKING, then SETTING when the admin group refuses server start, else
	 * SERVICE. For example, an admin server that is both tasking and locked is recorded as
	 * TASKING.
	 */
	public synchronized void renewStatus(int groupId, int serverId, int timeout) throws ServerManagerException {
		try {
			final ServerType serverType = processor.setting.getServerType(groupId, serverId, true);
			if (serverType == null) {
				throw new ServerManagerException(new StringBuilder().append("Unknown server ").append(groupId)
						.append(":").append(serverId).toString());
			}
			boolean error = false;
			boolean isLocked = false;
			boolean isTasking = false;
			try {
				if (groupId == ADMIN_SERVER_GROUP_ID)
					isLocked = !processor.operator.isAllowServerStart(timeout);
				isTasking = processor.operator.isTasking(groupId, serverId, timeout);
			} catch (IRException e) {
				error = true;
			}
			if (error)
				reportStatus(groupId, serverId, ServerStatus.UNKNOWN);
			else if (isTasking)
				reportStatus(groupId, serverId, ServerStatus.TASKING);
			else if (isLocked)
				reportStatus(groupId, serverId, ServerStatus.SETTING);
			else
				reportStatus(groupId, serverId, ServerStatus.SERVICE);
		} catch (ServerManagerException e) {
			// An unknown server is recorded as UNKNOWN before the exception propagates.
			reportStatus(groupId, serverId, ServerStatus.UNKNOWN);
			throw e;
		}
	}

	public synchronized void reportCondition(int groupId, int serverId, ServerCondition condition) {
		logger.info(new StringBuilder().append("Updating condition ").append(groupId).append(":").append(serverId)
				.append(" with ").append(condition).toString());
		ensureMap(groupId, serverId);
		conditions.get(groupId).put(serverId, condition);
		// Running synchronize after the write lets a stopped or unknown condition reset the status
		// to UNKNOWN.
		synchronize(groupId, serverId, condition);

		// STARTING and UNKNOWN conditions change only the tables, not the examiners.
		if (ServerCondition.isStopRelate(condition))
			examinerManager.suspendAuto(groupId, serverId);
		else if (ServerCondition.RUNNING.equals(condition))
			examinerManager.resumeAll(groupId, serverId);
	}

	public synchronized void reportStatus(int groupId, int serverId, ServerStatus status) {
		logger.info(new StringBuilder().append("Updating status ").append(groupId).append(":").append(serverId)
				.append(" with ").append(status).toString());
		ensureMap(groupId, serverId);
		statuses.get(groupId).put(serverId, status);
		// Overwrites the condition from the status: any known status implies RUNNING, and UNKNOWN
		// implies UNKNOWN; examiners are not resumed here.
		synchronize(groupId, serverId, status);
	}

	/**
	 * Not synchronized on this object: only RESTART_LOCK guards the checks, and it is released
	 * before the slow stop and start.
	 */
	public void restart(int groupId, int serverId) throws ServerManagerException {
		synchronized (EmergencyGlobal.RESTART_LOCK) {
			// A concurrent restart request is dropped, not queued.
			if (EmergencyGlobal.ON_RESTART) {
				logger.info("Other examiner trying to restart some server.");
				return;
			}

			// A server outside the admin group may be restarted only while admin server 0 is alive
			// and allows server start.
			if (groupId != ADMIN_SERVER_GROUP_ID
					&& (!processor.operator.isAlive(ADMIN_SERVER_GROUP_ID, 0) || !processor.operator
							.isAllowServerStart())) {
				logger.warn(new StringBuilder().append("Cannot restart ").append(groupId).append(":")
						.append(serverId).append(" till the admin server is alive and in service mode.")
						.toString());
				return;
			}

			// Only servers configured locally can be restarted; the two messages tell a server
			// unknown everywhere from a remote one.
			if (!processor.setting.has(groupId, serverId)) {
				final ServerType serverType = processor.setting.getServerType(groupId, serverId, false);
				if (serverType == null)
					throw new ServerManagerException(new StringBuilder().append(
							"Cannot restart Server : Unknown server: ").append(groupId).append(":")
							.append(serverId).toString());
				else
					throw new ServerManagerException(new StringBuilder().append(
							"Cannot restart Server : Restarting remote server is not allowed (yet): ")
							.append(groupId).append(":").append(serverId).toString());
			}
			EmergencyGlobal.ON_RESTART = true;
		}

		try {
			try {
				examinerManager.suspendAll(groupId, serverId);
				logger.info("----> Restarting by restart manager.");
				restartLocal(groupId, serverId);
				logger.info("<---- Restarted by restart manager.");
			} catch (ServerManagerException e) {
				throw e;
			} finally {
				// Examiners are resumed whether or not the restart succeeded.
				examinerManager.resumeAll(groupId, serverId);
			}
		} finally {
			synchronized (EmergencyGlobal.RESTART_LOCK) {
				EmergencyGlobal.ON_RESTART = false;
			}

		}

	}

	/**
	 * With fast and force, the server is killed, falling back to a stop whose failure is ignored.
	 * Otherwise a stop is tried; if it fails, force kills the server while non-force aborts with
	 * an exception. Every path that does not throw ends in start.
	 */
	private void restart(int groupId, int serverId, boolean fast, boolean force) throws ServerManagerException {
		if (fast && force) {
			try {
				processor.operator.kill(groupId, serverId);
			} catch (ServerManagerException e1) {
				try {
					serverManager.stop(groupId, serverId);
				} catch (ServerManagerException e) {
				}
			}
		} else {
			try {
				serverManager.stop(groupId, serverId);
			} catch (ServerManagerException e) {
				if (!force)
					throw new ServerManagerException("Cannot stop server safely.");
				try {
					processor.operator.kill(groupId, serverId);
				} catch (ServerManagerException e1) {
				}
			}
		}
		serverManager.start(groupId, serverId);
	}

	private void restartLocal(int groupId, int serverId) throws ServerManagerException {
		restart(groupId, serverId, true, true);
	}

	public synchronized void setExaminerManager(ExaminerManager em) {
		this.examinerManager = em;
	}

	private synchronized void synchronize(int groupId, int serverId, ServerCondition condition) {
		if (condition == null) {
			return;
		}
		// Assumes the group's map exists, which reportCondition guarantees by calling ensureMap
		// first.
		if (condition.equals(ServerCondition.STOPPED) || condition.equals(ServerCondition.UNKNOWN)) {
			statuses.get(groupId).put(serverId, ServerStatus.UNKNOWN);
		}
	}

	private synchronized void synchronize(int groupId, int serverId, ServerStatus status) {
		ServerCondition condition;
		if (!status.equals(ServerStatus.UNKNOWN)) {
			condition = ServerCondition.RUNNING;
		} else {
			condition = ServerCondition.UNKNOWN;
		}
		conditions.get(groupId).put(serverId, condition);
	}
}
