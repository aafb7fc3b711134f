/*
 * Keeps documents whose stored filter-field value differs from the value of a trigger field for
 * the same document. The constructor resolves keyword[0] as the trigger field, allocates two
 * parallel buffers and rejects multi-valued fields. If the first field setting is an
 * IntegerConvertableField, the stored value is read as an int and widened to float. Each filter
 * call bulk-loads both sources for the same range, compares them slot by slot and compacts the
 * unequal documents toward from.
 */
package com.seldatix.ir.core.index.filter.impl.trigger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.index.trigger.TriggerService;
import com.seldatix.ir.core.index.trigger.data.TriggerData;
import com.seldatix.ir.core.schema.IntegerConvertableField;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.ByteUtil;

public class TriggerValueNotDocumentFilter extends CommonDocumentFilter {

	TriggerData tData;
	private byte[] tBuffer;
	private byte[] fBuffer;
	private int elemsize = 4;
	private FilterInfoService filterInfoService;
	private boolean isInt = false;
	
	public TriggerValueNotDocumentFilter(FilterInfoService filterInfoService, TriggerService tfService, char[][] keyword, int bulkFactor) throws IRException {
		// keyword[0] is looked up directly as a trigger field; unlike the other filters, no
		// numeric constant is accepted here, and any later keywords are ignored.
		tData = tfService.getTriggerData(keyword[0]);
		// Each buffer holds one 4-byte value per document, so a filter call's range may cover at
		// most bulkFactor documents.
		tBuffer =  new byte[elemsize * bulkFactor];
		fBuffer =  new byte[elemsize * bulkFactor];
		this.filterInfoService = filterInfoService;
		
		if (filterInfoService.isMultiple()) {
			throw new IRException("Multiple field is not available");
		}
		
		if (filterInfoService.getFieldSetting()[0] instanceof IntegerConvertableField)
		{
			isInt = true;
		}
		
	}

	@Override
	protected void filter(BulkEntry entry) throws IRException {
		int from = entry.getFrom();
		int to = entry.getTo();
		// Both bulk loads must succeed before comparing, because slot k of each buffer describes
		// the same document, docs[from + k].
		if (!tData.getBulk(entry.getDocs(), from, to, tBuffer)) {
				throw new IRException(IRException.ERROR, "Cannot find trigger data.");
		}
		if (!filterInfoService.getDataFile().getBulk(entry.getDocs(), from, to, fBuffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filter data.");
		}
		int tBufferPos = 0;
		int fBufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			float tValue = ByteUtil.readFloat(tBuffer, tBufferPos);
			// A widened int can compare equal to a nearby float; for example, 16777217 becomes
			// 16777216.0f.
			float fValue = isInt ? ByteUtil.readInt(fBuffer, fBufferPos) : ByteUtil.readFloat(fBuffer, fBufferPos);
			tBufferPos += elemsize;
			fBufferPos += elemsize;
			// NaN is unequal to everything, so a document with a NaN on either side is kept.
			if (tValue != fValue) {
				entry.moveResult(writePos, i);
				writePos++;
			}
		}
		entry.setTo(writePos);
	}

	public int filter(int[] docs, int from, int to) throws IRException {
		if (!tData.getBulk(docs, from, to, tBuffer)) {
			throw new IRException(IRException.ERROR, "Cannot find trigger data.");
		}
		if (!filterInfoService.getDataFile().getBulk(docs, from, to, fBuffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filter data.");
		}
		int tBufferPos = 0;
		int fBufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			float tValue = ByteUtil.readFloat(tBuffer, tBufferPos);
			float fValue = isInt ? ByteUtil.readInt(fBuffer, fBufferPos) : ByteUtil.readFloat(fBuffer, fBufferPos);
			tBufferPos += elemsize;
			fBufferPos += elemsize;
			if (tValue != fValue) {
				docs[writePos++] = docs[i]; 
			}
		}
		// Returns the count of documents kept, not the new end index.
		return writePos - from;
	}

}
