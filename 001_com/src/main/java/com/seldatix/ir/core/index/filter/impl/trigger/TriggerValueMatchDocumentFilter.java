/*
 * Keeps documents whose stored filter-field value equals at least one operand. This reverses the
 * other match filter: here the stored value comes from the FilterInfoService data file, and the
 * operands are constants or trigger fields read for each document. If the first field setting is
 * an IntegerConvertableField, each 4-byte stored value is read as an int and widened to float;
 * otherwise it is read as a float. Multi-valued fields are rejected at construction. Each filter
 * call bulk-loads the stored values, tests every operand in order and compacts the matches toward
 * from.
 */
package com.seldatix.ir.core.index.filter.impl.trigger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.index.trigger.TriggerService;
import com.seldatix.ir.core.schema.IntegerConvertableField;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.ByteUtil;

public class TriggerValueMatchDocumentFilter extends CommonDocumentFilter {

	private FilterDataProvider[] value;
	private byte[] fBuffer;
	private int elemsize = 4;
	private FilterInfoService filterInfoService;
	private boolean isInt = false;

	public TriggerValueMatchDocumentFilter(FilterInfoService filterInfoService, TriggerService tfService, char[][] charValue, int bulkFactor) throws IRException {

		value = new FilterDataProvider[charValue.length];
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
		
		// The range passed to a filter call may span at most bulkFactor documents, because this
		// buffer holds one value per document.
		fBuffer = new byte[elemsize * bulkFactor];
		this.filterInfoService = filterInfoService;
		
		// Operands are parsed first, so a bad numeric token is reported before the multi-valued
		// check runs.
		if (filterInfoService.isMultiple()) {
			throw new IRException("Multiple field is not available");
		}
		
		// Only the first field setting decides whether the stored bytes are read as an int or as a
		// float.
		if (filterInfoService.getFieldSetting()[0] instanceof IntegerConvertableField)
		{
			isInt = true;
		}
	}

	@Override
	protected void filter(BulkEntry entry) throws IRException {
		int from = entry.getFrom();
		int to = entry.getTo();
		if (!filterInfoService.getDataFile().getBulk(entry.getDocs(), from, to, fBuffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filter data.");
		}
		int fBufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			// An int widened to float loses precision above 2^24; for example, 16777217 reads as
			// 16777216.0f and therefore equals the operand "16777216".
			float fValue = isInt ? ByteUtil.readInt(fBuffer, fBufferPos) : ByteUtil.readFloat(fBuffer, fBufferPos);
			for (int j = 0; j < value.length; j++)
			{
				float tValue = value[j].getValue(entry.getDocs()[i]);
				// The first matching operand keeps the document, and the break stops further
				// operand lookups for it.
				if (tValue == fValue) {
					entry.moveResult(writePos, i);
					writePos++;
					break;
				}
			}
			fBufferPos += elemsize;
		}
		entry.setTo(writePos);
	}

	public int filter(int[] docs, int from, int to) throws IRException {
		if (!filterInfoService.getDataFile().getBulk(docs, from, to, fBuffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filter data.");
		}
		
		int fBufferPos = 0;
		int writePos = from;
		
		for (int i = from; i < to; i++) {
			float fValue = isInt ? ByteUtil.readInt(fBuffer, fBufferPos) : ByteUtil.readFloat(fBuffer, fBufferPos);
			fBufferPos += elemsize;
			
			for (int j = 0; j < value.length; j++)
			{
				float tValue = value[j].getValue(docs[i]);
				if (tValue == fValue) {
					docs[writePos++] = docs[i];
					break;
				}
			}
		}
		// Returns the number kept; the kept documents fill docs[from..from+count) in their
		// original order.
		return writePos - from;
	}

}
