// Stand-in for the outside query attribute analyzer library com.seldatix.queryanalyzer (dictionaries), written from this program's calls.
package com.seldatix.queryanalyzer.dic;

import com.seldatix.queryanalyzer.QueryAnalyzerException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A dictionary file shared by every analyzer of the process, UTF-8 text with one entry a line. A
 * list dictionary (any name but *.bmd) holds words, each its own value; a map dictionary (*.bmd,
 * MapDic) holds word TAB value. The words are kept sorted in one packed char array.
 */
public class HashDic {
	private static final Map<String, HashDic> instances = new HashMap<String, HashDic>();

	protected final String path;
	private int[] keyPos = new int[0];
	private char[] keyData = new char[0];

	protected HashDic(String path) {
		this.path = path;
	}

	public static synchronized HashDic getInstance(String path) throws QueryAnalyzerException {
		String key;
		try {
			key = new File(path).getCanonicalPath();
		} catch (IOException e) {
			throw new QueryAnalyzerException("Cannot open dictionary " + path, e);
		}
		HashDic dic = instances.get(key);
		if (dic == null) {
			dic = key.endsWith(".bmd") ? new MapDic(key) : new HashDic(key);
			dic.reload();
			instances.put(key, dic);
		}
		return dic;
	}

	public synchronized void reload() throws QueryAnalyzerException {
		TreeMap<String, String> entries = read(path);
		keyPos = positions(entries.keySet());
		keyData = data(entries.keySet());
	}

	/** The value of key, or null when it is not in the dictionary. */
	public synchronized String get(char[] key) {
		return find(keyPos, keyData, key) >= 0 ? new String(key) : null;
	}

	public synchronized void freeMemory() {
		keyPos = new int[0];
		keyData = new char[0];
	}

	static TreeMap<String, String> read(String path) throws QueryAnalyzerException {
		TreeMap<String, String> entries = new TreeMap<String, String>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.trim().length() == 0 || line.charAt(0) == '#')
						continue;
					int tab = line.indexOf('\t');
					if (tab < 0)
						entries.put(line.trim(), line.trim());
					else
						entries.put(line.substring(0, tab).trim(), line.substring(tab + 1).trim());
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new QueryAnalyzerException("Cannot read dictionary " + path, e);
		}
		return entries;
	}

	static int[] positions(Collection<String> words) {
		int[] pos = new int[words.size()];
		int i = 0, at = 0;
		for (String w : words) {
			pos[i++] = at;
			at += w.length();
		}
		return pos;
	}

	static char[] data(Collection<String> words) {
		StringBuilder sb = new StringBuilder();
		for (String w : words)
			sb.append(w);
		return sb.toString().toCharArray();
	}

	/** Index of key among the sorted packed words, or -1. */
	static int find(int[] pos, char[] data, char[] key) {
		int lo = 0, hi = pos.length - 1;
		while (lo <= hi) {
			int mid = (lo + hi) >>> 1;
			int s = pos[mid], e = mid + 1 < pos.length ? pos[mid + 1] : data.length;
			int c = 0;
			for (int i = 0; c == 0 && i < Math.min(e - s, key.length); i++)
				c = data[s + i] - key[i];
			if (c == 0)
				c = (e - s) - key.length;
			if (c == 0)
				return mid;
			if (c < 0)
				lo = mid + 1;
			else
				hi = mid - 1;
		}
		return -1;
	}
}
