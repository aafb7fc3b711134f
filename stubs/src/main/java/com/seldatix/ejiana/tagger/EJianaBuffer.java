// Stand-in for the outside English part-of-speech tagger library com.seldatix.ejiana, written from this program's calls.
package com.seldatix.ejiana.tagger;

/**
 * Input and output of PosTagger. analInput is the lower-cased input at the same offsets. A term's
 * stem is its own chars in stem, or "=" when it equals the term in analInput. Additional entries
 * are multi-word compounds and hyphen-joined words.
 */
public class EJianaBuffer {
	public char[] input;
	public char[] analInput;

	public int nTerm;
	public int[] termTag = new int[0];
	public int[] termStart = new int[0];
	public int[] termLength = new int[0];

	public char[] stem = new char[0];
	public int[] stemStart = new int[0];
	public int[] stemLength = new int[0];

	public int nAdditional;
	public char[] additional = new char[0];
	public int[] additionalTag = new int[0];
	public int[] additionalStart = new int[0];
	public int[] additionalLength = new int[0];

	public void init(char[] input) {
		this.input = input;
		analInput = new char[input.length];
		for (int i = 0; i < input.length; i++)
			analInput[i] = Character.toLowerCase(input[i]);
		nTerm = 0;
		nAdditional = 0;
	}
}
