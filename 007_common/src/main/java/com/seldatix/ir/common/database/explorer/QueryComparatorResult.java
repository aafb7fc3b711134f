/*
 * Immutable outcome of a metadata comparison: a success flag plus a readable message, built by
 * Query or QueryComparator.
 */
package com.seldatix.ir.common.database.explorer;

/**
 * 쿼리의 메타의 비교 연산 결과 
 *
 */
public class QueryComparatorResult {
	private final boolean success;
	private final String message;

	public QueryComparatorResult(final boolean isSuccess, final String message) {
		this.success = isSuccess;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return success;
	}
}
