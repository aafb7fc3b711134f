/*
 * Holds a stopword set loaded from a UTF-8 text file and answers membership checks by String or
 * char array.
 */
package com.seldatix.ir.extension.drama.util.expand;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;

public class StopwordDic {
		HashSet<String> _set = new HashSet<String>();

		public StopwordDic() {
		}

		/**
		 * Each call adds to the existing set, so loading several files merges them. Blank lines
		 * and lines starting with '#' are skipped, and entries are stored upper-cased.
		 */
		public void load(String _file) {
			try {

				BufferedReader br = new BufferedReader(new InputStreamReader(
						new FileInputStream(_file), "utf8"));
				String line;
				while ((line = br.readLine()) != null) {
					line = line.trim();
					if(line.equals("") || line.charAt(0) == '#') {
						continue;
					}
					_set.add(line.trim().toUpperCase());
				}
				br.close();
				br = null;
				System.out.println("StoptwordDic: load stopwords: size = "
						+ _set.size());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public boolean contains(String key) {
			return _set.contains(key);
		}

		/**
		 * The key is not upper-cased here, so lower-case input never matches a loaded entry.
		 */
		public boolean contains(char[] key) {
			String strKey = new String(key);
			boolean contains =  _set.contains(strKey);
			strKey = null;
			return contains;
		}
}
