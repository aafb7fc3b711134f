/*
 * Narrows a batch of candidate documents by numeric ranges tested against a field that holds
 * several values per document. The constructor reads the given character values in pairs,
 * optionally maps them through the symbol table, and turns each pair into inclusive int bounds.
 * Each filter method first loads the batch's records into the shared buffer through getBulk. It
 * then walks the records in step with the documents and moves the kept entries, with their
 * weights, distances and term infos where present, to the front of the range. With conditionAll a
 * document needs a value in every range; otherwise one value in any range is enough.
 */
package com.seldatix.ir.core.index.filter.simulation.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.IntegerConvertableField;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

/**
 * All state is fixed at construction except buffer, which every filter call refills through
 * getBulk, so calls on one instance must not overlap.
 */
public class SimulationRangeDocumentMultiFilter implements SimulationFilter {
	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	
	protected final MultiValueField fieldSetting;
	
	protected final IntegerConvertableField baseField;
	protected final int elemsize;
	/**
	 * Sized for bulkFactor records of elemsize bytes each; a whole batch of to-from documents is
	 * read into it by one getBulk call.
	 */
	protected final byte[] buffer;
	
	protected final int nValue;
	/**
	 * value1[i] and value2[i] are the inclusive low and high bounds of the i-th range, and the
	 * constructor guarantees value1[i] <= value2[i].
	 */
	protected final int[] value1;
	protected final int[] value2;
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;
	/**
	 * Byte width of one stored value, taken from the base field; each record is a 2-byte count
	 * followed by that many values of this width.
	 */
	protected final int singleFieldBytePrecision;

	/**
	 * Chooses between requiring every range to match (true) and any one range (false) in the
	 * methods that branch on it.
	 */
	protected final boolean conditionAll;
	
	public SimulationRangeDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		this.conditionAll		= conditionAll;
		this.bulkFactor			= bulkFactor;
		this.dataFile			= service.getDataFile();
		
		FieldSetting[] fs	= service.getFieldSetting();
		// Only a single-field index whose field is a MultiValueField with an int-convertible base
		// field is accepted; anything else fails with code 36 before the fields that depend on it
		// are set.
		if(fs.length != 1) {
			throw new SearchException("Cannot create RangeDocumentMultiFilter with compounded index.", 36);
		}
		if(!(fs[0] instanceof MultiValueField)) {
			throw new SearchException("Cannot create RangeDocumentMultiFilter with not multiple value field.", 36);			
		}
		this.fieldSetting = (MultiValueField) fs[0];
		if(!(this.fieldSetting.getBaseField() instanceof IntegerConvertableField)) {
			throw new SearchException("Range Multiple Filter can be work with Filter Index which contains numeric convertable base field.", 36);			
		}

		this.baseField		= (IntegerConvertableField) this.fieldSetting.getBaseField();
		this.elemsize		= this.fieldSetting.size();
		this.buffer			= new byte[this.elemsize*bulkFactor];
		// Values come in low/high pairs, so 5 strings give nValue 2 and the fifth string is
		// ignored.
		this.nValue			= charValue.length / 2;
		this.value1			= new int[nValue];
		this.value2			= new int[nValue];
		this.singleFieldBytePrecision = this.baseField.size();

		this.useSymbolMap	= service.useSymbolMap();
		this.symbolMap		= service.getSymbolMap();

		// Each pair is converted and then checked; a reversed pair such as 50 and 10 fails the
		// whole construction, and the message carries both the strings and their converted ints.
		for (int i = 0; i < nValue; i++) {
			makeRangePair(charValue, i);
			if(value1[i] > value2[i]) {
				throw new SearchException(new StringBuilder("First argument is bigger then second : [")
				.append(new String(charValue[i*2])).append("] [").append(new String(charValue[(i*2)+1])).append("] (")
				.append(" [").append(value1[i]).append("][").append(value2[i]).append("] )").toString(), 36);			
			}
		}
	}
	
	/**
	 * Reads pair number index from positions 2*index and 2*index+1 and stores the converted bounds
	 * at that index; a missing second element raises an IRException.
	 */
	private void makeRangePair(char[][] value, int index) throws IRException {
		if( (index+1)*2 > value.length ) {
			throw new IRException(IRException.ERROR, "Not enough arguments.");
		}
		
		char[] value1st		= value[index*2];
		char[] value2nd		= value[index*2+1];
		
		// Mapping happens before the empty check, so the mapped form decides whether a bound is
		// open.
		if(this.useSymbolMap) {
			value1st		= this.symbolMap.get(value1st);
			value2nd		= this.symbolMap.get(value2nd);
		}
		
		// An empty low value means no lower limit: an empty low with "100" becomes
		// [Integer.MIN_VALUE, 100], and an empty high value likewise becomes Integer.MAX_VALUE.
		if (value1st.length==0) {
			this.value1[index] = Integer.MIN_VALUE;
		} else {
			// Non-empty bounds go through the base field's byte encoding and back, so they are
			// compared in the same int form in which stored values are read.
			byte[] data	= baseField.toByte(value1st,0,value1st.length);
			this.value1[index] = baseField.fromByteToInt(data);
		}
		if (value2nd.length==0) { 
			this.value2[index] = Integer.MAX_VALUE;
		} else {
			byte[] data	= baseField.toByte(value2nd,0,value2nd.length);
			this.value2[index] = baseField.fromByteToInt(data);
		}
	}
	
	/**
	 * Keeps documents where at least one stored value lies in at least one range, compacting docs
	 * and termInfo in place from index from, and returns how many were kept.
	 */
	public int filter(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if(conditionAll)
			return filterConditionAll(docs, termInfo, from, to);
		else {
			// The buffer must be loaded before the loop; a missing record aborts the call with an
			// IRException.
			getBulk(docs, from, to, this.buffer);
			int bufferPos = 0;
			int writePos = from;
			for (int i = from; i < to; i++) {
				// Each record starts with a 2-byte value count; with a count of 0 no value can
				// match, so that document is dropped.
				int nVal = VectorUtil.readShortInt(this.buffer, bufferPos);
				bufferPos += 2;
				for (int v = 0; v < this.nValue; v++) {
					boolean found = false;
					for (int nv = 0; nv < nVal; nv++) {
						// Value nv sits at bufferPos + nv*precision; the scan does not move
						// bufferPos, so every range is tested from the same record start.
						int cp = bufferPos + (nv*this.singleFieldBytePrecision);
						int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
						if ( intValue >= this.value1[v] && intValue <= value2[v]) {
							found = true;
							break;
						}
					}

					// Breaking after the first matching range keeps the document from being
					// written twice; writePos never passes i, so copying forward in place does not
					// overwrite unread entries.
					if(found) {
						docs[writePos]		= docs[i];
						termInfo[writePos]	= termInfo[i];
						writePos++;
						break;
					}
				}
				// Skipping the values after the loops keeps bufferPos on the next record whether
				// or not the document was kept; a count of 3 with 4-byte values moves 2+12 = 14
				// bytes in all.
				bufferPos += (nVal * this.singleFieldBytePrecision);
			}
			// Example: from 0 to 4 with only the documents at 0 and 2 matching leaves them at 0
			// and 1 and returns 2; slots from writePos up to to keep stale data.
			return (writePos-from);
		}
	}

	/**
	 * Same any-range test as filter, with weights moved alongside docs and termInfo.
	 */
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if(conditionAll)
			return filterWithWeightConditionAll(docs, weights, termInfo, from, to);
		else {
			getBulk(docs, from, to, this.buffer);
			int bufferPos = 0;
			int writePos = from;
			for (int i = from; i < to; i++) {
				int nVal = VectorUtil.readShortInt(this.buffer, bufferPos);
				bufferPos += 2;
				for (int v = 0; v < this.nValue; v++) {
					boolean found = false;
					for (int nv = 0; nv < nVal; nv++) {
						int cp = bufferPos + (nv*this.singleFieldBytePrecision);
						int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
						if ( intValue >= this.value1[v] && intValue <= value2[v]) {
							found = true;
							break;
						}
					}

					if(found) {
						docs[writePos]		= docs[i];
						weights[writePos]	= weights[i];
						termInfo[writePos]	= termInfo[i];
						writePos++;
						break;
					}
				}
				bufferPos += (nVal * this.singleFieldBytePrecision);
			}
			return (writePos-from);
		}
	}	

	/**
	 * Keeps a document only if every range contains at least one of its values; different values
	 * of the same document may satisfy different ranges.
	 */
	public int filterConditionAll(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs, from, to, this.buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(this.buffer, bufferPos);
			bufferPos += 2;
			
			// found starts true, so with no ranges (nValue 0) every document is kept, whereas the
			// any-range path keeps none.
			boolean found = true;
			boolean subFound = false;
			for (int v = 0; v < this.nValue; v++) {
				subFound = false;
				for (int nv = 0; nv < nVal; nv++) {
					int cp = bufferPos + (nv*this.singleFieldBytePrecision);
					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if ( intValue >= this.value1[v] && intValue <= value2[v]) {
						subFound = true;
						break;
					}						
				}
				// Once a range fails, found stays false, but the remaining ranges are still
				// scanned.
				found = found && subFound;
			}
			if(found) {
				docs[writePos]		= docs[i];
				termInfo[writePos]	= termInfo[i];
				writePos++;
			}
			bufferPos += (nVal * this.singleFieldBytePrecision);
		}
		return (writePos-from);
	}
	
	/**
	 * Every-range variant that also moves weights along with docs and termInfo.
	 */
	public int filterWithWeightConditionAll(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs, from, to, this.buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(this.buffer, bufferPos);
			bufferPos += 2;
			
			boolean found = true;
			boolean subFound = false;
			for (int v = 0; v < this.nValue; v++) {
				subFound = false;
				for (int nv = 0; nv < nVal; nv++) {
					int cp = bufferPos + (nv*this.singleFieldBytePrecision);
					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if ( intValue >= this.value1[v] && intValue <= value2[v]) {
						subFound = true;
						break;
					}						
				}
				found = found && subFound;
			}
			if(found) {
				docs[writePos]		= docs[i];
				weights[writePos]	= weights[i];
				termInfo[writePos]	= termInfo[i];
				writePos++;
			}
			bufferPos += (nVal * this.singleFieldBytePrecision);
		}
		return (writePos-from);
	}	
	
	/**
	 * Shared loader for every filter method; a false result from the data file becomes an
	 * IRException, so callers do not go on to read the buffer.
	 */
	protected void getBulk(int[] docs, int from, int to, byte[] buffer) throws IRException {
		if(!this.dataFile.getBulk(docs, from, to, buffer))
		throw new IRException(IRException.ERROR, "Cannot find filtering information.");
	}

	/**
	 * Any-range variant that also moves weights and distances when compacting; it hands off to the
	 * every-range path when conditionAll is set.
	 */
	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if(conditionAll)
			return filterWithDistanceConditionAll(docs, weights, distances, termInfo, from, to);
		else {
			getBulk(docs, from, to, this.buffer);
			int bufferPos = 0;
			int writePos = from;
			for (int i = from; i < to; i++) {
				int nVal = VectorUtil.readShortInt(this.buffer, bufferPos);
				bufferPos += 2;
				for (int v = 0; v < this.nValue; v++) {
					boolean found = false;
					for (int nv = 0; nv < nVal; nv++) {
						int cp = bufferPos + (nv*this.singleFieldBytePrecision);
						int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
						if ( intValue >= this.value1[v] && intValue <= value2[v]) {
							found = true;
							break;
						}
					}

					if(found) {
						docs[writePos]		= docs[i];
						weights[writePos]	= weights[i];
						distances[writePos]	= distances[i];
						termInfo[writePos]	= termInfo[i];
						writePos++;
						break;
					}
				}
				bufferPos += (nVal * this.singleFieldBytePrecision);
			}
			return (writePos-from);
		}
	}

    /**
     * Every-range variant that keeps docs, weights, distances and termInfo in step.
     */
    private int filterWithDistanceConditionAll(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs, from, to, this.buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(this.buffer, bufferPos);
			bufferPos += 2;
			
			boolean found = true;
			boolean subFound = false;
			for (int v = 0; v < this.nValue; v++) {
				subFound = false;
				for (int nv = 0; nv < nVal; nv++) {
					int cp = bufferPos + (nv*this.singleFieldBytePrecision);
					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if ( intValue >= this.value1[v] && intValue <= value2[v]) {
						subFound = true;
						break;
					}						
				}
				found = found && subFound;
			}
			if(found) {
				docs[writePos]		= docs[i];
				weights[writePos]	= weights[i];
				distances[writePos]	= distances[i];
				termInfo[writePos]	= termInfo[i];
				writePos++;
			}
			bufferPos += (nVal * this.singleFieldBytePrecision);
		}
		return (writePos-from);
	}
}
