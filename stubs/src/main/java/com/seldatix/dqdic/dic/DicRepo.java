// Stand-in for the outside dictionary library com.seldatix.dqdic (dictionary repository), written from this program's calls.
package com.seldatix.dqdic.dic;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Process-wide cache of the analyzers' dictionaries, keyed by file path. A dictionary file is UTF-8
 * text, one entry a line: the word, then optionally a tab and its parts separated by spaces (a
 * compound noun and its components).
 */
public class DicRepo {
	private static final Map<String, Map<String, String>> dics = new HashMap<String, Map<String, String>>();

	/** The dictionary at path, loaded on first use; a missing file gives an empty dictionary. */
	public static synchronized Map<String, String> get(String path) {
		String key = new File(path).getAbsolutePath();
		Map<String, String> dic = dics.get(key);
		if (dic == null) {
			try {
				dic = load(new File(key));
			} catch (IOException e) {
				e.printStackTrace();
				dic = Collections.emptyMap();
			}
			dics.put(key, dic);
		}
		return dic;
	}

	/** Reloads the dictionaries whose path or file name is name; false if none exists or a load fails. */
	public static synchronized boolean changeDic(String name) {
		File named = new File(name);
		boolean found = false;
		try {
			for (Map.Entry<String, Map<String, String>> e : dics.entrySet()) {
				File f = new File(e.getKey());
				if (f.getPath().equals(named.getAbsolutePath()) || f.getName().equals(name)) {
					e.setValue(load(f));
					found = true;
				}
			}
			if (!found && named.isFile()) {
				dics.put(named.getAbsolutePath(), load(named));
				found = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return found;
	}

	public static synchronized boolean changeAllDic() {
		try {
			for (Map.Entry<String, Map<String, String>> e : dics.entrySet())
				e.setValue(load(new File(e.getKey())));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes the entries read from in, sorted and unique, to path. A source line is a word, parts
	 * joined by spaces or '+' (the word is their concatenation), or word, tab, parts.
	 */
	public static void compile(Reader in, String path) throws IOException {
		TreeMap<String, String> entries = new TreeMap<String, String>();
		BufferedReader br = new BufferedReader(in);
		String line;
		while ((line = br.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.charAt(0) == '#')
				continue;
			String word, parts = "";
			int tab = line.indexOf('\t');
			if (tab >= 0) {
				word = line.substring(0, tab).trim();
				parts = String.join(" ", line.substring(tab + 1).trim().split("[\\s+]+"));
			} else if (line.indexOf(' ') >= 0 || line.indexOf('+') >= 0) {
				String[] p = line.split("[\\s+]+");
				parts = String.join(" ", p);
				word = String.join("", p);
			} else {
				word = line;
			}
			if (word.length() > 0)
				entries.put(word, parts);
		}
		File file = new File(path);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
		try {
			for (Map.Entry<String, String> e : entries.entrySet()) {
				out.write(e.getKey());
				if (e.getValue().length() > 0)
					out.write('\t' + e.getValue());
				out.write('\n');
			}
		} finally {
			out.close();
		}
	}

	/** As compile; a failure is printed and gives false. */
	public static boolean compileDic(Reader in, String path) {
		try {
			compile(in, path);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Inner cut positions of word by its dictionary parts (space separated), or null when they do not spell it. */
	public static int[] cuts(String word, String parts) {
		String[] p = parts.split(" ");
		if (p.length < 2 || !String.join("", p).equals(word))
			return null;
		int[] cuts = new int[p.length - 1];
		for (int i = 0, at = 0; i < cuts.length; i++)
			cuts[i] = at += p[i].length();
		return cuts;
	}

	/**
	 * Inner cut positions of the cheapest split of word into two or more pieces: known words of two
	 * to maxWord chars (cost 1) and other pieces of two to maxUnknown chars (cost 3), at least one
	 * piece a known word; null when there is none.
	 */
	public static int[] split(String word, Predicate<String> known, int maxWord, int maxUnknown) {
		int n = word.length();
		int[] best = new int[n + 1], from = new int[n + 1];
		boolean[] hasWord = new boolean[n + 1];
		Arrays.fill(best, Integer.MAX_VALUE);
		best[0] = 0;
		for (int i = 0; i < n; i++) {
			if (best[i] == Integer.MAX_VALUE)
				continue;
			for (int j = i + 2; j <= n && j - i <= Math.max(maxWord, maxUnknown); j++) {
				if (i == 0 && j == n)
					continue;
				boolean w = j - i <= maxWord && known.test(word.substring(i, j));
				if (!w && j - i > maxUnknown)
					continue;
				int cost = best[i] + (w ? 1 : 3);
				if (cost < best[j]) {
					best[j] = cost;
					from[j] = i;
					hasWord[j] = w || hasWord[i];
				}
			}
		}
		if (best[n] == Integer.MAX_VALUE || !hasWord[n])
			return null;
		int count = 0;
		for (int j = n; j > 0; j = from[j])
			count++;
		int[] cuts = new int[count - 1];
		for (int j = from[n], k = cuts.length - 1; k >= 0; j = from[j], k--)
			cuts[k] = j;
		return cuts;
	}

	private static Map<String, String> load(File file) throws IOException {
		Map<String, String> dic = new HashMap<String, String>();
		if (!file.isFile())
			return dic;
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = br.readLine()) != null) {
				if (line.length() == 0)
					continue;
				int tab = line.indexOf('\t');
				if (tab < 0)
					dic.put(line, "");
				else
					dic.put(line.substring(0, tab), line.substring(tab + 1));
			}
		} finally {
			br.close();
		}
		return dic;
	}
}
