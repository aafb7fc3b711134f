/*
 * Factory that supplies a new TypoQueryModifier on each create call for the query-modifier
 * extension point.
 */
package com.seldatix.ir.extension.typo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.extension.IQueryModifier;
import com.seldatix.ir.server.extension.IQueryModifierFactory;

public class QueryModifierFactory implements IQueryModifierFactory {

	@Override
	public IQueryModifier create() throws IRException {
		return new TypoQueryModifier();
	}

}
