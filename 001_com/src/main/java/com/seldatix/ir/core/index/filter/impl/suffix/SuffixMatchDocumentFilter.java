/*
 * Keeps only the documents whose single fixed-size CHAR filter value ends with one of the given
 * search strings, and packs the kept documents at the front of the caller's range. The constructor
 * converts each search string to stored byte form once, through the symbol map when it is enabled.
 * Each filtering call then loads the records for its range into the shared buffer with one bulk
 * read. For each record it strips trailing blank two-byte units and compares every search value
 * against the tail of what remains, and the first match keeps the document. Every call overwrites
 * the same buffer, so calls on one instance must not overlap.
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

public class SuffixMatchDocumentFilter extends CommonDocumentFilter{

	protected final int bulkFactor;
	
	protected final TotalIntToByteMap dataFile;
	protected final CharField fieldSetting;
	protected final int elemsize;
	
	/**
	 * Holds one call's records, elemsize bytes each, indexed from the start of the range rather
	 * than from from; it has room for only bulkFactor records, so to - from must not exceed
	 * bulkFactor.
	 */
	protected byte[] buffer;  // bulkFactor * elemsize
	protected final int nValue;
	/**
	 * Search values in stored byte form, one per constructor string; a document needs to match
	 * only one of them.
	 */
	protected final byte value[][];

	protected final SymbolTable symbolMap;
	protected final boolean useSymbolMap;
	
	/**
	 * A new byte[2] holds zeros; any trailing byte pair equal to these two is treated as padding
	 * and trimmed before suffix comparison.
	 */
	protected final byte blankBytes[] = new byte[2];
	
	public SuffixMatchDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
		
		this.bulkFactor = bulkFactor;
		dataFile = service.getDataFile();
		elemsize = dataFile.elemSize();
		
		FieldSetting[] fieldSetting = service.getFieldSetting();
		int nField = fieldSetting.length;
		// The index must hold exactly one field, and that field must be a CharField; any other
		// layout is rejected with the same SearchException before the buffer or values are built.
		if (nField != 1) {
			throw new SearchException("SuffixMatchDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		}
		if (!(fieldSetting[0] instanceof CharField)) {
			throw new SearchException("SuffixMatchDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		}
		this.fieldSetting = (CharField)fieldSetting[0];
		
		buffer = new byte[elemsize * bulkFactor];
		
		nValue = charValue.length;
		value = new byte[nValue][];
		
		useSymbolMap = service.useSymbolMap();
		symbolMap = service.getSymbolMap();
		
		// Conversion runs after useSymbolMap and symbolMap are assigned, because makeValueToBytes
		// reads both.
		for (int i = 0; i < nValue; ++i) { value[i] = makeValueToBytes(charValue[i]); }
	}

	/**
	 * Maps the chars through the symbol table when enabled, then encodes them with the field's
	 * partial-byte conversion so they compare byte for byte with the stored records.
	 */
	private byte[] makeValueToBytes(char[] value) throws IRException {
		if (useSymbolMap) { value = symbolMap.get(value); }
		return fieldSetting.toPartialByte(value, 0, value.length);
	}
	
	/**
	 * Returns the number of kept documents, which end up in docs[from, from + result); writePos
	 * never passes i, so writing in place never overwrites an entry not yet read.
	 */
	public int filter(int[] docs, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer))
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		int bufferPos = 0;
		int writePos = from;
		int currentLength, reduceSize, bufferEndPos;
		byte[] currentValue;
		for (int i = from; i < to; ++i) {
			// Trims blank pairs from the end of the record. With elemsize 8 and the last four
			// bytes blank, bufferEndPos goes from 7 to 5 to 3 (relative to the record) and
			// reduceSize ends at -4, so the content length is 4.
			bufferEndPos = bufferPos + elemsize - 1;
			reduceSize = 0;
			while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1] ) {
				bufferEndPos -= 2;
				reduceSize -= 2;
				// Stops once the whole record is trimmed, so trimming never reads into the
				// previous record or before the buffer.
				if (bufferEndPos+1 == bufferPos) 
					break;
			}
			for (int v = 0; v < nValue; ++v) {
				currentValue = value[v];
				currentLength = currentValue.length;
				// A value longer than the trimmed content cannot be its suffix; an empty value
				// passes this check and the comparison, so it matches every record.
				if(currentLength <= elemsize + reduceSize){
					int j = 0;
					// Aligns the value with the end of the trimmed content: in the example above,
					// a 2-byte value gets bias 4 - 2 = 2 and is compared with record bytes 2 and
					// 3.
					int bias = elemsize + reduceSize - currentLength;
					for(; j < currentLength; ++j )
						if(buffer[bufferPos + bias + j] != currentValue[j])
							break;
					if( j == currentLength) {
						docs[writePos++] = docs[i];
						// The first matching value decides, so a document is written once even
						// when several values match it.
						break;
					}
				}
			}
			bufferPos += elemsize;
		}
		// With no search values the inner loop never runs, so no document is kept.
		return writePos - from;
	}

	/**
	 * Same matching as filter, moving each kept document's weight along with it.
	 */
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer))
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		int bufferPos = 0;
		int writePos = from;
		int currentLength, reduceSize, bufferEndPos;
		byte[] currentValue;
		for (int i = from; i < to; ++i) {
			bufferEndPos = bufferPos + elemsize - 1;
			reduceSize = 0;
			while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1] ) {
				bufferEndPos -= 2;
				reduceSize -= 2;
				if (bufferEndPos+1 == bufferPos) 
					break;
			}
			for (int v = 0; v < nValue; ++v) {
				currentValue = value[v];
				currentLength = currentValue.length;
				if(currentLength <= elemsize + reduceSize){
					int j = 0;
					int bias = elemsize + reduceSize - currentLength;
					for(; j < currentLength; ++j )
						if(buffer[bufferPos + bias + j] != currentValue[j])
							break;
					if( j == currentLength) {
						docs[writePos] = docs[i];
						weights[writePos++] = weights[i];
						break;
					}
				}
			}
			bufferPos += elemsize;
		}
		return writePos - from;
	}

	/**
	 * Same matching as filter, moving the weight and the distance along with each kept document.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer))
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		int bufferPos = 0;
		int writePos = from;
		int currentLength, reduceSize, bufferEndPos;
		byte[] currentValue;
		for (int i = from; i < to; ++i) {
			bufferEndPos = bufferPos + elemsize - 1;
			reduceSize = 0;
			while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1] ) {
				bufferEndPos -= 2;
				reduceSize -= 2;
				if (bufferEndPos+1 == bufferPos) 
					break;
			}
			for (int v = 0; v < nValue; ++v) {
				currentValue = value[v];
				currentLength = currentValue.length;
				if(currentLength <= elemsize + reduceSize){
					int j = 0;
					int bias = elemsize + reduceSize - currentLength;
					for(; j < currentLength; ++j )
						if(buffer[bufferPos + bias + j] != currentValue[j])
							break;
					if( j == currentLength) {
						docs[writePos] = docs[i];
						weights[writePos] = weights[i];
						distances[writePos++] = distances[i];
						break;
					} 
				}
			}
			bufferPos += elemsize;
		}
		return writePos - from;
	}

	public boolean useDistance() {
		return false;
	}

	/**
	 * Same matching over the entry's own range; kept rows are moved with entry.moveResult instead
	 * of by writing the caller's arrays directly.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		int from = entry.getFrom();
		int to = entry.getTo();
		if (!dataFile.getBulk(entry.getDocs(), from, to, buffer))
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		int bufferPos = 0;
		int writePos = from;
		int currentLength, reduceSize, bufferEndPos;
		byte[] currentValue;
		for (int i = from; i < to; ++i) {
			bufferEndPos = bufferPos + elemsize - 1;
			reduceSize = 0;
			while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1] ) {
				bufferEndPos -= 2;
				reduceSize -= 2;
				if (bufferEndPos+1 == bufferPos) 
					break;
			}
			for (int v = 0; v < nValue; ++v) {
				currentValue = value[v];
				currentLength = currentValue.length;
				if(currentLength <= elemsize + reduceSize){
					int j = 0;
					int bias = elemsize + reduceSize - currentLength;
					for(; j < currentLength; ++j )
						if(buffer[bufferPos + bias + j] != currentValue[j])
							break;
					if( j == currentLength) {
						entry.moveResult(writePos++, i);
						break;
					}
				}
			}
			bufferPos += elemsize;
		}
		// Shortens the entry to the kept rows; the start of the range is unchanged.
		entry.setTo(writePos);
	}
}
