/*
 * Builds PLO extractors whose data directories sit under the IR home: PLOT data in "plot" and
 * Korean resources in "resources/korean". Only the name "PLO", in any letter case, is accepted;
 * any other name raises IRException. closeExtractor delegates to the extractor's close.
 */
package com.seldatix.ir.extension.category.plo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.IrProperties;

import java.io.File;

public class PLOExtractorFactory {

	public static String defaultPloHome = IrProperties.getHome() + File.separator + "plot";
	public static String defaultJianaHome = IrProperties.getHome() + File.separator + "resources" + File.separator
			+ "korean";

	public static TermExtractor createPLOExtractor(String extractor, boolean debug, byte option) throws IRException {
		if (extractor.equalsIgnoreCase("PLO"))
			return new PLOExtractor(debug, option, defaultPloHome, defaultJianaHome);
		else
			throw new IRException(PLOExtractorFactory.class.getSimpleName(), "[ERROR] create PLOExtractor",
					"Unknwon PLOExtractor [extractor:" + extractor + "]");
	}

	public static void closeExtractor(TermExtractor extractor) {
		extractor.close();
	}
}
