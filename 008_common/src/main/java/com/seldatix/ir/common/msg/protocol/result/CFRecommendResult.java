/*
 * Holds the recommendation outcome for one keyword: the keyword, its neighbor keywords and its
 * recommended documents. Callers fill it through setKeyword and the two add methods. serialize
 * writes the keyword, the neighbor count and each neighbor, then the document count and each
 * document. deserialize reads the same order back and builds fresh element objects. size adds a
 * fixed part, the keyword and each element's own size.
 */
package com.seldatix.ir.common.msg.protocol.result;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 키워드 하나의 CF 추천 결과: 이웃 키워드와 추천 문서.
 */
public class CFRecommendResult implements Measurable {

	private char[] keyword;
	/**
	 * Both lists start empty, not null, so size and toString work when nothing was added.
	 */
	private NeighborKeyResult[] neighborResult = new NeighborKeyResult[0];
	private RecommendDocResult[] recommendDocResult = new RecommendDocResult[0];

	public void setKeyword(char[] keyword) {
		this.keyword = keyword;
	}

	public char[] getKeyword() {
		return keyword;
	}

	/**
	 * Keeps the first count entries of neighbors.
	 */
	public void addNeighbors(NeighborKeyResult[] neighbors, int count) {
		// Replaces the list instead of appending to it. count must lie between 0 and
		// neighbors.length: Arrays.copyOf pads with null past the length, and a negative count
		// throws NegativeArraySizeException.
		neighborResult = Arrays.copyOf(neighbors, count);
	}

	public void addRecommendDoc(RecommendDocResult[] docs, int count) {
		// Same rule as addNeighbors: the list is replaced, and count must not exceed docs.length
		// or be negative.
		recommendDocResult = Arrays.copyOf(docs, count);
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeChars(out, keyword);
		ByteUtil.writeInt(out, neighborResult.length);
		for (int i = 0; i < neighborResult.length; i++) {
			neighborResult[i].serialize(out);
		}
		ByteUtil.writeInt(out, recommendDocResult.length);
		for (int i = 0; i < recommendDocResult.length; i++) {
			recommendDocResult[i].serialize(out);
		}
	}

	public void deserialize(InputStream in) throws IOException {
		keyword = ByteUtil.readChars(in);
		int length = readLength(in);
		neighborResult = new NeighborKeyResult[length];
		for (int i = 0; i < length; i++) {
			neighborResult[i] = new NeighborKeyResult();
			neighborResult[i].deserialize(in);
		}
		length = readLength(in);
		recommendDocResult = new RecommendDocResult[length];
		for (int i = 0; i < length; i++) {
			recommendDocResult[i] = new RecommendDocResult();
			recommendDocResult[i].deserialize(in);
		}
	}

	/**
	 * Shared by both list reads. It turns a negative count into an IOException before any array is
	 * allocated.
	 */
	private static int readLength(InputStream in) throws IOException {
		int length = ByteUtil.readInt(in);
		if (length < 0) {
			throw new IOException("Illegal length : " + length);
		}
		return length;
	}

	public int size() {
		int size = SizeUtil.OBJECT_OVERHEAD + 8 + SizeUtil.sizeOf(keyword);
		for (int i = 0; i < neighborResult.length; i++) {
			size += neighborResult[i].size();
		}
		for (int i = 0; i < recommendDocResult.length; i++) {
			size += recommendDocResult[i].size();
		}
		return size;
	}

	public String toString() {
		return "[CFRecommendResult keyword=" + (keyword == null ? null : new String(keyword))
				+ ", neighbors=" + Arrays.toString(neighborResult) + ", docs=" + Arrays.toString(recommendDocResult) + "]";
	}
}
