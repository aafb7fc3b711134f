/*
 * Scales the weight of every document in a batch by an integer read from that document's filter
 * record, and drops no document. The base class supplies the data file, the bulk buffer and the
 * element size. filterWithWeight reads one fixed-size record per document and multiplies, and
 * filterWithDistance delegates to it.
 */
package com.seldatix.ir.core.index.filter.simulation.mergeweight;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationSingleValueDocumentFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.IntegerField;

public class SimulationMergeWeightDocumentFilter extends SimulationSingleValueDocumentFilter {

	private final IntegerField fieldSetting;


	public SimulationMergeWeightDocumentFilter(FilterInfoService filterInfoService, char[][] charValue, int bulkFactor) throws IRException {
		super(filterInfoService, charValue, bulkFactor);

		FieldSetting[] fs = filterInfoService.getFieldSetting();
		// Only the first field setting is used, and it must be an IntegerField or the cast throws
		// ClassCastException.
		fieldSetting = (IntegerField)fs[0];
	}

	public int filterWithWeight(int[] docs, int weights[], FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if (dataFile.getBulk(docs, from, to, buffer)) {
			int ptr = 0;
			for (int i = from; i < to; i++) {
				int fieldValue = fieldSetting.fromByteToInt(buffer, ptr, elemsize);
				ptr += elemsize;

				// For example, weight 5 and stored value 3 give 15. A stored 0 zeroes the weight
				// but still keeps the document, and products beyond the int range wrap around.
				weights[i] *= fieldValue;
			}

			return to - from;
		} else {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}

	public int filterWithDistance(int[] docs, int weights[], double[] distance, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		// As in filterWithWeight, every weight is multiplied by the stored value and no document
		// is dropped, so distances and term infos stay with their documents.
		return filterWithWeight(docs, weights, termInfo, from, to);
	}
}
