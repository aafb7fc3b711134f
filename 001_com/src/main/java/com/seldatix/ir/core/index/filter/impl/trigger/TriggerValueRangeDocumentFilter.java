/*
 * Filters a block of document ids by checking, for each document, whether a stored numeric field
 * value lies in a range whose bounds are either fixed numbers or per-document trigger values. The
 * constructor parses the two bound strings once: makeRangePair builds the two value providers, and
 * makeComparator picks one of four comparators from the bracket pairing. Each filter call
 * bulk-reads the block's field values into a shared byte buffer and walks it four bytes per
 * document. The survivors are moved to the front of the range in their original order.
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

public class TriggerValueRangeDocumentFilter extends CommonDocumentFilter {

	private TriggerService tfService;

	private byte[] fBuffer;

	private int elemsize = 4;

	private FilterInfoService filterInfoService;

	protected FilterDataProvider value1, value2;

	private boolean isInt = false;

	private RangeComparator comparator;

	public TriggerValueRangeDocumentFilter(FilterInfoService filterInfoService, TriggerService tfServices, char[][] value, int bulkFactor) throws IRException {
		// The buffer holds bulkFactor four-byte values, which limits how many documents one call
		// can read.
		this.fBuffer = new byte[elemsize * bulkFactor];
		this.filterInfoService = filterInfoService;
		if (filterInfoService.isMultiple()) {
			throw new IRException("Multiple field is not available");
		}

		this.elemsize = 4;

		this.tfService = tfServices;
		
		// Only the first field setting decides whether the stored four bytes are read as an int or
		// as a float.
		if(filterInfoService.getFieldSetting()[0] instanceof IntegerConvertableField) {
			isInt = true;
		} else {
			isInt = false;
		}

		// makeRangePair runs first because it rejects fewer than two arguments, which keeps
		// value[1] in makeComparator in range.
		makeRangePair(value);
		this.comparator = makeComparator(value);
		
	}

	private RangeComparator makeComparator(char[][] value) throws IRException {
		String left = String.valueOf(value[0]);
		String right = String.valueOf(value[1]);
		
		// The raw strings are tested, brackets included, so "[5" with "9}" selects
		// MoreUnderComparator. Any other pairing fails with the same message that makeRangePair
		// uses.
		if (left.startsWith("[") && right.endsWith("]")) {
			return new MoreLessComparator();
		} else if (left.startsWith("[") && right.endsWith("}")) {
			return new MoreUnderComparator();
		} else if (left.startsWith("{") && right.endsWith("]")) {
			return new AboveLessComparator();
		} else if (left.startsWith("{") && right.endsWith("}")) {
			return new AboveUnderComparator();
		} else {
			throw new IRException("Trigger Range must be contains '[', '{', ']', '}'. left : " + left + " right : " + right);
		}
	}

	@Override
	protected void filter(BulkEntry entry) throws IRException {
		int from = entry.getFrom();
		int to = entry.getTo();

		// getBulk fills fBuffer for the documents from..to, and a false result aborts the whole
		// block rather than skipping documents.
		if (!filterInfoService.getDataFile().getBulk(entry.getDocs(), from, to, fBuffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filter data.");
		}

		int fBufferPos = 0;
		int writePos = from;
		for (int i=from; i<to; i++) {
			// Int values are widened to float, so both kinds are compared at float precision.
			float tValue = isInt ? ByteUtil.readInt(fBuffer, fBufferPos) : ByteUtil.readFloat(fBuffer, fBufferPos);
			float left = value1.getValue(entry.getDocs()[i]);
			float right = value2.getValue(entry.getDocs()[i]);
			fBufferPos += elemsize;

			// Survivors move down to writePos. With from=0 and to=3, where only docs 0 and 2 pass,
			// writePos ends at 2 and the entry is cut to end at 2.
			if (comparator.compareRange(tValue, left, right)) {
				entry.moveResult(writePos, i);
				writePos++;
			}
		}
		entry.setTo(writePos);
	}

	public int filter(int[] docs, int from, int to) throws IRException {
		if (!filterInfoService.getDataFile().getBulk(docs, from, to, fBuffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filter data.");
		}

		int fBufferPos = 0;
		int writePos = from;
		for (int i=from; i<to; i++) {
			float tValue = isInt ? ByteUtil.readInt(fBuffer, fBufferPos) : ByteUtil.readFloat(fBuffer, fBufferPos);
			float left = value1.getValue(docs[i]);
			float right = value2.getValue(docs[i]);
			fBufferPos += elemsize;

			if (comparator.compareRange(tValue, left, right)) {
				docs[writePos++] = docs[i];
			}
		}
		// Returns the count kept; the kept documents occupy docs[from, from+count).
		return writePos-from;
	}
	
	private void makeRangePair(char[][] value) throws IRException {
		if (2 > value.length) {
			throw new SearchException("Not enough arguments.", 36);
		}
		String left = String.valueOf(value[0]);
		String right = String.valueOf(value[1]);
		
		// Only the first character of left and the last character of right are checked here.
		if((left.startsWith("[") || left.startsWith("{")) && (right.endsWith("]") || right.endsWith("}"))) {
		} else {
			throw new IRException("Trigger Range must be contains '[', '{', ']', '}'. left : " + left + " right : " + right);
		}

		// replaceAll removes every bracket on each side, not only the outer one, so a bare "["
		// becomes empty.
		left = left.replaceAll("(\\[|\\{)", "");
		right = right.replaceAll("(\\]|\\})", "");

		if(left.length() == 0) {
			// an open lower bound has to admit negative values as well
			value1 = new FixedValueProvider(-Float.MAX_VALUE);
		} else if ( tfService.isTriggerField(left) ) {
			// The trigger-field check comes before number parsing, so a name the service knows is
			// resolved to per-document data.
			value1 = new TriggerValueProvider(tfService.getTriggerData(left.toCharArray()));
		} else {
			try {
				value1 = new FixedValueProvider(Float.parseFloat(String.valueOf(left)));
			} catch (Exception e) {
				throw new SearchException("Cannot convert to Float : " + String.valueOf(left), e, 36);
			}
		}

		// An empty right side, as from "}", gives an upper end of Float.MAX_VALUE.
		if(right.length() == 0) {
			value2 = new FixedValueProvider(Float.MAX_VALUE);
		} else if ( tfService.isTriggerField(right) ) {
			value2 = new TriggerValueProvider(tfService.getTriggerData(right.toCharArray()));
		} else {
			try {
				value2 = new FixedValueProvider(Float.parseFloat(String.valueOf(right)));
			} catch (Exception e) {
				throw new SearchException("Cannot convert to Float : " + String.valueOf(right), e, 36);
			}
		}
	}
}
