/*
 * Carries a collaborative-filtering recommendation request of one or more keywords plus two
 * cut-off counts, written to and read from a stream in a fixed order. serialize writes the keyword
 * count, each keyword, then the neighbor cut-off and the recommend cut-off. deserialize reads them
 * back in that same order, so the two methods must change together. size estimates memory use from
 * a fixed part plus each keyword.
 */
package com.seldatix.ir.common.msg.protocol.repository;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 연관(CF) 추천 요청: 키워드와, 키워드마다 돌려줄 이웃 키워드 수와 추천 문서 수.
 */
public class CFRecommendReq extends Transmitable implements Measurable {

	/**
	 * Starts as an empty array, not null, so serialize and size work before any setKeyword call.
	 */
	private char[][] keywords = new char[0][];
	/**
	 * Both cut-offs default to 10 until a setter or deserialize replaces them.
	 */
	private int neighborCutOff = 10;
	private int recommendCutOff = 10;

	/**
	 * Replaces any earlier keywords with just this one. A null keyword throws NullPointerException
	 * from toCharArray.
	 */
	public void setKeyword(String keyword) {
		this.keywords = new char[][] { keyword.toCharArray() };
	}

	/**
	 * Replaces the keywords and keeps the input order. An empty array leaves no keywords.
	 */
	public void setKeyword(String[] keywords) {
		this.keywords = new char[keywords.length][];
		for (int i = 0; i < keywords.length; i++) {
			this.keywords[i] = keywords[i].toCharArray();
		}
	}

	public char[][] getKeywords() {
		return keywords;
	}

	public int getNeighborCutOff() {
		return neighborCutOff;
	}

	public void setNeighborCutOff(int neighborCutOff) {
		this.neighborCutOff = neighborCutOff;
	}

	public int getRecommendCutOff() {
		return recommendCutOff;
	}

	public void setRecommendCutOff(int recommendCutOff) {
		this.recommendCutOff = recommendCutOff;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, keywords.length);
		for (int i = 0; i < keywords.length; i++) {
			ByteUtil.writeChars(out, keywords[i]);
		}
		ByteUtil.writeInt(out, neighborCutOff);
		ByteUtil.writeInt(out, recommendCutOff);
	}

	public void deserialize(InputStream in) throws IOException {
		int length = ByteUtil.readInt(in);
		// Rejecting a negative count reports it as an IOException, so the allocation below never
		// throws NegativeArraySizeException.
		if (length < 0) {
			throw new IOException("Illegal length : " + length);
		}
		keywords = new char[length][];
		for (int i = 0; i < length; i++) {
			keywords[i] = ByteUtil.readChars(in);
		}
		neighborCutOff = ByteUtil.readInt(in);
		recommendCutOff = ByteUtil.readInt(in);
	}

	public Transmitable getInstance() {
		return new CFRecommendReq();
	}

	public int size() {
		// The fixed part does not depend on how many keywords there are. Each keyword adds what
		// SizeUtil.sizeOf measures for it.
		int size = SizeUtil.OBJECT_OVERHEAD + 12;
		for (int i = 0; i < keywords.length; i++) {
			size += SizeUtil.sizeOf(keywords[i]);
		}
		return size;
	}
}
