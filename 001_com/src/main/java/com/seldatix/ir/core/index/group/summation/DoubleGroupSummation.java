/*
 * Sums a double field per group: the inherited counting reads each batch of documents and calls
 * operate once per document, adding its value to each of its groups. getResult turns non-null
 * totals into text results, and ordering sorts them and cuts out the start–end window.
 */
package com.seldatix.ir.core.index.group.summation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.rankerDouble.AbstractTopKGroupRankerDouble;
import com.seldatix.ir.core.index.group.rankerDouble.GroupCountRankerDouble;
import com.seldatix.ir.core.index.group.rankerDouble.GroupNameRankerDouble;
import com.seldatix.ir.core.index.group.rankerDouble.GroupRankElementDouble;
import com.seldatix.ir.core.schema.field.DoubleField;
import com.seldatix.ir.util.common.VectorUtil;

/**
 * Group summation over double fields
 */
public class DoubleGroupSummation extends GroupSummation<Double> {

	public DoubleGroupSummation(GroupInfoService groupService, int bulkFactor,
			byte orderOperation, char[] argument, char[] category,
			char[][] filter) throws IRException {
		super(groupService, bulkFactor, orderOperation, argument, category,
				filter);
		// Type code 35 is repeated where ordering rebuilds the result, so the two must match.
		result = new GroupResult((byte) 35,
				nKeys);
	}

	@Override
	protected Double[] getCount(int nKeys) {
		return new Double[nKeys];
	}

	@Override
	protected void operate(int intPos, int sumPos, int n) {
		int bufferPos = intPos;
		int sumBufferPos = sumPos;

		DoubleField doubleField = (DoubleField) sumField;

		// One value per document is read at sumPos; it is then added once to each of the
		// document's n group ids, read as 4-byte ints from intPos.
		double doubleSumVal = doubleField.fromByteToDouble(sumBuffer,
				sumBufferPos, sumBuffer.length);
		for (int v = 0; v < n; v++) {
			final int intValue = VectorUtil.readInt(intBuffer, bufferPos);

			bufferPos += 4;

			// Ids at or beyond nKeys have no slot and are dropped. A null slot means no document
			// reached that group, and getResult leaves it out.
			if (intValue < nKeys) {
				if (workingCount[intValue] == null) {
					workingCount[intValue] = doubleSumVal;
				} else {
					workingCount[intValue] = workingCount[intValue]
							+ doubleSumVal;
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

		// Order operation 0 leaves the results in key order. -128 picks the count ranker and 64
		// the name ranker.
		if (orderOperation == 0)
			return;
		if (orderOperation == -128)
			ranker = new GroupCountRankerDouble(resultLen, this.desc);
		else if (orderOperation == 64)
			ranker = new GroupNameRankerDouble(resultLen, this.desc);

		// The ranker reads the totals back from the text that addResult wrote.
		ranker.insert(result.getIds(), result.getValues(), 0, resultLen);

		GroupRankElementDouble[] rankedResult = ranker.purgeAndSerialize();

		int length = rankedResult.length;

		// Negative bounds or an empty list keep every entry. Otherwise bounds are inclusive and
		// clamped to the last index: 10 groups with start 8 and end 20 give entries 8 and 9, and
		// start above end gives none.
		if(start < 0 || end < 0 || rankedResult.length == 0){
			start = 0;
			end = rankedResult.length - 1;
			result = new GroupResult((byte) 35,
					rankedResult.length);
		}else{
			if(start>=rankedResult.length)
				start = rankedResult.length-1;
			if(end>=rankedResult.length)
				end = rankedResult.length-1;
			
			length = (end-start)+1;
			if(length<0) length = 0;
			
			result = new GroupResult((byte) 35, length);
		}
		
		for (int i = start; i <= end; i++) {
			result
					.addResult(rankedResult[i].fieldID, String.valueOf(
							rankedResult[i].count).toCharArray());
		}
	}
}
