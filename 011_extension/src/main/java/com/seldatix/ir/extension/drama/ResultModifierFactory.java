/*
 * Plugs the drama result modifier into the server. Each create call returns a new
 * DramaResultModifier instance.
 */
package com.seldatix.ir.extension.drama;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.extension.IResultModifierFactory;

public class ResultModifierFactory implements IResultModifierFactory {
	
	@Override
	public IResultModifier create() throws IRException
	{
		return new DramaResultModifier();
	}
}
