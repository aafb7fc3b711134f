// Stand-in for the outside Korean morphological analyzer library com.seldatix.jiana (compound noun dictionary), written from this program's calls.
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.dic.DicRepo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

/**
 * Compiles compound nouns, one a line as "a+b", "a b" or "ab<TAB>a b": the compounds with their
 * parts into home/data/fName and the part words into home/data/lName.
 */
public class DQUniCnDic {

	public DQUniCnDic() {
	}

	public static void compile(Reader cnDic, String fName, String lName, String home) throws IOException {
		String full = home + "/data/" + fName;
		DicRepo.compile(cnDic, full);
		StringBuilder parts = new StringBuilder();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(full), "UTF-8"));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				int tab = line.indexOf('\t');
				if (tab >= 0)
					parts.append(line.substring(tab + 1).replace(' ', '\n')).append('\n');
			}
		} finally {
			in.close();
		}
		DicRepo.compile(new StringReader(parts.toString()), home + "/data/" + lName);
	}

	static String read(Reader in) throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			sb.append(buf, 0, n);
		return sb.toString();
	}
}
