/*
 * Recomputes trigger values for each bulk entry that passes through indexing operations. Every
 * entry subtype goes to one method, which clears all cached values and then computes them for the
 * new entry. Because clearing comes first, the cache only ever holds the documents of the latest
 * bulk.
 */
package com.seldatix.ir.core.index.trigger.data;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.index.OperationVisitor;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;

public class TriggerDataVisitor implements OperationVisitor
{

	private final TriggerDatas triggerDatas;
	
	public TriggerDataVisitor(TriggerDatas triggerDatas)
	{
		this.triggerDatas = triggerDatas;
	}
	
	/**
	 * Each overload exists so that OperationVisitor dispatch for this entry type ends in the same
	 * computation.
	 */
	@Override
	public void operate(BaseBulkEntry entry) throws IRException
	{		
		makeTriggerData(entry);
	}

	@Override
	public void operate(DistanceBaseBulkEntry entry) throws IRException
	{		
		makeTriggerData(entry);
	}

	@Override
	public void operate(FieldTermSimulationBulkEntry entry) throws IRException
	{
		makeTriggerData(entry);
	}

	@Override
	public void operate(FieldTermSimulationDistanceBulkEntry entry) throws IRException
	{
		makeTriggerData(entry);
	}	
	
	private void makeTriggerData(BulkEntry entry) throws IRException
	{
		triggerDatas.clear();
		triggerDatas.calcAndSetData(entry);
	}
}
