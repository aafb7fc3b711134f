/*
 * Sums a float field per group but stores the totals as Double, so it shares the double rankers
 * and result type 35 with the double variant. operate runs once per document from the inherited
 * counting. getResult then emits totals and ordering sorts and slices them.
 */
package com.seldatix.ir.core.index.group.summation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.rankerDouble.AbstractTopKGroupRankerDouble;
import com.seldatix.ir.core.index.group.rankerDouble.GroupCountRankerDouble;
import com.seldatix.ir.core.index.group.rankerDouble.GroupNameRankerDouble;
import com.seldatix.ir.core.index.group.rankerDouble.GroupRankElementDouble;
import com.seldatix.ir.core.schema.field.FloatField;
import com.seldatix.ir.util.common.VectorUtil;

public class FloatGroupSummation extends GroupSummation<Double> {

	public FloatGroupSummation(GroupInfoService groupService, int bulkFactor,
			byte orderOperation, char[] argument, char[] category,
			char[][] filter) throws IRException {
		super(groupService, bulkFactor, orderOperation, argument, category,
				filter);
		result = new GroupResult((byte) 35, nKeys);
	}

	@Override
	protected Double[] getCount(int nKeys) {
		return new Double[nKeys];
	}

	@Override
	protected void operate(int intPos, int sumPos, int n) {
		int bufferPos = intPos;
		int sumBufferPos = sumPos;

		FloatField intField = (FloatField) sumField;
		float sumVal = intField.fromByteToFloat(sumBuffer, sumBufferPos,
				sumBuffer.length);
		// Going through Float.toString keeps the float's short decimal form: 0.1f becomes 0.1
		// rather than the widened 0.10000000149011612.
		Double doubleSumVal = Double.parseDouble((new Float(sumVal)).toString());

		for (int v = 0; v < n; v++) {
			final int intValue = VectorUtil.readInt(intBuffer, bufferPos);

			bufferPos += 4;

			// Group ids at or beyond nKeys are ignored. A null slot stays out of getResult until
			// some document adds to it.
			if (intValue < nKeys) {
				if (workingCount[intValue] == null) {
					workingCount[intValue] = doubleSumVal;
				} else {
					// The running total is added in float precision and then re-widened through
					// its decimal text, so sums carry float rounding, not double.
					workingCount[intValue] = Double
							.parseDouble((new Float(workingCount[intValue]
									.floatValue()
									+ doubleSumVal.floatValue())).toString());
				}
			}
		}

	}

	@Override
	protected void addResult(GroupResult workingResult, char[] groupId,
			Double t) {

		workingResult.addResult(groupId, String.valueOf(t).toCharArray());
	}

	@Override
	protected void ordering() {
		int resultLen = result.groupResultSize();
		AbstractTopKGroupRankerDouble<GroupRankElementDouble> ranker = null;

		// 0 leaves key order. -128 ranks by the count ranker and 64 by the name ranker.
		if (orderOperation == 0)
			return;
		if (orderOperation == -128)
			ranker = new GroupCountRankerDouble(resultLen, this.desc);
		else if (orderOperation == 64)
			ranker = new GroupNameRankerDouble(resultLen, this.desc);

		ranker.insert(result.getIds(), result.getValues(), 0, resultLen);

		GroupRankElementDouble[] rankedResult = ranker.purgeAndSerialize();

		int length = rankedResult.length;

		// Negative bounds or no entries return the whole ranked list. Otherwise bounds are
		// inclusive and clamped, so 5 groups with start 2 and end 9 keep entries 2 to 4.
		if (start < 0 || end < 0 || rankedResult.length == 0) {
			start = 0;
			end = rankedResult.length - 1;
			result = new GroupResult((byte) 35,
					rankedResult.length);
		} else {
			if (start >= rankedResult.length)
				start = rankedResult.length - 1;
			if (end >= rankedResult.length)
				end = rankedResult.length - 1;

			length = (end - start) + 1;
			// start past end gives a negative length, set to 0 here; the loop below then adds
			// nothing.
			if (length < 0)
				length = 0;

			result = new GroupResult((byte) 35,
					length);
		}

		for (int i = start; i <= end; i++) {
			result
					.addResult(rankedResult[i].fieldID, String.valueOf(
							rankedResult[i].count).toCharArray());
		}
	}
}
