/*
 * Collects per-keyword CF results in a fixed-capacity array and sends them as one message.
 * addResultList fills slots in order up to the capacity, and optimize trims the array to the
 * filled part. serialize, size and toString read only the first resultSize entries, so unfilled
 * slots are never touched. deserialize rebuilds the array at exactly the count it reads.
 */
package com.seldatix.ir.common.msg.protocol.result;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 연관(CF) 추천 결과 모음. 검색 키워드 하나에 CFRecommendResult 하나.
 */
public class CFRecommendResultSet extends Transmitable implements Measurable {

	/**
	 * Counts filled slots from index 0 and never exceeds resultList.length.
	 */
	private int resultSize = 0;
	private CFRecommendResult[] resultList;

	/**
	 * capacity is the most results addResultList can take; optimize trims the list to what was
	 * added.
	 */
	public CFRecommendResultSet(int capacity) {
		resultList = new CFRecommendResult[capacity];
	}

	/**
	 * getInstance uses this form. Until deserialize replaces the array, its capacity of 0 makes
	 * addResultList drop every result.
	 */
	public CFRecommendResultSet() {
		this(0);
	}

	public void addResultList(CFRecommendResult result) {
		// Results past the capacity are dropped without notice, so a set of capacity 3 given 5
		// results keeps the first 3.
		if (resultSize < resultList.length) {
			resultList[resultSize++] = result;
		}
	}

	public void optimize() {
		if (resultSize != resultList.length) {
			// Example: with capacity 10 and 4 results added, the array shrinks to length 4, so
			// getResultList then holds no null tail.
			resultList = Arrays.copyOf(resultList, resultSize);
		}
	}

	public int getResultSize() {
		return resultSize;
	}

	public CFRecommendResult[] getResultList() {
		// Before optimize, this can hold null slots past resultSize.
		return resultList;
	}

	public CFRecommendResult getResult(int index) {
		return resultList[index];
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, resultSize);
		for (int i = 0; i < resultSize; i++) {
			resultList[i].serialize(out);
		}
	}

	public void deserialize(InputStream in) throws IOException {
		int length = ByteUtil.readInt(in);
		if (length < 0) {
			throw new IOException("Illegal length : " + length);
		}
		resultList = new CFRecommendResult[length];
		for (int i = 0; i < length; i++) {
			resultList[i] = new CFRecommendResult();
			resultList[i].deserialize(in);
		}
		// Kept equal to the new array length, so the read, size and toString loops cover every
		// element.
		resultSize = length;
	}

	public Transmitable getInstance() {
		return new CFRecommendResultSet();
	}

	public int size() {
		int size = SizeUtil.OBJECT_OVERHEAD + 8;
		for (int i = 0; i < resultSize; i++) {
			size += resultList[i].size();
		}
		return size;
	}

	public String toString() {
		StringBuffer strbuf = new StringBuffer("[CFRecommendResultSet : ").append(resultSize).append("]");
		for (int i = 0; i < resultSize; i++) {
			strbuf.append("\n").append(resultList[i]);
		}
		return strbuf.toString();
	}
}
