/*
 * Splits text into vocabulary pieces. The input is trimmed, upper-cased and split on single
 * spaces, and each word gets a trailing "_". Each word is then broken greedily into the longest
 * substrings found in the vocabulary map, and a word that cannot be fully covered becomes a single
 * "[UNK]" token.
 */
package com.seldatix.ir.extension.category.index.dl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WordpieceTokenizer {

	private HashMap<String, Integer> word2idx;
	private int max_seq_length;
	private int max_input_chars_per_word;

	public WordpieceTokenizer(HashMap<String, Integer> word2idx, int max_seq_length, int max_input_chars_per_word) {
		this.word2idx = word2idx;
		this.max_seq_length = max_seq_length;
		this.max_input_chars_per_word = max_input_chars_per_word;
	}

	public List<String> tokenize(String sequence) {
		ArrayList<String> output_tokens = new ArrayList<String>();
		sequence = sequence.trim().toUpperCase();
		if (sequence.isEmpty()) {
			return output_tokens;
		}
		int idx = 0;
		String[] ss = sequence.split(" ");
		for (String word : ss) {
			word += "_";
			// The limit is checked before each word, so no word starts once max_seq_length - 1
			// tokens exist, but one word's pieces can still push the list past that count.
			if (output_tokens.size() >= (this.max_seq_length - 1)) {
				break;
			}
			// The length includes the appended "_". A longer word is dropped silently and yields
			// neither pieces nor "[UNK]".
			if (word.length() > this.max_input_chars_per_word) {
				continue;
			}
			boolean is_bad = false;
			int start = 0;
			ArrayList<String> sub_tokens = new ArrayList<String>();
			// greedy longest-match-first split into vocabulary pieces
			while (start < word.length()) {
				int end = word.length();
				String cur_substr = null;
				// Shrinks end toward start. With vocabulary {"AB","C_"}, "ABC_" fails as "ABC_"
				// and "ABC", matches "AB", then from index 2 matches "C_", giving [AB, C_].
				while (start < end) {
					String substr = word.substring(start, end);
					if (this.word2idx.containsKey(substr)) {
						cur_substr = substr;
						break;
					}
					end--;
				}
				// One unmatched position throws away every piece already found for this word.
				if (cur_substr == null) {
					is_bad = true;
					break;
				} else {
					sub_tokens.add(cur_substr);
					start = end;
				}
			}
			if (is_bad) {
				output_tokens.add("[UNK]");
			} else {
				output_tokens.addAll(sub_tokens);
			}
		}
		return output_tokens;
	}
}
