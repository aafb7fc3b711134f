/*
 * Ranks trigger-sorted documents by larger weight first. Equal weights fall to sort data
 * descending, then to the shorter data, then to the larger id.
 */
package com.seldatix.ir.core.search.ranker.impl.trigger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.trigger.sort.TriggerSortDataProvider;
import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.search.ranker.IRankService;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;

public final class TriggerWeightDataDescRanker extends TriggerRanker implements IRankService {

	public TriggerWeightDataDescRanker(final TriggerSortDataProvider triggerSortDataProvider,
			final SearchEntryFactory.SearchEntryType entryType, final int k, final int bulkFactor) throws IRException {
		super(triggerSortDataProvider, entryType, k, bulkFactor);
	}

	@Override
	protected int compareTo(IRankElementWithData one, int inId, int inWeight, byte[] inData, int inOffset, int inLength) {
		// weight 정렬
		int diff = one.getWeight() - inWeight;
		if (diff != 0) {
			return diff;
		}

		// data 정렬
		int len = one.getDataLength() < inLength ? one.getDataLength() : inLength;
		byte[] oneData = one.getData();
		for (int i = 0; i < len; i++) {
			// Leading-byte signs differ only when those bytes differ, so this branch decides at i
			// = 0 with a signed comparison; e.g. one 0x80 against 0x01 gives -127, ranking the
			// incoming 1 higher. When the signs match, all bytes compare unsigned, as in
			// big-endian two's-complement order.
			if( oneData[0]<0 && inData[inOffset]>=0 || oneData[0]>=0 && inData[inOffset]<0 ) {
				diff = (255 - oneData[i] & 0xff) - (255 - inData[inOffset + i] & 0xff);
				if (diff != 0) {
					return diff;
				}				
			}
			else {
				diff = (oneData[i]&0xff) - (inData[inOffset + i]&0xff);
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
