// Stand-in for the outside English part-of-speech tagger library com.seldatix.ejiana (compound dictionary), written from this program's calls.
package com.seldatix.ejiana.dic;

import com.seldatix.dqdic.dic.DicRepo;

import java.io.Reader;

/** Compiles multi-word compounds ("information retrieval"), one a line. */
public class DQUniCnDic {

	public static boolean compileDic(Reader cnDic, String path, String home) {
		return DicRepo.compileDic(cnDic, path);
	}
}
