/*
 * Keeps only documents whose base trigger field value equals at least one of several operands.
 * Each operand is either a constant number or another trigger field read for each document. The
 * constructor resolves the operands and the base TriggerData once. Each filter call bulk-loads
 * base values for docs[from..to) into a shared buffer of 4-byte floats, then compacts the matching
 * documents toward from, keeping their order. Both filter methods apply the same test; one updates
 * a BulkEntry and the other rewrites a plain int array.
 */
package com.seldatix.ir.core.index.filter.impl.trigger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.index.trigger.TriggerService;
import com.seldatix.ir.core.index.trigger.data.TriggerData;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.ByteUtil;

public class TriggerFieldMatchDocumentFilter extends CommonDocumentFilter {

	private FilterDataProvider[] value;
	private TriggerData tData;
	private byte[] buffer;
	private int elemsize = 4;

	public TriggerFieldMatchDocumentFilter(TriggerService tfService, String baseField, char[][] charValue, int bulkFactor) throws SearchException {
		
		value = new FilterDataProvider[charValue.length];
		// A token that TriggerService recognises becomes a per-document provider; any other token
		// must parse as a float, or a SearchException with code 36 is thrown.
		for (int i = 0; i < charValue.length; i++) {
			if (tfService.isTriggerField(charValue[i])) {
				value[i] = new TriggerValueProvider(tfService.getTriggerData(charValue[i]));
			} else {
				try {
                	value[i] = new FixedValueProvider(Float.parseFloat(String.valueOf(charValue[i])));
                } catch (Exception e) {
                	throw new SearchException("Cannot convert to Float : " + String.valueOf(charValue[i]), e, 36);
                }
			}
		}
		
		tData = tfService.getTriggerData(baseField.toCharArray());
		// Holds one 4-byte float per document, so a filter call's range may span at most
		// bulkFactor documents.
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
		// Buffer slot k belongs to docs[from + k], so bufferPos advances once per document whether
		// or not that document matched.
		for (int i = from; i < to; i++) {
			for (int j = 0; j < value.length; j++)
			{
				float currentValue = ByteUtil.readFloat(buffer, bufferPos);
				// Uses exact float equality, so operand "3" (3.0f) matches a stored 3.0f, but a
				// NaN on either side never matches.
				if (currentValue == value[j].getValue(entry.getDocs()[i])) {
					// writePos never passes i, so compacting in place never overwrites a document
					// that has not been read yet.
					entry.moveResult(writePos, i);
					writePos++;
					break;
				}
			}
			bufferPos += elemsize;
		}
		// With from=0, to=4 and matches at i=1 and i=3, the kept documents fill slots 0 and 1 and
		// to becomes 2.
		entry.setTo(writePos);
	}

	public int filter(int[] docs, int from, int to) throws IRException {
		if (!tData.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find trigger data.");
		}
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			for (int j = 0; j < value.length; j++)
			{
				float currentValue = ByteUtil.readFloat(buffer, bufferPos);
				if (currentValue == value[j].getValue(docs[i])) {
					docs[writePos++] = docs[i];
					break;
				}
			}
			bufferPos += elemsize;
		}
		// Returns the number of documents kept, not the new end index.
		return writePos - from;
	}

}
