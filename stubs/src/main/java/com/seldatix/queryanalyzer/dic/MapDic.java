// Stand-in for the outside query attribute analyzer library com.seldatix.queryanalyzer (dictionaries), written from this program's calls.
package com.seldatix.queryanalyzer.dic;

import com.seldatix.queryanalyzer.QueryAnalyzerException;

import java.util.TreeMap;

/** A map dictionary: words and their values, each packed in sorted word order. */
public class MapDic extends HashDic {
	private int[] keyPos = new int[0];
	private char[] keyData = new char[0];
	private int[] valuePos = new int[0];
	private char[] valueData = new char[0];

	MapDic(String path) {
		super(path);
	}

	public synchronized void reload() throws QueryAnalyzerException {
		TreeMap<String, String> entries = read(path);
		keyPos = positions(entries.keySet());
		keyData = data(entries.keySet());
		valuePos = positions(entries.values());
		valueData = data(entries.values());
	}

	public synchronized String get(char[] key) {
		int i = find(keyPos, keyData, key);
		if (i < 0)
			return null;
		int end = i + 1 < valuePos.length ? valuePos[i + 1] : valueData.length;
		return new String(valueData, valuePos[i], end - valuePos[i]);
	}

	public synchronized void freeMemory() {
		keyPos = new int[0];
		keyData = new char[0];
		valuePos = new int[0];
		valueData = new char[0];
	}
}
