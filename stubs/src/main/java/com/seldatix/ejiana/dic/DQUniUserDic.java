// Stand-in for the outside English part-of-speech tagger library com.seldatix.ejiana (user dictionary), written from this program's calls.
package com.seldatix.ejiana.dic;

import com.seldatix.dqdic.dic.DicRepo;

import java.io.Reader;

/** Compiles user words (kept whole and unstemmed by the tagger), one a line. */
public class DQUniUserDic {

	public static boolean compileDic(Reader userDic, String path, String home) {
		return DicRepo.compileDic(userDic, path);
	}
}
