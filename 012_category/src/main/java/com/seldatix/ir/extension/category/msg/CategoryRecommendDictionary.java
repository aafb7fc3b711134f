package com.seldatix.ir.extension.category.msg;

import com.seldatix.ir.extension.category.RecommendCategoryInfo;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Category recommend dictionary. A keyword maps to "matchProb&=categories[&=matchProb&=categories]",
 * the categories of one entry separated by line feeds (see CategoryRecommend.makeDicEntry). On the
 * wire: the entry count, then key and value of each entry.
 */
public class CategoryRecommendDictionary extends Transmitable {

	private static final String DELIMITER = "&=";

	private HashMap<String, char[]> entries;

	public CategoryRecommendDictionary() {
		this(16);
	}

	public CategoryRecommendDictionary(int bucketSize) {
		entries = new HashMap<String, char[]>(Math.max(bucketSize, 1) * 4 / 3 + 1);
	}

	public void add(String keyword, char[] value, int start, int length) {
		char[] stored = new char[length];
		System.arraycopy(value, start, stored, 0, length);
		entries.put(keyword, stored);
	}

	/**
	 * Points value at the keyword's value and returns true, or returns false for an unknown
	 * keyword.
	 */
	public boolean get(String keyword, CharVector value) {
		char[] v = entries.get(keyword);
		if (v == null) return false;
		value.init(v, 0, v.length);
		return true;
	}

	public Set<String> keySet() {
		return entries.keySet();
	}

	/**
	 * One RecommendCategoryInfo per recommended category of the keyword; empty for an unknown
	 * keyword.
	 */
	public List<RecommendCategoryInfo> getCategoryInfo(String keyword) {
		List<RecommendCategoryInfo> list = new ArrayList<RecommendCategoryInfo>();
		char[] v = entries.get(keyword);
		if (v == null) return list;
		String[] parts = new String(v).split(DELIMITER);
		for (int i = 0; i + 1 < parts.length; i += 2) {
			int matchProb = Integer.parseInt(parts[i].trim());
			for (String category : parts[i + 1].split("\n")) {
				category = category.trim();
				if (category.length() > 0) list.add(new RecommendCategoryInfo(keyword, matchProb, category));
			}
		}
		return list;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, entries.size());
		for (Map.Entry<String, char[]> entry : entries.entrySet()) {
			ByteUtil.writeString(out, entry.getKey());
			ByteUtil.writeChars(out, entry.getValue());
		}
	}

	public void deserialize(InputStream in) throws IOException {
		int count = ByteUtil.readInt(in);
		if (count < 0) throw new IOException("Invalid entry count : " + count);
		entries = new HashMap<String, char[]>();
		for (int i = 0; i < count; i++) {
			String keyword = ByteUtil.readString(in);
			entries.put(keyword, ByteUtil.readChars(in));
		}
	}

	public Transmitable getInstance() {
		return new CategoryRecommendDictionary();
	}
}
