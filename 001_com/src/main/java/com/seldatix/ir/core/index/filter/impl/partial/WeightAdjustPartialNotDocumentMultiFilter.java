package com.seldatix.ir.core.index.filter.impl.partial;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

/**
 * Scores rather than filters: every document in the range stays, and each one whose values do not
 * match gets adjustValue added to its weight.
 */
public class WeightAdjustPartialNotDocumentMultiFilter extends
		PartialMatchDocumentMultiFilter {

	protected final int adjustValue;

	public WeightAdjustPartialNotDocumentMultiFilter(
			final FilterInfoService service, final char[][] charValue,
			final int bulkFactor, final int adjustValue, final boolean conditionAll)
			throws IRException {

		super(service, charValue, bulkFactor, conditionAll);
		this.adjustValue = adjustValue;
	}
	
	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		// Refused because this filter only adjusts weights, and this form has no weight array.
		throw new IRException("Unsupported method.");
	}
	
	@Override
	public int filterWithWeight(final int[] docs, final int[] weights, final int from, final int to)
			throws IRException {
		
		if (conditionAll) {
			return filterWithWeightConditionAll(docs, weights, from, to);
		}
		
		// Each document's record is a 2-byte value count followed by that many slots of
		// singleFieldBytePrecision bytes.
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		for (int i = from; i < to; i++) {
			
			// read number of value in this document's value.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			
			// Starting false means that with no filter values nothing is found, so every document
			// is adjusted.
			boolean found = false;
			// first, search value in doc filter information.
			boolean subFound = false;
			for (int v = 0; v < nValue; v++) {
				// get character sequence from value.
				byte[] currentValue = value[v];
				subFound = false;
				for (int nv = 0; nv < nVal; nv++) {
					// search value within this field value.
					if (indexOf(buffer, bufferPos + nv * singleFieldBytePrecision,
							singleFieldBytePrecision, currentValue) >= 0) {
						subFound = true;
						break;
					}
				}
				
				// any value is enough. if found is true then exit loop.
				found = (found || subFound);
				if (found) break;
			}
			
			// if not found add adjustValue into weights.
			if (!found) {
				weights[i] = weights[i] + adjustValue;
			}
			
			// Skip all slots even if the search broke early; with nVal 3 and 10-byte slots the
			// next count sits 32 bytes after this one.
			bufferPos += nVal * singleFieldBytePrecision;
		}
		
		// No document is removed, so the result is always the full range.
		return to - from;
	}
	
	@Override
	public int filterWithWeightConditionAll(final int[] docs, final int[] weights, final int from, final int to)
			throws IRException {
		
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		for (int i = from; i < to; i++) {
			
			// read number of value in this document's value.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			
			// Starting true means that with no filter values no weight changes; otherwise one
			// missing value is enough to adjust.
			boolean found = true;
			// first, search value in doc filter information.
			boolean subFound = false;
			for (int v = 0; v < nValue; v++) {
				// get character sequence from value.
				byte[] currentValue = value[v];
				subFound = false;
				for (int nv = 0; nv < nVal; nv++) {
					// search value within this field value.
					if (indexOf(buffer, bufferPos + nv * singleFieldBytePrecision,
							singleFieldBytePrecision, currentValue) >= 0) {
						subFound = true;
						break;
					}
				}
				
				// all value must be found. if found is false then exit loop.
				found = (found && subFound);
				if (!found) break;
			}
			
			// if not found add adjustValue into weights.
			if (!found) {
				weights[i] = weights[i] + adjustValue;
			}
			
			bufferPos += nVal * singleFieldBytePrecision;
		}
		
		return to - from;
	}
	
	@Override
	public int filterWithDistance(final int[] docs, final int[] weights, final double[] distances, final int from, final int to)
			throws IRException {
		// Distances are left untouched; weights change under the same rule as filterWithWeight.
		return this.filterWithWeight(docs, weights, from, to);
	}

	@Override
	protected void filter(BulkEntry entry) throws IRException {
		// Same rules as the array forms, but the weight goes through entry.addWeight and the
		// entry's range is left as it is.
		if (conditionAll) {
			filterWithWeightConditionAll(entry);
			return;
		}
		
		int from = entry.getFrom();
		int to = entry.getTo();
		
		getBulk(entry.getDocs(), from, to, buffer);
		int bufferPos = 0;
		for (int i = from; i < to; i++) {
			
			// read number of value in this document's value.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			
			boolean found = false;
			// first, search value in doc filter information.
			boolean subFound = false;
			for (int v = 0; v < nValue; v++) {
				// get character sequence from value.
				byte[] currentValue = value[v];
				subFound = false;
				for (int nv = 0; nv < nVal; nv++) {
					// search value within this field value.
					if (indexOf(buffer, bufferPos + nv * singleFieldBytePrecision,
							singleFieldBytePrecision, currentValue) >= 0) {
						subFound = true;
						break;
					}
				}
				
				// any value is enough. if found is true then exit loop.
				found = (found || subFound);
				if (found) break;
			}
			
			// if not found add adjustValue into weights.
			if (!found) {
				entry.addWeight(adjustValue, i);
			}
			
			bufferPos += nVal * singleFieldBytePrecision;
		}
		
	}
	
	private void filterWithWeightConditionAll(BulkEntry entry) throws IRException {
		
		int from = entry.getFrom();
		int to = entry.getTo();
		
		getBulk(entry.getDocs(), from, to, buffer);
		int bufferPos = 0;
		for (int i = from; i < to; i++) {
			
			// read number of value in this document's value.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			
			boolean found = true;
			// first, search value in doc filter information.
			boolean subFound = false;
			for (int v = 0; v < nValue; v++) {
				// get character sequence from value.
				byte[] currentValue = value[v];
				subFound = false;
				for (int nv = 0; nv < nVal; nv++) {
					// search value within this field value.
					if (indexOf(buffer, bufferPos + nv * singleFieldBytePrecision,
							singleFieldBytePrecision, currentValue) >= 0) {
						subFound = true;
						break;
					}
				}
				
				// all value must be found. if found is false then exit loop.
				found = (found && subFound);
				if (!found) break;
			}
			
			// if not found add adjustValue into weights.
			if (!found) {
				entry.addWeight(adjustValue, i);
			}
			
			bufferPos += nVal * singleFieldBytePrecision;
		}
	}
	
}
