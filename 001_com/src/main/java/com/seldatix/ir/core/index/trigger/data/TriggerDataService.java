/*
 * Serves trigger-field values by name: it builds one TriggerDatas holding a TriggerData per
 * trigger field and resolves field names to those entries through TriggerFieldSets indexes. The
 * visitor from getVisitor shares the same TriggerDatas, so bulks processed by the visitor fill the
 * values that getBulk later reads.
 */
package com.seldatix.ir.core.index.trigger.data;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoManager;
import com.seldatix.ir.core.index.trigger.FilterDataProvider;
import com.seldatix.ir.core.index.trigger.TriggerFieldSets;
import com.seldatix.ir.trigger.TriggerExtension;

public class TriggerDataService
{
	private final TriggerFieldSets triggerFieldSets;
	private final TriggerDatas triggerDatas;
	
	private final TriggerDataVisitor triggerDataVisitor;
	
	public TriggerDataService(TriggerFieldSets triggerFieldSets, FilterInfoManager filterInfoManager, TriggerExtension triggerExtension)
	{
		this.triggerFieldSets = triggerFieldSets;
		this.triggerDatas = TriggerDatas.of(triggerFieldSets, new FilterDataProvider(filterInfoManager), triggerExtension);
		this.triggerDataVisitor = new TriggerDataVisitor(triggerDatas);
	}

	public TriggerData getTriggerData(char[] fieldName)
	{
		// A name unknown to triggerFieldSets gives a negative index, which the list lookup
		// rejects; check isFieldExist first.
		return triggerDatas.getTriggerData(triggerFieldSets.getIndex(fieldName));
	}
	
	public float[][] getTriggerSelectData(int[] docs) throws IRException
	{
		return triggerDatas.getTriggerSelectData(docs);
	}

	/**
	 * Reads cached values, so the visitor must already have processed the bulk that holds these
	 * docs.
	 */
	public void getBulk(char[] orderField, int[] docs, int from, int to, byte[] buffer)
	{
		TriggerData triggerData = triggerDatas.getTriggerData(triggerFieldSets.getIndex(orderField));
		triggerData.getBulk(docs, from, to, buffer);		
	}

	public TriggerDataVisitor getVisitor()
	{
		return this.triggerDataVisitor;
	}

	public boolean isFieldExist(char[] fieldName)
	{
		if(triggerFieldSets.getIndex(fieldName) >= 0)
			return true;
		return false;
	}
}
