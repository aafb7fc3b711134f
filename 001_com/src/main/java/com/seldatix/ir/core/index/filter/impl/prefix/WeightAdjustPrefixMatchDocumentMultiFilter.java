/*
 * Adds a fixed weight to documents whose multi-valued field holds the configured prefixes, rather
 * than removing documents that do not match. Each path loads the stored field bytes for the
 * document range into the shared buffer through getBulk, then walks the buffer one document at a
 * time. With conditionAll, every configured prefix must start some slot; without it, one prefix in
 * any slot is enough. Results go into either a weights array or a BulkEntry, and the whole range
 * is always kept.
 */
package com.seldatix.ir.core.index.filter.impl.prefix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

public class WeightAdjustPrefixMatchDocumentMultiFilter extends PrefixMatchDocumentMultiFilter {

	/**
	 * Added to a matching document's weight by plain int addition, with no bounds check.
	 */
	protected final int adjustValue;

	public WeightAdjustPrefixMatchDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue, boolean conditionAll) throws IRException {
		super(service, charValue, bulkFactor, conditionAll);
		this.adjustValue = adjustValue;
	}
	
	/**
	 * Plain filtering is refused because this filter only changes weights and never drops
	 * documents.
	 */
	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		throw new IRException("Unsupported method.");
	}

	@Override
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		if(conditionAll) {
			return filterWithWeightConditionAll(docs, weights, from, to);
		} else {
			
			getBulk(docs, from, to, buffer);

			for(int i=from, bufferPos=0; i<to; ++i) {
				// Each document record is a two-byte count nVal, then nVal slots of
				// singleFieldBytePrecision bytes each; e.g. with precision 4 and nVal 2 the record
				// spans 2+8 bytes.
				int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;

				boolean found = false;
				boolean subFound = false;
				int v=0, nv=0;

				loop:
				for(v=0; v<nValue; ++v) {
					byte[] currentValue = value[v];
					for(nv=0; nv<nVal; ++nv) {
						int currentLength = currentValue.length;
						// A prefix longer than a slot can never fit in it, so it is skipped rather
						// than compared past the slot's end.
						if(currentLength > this.singleFieldBytePrecision) 
							continue;
						int j=0;
						for(j=0; j<currentLength; ++j) {
							if(buffer[bufferPos + nv * this.singleFieldBytePrecision + j] != currentValue[j]){
								subFound = false;
								break;
							}
						}
						if(j != currentLength)
							continue;
						subFound = true;
						break;
					}
					found = found || subFound;
					// The first prefix found in any slot adds adjustValue once and ends the
					// search, so a document matching several prefixes is still weighted only once.
					if (found) {
						weights[i] += adjustValue;
						break loop;
					}
				}

				// Skips the slot area so bufferPos lands on the next document's count, whether or
				// not the loops broke early.
				bufferPos += nVal * this.singleFieldBytePrecision;
			}
		}

		return to - from;
	}
	
	/**
	 * found starts true and is ANDed once per prefix. With no configured prefixes (nValue 0),
	 * every document is weighted. A document with nVal 0 is never weighted when at least one
	 * prefix exists.
	 */
	@Override
	public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException {

		getBulk(docs, from, to, buffer);

		for(int i=from, bufferPos=0; i<to; ++i) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			int v=0, nv=0;
			loop:
			for(v=0; v<nValue; ++v) {
				byte[] currentValue = value[v];
				subFound = false;
				for(nv=0; nv<nVal; ++nv) {
					int currentLength = currentValue.length;      
					if(currentLength > this.singleFieldBytePrecision) 
						continue;
					int j = 0; 	
					for(j=0; j<currentLength; ++j) {
						if(buffer[bufferPos + nv * this.singleFieldBytePrecision + j] != currentValue[j])
						{ subFound = false; break; }
					}

					if(j != currentLength) {
						continue;
					}
					subFound = true;
					break;
				}
				found = found && subFound;
				if (!found) break loop;
			}

			// v == nValue confirms that the prefix loop ran to its end instead of breaking on a
			// miss.
			if(found && v == this.nValue) {
				weights[i] += adjustValue;
			}
			bufferPos += nVal * this.singleFieldBytePrecision;
		}

		return to - from;
	}


	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		return filterWithWeight(docs, weights, from, to);
	}

	/**
	 * Uses the same matching as the array methods, but takes the documents and range from the
	 * entry and records weight through entry.addWeight.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {

		if (conditionAll) {
			filterWithWeightConditionAll(entry);
		} else {

			int from = entry.getFrom();
			int to = entry.getTo();

			getBulk(entry.getDocs(), from, to, buffer);

			for(int i=from, bufferPos=0; i<to; ++i) {
				int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;

				boolean found = false;
				boolean subFound = false;
				int v=0, nv=0;

				loop:
				for(v=0; v<nValue; ++v) {
					byte[] currentValue = value[v];
					for(nv=0; nv<nVal; ++nv) {
						int currentLength = currentValue.length;
						if(currentLength > this.singleFieldBytePrecision) 
							continue;
						int j=0;
						for(j=0; j<currentLength; ++j) {
							if(buffer[bufferPos + nv * this.singleFieldBytePrecision + j] != currentValue[j]){
								subFound = false;
								break;
							}
						}
						if(j != currentLength)
							continue;
						subFound = true;
						break;
					}
					found = found || subFound;
					if (found) {
						entry.addWeight(adjustValue, i);
						break loop;
					}
				}

				bufferPos += nVal * this.singleFieldBytePrecision;
			}

		}

	}

	private void filterWithWeightConditionAll(BulkEntry entry) throws IRException {
		int from = entry.getFrom();
		int to = entry.getTo();

		getBulk(entry.getDocs(), from, to, buffer);

		for(int i=from, bufferPos=0; i<to; ++i) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			int v=0, nv=0;
			loop:
			for(v=0; v<nValue; ++v) {
				byte[] currentValue = value[v];
				subFound = false;
				for(nv=0; nv<nVal; ++nv) {
					int currentLength = currentValue.length;      
					if(currentLength > this.singleFieldBytePrecision) 
						continue;
					int j = 0; 	
					for(j=0; j<currentLength; ++j) {
						if(buffer[bufferPos + nv * this.singleFieldBytePrecision + j] != currentValue[j])
						{ subFound = false; break; }
					}

					if(j != currentLength) {
						continue;
					}
					subFound = true;
					break;
				}
				found = found && subFound;
				if (!found) break loop;
			}

			if(found && v == this.nValue) {
				entry.addWeight(adjustValue, i);
			}
			bufferPos += nVal * this.singleFieldBytePrecision;
		}
	}
}
