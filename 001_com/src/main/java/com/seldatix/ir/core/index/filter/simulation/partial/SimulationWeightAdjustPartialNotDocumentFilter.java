/*
 * Raises the weight of each document whose fixed-size record contains none of the query values,
 * leaving all documents in place.
 */
package com.seldatix.ir.core.index.filter.simulation.partial;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationWeightAdjustPartialNotDocumentFilter extends SimulationPartialMatchDocumentFilter {
	protected final int adjustValue;
	
	public SimulationWeightAdjustPartialNotDocumentFilter(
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
 		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		
		int bufferPos = 0;

		for (int i = from; i < to; ++i ) {
			int v = 0;
			// The loop breaks at the first matching value, so v reaches nValue only when nothing
			// matched; with zero query values every document is adjusted.
			for (; v < this.nValue; ++v) {
				if (indexOf(buffer, bufferPos, elemsize, value[v]) >= 0) {
					break;
				}
			}
			
			if (v == this.nValue) {
				weights[i] += adjustValue;
			}

			bufferPos += elemsize;
		}
		
		// No document is removed, so the range length is returned.
		return to - from;
	}
 }
