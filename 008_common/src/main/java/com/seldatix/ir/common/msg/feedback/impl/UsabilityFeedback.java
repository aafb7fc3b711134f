package com.seldatix.ir.common.msg.feedback.impl;

import com.seldatix.ir.common.msg.feedback.Feedback;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 사용성 통계 기능(function ID 가 method 이름) 하나의 피드백. It carries only the common fields.
 */
public class UsabilityFeedback extends Feedback {

	public UsabilityFeedback() {
	}

	public UsabilityFeedback(String methodName) {
		super(methodName);
	}

	public void serializeInternal(OutputStream out) {
	}

	public void deserializeInternal(InputStream in) {
	}

	public Transmitable getInstance() {
		return new UsabilityFeedback();
	}

	public boolean isNull() {
		return false;
	}
}
