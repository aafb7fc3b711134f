/*
 * Top-k ranker ordered by the sort record with descending field comparators, then by weight, then
 * by document id. The comparator is built from the sort fields of the given SortInfoService.
 */
package com.seldatix.ir.core.search.ranker.impl;

import com.seldatix.ir.core.index.sort.SortInfoService;
import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.search.ranker.comparator.SortDataDescComparator;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public final class DataDescWeightRanker extends DataRanker {

    private SortDataDescComparator sortDataComparator;

    public DataDescWeightRanker(SortInfoService sortInfoService, SearchEntryFactory.SearchEntryType entryType, int k, TotalIntToByteMap dataFile, int bulkFactor) {
        super(entryType, k, dataFile, bulkFactor);

        sortDataComparator = new SortDataDescComparator(sortInfoService.getSortField());
    }

    @Override
    protected int compareTo(IRankElementWithData one, int inId, int inWeight, byte[] inData, int inOffset, int inLength) {
        int diff = sortDataComparator.compareTo(one.getData(), inData, inOffset, inLength);
        if (diff != 0) return diff;

        // Weight is compared only when the records tie; stored weight 8 and incoming weight 3 give
        // 5, ending the comparison before the id.
        diff = one.getWeight() - inWeight;
        if (diff != 0) return diff;

        return one.getId() - inId;
    }
}
