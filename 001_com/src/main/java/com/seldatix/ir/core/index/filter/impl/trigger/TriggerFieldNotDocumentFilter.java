/*
 * Keeps only documents whose base trigger field value differs from a single operand. The operand
 * is either a constant number or another trigger field read for each document. Only charValue[0]
 * is used, and any further entries are ignored. Each filter call bulk-loads the base values for
 * the range into a reused 4-byte-per-document buffer and then compacts the surviving documents
 * toward from.
 */
package com.seldatix.ir.core.index.filter.impl.trigger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.index.trigger.TriggerService;
import com.seldatix.ir.core.index.trigger.data.TriggerData;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.ByteUtil;

public class TriggerFieldNotDocumentFilter extends CommonDocumentFilter {

	private FilterDataProvider value;
	private TriggerData tData;
	private byte[] buffer;
	private int elemsize = 4;

	public TriggerFieldNotDocumentFilter(TriggerService tfService, String baseField, char[][] charValue, int bulkFactor) throws SearchException {

		// An empty charValue array throws ArrayIndexOutOfBoundsException here, before any lookup.
		if (tfService.isTriggerField(charValue[0])) {
			value = new TriggerValueProvider(tfService.getTriggerData(charValue[0]));
		} else {
			try {
				value = new FixedValueProvider(Float.parseFloat(String.valueOf(charValue[0])));
			} catch (Exception e) {
				throw new SearchException("Cannot convert to Float : " + String.valueOf(charValue[0]), e, 36);
			}
		}

		tData = tfService.getTriggerData(baseField.toCharArray());
		// The range passed to a filter call may cover at most bulkFactor documents, because this
		// buffer holds one float per document.
		buffer = new byte[elemsize * bulkFactor];
	}

	@Override
	protected void filter(BulkEntry entry) throws IRException {
		int from = entry.getFrom();
		int to = entry.getTo();
		if (!tData.getBulk(entry.getDocs(), from, to, buffer)) {
				throw new IRException(IRException.ERROR, "Cannot find trigger data.");
		}
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			float currentValue = ByteUtil.readFloat(buffer, bufferPos);
			// NaN compares unequal to everything, so a document with a NaN base value is always
			// kept.
			if (currentValue != value.getValue(entry.getDocs()[i])) {
				entry.moveResult(writePos, i);
				writePos++;
			}
			bufferPos += elemsize;
		}
		// The entry shrinks to the survivors: with from=0 and documents 0 and 2 kept out of 3, to
		// becomes 2.
		entry.setTo(writePos);
	}

	public int filter(int[] docs, int from, int to) throws IRException {
		if (!tData.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find trigger data.");
		}
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			float currentValue = ByteUtil.readFloat(buffer, bufferPos);
			if (currentValue != value.getValue(docs[i])) {
				docs[writePos++] = docs[i];
			}
			bufferPos += elemsize;
		}
		return writePos - from;
	}
}
