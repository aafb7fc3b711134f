/*
 * Adds adjustValue to the weight of documents whose multi-value record matches the query patterns,
 * leaving every document in place. Each call loads the range into the inherited buffer and reads,
 * per document, a 2-byte value count followed by that many values of singleFieldBytePrecision
 * bytes, testing each value with indexOf. Without conditionAll one matching pattern earns the
 * adjustment; with conditionAll every pattern must occur in some value. The array and BulkEntry
 * forms follow the same rules, and the plain filter call throws.
 */
package com.seldatix.ir.core.index.filter.impl.partial;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

public class WeightAdjustPartialMatchDocumentMultiFilter extends PartialMatchDocumentMultiFilter {

	protected final int adjustValue;

	public WeightAdjustPartialMatchDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue,
			boolean conditionAll) throws IRException {
		super(service, charValue, bulkFactor, conditionAll);

		this.adjustValue = adjustValue;
	}

	public int filter(int[] docs, int from, int to) throws IRException {
		throw new IRException("Unsupported method.");
	}

	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		if (this.conditionAll) {
			return this.filterWithWeightConditionAll(docs, weights, from, to);
		}

		getBulk(docs, from, to, buffer);
		int bufferPos = 0;

		int nVal = 0;

		for (int i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];

				boolean found = false;
				for (int nv = 0; nv < nVal; nv++) {
					if (indexOf(buffer, bufferPos + (nv * singleFieldBytePrecision), singleFieldBytePrecision, currentValue) >= 0) {
						found = true;
						break;
					}
				}

				// Breaking after the first matching pattern adds adjustValue once per document,
				// not once per matching pattern.
				if (found) {
					weights[i] += adjustValue;
					break;
				}
			}

			// Advances past all nVal values whatever the search did, keeping bufferPos on the next
			// document's count.
			bufferPos += nVal * singleFieldBytePrecision;

		}

		return to - from;
	}

	/**
	 * conditionAll rule: v counts the patterns checked, and the weight changes only when the loop
	 * ran through all of them and each was found. With no patterns (nValue 0), found stays true
	 * and v equals nValue, so every document is adjusted; a document with nVal 0 is not adjusted
	 * when there is at least one pattern. Example with patterns "ab" and "cd": values "xab" and
	 * "cdz" get the adjustment, values "xab" and "qq" do not.
	 */
	public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;

		int nVal = 0;

		for (int i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			boolean found = true;
			int v = 0;
			boolean subFound = false;
			for (; v < nValue; v++) {
				byte[] currentValue = value[v];
				subFound = false;
				for (int nv = 0; nv < nVal; nv++) {
					if (indexOf(buffer, bufferPos + (nv * singleFieldBytePrecision), singleFieldBytePrecision, currentValue) >= 0) {
						subFound = true;
						break;
					}
				}

				found &= subFound;
				if (!found)
					break;
			}

			if (found && v == nValue) {
				weights[i] += adjustValue;
			}

			bufferPos += nVal * singleFieldBytePrecision;

		}

		return to - from;
	}

	/**
	 * Distances are ignored; this delegates to filterWithWeight, which itself dispatches on
	 * conditionAll.
	 */
	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		return this.filterWithWeight(docs, weights, from, to);
	}

	/**
	 * BulkEntry form: weights change through entry.addWeight, and the entry's range is not
	 * narrowed.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		if (conditionAll) {
			this.filterWithWeightConditionAll(entry);
			return;
		}

		int from = entry.getFrom();
		int to = entry.getTo();

		getBulk(entry.getDocs(), from, to, buffer);
		int bufferPos = 0;

		int nVal = 0;

		for (int i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];

				boolean found = false;
				for (int nv = 0; nv < nVal; nv++) {
					if (indexOf(buffer, bufferPos + (nv * singleFieldBytePrecision), singleFieldBytePrecision, currentValue) >= 0) {
						found = true;
						break;
					}
				}

				if (found) {
					entry.addWeight(adjustValue, i);
					break;
				}
			}

			bufferPos += nVal * singleFieldBytePrecision;

		}
	}

	/**
	 * Private BulkEntry counterpart of filterWithWeightConditionAll, reached only from
	 * filter(BulkEntry).
	 */
	private void filterWithWeightConditionAll(BulkEntry entry) throws IRException {
		int from = entry.getFrom();
		int to = entry.getTo();

		getBulk(entry.getDocs(), from, to, buffer);
		int bufferPos = 0;

		int nVal = 0;

		for (int i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			boolean found = true;
			int v = 0;
			boolean subFound = false;
			for (; v < nValue; v++) {
				byte[] currentValue = value[v];
				subFound = false;
				for (int nv = 0; nv < nVal; nv++) {
					if (indexOf(buffer, bufferPos + (nv * singleFieldBytePrecision), singleFieldBytePrecision, currentValue) >= 0) {
						subFound = true;
						break;
					}
				}

				found &= subFound;
				if (!found)
					break;
			}

			if (found && v == nValue) {
				entry.addWeight(adjustValue, i);
			}

			bufferPos += nVal * singleFieldBytePrecision;

		}
	}

}
