/*
 * Copies the attribute summary from the query's QA_AV value into the search result under the same
 * key, but only when that value is present.
 */
package com.seldatix.ir.extension.diver;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.server.extension.IResultModifier;

public class DiverResultModifier implements IResultModifier {

	public void modify(Query query, Result result) throws IRException {
	    if (query.getValue("QA_AV") != null) {
	    	result.setValue("QA_AV", query.getValue("QA_AV"));
	    }
	}
	
}
