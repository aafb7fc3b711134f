/*
 * Computes per-document float values through a TriggerExtension and serves them in two ways: from
 * a cache of encoded bytes, or as freshly computed arrays. calcAndSetData fills the cache for one
 * bulk entry. getBulk and getDataFromDocId read the cache back, so they only see documents stored
 * since the last clear. calcAndGetData skips the cache: it regroups any doc ids into bulks of 100
 * and returns the values in the caller's order. All instances share one static FloatField that
 * encodes the cached values.
 */
package com.seldatix.ir.core.index.trigger.data;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.trigger.FilterDataProvider;
import com.seldatix.ir.core.index.trigger.TriggerFieldSet;
import com.seldatix.ir.core.schema.field.FloatField;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.trigger.TriggerExtension;
import com.seldatix.ir.util.common.ByteUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TriggerData
{
	private final TriggerFieldSet triggerFieldSet;
	private final FilterDataProvider filterDataProvider;
	
	/**
	 * Maps each doc id to its encoded value; the owning visitor replaces the contents per bulk by
	 * calling clear and then calcAndSetData.
	 */
	private HashMap<Integer, byte[]> docIdDataMap;

	private static FloatField floatField;
	
	static
	{
		try
		{
			floatField = new FloatField("", 9);
		}
		catch (IRException e)
		{
			e.printStackTrace();
		}
	}
	
	public TriggerData(TriggerFieldSet triggerFieldSet, FilterDataProvider filterDataProvider)
	{
		this.triggerFieldSet = triggerFieldSet;
		this.filterDataProvider = filterDataProvider;
		this.docIdDataMap = new HashMap<Integer, byte[]>();
	}
	
	/**
	 * Copies the first four bytes of each cached value for docs[from..to) into buffer from offset
	 * 0, so buffer needs at least 4 * (to - from) bytes and every doc in the range must already be
	 * cached.
	 */
	public boolean getBulk(int[] docs, int from, int to, byte[] buffer)
	{
		int writePos = 0;
		for (int i = from; i < to; i++)
		{
			System.arraycopy(docIdDataMap.get(docs[i]), 0, buffer, writePos, 4);
			writePos += 4;
		}
		return true;
	}

	public float getDataFromDocId(int docId)
	{
		return ByteUtil.readFloat(docIdDataMap.get(docId), 0);
	}

	public void calcAndSetData(BulkEntry entry, TriggerExtension triggerExtension, long searchOccured) throws IRException
	{
		float[] ret = triggerExtension.getTriggerValue(triggerFieldSet, filterDataProvider, entry, searchOccured);
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();
		// The extension's result is indexed like docs, so ret[i] belongs to docs[i].
		for (int i = from; i < to; i++)
		{
			docIdDataMap.put(docs[i], floatField.doMake(Float.floatToIntBits(ret[i])));
		}
	}

	public float[] calcAndGetData(int[] docId, TriggerExtension triggerExtension, long searchOccured) throws IRException
	{
		float[] result = splitBulkAndMerge(docId, triggerExtension, searchOccured);
		float[] copy = new float[result.length];
		System.arraycopy(result, 0, copy, 0, result.length);		
		return copy;
	}

	private float[] splitBulkAndMerge(int[] docId, TriggerExtension triggerExtension, long searchOccured) throws IRException
	{
		// If a doc id repeats, the map keeps its last position, so only that slot of the result
		// gets a value and the earlier slots stay 0.
		Map<Integer, Integer> docIdIndexMap = new HashMap<Integer, Integer>();
		for (int i = 0; i < docId.length; i++)
		{
			docIdIndexMap.put(docId[i], i);
		}
		List<Integer> docIds = new ArrayList<Integer>();
		for (int i = 0; i < docId.length; i++)
		{
			docIds.add(docId[i]);
		}
		Collections.sort(docIds, Collections.reverseOrder());
		
		float[] results = new float[docIds.size()];
		BulkEntry bulkEntry = new BaseBulkEntry(100);
		int resultIdx = 0;
		// Fills the reused entry up to 100 slots and flushes each full chunk; 250 ids give chunks
		// of 100, 100 and 50.
		for (int i = 0; i < docIds.size(); i++)
		{
			bulkEntry.setResult(docIds.get(i), 0, resultIdx);
			resultIdx++;
			
			if ((resultIdx % 100) == 0)
			{
				addResult(results, docIdIndexMap, bulkEntry, getResult(bulkEntry, triggerExtension, searchOccured, 100));
				resultIdx = 0;
			}
		}
		
		// Flushes the last partial chunk; setTo limits reading to the slots written this round, so
		// stale slots from the previous chunk are ignored.
		if (resultIdx > 0)
		{
			addResult(results, docIdIndexMap, bulkEntry, getResult(bulkEntry, triggerExtension, searchOccured, resultIdx));
		}
		return results;
	}

	private void addResult(float[] results, Map<Integer, Integer> docIdIndexMap, BulkEntry bulkEntry, float[] triggerBulk)
	{
		// Reads slots 0 to getTo() and maps each doc back to its position in the caller's array.
		for (int i = 0; i < bulkEntry.getTo(); i++)
		{
			results[docIdIndexMap.get(bulkEntry.getDoc(i))] = triggerBulk[i];
		}
	}

	private float[] getResult(BulkEntry bulkEntry, TriggerExtension triggerExtension, long searchOccured, int to) throws IRException
	{
		bulkEntry.setTo(to);
		return triggerExtension.getTriggerValue(triggerFieldSet, filterDataProvider, bulkEntry, searchOccured);
	}
	
	public void clear()
	{
		docIdDataMap.clear();
	}

	public String getFieldName()
	{
		return this.triggerFieldSet.getFieldName();
	}

}
