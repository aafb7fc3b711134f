/*
 * Adjusts scores instead of filtering: each document whose single stored value, read as a long,
 * lies in one of the inherited ranges has adjustValue added to its weight. The data file, buffer,
 * record width and ranges come from the long range filter it extends.
 */
package com.seldatix.ir.core.index.filter.simulation.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationWeightAdjustLongRangeDocumentFilter extends SimulationLongRangeDocumentFilter {
	/**
	 * Amount added to a matching document's weight; a negative value lowers it.
	 */
	protected final int adjustValue;
	
	public SimulationWeightAdjustLongRangeDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue) throws IRException {
		super(service, charValue, bulkFactor);
		
		this.adjustValue	= adjustValue;
	}

	/**
	 * The weightless filter is not supported and always throws.
	 */
	public int filter(int docs[], int from, int to) throws IRException {		
		throw new IRException("Unsupported method.");
	}
	
	
	/**
	 * Nothing is removed, so the result is to-from; each record is elemsize bytes with no count
	 * prefix, and the break after the first matching range adds adjustValue at most once per
	 * document.
	 */
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException  {
		if(!this.dataFile.getBulk(docs, from, to, this.buffer))
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");

		int bufferPos = 0;
		for (int i = from; i < to; i++) {
			long longValue = this.fieldSetting.fromByteToLong(this.buffer, bufferPos, this.elemsize);
			bufferPos += this.elemsize;
			for (int v = 0; v < nValue; v++) {
				if ( longValue >= value1[v] && longValue <= value2[v]) {
					weights[i] += this.adjustValue;
					break;
				}
			}
		}
		
		return to-from;
	}	
}
