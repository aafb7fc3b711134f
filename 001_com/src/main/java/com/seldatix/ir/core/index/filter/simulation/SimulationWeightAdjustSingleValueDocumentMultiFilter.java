/*
 * Adds a fixed adjustValue to the multi-value filter base for subclasses that change weights. The
 * plain filter call, which has no weights array, always throws.
 */
package com.seldatix.ir.core.index.filter.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public abstract class SimulationWeightAdjustSingleValueDocumentMultiFilter extends SimulationSingleValueDocumentMultiFilter {
  protected final int adjustValue;

  public SimulationWeightAdjustSingleValueDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue,
          boolean conditionAll) throws IRException {
    super(service, charValue, bulkFactor, conditionAll);
    this.adjustValue = adjustValue;
  }

  /**
   * Without a weights array there is nothing to adjust, so this variant always throws IRException.
   */
  public int filter(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {
    throw new IRException("Unsupported method.");
  }

}
