/*
 * Raises the weight of documents whose multi-valued int field has values inside the query ranges,
 * decoding each value with fromByteToInt. The bounds, the conditionAll flag, getBulk and the slot
 * layout come from the parent class. No document is ever removed: matching only changes
 * weights[i], and both weighting methods return to - from.
 */
package com.seldatix.ir.core.index.filter.simulation.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationWeightAdjustRangeDocumentMultiFilter extends SimulationRangeDocumentMultiFilter {
	
	protected final int adjustValue;
	
	public SimulationWeightAdjustRangeDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue, boolean conditionAll) throws IRException {
		super(service, charValue, bulkFactor, conditionAll);
		this.adjustValue = adjustValue;
	}
	
	@Override
	public int filter(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		// Plain filtering is refused, so callers must use filterWithWeight.
		throw new IRException("Unsupported method.");
	}

	@Override
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		// With conditionAll, every range needs a matching value. Without it, one range is enough.
		if(conditionAll) return filterWithWeightConditionAll(docs, weights, termInfo, from, to);
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		for(int i = from; i < to; ++i) {
			// Each document's entry starts with a 2-byte count of the value slots that follow it.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			for(int v = 0; v < this.nValue; ++v) {
				boolean found = false;
				for(int nv = 0; nv < nVal; ++nv) {
					int cp = bufferPos + nv * singleFieldBytePrecision;
					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					// For example, with the range [5, 9], the values 5 and 9 both match and 10
					// does not.
					if(intValue >= value1[v] && intValue <= value2[v]) {
						found = true;
						break;
					}
				}
				if(found) {
					weights[i] += adjustValue;
					// This break stops a document that satisfies several ranges from being
					// adjusted more than once.
					break;
				}
			}
			// The move is by the slot bytes alone, because the 2 count bytes were already passed.
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return to - from;
	}
	
	@Override
	public int filterWithWeightConditionAll(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		
		for(int i = from; i < to; ++i) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			for(int v = 0; v < this.nValue; ++v) {
				for(int nv = 0; nv < nVal; ++nv) {
					subFound = false;
					int cp = bufferPos + nv * singleFieldBytePrecision;
					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if(intValue >= value1[v] && intValue <= value2[v]) {
						subFound = true;
						break;
					}
				}
				// Once a range goes unmatched, found stays false. If there are no ranges at all,
				// found stays true and the document is adjusted.
				found = found && subFound;
			}
			if(found) {
				weights[i] += adjustValue;
			}
			// The slots are skipped even for unmatched documents so the next count is read at the
			// right offset.
			bufferPos += nVal * singleFieldBytePrecision;
		}
		
		return to - from;
	}
	
	
}
