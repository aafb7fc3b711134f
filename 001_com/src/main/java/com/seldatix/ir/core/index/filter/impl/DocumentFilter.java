/*
 * Filters that visit bulk entries and also narrow a raw range of document ids.
 */
package com.seldatix.ir.core.index.filter.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.index.OperationVisitor;

public interface DocumentFilter extends OperationVisitor {

	public int filter(int[] docs, int from, int to) throws IRException;
}
