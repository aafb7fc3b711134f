/*
 * Feedback for a click on one search result that adds the clicked document's rank to the common
 * feedback fields. The rank is the only field this class writes in serializeInternal and reads in
 * deserializeInternal.
 */
package com.seldatix.ir.common.msg.feedback.impl;

import com.seldatix.ir.common.feedback.FeedbackMethods;
import com.seldatix.ir.common.msg.feedback.Feedback;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 검색 결과 문서 클릭 피드백: 클릭한 문서의 결과 순위(0 부터).
 */
public class ClickDocument extends Feedback {

	public static final String METHOD_NAME = FeedbackMethods.clickDocument;

	/**
	 * Zero-based position, set by the four-argument constructor. The no-argument constructor
	 * leaves it 0 until deserializeInternal fills it.
	 */
	private int rank;

	public ClickDocument() {
		super(METHOD_NAME);
	}

	public ClickDocument(String collectionID, String profileID, String keyword, int rank) {
		super(METHOD_NAME, collectionID, profileID, keyword);
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}

	public void serializeInternal(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, rank);
	}

	public void deserializeInternal(InputStream in) throws IOException {
		rank = ByteUtil.readInt(in);
	}

	public Transmitable getInstance() {
		return new ClickDocument();
	}

	public boolean isNull() {
		return false;
	}
}
