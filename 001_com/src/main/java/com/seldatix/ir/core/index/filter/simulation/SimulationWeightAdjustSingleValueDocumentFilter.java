/*
 * Adds a fixed adjustValue to the single-value document filter base and leaves the weight change
 * itself to subclasses.
 */
package com.seldatix.ir.core.index.filter.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;

public abstract class SimulationWeightAdjustSingleValueDocumentFilter extends SimulationSingleValueDocumentFilter {
  protected final int adjustValue;

  public SimulationWeightAdjustSingleValueDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue) throws IRException {
    super(service, charValue, bulkFactor);
    this.adjustValue = adjustValue;
  }

}
