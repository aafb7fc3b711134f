/*
 * Chains several simulation filters, running them in array order on the same arrays, so each
 * filter narrows what the previous one kept. Both methods return the count left after the last
 * filter.
 */
package com.seldatix.ir.core.index.filter.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationMixedDocumentFilter implements SimulationFilter {

	private final SimulationFilter[] filters;
	private final int nFilter;
	
	/** 여러개의 SimulationDocumentFilter를 넣을 수 있어서, filtering을 순서대로 수행 */
	public SimulationMixedDocumentFilter(SimulationFilter[] filters) {
		nFilter = filters.length;
		this.filters = filters;
	}

	@Override
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		int size = 0;
		if (nFilter == 0) {
			// With no filters, every document in the range counts as kept.
			return to - from;
		}
		// 각각의 필터에서 수행한 결과를 다음 필터별로 filtering 대상으로 넘김
		for (int i = 0; i < nFilter; i++) {
			size = filters[i].filterWithWeight(docs, weights, termInfo, from, to);
			// Survivors are taken as packed from offset from, so the range shrinks to the last
			// count: from 10, to 30, keeping 5 gives to 15.
			to = from + size;
		}
		return size;
	}

	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		int size = 0;
		if (nFilter == 0) {
			return to - from;
		}
		for (int i = 0; i < nFilter; i++) {
			size = filters[i].filterWithDistance(docs, weights, distances, termInfo, from, to);
			// Same narrowing as in the weight path, with distances kept aligned too.
			to = from + size;
		}
		return size;
	}
}
