/*
 * Base for date group operations that, besides counting documents per group key, add up a value
 * read from a second data file. counting reads group keys and sum values in bulk for a slice of
 * documents and passes each document to operate. getResult then turns every key that was hit into
 * a result row, and calls rearrange and ordering when at least one row exists. setFilterInfo must
 * run before counting, because it supplies the sum data file, the sum buffer and the sum field.
 */
package com.seldatix.ir.core.index.group.date.summation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.GroupOperation;
import com.seldatix.ir.core.index.group.date.DateGroupCounter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public abstract class DateGroupSummation<T> extends DateGroupCounter implements GroupOperation {

	protected TotalIntToByteMap sumDataFile;
	protected FieldSetting sumField;

	protected byte[] sumBuffer;
	protected int sumValueSize;
	
	/**
	 * Runs after the DateGroupCounter constructor, so nKeys is already set. A slot stays null
	 * until some document hits that key, and getResult relies on that to skip empty keys.
	 */
	protected T[] workingCount = getCount(nKeys);
	protected int bulkFactor;

	public DateGroupSummation(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] orderArg,
			char[] category, char[][] filter) throws IRException {
		super(groupService, bulkFactor, orderOperation, orderArg, category, filter);
		this.bulkFactor = bulkFactor;
	}

	public void setFilterInfo(FilterInfoService service) {
		sumDataFile = service.getDataFile();
		sumValueSize = sumDataFile.elemSize();
		// The buffer holds one fixed-size sum value per document, so one counting call can cover
		// at most bulkFactor documents.
		sumBuffer = new byte[sumValueSize * bulkFactor];
		sumField = service.getFieldSetting()[0];
	}

	public void setFilterInfo(FilterInfoService[] service) {

	}

	public FilterSet getGroupFilterSet() throws IRException {
		return null;
	}

	protected void rearrange() throws IRException {
		;
	}

	public void counting(int[] docs, int from, int to) throws IRException {
		int nVal = 1;
		TotalIntToByteMap workingDataFile = dataFile;
		int bufferPos = 0;
		int sumBufferPos = 0;
		// With multiple values, each document's record is a 2-byte value count followed by that
		// many 4-byte key ids; for example, 2 keys take 2 + 8 = 10 bytes.
		if (groupService.isMultipleField()) {
			if (!workingDataFile.getBulk(docs, from, to, intBuffer)) {
				throw new IRException(IRException.ERROR, "Cannot find group information.");
			}

			if (!sumDataFile.getBulk(docs, from, to, sumBuffer)) {
				throw new IRException(IRException.ERROR, "Cannot find summation values.");
			}
			for (int j = from; j < to; j++) {
				nVal = VectorUtil.readShortInt(intBuffer, bufferPos);
				bufferPos += 2;

				operate(bufferPos, sumBufferPos, nVal);

				bufferPos += 4 * nVal;
				sumBufferPos += sumValueSize;
			}

		} else {
			if (!workingDataFile.getBulk(docs, from, to, intBuffer)) {
				throw new IRException(IRException.ERROR, "Cannot find group information.");
			}

			if (!sumDataFile.getBulk(docs, from, to, sumBuffer)) {
				throw new IRException(IRException.ERROR, "Cannot find summation values.");
			}
			// Here each document has exactly one 4-byte key id, so nVal stays 1.
			for (int j = from; j < to; j++) {

				operate(bufferPos, sumBufferPos, nVal);

				bufferPos += 4 * nVal;
				sumBufferPos += sumValueSize;
			}
		}
	}

	public GroupResult getResult() throws IRException {
		TotalIntToByteMap workingKeyFile = invertedKeyFile;
		FieldSetting[] workingSetting = setting;
		GroupResult workingResult = result;
		int workingKeys = nKeys;

		int groupResultRealSize = 0;

		if (workingSetting.length == 1) {
			FieldSetting field;
			if (workingSetting[0].isMultiple()) {
				// Keys of a multi-value field are decoded with its base field.
				field = ((MultiValueField) workingSetting[0]).getBaseField();
			} else {
				field = workingSetting[0];
			}

			for (int c = 0; c < workingKeys; c++) {

				if (workingCount[c] != null) {
					byte key[] = new byte[workingKeyFile.elemSize()];
					if (workingKeyFile.get(c, key)) {

						char[] charKey = field.fromByteToChar(key);
						addResult(workingResult, charKey, workingCount[c]);
						// Rows skip keys without hits, so count is compacted to follow the rows.
						count[groupResultRealSize] = count[c];

						groupResultRealSize++;
					}
				}
			}
		} else {
			for (int c = 0; c < workingKeys; c++) {
				if (workingCount[c] != null) {
					byte key[] = new byte[workingKeyFile.elemSize()];
					if (workingKeyFile.get(c, key)) {
						// The key bytes are the fields' values placed back to back; for example,
						// sizes 4 and 8 split into bytes 0-3 and 4-11 and give a name like "A B "
						// with a trailing space.
						int pos = 0;
						String groupName = "";
						for (int i = 0; i < workingSetting.length; i++) {
							int len = workingSetting[i].size();
							byte[] part = new byte[len];
							System.arraycopy(key, pos, part, 0, len);
							pos += len;
							groupName += workingSetting[i].fromByteToString(part) + " ";
						}

						addResult(workingResult, groupName.toCharArray(), workingCount[c]);
						count[groupResultRealSize] = count[c];

						groupResultRealSize++;
					}
				}
			}
		}

		// Rows beyond the number actually filled are dropped before any subclass merge.
		workingResult.trimSize(groupResultRealSize);

		if (groupResultRealSize > 0) {
			rearrange();
			ordering();
		}

		// The sum data file is released, so setFilterInfo must be called again before another
		// counting.
		sumDataFile = null;

		return result;
	}

	protected abstract T[] getCount(int nKeys);

	protected abstract void operate(int intPos, int sumPos, int n);

	protected abstract void addResult(GroupResult workingResult, char[] groupId, T t);

	protected abstract void ordering();
}
