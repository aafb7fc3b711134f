/*
 * Decides whether a query's ordering asks for trigger sorting and reads trigger data from queries
 * and repository requests. Both isTriggerOrderBy overloads reject null or empty input, then hand a
 * single OrderBySet to isTriggerOrderOption.
 */
package com.seldatix.ir.core.index.trigger.util;

import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QueryConstant;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.repository.RepositorySubReqT;

public class TriggerUtil {
	
	/**
	 * Only the first element of the array is examined, so a trigger option in any later position
	 * is not detected.
	 */
	public static boolean isTriggerOrderBy( OrderBySet[] orderBySets ) {
		
		if ( isEmpty(orderBySets) ) return false;
		
		if ( isTriggerOrderOption(orderBySets[0]) ) {
			return true;
		}

		return false;
	}
	
	public static boolean isTriggerOrderBy( OrderBySet orderBySet ) {
		
		if (orderBySet == null) return false;
		
		if ( isTriggerOrderOption(orderBySet) ) {
			return true;
		}
		
		return false;
	}

	/**
	 * order 값 중 IS_TRIGGER 값이 있는지
	 */
	private static boolean isTriggerOrderOption(OrderBySet orderBySet) {
		// The mask clears the low seven bits, so the test holds exactly when the operation value
		// lies in -128..-1; for example -123 & ~0x7f gives -128 (true), while 5 or 133 give 0 or
		// 128 (false).
		if ( (orderBySet.getOperation() & ~0x7f) == -128 ) { // 0x80; 최상위 비트가 1이면 트리거 정렬이라고 판정한다
			return true;
		}
		
		return false;
	}

	private static boolean isEmpty( OrderBySet[] orderBySets ) {
		
		if ( orderBySets != null && orderBySets.length != 0 ) return false;
		
		return true;
	}

	
	
	/**
	 * The cast throws ClassCastException unless the request is a RepositorySubReqT.
	 */
	public static byte[][] getSortInfoFromRepositoryReq(RepositoryReqT repositoryReq) {
		
		RepositorySubReqT subReq = (RepositorySubReqT) repositoryReq;

		return subReq.getTriggerOrders();
	}

	public static boolean notTrigger(Query q) {
		
		// A query counts as non-trigger only when it carries no TRIGGER_FIELDS value at all.
		if ( q.getValue(QueryConstant.TRIGGER_FIELDS) == null ) return true;
		
		return false;
	}
		
	
}
