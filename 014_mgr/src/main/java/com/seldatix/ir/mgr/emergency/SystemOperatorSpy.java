/*
 * Extends the system operator so that every kill, start and stop is announced to registered
 * observers. Each call first reports a transitional condition, then the outcome: STOPPED or
 * RUNNING on success, UNKNOWN on failure. A failure is rethrown wrapped in a new exception.
 * Observers are called in registration order on the calling thread.
 */
package com.seldatix.ir.mgr.emergency;

import com.seldatix.ir.mgr.frame.ServerManagerException;
import com.seldatix.ir.mgr.frame.SystemOperator;
import com.seldatix.ir.mgr.frame.log.LogWriter;
import com.seldatix.ir.mgr.frame.runtime.ServerRuntimeCommand;
import com.seldatix.ir.mgr.setting.SettingContainer;

import java.util.ArrayList;
import java.util.Collection;

public class SystemOperatorSpy extends SystemOperator implements ConditionReporter {
	/**
	 * Observers in registration order; EmergencyManager adds its RestartManager here when this is
	 * the processor's operator.
	 */
	Collection<ConditionObserver> doctors;

	public SystemOperatorSpy(SettingContainer setting, ServerRuntimeCommand runtime)
			throws ServerManagerException {
		super(setting, runtime);
		doctors = new ArrayList<ConditionObserver>();
	}

	@Override
	public void registerObserver(ConditionObserver doctor) {
		this.doctors.add(doctor);
	}

	/**
	 * Synchronized on the spy, so reports from concurrent calls reach the observers one at a time.
	 */
	private synchronized void reportCondition(int group, int id, ServerCondition cond) {
		for (ConditionObserver doctor : doctors)
			doctor.reportCondition(group, id, cond);
	}

	@Override
	public void kill(int group, int id) throws ServerManagerException {
		try {
			reportCondition(group, id, ServerCondition.STOPPING);
			super.kill(group, id);
			reportCondition(group, id, ServerCondition.STOPPED);
		} catch (ServerManagerException e) {
			reportCondition(group, id, ServerCondition.UNKNOWN);
			throw new ServerManagerException(e);
		}
	}

	@Override
	public void start(int group, int id, LogWriter logWriter) throws ServerManagerException {
		try {
			reportCondition(group, id, ServerCondition.STARTING);
			super.start(group, id, logWriter);
			reportCondition(group, id, ServerCondition.RUNNING);
		} catch (ServerManagerException e) {
			reportCondition(group, id, ServerCondition.UNKNOWN);
			throw new ServerManagerException(e);
		}
	}

	@Override
	public boolean stop(int group, int id) throws ServerManagerException {
		try {
			reportCondition(group, id, ServerCondition.STOPPING);
			boolean stopped = super.stop(group, id);
			// A stop that returns false without throwing is recorded as UNKNOWN rather than
			// STOPPED.
			reportCondition(group, id, stopped ? ServerCondition.STOPPED : ServerCondition.UNKNOWN);
			return stopped;
		} catch (ServerManagerException e) {
			reportCondition(group, id, ServerCondition.UNKNOWN);
			throw new ServerManagerException(e);
		}
	}
}
