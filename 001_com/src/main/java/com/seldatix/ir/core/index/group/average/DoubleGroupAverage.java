/*
 * Computes per-group averages of a double field. operate() adds each document's value into
 * workingCount and increments count for every group ordinal the document belongs to.
 * GroupAverage.getResult() then turns each sum and count into a result row. ordering() re-ranks
 * those rows and cuts them to the start–end window.
 */
package com.seldatix.ir.core.index.group.average;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.rankerDouble.AbstractTopKGroupRankerDoubleForAvg;
import com.seldatix.ir.core.index.group.rankerDouble.GroupCountRankerDoubleForAvg;
import com.seldatix.ir.core.index.group.rankerDouble.GroupNameRankerDoubleForAvg;
import com.seldatix.ir.core.index.group.rankerDouble.GroupRankElementDoubleForAvg;
import com.seldatix.ir.core.schema.field.DoubleField;
import com.seldatix.ir.util.common.VectorUtil;

public class DoubleGroupAverage extends GroupAverage<Double> {

	public DoubleGroupAverage(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] argument, char[] category,
			char[][] filter) throws IRException {
		super(groupService, bulkFactor, orderOperation, argument, category, filter);
		// The result starts with one slot for each group ordinal, because any of the nKeys groups
		// may receive a value; getResult() trims it to the groups actually filled.
		result = new GroupResult((byte) 37, nKeys);
	}

	@Override
	protected double getAverage(Double sum, int cnt) {
		return sum / cnt;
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
		double sumVal = doubleField.fromByteToDouble(sumBuffer, sumBufferPos, sumBuffer.length);
		for (int v = 0; v < n; v++) {
			int intValue = VectorUtil.readInt(this.intBuffer, bufferPos);
			bufferPos += 4;

			if (intValue < this.nKeys) {
				// A null slot marks a group that has not yet received a value, which is how
				// getResult() tells used groups from unused ones.
				if (this.workingCount[intValue] == null)
					this.workingCount[intValue] = sumVal;
				else
					this.workingCount[intValue] = this.workingCount[intValue] + sumVal;
				count[intValue]++;
			}
		}
	}

	@Override
	protected void addResult(GroupResult workingResult, char[] groupId, Double t) {
		// results are collected in getResult()
	}

	@Override
	protected void ordering() {
		int resultLen = result.groupResultSize();

		AbstractTopKGroupRankerDoubleForAvg<GroupRankElementDoubleForAvg> ranker = null;
		// Appearance order keeps the rows in the order getResult() produced them and leaves start
		// and end untouched.
		if (orderOperation == 0) { // APPEARANCE
			return;
		} else if (orderOperation == -128) { // Summary
			ranker = new GroupCountRankerDoubleForAvg(resultLen, desc);
		} else if (orderOperation == 64) { // Alphabet
			ranker = new GroupNameRankerDoubleForAvg(resultLen, desc);
		}

		// The ranker receives each row's id and value together with the per-group document counts
		// that getResult() stored as the values array.
		ranker.insert(result.getIds(), result.getValues(), result.getIntValues(), 0, resultLen);
		GroupRankElementDoubleForAvg[] rankedResult = ranker.purgeAndSerialize();

		int length = rankedResult.length;
		// Negative bounds mean no window, so every ranked row is kept. Otherwise the bounds are
		// clamped to the last index: 5 rows with start 2 and end 10 give end 4 and length 3.
		if (this.start >= 0 && this.end >= 0) {
			if (this.start >= rankedResult.length) this.start = rankedResult.length - 1;
			if (this.end >= rankedResult.length) this.end = rankedResult.length - 1;
			if (rankedResult.length == 0) this.end = this.start - 1;
			length = this.end - this.start + 1;
			if(length<0) length = 0;
			result = new GroupResult((byte) 37, length);
		} else {
			this.start = 0;
			this.end = rankedResult.length - 1;
			result = new GroupResult((byte) 37, rankedResult.length);
		}

		for (int i = this.start; i <= this.end; i++) {
			result.addResult(rankedResult[i].fieldID, String.valueOf(rankedResult[i].count).toCharArray());
		}
		// The values array is rebuilt for the same window so the counts stay aligned with the rows
		// just added.
		int[] newCount = new int[length];
		for (int i = 0; i < length; i++) {
			newCount[i] = rankedResult[this.start + i].sumCount;
		}
		result.setValues(newCount);
		result.trimSize(length);
	}
}
