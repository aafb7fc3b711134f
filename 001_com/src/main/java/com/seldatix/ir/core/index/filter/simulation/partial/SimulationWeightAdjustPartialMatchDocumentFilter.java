/*
 * Raises the weight of every document in the range whose fixed-size record contains at least one
 * query value, without removing any document.
 */
package com.seldatix.ir.core.index.filter.simulation.partial;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationWeightAdjustPartialMatchDocumentFilter extends SimulationPartialMatchDocumentFilter {
	protected final int adjustValue;
	
	public SimulationWeightAdjustPartialMatchDocumentFilter(
														FilterInfoService service, 
														char[][] charValue, 
														int bulkFactor,
														int adjustValue
														) throws IRException {
		super(service, charValue, bulkFactor);
		this.adjustValue = adjustValue;
	}
	
	@Override	
	public int filterWithWeight(
							int[] docs, int[] weights, 
							FieldTermInfo[] termInfo, 
							int from, int to
							) throws IRException {
 		// Records here are read as fixed blocks of elemsize bytes per document, laid one after
 		// another.
 		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		
		int bufferPos = 0;

		for (int i = from; i < to; ++i ) {
			for (int v = 0; v < this.nValue; ++v) {
				// The first matching value adds adjustValue and ends the search, so a document
				// matching several values is raised only once.
				if (indexOf(buffer, bufferPos, elemsize, value[v]) >= 0) {
					weights[i] += adjustValue;
					break;
				}
			}

			bufferPos += elemsize;
		}
		
		// Every document is kept, so the full range length is returned.
		return to - from;
	}
}
