/*
 * Declares a bulk entry for simulation results that keeps field term info and document ranking
 * info per slot, can be filled from a FieldAndIDWeightTerm, and exposes a related
 * SimulationIteratorBulkEntry through getSimulationReference.
 */
package com.seldatix.ir.core.service.index.data;

import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.simulation.FieldAndIDWeightTerm;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public interface SimulationBulkEntry extends BulkEntry {
	public void setFieldTermInfo(FieldTermInfo fieldTermInfo, int idx);
	public FieldTermInfo getFieldTermInfo(int idx);
	public void setDocumentRankingInfo(DocumentRankingInfo documentRankingInfo, int idx);
	public DocumentRankingInfo getDocumentRankingInfo(int idx);
	public SimulationIteratorBulkEntry getSimulationReference();
	public void setResult(FieldAndIDWeightTerm idWeight, int idx);
}
