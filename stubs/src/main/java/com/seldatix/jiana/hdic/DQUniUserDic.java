// Stand-in for the outside Korean morphological analyzer library com.seldatix.jiana (user dictionary), written from this program's calls.
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.dic.DicRepo;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/** Compiles user nouns (one a line; "a+b" or "a b" gives the compound ab with its parts). */
public class DQUniUserDic {

	public static boolean compileDic(Reader userDic, String path, String home) {
		return DicRepo.compileDic(userDic, path);
	}

	/** Compiles the user nouns and the user compound nouns together into home/data/fileName. */
	public static boolean compile(Reader userDic, Reader cnDic, String fileName, String home) {
		try {
			String text = DQUniCnDic.read(userDic) + "\n" + DQUniCnDic.read(cnDic);
			DicRepo.compile(new StringReader(text), home + "/data/" + fileName);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
