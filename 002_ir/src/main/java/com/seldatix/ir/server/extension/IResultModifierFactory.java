/*
 * Makes a new IResultModifier each time ExtensionManager asks for one.
 */
package com.seldatix.ir.server.extension;

import com.seldatix.ir.common.exception.IRException;

public interface IResultModifierFactory {
	public IResultModifier create() throws IRException;
}
