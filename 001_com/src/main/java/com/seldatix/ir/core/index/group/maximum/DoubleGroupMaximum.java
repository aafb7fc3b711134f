/*
 * Finds, for each group key, the largest double value decoded from the summed field, then can rank
 * the groups and cut them down to a start/end window. The constructor creates a result holder
 * sized for nKeys groups. Each operate call folds one decoded value into workingCount for every
 * key it reads from intBuffer, and addResult writes a value out as text. ordering rebuilds result
 * from the ranked list. All of these use the inherited buffers, workingCount, result, start and
 * end; ordering replaces result and overwrites start and end.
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
import com.seldatix.ir.core.schema.field.DoubleField;
import com.seldatix.ir.util.common.VectorUtil;

/**
 * Double Group Maximum Class 입니다.
 * 
 */
public class DoubleGroupMaximum extends GroupSummation<Double> {

	public DoubleGroupMaximum(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] argument, char[] category, char[][] filter) throws IRException {
		super(groupService, bulkFactor, orderOperation, argument, category, filter);
		// 35: result type for double values
		this.result = new GroupResult((byte) 35, nKeys);
	}
	
	/**
	 * Every slot of the new boxed array starts as null, and operate treats null as a group with no
	 * value yet, so the first value becomes the maximum even when it is negative.
	 */
	protected Double[] getCount(int nKeys){
		return new Double[nKeys];
	}
	
	protected void operate(int intPos, int sumPos, int n)
	{
		int bufferPos = intPos;
		int sumBufferPos = sumPos;
		int v;
		
		DoubleField doubleField = (DoubleField)sumField;
		// Only one value is decoded per call, and it is applied to all n keys stored from intPos
		// onward.
		double doubleSumVal = doubleField.fromByteToDouble(sumBuffer, sumBufferPos, sumBuffer.length);
		for (v = 0; v < n; v++){
			// Each key is a 4-byte int, and keys at or above nKeys are skipped. For example, with
			// n=3, keys 2, 7, 2, nKeys=5 and value 4.0, slot 2 goes from null to 4.0 and stays
			// 4.0, and key 7 is ignored.
			int intValue = VectorUtil.readInt(this.intBuffer, bufferPos);
			bufferPos += 4;
			
			if (intValue < nKeys){
				if(workingCount[intValue] == null)
					workingCount[intValue] = new Double(doubleSumVal);
				else
					workingCount[intValue] = (workingCount[intValue] <= doubleSumVal) ? doubleSumVal : workingCount[intValue];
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

		// -128 ranks by the stored maximum and 64 ranks by group id; desc sets the direction.
		if ( orderOperation == -128 ){
			ranker = new GroupCountRankerDouble(resultLen, desc);
		} else if ( orderOperation == 64 ){
			ranker = new GroupNameRankerDouble(resultLen, desc);
		} 			
		
		ranker.insert(result.getIds(), result.getValues(), 0, resultLen);
		GroupRankElementDouble[] rankedResult = ranker.purgeAndSerialize();
		
		int length = rankedResult.length;
		// Caps both bounds at the last ranked index. With 5 entries, start=3 and end=9 give end=4
		// and 2 results. If start ends up past end, length is set to 0 and the loop adds nothing.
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
			// A negative bound or an empty ranked list selects the whole list; with no entries end
			// becomes -1 and the loop never runs.
			start = 0;
			end = rankedResult.length-1;			
			result = new GroupResult((byte) 35, rankedResult.length);	
		}
		
		for(int i=start; i<=end; i++){
			result.addResult(rankedResult[i].fieldID, String.valueOf(rankedResult[i].count).toCharArray());
		}	
	}

}
