/*
 * Raises the weights of documents whose multi-valued field matches the inherited ranges, without
 * removing any. Records loaded by the inherited getBulk hold a 2-byte count followed by that many
 * values of singleFieldBytePrecision bytes, read here as floats. conditionAll selects between
 * needing one match in any range and a match in every range; the weightless filter is refused.
 */
package com.seldatix.ir.core.index.filter.simulation.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationWeightAdjustFloatRangeDocumentMultiFilter extends SimulationFloatRangeDocumentMultiFilter {
	protected final int adjustValue;
	
	public SimulationWeightAdjustFloatRangeDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue, boolean conditionAll) throws IRException {
		super(service, charValue, bulkFactor, conditionAll);
		
		this.adjustValue	= adjustValue;
	}

	public int filter(int docs[], FieldTermInfo[] termInfo, int from, int to) throws IRException {		
		throw new IRException("Unsupported method.");
	}
	
	
	/**
	 * Any-range mode: a document gains adjustValue once when any of its values lies in any range;
	 * docs and termInfo stay as they are.
	 */
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException  {
		if(conditionAll)
			return filterWithWeightConditionAll(docs, weights, termInfo, from, to);
		else {
			getBulk(docs, from, to, this.buffer);
			int bufferPos = 0;
			for (int i = from; i < to; i++) {
				int nVal = VectorUtil.readShortInt(this.buffer, bufferPos);
				bufferPos += 2;

				for (int v = 0; v < this.nValue; v++) {
					boolean found = false;
					for (int nv = 0; nv < nVal; nv++) {
						int cp = bufferPos + (nv*this.singleFieldBytePrecision);
						// Values are read as floats at bufferPos + nv*precision; bufferPos stays
						// at the record start during the scan.
						float floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
						if ( floatValue >= this.value1[v] && floatValue <= value2[v]) {
							found = true;
							break;
						}
					}
					if(found) {
						weights[i] += this.adjustValue;
						break;
					}
				}
				// Moving past all of this record's values keeps the next count read aligned; a
				// count of 3 with 4-byte values moves 2+12 = 14 bytes.
				bufferPos += (nVal * this.singleFieldBytePrecision);
			}
			// All documents remain, so the batch size to-from is returned.
			return to-from;
		}
	}

	/**
	 * Every-range mode: adjustValue is added only when each range holds at least one of the
	 * document's values; with no ranges every document is adjusted, because found starts true.
	 */
	public int filterWithWeightConditionAll(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs, from, to, this.buffer);
		int bufferPos = 0;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(this.buffer, bufferPos);
			bufferPos += 2;
			
			boolean found = true;
			boolean subFound = false;
			for (int v = 0; v < this.nValue; v++) {
				subFound = false;
				for (int nv = 0; nv < nVal; nv++) {
					int cp = bufferPos + (nv*this.singleFieldBytePrecision);
					float floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if ( floatValue >= this.value1[v] && floatValue <= value2[v]) {
						subFound = true;
						break;
					}						
				}
				found = found && subFound;
			}
			if(found) {
				// The weight is updated in place at i, since entries are never moved in this
				// class.
				weights[i]			= weights[i] + adjustValue;
			}
			bufferPos += (nVal * this.singleFieldBytePrecision);
		}
		return to-from;
	}	
}
