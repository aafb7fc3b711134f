// Stand-in for the outside query attribute analyzer library com.seldatix.queryanalyzer, written from this program's calls.
package com.seldatix.queryanalyzer;

/**
 * One recognized value: val1 alone, or the range val1 to val2 where "*" leaves a side open. The
 * text is the part of the query it was read from.
 */
public class ResultTerm {
	public String val1;
	public String val2;
	String text;

	ResultTerm(String text, String val1, String val2) {
		this.text = text;
		this.val1 = val1;
		this.val2 = val2;
	}

	public String toString() {
		return text;
	}
}
