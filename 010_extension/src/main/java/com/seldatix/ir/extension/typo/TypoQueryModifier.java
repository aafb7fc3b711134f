/*
 * Query-modifier hook for the typo extension; its modify body is empty, so queries pass unchanged.
 */
package com.seldatix.ir.extension.typo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.server.extension.IQueryModifier;

public class TypoQueryModifier implements IQueryModifier {

	@Override
	public void modify(Query query) throws IRException {
	}

}
