/*
 * Extension hook that changes a Query in place, since modify returns nothing.
 */
package com.seldatix.ir.server.extension;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;

public interface IQueryModifier {
	public void modify(Query query) throws IRException;
}
