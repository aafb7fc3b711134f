package com.seldatix.ir.common.filter.io;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.external.ExtResponse;

/**
 * 응답을 필터들에 차례로 통과시킨다: 먼저 응답 없음(Nullfilter), 다음 오류 코드(ErrorCodeFilter).
 */
public class ResponseFilterWorker {

	private static final ResponseFilter[] FILTERS = { new Nullfilter(), new ErrorCodeFilter() };

	/**
	 * Throws the IRException of the first filter that rejects the response.
	 */
	public static void accept(ExtResponse response) throws IRException {
		for (int i = 0; i < FILTERS.length; i++) {
			FILTERS[i].accept(response);
		}
	}
}
