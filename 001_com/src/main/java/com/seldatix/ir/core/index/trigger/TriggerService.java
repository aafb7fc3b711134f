/*
 * Gathers the trigger features of one query: the trigger fields it names, the optional extension
 * that computes their data, trigger filters and trigger sorting. The constructor builds
 * TriggerFieldSets first, then a TriggerDataService around those fields and the extension, then a
 * TriggerSortService over the query's order-by fields that is given that same data service.
 * Filters created here receive this service back, so they can ask which fields are trigger fields
 * and fetch their data.
 */
package com.seldatix.ir.core.index.trigger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QueryConstant;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoManager;
import com.seldatix.ir.core.index.filter.impl.DocumentFilter;
import com.seldatix.ir.core.index.filter.impl.trigger.TriggerFieldMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.trigger.TriggerFieldNotDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.trigger.TriggerFieldRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.trigger.TriggerValueMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.trigger.TriggerValueNotDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.trigger.TriggerValueRangeDocumentFilter;
import com.seldatix.ir.core.index.sort.SortInfoManager;
import com.seldatix.ir.core.index.trigger.data.TriggerData;
import com.seldatix.ir.core.index.trigger.data.TriggerDataService;
import com.seldatix.ir.core.index.trigger.sort.TriggerSortService;
import com.seldatix.ir.core.index.trigger.util.TriggerUtil;
import com.seldatix.ir.core.search.ranker.IRankElement;
import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.search.ranker.IRankService;
import com.seldatix.ir.core.service.index.OperationVisitor;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.trigger.TriggerExtension;

public class TriggerService {
	private final TriggerFieldSets triggerFieldSets;
	private final TriggerDataService triggerDataService;
	private final TriggerSortService triggerSortService;
	private final FilterInfoManager filterInfoManager;

	public TriggerService(Query query, FilterInfoManager filterInfoManager, SortInfoManager sortInfoManager, int bulkFactor) throws IRException {

		this.triggerFieldSets = new TriggerFieldSets(query.getValue(QueryConstant.TRIGGER_FIELDS));
		
		TriggerExtension triggerExtension = null;
		// The extension is looked up only when trigger fields exist; otherwise the data service
		// gets a null extension, so a query without trigger fields needs no extension name.
		if ( !triggerFieldSets.isEmpty() ) {
			triggerExtension = getTriggerExtension(query);
		}
		
		this.triggerDataService = new TriggerDataService(triggerFieldSets, filterInfoManager, triggerExtension);
		// Sorting is handed the same data service instance that serves filters and select data.
		this.triggerSortService = new TriggerSortService(query.getOrderbyFields(), triggerDataService, sortInfoManager, bulkFactor);

		this.filterInfoManager = filterInfoManager;
	}


	protected TriggerExtension getTriggerExtension(Query query) throws IRException {
		// Both calls read the same query value; valid turns a missing name into an IRException
		// before any reflection is attempted.
		TriggerExtensionManager.valid(query.getValue(QueryConstant.TRIGGER_EXTENSION));
		return TriggerExtensionManager.getTriggerExtension(query.getValue(QueryConstant.TRIGGER_EXTENSION));
	}

	public boolean isTriggerField(String fieldName) {
		return triggerFieldSets.contains(fieldName);
	}

	public boolean isTriggerField(char[] field) {
		return isTriggerField(String.valueOf(field));
	}

	public TriggerData getTriggerData(char[] field) {
		return triggerDataService.getTriggerData(field);
	}

	public boolean isUse() {
		if (triggerFieldSets.size() > 0)
			return true;
		return false;
	}

	
	public boolean useTriggerSort(){
		return triggerSortService.isTriggerSort();
	}
	
	public DocumentFilter createTriggerFilter(FilterSet fs, int bulkFactor) throws IRException {
		char[][] keyword = fs.getKeyword();
		byte operation = fs.getOperation();

		// Codes -127 to -125 build field filters, which are given the field name as a String.
		// Codes -124 to -122 build value filters, which are given the field's FilterInfoService
		// from the filter manager. Any other code throws, including negative codes that
		// isTriggerFilter accepts.
		switch (operation) {
		case -127:
			return new TriggerFieldMatchDocumentFilter(this, String.valueOf(fs.getField()), keyword, bulkFactor);
		case -126:
			return new TriggerFieldNotDocumentFilter(this, String.valueOf(fs.getField()), keyword, bulkFactor);
		case -125:
			return new TriggerFieldRangeDocumentFilter(this, String.valueOf(fs.getField()), keyword, bulkFactor);
		case -124:
			return new TriggerValueMatchDocumentFilter(filterInfoManager.getService(fs.getField()), this, keyword, bulkFactor);
		case -123:
			return new TriggerValueNotDocumentFilter(filterInfoManager.getService(fs.getField()), this, keyword, bulkFactor);
		case -122:
			return new TriggerValueRangeDocumentFilter(filterInfoManager.getService(fs.getField()), this, keyword, bulkFactor);
		default:
			throw new SearchException("Unknown trigger operation : " + operation, 36);
		}

	}

	public IRankService createTriggerRanker(SearchEntryFactory.SearchEntryType entryType, int size, int bulkFactor) throws IRException {
		return triggerSortService.createTriggerRanker(entryType, size, bulkFactor);
	}

	public boolean isTriggerFilter(FilterSet fs) {
		// trigger operations have the high bit set; the low 7 bits hold the type

		byte operation = fs.getOperation();

		// The byte is sign-extended to an int, so a negative operation keeps its high bits: -127
		// gives -128 and the test passes, while any value from 0 to 127 gives 0. Every negative
		// byte therefore counts as a trigger filter.
		int n = operation & (~0x7f);
		if (-128 == n) return true;

		return false;

	}
	
	
	public byte[][] getTriggerOrderData(Query query, IRankElement[] rankedResult) throws IRException {

		// For a trigger order-by, each ranked element is cast to IRankElementWithData, so the
		// ranker must have produced elements of that type; for any other order the method returns
		// null, not an empty array.
		if ( TriggerUtil.isTriggerOrderBy(query.getOrderbyFields()) ) {
			byte[][] orderData = new byte[rankedResult.length][];
			for(int i = 0; i< rankedResult.length; i++ ) {
				IRankElementWithData dataRankElement = (IRankElementWithData) rankedResult[i];
				orderData[i] = dataRankElement.getData();
			}
			return orderData;
		} else {
			return null;
		}
	}


	public float[][] getTriggerSelectData(int[] docs) throws IRException {
		// Returns null, not an empty array, when the query names no trigger fields.
		if ( !isUse() ) {
			return null;
		}
		return triggerDataService.getTriggerSelectData(docs);
	}
	

	public OperationVisitor getVisitor() {
		return triggerDataService.getVisitor();
	}

}
