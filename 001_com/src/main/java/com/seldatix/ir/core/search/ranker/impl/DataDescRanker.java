/*
 * Top-k ranker ordered by the sort record with descending field comparators, with the document id
 * breaking ties. The comparator is built from the sort fields of the given SortInfoService.
 */
package com.seldatix.ir.core.search.ranker.impl;

import com.seldatix.ir.core.index.sort.SortInfoService;
import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.search.ranker.comparator.SortDataDescComparator;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public final class DataDescRanker extends DataRanker {

    private SortDataDescComparator sortDataComparator;

    public DataDescRanker(SortInfoService sortInfoService, SearchEntryFactory.SearchEntryType entryType, int k, TotalIntToByteMap dataFile, int bulkFactor) {
        super(entryType, k, dataFile, bulkFactor);

        sortDataComparator = new SortDataDescComparator(sortInfoService.getSortField());
    }

    @Override
    protected int compareTo(IRankElementWithData one, int inId, int inWeight, byte[] inData, int inOffset, int inLength) {
        // The incoming weight takes no part in this ordering.
        int diff = sortDataComparator.compareTo(one.getData(), inData, inOffset, inLength);
        if (diff != 0) return diff;

        // Example: equal records with stored id 2 and incoming id 9 give -7.
        return one.getId() - inId;
    }
}
