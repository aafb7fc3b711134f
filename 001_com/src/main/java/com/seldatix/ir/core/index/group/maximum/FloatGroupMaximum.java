/*
 * Keeps, for each group key, the largest float value decoded from the summed field, stored as a
 * Double. It can then rank the groups and trim them to a start/end window. operate reads one value
 * per call and applies it to every listed key in workingCount. addResult prints a value as text,
 * and ordering rebuilds result from the ranked list. All of these share the inherited buffers,
 * workingCount, result, start and end; ordering replaces result and overwrites start and end.
 */
package com.seldatix.ir.core.index.group.maximum;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.rankerDouble.AbstractTopKGroupRankerDouble;
import com.seldatix.ir.core.index.group.rankerDouble.GroupCountRankerDouble;
import com.seldatix.ir.core.index.group.rankerDouble.GroupNameRankerDouble;
import com.seldatix.ir.core.index.group.rankerDouble.GroupRankElementDouble;
import com.seldatix.ir.core.index.group.summation.GroupSummation;
import com.seldatix.ir.core.schema.field.FloatField;
import com.seldatix.ir.util.common.VectorUtil;

/**
 * Float Group Maximum Class 입니다.
 * 
 */
public class FloatGroupMaximum extends GroupSummation<Double> {

	public FloatGroupMaximum(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] argument, char[] category, char[][] filter) throws IRException {
		super(groupService, bulkFactor, orderOperation, argument, category, filter);
		// 35: result type for double values
		this.result = new GroupResult((byte) 35, nKeys);
	}
	
	/**
	 * The Double slots start as null, and operate stores the first value it sees for a key without
	 * comparing.
	 */
	protected Double[] getCount(int nKeys){
		return new Double[nKeys];
	}
	
	protected void operate(int intPos, int sumPos, int n)
	{
		int bufferPos = intPos;
		int sumBufferPos = sumPos;
		int v;
		
		FloatField intField = (FloatField)sumField;
		float sumVal = intField.fromByteToFloat(sumBuffer, sumBufferPos, sumBuffer.length);
		// Going through Float.toString keeps the float's shortest decimal form. So 0.1f is stored
		// and later printed as 0.1, not the 0.10000000149011612 that a plain widening would give.
		Double doubleSumVal = Double.parseDouble(new Float(sumVal).toString());
		
		for (v = 0; v < n; v++){
			// Keys are 4-byte ints read one after another, and any key not below nKeys is skipped.
			int intValue = VectorUtil.readInt(this.intBuffer, bufferPos);
			bufferPos += 4;
			
			if (intValue < nKeys){
				// The comparison runs in float precision, the same precision the value was decoded
				// at.
				if(workingCount[intValue] == null)
					workingCount[intValue] = new Double(doubleSumVal);					
				else
					workingCount[intValue] = (workingCount[intValue].floatValue() <= doubleSumVal.floatValue()) ? doubleSumVal : workingCount[intValue];
			}
		}
	}
	
	protected void addResult(GroupResult workingResult, char[] groupId, Double t){
		workingResult.addResult(groupId, String.valueOf(t).toCharArray());
	}
	
	protected void ordering()
	{
		int resultLen = result.groupResultSize();
		
		AbstractTopKGroupRankerDouble<GroupRankElementDouble> ranker = null;
		
		// 0: no ordering, -128: order by value, 64: order by group name
		if ( orderOperation == 0 ){
			return;
		}

		if ( orderOperation == -128 ){
			ranker = new GroupCountRankerDouble(resultLen, desc);
		} else if ( orderOperation == 64 ){
			ranker = new GroupNameRankerDouble(resultLen, desc);
		} 			
		
		// The ranker reads the current result ids and values before result is replaced below.
		ranker.insert(result.getIds(), result.getValues(), 0, resultLen);
		GroupRankElementDouble[] rankedResult = ranker.purgeAndSerialize();
		
		int length = rankedResult.length;
		
		// Bounds past the end are pulled back to the last index. For example, 4 entries with
		// start=1 and end=6 give end=3 and 3 results.
		if (start >= 0 && end >= 0 && rankedResult.length > 0) {
			if(start >= rankedResult.length){
				start = rankedResult.length-1;
			}
			
			if(end >= rankedResult.length){
				end = rankedResult.length-1;				
			}
			
			length = (end - start+1);
			if (length < 0) length = 0;
			result = new GroupResult((byte) 35, length);	
		} else {
			// A negative bound or no ranked entries means the whole list; when it is empty, end is
			// -1 and nothing is added.
			start = 0;
			end = rankedResult.length-1;			
			result = new GroupResult((byte) 35, rankedResult.length);	
		}
		
		for(int i=start; i<=end; i++){
			result.addResult(rankedResult[i].fieldID, String.valueOf(rankedResult[i].count).toCharArray());
		}	
	}

}
