package com.seldatix.ir.extension.category;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.extension.IResultModifierFactory;

/**
 * Loaded by the server for resultModifier=category; each call returns a new modifier.
 */
public class ResultModifierFactory implements IResultModifierFactory {

	@Override
	public IResultModifier create() throws IRException {
		return new CategoryResultModifier();
	}

}
