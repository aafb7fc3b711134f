/*
 * Query-side hook of the priter extension: modify returns without changing the query, leaving all
 * changes to PriterResultModifier.
 */
package com.seldatix.ir.extension.priter;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.server.extension.IQueryModifier;

public class PriterQueryModifier implements IQueryModifier {
   public void modify(Query query) throws IRException {}
}
