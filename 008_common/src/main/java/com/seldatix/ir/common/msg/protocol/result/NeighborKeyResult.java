/*
 * Pairs a neighbor keyword with its similarity score and streams both, sending the score as a
 * rounded whole number of hundredths.
 */
package com.seldatix.ir.common.msg.protocol.result;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 이웃 키워드와 그 유사도. The score goes on the wire as transmitScore, the score times 100
 * rounded (scores carry two decimals).
 */
public class NeighborKeyResult implements Measurable {

	private char[] recommendKeyword;
	private double similarityScore;
	/**
	 * Only setSimilarityScore and deserialize keep this in step with similarityScore. serialize
	 * sends this value, not the double.
	 */
	private long transmitScore;

	public void setRecommendKeyword(char[] recommendKeyword) {
		this.recommendKeyword = recommendKeyword;
	}

	public void setSimilarityScore(double similarityScore) {
		this.similarityScore = similarityScore;
		// Example: 0.876 becomes 88, which reads back as 0.88. The local score keeps full
		// precision, but a round trip does not.
		this.transmitScore = Math.round(similarityScore * 100);
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeChars(out, recommendKeyword);
		ByteUtil.writeLong(out, transmitScore);
	}

	public void deserialize(InputStream in) throws IOException {
		recommendKeyword = ByteUtil.readChars(in);
		transmitScore = ByteUtil.readLong(in);
		// Dividing by 100.0 gives a double, so the hundredths survive. Integer division by 100
		// would drop them.
		similarityScore = transmitScore / 100.0;
	}

	public int size() {
		return SizeUtil.OBJECT_OVERHEAD + 16 + SizeUtil.sizeOf(recommendKeyword);
	}

	public String toString() {
		return (recommendKeyword == null ? null : new String(recommendKeyword)) + ":" + similarityScore;
	}
}
