/*
 * Keeps category names mapped to document counts, saves and loads that map with Java object
 * serialization, and answers ranked queries: the top k by count, or the names matching a regex,
 * both ordered by sortByValue. getCatNumT and transmit2ConvertMap turn the counts into
 * StringT/IntegerT maps for messages and back.
 */
package com.seldatix.ir.extension.category.stat;

import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Number of learned documents per category, stored in the category's .stat file.
 */
public class CatStat {

	private HashMap<String, Integer> catNum;

	public CatStat() {
		this(new HashMap<String, Integer>());
	}

	public CatStat(HashMap<String, Integer> catNum) {
		this.catNum = catNum;
	}

	public void catStatSerialize(String path) throws IOException {
		// The whole HashMap is written as one object, and the finally closes the stream even when
		// writing fails.
		ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
		try {
			oos.writeObject(catNum);
		} finally {
			oos.close();
		}
	}

	/**
	 * Returns a new CatStat rather than filling this one, so callers must use the result; the
	 * unchecked cast assumes the file holds a HashMap of String to Integer.
	 */
	@SuppressWarnings("unchecked")
	public CatStat catStatDeSerialize(String path) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(path)));
		try {
			return new CatStat((HashMap<String, Integer>) ois.readObject());
		} finally {
			ois.close();
		}
	}

	/**
	 * The k categories with the most documents, most first.
	 */
	public LinkedHashMap<String, Integer> getKCatNum(int k) {
		LinkedHashMap<String, Integer> sorted = sortByValue(catNum);
		LinkedHashMap<String, Integer> result = new LinkedHashMap<String, Integer>();
		for (Map.Entry<String, Integer> entry : sorted.entrySet()) {
			// Stops once k entries are taken; a k of zero or less gives an empty map, and fewer
			// than k categories gives all of them.
			if (result.size() >= k) break;
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}

	/**
	 * The categories whose name matches the regular expression, most documents first.
	 */
	public LinkedHashMap<String, Integer> getCatNum(String categoryNameRegex) {
		// matches() requires the whole name to match, so "a.*" finds "ab" but "b" does not.
		Pattern pattern = Pattern.compile(categoryNameRegex);
		HashMap<String, Integer> matched = new HashMap<String, Integer>();
		for (Map.Entry<String, Integer> entry : catNum.entrySet()) {
			if (pattern.matcher(entry.getKey()).matches()) matched.put(entry.getKey(), entry.getValue());
		}
		return sortByValue(matched);
	}

	/**
	 * The counts as a map of StringT to IntegerT for a message.
	 */
	public Map getCatNumT() {
		// Follows catNum's iteration order, which for a HashMap is unspecified.
		Map<StringT, IntegerT> map = new LinkedHashMap<StringT, IntegerT>();
		for (Map.Entry<String, Integer> entry : catNum.entrySet()) {
			map.put(new StringT(entry.getKey()), new IntegerT(entry.getValue()));
		}
		return map;
	}

	/**
	 * Turns a map of StringT to IntegerT from a message back into names and counts.
	 */
	public static Map<String, Integer> transmit2ConvertMap(Map map) {
		Map<String, Integer> result = new LinkedHashMap<String, Integer>();
		for (Object o : map.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			// Throws ClassCastException if a key is not a StringT or a value not an IntegerT.
			result.put(((StringT) entry.getKey()).value, ((IntegerT) entry.getValue()).value);
		}
		return result;
	}

	/**
	 * Entries in descending order of value.
	 */
	public static LinkedHashMap<String, Integer> sortByValue(Map<String, Integer> map) {
		List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
		// Collections.sort is stable, so equal counts keep the map's iteration order; e.g. {a=2,
		// b=5, c=2} gives b first, then a and c as the map yielded them.
		Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
			public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
				return o2.getValue().compareTo(o1.getValue());
			}
		});
		// A LinkedHashMap keeps the sorted order on insertion.
		LinkedHashMap<String, Integer> result = new LinkedHashMap<String, Integer>();
		for (Map.Entry<String, Integer> entry : list) {
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}
}
