// Stand-in for the outside Japanese morphological analyzer library com.seldatix.jpiana, written from this program's calls.
package com.seldatix.jpiana.analyze;

/**
 * Morphs of one analysis, covering the input in order, and the compound nouns over them. Tags: 0
 * kanji noun, 1 katakana noun, 2 alphabet, 14 number, 20 suffix, 32 prefix, 36 verb or adjective
 * stem, 46 case particle, 47 binding particle, 48 の, 49 parallel particle, 50 final particle, 58
 * auxiliary or inflection, 60 punctuation, 62 Japanese punctuation, 63 bracket, 64 space, 65 other
 * symbol, 73 other letters.
 */
public class Result {
	public char[] input;

	public int nTerm;
	public int[] termStart;
	public int[] termLength;
	public byte[] posTag;

	public int cnNum;
	public int[] cnStart;
	public int[] cnLen;
	public int[] cnMorphStart;
	public int[] cnMorphEnd;

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nTerm; i++)
			sb.append(new String(input, termStart[i], termLength[i])).append('/').append(posTag[i]).append(' ');
		for (int i = 0; i < cnNum; i++)
			sb.append("[CN ").append(new String(input, cnStart[i], cnLen[i])).append(' ').append(cnMorphStart[i]).append('-')
					.append(cnMorphEnd[i]).append("] ");
		return sb.toString();
	}
}
