/*
 * Sums a long field per group and ranks the totals with the long rankers. counting calls operate
 * per document, getResult emits non-null totals as decimal text, and ordering reparses that text
 * to sort by total or group id and to cut out the start–end window.
 */
package com.seldatix.ir.core.index.group.summation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.rankerLong.AbstractTopKGroupRankerLong;
import com.seldatix.ir.core.index.group.rankerLong.GroupCountRankerLong;
import com.seldatix.ir.core.index.group.rankerLong.GroupNameRankerLong;
import com.seldatix.ir.core.index.group.rankerLong.GroupRankElementLong;
import com.seldatix.ir.core.schema.field.LongField;
import com.seldatix.ir.util.common.VectorUtil;

public class LongGroupSummation extends GroupSummation<Long> {
	public LongGroupSummation(GroupInfoService groupService, int bulkFactor,
			byte orderOperation, char[] argument, char[] category,
			char[][] filter) throws IRException {
		super(groupService, bulkFactor, orderOperation, argument, category,
				filter);

		// Type code 33 must match the code used when ordering rebuilds the result.
		result = new GroupResult((byte) 33, nKeys);
	}

	@Override
	protected Long[] getCount(int nKeys) {
		return new Long[nKeys];
	}

	@Override
	protected void operate(int intPos, int sumPos, int n) {
		int bufferPos = intPos;
		int sumBufferPos = sumPos;

		LongField longField = (LongField) sumField;

		// One value per document: the same sumVal goes to every group id the document carries.
		long sumVal = longField.fromByteToLong(sumBuffer, sumBufferPos,
				sumBuffer.length);

		for (int v = 0; v < n; v++) {
			final int intValue = VectorUtil.readInt(intBuffer, bufferPos);

			bufferPos += 4;

			// Ids at or beyond nKeys are ignored. The first hit boxes the value, and later hits
			// add with plain long arithmetic.
			if (intValue < nKeys) {
				if (workingCount[intValue] == null) {
					workingCount[intValue] = new Long(sumVal);
				} else {
					workingCount[intValue] = workingCount[intValue] + sumVal;
				}
			}
		}

	}

	@Override
	protected void addResult(GroupResult workingResult, char[] groupId,
			Long l) {
		workingResult.addResult(groupId, String.valueOf(l).toCharArray());
	}

	@Override
	protected void ordering() {
		int resultLen = result.groupResultSize();
		AbstractTopKGroupRankerLong<GroupRankElementLong> ranker = null;

		// 0 leaves key order. The count ranker (-128) or name ranker (64) gets capacity resultLen,
		// so every group survives and purgeAndSerialize returns them best first.
		if (orderOperation == 0)
			return;
		if (orderOperation == -128)
			ranker = new GroupCountRankerLong(resultLen, this.desc);
		else if (orderOperation == 64)
			ranker = new GroupNameRankerLong(resultLen, this.desc);

		ranker.insert(result.getIds(), result.getValues(), 0, resultLen);

		GroupRankElementLong[] rankedResult = ranker.purgeAndSerialize();

		int length = rankedResult.length;

		// Without valid bounds, or with no entries, the whole list is kept. Otherwise bounds are
		// inclusive and clamped: 6 groups with start 0 and end 2 give the first three.
		if(start < 0 || end < 0 || rankedResult.length == 0){
			start = 0;
			end = rankedResult.length - 1;
			result = new GroupResult((byte) 33,
					rankedResult.length);
		}else{
			if(start>=rankedResult.length)
				start = rankedResult.length-1;
			if(end>=rankedResult.length)
				end = rankedResult.length-1;
			
			length = (end-start)+1;
			// A start greater than end makes length negative. Clamping it to 0 keeps the result
			// empty, and the loop below does not run.
			if(length<0) length = 0;
			
			result = new GroupResult((byte) 33, length);
		}
		
		for (int i = start; i <= end; i++) {
			result
					.addResult(rankedResult[i].fieldID, String.valueOf(
							rankedResult[i].count).toCharArray());
		}
	}
}
