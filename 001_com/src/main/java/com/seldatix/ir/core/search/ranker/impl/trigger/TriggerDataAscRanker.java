/*
 * Ranks trigger-sorted documents by sort data ascending, so the smallest value ranks highest, then
 * the shorter data, then the larger id.
 */
package com.seldatix.ir.core.search.ranker.impl.trigger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.trigger.sort.TriggerSortDataProvider;
import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.search.ranker.IRankService;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;

public final class TriggerDataAscRanker extends TriggerRanker implements IRankService {

	public TriggerDataAscRanker(final TriggerSortDataProvider triggerSortDataProvider, final SearchEntryFactory.SearchEntryType entryType,
			final int k, final int bulkFactor) throws IRException {
		super(triggerSortDataProvider, entryType, k, bulkFactor);
	}

	@Override
	protected int compareTo(IRankElementWithData one, int inId, int inWeight, byte[] inData, int inOffset, int inLength) {
		int diff;
		int len = one.getDataLength() < inLength ? one.getDataLength() : inLength;
		byte[] oneData = one.getData();
		
		// data 정렬.
		for (int i = 0; i < len; i++) {
			// Leading-byte signs differ only when those bytes differ, so this branch decides at i
			// = 0; since (255 - b) & 0xff is 255 minus the unsigned byte, it reverses unsigned
			// order, giving a signed comparison of the leading byte. E.g. one 0x80 against 0x01
			// gives 254 - 127 = 127, ranking one higher. The overall order is big-endian
			// two's-complement.
			if( oneData[0]<0 && inData[inOffset]>=0 || oneData[0]>=0 && inData[inOffset]<0 ) {
				diff = (255 - inData[inOffset + i] & 0xff) - (255 - oneData[i] & 0xff);
				if (diff != 0) {
					return diff;
				}				
			}
			else {
				diff = (inData[inOffset + i]&0xff) - (oneData[i]&0xff);
				if (diff != 0) {
					return diff;
				}				
			}
		}

		diff = inLength - one.getDataLength();
		if (diff != 0) {
			return diff;
		}

		// id 정렬
		return one.getId() - inId;
	}
}
