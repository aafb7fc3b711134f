/*
 * Tracks, for each group key, the largest int value decoded from the summed field, held as a Long.
 * It can then rank the groups and trim them to a start/end window. operate decodes one value per
 * call and folds it into workingCount for each key read from intBuffer. addResult prints a value,
 * and ordering rebuilds result from the ranked list. These methods share the inherited buffers,
 * workingCount, result, start and end, and ordering overwrites start, end and result.
 */
package com.seldatix.ir.core.index.group.maximum;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.rankerLong.AbstractTopKGroupRankerLong;
import com.seldatix.ir.core.index.group.rankerLong.GroupCountRankerLong;
import com.seldatix.ir.core.index.group.rankerLong.GroupNameRankerLong;
import com.seldatix.ir.core.index.group.rankerLong.GroupRankElementLong;
import com.seldatix.ir.core.index.group.summation.GroupSummation;
import com.seldatix.ir.core.schema.field.IntegerField;
import com.seldatix.ir.util.common.VectorUtil;

/**
 * Integer Group Maximum Class 입니다.
 * 
 */
public class IntegerGroupMaximum extends GroupSummation<Long> {

	public IntegerGroupMaximum(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] argument, char[] category, char[][] filter) throws IRException {
		super(groupService, bulkFactor, orderOperation, argument, category, filter);
		// 33: result type for integral values
		this.result = new GroupResult((byte) 33, nKeys);
	}
	
	/**
	 * The slots start as null, which operate reads as a key with no value yet.
	 */
	protected Long[] getCount(int nKeys){
		return new Long[nKeys];
	}
	
	protected void operate(int intPos, int sumPos, int n)
	{
		int bufferPos = intPos;
		int sumBufferPos = sumPos;
		int v;
		
		IntegerField intField = (IntegerField)sumField;
		// The decoded int is widened to long when it is stored or compared.
		int sumVal = intField.fromByteToInt(sumBuffer, sumBufferPos, sumBuffer.length);
		
		for (v = 0; v < n; v++){
			int intValue = VectorUtil.readInt(this.intBuffer, bufferPos);
			bufferPos += 4;
			
			// Each key is a 4-byte int. For example, with keys 0, 0, 9, nKeys=4 and value -3, slot
			// 0 holds -3 and key 9 is skipped.
			if (intValue < nKeys){
				if(workingCount[intValue] == null)
					workingCount[intValue] = new Long(sumVal);
				else
					workingCount[intValue] = (workingCount[intValue] <= sumVal) ? sumVal : workingCount[intValue];
			}
		}
	}
	
	protected void addResult(GroupResult workingResult, char[] groupId, Long t){
		workingResult.addResult(groupId, String.valueOf(t).toCharArray());
	}
	
	protected void ordering()
	{
		int resultLen = result.groupResultSize();
		
		AbstractTopKGroupRankerLong<GroupRankElementLong> ranker = null;
		
		// 0: no ordering, -128: order by value, 64: order by group name
		if ( orderOperation == 0 ){
			return;
		}

		// -128 ranks by maximum value and 64 by group id, in the direction given by desc.
		if ( orderOperation == -128 ){
			ranker = new GroupCountRankerLong(resultLen, desc);
		} else if ( orderOperation == 64 ){
			ranker = new GroupNameRankerLong(resultLen, desc);
		} 			
		
		ranker.insert(result.getIds(), result.getValues(), 0, resultLen);
		GroupRankElementLong[] rankedResult = ranker.purgeAndSerialize();
		
		int length = rankedResult.length;		
		
		// There is no empty-list test here. With no entries, start=0 and end=0 give
		// start=max(-1,0)=0 and end=-1, so length is 0 and nothing is added.
		if (start >= 0 && end >= 0) {
			if(start >= rankedResult.length){
				start = Math.max(rankedResult.length-1, 0);
			}
			
			if(end >= rankedResult.length){
				end = rankedResult.length-1;				
			}
			
			length = (end - start+1);
			if (length < 0) length = 0;
			result = new GroupResult((byte) 33, length);	
		} else {
			// A negative bound means the whole ranked list, and start and end are reset to cover
			// it.
			start = 0;
			end = rankedResult.length-1;			
			result = new GroupResult((byte) 33, rankedResult.length);	
		}
		
		for(int i=start; i<=end; i++){
			result.addResult(rankedResult[i].fieldID, String.valueOf(rankedResult[i].count).toCharArray());
		}	
	}

}
