/*
 * Adds a fixed weight bonus to documents whose stored multi-valued field hits the query ranges,
 * and never removes a document. Each method fills the inherited buffer through getBulk and walks
 * it document by document. Each document's record is a two-byte value count followed by that many
 * values of singleFieldBytePrecision bytes. Without conditionAll one matching range is enough;
 * with it every range must match. Every document in [from, to) stays, so the count returned is
 * always to - from.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

public class WeightAdjustRangeDocumentMultiFilter extends RangeDocumentMultiFilter {

	/**
	 * Amount added to a document's weight when its values satisfy the ranges; a negative value
	 * lowers the weight.
	 */
	protected final int adjustValue;
	
	public WeightAdjustRangeDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue, boolean conditionAll) throws IRException {
		super(service, charValue, bulkFactor, conditionAll);
		this.adjustValue = adjustValue;
	}

	/**
	 * Plain filtering is rejected because this filter only adjusts weights and has no rule for
	 * dropping documents.
	 */
	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		throw new IRException("Unsupported method.");
	}

	@Override
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		
		if(conditionAll) return filterWithWeightConditionAll(docs, weights, from, to);
		
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		for(int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			// Stops at the first range that any value hits. Example: ranges [10,20] and [30,40]
			// with values {5,35}: range 0 misses and range 1 hits 35, so the weight rises by
			// adjustValue once, not once per hit.
			for(int v = 0; v < nValue; v++) {
				boolean found = false;
				for(int nv = 0; nv < nVal; nv++) {
					int cp = bufferPos + (nv * singleFieldBytePrecision);
					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if(intValue >= value1[v] && intValue <= value2[v]) {
						found = true;
						break;
					}
				}
				if(found) {
					weights[i] += adjustValue;
					break;
				}
			}
			// Skips the whole values block even after an early break, so bufferPos lands on the
			// next document's count.
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return to - from;
	}
	
	@Override
	public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		for(int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			// Starting at true means an nValue of zero adds the bonus; a document with no values
			// never sets subFound, so it gets no bonus once any range exists.
			boolean found = true;
			boolean subFound = false;
			for(int v = 0; v < nValue; v++) {
				for(int nv = 0; nv < nVal; nv++) {
					subFound = false;
					int cp = bufferPos + (nv * singleFieldBytePrecision);
					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if(intValue >= value1[v] && intValue <= value2[v]) {
						subFound = true;
						break;
					}
					
				}
				
				// Example: ranges [10,20] and [30,40] with values {15,35} leave found true; with
				// values {15} range 1 fails and found becomes false.
				found = found && subFound;
			}
			
			if(found) {
				weights[i] += adjustValue;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return to - from;
	}

	/**
	 * Distances are left untouched; only weights change.
	 */
	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		
		return this.filterWithWeight(docs, weights, from, to);
	}

	/**
	 * Same rules as the array versions, but weights are added through the entry and no document
	 * is removed.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		final int from = entry.getFrom();
		final int to = entry.getTo();

		getBulk(entry.getDocs(), from, to, buffer);
		int bufferPos = 0;
		for(int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			// With conditionAll every range must match; otherwise one matching range is enough.
			boolean found = conditionAll;
			for(int v = 0; v < nValue; v++) {
				boolean subFound = false;
				for(int nv = 0; nv < nVal; nv++) {
					int cp = bufferPos + (nv * singleFieldBytePrecision);
					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if(intValue >= value1[v] && intValue <= value2[v]) {
						subFound = true;
						break;
					}
				}
				if(conditionAll) {
					found = found && subFound;
				} else if(subFound) {
					found = true;
					break;
				}
			}
			if(found) {
				entry.addWeight(adjustValue, i);
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
	}

}
