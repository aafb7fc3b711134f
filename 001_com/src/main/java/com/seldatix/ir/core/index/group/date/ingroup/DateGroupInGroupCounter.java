package com.seldatix.ir.core.index.group.date.ingroup;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.date.DateMatchGroupCounter;
import com.seldatix.ir.core.index.group.date.format.DateGroupIdFormatter;
import com.seldatix.ir.core.index.group.date.format.DateGroupIdFormatterFactory;
import com.seldatix.ir.core.index.group.ingroup.GroupInGroupNode;
import com.seldatix.ir.core.index.group.ingroup.GroupInSubGroupCounter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counts documents per date bucket and, under each bucket, per nested subgroup. Each bucket's
 * value is its node's JSON tree.
 */
public class DateGroupInGroupCounter extends DateMatchGroupCounter {
	private int bulkFactor;
	private GroupInfoService[] subGroupService;
	private Map<String, GroupInGroupNode> groupCount;
	private DateGroupIdFormatter formatter;

	/** group counter 값을 기준으로 정렬한다. */
	private class CountValueComparator implements Comparator<String>
	{
		boolean isDesc;
		Map<String, GroupInGroupNode> base;

		/**
		 * group count가 존재하는 map을 받아와서, 정렬을 위한 준비.
		 *
		 * @param base
		 *            count정보가 들어가 있는 mapping 구조
		 * @param desc
		 *            정렬순서(DESC, ASC)
		 */
		public CountValueComparator(Map<String, GroupInGroupNode> base, boolean desc) {
			this.base = base;
			this.isDesc = desc;
		}

		/**
		 * 각각의 비교 Element를 비교하여 얼마만큼의 차이가 존재하는지 반환한다.
		 *
		 * @param o1
		 * @param o2
		 * @return
		 */
		public int compare(String o1, String o2) {
			// Ties fall back to the name so distinct keys never compare equal, since the TreeMap
			// in ordering would merge keys that compare as 0.
			int c1 = this.base.get(o1).getCnt();
			int c2 = this.base.get(o2).getCnt();

			if (isDesc) {
				if (c1 == c2) return o2.compareTo(o1);
				return c2 - c1;
			} else {
				if (c1 == c2) return o1.compareTo(o2);
				return c1 - c2;
			}

		}
	}

	/** group count요소의 name을 기준으로 정렬한다. */
	private class NameValueComparator implements Comparator<String> {
		boolean isDesc;

		/**
		 * 정렬순서를 받아 비교정보를 설정.
		 *
		 * @param desc
		 *            정렬순서(DESC,ASC)
		 */
		public NameValueComparator(boolean desc) {
			this.isDesc = desc;
		}

		/**
		 * 각 element를 비교하여 크기를 비교
		 *
		 * @param o1
		 * @param o2
		 * @return
		 */
		public int compare(String o1, String o2) {
			if (isDesc) return o2.compareTo(o1);
			else return o1.compareTo(o2);
		}
	}

	/**
	 * date로 그룹핑하는 group in group counter 생성자
	 *
	 * @see DateMatchGroupCounter
	 */
	public DateGroupInGroupCounter(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] orderArg, char[] category, char[][] filter, GroupInfoService[] subGroupSearvice) throws IRException {
		super(groupService, bulkFactor, orderOperation, orderArg, category, filter);

		this.subGroupService = subGroupSearvice;
		this.bulkFactor = bulkFactor;
		this.groupCount = new HashMap<String, GroupInGroupNode>();
		this.result = new GroupResult((byte) 32, this.nKeys);
		// The formatter is fixed per counter by periodType.
		this.formatter = DateGroupIdFormatterFactory.create(this.periodType);
	}

	/**
	 * 파라미터로 넘어온 정보로부터 그룹의 카운트를 세고, 그룹의 깊이별로 트리를 형성하도록 한다.<br>
	 * 기본적으로 map을 이용해서 카운트를 계산.<br>
	 * IndexOfDepth : 각 depth 별 요소의 개수를 가져옴.<br>
	 *
	 * @param groupNodes
	 *            group in group에 의해 나누어진 node정보
	 * @see GroupInGroupNode
	 * @see GroupInSubGroupCounter
	 */
	private void setGroupCount(ArrayList<GroupInGroupNode> groupNodes) {

		GroupInGroupNode newGroupNode = null;

		// 이 node의 부모노드의 subgroup에 해당하는 정보.
		Map<String, GroupInGroupNode> GroupCountInfo;
		GroupCountInfo = this.groupCount;
		// indexOfDepth[d] counts the nodes inserted at depth d for this document, and
		// insertedNodePoint holds them in insertion order. Nodes must therefore arrive in
		// nondecreasing depth order, so that each depth's block stays contiguous.
		int[] indexOfDepth = new int[this.subGroupService.length + 1];
		int currentDepth = 0;
		ArrayList<GroupInGroupNode> insertedNodePoint = new ArrayList<GroupInGroupNode>();
		for (int i = 0; i < groupNodes.size(); i++) {// 한 레코드에서의 level
			newGroupNode = groupNodes.get(i);
			currentDepth = newGroupNode.getDepth();

			// subgroup index의 시작을 맞추기 위한 준비과정.
			// 각 depth별 indexOfDepth를 가지고,시작지점을 유추한다.
			int startIndex = 0;
			// startIndex is where the parents one depth up begin, which is the total of all
			// shallower depths. For example, 2 nodes at depth 0 and 3 at depth 1 put the parents
			// of depth 2 from index 2.
			if (currentDepth > 1) {// 3번째 level이 들어오면.
				int cnt = 0;
				for (int k = 0; k < currentDepth - 1; k++) {
					cnt += indexOfDepth[k];
				}
				startIndex = cnt;
			}

			// 상위 depth에 삽입된 노드 수만큼 반복한다.
			int count = currentDepth == 0 ? 1 : indexOfDepth[currentDepth - 1];

			// Each node is added under every parent one depth up. Dates A and B with subgroup x
			// give A and B one count each at the root, and x one count under each.
			for (int j = 0; j < count; j++) {
				if (currentDepth == 0) {
					GroupCountInfo = this.groupCount;
				} else {
					GroupCountInfo = insertedNodePoint.get(startIndex++).getSubGroup();
				}
				// 없는 노드일 때에는, 그냥 생성한다.
				newGroupNode = GroupCountInfo.get(newGroupNode.getName());
				if (newGroupNode == null) {
					// A name repeated at one depth within a document is counted once per
					// occurrence.
					newGroupNode = groupNodes.get(i).clone();
				}
				newGroupNode.increaseCnt();
				insertedNodePoint.add(newGroupNode); // 참조하기 위해 넣는다.
				GroupCountInfo.put(newGroupNode.getName(), newGroupNode);
				indexOfDepth[currentDepth] += 1;
			}
		}
	}

	/**
	 * 그룹 counter의 실제 count 수행부, Field에서 Doc별 Field ID를 가지고, Field ID별 그룹 값을 구해
	 * group by entry에 대한 count를 증가시킨다.
	 *
	 * @param docs
	 *            필터 조건까지 만족한 Doc ID
	 * @param from
	 *            시작 index
	 * @param to
	 *            끝 index(미포함)
	 */
	public void counting(int[] docs, int from, int to) throws IRException {
		int nVal = 1;
		int bufferPos = 0;
		int i, j;

		int workingNKeys = this.nKeys;
		int subGroupServiceLength = this.subGroupService.length;
		String groupName = null;
		byte[] key = null;

		TotalIntToByteMap workingDataFile = this.dataFile;
		TotalIntToByteMap workingKeyFile = this.invertedKeyFile;

		FieldSetting[] workingSetting = this.setting;
		FieldSetting fs = workingSetting[0];

		GroupInSubGroupCounter[] subGroupCounter = new GroupInSubGroupCounter[subGroupServiceLength];
		for (i = 0; i < subGroupServiceLength; i++) {
			// Subgroup counters are built and loaded for this doc range on every call.
			subGroupCounter[i] = new GroupInSubGroupCounter(this.subGroupService[i], this.bulkFactor);
			subGroupCounter[i].loadGroupInfo(docs, from, to);
		}
		ArrayList<GroupInGroupNode> nodes = new ArrayList<GroupInGroupNode>();
		// Fills intBuffer for docs[from..to). A false return aborts with code 2.
		boolean bRes = workingDataFile.getBulk(docs, from, to, this.intBuffer);
		if (!bRes) throw new IRException(IRException.ERROR, "Cannot find group information.");

		if (this.groupService.isMultipleField()) {

			// Multi-Value Field
			if (workingSetting[0].isMultiple()) {
				fs = ((MultiValueField) workingSetting[0]).getBaseField();
			}

			// check group ID range
			int rr;

			for (i = from; i < to; i++) {
				// DataFile로 부터 Value Count와 Field ID를 얻어온다.
				nVal = VectorUtil.readShortInt(this.intBuffer, bufferPos);
				bufferPos += 2;
				for (j = 0; j < nVal; j++) {

					rr = VectorUtil.readInt(this.intBuffer, bufferPos);
					bufferPos += 4;
					// Ids out of range are skipped, but bufferPos has already moved past them,
					// which keeps the next document aligned.
					if (rr < workingNKeys && checkGroupIdRange(rr)) {
						key = new byte[workingKeyFile.elemSize()];
						if (workingKeyFile.get(rr, key)) {
							// Formatting folds many date ids into one bucket. For example, a
							// monthly type cuts 20230815 to 202308.
							groupName = formatter.format(fs.fromByteToChar(key));
						}
						nodes.add(new GroupInGroupNode(groupName, 0));
					}
				}

				for (int k = 0; k < subGroupCounter.length; k++) {
					// The k-th subgroup service is given depth k+1, and top-level date nodes are
					// depth 0.
					subGroupCounter[k].counting(k + 1, nodes);
				}
				setGroupCount(nodes);
				nodes.clear();
			}
		}

		// Single-Value Field
		else {

			// check group ID range
			int rr;

			// Single-value layout: one 4-byte id per document, with no count prefix.
			for (j = from; j < to; j++) {
				rr = VectorUtil.readInt(this.intBuffer, bufferPos);
				bufferPos += 4;
				if (rr < workingNKeys && checkGroupIdRange(rr)) {
					key = new byte[workingKeyFile.elemSize()];
					if (workingKeyFile.get(rr, key)) {
						groupName = formatter.format(fs.fromByteToChar(key));
					}
					nodes.add(new GroupInGroupNode(groupName, 0));
				}
				// As in the multi-valued loop, sub counters are called for every document to keep
				// their positions in step.
				for (int k = 0; k < subGroupCounter.length; k++) {
					subGroupCounter[k].counting(k + 1, nodes);
				}
				setGroupCount(nodes);

				nodes.clear();
			}
		}
	}

	/**
	 * 주어진 값이 매칭되는 GroupID 값의 범위에 있는지를 체크한다.
	 *
	 * @param groupId
	 *            비교하고자 하는 ID
	 * @return true: groupID 값의 범위 내에 존재, <br>
	 *         false: groupID 값의 범위를 벗어남(기준값을 넘어서)
	 */
	private boolean checkGroupIdRange(int groupId) {
		// Both bounds at -1 means no range filter. Otherwise the bounds are inclusive.
		if (this.start == -1 && this.end == -1) return true;
		if (groupId >= this.start && groupId <= this.end) return true;
		else return false;
	}

	/**
	 * 그룹카운터의 결과를 GroupResult 객체로 구성하여 반환한다.<br>
	 * 
	 * @throws IRException
	 * @return GroupResult 그룹 이름별 json 결과
	 * @see GroupResult
	 */
	public GroupResult getResult() throws IRException {

		GroupResult workingResult = this.result;
		int workingKeys = this.nKeys;
		// Sized by nKeys: every bucket name comes from at least one id below nKeys, so buckets
		// never outnumber nKeys.
		char[][] value = new char[workingKeys][];
		char[][] ids = new char[workingKeys][];
		int groupResultRealSize = 0;
		String nodeValue;
		
		// order by 설정이 있는 경우
		if(this.orderOperation != 0) {
			// ordering swaps groupCount for a TreeMap, so the loop below walks sorted keys.
			// Without it, HashMap order is unspecified.
			this.ordering();
		}

		for (String groupName : this.groupCount.keySet()) {
			GroupInGroupNode node = this.groupCount.get(groupName);
			nodeValue = node.getJsonResult();
			value[groupResultRealSize] = nodeValue.toCharArray();
			ids[groupResultRealSize] = groupName.toCharArray();
			++groupResultRealSize;
		}

		workingResult.setIds(ids);
		workingResult.setValues(value);
		workingResult.trimSize(groupResultRealSize);

		return this.result;
	}

	/** 그룹 이름 또는 카운트를 기준으로 그룹 카운터를 정렬한다. */
	private void ordering() {

		Comparator vc = null;
		Map<String, GroupInGroupNode> sortedMap = null;

		// 생성자에서 받은 order 변수를 check하여 비교값 설정.
		if (this.orderOperation == 64) {
			vc = new NameValueComparator(this.desc);
		} else if (this.orderOperation == -128) {
			vc = new CountValueComparator(this.groupCount, this.desc);
		}

		// vc(value 비교 객체)를 기준으로 main map도 정렬된 상태가 반환.
		sortedMap = new TreeMap<String, GroupInGroupNode>(vc);
		sortedMap.putAll(this.groupCount);
		this.groupCount = sortedMap;
	}
}
