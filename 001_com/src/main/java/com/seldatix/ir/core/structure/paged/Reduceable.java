/*
 * Single-method contract: reduce(), which may throw IRException.
 */
package com.seldatix.ir.core.structure.paged;

import com.seldatix.ir.common.exception.IRException;

public interface Reduceable {

    public void reduce() throws IRException;
    
}
