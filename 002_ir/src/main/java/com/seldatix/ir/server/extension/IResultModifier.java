/*
 * Extension hook that changes a Result in place, with the matching Query also passed in for
 * reference.
 */
package com.seldatix.ir.server.extension;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;

public interface IResultModifier {
	public void modify(Query query, Result result) throws IRException;
}
