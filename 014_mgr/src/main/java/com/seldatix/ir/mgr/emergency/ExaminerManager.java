/*
 * Turns property nodes into running examiners and controls whether they are suspended. Each full
 * load interrupts and drops the current examiners. Then every root node keyed "examiner" names a
 * class that Summoner instantiates; the result is configured with the restart manager and its
 * child nodes and runs on its own daemon thread. The suspend and resume calls, driven by the
 * restart manager, act only on examiners serving the given server. Two flags remember the
 * suspension, so examiners created later start in the same state.
 */
package com.seldatix.ir.mgr.emergency;

import com.seldatix.ir.mgr.emergency.exam.Examiner;
import com.seldatix.ir.mgr.emergency.properties.XProperty;
import com.seldatix.ir.mgr.emergency.properties.XPropertyNode;
import com.seldatix.ir.mgr.emergency.properties.XPropertyProcessor;
import com.seldatix.ir.mgr.emergency.util.Summoner;
import com.seldatix.ir.util.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExaminerManager implements XPropertyProcessor {

	private static class ErrorMsg {
		public static String getSummonErrorMsg(String reflector, String msg) {
			return new StringBuilder().append("Cannot instantiate the class '").append(reflector).append("': ")
					.append(msg).toString();
		}
	}

	private static final Logger logger = EmergencyGlobal.logger;
	private static final String SUMMONABLE_KEY = "examiner";
	private final RestartManager restartManager;
	private final List<Examiner> examiners = new ArrayList<Examiner>();
	private final List<Thread> examinerThreads = new ArrayList<Thread>();
	/**
	 * Set by suspendAll and cleared by resumeAll; while it holds, every new examiner starts
	 * suspended.
	 */
	private boolean suspended = false;
	/**
	 * Set by suspendAll or suspendAuto; when it holds and suspended does not, only new
	 * auto-disable examiners start suspended.
	 */
	private boolean suspendedAuto = false;

	public ExaminerManager(RestartManager restartManager) {
		this.restartManager = restartManager;
	}

	private synchronized void interruptAllExaminers() {
		logger.info("ExaminerManager interrupts all examiners->");
		// Both lists grow together in process, so checking one covers both.
		if (!examinerThreads.isEmpty()) {
			for (Thread examiner : examinerThreads)
				examiner.interrupt();
			examinerThreads.clear();
			examiners.clear();
		}
		logger.info("ExaminerManager interrupted all examiners->");
	}

	@Override
	public synchronized void process(Collection<XPropertyNode> props) {
		interruptAllExaminers();
		for (XPropertyNode prop : props)
			process(prop);
	}

	@Override
	public synchronized void process(XProperty prop) {
		interruptAllExaminers();
		for (XPropertyNode root : prop.getRoots())
			process(root);
	}

	@Override
	public synchronized void process(XPropertyNode root) {
		// Nodes with any other key are ignored; the node value is the class to instantiate.
		if (SUMMONABLE_KEY.equals(root.key)) {
			final String reflector = root.value;
			String errorMsg = null;
			try {
				final Object summoned;
				if ((summoned = Summoner.summon(reflector)) != null && summoned instanceof Examiner) {
					final Examiner summonedExaminer = (Examiner) summoned;
					summonedExaminer.setManager(restartManager);
					summonedExaminer.process(root.getChildren());
					final Thread threadedExaminer = new Thread(summonedExaminer);
					threadedExaminer.setDaemon(true);
					threadedExaminer.setName(summonedExaminer.getName());
					examinerThreads.add(threadedExaminer);
					examiners.add(summonedExaminer);

					// Suspension is applied before the thread starts, so the examiner begins in
					// the state the flags record.
					if (suspended) {
						summonedExaminer.suspend();
					} else if (suspendedAuto) {
						if (summonedExaminer.getAutoDisable()) {
							summonedExaminer.suspend();
						}
					}

					threadedExaminer.start();
				} else
					errorMsg = new StringBuilder().append("'").append(reflector).append("' is not a kind of 'Examiner'").toString();
			} catch (Exception e) {
				// Any exception while creating or configuring the examiner is logged as the same
				// kind of warning as a wrong type.
				errorMsg = e.toString();
			}

			if (errorMsg != null)
				logger.warn(ErrorMsg.getSummonErrorMsg(reflector, errorMsg));
		}
	}

	public synchronized void resumeAll(int groupId, int serverId) {
		synchronized (EmergencyGlobal.RESTART_LOCK) {
			suspended = false;
			suspendedAuto = false;
			for (Examiner ex : examiners)
				if (ex.serveServer(groupId, serverId))
					ex.resume();
		}
	}

	public synchronized void suspendAll(int groupId, int serverId) {
		synchronized (EmergencyGlobal.RESTART_LOCK) {
			for (Examiner ex : examiners)
				if (ex.serveServer(groupId, serverId))
					ex.suspend();
			suspended = true;
			suspendedAuto = true;
		}
	}

	public synchronized void suspendAuto(int groupId, int serverId) {
		synchronized (EmergencyGlobal.RESTART_LOCK) {
			// When everything is already suspended there is nothing more to pause; only the flag
			// is recorded.
			if (!suspended) {
				for (Examiner ex : examiners)
					if (ex.getAutoDisable() && ex.serveServer(groupId, serverId)) {
						ex.suspend();
					}
			}
			suspendedAuto = true;
		}
	}
}
