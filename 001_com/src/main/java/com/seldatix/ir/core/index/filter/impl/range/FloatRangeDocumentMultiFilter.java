/*
 * Keeps documents by testing every value of a multi-valued float field against several closed
 * ranges built from the query arguments. The constructor requires a single-field filter index
 * whose field is multi-valued with a float-convertible base field, then parses the argument pairs
 * into value1 and value2. Each entry point bulk-reads the slice into the shared buffer through
 * getBulk, walks the per-document entries and compacts the kept documents, with any weights or
 * distances, in place. By default a document passes when any range holds any of its values; when
 * conditionAll is set, every range must hold at least one of its values.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.FloatConvertableField;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public class FloatRangeDocumentMultiFilter extends CommonDocumentFilter {
	
	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;

	/**
	 * The whole multi-valued field; its size() sets the per-document slot used to size the buffer,
	 * while baseField.size() gives the width of a single value.
	 */
	protected final MultiValueField fieldSetting;
	protected final FloatConvertableField baseField;
	protected final int elemsize;

	protected final byte[] buffer;
	protected final int nValue; 
	protected final float[] value1; 
	protected final float[] value2;
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;
	/**
	 * Byte width of one stored value, used as the stride when stepping through a document's
	 * values.
	 */
	protected final int singleFieldBytePrecision;
	/**
	 * When true, every range must be matched; when false, one matching range is enough.
	 */
	protected final boolean conditionAll;
	

	public FloatRangeDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		this.conditionAll = conditionAll;
		this.bulkFactor = bulkFactor;
		this.dataFile = service.getDataFile();
		FieldSetting[] fs = service.getFieldSetting();
		// The checks run before any cast, so an index of the wrong shape fails with a WARN-level
		// IRException instead of a ClassCastException.
		if(fs.length != 1) {
			throw new IRException(IRException.WARN, "Cannot create FloatRangeDocumentMultiFilter with compounded index.");
		}

		if(!(fs[0] instanceof MultiValueField)) {
			throw new IRException(IRException.WARN, "Cannot create LongRangeDocumentMultiFilter with not multiple value field.");
		}

		this.fieldSetting = (MultiValueField) fs[0];
		
		if(!(fieldSetting.getBaseField() instanceof FloatConvertableField)) {
			throw new IRException(IRException.WARN, "Range Multiple Filter can be work with Filter Index which contains numeric convertable base field.");					
		}
		this.baseField = (FloatConvertableField) fieldSetting.getBaseField();
		this.elemsize = fieldSetting.size();
		// Scratch space for one call, sized elemsize times bulkFactor; all filter methods share
		// it, so calls on one instance must not overlap.
		this.buffer = new byte[elemsize * bulkFactor];
		// Consecutive arguments form the ranges, so an odd trailing argument is dropped.
		this.nValue = charValue.length / 2;
		this.value1 = new float[nValue];
		this.value2 = new float[nValue];
		this.singleFieldBytePrecision = baseField.size();
		useSymbolMap = service.useSymbolMap();
		symbolMap = service.getSymbolMap();
		
		for(int i = 0; i < nValue; i++) {
			makeRangePair(charValue, i);			
			if(value1[i] > value2[i]) {
				throw new IRException(IRException.WARN, "First argument is bigger then second : [" + new String(charValue[i * 2]) + "] [" 
							+ new String(charValue[i * 2 + 1]) + "] ( [" + value1[i] + "][" + value2[i] + "] )");
			}
		}
	}

	/**
	 * Parses argument pair index into value1[index] and value2[index] after the optional
	 * symbol-table lookup; here, failures raise a WARN-level IRException instead of a
	 * SearchException.
	 */
	private void makeRangePair(char[][] value, int index) throws IRException {
		if((index + 1) * 2 > value.length) {
			throw new IRException(IRException.WARN, "Not enough arguments.");
		} else {
			char[] value1st = value[index * 2];
			char[] value2nd = value[index * 2 + 1];
			
			if(useSymbolMap) {
				value1st = symbolMap.get(value1st);
				value2nd = symbolMap.get(value2nd);
			}
			
			// an empty bound leaves that side of the range open
			if (value1st.length == 0) {
				// An empty lower bound becomes the most negative finite float and an empty upper
				// bound the largest, so that side of the range accepts any finite value.
				value1[index] = -Float.MAX_VALUE;
			} else {
				try {
					value1[index] = Float.parseFloat(String.valueOf(value1st));
				} catch (Exception e) {
					throw new IRException(IRException.WARN, "Cannot convert to Float : " + String.valueOf(value1st), e);
				}				
			}
			
			if (value2nd.length == 0) {
				value2[index] = Float.MAX_VALUE;
			} else {
				try {
					value2[index] = Float.parseFloat(String.valueOf(value2nd));
				} catch (Exception e) {
					throw new IRException(IRException.WARN, "Cannot convert to Float : " + String.valueOf(value2nd), e);
				}
			}
		}
	}

	/**
	 * Any-mode filter. Example: a document holding {2.0, 8.0} checked against the ranges [1,3] and
	 * [4,5] passes on the first range. A document with no stored values (nVal 0) never passes.
	 */
	public int filter(int[] docs, int from, int to) throws IRException {
		if(conditionAll) return filterConditionAll(docs, from, to);
		
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for(int i = from; i < to; i++) {
			// each entry is a 2-byte value count followed by the values
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			for(int v = 0; v < nValue; v++) {
				boolean found = false;
				for(int nv = 0; nv < nVal; nv++) {
					// cp addresses the nv-th value, which starts nv strides past the 2-byte count.
					int cp = bufferPos + (nv * singleFieldBytePrecision);
					float floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if(floatValue >= value1[v] && floatValue <= value2[v]) {
						found = true;
						break;
					}
				}
				// The outer break stops at the first range that matched, so each document is
				// written at most once.
				if(found) {
					docs[writePos++] = docs[i];
					break;
				}
			} 

			// This step skips the document's values whether or not it was kept, so bufferPos lands
			// on the next document's count; its size depends on nVal and not on elemsize.
			bufferPos += (nVal * singleFieldBytePrecision);

		}
		return writePos - from;

	}

	/**
	 * Any-mode test as in filter, moving each kept weight alongside its document.
	 */
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		if(conditionAll) return filterWithWeightConditionAll(docs, weights, from, to);
		
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for(int i = from; i < to; i++) {

			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			for(int v = 0; v < nValue; v++) {
				boolean found = false;
				for(int nv = 0; nv < nVal; nv++) {
					int cp = bufferPos + (nv * singleFieldBytePrecision);
					float floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if(floatValue >= value1[v] && floatValue <= value2[v]) {
						found = true;
						break;
					}
				}
				if(found) {
					docs[writePos  ] = docs[i];
					weights[writePos++] = weights[i];						
					break;						
				}
			} 

			bufferPos += (nVal * singleFieldBytePrecision);
		}
		return writePos - from;

	}
	
	/**
	 * All-mode filter: found starts true and is ANDed with each range's result, so a single
	 * unmatched range drops the document. Example: the values {2.0, 8.0} pass the ranges [1,3] and
	 * [7,9], because each range holds one value, but fail [1,3] and [4,5]. A document with no
	 * values fails unless there are no ranges at all.
	 */
	public int filterConditionAll(int[] docs, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for(int i = from; i < to; i++) {

			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			
			for(int v = 0; v < nValue; v++) {
				subFound = false;
				
				for(int nv = 0; nv < nVal; nv++) {
					subFound = false;
					int cp = bufferPos + (nv * singleFieldBytePrecision);
					float floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if(floatValue >= value1[v] && floatValue <= value2[v]) {
						subFound = true;
						break;						
					}
				}
				
				// There is no early exit once found becomes false; the remaining ranges are still
				// scanned, but the result cannot turn true again.
				found &= subFound;
			} 

			if(found) {
				docs[writePos++] = docs[i];
			}
			
			// This advance must run for dropped documents too, or the next document's count would
			// be read from the middle of these values.
			bufferPos += (nVal * singleFieldBytePrecision);
		}
		return writePos - from;
	}
	
	/**
	 * All-mode test as in filterConditionAll, moving each kept weight alongside its document.
	 */
	public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for(int i = from; i < to; i++) {
			
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			
			for(int v = 0; v < nValue; v++) {
				subFound = false;
				
				for(int nv = 0; nv < nVal; nv++) {
					subFound = false;
					int cp = bufferPos + (nv * singleFieldBytePrecision);
					float floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if(floatValue >= value1[v] && floatValue <= value2[v]) {
						subFound = true;
						break;						
					}
				}
				
				found &= subFound;
			} 

			if(found) {
				docs[writePos  ] = docs[i];
				weights[writePos++] = weights[i];						
			}
			
			bufferPos += (nVal * singleFieldBytePrecision);

		}
		return writePos - from;
		
	}

	/**
	 * Wraps the bulk read so that every entry point fails with the same ERROR-level exception when
	 * the data file cannot supply the slice.
	 */
	protected void getBulk(int[] docs, int from, int to, byte[] buffer) throws IRException {
		if(!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}

	/**
	 * Any-mode test, keeping docs, weights and distances aligned at each writePos.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		if(conditionAll) return filterWithDistanceConditionAll(docs, weights, distances, from, to);
		
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for(int i = from; i < to; i++) {


			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			for(int v = 0; v < nValue; v++) {
				boolean found = false;
				for(int nv = 0; nv < nVal; nv++) {
					int cp = bufferPos + (nv * singleFieldBytePrecision);
					float floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if(floatValue >= value1[v] && floatValue <= value2[v]) {
						found = true;
						break;
					}
				}
				if(found) {
					docs[writePos  ] = docs[i];
					weights[writePos] = weights[i];
					distances[writePos] = distances[i];
					writePos++;
					break;						
				}
			} 

			bufferPos += (nVal * singleFieldBytePrecision);

		}
		return writePos - from;
		
	}
	
	/**
	 * All-mode test, keeping docs, weights and distances aligned at each writePos.
	 */
	private int filterWithDistanceConditionAll(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for(int i = from; i < to; i++) {
			
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			
			for(int v = 0; v < nValue; v++) {
				subFound = false;
				
				for(int nv = 0; nv < nVal; nv++) {
					subFound = false;
					int cp = bufferPos + (nv * singleFieldBytePrecision);
					float floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if(floatValue >= value1[v] && floatValue <= value2[v]) {
						subFound = true;
						break;						
					}
				}
				
				found &= subFound;
			} 

			if(found) {
				docs[writePos  ] = docs[i];
				weights[writePos] = weights[i];
				distances[writePos] = distances[i];
				writePos++;
			}
			
			bufferPos += (nVal * singleFieldBytePrecision);

		}
		return writePos - from;
		
	}

	public boolean useDistance() {
		return false;
	}

	/**
	 * BulkEntry variant: hands off to the all-mode routine when conditionAll is set. Otherwise it
	 * passes writePos and source index i to moveResult for each keeper and finally sets the
	 * entry's end to writePos.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		if(conditionAll) {
			filterWithWeightConditionAll(entry);
			return;
		}
		
		final int[] docs = entry.getDocs();
		final int from = entry.getFrom();
		final int to = entry.getTo();
			
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for(int i = from; i < to; i++) {

			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			for(int v = 0; v < nValue; v++) {
				boolean found = false;
				for(int nv = 0; nv < nVal; nv++) {
					int cp = bufferPos + (nv * singleFieldBytePrecision);
					float floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if(floatValue >= value1[v] && floatValue <= value2[v]) {
						found = true;
						break;
					}
				}
				if(found) {
					entry.moveResult(writePos++, i);
					break;
				}
			} 

			bufferPos += (nVal * singleFieldBytePrecision);

		}
		entry.setTo(writePos);
	}
	
	/**
	 * All-mode counterpart of the BulkEntry filter, using the same AND-over-ranges rule as
	 * filterConditionAll and the same moveResult and setTo steps.
	 */
	private void filterWithWeightConditionAll(BulkEntry entry) throws IRException {		
		final int[] docs = entry.getDocs();
		final int from = entry.getFrom();
		final int to = entry.getTo();
		
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for(int i = from; i < to; i++) {
			
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			
			for(int v = 0; v < nValue; v++) {
				subFound = false;
				
				for(int nv = 0; nv < nVal; nv++) {
					subFound = false;
					int cp = bufferPos + (nv * singleFieldBytePrecision);
					float floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if(floatValue >= value1[v] && floatValue <= value2[v]) {
						subFound = true;
						break;						
					}
				}
				
				found &= subFound;
			} 

			if(found) {
				entry.moveResult(writePos++, i);
			}
			
			bufferPos += (nVal * singleFieldBytePrecision);

		}
		entry.setTo(writePos);
	}

}
