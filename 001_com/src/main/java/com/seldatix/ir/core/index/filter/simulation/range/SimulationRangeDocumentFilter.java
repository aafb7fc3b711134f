/*
 * Keeps document ids whose single numeric field value falls in any requested inclusive int range,
 * and moves the kept entries to the front of the slice. Bounds come from pairs of query strings
 * and pass through the field's own toByte and fromByteToInt, so they are compared in the same form
 * as the stored values. Each filter call bulk-reads fixed-size records of elemsize bytes into a
 * shared buffer and decodes one value per document. The three filter methods run the same test and
 * differ only in which parallel arrays move with the ids.
 */
package com.seldatix.ir.core.index.filter.simulation.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.IntegerConvertableField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class SimulationRangeDocumentFilter implements SimulationFilter {

	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final IntegerConvertableField fieldSetting;
	protected final int elemsize;
	protected final byte[] buffer;
	
	protected final int nValue;
	protected final int[] value1;
	protected final int[] value2;
	
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;
	
	
	public SimulationRangeDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException{
		this.bulkFactor = bulkFactor;
		this.dataFile = service.getDataFile();
		// Record width reported by the data file; every document occupies exactly this many bytes
		// in the buffer.
		this.elemsize = dataFile.elemSize();
		
		FieldSetting[] fs = service.getFieldSetting();
		// Setup errors are raised as SearchException with code 36.
		if( fs.length != 1 ) throw new SearchException("Cannot create RangeDocumentFilter with compounded index.", 36);
		if(! (fs[ 0 ] instanceof IntegerConvertableField) ) throw new SearchException("Range Multiple Filter can be work with Filter Index which contains numeric convertable base field.", 36);
		this.fieldSetting = (IntegerConvertableField)fs[ 0 ];
		
		this.buffer = new byte[elemsize * bulkFactor];
		// Any odd trailing argument is ignored, because the count is halved with integer division.
		this.nValue = charValue.length / 2;
		this.value1 = new int[nValue];
		this.value2 = new int[nValue];
		this.useSymbolMap = service.useSymbolMap();
		this.symbolMap = service.getSymbolMap();
		
		for(int i = 0;i< nValue;i++){
			makeRangePair(charValue, i);
			if (value1[i] > value2[i]) {
				throw new SearchException(new StringBuilder().append("First argument is bigger then second : [")
													.append(new String(charValue[i * 2])).append("] [")
													.append(new String(charValue[i * 2 + 1])).append("] ( [")
													.append(value1[i]).append("][").append(value2[i]).append("] )").toString(),
								36);
			}
		}
	}
	
	private void makeRangePair(char[][] value, int index) throws IRException {

		if ((index + 1) * 2 > value.length) throw new SearchException("Not enough arguments.", 36);
		
		// Low bound
		char[] value1st = value[ index * 2 ];
		// High bound
		char[] value2nd = value[ index * 2 + 1];
		
		if(useSymbolMap){
			value1st = symbolMap.get(value1st);
			value2nd = symbolMap.get(value2nd);
		}
		
		// An empty bound leaves that end open, using Integer.MIN_VALUE for the low end and
		// Integer.MAX_VALUE for the high end.
		if( value1st.length == 0 ) {
			this.value1[ index ] = Integer.MIN_VALUE; 
		}else {
			// The bound text is encoded and then decoded by the field, which is the same
			// conversion applied to stored values.
			byte[] data = fieldSetting.toByte(value1st, 0, value1st.length);
			int intValue = fieldSetting.fromByteToInt(data);
			this.value1[ index ] = intValue;
		}

		if( value2nd.length == 0 ) {
			this.value2[ index ] = Integer.MAX_VALUE;
		}else {
			byte[] data = fieldSetting.toByte(value2nd, 0, value2nd.length);
			int intValue = fieldSetting.fromByteToInt(data);			
			this.value2[ index ] = intValue;
		}
		
	}
	
	/**
	 * Only the ids are compacted; no weights or term info are moved.
	 */
	public int filter(int[] docs, int from, int to) throws IRException {
		
		if(!dataFile.getBulk(docs, from, to, buffer)) { throw new IRException(IRException.ERROR, "Cannot find filtering information."); }
		int bufferPos = 0;
		int writePos = from;
		int intValue;
		for(int i = from; i < to;i ++){
			int doc = docs[i];
			// Records have a fixed width, so document i's value starts at (i - from) * elemsize.
			intValue = fieldSetting.fromByteToInt(buffer, bufferPos, elemsize);

			bufferPos+=elemsize;
			
			for(int v = 0;v < nValue;v++){
				// Stops at the first matching range, so a document is written once even when
				// ranges overlap.
				if(intValue >= value1[v] && intValue <= value2[v]){  // low high set inclusive
					docs[writePos++] = doc;
					break;
				}
			}
		}

		// Returns the number of kept entries, which sit from from onward in their original order.
		return writePos - from;
	}

	/**
	 * Runs the same range test as filter, while weights and term info move together with each kept
	 * id.
	 */
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		
		
		// Get Numeric Datas
		if(!dataFile.getBulk(docs, from, to, buffer)) { throw new IRException(IRException.ERROR, "Cannot find filtering information."); }
		int bufferPos = 0;
		int writePos = from;
		int intValue;
		for(int i = from; i < to;i ++){
			int doc = docs[i];
			intValue = fieldSetting.fromByteToInt(buffer, bufferPos, elemsize);
			bufferPos+=elemsize;
			
			for(int v = 0;v < nValue;v++){
				if(intValue >= value1[v] && intValue <= value2[v]){  // low high set inclusive
					docs[writePos] = doc;
					weights[writePos] = weights[ i ];
					termInfo[writePos] = termInfo[i];
					
					writePos++;
					break;
				}
			}
		}
		return writePos - from;

	}

	/**
	 * Runs the same test and additionally carries distances along with the ids.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to)
	throws IRException {

		if(!dataFile.getBulk(docs, from, to, buffer)) { throw new IRException(IRException.ERROR, "Cannot find filtering information."); }
		int bufferPos = 0;
		int writePos = from;
		int intValue;
		for(int i = from; i < to;i ++){
			int doc = docs[i];
			intValue = fieldSetting.fromByteToInt(buffer, bufferPos, elemsize);
			bufferPos+=elemsize;
			
			for(int v = 0;v < nValue;v++){
				if(intValue >= value1[v] && intValue <= value2[v]){  // low high set inclusive
					docs[writePos] = doc;
					weights[writePos] = weights[ i ];
					distances[writePos] = distances[ i ];
					termInfo[writePos] = termInfo[i];
					
					writePos++;
					break;
				}
			}
		}
		return writePos - from;
	
	}

}
