/*
 * Turns the per-group sums and counts gathered by a GroupSummation subclass into average rows.
 * getResult() walks every group ordinal and keeps those whose workingCount slot is non-null and
 * whose key can be read from invertedKeyFile. For each, it decodes the key to text, writes the
 * average, and compacts the matching document count into the result's values. A non-empty result
 * is then passed to rearrange() and the subclass's ordering(); subclasses supply operate() and
 * getAverage().
 */
package com.seldatix.ir.core.index.group.average;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.summation.GroupSummation;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public abstract class GroupAverage<T> extends GroupSummation<T> {

	public GroupAverage(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] orderArg, char[] category,
			char[][] filter) throws IRException {
		super(groupService, bulkFactor, orderOperation, orderArg, category, filter);
	}

	@Override
	public GroupResult getResult() throws IRException {

		TotalIntToByteMap workingKeyFile = this.invertedKeyFile;
		FieldSetting[] workingSetting = this.setting;
		GroupResult workingResult = this.result;
		int workingKeys = this.nKeys;
		int groupResultRealSize = 0;

		if (workingSetting.length == 1) {

			FieldSetting fs = null;
			// For a multi-value field the key bytes are decoded through its base field.
			if (workingSetting[0].isMultiple() == true) {
				fs = ((MultiValueField) workingSetting[0]).getBaseField();
			} else {
				fs = workingSetting[0];
			}

			for (int c = 0; c < workingKeys; c++) {
				if (workingCount[c] != null) {
					byte[] key = new byte[workingKeyFile.elemSize()];
					if (workingKeyFile.get(c, key) == true) {
						char[] charKey = fs.fromByteToChar(key);
						double avg = getAverage(workingCount[c], count[c]);
						// Single-field averages are printed with three decimals, so a sum of 10
						// over a count of 4 gives "2.500".
						workingResult.addResult(charKey, String.format("%.3f", avg).toCharArray());
						// Counts are compacted in place. This works because groupResultRealSize
						// never exceeds c, so only slots already read are overwritten.
						count[groupResultRealSize] = count[c];
						groupResultRealSize++;
					}
				}
			}
		} else {
			for (int c = 0; c < workingKeys; c++) {
				if (workingCount[c] != null) {
					byte[] key = new byte[workingKeyFile.elemSize()];
					if (workingKeyFile.get(c, key) == true) {
						int pos = 0;
						String str = "";
						// Composite keys are sliced by each field's byte size and joined with a
						// space after every part, e.g. "A B "; these averages are written
						// unrounded.
						for (int i = 0; i < workingSetting.length; i++) {
							int fs = workingSetting[i].size();
							byte[] in = new byte[fs];
							System.arraycopy(key, pos, in, 0, fs);
							pos += fs;
							str += workingSetting[i].fromByteToString(in) + " ";
						}

						double avg = getAverage(workingCount[c], count[c]);
						workingResult.addResult(str.toCharArray(), String.valueOf(avg).toCharArray());
						count[groupResultRealSize] = count[c];
						groupResultRealSize++;
					}
				}
			}
		}
		int[] newCount = new int[groupResultRealSize];
		System.arraycopy(count, 0, newCount, 0, groupResultRealSize);
		workingResult.setValues(newCount);

		workingResult.trimSize(groupResultRealSize);

		// Ranking is skipped when no group matched.
		if (groupResultRealSize > 0) {
			this.rearrange();
			this.ordering();
		}
		sumDataFile = null;

		return result;
	}

	/**
	 * Called only for groups with a non-null sum, whose count is therefore at least one.
	 */
	protected abstract double getAverage(T sum, int cnt);
}
