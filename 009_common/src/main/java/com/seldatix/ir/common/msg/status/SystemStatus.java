/*
 * Holds one server's state, filled in stages and then sent as a Transmitable. Identity, the nested
 * memory and query status objects, and timing come from the constructor. The per-IP connection
 * table and the queue size come from setters, and checkSystemStatus samples the JVM. The stream
 * carries no field tags, so deserialize must read fields in exactly the order serialize writes
 * them. getInstance hands out a blank instance for deserialize to fill.
 */
package com.seldatix.ir.common.msg.status;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 서버 하나의 상태: 서버 이름과 그룹/번호, ip, 메모리와 질의 처리 이력, 기동 시각과 가동 시간, 외부 연결
 * 현황(ip 별 연결 수, 많은 순), 메시지 큐 크기, 그리고 checkSystemStatus 가 잰 JVM 상태.
 */
public class SystemStatus extends Transmitable {

	private String serverName;
	private int serverGroup;
	private int serverID;
	private String ip;
	private MemoryStatus memoryStatus;
	private QueryStatus queryStatus;
	private long startTime;
	private long upTime;

	/**
	 * Empty by default, so serialize writes a pair count of zero when setExternalNetworkStatus is
	 * never called.
	 */
	private String[] externalIps = new String[0];
	private int[] externalCounts = new int[0];
	private int externalConnections;
	private int incomingQueueSize;

	/**
	 * These JVM fields stay zero unless checkSystemStatus runs before serialize.
	 */
	private long checkTime;
	private int processors;
	private int threads;
	private long maxMemory;
	private long totalMemory;
	private long freeMemory;

	/**
	 * The nested status objects are created here because deserialize fills them in place rather
	 * than replacing them.
	 */
	public SystemStatus() {
		memoryStatus = new MemoryStatus();
		queryStatus = new QueryStatus();
	}

	public SystemStatus(String serverName, int serverGroup, int serverID, String ip, MemoryStatus memoryStatus,
			QueryStatus queryStatus, long startTime, long upTime) {
		this.serverName = serverName;
		this.serverGroup = serverGroup;
		this.serverID = serverID;
		this.ip = ip;
		this.memoryStatus = memoryStatus;
		this.queryStatus = queryStatus;
		this.startTime = startTime;
		this.upTime = upTime;
	}

	/**
	 * ips[i] has counts[i] connections; size is the total number of connections.
	 */
	public void setExternalNetworkStatus(String[] ips, int[] counts, int size) {
		// The arrays are stored as given, so later changes by the caller show through. counts must
		// be at least as long as ips, or serialize fails when it indexes counts.
		this.externalIps = ips;
		this.externalCounts = counts;
		this.externalConnections = size;
	}

	public void setIncomingQueueSize(int incomingQueueSize) {
		this.incomingQueueSize = incomingQueueSize;
	}

	/**
	 * Records the JVM state now: processors, live threads and heap sizes.
	 */
	public void checkSystemStatus() {
		Runtime runtime = Runtime.getRuntime();
		checkTime = System.currentTimeMillis();
		processors = runtime.availableProcessors();
		// Thread.activeCount estimates the live threads in the current thread's group and its
		// subgroups, not in the whole JVM.
		threads = Thread.activeCount();
		maxMemory = runtime.maxMemory();
		totalMemory = runtime.totalMemory();
		freeMemory = runtime.freeMemory();
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, serverName);
		ByteUtil.writeInt(out, serverGroup);
		ByteUtil.writeInt(out, serverID);
		ByteUtil.writeString(out, ip);
		memoryStatus.serialize(out);
		queryStatus.serialize(out);
		ByteUtil.writeLong(out, startTime);
		ByteUtil.writeLong(out, upTime);
		// Pairs are written as name then count, so two IPs with 3 and 1 connections become the
		// sequence 2, ip0, 3, ip1, 1.
		ByteUtil.writeInt(out, externalIps.length);
		for (int i = 0; i < externalIps.length; i++) {
			ByteUtil.writeString(out, externalIps[i]);
			ByteUtil.writeInt(out, externalCounts[i]);
		}
		ByteUtil.writeInt(out, externalConnections);
		ByteUtil.writeInt(out, incomingQueueSize);
		ByteUtil.writeLong(out, checkTime);
		ByteUtil.writeInt(out, processors);
		ByteUtil.writeInt(out, threads);
		ByteUtil.writeLong(out, maxMemory);
		ByteUtil.writeLong(out, totalMemory);
		ByteUtil.writeLong(out, freeMemory);
	}

	public void deserialize(InputStream in) throws IOException {
		serverName = ByteUtil.readString(in);
		serverGroup = ByteUtil.readInt(in);
		serverID = ByteUtil.readInt(in);
		ip = ByteUtil.readString(in);
		memoryStatus.deserialize(in);
		queryStatus.deserialize(in);
		startTime = ByteUtil.readLong(in);
		upTime = ByteUtil.readLong(in);
		// Reads the pair count and sizes both arrays to it before the loop fills them.
		int size = MemoryStatus.readLength(in);
		externalIps = new String[size];
		externalCounts = new int[size];
		for (int i = 0; i < size; i++) {
			externalIps[i] = ByteUtil.readString(in);
			externalCounts[i] = ByteUtil.readInt(in);
		}
		externalConnections = ByteUtil.readInt(in);
		incomingQueueSize = ByteUtil.readInt(in);
		checkTime = ByteUtil.readLong(in);
		processors = ByteUtil.readInt(in);
		threads = ByteUtil.readInt(in);
		maxMemory = ByteUtil.readLong(in);
		totalMemory = ByteUtil.readLong(in);
		freeMemory = ByteUtil.readLong(in);
	}

	public Transmitable getInstance() {
		return new SystemStatus();
	}
}
