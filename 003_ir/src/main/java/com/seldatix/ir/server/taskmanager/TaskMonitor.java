/*
 * Holds a byte status per task name in a concurrent map that TaskManager reads and updates. Names
 * get STATUS_NONE when first checked and are later set to start, in-progress or end.
 */
package com.seldatix.ir.server.taskmanager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * IR 서버의 작업 현황을 모니터링하기 위한 클래스
 */
public final class TaskMonitor {

	public final static byte STATUS_START = 0x01;		/** 시작, 작업시작 **/
	public final static byte STATUS_PROC = 0x02;		/** 작업중, 중간단계 **/
	public final static byte STATUS_END = 0x03;		/** 작업종료 **/
	
	public final static byte STATUS_NONE = 0x10;		/** 작업없음, 초기값 **/
	
	private static TaskMonitor instance = null;
	private final ConcurrentMap<String, Byte> monitor = new ConcurrentHashMap<String, Byte>();
	
	private TaskMonitor() {/** singleton **/ };
	
	public static synchronized TaskMonitor getInstance() {
		if(instance == null) {
			instance = new TaskMonitor();
		}
		return instance;
	}

	protected void startComponent(){
		System.out.println("TaskMonitor is started.");
	}

	/**
	 * Drops the shared reference, so the next getInstance call builds a new, empty monitor.
	 */
	protected void stopComponent(){
		instance = null;
	}
	
	protected boolean containsKey(String key) {
		return monitor.containsKey(key);
	}
	
	protected void putValue(String key, byte value) {
		monitor.put(key, value);
	}
	
	protected void remove(String key) {
		monitor.remove(key);
	}
	
	protected void removeAll() {
		monitor.clear();
	}
	
	/**
	 * The key must be present; an absent key unboxes null and throws NullPointerException.
	 */
	protected byte getValue(String key) {
		return monitor.get(key);
	}

	/**
	 * Returns the status already stored, or STATUS_NONE after inserting it for a new key.
	 */
	protected byte putIfAbsent(String key) {
		Byte temp = monitor.putIfAbsent(key, STATUS_NONE);
		if(temp == null) {
			return getValue(key);
		} else {
			return temp;
		}
	}
	
	@Override
	public String toString() {
		return new StringBuilder("[taskmonitor=")
				.append(monitor.toString())
				.append("]").toString();
	}
}
