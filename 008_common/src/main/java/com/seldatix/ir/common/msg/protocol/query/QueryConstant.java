package com.seldatix.ir.common.msg.protocol.query;

/**
 * Query, DocumentReq 와 posting iterator factory 에 set/getValue 로 주고받는 값의 키.
 */
public class QueryConstant {

	/** 본문 전체 강조 여부 ("true"/"false"). */
	public static final String FULL_HIGHLIGHT = "fully-highlight";

	/** 근접 검색 최대 거리. */
	public static final String PROXIMITY_MAX = "proximity-max";

	/** 근접 검색 여부 ("true"/"false"). */
	public static final String IS_PROXIMITY = "is-proximity";

	/** 근접 검색이 within(순서 무관) 인지 여부. */
	public static final String IS_WITHIN = "is-within";

	/** n of m 검색의 비율. */
	public static final String N_OF_M_RATIO = "nofm-ratio";

	/** 트리거 필드 설정 문자열. */
	public static final String TRIGGER_FIELDS = "trigger-fields";

	/** 트리거 확장 클래스 이름. */
	public static final String TRIGGER_EXTENSION = "trigger-extension";
}
