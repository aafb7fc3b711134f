/*
 * Keeps, from a slice of document ids, only those whose multi-valued numeric field has a value
 * inside the requested ranges, and moves the kept entries to the front of the slice. The
 * constructor turns pairs of query strings into inclusive long bounds, after an optional
 * symbol-map lookup. Each filter call loads the slice's records with one bulk read into a shared
 * buffer and decodes every value through the base field. With conditionAll false, a document needs
 * one value in any range; with it true, every range must hold at least one of its values. The
 * buffer is a field reused by every call, so calls on one instance must not overlap.
 */
package com.seldatix.ir.core.index.filter.simulation.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.LongConvertableField;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationLongRangeDocumentMultiFilter implements SimulationFilter{

	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final MultiValueField fieldSetting;
	protected final LongConvertableField baseField;
	/**
	 * Record size taken from the multi-value field setting; it is used only to size the bulk
	 * buffer.
	 */
	protected final int elemsize;
	protected final byte[] buffer;
	
	/**
	 * Number of ranges, which is half the argument count rounded down, so an odd trailing argument
	 * is ignored: five arguments give two ranges.
	 */
	protected final int nValue;
	/**
	 * value1 and value2 are parallel arrays: the range at index i spans from value1[i] to
	 * value2[i], both ends included.
	 */
	protected final long[] value1;
	protected final long[] value2;
	
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;

	/**
	 * Byte width of one stored value, taken from the base field, and used to step through a
	 * document's values.
	 */
	protected final int singleFieldBytePrecision;
	
	protected final boolean conditionAll;
	

	public SimulationLongRangeDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException{
		this.conditionAll = conditionAll;
		this.bulkFactor = bulkFactor;
		this.dataFile = service.getDataFile();
		
		FieldSetting[] fs = service.getFieldSetting();
		// Only a single-field index is accepted, and that field must be a multi-value field whose
		// base field converts to long; anything else fails with ERROR.
		if( fs.length != 1 ) throw new IRException(IRException.ERROR, "Cannot create LongRangeDocumentMultiFilter with compounded index.");
		if(! (fs[ 0 ] instanceof MultiValueField) ) throw new IRException(IRException.ERROR, "Cannot create LongRangeDocumentMultiFilter with not multiple value field.");
		this.fieldSetting = (MultiValueField)fs[ 0 ];
		if(! (fieldSetting.getBaseField() instanceof LongConvertableField) ) throw new IRException(IRException.ERROR, "Range Multiple Filter can be work with Filter Index which contains numeric convertable base field.");
		baseField = (LongConvertableField)fieldSetting.getBaseField();
		
		elemsize = fieldSetting.size();
		buffer = new byte[elemsize * bulkFactor];
		this.nValue = charValue.length / 2;
		value1 = new long[nValue];
		value2 = new long[nValue];
		
		this.singleFieldBytePrecision = baseField.size();
		
		this.useSymbolMap = service.useSymbolMap();
		this.symbolMap = service.getSymbolMap();
		
		// Each pair is converted before its order is checked, so a pair of "10" and "5" throws,
		// while an empty low bound, which becomes Long.MIN_VALUE, never fails the check.
		for(int i = 0;i< nValue;i++){
			makeRangePair(charValue, i);
			if (value1[i] > value2[i]) {
				throw new IRException(IRException.ERROR, new StringBuilder().append("First argument is bigger then second : [")
									.append(new String(charValue[i * 2])).append("] [")
									.append(new String(charValue[i * 2 + 1])).append("] ( [")
									.append(value1[i]).append("][").append(value2[i]).append("] )")
									.toString());
			}
		}
	}
	
	
	private void makeRangePair(char[][] value, int index) throws IRException {

		if ((index + 1) * 2 > value.length) throw new IRException(IRException.ERROR, "Not enough arguments.");
		
		// Low bound
		char[] value1st = value[ index * 2 ];
		// High bound
		char[] value2nd = value[ index * 2 + 1];
		
		// The symbol map replaces each raw bound before parsing, so the parser sees the mapped
		// text.
		if(useSymbolMap){
			value1st = symbolMap.get(value1st);
			value2nd = symbolMap.get(value2nd);
		}
		
		// An empty bound leaves that end open: an empty low bound with "100" as the high bound
		// accepts every value up to 100.
		if( value1st.length == 0 ) {
			value1[ index ] = Long.MIN_VALUE; 
		}else {
			try{
				value1[ index ] = ( Long.parseLong(String.valueOf(value1st)) );
				
			}catch(Exception e){
				throw new IRException(IRException.WARN, new StringBuilder().append("Cannot convert to Long : ").append(String.valueOf(value1st)).toString(), e);
			}
		}
		if( value2nd.length == 0 ) {
			value2[ index ] = Long.MAX_VALUE;
		}else {
			try{
				value2[ index ] = ( Long.parseLong(String.valueOf(value2nd)) );
			
			}catch(Exception e){
				throw new IRException(IRException.WARN, new StringBuilder().append("Cannot convert to Long : ").append(String.valueOf(value2nd)).toString(), e);
			}
		}
		
	}
	
	public int filter(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {

		// The AND mode is handled by a separate method; the rest of this method keeps a document
		// on the first range it hits.
		if(conditionAll) return filterConditionAll(docs,termInfo,from,to);

		// Each document's record in the buffer is a 2-byte value count followed by that many
		// values of singleFieldBytePrecision bytes each.
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		long intValue;
		// Compaction is done in place: writePos never passes i, so each entry is read before its
		// slot can be overwritten, and the kept entries stay in their original order.
		for(int i = from; i < to;i ++){
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			
			for(int v = 0;v < nValue;v++){
				boolean found = false;
				for(int nv = 0;nv < nVal;nv++){
					// Value nv starts nv widths after the count; with an 8-byte width and
					// bufferPos 2, the third value starts at 18.
					int cp = bufferPos + ( nv * singleFieldBytePrecision );
					intValue = baseField.fromByteToLong(buffer, cp, singleFieldBytePrecision);
					
					if(intValue >= value1[v] && intValue <= value2[v]){  // low high set inclusive
						found = true;
						break;
					}

				}
				// A hit in any one range keeps the document, and the break stops it from being
				// written a second time for a later range.
				if(found){
					docs[writePos] = docs[i];
					termInfo[writePos] = termInfo[i];

					writePos++;
					break;
				}
			}

			// Advance past this document's values
			bufferPos += (nVal*singleFieldBytePrecision);
		}
		// Returns the number of kept entries, which occupy from up to from plus this count; with
		// zero ranges nothing is kept.
		return writePos - from;
	}
	

	/**
	 * Runs the same test as filter, but also carries weights along with the ids and term info.
	 */
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		
		if(conditionAll) return filterWithWeightConditionAll(docs,weights,termInfo,from,to);
		
		getBulk(docs, from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;
		long intValue;
		for(int i = from; i < to;i ++){
			int doc = docs[i];
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos+=2;
			
			for(int v = 0;v < nValue;v++){
				boolean found = false;
				for(int nv = 0;nv < nVal;nv++){
					int cp = bufferPos + ( nv * singleFieldBytePrecision );
					intValue = baseField.fromByteToLong(buffer, cp, singleFieldBytePrecision);
					if(intValue >= value1[v] && intValue <= value2[v]){  // low high set inclusive
						found = true;
						break;
					}
				}
				if(found){
					docs[writePos] = doc;
					weights[writePos] = weights[ i ];
					termInfo[writePos] = termInfo[i];
					writePos++;
					break;
				}
			}

			// Advance past this document's values
			bufferPos += (nVal*singleFieldBytePrecision);
		}
		return writePos - from;
		
	}

	/**
	 * AND mode: a document is kept only if every range contains at least one of its values.
	 */
	public int filterConditionAll(int[] docs, FieldTermInfo[] termInfo, int from, int to)	throws IRException {
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		long intValue;
		boolean subFound;
		boolean found;
		for(int i = from; i < to;i ++){
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos+=2;
			
			found = true;
			subFound = false;
			for(int v = 0;v < nValue;v++){
				for(int nv = 0;nv < nVal;nv++){
					// subFound is reset for each value, so after the scan it shows whether the
					// scan ended on a hit.
					subFound = false;
					int cp = bufferPos + ( nv * singleFieldBytePrecision );
					intValue = baseField.fromByteToLong(buffer, cp, singleFieldBytePrecision);
					if(intValue >= value1[v] && intValue <= value2[v]){  // low high set inclusive
						subFound = true;
						break;
					}
				}
				// No early exit is taken, so all ranges are evaluated. A document with no values
				// fails, unless there are zero ranges, in which case every document passes.
				found &= subFound;
			}

			if(found){
				docs[writePos] = docs[i];
				termInfo[writePos] = termInfo[i];

				writePos++;
			}

			// Advance past this document's values
			bufferPos += (nVal*singleFieldBytePrecision);
		}
		return writePos - from;
		
	}
	
	/**
	 * AND mode that also moves weights, with the same rules as filterConditionAll.
	 */
	public int filterWithWeightConditionAll(int[] docs, int[] weights,FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;
		long intValue;
		boolean found;
		boolean subFound;
		for(int i = from; i < to;i ++){
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos+=2;
			
			found = true;
			subFound = false;
			for(int v = 0;v < nValue;v++){
				for(int nv = 0;nv < nVal;nv++){
					subFound = false;
					int cp = bufferPos + ( nv * singleFieldBytePrecision );
					intValue = baseField.fromByteToLong(buffer, cp, singleFieldBytePrecision);
					if(intValue >= value1[v] && intValue <= value2[v]){  // low high set inclusive
						subFound = true;
						break;
					}
				}
				found &= subFound;
			}
			if(found){
				docs[writePos] = docs[i];
				weights[writePos] = weights[ i ];
				termInfo[writePos] = termInfo[i];
				
				writePos++;
			}
			
			// Advance past this document's values
			bufferPos += (nVal*singleFieldBytePrecision);
		}
		return writePos - from;
	
	}
	
	protected void getBulk(int[] docs, int from, int to, byte[] buffer) throws IRException {
		// A false return from the bulk read means the records could not be loaded, which is
		// reported as ERROR.
		if(!dataFile.getBulk(docs, from, to, buffer)) { throw new IRException(IRException.ERROR, "Cannot find filtering information."); }
	}


	/**
	 * Handles both modes in one loop and also moves distances.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;
		long intValue;
		for(int i = from; i < to;i ++){
			int doc = docs[i];
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos+=2;
			
			// With conditionAll, stop at the first missed range; otherwise stop at the first hit.
			boolean matched = conditionAll;
			for(int v = 0;v < nValue;v++){
				boolean found = false;
				for(int nv = 0;nv < nVal;nv++){
					int cp = bufferPos + ( nv * singleFieldBytePrecision );
					intValue = baseField.fromByteToLong(buffer, cp, singleFieldBytePrecision);
					if(intValue >= value1[v] && intValue <= value2[v]){  // low high set inclusive
						found = true;
						break;
					}
				}
				// The first range whose result differs from conditionAll decides the outcome. If
				// no range differs, matched keeps its starting value. For example, with ranges
				// 0–10 and 20–30 and a document holding only 5, OR mode keeps the document on the
				// first range, while AND mode drops it on the second.
				if(found != conditionAll){
					matched = found;
					break;
				}
			}
			if(matched){
				docs[writePos] = doc;
				weights[writePos] = weights[ i ];
				distances[writePos] = distances[ i ];
				termInfo[writePos] = termInfo[i];
				
				writePos++;
			}

			// Advance past this document's values
			bufferPos += (nVal*singleFieldBytePrecision);
		}
		return writePos - from;
	}


}
