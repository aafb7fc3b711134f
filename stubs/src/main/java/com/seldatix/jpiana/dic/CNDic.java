// Stand-in for the outside Japanese morphological analyzer library com.seldatix.jpiana (compound noun dictionary), written from this program's calls.
package com.seldatix.jpiana.dic;

import com.seldatix.dqdic.dic.DicRepo;

import java.io.IOException;
import java.io.Reader;

/** Compiles compound nouns, one a line as "a+b", "a b" or "ab<TAB>a b", into the file Jpiana reads. */
public class CNDic {

	public static void compileDic2(Reader cnDic, String path, String home) throws IOException {
		DicRepo.compile(cnDic, path);
	}
}
