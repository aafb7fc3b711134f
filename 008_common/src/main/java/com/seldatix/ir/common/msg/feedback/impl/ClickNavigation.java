/*
 * Feedback for a click on result navigation. It adds no data, so its internal serialize and
 * deserialize write and read nothing.
 */
package com.seldatix.ir.common.msg.feedback.impl;

import com.seldatix.ir.common.feedback.FeedbackMethods;
import com.seldatix.ir.common.msg.feedback.Feedback;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 검색 결과 네비게이션(페이지 이동 등) 클릭 피드백. It carries only the common fields.
 */
public class ClickNavigation extends Feedback {

	public static final String METHOD_NAME = FeedbackMethods.clickNavigation;

	/**
	 * Sets the clickNavigation method name taken from FeedbackMethods.
	 */
	public ClickNavigation() {
		super(METHOD_NAME);
	}

	public void serializeInternal(OutputStream out) {
	}

	public void deserializeInternal(InputStream in) {
	}

	public Transmitable getInstance() {
		return new ClickNavigation();
	}

	public boolean isNull() {
		return false;
	}
}
