/*
 * Adjusts the weight of documents whose multi-valued float field hits the configured ranges, and
 * never drops a document. getBulk fills the shared buffer with one record per document in
 * docs[from, to): a 2-byte value count, then that many values, which baseField decodes to float.
 * Without conditionAll, any value inside any range adds adjustValue once. With conditionAll, each
 * range needs at least one value inside it. Both rules exist for the weights array and for
 * BulkEntry, so a change to one rule must be repeated in both copies.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

public class WeightAdjustFloatRangeDocumentMultiFilter extends FloatRangeDocumentMultiFilter {
	/**
	 * Added to a matching document's weight; it may be negative.
	 */
	protected final int adjustValue;
	
	public WeightAdjustFloatRangeDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue, boolean conditionAll) throws IRException {
		super(service, charValue, bulkFactor, conditionAll);
		this.adjustValue = adjustValue;
	}

	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		// Refused because this class adjusts weights rather than filtering documents out.
		throw new IRException("Unsupported method.");
	}

	@Override
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		
		// Under conditionAll the work goes to the all-ranges loop, so the rest of this method is
		// the any-range rule.
		if(conditionAll)
			return filterWithWeightConditionAll(docs, weights, from, to);
		
		getBulk(docs, from, to, buffer);

		int nVal;
		boolean found;
		float floatValue;
		int v, nv;
		int cp;

		int bufferPos = 0;
		// Records have a variable length: with precision 4 and nVal 2, a record takes 2 + 8 = 10
		// bytes.
		for (int i = from; i < to; ++i) { //read multi-Field.
			nVal = VectorUtil.readShortInt(buffer, bufferPos); 
			bufferPos += 2;

			found = false;
			for(v = 0; v < nValue; ++v) {
				for(nv = 0; nv < nVal; ++nv) {
					cp = bufferPos + nv * singleFieldBytePrecision;
					
					floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					// Inclusive bounds; a NaN value fails both tests.
					if(floatValue >= value1[v] && floatValue <= value2[v]) {
						found = true;
						break;
					}
				}

				// Leaving the range loop after the first hit means adjustValue is added at most
				// once per document.
				if (found) {
					weights[i] += adjustValue;
					break; // from for loop "for(v = 0 ..."
				} 
			}

			// Values are addressed through cp, so bufferPos moves past them only here, which puts
			// it on the next record's count.
			bufferPos += nVal * singleFieldBytePrecision;
		}

		// The span length is returned because every document stays in the result.
		return to - from;
	}

	@Override
	public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException {
		
		getBulk(docs, from, to, buffer);

		int nVal;
		boolean found;
		boolean subFound = false;
		float floatValue;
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
					
					floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if(floatValue >= value1[v] && floatValue <= value2[v]) {
						subFound = true;
						break;
					}
				}
				
				// found becomes false if any range has no value inside it; with nVal 0 no range
				// can be hit, so the document is not adjusted unless nValue is 0.
				found = found && subFound; 
			}
			
			if (found) {
				weights[i] += adjustValue;
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}

		return to - from;
	}

	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		// Distances are not used; this only forwards to the weight method.
		return filterWithWeight(docs, weights, from, to);
	}
	
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		// The all-ranges rule is handled by the private overload below.
		if(conditionAll) {
			filterWithWeightConditionAll(entry);
			return;
		}
		
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();

		getBulk(docs, from, to, buffer);

		int nVal;
		boolean found;
		float floatValue;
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
					
					floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if(floatValue >= value1[v] && floatValue <= value2[v]) {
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
	
	/**
	 * Same all-ranges rule as the array version, but the weight is applied through entry.addWeight
	 * at the document's index.
	 */
	private void filterWithWeightConditionAll(BulkEntry entry) throws IRException {
		
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();

		getBulk(docs, from, to, buffer);
		
		int nVal;
		boolean found;
		boolean subFound = false;
		float floatValue;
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
					
					floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if(floatValue >= value1[v] && floatValue <= value2[v]) {
						subFound = true;
						break;
					}
				}
				
				found = found && subFound; 
			}
			
			if (found) {
				entry.addWeight(adjustValue, i);
			}

			// Skips this record's values so the next count is read at the right offset.
			bufferPos += nVal * singleFieldBytePrecision;
		}
	}
}
