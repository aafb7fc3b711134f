/*
 * Implements IResultModifierFactory by returning a new PriterResultModifier on every create call,
 * so no instance is reused between calls.
 */
package com.seldatix.ir.extension.priter;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.extension.IResultModifierFactory;

public class ResultModifierFactory implements IResultModifierFactory {
	@Override
	public IResultModifier create() throws IRException {
		return new PriterResultModifier();
	}
}
