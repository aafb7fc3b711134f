/*
 * Removes documents from a candidate range using the byte values stored for one multi-value,
 * prefix-comparable field. The constructor turns each query string into a byte pattern once. Every
 * filtering call then loads the range's stored records into a shared buffer through getBulk, scans
 * them with indexOf, and compacts the surviving documents toward the start of the range. In the
 * default mode a document is dropped when any pattern occurs inside any of its stored values; with
 * conditionAll it is dropped only when every pattern occurs somewhere in it. The buffer is one
 * instance field that every call refills, so calls on one instance must not overlap.
 */
package com.seldatix.ir.core.index.filter.impl.partial;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public class PartialNotDocumentMultiFilter extends CommonDocumentFilter {


	/**
	 * Number of records the buffer is sized for; the constructor multiplies it by elemsize.
	 */
	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	
	protected final MultiValueField fieldSetting;
	protected final int nField;
	protected final int elemsize;
	/**
	 * Scratch area refilled by getBulk on every call. It is read as, per document, a 2-byte value
	 * count followed by that many values of singleFieldBytePrecision bytes each.
	 */
	protected byte[] buffer;
	
	protected final int nValue;
	/**
	 * Query patterns, one per input string, already mapped through the symbol table when one is
	 * used. They are matched as byte substrings of a stored value, not as whole values.
	 */
	protected final byte[][] value;
	
	protected final SymbolTable symbolMap;
	protected final boolean useSymbolMap;
	/**
	 * Width in bytes of one stored value, taken from the base field. Each value is searched on its
	 * own, so a pattern can't match across two adjacent values.
	 */
	protected final int singleFieldBytePrecision;
	/**
	 * When false, a document is dropped if any pattern matches; when true, it is dropped only if
	 * every pattern matches.
	 */
	protected final boolean conditionAll;
	
	public PartialNotDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		
		this.conditionAll = conditionAll;
		this.bulkFactor = bulkFactor;
		this.dataFile = service.getDataFile();
		FieldSetting[] fieldSetting = service.getFieldSetting();
		int nField = fieldSetting.length;
		
		// Rejects compound indexes, because the record layout read by the filter methods assumes
		// exactly one field.
		if (nField != 1) {
            throw new SearchException("PartialNotDocumentMultiFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
        }
		
		// Only prefix-comparable fields get past this check.
		if (!fieldSetting[0].prefixComparable()) {
			throw new SearchException("PartialNotDocumentMultiFilter can work with Filter Index which contains fixed size CHAR type field stand alone.",
					36);
		}

		// A single-valued field reaches the else branch and fails, so only a multi-value field
		// gets through construction.
		if (service.getFieldSetting().length == 1 && service.getFieldSetting()[0].isMultiple()) {
			this.fieldSetting = (MultiValueField) fieldSetting[0];
			this.elemsize = this.fieldSetting.size();
			// One elemsize-byte slot per document for up to bulkFactor documents; getBulk fills
			// this array in place.
			buffer = new byte[elemsize * bulkFactor];
			this.useSymbolMap = service.useSymbolMap();
			this.symbolMap = service.getSymbolMap();
			this.nField = 1;
			
			this.singleFieldBytePrecision = this.fieldSetting.getBaseField().size();
			
			nValue = charValue.length;
			value = new byte[nValue][];
			// Patterns are converted once here, so each filter call only compares bytes.
			for (int i = 0; i < nValue; i++) {
				value[i] = makeValueToBytes(charValue[i]);
			}
		}else{
			throw new SearchException("Cannot create PartialNotDocumentMultiFilter with compounded index.", 36);
		}

	}
	
	
	/**
	 * Maps the characters through the symbol table first when useSymbolMap is set, then encodes
	 * the whole result as partial bytes through the field setting. This depends on fieldSetting,
	 * useSymbolMap and symbolMap being assigned before the constructor's loop calls it.
	 */
	private byte[] makeValueToBytes(char[] value) throws IRException {
		byte[] data = null;
		if (useSymbolMap) {
			value = symbolMap.get(value);
		}
		
		data = fieldSetting.toPartialByte(value, 0, value.length);
		
		return data;
	}
	
	
	/**
	 * Keeps, in place and in their original order, the documents in docs[from, to) that match none
	 * of the patterns, and returns how many were kept; the kept ids occupy docs[from, from +
	 * result). With no patterns every document is kept. Example with patterns "ab" and "zz": a
	 * document whose values are "xaby" and "qq" is dropped, while one whose values are "qq" and
	 * "rr" is kept.
	 */
	public int filter(int[] docs, int from, int to) throws IRException {
		if (conditionAll) {
			return filterConditionAll(docs, from, to);
		}
		
		getBulk(docs, from, to, buffer);
        int bufferPos = 0;
        int writePos = from;
        
        int nVal = 0;
        boolean found = false;
        boolean subFound = false;
        
        for (int i = from; i < to; i++) {
        	// Records are variable length. The 2-byte count nVal tells how many values follow, so
        	// bufferPos must move past both the count and all the values.
        	nVal = VectorUtil.readShortInt(buffer, bufferPos);
        	bufferPos += 2;
        	
        	found = false;
        	for (int v = 0; v < nValue; v++) {
        		byte[] currentValue = value[v];
        		subFound = false;
            	for (int nv = 0; nv < nVal; nv++) {
            		if (indexOf(buffer, bufferPos + (nv * singleFieldBytePrecision), singleFieldBytePrecision, currentValue) >= 0) {
            			subFound = true;
            			break;
            		}
            	}
            	
            	// Any single pattern found is enough to drop the document, so the pattern loop
            	// stops at the first hit.
            	found |= subFound;
            	if (found)
             		break;
        	}
        	
    		if (! found) {
    			// writePos never passes i, so writing to docs[writePos] only overwrites entries
    			// already read.
    			docs[writePos++] = docs[i];
    		}
    		
    		// Skips the whole record regardless of where the search broke off. For example, nVal 3
    		// with 8-byte values moves 24 bytes, which puts bufferPos on the next document's
    		// count.
    		bufferPos += nVal * singleFieldBytePrecision;
        }
        
        return writePos - from;
    }
	
	/**
	 * Applies the same rule as filter, but moves each kept document's weight along with its id so
	 * the two arrays stay aligned.
	 */
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		if (conditionAll) {
			return filterWithWeightConditionAll(docs, weights, from, to);
		}
		
		getBulk(docs, from, to, buffer);
        int bufferPos = 0;
        int writePos = from;
        
        int nVal = 0;
        boolean found = false;
        boolean subFound = false;
        
        for (int i = from; i < to; i++) {
        	nVal = VectorUtil.readShortInt(buffer, bufferPos);
        	bufferPos += 2;
        	
        	found = false;
        	for (int v = 0; v < nValue; v++) {
        		byte[] currentValue = value[v];
        		subFound = false;
            	for (int nv = 0; nv < nVal; nv++) {
            		if (indexOf(buffer, bufferPos + (nv * singleFieldBytePrecision), singleFieldBytePrecision, currentValue) >= 0) {
            			subFound = true;
            			break;
            		}
            	}
        	
            	found |= subFound;
            	if (found)
             		break;
        	}
        	
    		if (! found) {
    			docs[writePos] = docs[i];
    			weights[writePos] = weights[i];
    			writePos++;
    		}
    		
    		bufferPos += nVal * singleFieldBytePrecision;
        	
        }
        
        return writePos - from;
	}
	
	
	/**
	 * Drops a document only when every pattern occurs in at least one of its values, and keeps it
	 * as soon as one pattern is missing. A document with no stored values (nVal 0) is kept
	 * whenever there is at least one pattern. With no patterns, found stays true and every
	 * document is dropped. Example with patterns "ab" and "zz": values "xaby" and "qzzq" drop the
	 * document, while values "xaby" and "qq" keep it.
	 */
	public int filterConditionAll(int[] docs, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);
        int bufferPos = 0;
        int writePos = from;
        
        int nVal = 0;
        boolean found = false;
        boolean subFound = false;
        
        for (int i = from; i < to; i++) {
        	nVal = VectorUtil.readShortInt(buffer, bufferPos);
        	bufferPos += 2;
        	
        	found = true;
        	for (int v = 0; v < nValue; v++) {
        		byte[] currentValue = value[v];
        		subFound = false;
            	for (int nv = 0; nv < nVal; nv++) {
            		if (indexOf(buffer, bufferPos + (nv * singleFieldBytePrecision), singleFieldBytePrecision, currentValue) >= 0) {
            			subFound = true;
            			break;
            		}
            	}
            	
            	// found starts true and is cleared by the first pattern that has no match, which
            	// also ends the pattern loop.
            	found &= subFound;
            	if (!found)
             		break;
        	}
        	
    		if (! found) {
    			docs[writePos++] = docs[i];
    		}
    		
    		bufferPos += nVal * singleFieldBytePrecision;
    		
        }
        
        return writePos - from;
	}
	
	/**
	 * Applies the filterConditionAll rule, with weights moved alongside the kept ids.
	 */
	public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);
        int bufferPos = 0;
        int writePos = from;
        
        int nVal = 0;
        boolean found = false;
        boolean subFound = false;
        
        for (int i = from; i < to; i++) {
        	nVal = VectorUtil.readShortInt(buffer, bufferPos);
        	bufferPos += 2;
        	
        	found = true;
        	for (int v = 0; v < nValue; v++) {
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
        	
    		if (! found) {
    			docs[writePos] = docs[i];
    			weights[writePos] = weights[i];
    			writePos++;
    		}
    		
    		bufferPos += nVal * singleFieldBytePrecision;
        }
        
        return writePos - from;
	}
	
	
	/**
	 * Searches for pattern inside source[offset, offset + length) by scanning for its first byte
	 * and then comparing the rest. max is the last start position where the whole pattern still
	 * fits, so a pattern longer than the window gives -1 at once. On a hit it returns the position
	 * just after the match's first byte, not the start itself; callers here only test whether the
	 * result is non-negative. pattern must hold at least one byte, since pattern[0] is read.
	 */
	protected int indexOf(byte[] source, int offset, int length, byte[] pattern) {
        byte first = pattern[0];
        int i = offset;
        int max = (offset + length) - pattern.length;
        int j,k,end;

        while (i <= max) {
            /* Look for first character. */
            while (i <= max && source[i] != first) {
            	i++;
            }

            if (i <= max) {
            	// i moves past the candidate first byte before comparing, so a failed comparison
            	// resumes the scan at the next byte. Example: window "xabc" with pattern "bc"
            	// gives max 2; 'b' is found at 2, i becomes 3, source[3] equals 'c', j reaches end
            	// 4, and 3 is returned.
            	i++;
                j = i;
                end = (j + pattern.length-1);
                
                k = 1;
                while (j < end && source[j] == pattern[k]) {
                    j++;
                    k++;
                }
                
                if (j == end)
                    return i;
            }
        }

        return -1;
    }
	
	/**
	 * Loads the stored records of docs[from, to) into buffer. A false result from the data file
	 * becomes an IRException, so no filter method goes on to scan the buffer after a failed load.
	 */
	protected void getBulk(final int[] docs, final int from, final int to, final byte[] buffer) throws IRException {
		if (! dataFile.getBulk(docs, from, to, buffer))
            throw new IRException(IRException.ERROR, "Cannot find filtering information.");
	}
	
	/**
	 * Default-mode filter that also moves distances, so docs, weights and distances stay
	 * index-aligned.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		if (this.conditionAll) {
			return this.filterWithDistanceConditionAll(docs, weights, distances, from, to);
		}
		
		getBulk(docs, from, to, buffer);
        int bufferPos = 0;
        int writePos = from;
        
        int nVal = 0;
        boolean found = false;
        boolean subFound = false;
        
        for (int i = from; i < to; i++) {
        	nVal = VectorUtil.readShortInt(buffer, bufferPos);
        	bufferPos += 2;
        	
        	found = false;
        	for (int v = 0; v < nValue; v++) {
        		byte[] currentValue = value[v];
        		subFound = false;
            	for (int nv = 0; nv < nVal; nv++) {
            		if (indexOf(buffer, bufferPos + (nv * singleFieldBytePrecision), singleFieldBytePrecision, currentValue) >= 0) {
            			subFound = true;
            			break;
            		}
            	}
        	
            	found |= subFound;
            	if (found)
             		break;
        	}
        	
    		if (! found) {
    			docs[writePos] = docs[i];
    			weights[writePos] = weights[i];
    			distances[writePos] = distances[i];
    			writePos++;
    		}
    		
    		bufferPos += nVal * singleFieldBytePrecision;
        	
        }
        
        return writePos - from;
	}
	
	/**
	 * Applies the conditionAll rule, with docs, weights and distances moved together.
	 */
	public int filterWithDistanceConditionAll(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {

		getBulk(docs, from, to, buffer);
        int bufferPos = 0;
        int writePos = from;
        
        int nVal = 0;
        boolean found = false;
        boolean subFound = false;
        
        for (int i = from; i < to; i++) {
        	nVal = VectorUtil.readShortInt(buffer, bufferPos);
        	bufferPos += 2;
        	
        	found = true;
        	for (int v = 0; v < nValue; v++) {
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
        	
    		if (! found) {
    			docs[writePos] = docs[i];
    			weights[writePos] = weights[i];
    			distances[writePos] = distances[i];
    			writePos++;
    		}
    		
    		bufferPos += nVal * singleFieldBytePrecision;
        	
        }
        
        return writePos - from;
	}
	
	/**
	 * Reports false, even though filterWithDistance carries distances along for kept documents.
	 */
	public boolean useDistance() {
		return false;
	}

	/**
	 * BulkEntry form of the default rule. Kept documents are moved down through entry.moveResult,
	 * and the entry's end is then shrunk to writePos, so afterwards its range covers only kept
	 * documents.
	 */
	protected void filter(BulkEntry entry) throws IRException {
		if (conditionAll) {
			this.filterWithConditionAll(entry);
			return;
		}
		
		int from = entry.getFrom();
        int to = entry.getTo();
        
		getBulk(entry.getDocs(), from, to, buffer);
        int bufferPos = 0;
        int writePos = from;
        
        int nVal = 0;
        boolean found = false;
        boolean subFound = false;
        
        for (int i = from; i < to; i++) {
        	nVal = VectorUtil.readShortInt(buffer, bufferPos);
        	bufferPos += 2;
        	
        	found = false;
        	for (int v = 0; v < nValue; v++) {
        		byte[] currentValue = value[v];
        		subFound = false;
            	for (int nv = 0; nv < nVal; nv++) {
            		if (indexOf(buffer, bufferPos + (nv * singleFieldBytePrecision), singleFieldBytePrecision, currentValue) >= 0) {
            			subFound = true;
            			break;
            		}
            	}
            	
            	found |= subFound;
            	if (found)
             		break;
        	}
        	
    		if (! found) {
    			entry.moveResult(writePos, i);
    			writePos++;
    		}
    		
    		bufferPos += nVal * singleFieldBytePrecision;
        }
        
        entry.setTo(writePos);
		
	}
	/**
	 * BulkEntry form of the conditionAll rule; filter(BulkEntry) calls it directly when
	 * conditionAll is set.
	 */
	public void filterWithConditionAll(BulkEntry entry) throws IRException {
		int from = entry.getFrom();
        int to = entry.getTo();
        
		getBulk(entry.getDocs(), from, to, buffer);
        int bufferPos = 0;
        int writePos = from;
        
        int nVal = 0;
        boolean found = false;
        boolean subFound = false;
        
        for (int i = from; i < to; i++) {
        	nVal = VectorUtil.readShortInt(buffer, bufferPos);
        	bufferPos += 2;
        	
        	found = true;
        	for (int v = 0; v < nValue; v++) {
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
        	
    		if (! found) {
    			entry.moveResult(writePos, i);
    			writePos++;
    		}
    		
    		bufferPos += nVal * singleFieldBytePrecision;
        	
        }
        
        entry.setTo(writePos);
		
	}

}
