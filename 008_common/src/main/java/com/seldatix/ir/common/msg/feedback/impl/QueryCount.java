/*
 * Feedback recording one search query. It has no fields of its own, so nothing beyond the common
 * feedback data is written or read.
 */
package com.seldatix.ir.common.msg.feedback.impl;

import com.seldatix.ir.common.feedback.FeedbackMethods;
import com.seldatix.ir.common.msg.feedback.Feedback;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 검색 질의 한 건 피드백. It carries only the common fields.
 */
public class QueryCount extends Feedback {

	public static final String METHOD_NAME = FeedbackMethods.queryCount;

	/**
	 * Sets the queryCount method name taken from FeedbackMethods.
	 */
	public QueryCount() {
		super(METHOD_NAME);
	}

	public void serializeInternal(OutputStream out) {
	}

	public void deserializeInternal(InputStream in) {
	}

	public Transmitable getInstance() {
		return new QueryCount();
	}

	public boolean isNull() {
		return false;
	}
}
