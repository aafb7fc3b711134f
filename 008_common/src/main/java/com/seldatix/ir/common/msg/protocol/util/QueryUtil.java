package com.seldatix.ir.common.msg.protocol.util;

import com.seldatix.ir.common.msg.protocol.query.Query;

/**
 * Query 의 처리 플래그를 읽는 도우미. A null query reads as false for every flag.
 */
public class QueryUtil {

	public static boolean isDebug(Query query) {
		return query != null && query.isDebug();
	}

	public static boolean isPrintQuery(Query query) {
		return query != null && query.isPrintQuery();
	}

	public static boolean isFaultless(Query query) {
		return query != null && query.isFaultless();
	}

	public static boolean isLoggable(Query query) {
		return query != null && query.isLoggable();
	}
}
