/*
 * Holds a task's name and a one-byte status for a task monitor and moves them through the
 * Transmitable stream format. serialize writes the name and then the status. deserialize reads
 * them back in that same order into an empty instance such as getInstance returns.
 */
package com.seldatix.ir.common;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 작업 모니터에 둘 작업 이름과 상태 (1 시작, 2 작업중, 3 종료, 0x10 작업없음).
 */
public class TaskMonitorKey extends Transmitable {

	public static final byte STATUS_START = 0x01;
	public static final byte STATUS_PROC = 0x02;
	public static final byte STATUS_END = 0x03;
	public static final byte STATUS_NONE = 0x10;

	private String taskName;
	private byte status;

	public TaskMonitorKey() {
	}

	public TaskMonitorKey(String taskName, byte status) {
		this.taskName = taskName;
		this.status = status;
	}

	public String getTaskName() {
		return taskName;
	}

	public byte getStatus() {
		return status;
	}

	public static String statusToString(byte status) {
		switch (status) {
		case STATUS_START:
			return "START";
		case STATUS_PROC:
			return "PROC";
		case STATUS_END:
			return "END";
		case STATUS_NONE:
			return "NONE";
		default:
			// Any other byte is shown with its signed value: 5 gives UNKNOWN(5), and (byte) 0x80
			// gives UNKNOWN(-128).
			return "UNKNOWN(" + status + ")";
		}
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, taskName);
		ByteUtil.writeByte(out, status);
	}

	public void deserialize(InputStream in) throws IOException {
		taskName = ByteUtil.readString(in);
		status = ByteUtil.readByte(in);
	}

	public Transmitable getInstance() {
		return new TaskMonitorKey();
	}
}
