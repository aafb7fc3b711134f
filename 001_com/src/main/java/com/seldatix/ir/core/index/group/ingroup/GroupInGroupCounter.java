/*
 * Counts documents in a tree of groups: one primary group field plus an ordered list of sub-group
 * services, each nested under the names found at the level before. For each document, counting
 * reads the primary names from the bulk buffer as depth-0 nodes, and each GroupInSubGroupCounter
 * adds its names at depth k+1. setGroupCount then folds that flat, depth-ordered list into
 * groupCount and adds one to every node on each parent-child path. getResult can re-sort the top
 * level by name or count and emits each top-level name with its node's JSON.
 */
package com.seldatix.ir.core.index.group.ingroup;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.MatchGroupCounter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class GroupInGroupCounter extends MatchGroupCounter
{

    private int                    bulkFactor;
    private GroupInfoService[]     subGroupService;
    /**
     * Maps each top-level group name to its node; deeper levels are reached through each node's
     * getSubGroup map. ordering replaces this map with a sorted TreeMap.
     */
    private Map<String, GroupInGroupNode> groupCount;                          // 그룹명,
                                                                       // 그룹
                                                                       // 카운트
                                                                       // 정보.

    
    private class CountValueComparator implements Comparator<String>{
        boolean isDesc = true;
        Map<String, GroupInGroupNode> base;      
        public CountValueComparator(Map<String, GroupInGroupNode> base, boolean desc) {
            this.base = base;
            this.isDesc = desc;
        }

        /**
         * Orders by node count, breaking ties by name in the same direction. For desc, counts 5
         * and 3 give c2-c1 = -2, so the count of 5 comes first; 0 is returned only for equal
         * names, so a TreeMap keeps every key.
         */
        public int compare(String o1, String o2) {
            int c1 = base.get(o1).getCnt();
            int c2 = base.get(o2).getCnt();
            
            if(isDesc){
                if(c1 == c2)
                    return o2.compareTo(o1);
                else
                    return c2 - c1;
            }    
            else {
                if(c1 == c2)
                    return o1.compareTo(o2);
                else
                    return c1 - c2;
            }
        }     
    }
    
    /**
     * Plain string order, reversed when desc is set.
     */
    private class NameValueComparator implements Comparator<String>{
        boolean isDesc = true;
        public NameValueComparator(boolean desc) {
            this.isDesc = desc;      
        }
        public int compare(String o1, String o2) {           
            if(isDesc)
                return o2.compareTo(o1);
            else
                return o1.compareTo(o2);  
        }     
    }
    
    /**
     * 생성자
     * 
     * @param groupService
     * @param bulkFactor
     * @param orderOperation
     *            그룹정렬조건 (COUNT:0, NAME:64, FIELD:-128)
     * @param orderArg
     *            그룹정렬하는 기준 필드 이름
     * @throws IRException
     */
    public GroupInGroupCounter(GroupInfoService groupService,
                            int bulkFactor, byte orderOperation, char[] orderArg, char[] category, char[][] filter,
                            GroupInfoService[] subGroupSearvice) throws IRException
    {
        super(groupService, bulkFactor, orderOperation, orderArg, category, filter);
        this.result = new GroupResult((byte) 32, this.nKeys);
        this.subGroupService = subGroupSearvice;
        this.bulkFactor = bulkFactor;
        groupCount = new HashMap<String, GroupInGroupNode>();
    }
    

    /**
     * groupCount에 카운트 정보를 저장함.
     * 
     * @param groupNodes
     *            : counting 에서 넘겨 받은 그룹명에 따른 계층 정보.
     */
    private void setGroupCount(ArrayList<GroupInGroupNode> groupNodes)
    {
        // Needs groupNodes sorted by depth (all depth 0, then depth 1, and so on), which counting
        // ensures by adding the primary names before calling the sub counters in order.
        GroupInGroupNode newGroupNode = null; // 그룹노드용 변수
        Map<String, GroupInGroupNode> GroupCountInfo = groupCount; // groupCount
                                                           // 기준
        int[] indexOfDepth = new int[subGroupService.length + 1]; // 현재
                                                                  // 뎁스
                                                                  // 에서의
                                                                  // 인덱스
                                                                  // 정보.
        int currentDepth = 0; // 현재 뎁스
        // Every node touched for this document, in insertion order, so each depth's nodes sit
        // together and can be found from the earlier depths' totals.
        ArrayList<GroupInGroupNode> insertedNodePoint = new ArrayList<GroupInGroupNode>();

        for (int i = 0; i < groupNodes.size(); i++)
        { // insertedNodePoint 에 현재 depth node 복사.
            newGroupNode = groupNodes.get(i); // 노드를 하나씩 가져옴.
            currentDepth = newGroupNode.getDepth(); // 현재 뎁스 get

            // For depth d, parents start after all nodes of depths 0..d-2. Example: primary A,B
            // and sub x give list [A,B], so x at depth 1 starts at 0 with count 2 and is placed
            // under both A and B.
            int startIndex = 0;
            if (currentDepth > 1)
            {
                int cnt = 0;
                for (int k = 0; k < currentDepth - 1; k++)
                { // 이전뎁스의 인덱스까지 계산. 시작 index 를 구하기 위해.
                    cnt += indexOfDepth[k];
                }
                startIndex = cnt;
            }
            // Depth 0 goes only into the top-level map; a deeper name goes under every parent
            // inserted at the previous depth.
            int count = (currentDepth == 0) ? 1 : indexOfDepth[currentDepth - 1]; // count
                                                                                  // 초기화.
                                                                                  // 전체
                                                                                  // 인덱스
                                                                                  // 구함.

            for (int j = 0; j < count; j++)
            {
                if (currentDepth == 0) // 0일 경우 주 그룹 카운트 정보 참조.
                    GroupCountInfo = groupCount;
                else
                    GroupCountInfo = insertedNodePoint.get(startIndex++).getSubGroup();

                // Looks up the existing child under this parent; on later passes newGroupNode
                // holds the node from the previous parent, whose name is the same.
                newGroupNode = GroupCountInfo.get(newGroupNode.getName());

                if (newGroupNode == null) // GroupCountInfo 에 없는 경우.
                    newGroupNode = groupNodes.get(i).clone();

                // A name repeated at one depth within a document is counted once per occurrence.
                newGroupNode.increaseCnt(); // 증가.
                insertedNodePoint.add(newGroupNode);
                GroupCountInfo.put(newGroupNode.getName(), newGroupNode); // 기준 갱신.
                indexOfDepth[currentDepth]++;
            }

        }
    }

    @Override
    public void counting(int[] docs, int from, int to) throws IRException
    {
        int nVal = 1; // 그룹 결과 개수
        int bufferPos = 0; // 그룹 결과 인덱스
        int workingNKeys = this.nKeys; // 전체 그룹 개수
        int subGroupServiceLength = subGroupService.length; // 서브그룹의 개수
        String groupName = null; // 그룹명
        int currentDepth = 0; // 현재 뎁스

        TotalIntToByteMap workingDataFile = dataFile;
        TotalIntToByteMap workingKeyFile = invertedKeyFile;
        FieldSetting[] workingSetting = setting;

        FieldSetting fs = workingSetting[0];
        // Built fresh on each call; each loads the same document range and keeps its own read
        // position, so it must be called exactly once per document, in order.
        GroupInSubGroupCounter[] subGroupCounter = new GroupInSubGroupCounter[subGroupServiceLength]; // 서브카운트
        for (int i = 0; i < subGroupServiceLength; i++)
        {
            subGroupCounter[i] = new GroupInSubGroupCounter(subGroupService[i], bulkFactor); // subGroup
                                                                                             // 카운터 생성
            subGroupCounter[i].loadGroupInfo(docs, from, to);
        }
        
        ArrayList<GroupInGroupNode> nodes = new ArrayList<GroupInGroupNode>(); // 계층
        if (!workingDataFile.getBulk(docs, from, to, intBuffer))
            throw new IRException(IRException.ERROR, "Cannot find group information.");
        // Primary Group 그룹 카운트
        if (groupService.isMultipleField())
        {
            if (workingSetting[0].isMultiple())
            {
                fs = ((MultiValueField) workingSetting[0]).getBaseField();
            }
            for (int i = from; i < to; i++)
            {
                nVal = VectorUtil.readShortInt(intBuffer, bufferPos);
                bufferPos += 2;
                for (int j = 0; j < nVal; j++)
                {
                    int intValue = VectorUtil.readInt(intBuffer, bufferPos);
                    bufferPos += 4;
                    // Ids at or above nKeys, or outside the start..end id range, are skipped, but
                    // their positions are still consumed.
                    if (intValue < workingNKeys && checkGroupIdRange(intValue))
                    {
                        byte[] key = new byte[workingKeyFile.elemSize()];
                        if (workingKeyFile.get(intValue, key))
                        {
                            groupName = new String(fs.fromByteToChar(key));
                        }
                        nodes.add(new GroupInGroupNode(groupName, currentDepth));
                    }
                }
                for (int k = 0; k < subGroupCounter.length; k++)
                {
                    // Depth k+1 follows the primary depth 0 in sub-service order, which keeps
                    // nodes depth-sorted for setGroupCount.
                    subGroupCounter[k].counting(k+1, nodes);
                }
                
                setGroupCount(nodes);
                // Cleared so that each document's tree paths are counted independently.
                nodes.clear();
            }
            // Returning here keeps the single-valued loop below from reading the same buffer
            // again.
            return;
        }

        // Single-valued layout: exactly one 4-position id per document.
        for (int j = from; j < to; j++)
        { // 문서 조회
            int intValue = VectorUtil.readInt(intBuffer, bufferPos); // 그룹명(id)
            bufferPos += 4;
            if (intValue < workingNKeys && checkGroupIdRange(intValue))
            {
                byte[] key = new byte[workingKeyFile.elemSize()];
                if (workingKeyFile.get(intValue, key))
                {
                    groupName = new String(fs.fromByteToChar(key));
                }
                nodes.add(new GroupInGroupNode(groupName, currentDepth));
            }
            // As in the multi-valued loop, sub counters are called for every document to keep
            // their positions in step.
            for (int k = 0; k < subGroupCounter.length; k++)
            { // 서브 그룹 카운트
                // 해당
                // 문서가
                // 속해
                // 있는
                // 서브
                // 그룹들
                // 카운트.
                subGroupCounter[k].counting(k+1, nodes);
            }

            setGroupCount(nodes); // 서브그룹
            nodes.clear();
        }

    }
    /**
     * Both bounds at -1 mean no id range; otherwise the range is inclusive, e.g. start 2 and end 5
     * accept id 5 and reject id 6.
     */
    private boolean checkGroupIdRange(int groupId){
        if(start == -1 && end == -1)
            return true;
        else{
            if(groupId >=start && groupId <= end){
                return true;
            }else {
                return false;
            }
        }
    }
    @Override
    public GroupResult getResult() throws IRException
    {
        GroupResult workingResult = this.result;
        int workingKeys = this.nKeys;
        int groupResultRealSize = 0;

        // Sized to nKeys, then trimmed to the number of top-level names actually emitted.
        char[][] value = new char[workingKeys][]; // 그룹 결과(JSON)
        char[][] ids = new char[workingKeys][]; // 그룹명

        // With order 0, entries come out in HashMap iteration order.
        if (orderOperation != 0)
        {
            
            ordering();
        }
        // After ordering, this walks the TreeMap, so only the top-level names follow the requested
        // order.
        Iterator<String> iter = groupCount.keySet().iterator();
        while (iter.hasNext())
        {
            String groupName = iter.next();
            GroupInGroupNode node = groupCount.get(groupName);
            String nodeValue = node.getJsonResult();
            
            value[groupResultRealSize] = nodeValue.toCharArray();
            ids[groupResultRealSize] = groupName.toCharArray();
            groupResultRealSize++;
        }
        
        workingResult.setIds(ids);
        workingResult.setValues(value);
        workingResult.trimSize(groupResultRealSize);

        return result;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void ordering()
    {
        Comparator vc = null;
        Map<String, GroupInGroupNode> sortedMap = null; 
        // Code 64 sorts by name and -128 sorts by count; any other nonzero code leaves vc null,
        // and the TreeMap then uses natural string order.
        if(orderOperation == 64)
            vc = new NameValueComparator(desc);
        else if (orderOperation == -128)
            vc = new CountValueComparator(groupCount, desc);
        
        sortedMap = new TreeMap(vc);
        sortedMap.putAll(groupCount);
        groupCount = sortedMap;
    }

}
