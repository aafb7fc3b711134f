// Stand-in for the outside query attribute analyzer library com.seldatix.queryanalyzer, written from this program's calls.
package com.seldatix.queryanalyzer;

import java.util.ArrayList;
import java.util.List;

/** The values found for one attribute, with the field they filter and the kind of filter. */
public class AVResult {
	private final String avName;
	private final String m2Field;
	private final int modType;
	final List<ResultTerm> terms = new ArrayList<ResultTerm>();

	AVResult(String avName, String m2Field, int modType) {
		this.avName = avName;
		this.m2Field = m2Field;
		this.modType = modType;
	}

	public String getAvName() {
		return avName;
	}

	public String getM2Field() {
		return m2Field;
	}

	/** 0 range, 1 and 2 category lists, 3 equal value, 4 a "from-to" value. */
	public int getModType() {
		return modType;
	}

	public int getTermCnt() {
		return terms.size();
	}

	public ResultTerm getResultTerm(int i) {
		return terms.get(i);
	}
}
