/*
 * Merges nested group trees: each value is a JSON object with a count and a subGroup array whose
 * items carry name, count and their own subGroup. Counts for the same group name at the same level
 * are added into one GroupInGroupNode, while unseen groups become new nodes at depth 0 on top and
 * one deeper per level below, with mergeSubGroup recursing through the tree. Top-level nodes sit
 * in the inherited map keyed by group id; getResult runs the inherited sort and returns
 * groupResult.
 */
package com.seldatix.ir.server.servers.msg.broker.group.merger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.ingroup.GroupInGroupNode;
import com.seldatix.ir.server.servers.msg.broker.group.sort.MultipleGroupSort;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class MultipleGroupMerger extends MultipleGroupSort implements IGroupMerger {
	private final String GROUP_NAME = "name";
	private final String COUNT = "count";
	private final String SUBGROUP = "subGroup";
	private final int ZERO_DEPTH = 0;
	private final int FIRST_DEPTH = 1;
		
	public MultipleGroupMerger(byte resultType, byte operation, String sortArgument) {
		super(resultType, operation, sortArgument);
	}
	
	@Override
	public void add(GroupResult groupResult) throws IRException {
		char[][] groupIDs = groupResult.getIds();
		char[][] values = groupResult.getValues();

		int size = groupIDs.length;
		// node is declared outside the loop and not reset, so it can still hold the previous
		// group's node; isMerged's name check keeps that stale node from absorbing this group's
		// count.
		GroupInGroupNode node = null;
		
		for (int i = 0; i < size; i++) {
			String key = new String(groupIDs[i]);

			char[] value = values[i];
			
			try {
				JSONParser jsonParser = new JSONParser();
				JSONObject jsonObject = (JSONObject) jsonParser.parse(new String(value));	//그룹에 대한 JSONObject를 가져온다. 해당 그룹에 대해서는 여기서 집계 or 처리를 한다.
				
				// json-simple parses whole numbers as Long; a missing count leaves null and makes
				// the intValue call below throw, and intValue keeps only the low 32 bits.
				Long count = (Long) jsonObject.get(COUNT);
				
				if( map.get(key) != null )
					node = map.get(key);
				
				if(!isMerged(node, key, count.intValue())) 
					node = new GroupInGroupNode(key, count.intValue(), ZERO_DEPTH);
				
				if(hasSubGroup(jsonObject))
					mergeSubGroup(node, (JSONArray)jsonObject.get(SUBGROUP), FIRST_DEPTH);
				
				map.put(key, node);
			} catch (ParseException e) {
				// Parse failures become an IRException carrying the parser's message, and groups
				// handled before the failing one stay in the map.
				throw new IRException(IRException.ERROR, e.getMessage());
			}
		}
	}

	@Override
	public GroupResult getResult() throws IRException {
		sort();
		return groupResult;
	}

	// 하위 그룹을 merge하는 함수
	private void mergeSubGroup(GroupInGroupNode parentNode, JSONArray subGroup, int depth) throws ParseException {
		JSONObject jsonObject = null;
		GroupInGroupNode node = null;
		String key = null;
		Long count = null;
		
		Map<String, GroupInGroupNode> subGroupMap = parentNode.getSubGroup();	//파라미터로 넘어온 parentNode의 subGroup Map을 가져온다.
		for(int i = 0; i < subGroup.size(); i++) {
			
			jsonObject = (JSONObject) subGroup.get(i);	//서브그룹 list에서 한개의 그룹 JSONObject를 가져온다.
			key = (String) jsonObject.get(GROUP_NAME);
			count = (Long) jsonObject.get(COUNT);	//해당 그룹의 count값을 가져온다.
			
			if( subGroupMap.get(key) != null )
				node = subGroupMap.get(key);
				
			if(!isMerged(node, key, count.intValue())) {
				node = new GroupInGroupNode(key, count.intValue(), depth);
				subGroupMap.put(key, node);	//현재 그룹을 부모그룹에 붙여준다.
			}
			
			if(hasSubGroup(jsonObject))
				mergeSubGroup(node, (JSONArray)jsonObject.get(SUBGROUP), depth + 1);
		}
	}
	
	//현재 jsonObject가 subGroup을 가지고 있는지 확인하는 함수
	private boolean hasSubGroup(JSONObject jsonObject) {		
		boolean hasSubGroup = false;	
		// Each group object needs a subGroup array, even an empty one, since a missing key gives
		// null and size() would then throw.
		JSONArray subGroup = (JSONArray) jsonObject.get(SUBGROUP);
		
		//subGroup이 1개라도 있다면 true
		if(subGroup.size() > 0)
			hasSubGroup = true;
		
		return hasSubGroup;
	}
	
	//groupContent가 이미 있다면 true, 없다면 false를 반환
	private boolean isMerged(GroupInGroupNode node, String name, int count) {
		boolean isMerged = false;
		
		if(node != null && node.getName().equals(name)) {
			int x = count;
			int y = node.getCnt();
			// For example, a stored count of 4 and an incoming 3 leave the node at 7.
			node.setCnt(x + y);
			
			isMerged = true;	//현재 map에 있으므로 merge 성공.
		}
		
		return isMerged;
	}
}
