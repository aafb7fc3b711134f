package com.seldatix.ir.extension.mixed;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.extension.IResultModifierFactory;

/**
 * Implements IResultModifierFactory, and each create call returns a new MixedResultModifier.
 */
public class ResultModifierFactory implements IResultModifierFactory {
    public IResultModifier create() throws IRException {
        return new MixedResultModifier();
    }
}
