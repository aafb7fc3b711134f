// Stand-in for the outside personal-information filter library com.seldatix.priter, written from this program's calls.
package com.seldatix.priter.analyzer;

import java.util.ArrayList;
import java.util.List;

/** The personal data found in one text: the kind (a PRITER2 flag bit) and the span of each. */
public class PriterResult {
	final char[] text;
	final List<int[]> found = new ArrayList<int[]>();

	PriterResult(char[] text) {
		this.text = text;
	}
}
