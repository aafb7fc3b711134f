/*
 * Rank element that also exposes the field-term info and document ranking info it was built from.
 */
package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.search.ranker.IRankElement;

public interface IFieldTermSimulationRankElement extends IRankElement {

  public FieldTermInfo getFieldTermInfo();
	public DocumentRankingInfo getDocumentRankingInfo();

}
