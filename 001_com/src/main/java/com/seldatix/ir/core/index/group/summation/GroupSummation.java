package com.seldatix.ir.core.index.group.summation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.group.GroupCounter;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.GroupOperation;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

/**
 * root class of Group Summation
 */
public abstract class GroupSummation<T> extends GroupCounter implements
		GroupOperation {

	protected TotalIntToByteMap sumDataFile;

	protected FieldSetting sumField;
	protected byte[] sumBuffer;
	protected int sumValueSize;

	protected T[] workingCount;
	protected int bulkFactor;

	public GroupSummation(GroupInfoService groupService, int bulkFactor,
			byte orderOperation, char[] orderArg, char[] category,
			char[][] filter) throws IRException {
		super(groupService, bulkFactor, orderOperation, orderArg, category, filter);
		// One slot per group key, and each stays null until counting() hits that group.
		workingCount = getCount(super.nKeys);
		this.bulkFactor = bulkFactor;
	}

	/**
	 * Must be called before counting(). sumDataFile starts null and getResult() clears it again,
	 * so each round needs a fresh call.
	 */
	public void setFilterInfo(FilterInfoService service) {
		sumDataFile = service.getDataFile();
		sumValueSize = sumDataFile.elemSize();
		// Holds bulkFactor records, so one counting() call must span at most bulkFactor documents.
		sumBuffer = new byte[sumValueSize * bulkFactor];
		sumField = service.getFieldSetting()[0];
	}

	public void setFilterInfo(FilterInfoService[] service) {

	}

	@Override
	public FilterSet getGroupFilterSet() throws IRException {
		return null;
	}

	@Override
	protected void rearrange() throws IRException {

	}

	/**
	 * group별 숫자의 증감 또는 분석을 위해 필요한 연산
	 * 
	 * @param intPos position of the group values in intBuffer
	 * @param sumPos position of the summation value in sumBuffer
	 * @param n number of group values
	 */
	protected abstract void operate(int intPos, int sumPos, int n);

	/**
	 * 결과집합의 type 별 처리
	 * 
	 * @param workingResult result set
	 * @param groupId group id
	 * @param t summed value
	 */
	protected abstract void addResult(GroupResult workingResult,
			char[] groupId, T t);

	/**
	 * @param docs document ids
	 * @param fromIdx index of document array's start
	 * @param toIdx index of document array's end
	 * @throws IRException
	 */
	@Override
	public void counting(int[] docs, int fromIdx, int toIdx) throws IRException {
		// nVal stays 1 in the single-valued branch, where each document has exactly one 4-byte
		// group index and no count prefix.
		int nVal = 1, j;
		TotalIntToByteMap workingDataFile = dataFile;
		int bufferPos = 0, sumBufferPos = 0;

		// 그룹 필드가 group.multiple 속성을 가진다면 다음 실행
		// 그룹값이 여러개가 될 수 있기 때문
		if (groupService.isMultipleField()) {
			if (!workingDataFile.getBulk(docs, fromIdx, toIdx, intBuffer)) {
				throw new IRException(IRException.ERROR,
						"Cannot find group information.");
			}

			if (!sumDataFile.getBulk(docs, fromIdx, toIdx, sumBuffer)) {
				throw new IRException(IRException.ERROR,
						"Cannot find summation values.");
			}

			// In the multi-valued layout, each document has a 2-byte value count followed by that
			// many 4-byte group indices. For example, 3 groups take 2 + 12 = 14 bytes. sumBuffer
			// holds one sumValueSize record per document, in the same order.
			for (j = fromIdx; j < toIdx; j++) {
				nVal = VectorUtil.readShortInt(intBuffer, bufferPos);
				bufferPos += 2;

				// bufferPos already points past the count prefix.
				operate(bufferPos, sumBufferPos, nVal);

				bufferPos += (4 * nVal);
				sumBufferPos += sumValueSize;
			}
		} else { // 그렇지 않다면 다음 실행
			if (!workingDataFile.getBulk(docs, fromIdx, toIdx, intBuffer)) {
				throw new IRException(IRException.ERROR,
						"Cannot find group information.");
			}

			if (!sumDataFile.getBulk(docs, fromIdx, toIdx, sumBuffer)) {
				throw new IRException(IRException.ERROR,
						"Cannot find summation values.");
			}

			for (j = fromIdx; j < toIdx; j++) {
				operate(bufferPos, sumBufferPos, nVal);

				bufferPos += (4 * nVal);
				sumBufferPos += sumValueSize;
			}
		}
	}

	@Override
	public GroupResult getResult() throws IRException {
		final TotalIntToByteMap workingKeyFile = invertedKeyFile;
		final FieldSetting[] workingSetting = setting;
		final GroupResult workingResult = result;
		final int workingKeys = nKeys;
		int groupResultRealSize = 0;

		// group field가 하나이면 색인시 등록된 group field를 가져옴
		// 여러개일때는 join해서 가져올 field의 type을 string으로 강제
		if (workingSetting.length == 1) {
			FieldSetting fs;
			if (workingSetting[0].isMultiple()) {
				fs = ((MultiValueField) workingSetting[0]).getBaseField();
			} else {
				fs = workingSetting[0];
			}

			for (int c = 0; c < workingKeys; c++) {
				if (workingCount[c] != null) {
					byte[] key = new byte[workingKeyFile.elemSize()];

					// A key that cannot be read is skipped and not counted in groupResultRealSize.
					if (workingKeyFile.get(c, key)) {
						char[] charKey = fs.fromByteToChar(key);
						addResult(workingResult, charKey, workingCount[c]);
						groupResultRealSize++;
					}
				}
			}
		} else {
			for (int c = 0; c < workingKeys; c++) {
				if (workingCount[c] != null) {
					byte[] key = new byte[workingKeyFile.elemSize()];

					if (workingKeyFile.get(c, key)) {
						// A composite key stores the field values back to back in setting order,
						// each taking size() bytes. The decoded parts are each followed by a
						// space, for example "A B ".
						int pos = 0;
						String str = "";
						for (int i = 0; i < workingSetting.length; i++) {
							int fs = workingSetting[i].size();
							byte[] in = new byte[fs];

							System.arraycopy(key, pos, in, 0, fs);

							pos += fs;

							str = str + workingSetting[i].fromByteToString(in)
									+ " ";
						}
						addResult(workingResult, str.toCharArray(),
								workingCount[c]);
						groupResultRealSize++;
					}
				}
			}
		}

		// Trims the result to the rows actually added, since ordering() reads groupResultSize().
		workingResult.trimSize(groupResultRealSize);

		// 그룹의 결과가 있는 경우 정렬 실행
		if (groupResultRealSize > 0) {
			rearrange();
			ordering();
		}
		
		// Returns the field rather than workingResult because ordering() may replace result.
		// Because sumDataFile is dropped, a later counting() needs setFilterInfo() again.
		sumDataFile = null;
		return result;
	}

	/**
	 * @param TsizeOffKey number of group keys
	 * @return empty array holding one sum per group key
	 */
	protected abstract T[] getCount(int TsizeOffKey);

	/**
	 * 결과집합 정렬
	 */
	protected abstract void ordering();
}
