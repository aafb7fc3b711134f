/*
 * Keeps only the documents whose fixed-size CHAR value ends with one of the query strings,
 * compacting the survivors toward from. The constructor reads the service's data file and its
 * single CharField, encodes each query string once through the optional symbol map, and sizes a
 * buffer that later calls reuse. Each call loads the records for docs[from, to) with one getBulk,
 * trims trailing blank units from each record, and compares the query bytes against the end of the
 * trimmed record.
 */
package com.seldatix.ir.core.index.filter.simulation.suffix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.CharField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class SimulationSuffixMatchDocumentFilter implements SimulationFilter {
	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final CharField fieldSetting;
	protected final int elemsize;
	/**
	 * The buffer is sized elemsize * bulkFactor, so each call can cover at most bulkFactor
	 * documents.
	 */
	protected byte[] buffer;
	protected final int nValue;
	protected final byte[][] value;
	protected final SymbolTable symbolMap;
	protected final boolean useSymbolMap;
	/**
	 * This two-byte unit is compared against the tail of each record to find padding: byte 0
	 * against the last position and byte 1 against the one before it.
	 */
	protected final byte[] blankBytes = new byte[2];
	
	public SimulationSuffixMatchDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
		this.bulkFactor = bulkFactor;
		dataFile = service.getDataFile();
		elemsize = dataFile.elemSize();
		
		FieldSetting fieldSetting[] = service.getFieldSetting();
		int nField = fieldSetting.length;
		// The suffix test treats a whole record as one CHAR value of elemsize bytes, so any other
		// index layout is rejected here.
		if(nField != 1) throw new SearchException("SuffixMatchDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		if(!(fieldSetting[0] instanceof CharField)) throw new SearchException("SuffixMatchDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		this.fieldSetting = (CharField)(fieldSetting[0]);

		buffer = new byte[elemsize * bulkFactor];
		
		this.nValue = charValue.length;
		this.value = new byte[nValue][];
		useSymbolMap = service.useSymbolMap();
		symbolMap = service.getSymbolMap();
		for(int i = 0; i < nValue; ++i) {
			value[i] = makeValueToBytes(charValue[i]);
		}		
	}
	
	private byte[] makeValueToBytes(char[] value) throws IRException {
		// When the service uses a symbol table, the query chars are mapped through it before
		// toPartialByte encodes them.
		if(useSymbolMap) value = symbolMap.get(value);
		return fieldSetting.toPartialByte(value, 0, value.length);
	}
	
	@Override
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if(!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		int bufferPos = 0;

		int writePos = from;
		for(int i = from; i < to; ++i) {
			// 값 끝의 빈 문자(2바이트 단위)를 제외한 길이를 구함
			int bufferEndPos = bufferPos + elemsize - 1;
			int reduceSize = 0;
			while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1]) {
				bufferEndPos -= 2; reduceSize -= 2;
				if(bufferEndPos + 1 == bufferPos) break;
			}

			for(int v = 0; v < nValue; ++v) {
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				// A query longer than the trimmed value cannot be its suffix, so it is skipped.
				if(currentLength <= elemsize + reduceSize) {
					int j = 0;
					// bias lines up the end of the query with the trimmed end. A trimmed length of
					// 6 and a query length of 4 give bias 2, so record bytes 2 to 5 are compared.
					int bias = elemsize + reduceSize - currentLength;
					for(; j < currentLength && buffer[bufferPos + bias + j] == currentValue[j]; ++j) {}
					if(j == currentLength) {
						// writePos never passes i, so copying down never overwrites a record that
						// is still to be read. The break stops a document from being copied twice.
						docs[writePos] = docs[i];
						weights[writePos] = weights[i];
						termInfo[writePos] = termInfo[i];
						++writePos;
						break;
					}
					
				}
			}
			bufferPos += elemsize;
		}
		// The kept documents now fill docs[from, from + result) in their original order.
		return writePos - from;
	}

	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to)
			throws IRException {
		// This runs the same suffix test as filterWithWeight and also moves each kept document's
		// distance along with it.
		if(!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		int bufferPos = 0;

		int writePos = from;
		for(int i = from; i < to; ++i) {
			int bufferEndPos = bufferPos + elemsize - 1;
			int reduceSize = 0;
			while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1]) {
				bufferEndPos -= 2; reduceSize -= 2;
				if(bufferEndPos + 1 == bufferPos) break;
			}
			for(int v = 0; v < nValue; ++v) {
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				if(currentLength <= elemsize + reduceSize) {
					int j = 0;
					int bias = elemsize + reduceSize - currentLength;
					for(; j < currentLength && buffer[bufferPos + bias + j] == currentValue[j]; ++j) {}
					if(j == currentLength) {
						docs[writePos] = docs[i];
						weights[writePos] = weights[i];
						distances[writePos] = distances[i];
						termInfo[writePos] = termInfo[i];
						++writePos;
						break;
					}
				}
			}
			bufferPos += elemsize;
		}
		return writePos - from;
	}

}
