/*
 * Interactive check of PLOExtractor with all five entity types and debug on: each line typed on
 * standard input is analyzed and every matched entity printed, until end of input. The relative
 * paths resolve against the working directory's parent, which must hold "plot" and
 * "m2_core/resources/korean". Afterwards the extractor is handed to the shared pool.
 */
package com.seldatix.ir.extension.category.plo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PLOExtractorTest {

	public static void main(String[] args) throws IRException {

		String defaultPloHome = "../plot";
		String defaultJianaHome = "../m2_core/resources/korean";
		byte ploOption = PLOExtractor.PERSON | PLOExtractor.ORGANIZATION | PLOExtractor.LOCATION | PLOExtractor.COUNTRY | PLOExtractor.ISSUE;
		boolean PLOdebug = true;
		TermExtractor extractor = new PLOExtractor(PLOdebug, ploOption, defaultPloHome, defaultJianaHome);
		
		String line = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		try {
			System.out.print(">");
			while ((line = reader.readLine()) != null) {
				// next re-initializes this vector for each entity it returns.
				CharVector result = new CharVector();
				extractor.setInput(line.toCharArray());
				while (extractor.next(result)) {
					System.out.println(result);
				}
				System.out.print(">");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		PLOExtractorPool.PLO_POOL.releaseExtractor(extractor);
	}
}
