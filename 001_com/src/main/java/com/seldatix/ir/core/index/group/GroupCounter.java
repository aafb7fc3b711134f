/*
 * Counts how many documents in a query result fall into each group index and turns those counts
 * into a GroupResult. The constructor takes the data and inverted key files from a
 * GroupInfoService, sizes the count array by the number of known keys, and parses the order
 * argument. counting is called once per bulk of documents and adds to the counts. Afterwards
 * getResult decodes the key text for each counted index, then calls the subclass's rearrange and
 * ordering, which sorts and slices by the requested range. Subclasses supply rearrange and
 * getGroupFilterSet.
 */
package com.seldatix.ir.core.index.group;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.group.ranker.AbstractTopKGroupRanker;
import com.seldatix.ir.core.index.group.ranker.GroupCountRanker;
import com.seldatix.ir.core.index.group.ranker.GroupNameRanker;
import com.seldatix.ir.core.index.group.ranker.GroupRankElement;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.structure.IntToVariableByteMap;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

import java.util.StringTokenizer;

public abstract class GroupCounter {
	protected final String ASC = "ASC";
	protected final String DESC = "DESC";
	
	/**
	 * Codes used by ordering: 0 means no sort, -128 sorts by count, 64 sorts by name.
	 */
	protected final byte orderOperation;
	protected final char[] orderArg;
	
	protected final char[] category;
	protected final char[][] filter;
	protected final int nKeys;
	protected final FieldSetting[] setting;
	protected final GroupInfoService groupService;
	protected final TotalIntToByteMap dataFile;
	protected final TotalIntToByteMap invertedKeyFile;
	/**
	 * Indexed by group index. Counts accumulate across counting calls and are never reset here.
	 */
	protected final int[] count;
	protected GroupResult result;
	protected final byte[] intBuffer;
	/**
	 * start and end are an inclusive rank range taken from orderArg, and -1 means the whole list.
	 */
	protected int start;
	protected int end;
	protected boolean desc;
	protected int maxNValue;
	
	public GroupCounter(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] orderArg, char[] category, char[][] filter) throws IRException {
		this.groupService = groupService;
		this.orderOperation = orderOperation;
		this.orderArg = orderArg;
		this.category = category;
		this.filter = filter;
		start = -1;
		end = -1;
		desc = isDesc(orderOperation, orderArg);
		maxNValue = 1;
		
		setting = groupService.getFieldSetting();
		dataFile = groupService.getDataFile();
		invertedKeyFile = groupService.getInvertedKeyFile();
		// Keys whose index is nKeys or higher, such as keys added after construction, are skipped
		// while counting.
		nKeys = invertedKeyFile.getLastDocID();
		count = new int[nKeys];
		result = new GroupResult((byte) 65, nKeys);
		
		if (groupService.isMultipleField()) {
			MultiValueField field = groupService.getMultiField();
			maxNValue = (field.getNValue() > maxNValue ? field.getNValue() : maxNValue);
		}
		
		// Each document needs a 2-byte count plus 4 bytes per value, which is at most 6 bytes per
		// value. Example: bulkFactor 100 and nValue 5 give 3000 bytes, and one 5-value document
		// needs 22 bytes.
		intBuffer = new byte[6 * bulkFactor * maxNValue];
	}
	
	protected void getBulk(IntToVariableByteMap dataFile, int docs[], int from, int to, byte[] buffer) throws IRException {
		int len = to - from;
		for (int i = 0; i < len; i++) {
			if (!dataFile.getBulk(docs, from, to, buffer)) { throw new IRException(IRException.ERROR, "Cannot find group information."); }
		}
	}
	
	/**
	 * Reads the records for docs[from..to) into intBuffer with one getBulk call, then walks them
	 * in sequence. offset must move by exactly each record's size.
	 */
	public void counting(int[] docs, int from, int to) throws IRException {
		int nVal = 1;
		int groupIndex, i, x;
		
		TotalIntToByteMap dataFile = this.dataFile;
		int nKeys = this.nKeys;
		int[] count = this.count;
		int offset = 0;
		
		if (groupService.isMultipleField()) {
			if (!dataFile.getBulk(docs, from, to, intBuffer)) { throw new IRException(IRException.ERROR, "Cannot find group information."); }
			for (i = from; i < to; i++) {
				// each document entry: value count (short) followed by that many group indexes
				nVal = VectorUtil.readShortInt(intBuffer, offset);
				offset += 2;
				
				for (x = 0; x < nVal; x++) {
					groupIndex = VectorUtil.readInt(intBuffer, offset);
					offset += 4;
					if (groupIndex < nKeys) {
						count[groupIndex]++;
					}
				}
			}
		} else {
			if (!dataFile.getBulk(docs, from, to, intBuffer)) { throw new IRException(IRException.ERROR, "Cannot find group information."); }
			for (i = from; i < to; i++) {
				// Without multiple values, nVal stays 1 and each record is one 4-byte index.
				for (x = 0; x < nVal; x++) {
					groupIndex = VectorUtil.readInt(intBuffer, offset);
					offset += 4;
					if (groupIndex < nKeys) {
						count[groupIndex]++;
					}
				}
			}
		}
	}
	
	public void stdcounting(int[] docs, int from, int to) throws IRException {
	}
	
	/**
	 * Meant to be called after all counting calls. It reads each counted index's key bytes from
	 * invertedKeyFile and decodes them to text.
	 */
	public GroupResult getResult() throws IRException {
		TotalIntToByteMap keyFile = invertedKeyFile;
		keyFile.getLastFullDocId();
		FieldSetting[] setting = this.setting;
		GroupResult result = this.result;
		int nKeys = this.nKeys;
		int[] count = this.count;
		int groupResultRealSize = 0;
		
		if(setting.length == 1) {
			FieldSetting fs;
			
			if(setting[0].isMultiple()) {
				// Keys of a multi-value field are single elements, so the base field decodes them.
				fs = ((MultiValueField)setting[0]).getBaseField();
			} else {
				fs = setting[0];
			}
			char[] charKey;
			for (int c = 0; c < nKeys; c++) {
				if(count[c] > 0) {
					byte[] key = new byte[keyFile.elemSize()];
					if(keyFile.get(c, key)){
						charKey = fs.fromByteToChar(key);
						result.addResult(charKey, count[c]);
						groupResultRealSize++;
					}
				}
			}
		} else {
			for (int c = 0; c < nKeys; c++) {
				if(count[c] > 0) {
					byte[] key = new byte[keyFile.elemSize()];
					if(keyFile.get(c, key)){
						int fs;
						int pos = 0;
						byte[] in;
						String str = "";
						// Splits the composite key by each field's size in order. Example: sizes 4
						// and 2 use bytes 0-3 and 4-5, giving "A B " with a trailing space.
						for(int i=0; i<setting.length; i++) {
							fs = setting[i].size();
							in = new byte[fs];
							System.arraycopy(key, pos, in, 0, fs);
							pos += fs;
							str += setting[i].fromByteToString(in) +" ";
						}
						result.addResult(str.toCharArray(), count[c]);
						groupResultRealSize++;
					}
				}
			}
		}
		
		// Shrinks the result to the number of keys actually added, and skips rearranging and
		// sorting when there are none.
		result.trimSize(groupResultRealSize);
		if (groupResultRealSize > 0){
			// 집합 순서 재배열
			rearrange();
			// Return value속성에 따라 정렬
			ordering();
		}
		
		return this.result;
	}

	/**
	 * Applies only to operations -128 and 64. orderArg has the form "ASC|DESC [start end]", and
	 * null means DESC. It also sets start and end. Example: "DESC 0 9" gives desc true, start 0
	 * and end 9. A start without an end throws error 38.
	 */
	private boolean isDesc(byte orderOperation, char[] orderArg) throws IRException {
		if (orderOperation != -128 && orderOperation != 64) {
			//not order...
			return false;
		}
		
		boolean desc = false;
		
		if (orderArg == null) {
			orderArg = DESC.toCharArray();
		}
		
		final String orderArgStr = String.valueOf(orderArg).trim();
		
		StringTokenizer tokenizer = new StringTokenizer(orderArgStr, " \t\n");
		
		int tokens = tokenizer.countTokens();
		
		if (tokens < 1) { throw new SearchException("Illegal arguments [" + orderArgStr + "]", 38); }

		String order;

		// order가 ASC 또는 DESC만 있을 경우엔 range parameter가 없는 것임으로,
		// 기본값인 0-전체 개수.
		start = -1;
		end = -1;

		///////////////////////////////////////////////////////////
		// ASC인지 DESC인지 정한다.
		order = tokenizer.nextToken();

		if (order.equalsIgnoreCase(ASC)) {
			desc = false;
		} else if (order.equalsIgnoreCase(DESC)) {
			desc = true;
		} else {
			throw new SearchException("Illegal arguments [" + orderArgStr + "]", 38);
		}

		///////////////////////////////////////////////////////////
		// start, end number를 세팅한다.
		if (tokenizer.hasMoreTokens()) {
			final String st = tokenizer.nextToken();
			
			try {
				start = Integer.parseInt(st);
			} catch (NumberFormatException e) {
				throw new SearchException("Illegal arguments, check start number [" + orderArgStr + "]", 38);
			}

			if (tokenizer.hasMoreTokens()) {
				final String ed = tokenizer.nextToken();
				
				try {
					end = Integer.parseInt(ed);
				} catch (NumberFormatException e) {
					throw new SearchException("Illegal arguments, check end number [" + orderArgStr + "]", 38);
				}
			} else {
				throw new SearchException("Illegal arguments [" + orderArgStr + "]", 38);
			}
		}
		
		return desc;
	}

	/**
	 * Ranks every result, then copies ranks start through end into the result.
	 */
	private void ordering() throws IRException {
		int resultLen = result.groupResultSize();
		AbstractTopKGroupRanker<GroupRankElement> ranker = null;

		if (orderOperation == 0) { /// 정렬 필요없음
			return;
		} else if (orderOperation == -128) {
			ranker = new GroupCountRanker(resultLen, desc);
		} else if (orderOperation == 64) {
			ranker = new GroupNameRanker(resultLen, desc);
		}

		ranker.insert(result.getIds(), result.getIntValues(), 0, resultLen);

		GroupRankElement[] rankedResult = ranker.purgeAndSerialize();

		int length = rankedResult.length;

		//range조회일 경우
		if (start >= 0 && end >= 0) {
			// Clamps the range to the ranked list. Example: with 5 results, "ASC 3 10" becomes end
			// 4 and length 2. "ASC 4 2" gives length 0, and the copy loop does not run.
			if (start >= rankedResult.length) {
				start = rankedResult.length - 1;
			}

			if (end >= rankedResult.length) {
				end = rankedResult.length - 1;
			}

			length = end - start + 1;
					
			if (length < 0) {
				length = 0;
			}

			// A range query replaces the result built in getResult with a new one of the sliced
			// length.
			result = new GroupResult((byte) 65, length);
		}else{
			//not set range;
			start = 0;
			end = rankedResult.length-1;
		}
		
		char[][] ids = new char[length][];
		int[] values = new int[length];

		int resultOffset = 0;
		
		for (int i = start; i <= end; i++) {
			ids[resultOffset] = rankedResult[i].fieldID;
			values[resultOffset] = rankedResult[i].count;
			resultOffset++;
		}

		result.setIds(ids);
		result.setValues(values);
	}
	 
	public abstract FilterSet getGroupFilterSet() throws IRException;
	protected abstract void rearrange() throws IRException;
}
