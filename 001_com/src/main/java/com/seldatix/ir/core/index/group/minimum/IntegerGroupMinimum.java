/*
 * Computes the smallest int value of a field for each group key, held as a long, then optionally
 * ranks the groups and keeps a window of them. The inherited aggregation calls operate with a
 * position in sumBuffer and a run of group keys in intBuffer. workingCount keeps each key's
 * running minimum and is null until the key is first seen. addResult writes each minimum as text,
 * and ordering re-sorts the filled result by value or by group id and then slices it.
 */
package com.seldatix.ir.core.index.group.minimum;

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

public class IntegerGroupMinimum extends GroupSummation<Long> {

	public IntegerGroupMinimum(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] argument, char[] category, char[][] filter) throws IRException {
		super(groupService, bulkFactor, orderOperation, argument, category, filter);
		// Sized for nKeys groups with type code 33, which ordering reuses when it rebuilds the
		// result.
		result = new GroupResult((byte) 33, nKeys);
	}
	
	@Override
	protected Long[] getCount(int nKeys) {
		return new Long[nKeys];
	}

	@Override
	protected void operate(int intPos, int sumPos, int n) {
		int intValue, bufferPos = intPos, sumBufferPos = sumPos;
		IntegerField intField = (IntegerField) sumField;
		// The single decoded value applies to all n keys read in this call.
		int sumVal = intField.fromByteToInt(sumBuffer, sumBufferPos, sumBuffer.length);

		for ( int v = 0; v < n; ++v )
		{
			intValue = VectorUtil.readInt(intBuffer, bufferPos);
			bufferPos += 4;

			// Keys at or above nKeys have no slot and are skipped.
			if ( intValue < nKeys )
			{
				// The first value for a key is widened to long; later values replace it only when
				// smaller or equal, e.g. stored 7 and new -2 gives -2.
				if ( workingCount[intValue] == null )
					workingCount[intValue] = (long)sumVal;
				else
					workingCount[intValue] = (workingCount[intValue] >= sumVal ? sumVal : (long)workingCount[intValue]);
			}
		}
	}

	@Override
	protected void addResult(GroupResult workingResult, char[] groupId, Long t) {
		
		workingResult.addResult(groupId, String.valueOf(t).toCharArray());		
	}

	@Override
	protected void ordering() {

		final int resultLen = result.groupResultSize();
		AbstractTopKGroupRankerLong<GroupRankElementLong> ranker = null;
		// Order 0 keeps the result as filled; -128 ranks by minimum and 64 by group id, with desc
		// setting the direction.
		if ( orderOperation == 0 )
		{
			return;
		}
		else if ( orderOperation == -128 )
		{
			ranker = new GroupCountRankerLong(resultLen, desc);
		}
		else if ( orderOperation == 64 )
		{
			ranker = 	new GroupNameRankerLong(resultLen, desc);
		}

		ranker.insert(result.getIds(), result.getValues(), 0, resultLen);

		GroupRankElementLong[] rankedResult = ranker.purgeAndSerialize();

		int length = rankedResult.length;
		// Both bounds must be non-negative and the list non-empty for the window to apply;
		// otherwise every ranked group is kept. With 4 groups, start 1 and end 9, end is clamped
		// to 3 and groups 1 to 3 are kept.
		if ( start >= 0 && end >= 0 && rankedResult.length > 0 )
		{
			if ( start >= rankedResult.length )
				start = rankedResult.length - 1;
			if ( end >= rankedResult.length )
				end = rankedResult.length - 1;

			length = end - start + 1;
			if ( length < 0 ) length = 0;
			result = new GroupResult((byte) 33, length);
		}
		else
		{
			start = 0;
			end = rankedResult.length - 1;
			result = new GroupResult((byte) 33, rankedResult.length);
		}

		for ( int i = start; i <= end; ++i ) {
			result.addResult(rankedResult[i].fieldID, String.valueOf(rankedResult[i].count).toCharArray());
		}

	}

}
