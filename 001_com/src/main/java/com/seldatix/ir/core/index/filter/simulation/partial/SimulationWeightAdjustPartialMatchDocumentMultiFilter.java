/*
 * Adjusts weights instead of removing documents for a multi-value field whose records hold a
 * 2-byte entry count followed by that many fixed-width entries, each searched for the query
 * values. Without conditionAll a document gains adjustValue when any value occurs in any entry.
 * With conditionAll it gains adjustValue only when every value occurs in some entry. Only the
 * weighting entry points work; the plain filter call always throws.
 */
package com.seldatix.ir.core.index.filter.simulation.partial;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationWeightAdjustPartialMatchDocumentMultiFilter extends SimulationPartialMatchDocumentMultiFilter {
	protected final int adjustValue;

	public SimulationWeightAdjustPartialMatchDocumentMultiFilter(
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
		// There is no weights array on this entry point, and this class always rejects it.
		throw new IRException("Unsupported method.");
	}

	@Override
	public int filterWithWeight(
			int[] docs, int[] weights,
			FieldTermInfo[] termInfo,
			int from, int to
	) throws IRException {
		if (conditionAll ){
			return filterWithWeightConditionAll(docs, weights, termInfo, from, to);
		}

		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		byte[] currentValue;

		for (int i = from; i < to; ++i ) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;

			boolean found;
			for (int v = 0; v < this.nValue; ++v) {
				currentValue = value[v];

				found = false;
				for (int nv = 0; nv < nVal; ++nv) {
					if (indexOf(buffer, bufferPos + nv * singleFieldBytePrecision, singleFieldBytePrecision, currentValue) >= 0) {
						found = true;
						break;
					}
				}

				// One match is enough to adjust once, so the remaining values are skipped.
				if (found) {
					weights[i] += adjustValue;
					break;
				}
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}

		// Documents are never removed, so the result is always the full range length.
		return to - from;
	}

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
			int v;
			for (v = 0; v < this.nValue; ++v) {
				currentValue = value[v];

				boolean subFound = false;
				for (int nv = 0; nv < nVal; ++nv) {
					if (indexOf(buffer, bufferPos + nv * singleFieldBytePrecision, singleFieldBytePrecision, currentValue) >= 0) {
						subFound = true;
						break;
					}
				}

				found &= subFound;
				if (!found) break;
			}

			// With values "AB" and "CD", entries "XABY" and "ZCDZ" get the adjustment, while
			// "XABY" alone does not. With no query values the loop never runs, found stays true
			// and v equals nValue at 0, so every document is adjusted.
			if (found && v == this.nValue) {
				weights[i] += adjustValue;
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}

		return to - from;
	}
}
