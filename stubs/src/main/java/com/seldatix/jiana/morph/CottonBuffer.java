// Stand-in for the outside Korean morphological analyzer library com.seldatix.jiana, written from this program's calls.
package com.seldatix.jiana.morph;

/**
 * Input and output of JianaCotton. Terms cover the whole input in order: tag 0 non-noun (particle,
 * ending, predicate, symbol), 1 noun, 2 English or number, 3 unknown, 4 unit noun. Eojeols are the
 * white-space separated chunks. Additional entries are compound nouns: the text in additional and
 * the first and last of their component terms.
 */
public class CottonBuffer {
	public char[] input;

	public int nTerm;
	public int[] termTag = new int[0];
	public int[] termStart = new int[0];
	public int[] termLength = new int[0];

	public int nEoj;
	public int[] eojStart = new int[0];
	public int[] eojLength = new int[0];

	public char[] additional = new char[0];
	public int nAdditional;
	public int[] additionalTag = new int[0];
	public int[] additionalStart = new int[0];
	public int[] additionalLength = new int[0];
	public int[] additionalMFrom = new int[0];
	public int[] additionalMTo = new int[0];

	public void init(char[] input) {
		this.input = input;
		nTerm = 0;
		nEoj = 0;
		nAdditional = 0;
	}
}
