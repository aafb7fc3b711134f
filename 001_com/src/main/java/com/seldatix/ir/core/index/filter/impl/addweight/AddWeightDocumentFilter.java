/*
 * Never removes documents. It reads an integer stored per document from the data file and adds it
 * to that document's weight. filterWithWeight does this on a weights array, and filter(BulkEntry)
 * does it through the entry. filterWithDistance simply reuses filterWithWeight.
 */
package com.seldatix.ir.core.index.filter.impl.addweight;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.SingleValueDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.IntegerField;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class AddWeightDocumentFilter extends SingleValueDocumentFilter {
	private final IntegerField fieldSetting;

	public AddWeightDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
		super(service, charValue, bulkFactor);
		
		FieldSetting[] fields = service.getFieldSetting();
		// Shadows the superclass's field array; the first field has to be an IntegerField or the
		// cast throws ClassCastException.
		this.fieldSetting = (IntegerField) fields[0];
	}

	/**
	 * Add weight filter does not remove anything. Filtered count is always equals
	 * to length of array.
	 */
	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		return to - from;
	}
	
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

		int offset = 0;
		for (int i = from; i < to; i++) {
			
			// Element i sits at offset (i - from) * elemsize; e.g. with elemsize 4 and from 3, the
			// document at index 5 is read at offset 8.
			int value = fieldSetting.fromByteToInt(buffer, offset, elemsize);
			offset += elemsize;
			weights[i] += value;
		}
		return to - from;
	}
	
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		// As in filterWithWeight, every document is kept and its weight increased in place, so
		// distances stay with their documents.
		return filterWithWeight(docs, weights, from, to);
	}
	
	public boolean useDistance() {
		return false;
	}

	@Override
	protected void filter(BulkEntry entry) throws IRException {
		int from = entry.getFrom();
		int to = entry.getTo();

		if (!dataFile.getBulk(entry.getDocs(), from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

		int offset = 0;
		for (int i = from; i < to; i++) {
			
			// Same layout as in filterWithWeight, but the weight is added through the entry
			// instead of an array.
			int value = fieldSetting.fromByteToInt(buffer, offset, elemsize);
			offset += elemsize;
			entry.addWeight(value, i);
		}
	}

}
