package com.seldatix.ir.mgr.emergency.exam;

import com.seldatix.ir.mgr.emergency.EmergencyGlobal;
import com.seldatix.ir.mgr.emergency.RestartManager;
import com.seldatix.ir.mgr.emergency.properties.XPropertyProcessor;
import com.seldatix.ir.util.log.Logger;

/**
 * Examiner는 항상 뚜렷하게 정해진 목적을 갖고 이름-그룹id-서버id조합을 갖는다.
 * 갖는 무언가의 목적에 따라 checker들이 달려 있을 것이다. 그리고 마치 recycler처럼
 * 이러한 무언가의 조치(restart)에 대한 권한을 갖고 있다. 이러한 조치는 무언가 
 * 일정한 주기를 갖고 active함수가 실행되면 하나 이상의 checker가 주기를 갖고 실행될 
 * 것이다. 그리고 이 checkers는 현재 실행 중인 fail count와 최대 호출한도를 갖고 
 * 있다가 이값을 초과하면 그것이 갖는 권한인 restarter를 소환할 것이다. 
 * 이것은 디버깅이 힘드므로 주기를 정할 때 여러 checker가 소요하는 시간을 고려해서
 * 그것보다 자신의 주기시간을 짧게 잡아야 하는 주의가 필요하다.
 */
public interface Examiner extends Runnable, XPropertyProcessor{
	/**
	 * As used by MaxSequenceLimitExaminer, ON stops run before any check. AUTO ignores failures
	 * while the server is in a stop-related condition, and OFF counts every failure.
	 */
	static class DISABLE{
		protected static final int ON = 0;
		protected static final int OFF = 1;
		protected static final int AUTO = 2;
	}
	final Logger logger = EmergencyGlobal.logger;
	/**
	 * should be notified by one or more checkers
	 * @param testResult
	 */
	void returnCode(Object testResult);
	/**
	 * Must be set before any failure is reported, because failures query the manager for status
	 * and restart through it.
	 */
	void setManager(RestartManager rm);
	
	/**
	 * should provide identity of the class and serving group id & server id
	 */
	String getName();
	
	/**
	 * should provide suspend, resume method
	 */
	void suspend();
	void resume();
	
	/**
	 * should provide whether disable is automatic
	 */
	boolean getAutoDisable();

	/**
	 * 보조서버에 대한 nanny와 주서버에 대한 nanny에 대해서 혼용이 안되게 하기 위해서 요구된다.
	 * 대신에 restartable도 쓰이는...
	 * @param groupId
	 * @param serverId
	 */
	boolean serveServer(int groupId, int serverId);
}
