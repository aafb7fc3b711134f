/*
 * Holds the outcome of a filter check and is built only through its two factories.
 */
package com.seldatix.ir.common.filter;

/**
 * 필터 검사 결과: 통과 여부, 거부 사유, 거부 시의 대안 (없으면 null).
 */
public class M2FilterResult {

	/**
	 * One shared instance serves every success.
	 */
	private static final M2FilterResult SUCCESS = new M2FilterResult(true, null, null);

	private boolean success;
	private String errorMsg;
	private IM2Proposal proposal;

	M2FilterResult(boolean success, String errorMsg, IM2Proposal proposal) {
		this.success = success;
		this.errorMsg = errorMsg;
		this.proposal = proposal;
	}

	public static M2FilterResult success() {
		return SUCCESS;
	}

	/**
	 * Each failure gets a new M2FilterResultFail.
	 */
	public static M2FilterResult fail(String errorMsg, IM2Proposal proposal) {
		return new M2FilterResultFail(errorMsg, proposal);
	}

	public boolean isSuccess() {
		return success;
	}
}
