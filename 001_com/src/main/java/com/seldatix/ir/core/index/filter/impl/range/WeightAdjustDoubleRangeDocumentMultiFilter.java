/*
 * Adjusts the weight of documents whose multi-valued double field falls inside the configured
 * ranges, and never removes a document. For each document in docs[from, to), getBulk fills the
 * shared buffer with a 2-byte value count followed by that many encoded values, and baseField
 * decodes each value to a double. Without conditionAll, a document gains adjustValue once if any
 * stored value lies in any range. With conditionAll, every range must be hit by at least one
 * value. Results go either into the caller's weights array or through BulkEntry.addWeight, at the
 * same index i as the document.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

public class WeightAdjustDoubleRangeDocumentMultiFilter extends DoubleRangeDocumentMultiFilter {
	/**
	 * Amount added to each matching document's weight; a negative value lowers the weight instead.
	 */
	protected final int adjustValue;
	
	public WeightAdjustDoubleRangeDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue, boolean conditionAll) throws IRException {
		super(service, charValue, bulkFactor, conditionAll);
		this.adjustValue = adjustValue;
	}

	/**
	 * Plain filtering is refused because this class only adjusts weights and never drops
	 * documents.
	 */
	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		throw new IRException("Unsupported method.");
	}
	
	@Override
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		// The all-ranges rule has its own loop, so the rest of this method implements only the
		// any-range rule.
		if(conditionAll) return filterWithWeightConditionAll(docs, weights, from, to);
		
		getBulk(docs, from, to, buffer);

		int nVal;
		boolean found;
		double doubleValue;
		int v, nv;
		int cp;

		int bufferPos = 0;
		// Each record is a 2-byte count followed by nVal values of singleFieldBytePrecision bytes
		// each; with precision 8 and nVal 3, the next record starts 2 + 24 = 26 bytes later.
		for (int i = from; i < to; ++i) { //read multi-Field.
			
			nVal = VectorUtil.readShortInt(buffer, bufferPos); 
			bufferPos += 2;

			found = false;
			for(v = 0; v < nValue; ++v) {
				for(nv = 0; nv < nVal; ++nv) {
					cp = bufferPos + nv * singleFieldBytePrecision;
					
					doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
					// Both bounds are inclusive; a NaN value fails both comparisons and never
					// matches.
					if(doubleValue >= value1[v] && doubleValue <= value2[v]) {
						found = true;
						break;
					}
				}

				// Stopping at the first matching range adds adjustValue only once, even when
				// several ranges overlap.
				if (found) {
					weights[i] += adjustValue;
					break; // from for loop "for(v = 0 ..."
				} 
			}

			// Values are read by offset instead of by moving bufferPos, so they are skipped here
			// to keep the next record's count aligned; a record with nVal 0 skips nothing and
			// never matches.
			bufferPos += nVal * singleFieldBytePrecision;
		}

		// Every document in the span is kept, so the span length is returned even if no weight
		// changed; from == to returns 0.
		return to - from;
	}
	
	@Override
	public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);

		int nVal;
		boolean found;
		boolean subFound = false;
		double doubleValue;
		int v, nv;
		int i;
		int cp;

		int bufferPos = 0;
		for (i = from; i < to; ++i) { //read multi-Field.
			
			nVal = VectorUtil.readShortInt(buffer, bufferPos); 
			bufferPos += 2;

			found = true;
			for(v = 0; v < nValue; ++v) {
				subFound = false;
				for(nv = 0; nv < nVal; ++nv) {
					subFound = false;
					
					cp = bufferPos + nv * singleFieldBytePrecision;
					
					doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
					if(doubleValue >= value1[v] && doubleValue <= value2[v]) {
						subFound = true;
						break;
					}
				}
				
				// One range with no matching value, which includes every range when nVal is 0,
				// keeps found false for the rest of the record.
				found = found && subFound; 
			}
			
			if(found) {
				weights[i] += adjustValue;
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}

		return to - from;
	}

	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		// Distances are ignored; only the weights change.
		return filterWithWeight(docs, weights, from, to);
	}
	
	private void adjustWeightConditionAll(BulkEntry entry) throws IRException {
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();

		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		for (int i = from; i < to; ++i) { //read multi-Field.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			boolean found = true;
			// Unlike the array version, this loop stops checking ranges as soon as one range is
			// missed.
			for(int v = 0; v < nValue && found; ++v) {
				boolean subFound = false;
				for(int nv = 0; nv < nVal; ++nv) {
					double doubleValue = baseField.fromByteToDouble(buffer, bufferPos + nv * singleFieldBytePrecision, singleFieldBytePrecision);
					if(doubleValue >= value1[v] && doubleValue <= value2[v]) {
						subFound = true;
						break;
					}
				}
				found = subFound;
			}

			if(found) {
				entry.addWeight(adjustValue, i);
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}
	}

	@Override
	protected void filter(BulkEntry entry) throws IRException {
		// The all-ranges rule is delegated so that the loop below handles only the any-range case.
		if(conditionAll) {
			adjustWeightConditionAll(entry);
			return;
		}
		
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();

		getBulk(docs, from, to, buffer);

		int nVal;
		boolean found;
		double doubleValue;
		int v, nv;
		int cp;

		int bufferPos = 0;
		for (int i = from; i < to; ++i) { //read multi-Field.
			
			nVal = VectorUtil.readShortInt(buffer, bufferPos); 
			bufferPos += 2;

			found = false;
			for(v = 0; v < nValue; ++v) {
				for(nv = 0; nv < nVal; ++nv) {
					cp = bufferPos + nv * singleFieldBytePrecision;
					
					doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
					if(doubleValue >= value1[v] && doubleValue <= value2[v]) {
						found = true;
						break;
					}
				}

				if (found) {
					entry.addWeight(adjustValue, i);
					break; // from for loop "for(v = 0 ..."
				} 
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}
	}
}
