/*
 * Factory that supplies a new TypoResultModifier on each create call for the result-modifier
 * extension point.
 */
package com.seldatix.ir.extension.typo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.extension.IResultModifierFactory;

public class ResultModifierFactory implements IResultModifierFactory {

	@Override
	public IResultModifier create() throws IRException {
		return new TypoResultModifier();
	}

}
