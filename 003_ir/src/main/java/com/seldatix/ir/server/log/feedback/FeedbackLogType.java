package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.server.log.feedback.debug.ClickDocumentRankingDebugLogger;

public enum FeedbackLogType {
	/**
	 * name equals the constant's own name, and loggerClazz holds the logger's full class name as a
	 * string.
	 */
	CLICK_DOCUMENT_RANKING("CLICK_DOCUMENT_RANKING", ClickDocumentRankingRawLogger.class.getName()),
	CLICK_DOCUMENT_RANKING_DEBUG("CLICK_DOCUMENT_RANKING_DEBUG",  ClickDocumentRankingDebugLogger.class.getName());

	private final String name;
	private final String loggerClazz;

	/**
	 * 생성자
	 * @param name 피드백로그 종류 이름
	 * @param loggerClazz 클래스 풀네임
	 */
	private FeedbackLogType(String name, String loggerClazz) {
		this.name = name;
		this.loggerClazz = loggerClazz;
	}

	/** 
	 * 피드백로그 종류 이름을 반환한다. 
	 * @return 피드백로그 종류 이름 
	 */
	public String getName() {
		return name;
	}

	/** @return the loggerClazz */
	public String getLoggerClazz() {
		return loggerClazz;
	}

}
