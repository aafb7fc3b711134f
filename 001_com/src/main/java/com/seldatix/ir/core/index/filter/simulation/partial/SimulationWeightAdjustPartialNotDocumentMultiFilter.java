/*
 * Adjusts weights for documents that fail a partial match on a multi-value field, without ever
 * removing a document. Each record holds a 2-byte entry count followed by fixed-width entries.
 * Without conditionAll a document gains adjustValue when no query value occurs in any entry; with
 * conditionAll it gains it unless every value occurs in some entry. The plain filter entry point
 * always throws.
 */
package com.seldatix.ir.core.index.filter.simulation.partial;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationWeightAdjustPartialNotDocumentMultiFilter extends SimulationPartialMatchDocumentMultiFilter {
	protected final int adjustValue;

	public SimulationWeightAdjustPartialNotDocumentMultiFilter(
														FilterInfoService service, 
														char[][] charValue, 
														int bulkFactor,
														int adjustValue,
														boolean conditionAll
														) throws IRException {
		super(service, charValue, bulkFactor, conditionAll);
		this.adjustValue = adjustValue;
	}
	
	@Override
	public int filter(
			int[] docs, FieldTermInfo[] termInfo,
			int from, int to
	) throws IRException {
		throw new IRException("Unsupported method.");
	}

	@Override
	public int filterWithWeight(
			int[] docs, int[] weights,
			FieldTermInfo[] termInfo,
			int from, int to
	) throws IRException {
		if (conditionAll) {
			return filterWithWeightConditionAll(docs, weights, termInfo, from, to);
		}

		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		byte[] currentValue;

		for (int i = from; i < to; ++i ) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;

			boolean found = false;
			boolean subFound = false;
			for (int v = 0; v < this.nValue; ++v) {
				currentValue = value[v];

				subFound = false;
				for (int nv = 0; nv < nVal; ++nv) {
					if (indexOf(buffer, bufferPos + nv * singleFieldBytePrecision, singleFieldBytePrecision, currentValue) >= 0) {
						subFound = true;
						break;
					}
				}

				found |= subFound;
				// One value found already rules out the adjustment, so the remaining values are
				// skipped.
				if (found) break;
			}

			if (!found) {
				weights[i] += adjustValue;
			}

			// Advances past this document's entries to the next document's count.
			bufferPos += nVal * singleFieldBytePrecision;
		}

		return to - from;
	}

	/**
	 * With values "AB" and "CD", a document whose entries are "XABY" and "ZCDZ" is left unchanged,
	 * while one holding only "XABY" gains adjustValue. With no query values, found stays true and
	 * no document is adjusted.
	 */
	@Override
	public int filterWithWeightConditionAll(
			int[] docs, int[] weights,
			FieldTermInfo[] termInfo,
			int from, int to
	) throws IRException {
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		byte[] currentValue;

		for (int i = from; i < to; ++i ) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			for (int v = 0; v < this.nValue; ++v) {
				currentValue = value[v];

				subFound = false;
				for (int nv = 0; nv < nVal; ++nv) {
					if (indexOf(buffer, bufferPos + nv * singleFieldBytePrecision, singleFieldBytePrecision, currentValue) >= 0) {
						subFound = true;
						break;
					}
				}

				found &= subFound;
				if (!found) break;
			}

			if (!found) {
				weights[i] += adjustValue;
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}

		// Returns the full range length because every document stays.
		return to - from;
	}
 }
