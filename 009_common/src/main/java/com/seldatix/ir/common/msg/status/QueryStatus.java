/*
 * Sends query throughput history as a Transmitable: five int arrays and the all-time maximum. Each
 * array is written as its length followed by its values, in the order sec, min, maxMin, hour,
 * maxHour. deserialize reads them in the same order, and MemoryStatus.readLength rejects a
 * negative length.
 */
package com.seldatix.ir.common.msg.status;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 질의 처리량 이력: 초(60), 분(60), 시(24) 단위 건수와 분/시 단위 최대값, 최근 값이 먼저, 그리고 지금까지의
 * 최대 건수.
 */
public class QueryStatus extends Transmitable {

	private int[] sec;
	private int[] min;
	private int[] maxMin;
	private int[] hour;
	private int[] maxHour;
	private int maxQuery;

	public QueryStatus() {
	}

	public QueryStatus(int[] sec, int[] min, int[] maxMin, int[] hour, int[] maxHour, int maxQuery) {
		this.sec = sec;
		this.min = min;
		this.maxMin = maxMin;
		this.hour = hour;
		this.maxHour = maxHour;
		this.maxQuery = maxQuery;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		write(out, sec);
		write(out, min);
		write(out, maxMin);
		write(out, hour);
		write(out, maxHour);
		ByteUtil.writeInt(out, maxQuery);
	}

	public void deserialize(InputStream in) throws IOException {
		sec = read(in);
		min = read(in);
		maxMin = read(in);
		hour = read(in);
		maxHour = read(in);
		maxQuery = ByteUtil.readInt(in);
	}

	/**
	 * Example: {4, 0, 2} goes out as 3, 4, 0, 2, and an empty array goes out as just 0.
	 */
	private static void write(OutputStream out, int[] values) throws IOException {
		ByteUtil.writeInt(out, values.length);
		for (int i = 0; i < values.length; i++) {
			ByteUtil.writeInt(out, values[i]);
		}
	}

	/**
	 * The length is read first and used to size the array before any value is read, mirroring
	 * write.
	 */
	private static int[] read(InputStream in) throws IOException {
		int[] values = new int[MemoryStatus.readLength(in)];
		for (int i = 0; i < values.length; i++) {
			values[i] = ByteUtil.readInt(in);
		}
		return values;
	}

	public Transmitable getInstance() {
		return new QueryStatus();
	}
}
