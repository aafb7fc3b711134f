/*
 * Ranks documents held by DataRanker by weight first, then by their sort-field bytes in descending
 * order, then by id.
 */
package com.seldatix.ir.core.search.ranker.impl;

import com.seldatix.ir.core.index.sort.SortInfoService;
import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.search.ranker.comparator.SortDataDescComparator;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public final class WeightDataDescRanker extends DataRanker {
	private SortDataDescComparator sortDataComparator;
	
	public WeightDataDescRanker(SortInfoService sortInfoService, SearchEntryFactory.SearchEntryType entryType, int k, 
			TotalIntToByteMap dataFile, int bulkFactor) {
		super(entryType, k, dataFile, bulkFactor);
		this.sortDataComparator = new SortDataDescComparator(sortInfoService.getSortField());
	}

	@Override
	protected int compareTo(IRankElementWithData one, int inId, int inWeight, byte[] inData, int inOffset, int inLength) {
        	int diff = one.getWeight()-inWeight;
        	if (diff != 0) {
        		return diff;
        	}
        	diff = sortDataComparator.compareTo(one.getData(), inData, inOffset, inLength);
        	if (diff != 0) {
        		return diff;
        	}
        	return one.getId()-inId;
	}
}
