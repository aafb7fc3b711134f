/*
 * Ranks entries by weight, then by their stored sort bytes, then by data length and finally by id,
 * supplying the comparison that SimulationDataRanker uses.
 */
package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public final class SimulationWeightDataDescRanker extends SimulationDataRanker {

	public SimulationWeightDataDescRanker(SearchEntryFactory.SearchEntryType entryType, int k, TotalIntToByteMap dataFile, int bulkFactor) {
		super(entryType, k, dataFile, bulkFactor);
	}

	@Override
	protected int compareTo(IRankElementWithData one, int inId, int inWeight, byte[] inData, int inOffset, int inLength) {
		int diff = one.getWeight() - inWeight;
		if (diff != 0) return diff;

		int i;
		int len = one.getDataLength() < inLength ? one.getDataLength() : inLength;
		byte[] oneData = one.getData();
		for (i = 0; i < len; i++) {
			// The sign test reads only byte 0 of each array. When those two signs differ, every
			// byte is compared inverted, so 0x80 against 0x10 gives 127 - 239 = -112 instead of
			// 112.
			if( (oneData[0] < 0 && inData[inOffset] >= 0) || (oneData[0] >= 0 && inData[inOffset] < 0) ) {
				diff = ((255 - oneData[i]) & 0xff) - ((255 - inData[inOffset + i]) & 0xff);
			} else {
				diff = (oneData[i] & 0xff) - (inData[inOffset + i] & 0xff);
			}
			if (diff != 0) return diff;
		}

		// After an equal common prefix, a shorter data array on one gives a positive result, and
		// ids settle full ties.
		diff = inLength - one.getDataLength() ;
		if (diff != 0) return diff;
		return one.getId() - inId;
	}

}
