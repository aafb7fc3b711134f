/*
 * Pairs a term's characters with a float weight. The array is kept as passed, not copied.
 */
package com.seldatix.ir.extension.drama;

public class TermWeight {
	public char[] term;
	public float weight;
	public TermWeight(char[] term, float weight) {
		this.term = term;
		this.weight = weight;
	}
}
