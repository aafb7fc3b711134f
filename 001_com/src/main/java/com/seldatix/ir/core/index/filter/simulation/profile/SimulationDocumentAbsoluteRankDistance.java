/*
 * Supplies the rank-element storage for an absolute-rank profile used in distance simulation.
 * Arrays are created with the FieldTermSimulationDistanceRankElement type, and every slot is
 * pre-filled with a placeholder element.
 */
package com.seldatix.ir.core.index.filter.simulation.profile;

import com.seldatix.ir.core.index.filter.profile.AbstractDocumentAbsoluteRank;
import com.seldatix.ir.core.search.ranker.IRankElement;
import com.seldatix.ir.core.search.ranker.simulation.FieldTermSimulationDistanceRankElement;

public class SimulationDocumentAbsoluteRankDistance extends AbstractDocumentAbsoluteRank {

	public SimulationDocumentAbsoluteRankDistance(int initialSize) {
		super(initialSize);
	}
	
	@Override
	public IRankElement[] createElements(int size) {
		return new FieldTermSimulationDistanceRankElement[size];
	}

	@Override
	protected void init(IRankElement[] newElements) {
		for ( int i = 0; i < newElements.length; i++ ) {
			// Fills each slot with a placeholder built from -1, zero values and null references,
			// so no slot is null before a document is added.
			newElements[i] = new FieldTermSimulationDistanceRankElement(-1, 0, 0.0, null, null);
		}
	}
	
}
