/*
 * Implements IQueryModifierFactory by returning a new QAResultQueryModifier on every create call,
 * so no instance is reused between calls.
 */
package com.seldatix.ir.extension.qaResult;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.extension.IQueryModifier;
import com.seldatix.ir.server.extension.IQueryModifierFactory;

public class QueryModifierFactory implements IQueryModifierFactory {
	@Override
	public IQueryModifier create() throws IRException {
		return new QAResultQueryModifier();
	}
}
