package com.seldatix.ir.core.index.group.ingroup;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * One group value in a group-in-group tree: its name, depth (0 for the primary group), count and
 * the sub-group values counted under it, keyed by name.
 */
public class GroupInGroupNode implements Cloneable {

	private final String name;
	private final int depth;
	private int cnt;
	private Map<String, GroupInGroupNode> subGroup = new HashMap<String, GroupInGroupNode>();

	public GroupInGroupNode(String name, int depth) {
		this(name, 0, depth);
	}

	public GroupInGroupNode(String name, int cnt, int depth) {
		this.name = name;
		this.cnt = cnt;
		this.depth = depth;
	}

	public String getName() {
		return name;
	}

	public int getDepth() {
		return depth;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public void increaseCnt() {
		cnt++;
	}

	public Map<String, GroupInGroupNode> getSubGroup() {
		return subGroup;
	}

	/**
	 * Same name, depth and count, with an empty sub-group map of its own.
	 */
	@Override
	public GroupInGroupNode clone() {
		return new GroupInGroupNode(name, cnt, depth);
	}

	/**
	 * {"name":..., "count":..., "subGroup":[ the sub-group nodes in the same form ]}
	 */
	public String getJsonResult() {
		return toJson().toJSONString();
	}

	@SuppressWarnings("unchecked")
	private JSONObject toJson() {
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("count", Long.valueOf(cnt));
		JSONArray subs = new JSONArray();
		for (GroupInGroupNode node : subGroup.values()) {
			subs.add(node.toJson());
		}
		json.put("subGroup", subs);
		return json;
	}

	@Override
	public String toString() {
		return getJsonResult();
	}
}
