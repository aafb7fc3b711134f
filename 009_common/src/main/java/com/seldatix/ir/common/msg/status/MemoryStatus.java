/*
 * Sends memory usage history as a Transmitable: three two-dimensional arrays for seconds, minutes
 * and hours, plus the highest used memory. serialize writes each array as a row count followed by
 * each row's length and values, and deserialize reads them back through read, which rejects
 * negative lengths. write, read and readLength are package-visible, and QueryStatus reuses
 * readLength.
 */
package com.seldatix.ir.common.msg.status;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 메모리 사용 이력: 초(60), 분(60), 시(24) 단위, 최근 값이 먼저. Each period array is indexed by series
 * first: max, current, used, and for minutes and hours also the highest used value of the period.
 */
public class MemoryStatus extends Transmitable {

	/**
	 * The static getters expose these indices, so readers can pick a series row without the
	 * constants.
	 */
	private static final int MAX = 0;
	private static final int CURR = 1;
	private static final int USED = 2;
	private static final int MAX_USED = 3;

	private long[][] sec;
	private long[][] min;
	private long[][] hour;
	private long maxUsedMemory;

	public MemoryStatus() {
	}

	public MemoryStatus(long[][] sec, long[][] min, long[][] hour, long maxUsedMemory) {
		this.sec = sec;
		this.min = min;
		this.hour = hour;
		this.maxUsedMemory = maxUsedMemory;
	}

	public static int getMaxIndex() {
		return MAX;
	}

	public static int getCurrIndex() {
		return CURR;
	}

	public static int getUsedIndex() {
		return USED;
	}

	public static int getMaxUsedIndex() {
		return MAX_USED;
	}

	public long[][] getSec() {
		return sec;
	}

	public long[][] getMin() {
		return min;
	}

	public long[][] getHour() {
		return hour;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		write(out, sec);
		write(out, min);
		write(out, hour);
		ByteUtil.writeLong(out, maxUsedMemory);
	}

	public void deserialize(InputStream in) throws IOException {
		sec = read(in);
		min = read(in);
		hour = read(in);
		maxUsedMemory = ByteUtil.readLong(in);
	}

	/**
	 * Rows may differ in length because each row's length is written before its values. Example:
	 * {{1,2},{3}} is written as 2, 2, 1, 2, 1, 3.
	 */
	static void write(OutputStream out, long[][] values) throws IOException {
		ByteUtil.writeInt(out, values.length);
		for (int i = 0; i < values.length; i++) {
			ByteUtil.writeInt(out, values[i].length);
			for (int j = 0; j < values[i].length; j++) {
				ByteUtil.writeLong(out, values[i][j]);
			}
		}
	}

	static long[][] read(InputStream in) throws IOException {
		long[][] values = new long[readLength(in)][];
		for (int i = 0; i < values.length; i++) {
			values[i] = new long[readLength(in)];
			for (int j = 0; j < values[i].length; j++) {
				values[i][j] = ByteUtil.readLong(in);
			}
		}
		return values;
	}

	/**
	 * A negative length would otherwise cause a NegativeArraySizeException at allocation. This
	 * check reports it as an IOException instead.
	 */
	static int readLength(InputStream in) throws IOException {
		int length = ByteUtil.readInt(in);
		if (length < 0) {
			throw new IOException("Invalid length : " + length);
		}
		return length;
	}

	public Transmitable getInstance() {
		return new MemoryStatus();
	}
}
