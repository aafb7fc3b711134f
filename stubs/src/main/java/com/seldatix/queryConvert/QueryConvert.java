// Stand-in for the outside query conversion library com.seldatix.queryConvert, written from this program's calls; it hands on to the program's own core.queryConvert.
package com.seldatix.queryConvert;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.queryConvert.spellcorrect.SpellCorrector;

/**
 * The library form of the program's query conversion: convert and Option come from
 * com.seldatix.ir.core.queryConvert.QueryConvert; spelling correction uses the default model.
 */
public class QueryConvert extends com.seldatix.ir.core.queryConvert.QueryConvert {

	public static void reloadSpellCorrectorModel() throws IRException {
		SpellCorrector.reloadModel();
	}

	public static String spellCorrect(String query, int resultNum) {
		return SpellCorrector.correct(query, resultNum);
	}
}
