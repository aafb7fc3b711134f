// Stand-in for the outside Chinese tagger library com.seldatix.chiana (user dictionary), written from this program's calls.
package com.seldatix.chiana.dic;

import com.seldatix.dqdic.dic.DicRepo;

import java.io.Reader;

/** Compiles user words, one a line, into the dictionary file that ChianaTagger reads. */
public class ChianaUserDic {

	public static boolean compileDic(Reader userDic, String path, String home) {
		return DicRepo.compileDic(userDic, path);
	}
}
