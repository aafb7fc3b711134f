/*
 * Pairs a recommended document id with its score, orders results by score, and streams both with
 * the score as rounded hundredths.
 */
package com.seldatix.ir.common.msg.protocol.result;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 추천 문서 id 와 추천 점수. Natural order is by score, highest first. The score goes on the wire
 * as transmitScore, the score times 100 rounded (scores carry two decimals).
 */
public class RecommendDocResult implements Measurable, Comparable<RecommendDocResult> {

	private char[] recommendDocId;
	private double recommendScore;
	private long transmitScore;

	public void setRecommendDocId(char[] recommendDocId) {
		this.recommendDocId = recommendDocId;
	}

	public char[] getRecommendDocId() {
		return recommendDocId;
	}

	public void setRecommendScore(double recommendScore) {
		this.recommendScore = recommendScore;
		// Example: 0.427 is sent as 43 and reads back as 0.43.
		this.transmitScore = Math.round(recommendScore * 100);
	}

	public int compareTo(RecommendDocResult o) {
		// The arguments are reversed so the higher score sorts first. Comparing 0.9 against 0.4
		// gives a negative result, which places the 0.9 entry ahead. Equal scores compare equal,
		// and the id plays no part.
		return Double.compare(o.recommendScore, recommendScore);
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeChars(out, recommendDocId);
		ByteUtil.writeLong(out, transmitScore);
	}

	public void deserialize(InputStream in) throws IOException {
		recommendDocId = ByteUtil.readChars(in);
		transmitScore = ByteUtil.readLong(in);
		// After a read, the score is the rounded hundredths value, not the sender's exact double,
		// so compareTo then orders by rounded scores.
		recommendScore = transmitScore / 100.0;
	}

	public int size() {
		return SizeUtil.OBJECT_OVERHEAD + 16 + SizeUtil.sizeOf(recommendDocId);
	}

	public String toString() {
		return (recommendDocId == null ? null : new String(recommendDocId)) + ":" + recommendScore;
	}
}
