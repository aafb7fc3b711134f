/*
 * Computes the smallest float value of a field for each group key, then optionally ranks the
 * groups and keeps a window of them. The inherited aggregation calls operate with a position in
 * sumBuffer and a run of group keys in intBuffer. workingCount holds each key's running minimum as
 * a Double, and it is null until the key is first seen. addResult writes each minimum as text, and
 * ordering re-sorts the filled result by value or by group id and then slices it.
 */
package com.seldatix.ir.core.index.group.minimum;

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

public class FloatGroupMinimum extends GroupSummation<Double> {

	public FloatGroupMinimum(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] argument, char[] category, char[][] filter) throws IRException {
		super(groupService, bulkFactor, orderOperation, argument, category, filter);
		// Sized for nKeys groups with type code 35; ordering rebuilds the result with the same
		// code.
		result = new GroupResult((byte) 35, nKeys);
	}

	@Override
	protected Double[] getCount(int nKeys) {
		return new Double[nKeys];
	}

	@Override
	protected void operate(int intPos, int sumPos, int n) {
		int intValue, bufferPos = intPos, sumBufferPos = sumPos;
		FloatField intField = (FloatField) sumField;
		float sumVal = intField.fromByteToFloat(sumBuffer, sumBufferPos, sumBuffer.length);
		// Going through the float's decimal string keeps the short form, so 0.1f is stored as 0.1
		// rather than the widened 0.10000000149011612.
		Double doubleSumVal = Double.parseDouble((new Float(sumVal)).toString());

		for ( int v = 0; v < n; ++v )
		{
			intValue = VectorUtil.readInt(intBuffer, bufferPos);
			bufferPos += 4;

			// Keys at or above nKeys are ignored.
			if ( intValue < nKeys )
			{
				// Comparison is done at float precision; on a tie or a smaller value the new one
				// replaces the stored one, e.g. stored 4.5 and new 1.5 gives 1.5.
				if ( workingCount[intValue] == null )
					workingCount[intValue] = doubleSumVal;
				else
					workingCount[intValue] = (workingCount[intValue].floatValue() >= doubleSumVal.floatValue() ? doubleSumVal : workingCount[intValue]);
			}
		}
	}

	@Override
	protected void addResult(GroupResult workingResult, char[] groupId, Double t) {

		workingResult.addResult(groupId, String.valueOf(t).toCharArray());
	}

	@Override
	protected void ordering() {

		final int resultLen = result.groupResultSize();
		AbstractTopKGroupRankerDouble<GroupRankElementDouble> ranker = null;
		// Order 0 keeps the filled result; -128 ranks by minimum value and 64 by group id, in the
		// direction set by desc.
		if ( orderOperation == 0 )
		{
			return;
		}
		else if ( orderOperation == -128 )
		{
			ranker = new GroupCountRankerDouble(resultLen, desc);
		}
		else if ( orderOperation == 64 )
		{
			ranker = 	new GroupNameRankerDouble(resultLen, desc);
		}

		ranker.insert(result.getIds(), result.getValues(), 0, resultLen);

		GroupRankElementDouble[] rankedResult = ranker.purgeAndSerialize();

		int length = rankedResult.length;
		// The window is used only when start and end are both non-negative and the list is not
		// empty. For example, with 3 groups, start 5 and end 1, start is clamped to 2, the length
		// becomes 0 and the loop adds nothing.
		if ( start >= 0 && end >= 0 && rankedResult.length > 0 )
		{
			if ( start >= rankedResult.length )
				start = rankedResult.length - 1;
			if ( end >= rankedResult.length )
				end = rankedResult.length - 1;

			length = end - start + 1;
			if ( length < 0 ) length = 0;
			result = new GroupResult((byte) 35, length);
		}
		else
		{
			start = 0;
			end = rankedResult.length - 1;
			result = new GroupResult((byte) 35, rankedResult.length);
		}

		for ( int i = start; i <= end; ++i ) {
			result.addResult(rankedResult[i].fieldID, String.valueOf(rankedResult[i].count).toCharArray());
		}


	}

}
