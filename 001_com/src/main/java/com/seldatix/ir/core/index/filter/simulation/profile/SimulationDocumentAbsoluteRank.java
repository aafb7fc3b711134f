package com.seldatix.ir.core.index.filter.simulation.profile;

import com.seldatix.ir.core.index.filter.profile.AbstractDocumentAbsoluteRank;
import com.seldatix.ir.core.search.ranker.IRankElement;
import com.seldatix.ir.core.search.ranker.simulation.FieldTermSimulationRankElement;

/**
 * Holds documents pinned to fixed ranks, each as a FieldTermSimulationRankElement that carries its
 * term and document ranking info. A slot is free while its element reports id -1.
 */
public class SimulationDocumentAbsoluteRank extends AbstractDocumentAbsoluteRank {

	public SimulationDocumentAbsoluteRank(int initialSize){
		super(initialSize);
	}

	@Override
	public IRankElement[] createElements(int size) {
		// The array's runtime type is the simulation element, so storing any other IRankElement
		// subtype in it throws ArrayStoreException.
		return new FieldTermSimulationRankElement[size];
	}

	@Override
	protected void init(IRankElement[] newElements) {
		for ( int i = 0; i < newElements.length; i++ ) {
			newElements[i] = new FieldTermSimulationRankElement(-1, 0, null, null);
		}
	}
}
