/*
 * Keeps documents whose base trigger field value falls inside a range written as two bracketed
 * tokens, such as "[10" and "20}". The constructor loads the base TriggerData and sizes the
 * buffer. It then calls makeRangePair, which turns each token into a bound provider, and
 * makeComparator, which picks bound inclusiveness from the brackets. Each filter call bulk-loads
 * base values, reads both bounds for each document and compacts the accepted documents toward
 * from. A bound can be a constant, another trigger field, or missing, in which case it is replaced
 * by the matching extreme float.
 */
package com.seldatix.ir.core.index.filter.impl.trigger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.index.trigger.TriggerService;
import com.seldatix.ir.core.index.trigger.data.TriggerData;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.ByteUtil;

public class TriggerFieldRangeDocumentFilter extends CommonDocumentFilter {

	private TriggerData tData;
	private TriggerService tfService; 
	private byte[] buffer;
	protected FilterDataProvider value1;
	protected FilterDataProvider value2;
	private int elemsize;
	private RangeComparator comparator;

	public TriggerFieldRangeDocumentFilter(TriggerService tfService, String baseField, char[][] charValue, int bulkFactor) throws IRException {
		tData = tfService.getTriggerData(baseField.toCharArray());
		// Must be assigned before makeRangePair runs, because that method consults tfService to
		// resolve the bound names.
		this.tfService = tfService;
		elemsize = 4;
		buffer = new byte[elemsize * bulkFactor];
		makeRangePair(charValue);
		// makeComparator reads value[0] and value[1] again; it relies on makeRangePair having
		// already rejected arrays with fewer than two tokens.
		comparator = makeComparator(charValue);
	}

	@Override
	protected void filter(BulkEntry entry) throws IRException {
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();
		if (!tData.getBulk(docs, from, to, buffer)) {
				throw new IRException(IRException.ERROR, "Cannot find trigger data.");
		}
		int fBufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			float tValue = ByteUtil.readFloat(buffer, fBufferPos);
			// The bounds are fetched for each document, so a trigger-field bound can differ from
			// one document to the next.
			float value1 = this.value1.getValue(docs[i]);
			float value2 = this.value2.getValue(docs[i]);			
			// Advancing before the test is fine because every document consumes exactly one 4-byte
			// slot, kept or not.
			fBufferPos += elemsize;
			if (comparator.compareRange(tValue, value1, value2))
			{
				entry.moveResult(writePos, i);
				writePos++;
			}
		}
		entry.setTo(writePos);
	}

	public int filter(int[] docs, int from, int to) throws IRException {
		if (!tData.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filter data.");
		}
		int fBufferPos = 0;
		int writePos = from;
		
		for (int i = from; i < to; i++) {
			float tValue = ByteUtil.readFloat(buffer, fBufferPos);
			float value1 = this.value1.getValue(docs[i]);
			float value2 = this.value2.getValue(docs[i]);	
			fBufferPos += elemsize;
			if (comparator.compareRange(tValue, value1, value2)){
				docs[writePos++] = docs[i];
			}
		}
		// Returns the count of accepted documents; the survivors occupy docs[from..from+count).
		return writePos - from;
	}
	
	private void makeRangePair(char[][] value) throws IRException {
		// Only the first two tokens are used; any extras are ignored.
		if (2 > value.length) throw new SearchException("Not enough arguments.", 36);

		String s1 = String.valueOf(value[0]);
		String s2 = String.valueOf(value[1]);
		
		// The left token must open with '[' or '{' and the right token must close with ']' or '}';
		// for example "10" paired with "20]" is rejected.
		if ( !(( s1.startsWith("[") || s1.startsWith("{") ) && ( s2.endsWith("]") || s2.endsWith("}") )) )
		{
			throw new IRException("Trigger Range must be contains '[', '{', ']', '}'. left : "+s1+" right : "+s2);
		}

		// replaceAll removes every bracket of that kind anywhere in the token, not just at the
		// edge, so "[1{2" becomes "12".
		s1 = s1.replaceAll("(\\[|\\{)", "");
		s2 = s2.replaceAll("(\\]|\\})", "");
				
		// an empty bound leaves that side of the range open
		if (0 == s1.length()) {
			// A bare "[" or "{" gives -Float.MAX_VALUE, so "[" paired with "5]" accepts every
			// finite base value up to 5.
			value1 = new FixedValueProvider(-Float.MAX_VALUE);
		} else if (tfService.isTriggerField(s1)) {
			// A trigger field name is checked before numeric parsing, so a field whose name looks
			// like a number resolves as a field.
			value1 = new TriggerValueProvider(tfService.getTriggerData(s1.toCharArray()));
		} else {
			try {
                value1 = new FixedValueProvider(Float.parseFloat(String.valueOf(s1)));
            } catch (Exception e) {
            	throw new SearchException("Cannot convert to Float : " + String.valueOf(s1), e, 36);
            }
		}
		
		if (0 == s2.length()) {
			// A bare "]" or "}" leaves the upper side open at Float.MAX_VALUE.
			value2 = new FixedValueProvider(Float.MAX_VALUE);
		} else if (tfService.isTriggerField(s2)) {
			value2 = new TriggerValueProvider(tfService.getTriggerData(s2.toCharArray()));
		} else {
			try {
                value2 = new FixedValueProvider(Float.parseFloat(String.valueOf(s2)));
            } catch (Exception e) {
            	throw new SearchException("Cannot convert to Float : " + String.valueOf(s2), e, 36);
            }
		}		
	}
	
	// '[' and ']' mark inclusive bounds, '{' and '}' exclusive ones
	private RangeComparator makeComparator(char[][] value) throws IRException {	
		String s1 = String.valueOf(value[0]);
		String s2 = String.valueOf(value[1]);
		
		// For "[10" and "20}" this returns MoreUnderComparator, so 10 and 19.5 are accepted but 20
		// is not.
		if (s1.startsWith("[") && s2.endsWith("]"))
		{
			return new MoreLessComparator();
		} else if (s1.startsWith("[") && s2.endsWith("}"))
		{
			return new MoreUnderComparator();
		} else if (s1.startsWith("{") && s2.endsWith("]"))
		{
			return new AboveLessComparator();
		} else if (s1.startsWith("{") && s2.endsWith("}"))
		{
			return new AboveUnderComparator(); 
		} else {
			throw new IRException("Trigger Range must be contains '[', '{', ']', '}'. left : "+s1+" right : "+s2);
		}
	}
	
}
