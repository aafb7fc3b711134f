// Stand-in for the outside Chinese tagger library com.seldatix.chiana, written from this program's calls.
package com.seldatix.chiana.tagger;

/** Output of ChianaTagger: words and idioms as positions and lengths in input; tag 0 is not a term. */
public class ChianaResult {
	public char[] input;
	public MorphResult morphResult = new MorphResult();
	public IdiomResult idiomResult = new IdiomResult();

	/** Tags: 0 punctuation or symbol, 1 Chinese word, 2 Latin word, 3 number. */
	public static class MorphResult {
		public int wordNum;
		public int[] tag = new int[0];
		public int[] position = new int[0];
		public int[] wordLength = new int[0];
	}

	/** Four-character idioms (chengyu shape), tag 1. */
	public static class IdiomResult {
		public int wordNum;
		public int[] tag = new int[0];
		public int[] position = new int[0];
		public int[] wordLength = new int[0];
	}
}
