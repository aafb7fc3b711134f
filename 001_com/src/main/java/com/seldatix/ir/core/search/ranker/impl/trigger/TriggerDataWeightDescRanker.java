/*
 * Ranks trigger-sorted documents by sort data descending, so the largest value ranks highest. Ties
 * go to the shorter data, then the larger weight, then the larger id.
 */
package com.seldatix.ir.core.search.ranker.impl.trigger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.trigger.sort.TriggerSortDataProvider;
import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.search.ranker.IRankService;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;

public final class TriggerDataWeightDescRanker extends TriggerRanker implements IRankService {

	public TriggerDataWeightDescRanker(final TriggerSortDataProvider triggerSortDataProvider,
			final SearchEntryFactory.SearchEntryType entryType, final int k, final int bulkFactor) throws IRException {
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
			// = 0, comparing the leading byte as signed; e.g. one 0x80 against 0x01 gives -127, so
			// the incoming 1 ranks higher. When the signs match, all bytes compare unsigned, which
			// yields big-endian two's-complement order.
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

		// weight 정렬
		diff = one.getWeight() - inWeight;
		if (diff != 0) {
			return diff;
		}

		// id 정렬
		return one.getId() - inId;
	}
}
