// Stand-in for the outside Japanese morphological analyzer library com.seldatix.jpiana (user dictionary), written from this program's calls.
package com.seldatix.jpiana.dic;

import com.seldatix.dqdic.dic.DicRepo;

import java.io.IOException;
import java.io.Reader;

/** Compiles user words, one a line, into the dictionary file that Jpiana reads. */
public class UserDic {

	public static void compileDic(Reader userDic, String path, String home) throws IOException {
		DicRepo.compile(userDic, path);
	}
}
