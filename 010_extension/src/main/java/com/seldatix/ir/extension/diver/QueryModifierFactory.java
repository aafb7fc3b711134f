/*
 * Factory hook that returns a new DiverQueryModifier on each create call.
 */
package com.seldatix.ir.extension.diver;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.extension.IQueryModifier;
import com.seldatix.ir.server.extension.IQueryModifierFactory;

public class QueryModifierFactory implements IQueryModifierFactory {

	public IQueryModifier create() throws IRException {
		return new DiverQueryModifier();
	}

}
