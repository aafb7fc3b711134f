/*
 * Decides whether a query sorts by trigger fields and creates the matching rankers. The
 * constructor parses the order-by into TriggerSortFields and, only when keys exist, builds a mixed
 * data provider that feeds sort records to the ranker from createTriggerRanker. createMergeRanker
 * is static and picks the merge ranker for the same order-by. In both factories the operation byte
 * picks the ranker family and the order flag picks ascending or descending; any other byte throws
 * IRException.
 */
package com.seldatix.ir.core.index.trigger.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.core.index.sort.SortInfoManager;
import com.seldatix.ir.core.index.trigger.data.TriggerDataService;
import com.seldatix.ir.core.search.broker.ranker.IMergeRankService;
import com.seldatix.ir.core.search.broker.ranker.impl.DataAscMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.DataAscWeightMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.DataDescMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.DataDescWeightMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.WeightDataAscMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.WeightDataDescMergeRanker;
import com.seldatix.ir.core.search.ranker.IRankService;
import com.seldatix.ir.core.search.ranker.comparator.SortDataComparable;
import com.seldatix.ir.core.search.ranker.impl.trigger.TriggerDataAscRanker;
import com.seldatix.ir.core.search.ranker.impl.trigger.TriggerDataDescRanker;
import com.seldatix.ir.core.search.ranker.impl.trigger.TriggerDataWeightAscRanker;
import com.seldatix.ir.core.search.ranker.impl.trigger.TriggerDataWeightDescRanker;
import com.seldatix.ir.core.search.ranker.impl.trigger.TriggerWeightDataAscRanker;
import com.seldatix.ir.core.search.ranker.impl.trigger.TriggerWeightDataDescRanker;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;

public class TriggerSortService
{
	private final TriggerSortDataProvider triggerSortDataProvider;
	private final TriggerSortFields triggerSortFields;
	private final boolean triggerSort;
	
	public TriggerSortService(OrderBySet[] orderBySets, TriggerDataService triggerDataService, SortInfoManager sortInfoManager, int bulkFactor) throws IRException
	{
		triggerSortFields = new TriggerSortFields(orderBySets);
		// Keys exist only for a trigger order-by, so this size check is the trigger-sort test.
		if(triggerSortFields.size() > 0)
		{
			this.triggerSort = true;
			this.triggerSortDataProvider = new TriggerSortFieldMixDataProvider(triggerSortFields, triggerDataService, sortInfoManager, bulkFactor);
		}
		else
		{
			this.triggerSort = false;
			// Left null, so createTriggerRanker is only for trigger sorts; for other sorts the
			// stored operation is 0, which matches no branch and throws.
			this.triggerSortDataProvider = null;
		}
	}
	
	public boolean isTriggerSort()
	{
		return triggerSort;
	}

	public IRankService createTriggerRanker(SearchEntryFactory.SearchEntryType entryType, int size, int bulkFactor) throws IRException
	{
		boolean order = triggerSortFields.getOrder(); 
		byte op = triggerSortFields.getOperation();   
		// -125 gives TriggerData rankers, -127 TriggerWeightData rankers and -126
		// TriggerDataWeight rankers, each Asc when order is true and Desc otherwise; for example
		// op -126 with order false returns TriggerDataWeightDescRanker.
		if (op == -125 && order) 
            return new TriggerDataAscRanker(triggerSortDataProvider, entryType, size, bulkFactor); 
        else if (op == -125 && !order) 
            return new TriggerDataDescRanker(triggerSortDataProvider, entryType, size, bulkFactor); 
        else if (op == -127 && order) 
            return new TriggerWeightDataAscRanker(triggerSortDataProvider, entryType, size, bulkFactor); 
        else if (op == -127 && !order) 
            return new TriggerWeightDataDescRanker(triggerSortDataProvider, entryType, size, bulkFactor); 
        else if (op == -126 && order) 
            return new TriggerDataWeightAscRanker(triggerSortDataProvider, entryType, size, bulkFactor); 
        else if (op == -126 && !order) 
            return new TriggerDataWeightDescRanker(triggerSortDataProvider, entryType, size, bulkFactor); 
        else 
            throw new IRException(IRException.ERROR, 
                    new StringBuilder("Cannot create Triger Ranker : Illegal operation : ").append(op).toString()); 
	}

	/**
	 * Reads order and operation straight from the given OrderBySet instead of parsed fields, so it
	 * works without an instance.
	 */
	public static IMergeRankService createMergeRanker(SortDataComparable sortDataComparable, OrderBySet orderby, int size) throws IRException
	{
		boolean order = orderby.getOrder(); 
        byte op = orderby.getOperation();   
        // Uses the same mapping as createTriggerRanker: -125 gives DataAsc or DataDesc, -127
        // WeightDataAsc or WeightDataDesc, and -126 DataAscWeight or DataDescWeight merge rankers;
        // for example op -125 with order true returns DataAscMergeRanker.
        if (op == -125 && order) 
            return new DataAscMergeRanker(sortDataComparable, size); 
        else if (op == -125 && !order) 
            return new DataDescMergeRanker(sortDataComparable, size); 
        else if (op == -127 && order) 
            return new WeightDataAscMergeRanker(sortDataComparable, size); 
        else if (op == -127 && !order) 
            return new WeightDataDescMergeRanker(sortDataComparable, size); 
        else if (op == -126 && order) 
            return new DataAscWeightMergeRanker(sortDataComparable, size); 
        else if (op == -126 && !order) 
            return new DataDescWeightMergeRanker(sortDataComparable, size); 
        else 
            throw new IRException(IRException.ERROR, 
                    new StringBuilder("Cannot create Triger Merge Ranker : Illegal operation : ").append(op).toString()); 
	}
}
