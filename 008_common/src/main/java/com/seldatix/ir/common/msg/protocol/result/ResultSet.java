/*
 * Holds one Result slot per query in a fixed-size array and sends them as one message; empty slots
 * are allowed. size is the slot count and resultCount is the number of filled slots, and both add
 * methods keep resultCount in step. serialize writes a presence flag per slot, so gaps keep their
 * positions across the stream. deserialize rebuilds the slots and recounts them, and equals
 * compares the slot count, the fill count and each slot.
 */
package com.seldatix.ir.common.msg.protocol.result;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * QuerySet 의 각 Query 에 대한 Result 를 같은 순서로 담는다. The slot count is fixed by the
 * constructor; addResult(Result) fills the next free slot and addResult(int, Result) a given one.
 */
public final class ResultSet extends Transmitable implements Measurable {

	/**
	 * Looked up once, when the class initializes, from TransmitableKnownFactory by class name, and
	 * returned by typecode().
	 */
	protected static final int typecode = TransmitableKnownFactory.getType(ResultSet.class.getName());

	/**
	 * size equals resultList.length after construction and after deserialize.
	 */
	private int size = 0;
	private int resultCount = 0;
	private Result[] resultList = null;

	@Override
	protected int typecode() {
		return typecode;
	}

	public ResultSet(int size) {
		this.size = size;
		this.resultList = new Result[size];
	}

	/**
	 * Used by getInstance; deserialize fills the slots.
	 */
	public ResultSet() {
		this(0);
	}

	/**
	 * Once every slot is used, further results are dropped.
	 */
	public void addResult(Result result) {
		// Scans from slot 0 for the first empty slot. After addResult(2, r) on a 4-slot set, the
		// next two calls fill slots 0 and 1. Once resultCount reaches size, the scan is skipped.
		if (resultCount < size) {
			for (int i = 0; i < size; i++) {
				if (resultList[i] == null) {
					resultList[i] = result;
					resultCount++;
					return;
				}
			}
		}
	}

	public void addResult(int index, Result result) {
		// Counts only when the slot was empty, so replacing a filled slot leaves resultCount
		// unchanged. An index outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
		if (resultList[index] == null) {
			resultCount++;
		}
		resultList[index] = result;
	}

	public Result getResult(int index) {
		return resultList[index];
	}

	public Result[] getResultList() {
		return resultList;
	}

	public boolean isNull() {
		return false;
	}

	/**
	 * Writes the slot count, then a presence flag and the Result for each slot.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, size);
		for (int i = 0; i < size; i++) {
			if (resultList[i] == null) {
				ByteUtil.writeBoolean(out, false);
			} else {
				ByteUtil.writeBoolean(out, true);
				resultList[i].serialize(out);
			}
		}
	}

	public void deserialize(InputStream in) throws IOException {
		// A negative slot count is rejected before any allocation.
		int length = ByteUtil.readInt(in);
		if (length < 0) {
			throw new IOException("Illegal length : " + length);
		}
		size = length;
		resultCount = 0;
		// Starts with at most 16 slots and doubles as each limit is reached, capped at length, so
		// a large count is not allocated all at once. With length 40 the array grows from 16 to 32
		// to 40, ending equal to size.
		resultList = new Result[Math.min(length, 16)];
		for (int i = 0; i < length; i++) {
			if (i == resultList.length) {
				resultList = Arrays.copyOf(resultList, Math.min(length, i * 2));
			}
			if (ByteUtil.readBoolean(in)) {
				Result result = new Result();
				result.deserialize(in);
				resultList[i] = result;
				resultCount++;
			}
		}
	}

	public Transmitable getInstance() {
		return new ResultSet();
	}

	public int size() {
		// Adds a fixed amount per slot, filled or not. Only filled slots add their Result's own
		// size.
		int total = SizeUtil.OBJECT_OVERHEAD + 8 + size * 4;
		for (int i = 0; i < size; i++) {
			if (resultList[i] != null) {
				total += resultList[i].size();
			}
		}
		return total;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || o.getClass() != this.getClass()) {
			return false;
		}
		ResultSet castedObj = (ResultSet) o;
		return size == castedObj.size && resultCount == castedObj.resultCount
				&& Arrays.equals(resultList, castedObj.resultList);
	}

	public int hashCode() {
		// Uses only the two counters, so sets that equals treats as equal always share a hash.
		// Slot contents do not enter it.
		return 31 * size + resultCount;
	}

	public String toString() {
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("[ResultSet : ").append(resultCount).append("/").append(size).append("]\n");
		for (int i = 0; i < size; i++) {
			strbuf.append(resultList[i]).append("\n");
		}
		return strbuf.toString();
	}
}
