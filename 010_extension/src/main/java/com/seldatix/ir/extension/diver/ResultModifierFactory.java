/*
 * Factory hook that returns a new DiverResultModifier on each create call.
 */
package com.seldatix.ir.extension.diver;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.extension.IResultModifierFactory;

public class ResultModifierFactory implements IResultModifierFactory {

	public IResultModifier create() throws IRException {
		return new DiverResultModifier();
	}

}
