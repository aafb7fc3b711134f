/*
 * Computes several date-grouped averages in one pass, one per filter field, and merges them into
 * one result whose value for each group is a bracketed, comma-joined list of the per-field
 * averages. setFilterInfo(FilterInfoService[]) must run before counting or getResult, because it
 * builds the inner averagers, choosing an integer or float averager from each field's base type.
 * counting passes each document range to every inner averager. getResult gathers their results and
 * takes group ids from the first averager. It then joins the values by position, and may sort and
 * slice them by start and end.
 */
package com.seldatix.ir.core.index.group.date.average;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.GroupOperation;
import com.seldatix.ir.core.index.group.date.DateGroupCounter;
import com.seldatix.ir.core.index.group.date.ranker.AbstractTopKGroupRankerDateOperation;
import com.seldatix.ir.core.index.group.date.ranker.GroupNameRankerDateOperation;
import com.seldatix.ir.core.index.group.date.ranker.GroupRankElementDateOperation;
import com.seldatix.ir.core.index.group.date.ranker.GroupValueRankerDateOperation;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.schema.field.FloatField;
import com.seldatix.ir.core.schema.field.IntegerField;

public class DateMultiGroupAverage extends DateGroupCounter implements GroupOperation {
	
	/**
	 * Set only through setFilterInfo(FilterInfoService[]); its length fixes how many inner
	 * averagers are built.
	 */
	private FilterInfoService[] filterServices;
	/**
	 * One inner averager per filter service, in the same order, so output value positions match
	 * the service order.
	 */
	private DateGroupCounter[] averages;
	/**
	 * Filled on each getResult call; index j holds the result of averages[j].
	 */
	private GroupResult[] averageResults;
	private int bulkFactor;
	
	/**
	 * The result starts with room for nKeys groups and is trimmed in getResult.
	 */
	public DateMultiGroupAverage(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] argument, char[] category, char[][] filter) throws IRException
	{
		super(groupService, bulkFactor, orderOperation, argument, category, filter);
 		this.bulkFactor = bulkFactor;
		this.result = new GroupResult((byte) 32, this.nKeys);
	}
	

	/**
	 * Each inner averager reads the same docs range independently, so every one of them sees the
	 * same documents.
	 */
	public void counting(int[] docs, int from, int to) throws IRException
	{
		for(int i=0; i < averages.length; i++)
		{
			averages[i].counting(docs, from, to);
		}
	}

	/**
	 * This grouping produces no filter set, so callers always get null.
	 */
	public FilterSet getGroupFilterSet() throws IRException {
		return null;
	}

	/**
	 * Ids come only from the first averager, so the values are joined by position on the
	 * assumption that every averager lists the same groups in the same order.
	 */
	public GroupResult getResult() throws IRException {
		GroupResult workingResult = this.result;
		
		for(int i=0; i < averages.length; i++)
		{
			this.averageResults[i] = averages[i].getResult();
		}
		workingResult.setIds(this.averageResults[0].getIds());
		workingResult.setValues(makeJsonResult());
		workingResult.trimSize(averageResults[0].getIds().length);		
		this.ordering();
		return this.result;
	}
	
	
	/**
	 * Builds one string per group; if averager 0 gives "3.5" and averager 1 gives "10" at index 0,
	 * entry 0 becomes "[3.5,10]".
	 */
	private char[][] makeJsonResult()
	{
		StringBuffer resultBuf = new StringBuffer();
		int valueSize = averageResults[0].groupResultSize();
		GroupResult averageResult = null;
		char[][] jsonResult = new char[valueSize][];
		for(int i=0; i < valueSize; i++)
		{
			resultBuf.append("[");
			for(int j=0; j < averageResults.length; j++)
			{
				averageResult = averageResults[j];
				resultBuf.append(averageResult.getValue(i));
				if(j < averageResults.length-1) resultBuf.append(",");
			}
			resultBuf.append("]");
			jsonResult[i] = resultBuf.toString().toCharArray();
			// Clears the buffer so the next group's entry does not carry over the previous text.
			resultBuf.setLength(0);
		}
		
		return jsonResult;
	}

	/**
	 * Left empty because getResult assembles and orders the result itself.
	 */
	@Override
	protected void rearrange() throws IRException {
	}

	/**
	 * The single-service form is ignored; only the array overload builds the averagers.
	 */
	public void setFilterInfo(FilterInfoService service) {
		// Do Nothing
		return;
	}
	
	public void setFilterInfo(FilterInfoService[] service) throws IRException
	{
		this.filterServices = service;
		initGroupAverages();
	}
	
	/**
	 * Reads only the first FieldSetting of each service, unwrapping a MultiValueField to its base
	 * field. The inner averagers get order 0 so they do not sort on their own; ordering is applied
	 * once to the merged result.
	 */
	private void initGroupAverages() throws IRException
	{
		this.averages = new DateGroupCounter[this.filterServices.length];
		this.averageResults = new GroupResult[this.filterServices.length];
		
		for(int i=0; i < this.filterServices.length; i++)
		{
			FilterInfoService filterService = filterServices[i];
			FieldSetting fieldSetting = filterService.getFieldSetting()[0];
			if(fieldSetting instanceof MultiValueField)
				fieldSetting = ((MultiValueField)fieldSetting).getBaseField();
			
			if(fieldSetting instanceof IntegerField)
			{
				DateIntegerGroupAverage average =
					new DateIntegerGroupAverage(
						this.groupService, 
						this.bulkFactor, 
						(byte) 0,
						this.dateTypeStr.toCharArray(),						
						this.category, 
						this.filter);
				average.setFilterInfo(filterServices[i]);
				this.averages[i] = average;
				continue;
			}
			
			if(fieldSetting instanceof FloatField)
			{
				DateFloatGroupAverage average =
					new DateFloatGroupAverage(
						this.groupService, 
						this.bulkFactor, 
						(byte) 0,
						this.dateTypeStr.toCharArray(),						
						this.category, 
						this.filter);
				average.setFilterInfo(filterServices[i]);
				this.averages[i] = average;
				continue;
			}
			
			// Reached when the base field is neither IntegerField nor FloatField, which aborts the
			// setup.
			throw new IRException("Group Average allows Integer and Float field.");
			
		}
	}
	
	/**
	 * orderOperation 0 leaves the merged order as is, -128 ranks by value, and 64 ranks by name.
	 */
	private void ordering()
	{
		int resultLen = this.result.groupResultSize();
		
		AbstractTopKGroupRankerDateOperation<GroupRankElementDateOperation> ranker = null;
		
			// no ordering requested
			if(this.orderOperation == 0) return;

			// order by value
			if(this.orderOperation == -128)
			{
				ranker = new GroupValueRankerDateOperation(resultLen, this.desc);
			}
			// order by name
			else if(this.orderOperation == 64)
			{
				ranker = new GroupNameRankerDateOperation(resultLen, this.desc);
			}

			ranker.insert(this.result.getIds(), this.result.getValues(), 0 , resultLen);
			GroupRankElementDateOperation[] rankedResult = ranker.purgeAndSerialize();
			
			int length = rankedResult.length; 
			// Clamps start and end to the ranked list, and writes the clamped values back to the
			// fields. With 5 ranked groups, start 7 and end 9 become 4 and 4, giving length 1. A
			// start greater than end gives length 0, so nothing is copied.
			if(this.start >= 0 && this.end >= 0)
			{
				if(start >= rankedResult.length) start = Math.max(rankedResult.length-1, 0);
				if(end >= rankedResult.length) end = rankedResult.length-1;
				
				length = end - start + 1;
				if(length < 0) length = 0;

				this.result = new GroupResult((byte) 32, length);
				
				
			}
			else
			{
				start = 0;
				end = rankedResult.length-1;
				this.result = new GroupResult((byte) 32, rankedResult.length);
			}
			
			for(int i=start; i<=end; i++)
			{
				this.result.addResult(rankedResult[i].fieldID, rankedResult[i].valueJson);
			}
			
	}

}
