// Stand-in for the outside Chinese tagger library com.seldatix.chiana (user dictionary), written from this program's calls.
package com.seldatix.chiana.dic;

import com.seldatix.dqdic.dic.DicRepo;

import java.io.IOException;
import java.io.Reader;

/** Compiles user words, one a line, into the dictionary file that ChianaTagger reads. */
public class ChianaUserDic {

	public static boolean compileDic(Reader userDic, String path, String home) {
		try {
			DicRepo.compile(userDic, path);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
