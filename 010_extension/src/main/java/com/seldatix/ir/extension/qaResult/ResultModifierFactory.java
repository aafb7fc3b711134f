/*
 * Implements IResultModifierFactory by returning a new QAResultResultModifier on every create
 * call, so no instance is reused between calls.
 */
package com.seldatix.ir.extension.qaResult;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.extension.IResultModifierFactory;

public class ResultModifierFactory implements IResultModifierFactory {
	@Override
	public IResultModifier create() throws IRException {
		return new QAResultResultModifier();
	}
}
