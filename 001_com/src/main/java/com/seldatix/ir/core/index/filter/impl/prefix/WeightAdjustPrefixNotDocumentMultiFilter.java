/*
 * Adds a fixed weight to documents whose multi-valued field lacks the configured prefixes, the
 * inverse of a prefix match, while keeping every document. Each path pulls the range's field bytes
 * into the shared buffer through getBulk. It then walks per-document records: a two-byte count,
 * followed by that many slots of singleFieldBytePrecision bytes. Without conditionAll, a document
 * is weighted when no prefix starts any slot; with conditionAll, it is weighted when at least one
 * prefix is missing from every slot. The array methods write into weights, and the BulkEntry
 * methods call entry.addWeight.
 */
package com.seldatix.ir.core.index.filter.impl.prefix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

public class WeightAdjustPrefixNotDocumentMultiFilter extends
		PrefixMatchDocumentMultiFilter {

	protected final int adjustValue;

	public WeightAdjustPrefixNotDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue, boolean conditionAll) throws IRException {
		super(service, charValue, bulkFactor, conditionAll);
		this.adjustValue = adjustValue;
	}

	/**
	 * Refused, since this filter never removes documents.
	 */
	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		throw new IRException("Unsupported method.");
	}

	/**
	 * Returns to - from because documents are kept and only the weights of non-matching ones
	 * change.
	 */
	@Override
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {

		if(conditionAll) {
			return filterWithWeightConditionAll(docs, weights, from, to);
		} else {

			getBulk(docs, from, to, buffer);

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
						// A prefix wider than a slot cannot match it and is skipped.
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
					found = found || subFound;
					// One prefix in one slot rules the document out, so the search stops; e.g.
					// prefixes {ab, cd} against slots {cdxx, zzzz} find cd, and nothing is added.
					if (found) break loop;
				}

				// With nVal 0 or nValue 0 nothing is found, so the document is weighted.
				if(!found) {
					weights[i] += adjustValue;
				}

				// Moves past the slots to the next document's count.
				bufferPos += nVal * this.singleFieldBytePrecision;
			}

		}

		return to - from;
	}

	/**
	 * found starts true and is ANDed per prefix, stopping at the first prefix that no slot starts
	 * with; documents where that happens get the weight. With no configured prefixes, found stays
	 * true and nothing is added.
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
				// Cleared so that one prefix's hit is not carried over to the next prefix when
				// every slot is skipped.
				subFound = false;
				if (!found) break loop;
			}

			if(!found) {
				weights[i] += adjustValue;
			}
			bufferPos += nVal * this.singleFieldBytePrecision;
		}

		return to - from;
	}


	/**
	 * Distances are unused; weighting runs as in filterWithWeight.
	 */
	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		return filterWithWeight(docs, weights, from, to);  
	}

	/**
	 * Mirrors filterWithWeight for a BulkEntry, taking the documents and range from the entry.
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
					found = found || subFound;
					if (found) break loop;
				}

				if(!found) {
					entry.addWeight(adjustValue, i);
				}

				bufferPos += nVal * this.singleFieldBytePrecision;
			}

		}

	}

	/**
	 * BulkEntry form of filterWithWeightConditionAll, with the same weighting rule.
	 */
	private void filterWithWeightConditionAll(BulkEntry entry) throws IRException {
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();

		getBulk(docs, from, to, buffer);

		for(int i=from, bufferPos=0; i<to; ++i) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			int v=0, nv=0;
			loop:
			for(v=0; v<nValue; ++v) {
				byte[] currentValue = value[v];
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
				subFound = false;
				if (!found) break loop;
			}

			if(!found) {
				entry.addWeight(adjustValue, i);
			}
			bufferPos += nVal * this.singleFieldBytePrecision;
		}
	}

}
