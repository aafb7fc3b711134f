/*
 * Declares a bulk entry whose slots each hold term info alongside the result, filled from an
 * IDWeightTerm or set directly.
 */
package com.seldatix.ir.core.service.index.data;

import com.seldatix.ir.core.posting.simulation.IDWeightTerm;
import com.seldatix.ir.core.posting.simulation.TermInfo;

public interface SimulationIteratorBulkEntry extends BulkEntry {
	public void setResult(IDWeightTerm idWeight, int idx);
	public void setTermInfo(TermInfo termInfo, int idx);
	public TermInfo getTermInfo(int idx);
}
