/*
 * Removes from a slice of candidate documents every one whose stored fixed-size CHAR value ends
 * with any of the given query values, and packs the kept ones in place. The constructor turns each
 * query value into field bytes once, passing it through the symbol table first when the service
 * enables one. Each filter call then loads the stored element of every document in docs[from, to)
 * into one shared buffer with a single bulk read. For each element, trailing blank two-byte pairs
 * are trimmed and each value is compared against the last bytes of what is left. The four entry
 * points differ only in which parallel arrays (weights, distances) or BulkEntry move along with
 * the kept doc ids.
 */
package com.seldatix.ir.core.index.filter.impl.suffix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.CharField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class SuffixNotDocumentFilter extends CommonDocumentFilter {

	protected final int bulkFactor;
	/**
	 * Fixed-width store holding one elemsize-byte element per document; getBulk copies the
	 * elements for a run of doc ids into buffer.
	 */
	protected final TotalIntToByteMap dataFile;
	protected final CharField fieldSetting;
	protected final int elemsize;
	/**
	 * Scratch area reused by every filter call and sized for bulkFactor elements, so one call may
	 * cover at most bulkFactor documents, and concurrent calls on one instance would share it.
	 */
	protected byte[] buffer;
	protected final int nValue;
	/**
	 * Query values already converted to field bytes, one array per value, in the order given to
	 * the constructor.
	 */
	protected final byte[][] value;
	protected final SymbolTable symbolMap;
	protected final boolean useSymbolMap;

	/**
	 * Two-byte pattern treated as a blank position at the end of an element; a new Java array
	 * holds zeros.
	 */
	private final byte[] blankBytes = new byte[2];
	
	public SuffixNotDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
		this.bulkFactor = bulkFactor;
		dataFile = service.getDataFile();
		elemsize = dataFile.elemSize();
		FieldSetting[] fieldSetting = service.getFieldSetting();

		int nField = fieldSetting.length;

		// The byte layout used below assumes each element is exactly one CHAR field, so a filter
		// index with more fields or another field type is rejected.
		if (nField != 1) {
			throw new SearchException("SuffixNotDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		}

		if (!(fieldSetting[0] instanceof CharField)) {
			throw new SearchException("SuffixNotDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		}
		
		this.fieldSetting = (CharField) fieldSetting[0];
		// Holds bulkFactor elements back to back, so to - from in any call must not exceed
		// bulkFactor.
		buffer = new byte[elemsize * bulkFactor];
		
		// value
		nValue	= charValue.length;
		value = new byte[nValue][];
		
		useSymbolMap = service.useSymbolMap();
		symbolMap = service.getSymbolMap();
		for (int i = 0; i < nValue; i++) {
			value[i] = makeValueToBytes(charValue[i]);
		}
		
	}

	/**
	 * Maps the value through the symbol table when enabled, then encodes it with the field's
	 * partial-byte encoding so it can be compared byte for byte with stored elements.
	 */
	private byte[] makeValueToBytes(char[] value) throws IRException {
		if (useSymbolMap) {
			value = symbolMap.get(value);
		}
		return fieldSetting.toPartialByte(value, 0, value.length);
	}

	
	/**
	 * Returns how many documents were kept; kept ids move, in their original order, to docs[from]
	 * onward, and writePos never passes i, so the in-place copy only overwrites slots already
	 * read.
	 */
	public int filter(int[] docs, int from, int to) throws IRException {
		// A failed bulk read aborts the whole call instead of leaving docs partly filtered.
		if (!dataFile.getBulk(docs, from, to, buffer))
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			
			// skip trailing blank characters of the stored value
			int bufferEndPos = (bufferPos + elemsize - 1);
			int reduceSize = 0;
			// Walks back from the element's last byte while the last two bytes match blankBytes,
			// making reduceSize minus the number of trimmed bytes; an 8-byte element ending in two
			// blank pairs gives reduceSize -4 and an effective length of 4.
			while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos-1] == blankBytes[1])
			{
				bufferEndPos -= 2;
				reduceSize   -= 2;
				// Stops once the whole element has been trimmed, so the walk never steps into the
				// previous element's bytes.
				if(bufferEndPos + 1 == bufferPos)
					break;
			}
			
			boolean found = false;
			for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				
				// A value longer than the trimmed content cannot be its suffix and is skipped.
				if (currentLength <= elemsize + reduceSize) {
					int j = 0;
					// Aligns the value's end with the trimmed end: with effective length 4 and a
					// 2-byte value, bias is 2, so bytes 2 and 3 of the element are compared.
					int bias = elemsize + reduceSize - currentLength;
					while (j < currentLength && buffer[bufferPos + bias + j] == currentValue[j]) {
						j++;
					}
					if (j == currentLength) {
						found = true;
						break;
					}
				}
			}
			
			// Only documents matching no value survive; matched ones are dropped simply by not
			// being copied.
			if (!found) {
				// move result
				docs[writePos] = docs[i];
				writePos++;
			}

			// The code reads element k of buffer as belonging to docs[from + k], so it steps by
			// the fixed element size.
			bufferPos += elemsize;
		}
		
		// Count of kept documents, not an end index.
		return writePos - from;
	}
	
	/**
	 * Same test as filter(int[], int, int), with each kept doc's weight moved alongside it so both
	 * arrays stay aligned.
	 */
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer))
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			
			// skip trailing blank characters of the stored value
			int bufferEndPos = (bufferPos + elemsize - 1);
			int reduceSize = 0;
			while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos-1] == blankBytes[1])
			{
				bufferEndPos -= 2;
				reduceSize   -= 2;
				if(bufferEndPos + 1 == bufferPos)
					break;
			}
			
			boolean found = false;
			for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				
				if (currentLength <= elemsize + reduceSize) {
					int j = 0;
					int bias = elemsize + reduceSize - currentLength;
					while (j < currentLength && buffer[bufferPos + bias + j] == currentValue[j]) {
						j++;
					}
					if (j == currentLength) {
						found = true;
						break;
					}
				}
			}
			
			if (!found) {
				// move result
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				writePos++;
			}

			bufferPos += elemsize;
		}
		
		return writePos - from;
	}
	
	/**
	 * Same test again, moving weights and distances together with the kept ids.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer))
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			
			// skip trailing blank characters of the stored value
			int bufferEndPos = (bufferPos + elemsize - 1);
			int reduceSize = 0;
			while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos-1] == blankBytes[1])
			{
				bufferEndPos -= 2;
				reduceSize   -= 2;
				if(bufferEndPos + 1 == bufferPos)
					break;
			}
			
			int v = 0;
			for (v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				
				if (currentLength <= elemsize + reduceSize) {
					int j = 0;
					int bias = elemsize + reduceSize - currentLength;
					while (j < currentLength && buffer[bufferPos + bias + j] == currentValue[j]) {
						j++;
					}
					if (j == currentLength) {
						break;
					}
				}
			}
			
			// v only reaches nValue when no value matched, taking the place of the found flag used
			// in the other variants.
			if (v == nValue) {
				// move result
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				distances[writePos] = distances[i];
				writePos++;
			}

			bufferPos += elemsize;
		}
		
		return writePos - from;
	}
	
	public boolean useDistance() {
		return false;
	}

	/**
	 * BulkEntry variant: reads from and to from the entry, lets it move each kept row through
	 * moveResult, and sets to to the write position instead of returning a count.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		int from = entry.getFrom();
		int to = entry.getTo();
		
		if (!dataFile.getBulk(entry.getDocs(), from, to, buffer))
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			
			// skip trailing blank characters of the stored value
			int bufferEndPos = (bufferPos + elemsize - 1);
			int reduceSize = 0;
			while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos-1] == blankBytes[1])
			{
				bufferEndPos -= 2;
				reduceSize   -= 2;
				if(bufferEndPos + 1 == bufferPos)
					break;
			}
			
			boolean found = false;
			for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				
				if (currentLength <= elemsize + reduceSize) {
					int j = 0;
					int bias = elemsize + reduceSize - currentLength;
					while (j < currentLength && buffer[bufferPos + bias + j] == currentValue[j]) {
						j++;
					}
					if (j == currentLength) {
						found = true;
						break;
					}
				}
			}
			
			if (!found) {
				// move result
				entry.moveResult(writePos, i);
				writePos++;
			}

			bufferPos += elemsize;
		}
		
		entry.setTo(writePos);
	}
}
