/*
 * Orders data elements by their byte data descending, with the same length and id tie-breaks as
 * the ascending ranker.
 */
package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public final class SimulationDataDescRanker extends SimulationDataRanker {

	public SimulationDataDescRanker(SearchEntryFactory.SearchEntryType entryType, int k, TotalIntToByteMap dataFile, int bulkFactor) {
		super(entryType, k, dataFile, bulkFactor);
	}

    @Override
    protected int compareTo(IRankElementWithData one, int inId, int inWeight, byte[] inData, int inOffset, int inLength) {
        int len = one.getDataLength() < inLength ? one.getDataLength() : inLength;

        byte[] oneData = one.getData();

        for (int i=0; i<len; i++) {
            if( (oneData[0] < 0 && inData[inOffset] >= 0) || (oneData[0] >= 0 && inData[inOffset] < 0)) {
                int diff = ((255-oneData[i])&0xff) - ((255-(int)inData[inOffset+i])&0xff);
                if(diff != 0) return diff;
            }else {
                int diff = (oneData[i]&0xff) - ((int)inData[inOffset+i]&0xff);
                if(diff != 0) return diff;
            }
        }

        int diff = inLength - one.getDataLength();
        if(diff != 0) return diff;

        return one.getId() - inId;
    }
}
