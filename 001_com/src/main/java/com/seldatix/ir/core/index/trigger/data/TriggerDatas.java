/*
 * Holds one TriggerData per trigger field, in TriggerFieldSets order, so an index from getIndex
 * selects its data directly. Clearing, bulk computation and select-data computation are passed to
 * every field, with a shared extension and a single timestamp.
 */
package com.seldatix.ir.core.index.trigger.data;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.trigger.FilterDataProvider;
import com.seldatix.ir.core.index.trigger.TriggerFieldSets;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.trigger.TriggerExtension;

import java.util.ArrayList;
import java.util.List;

public class TriggerDatas
{
	private final List<TriggerData> values;
	private final TriggerExtension triggerExtension;
	
	/**
	 * Fixed at construction, so every computation made through this instance passes the same time
	 * value.
	 */
	private final long searchOccured;
	
	private TriggerDatas(List<TriggerData> values, TriggerExtension triggerExtension)
	{
		this.values = values;
		// Keeps the first ten decimal digits of the millisecond clock; while that clock has 13
		// digits this equals whole seconds, e.g. 1700000000123 becomes 1700000000.
		this.searchOccured = Long.parseLong(String.valueOf(System.currentTimeMillis()).substring(0, 10));
		this.triggerExtension = triggerExtension;
	}
	
	public static TriggerDatas of(TriggerFieldSets triggerFieldSets, FilterDataProvider filterDataProvider, TriggerExtension triggerExtension)
	{
		List<TriggerData> triggerDatas = new ArrayList<TriggerData>();
		for (int i = 0; i < triggerFieldSets.size(); i++)
		{
			triggerDatas.add(new TriggerData(triggerFieldSets.getField(i), filterDataProvider));
		}
		return new TriggerDatas(triggerDatas, triggerExtension);
	}
	
	public TriggerData getTriggerData(int fieldIndex)
	{
		return values.get(fieldIndex);
	}
	
	public void clear()
	{
		for (TriggerData td : values)
		{
			td.clear();
		}
	}
	
	public void calcAndSetData(BulkEntry entry) throws IRException
	{
		for (TriggerData td : values)
		{
			td.calcAndSetData(entry, triggerExtension, searchOccured);
		}
	}
	
	public float[][] getTriggerSelectData(int[] docs) throws IRException
	{
		// One row per field; each preallocated row is replaced by the array calcAndGetData
		// returns, in the order of docs.
		float[][] selectData = new float[values.size()][docs.length];
		for (int i = 0; i < values.size(); i++)
		{
			selectData[i] = values.get(i).calcAndGetData(docs, triggerExtension, searchOccured);
		}
		return selectData;
	}
}
