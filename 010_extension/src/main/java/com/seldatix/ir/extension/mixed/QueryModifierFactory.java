/*
 * Implements IQueryModifierFactory, and each create call returns a new MixedQueryModifier.
 */
package com.seldatix.ir.extension.mixed;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.extension.IQueryModifier;
import com.seldatix.ir.server.extension.IQueryModifierFactory;

public class QueryModifierFactory implements IQueryModifierFactory {
    public IQueryModifier create() throws IRException {
        return new MixedQueryModifier();
    }
}
