/*
 * Keeps only the documents whose single stored float value falls inside at least one of several
 * closed ranges built from the query arguments. The constructor parses the arguments in pairs into
 * the parallel bound arrays value1 and value2, first translating them through the symbol table
 * when the service enables it. Each filtering entry point reads the bytes for the slice from..to
 * into the shared buffer in one bulk call and decodes one value per document. It then compacts the
 * passing documents, with any weights or distances, toward the start of the slice in their
 * original order.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.FloatConvertableField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class FloatRangeDocumentFilter extends CommonDocumentFilter {
	
	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;

	protected final FloatConvertableField fieldSetting;
	protected final int elemsize;

	/**
	 * Scratch space for one bulk read, holding elemsize bytes per document, so a slice can hold at
	 * most bulkFactor documents; every filter call on an instance reuses it, so calls must not
	 * overlap.
	 */
	protected final byte[] buffer;
	/**
	 * Number of ranges; consecutive arguments form a pair, so an odd trailing argument is dropped,
	 * e.g. five arguments give two ranges.
	 */
	protected final int nValue; 
	/**
	 * Lower bounds, indexed like value2; range v is the closed interval value1[v]..value2[v].
	 */
	protected final float[] value1; 
	protected final float[] value2;
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;

	public FloatRangeDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
		this.bulkFactor = bulkFactor;
		this.dataFile = service.getDataFile();
		this.elemsize = dataFile.elemSize();
		FieldSetting[] fs = service.getFieldSetting();
		this.fieldSetting = (FloatConvertableField) fs[0];				
		this.buffer = new byte[elemsize * bulkFactor];
		this.nValue = charValue.length / 2;
		this.value1 = new float[nValue];
		this.value2 = new float[nValue];
		useSymbolMap = service.useSymbolMap();
		symbolMap = service.getSymbolMap();
		
		// Example: arguments {"1","5","","0.5"} give the ranges [1,5] and [-Float.MAX_VALUE,0.5];
		// equal bounds form a one-point range and are accepted.
		for(int i = 0; i < nValue; i++) {
			makeRangePair(charValue, i);			
			if(value1[i] > value2[i]) {
				throw new SearchException("First argument is bigger then second : [" + new String(charValue[i * 2]) + "] [" 
							+ new String(charValue[i * 2 + 1]) + "] ( [" + value1[i] + "][" + value2[i] + "] )", 36);
			}
		}
	}

	/**
	 * Fills value1[index] and value2[index] from arguments 2*index and 2*index+1; a parse failure
	 * is rethrown as a SearchException that carries the offending text.
	 */
	private void makeRangePair(char[][] value, int index) throws IRException {
		if((index + 1) * 2 > value.length) {
			throw new SearchException("Not enough arguments.", 36);
		} else {
			char[] value1st = value[index * 2];
			char[] value2nd = value[index * 2 + 1];
			
			if(useSymbolMap) {
				value1st = symbolMap.get(value1st);
				value2nd = symbolMap.get(value2nd);
			}
			
			// an empty bound leaves that side of the range open
			if (value1st.length == 0) {
				// The most negative finite float stands for an open lower side, so every finite
				// stored value passes this bound.
				value1[index] = -Float.MAX_VALUE;
			} else {
				try {
					value1[index] = Float.parseFloat(String.valueOf(value1st));
				} catch (Exception e) {
					throw new SearchException("Cannot convert to Float : " + String.valueOf(value1st), e, 36);
				}				
			}
			
			if (value2nd.length == 0) {
				value2[index] = Float.MAX_VALUE;
			} else {
				try {
					value2[index] = Float.parseFloat(String.valueOf(value2nd));
				} catch (Exception e) {
					throw new SearchException("Cannot convert to Float : " + String.valueOf(value2nd), e, 36);
				}
			}
		}
	}

	/**
	 * Compacts docs[from..to) in place and returns how many documents survived; writePos never
	 * passes i, so each write lands on an entry that has already been read. Example: the values
	 * 3.0 and 0.7 tested against [1,5] keep the first document, drop the second, and return 1.
	 */
	public int filter(int[] docs, int from, int to) throws IRException {
		if(dataFile.getBulk(docs, from, to, buffer)) {
			int bufferPos = 0;
			int writePos = from;
			for(int i = from; i < to; i++) {
				int doc = docs[i];

				// bufferPos advances in step with i, one elemsize slot per document, in the order
				// getBulk filled the buffer.
				float floatValue = fieldSetting.fromByteToFloat(buffer, bufferPos, elemsize);
				bufferPos += elemsize;
				
				for(int v = 0; v < nValue; v++) {
					// Ranges are tried in order and the first hit ends the search, so a document
					// inside several overlapping ranges is still written once; a NaN value fails
					// every comparison and is never kept.
					if(floatValue >= value1[v] && floatValue <= value2[v]) {
						docs[writePos++] = doc;
						break;
					}
				}
			}
			return writePos - from;
		} else {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}

	/**
	 * Same test as filter, but each kept weight moves to the same position as its document so the
	 * two arrays stay aligned.
	 */
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		if(dataFile.getBulk(docs, from, to, buffer)) {
			int bufferPos = 0;
			int writePos = from;
			for(int i = from; i < to; i++) {
				int doc = docs[i];

				float floatValue = fieldSetting.fromByteToFloat(buffer, bufferPos, elemsize);
				bufferPos += elemsize;
				
				for(int v = 0; v < nValue; v++) {
					if(floatValue >= value1[v] && floatValue <= value2[v]) {
						docs[writePos] = doc;
						weights[writePos] = weights[i];						
						writePos++;
						break;						
					}
				}
			}
			return writePos - from;
		} else {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

	}
	
	/**
	 * Same test again, keeping docs, weights and distances aligned at each writePos.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		if(dataFile.getBulk(docs, from, to, buffer)) {
			int bufferPos = 0;
			int writePos = from;
			for(int i = from; i < to; i++) {
				int doc = docs[i];

				float floatValue = fieldSetting.fromByteToFloat(buffer, bufferPos, elemsize);
				bufferPos += elemsize;
				
				for(int v = 0; v < nValue; v++) {
					if(floatValue >= value1[v] && floatValue <= value2[v]) {
						docs[writePos] = doc;
						weights[writePos] = weights[i];
						distances[writePos] = distances[i];
						writePos++;
						break;						
					}
				}
			}
			return writePos - from;
		} else {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		
	}

	public boolean useDistance() {
		return false;
	}

	/**
	 * BulkEntry variant: takes the slice bounds from the entry, passes the document, writePos and
	 * source index i to moveResult for each keeper, and then sets the entry's end to writePos so
	 * that only survivors remain in range.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		final int[] docs = entry.getDocs();
		final int from = entry.getFrom();
		final int to = entry.getTo();
			
		if(dataFile.getBulk(docs, from, to, buffer)) {
			int bufferPos = 0;
			int writePos = from;
			for(int i = from; i < to; i++) {
				int doc = docs[i];

				float floatValue = fieldSetting.fromByteToFloat(buffer, bufferPos, elemsize);
				bufferPos += elemsize;
				
				for(int v = 0; v < nValue; v++) {
					if(floatValue >= value1[v] && floatValue <= value2[v]) {
						entry.moveResult(doc, writePos, i);
						writePos++;
						break;
					}
				}
			}
			entry.setTo(writePos);
		} else {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}

}
