/*
 * Keeps a name-to-status map of byte codes: START, PROC and END, with NONE for names first seen
 * through getValueWithCheckExist. Every accessor synchronizes on the instance, and TaskManager
 * calls these protected methods from the same package.
 */
package com.seldatix.ir.server.taskmanager;

import java.util.HashMap;
import java.util.Map;

public final class TaskMonitor {

	public static final byte STATUS_START = 0x01;
	public static final byte STATUS_PROC = 0x02;
	public static final byte STATUS_END = 0x03;
	
	public static final byte STATUS_NONE = 0x10;

	private final Map<String, Byte> monitor;
	private static TaskMonitor instance;

	static {
		instance = new TaskMonitor();
	}

	private TaskMonitor() {
		this.monitor = new HashMap<String, Byte>();
	}

	/**
	 * Rebuilds the instance if stopComponent cleared it, but a reference taken earlier, such as
	 * TaskManager's field, keeps using the old object.
	 */
	protected synchronized static TaskMonitor getInstance() {
		if (instance == null) {
			instance = new TaskMonitor();
		}

		return instance;
	}

	protected synchronized void startComponent() {
		System.out.println("TaskMonitor is started.");
	}

	protected synchronized void stopComponent() {
		// Only the static reference is cleared; the map and its entries stay in the existing
		// object.
		instance = null;
	}

	protected synchronized boolean containsKey(String key) {
		return this.monitor.containsKey(key);
	}

	protected synchronized void putValue(String key, byte value) {
		this.monitor.put(key, value);
	}

	protected synchronized void remove(String key) { this.monitor.remove(key); }

	protected synchronized void removeAll() { this.monitor.clear(); }

	protected synchronized byte getValue(String key) {
		// Unboxing a missing key's null throws NullPointerException, so callers need the key
		// present, as getValueWithCheckExist ensures.
		return this.monitor.get(key);
	}

	protected synchronized byte getValueWithCheckExist(String key) {
		if (!this.monitor.containsKey(key)) {
			this.monitor.put(key, STATUS_NONE);
		}
		return getValue(key);
	}

	@Override
	public synchronized String toString() {
		return new StringBuilder("[taskmonitor=").append(monitor.toString()).append("]").toString();
	}
}
