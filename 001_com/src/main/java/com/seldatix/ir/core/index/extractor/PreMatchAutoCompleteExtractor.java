/*
 * Emits autocomplete prefixes for each delimiter-separated token of the input, building Hangul
 * syllables one jamo step at a time. Each next call lengthens the current prefix by one step. A
 * syllable appears first as its initial consonant, then as initial plus vowel, then complete,
 * while any other character appears whole at once. The prefix is written into the conv buffer,
 * which holds the partly built syllable between calls, and curPos moves on only once a character
 * is complete. setInput must run before next.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.Arrays;
import java.util.HashMap;

public class PreMatchAutoCompleteExtractor extends AbstractDelimitersExtractor {

	/**
	 * Initial consonants in the order of Unicode's syllable decomposition, so the initial index
	 * computed from a syllable picks its compatibility jamo here.
	 */
	private static char[] FIRST_CHAR = { 'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ',
		'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ' };
	// compatibility jamo of an initial consonant -> index of the same consonant as a final consonant
	private static HashMap<Integer, Integer> firstToLast = new HashMap<Integer, Integer>();
	
	/**
	 * Vowel and final-consonant counts per initial. A syllable's offset divided by NCount gives
	 * the initial, the remainder divided by TCount gives the vowel, and the remainder mod TCount
	 * gives the final (0 means no final).
	 */
	private static final int VCount = 21;
	private static final int TCount = 28;
	private static final int NCount = VCount * TCount;
	
	private char symbol[];
	private char conv[];
	private int symbolEnd;
	private int nowStartPos;
	private int curPos;

	@Override
	public void setInput(char[] symbol, int start, int length) throws IRException {
		setInput(symbol, start, length, false);
	}

	@Override
	public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException {
		setInput(symbol);
	}

	@Override
	public void setInput(char[] symbol) throws IRException {
		setInput(symbol, false);
	}

	@Override
	public void setInput(char[] symbol, boolean mergeAdditional) {
		setInput(symbol, 0, symbol.length, mergeAdditional);
	}

	@Override
	public void setInput(char[] symbol, int start, int length,
			boolean mergeAdditional) {
		this.symbol = symbol;
		// conv covers the whole array and starts as spaces, so no slot equals a jamo or syllable
		// and each character begins at the initial-consonant step.
		this.conv = new char[this.symbol.length];
		Arrays.fill(this.conv, ' ');
		nowStartPos = start;
		curPos = start;
		this.symbolEnd = start + length;
	}

	@Override
	public boolean next(CharVector result) throws IRException {
		// Delimiters are skipped and the token start moves past them, so a prefix never contains a
		// delimiter.
		while (curPos < symbolEnd && isDelim(symbol[curPos])) {
            curPos++;
            nowStartPos = curPos;
        }

		if(!checkNext()){
			return false;
		}

		char ch = symbol[curPos];
		int intch = ch;
		// Hangul syllables are emitted step by step: initial consonant, then initial + vowel, then the full syllable
		if ((intch >= 0xAC00) && (intch <= 0xD7A3)) {
			intch -= 0XAC00;
			int first = intch / NCount;
			int temp = intch % NCount;
			int second = temp / TCount;
			int sum = 0XAC00 + first * NCount + second * TCount;
			
			if(conv[curPos] == FIRST_CHAR[first]){
				conv[curPos] = (char) sum;
				// result refers to conv itself, so its text changes when a later call rewrites
				// conv.
				result.init(conv, nowStartPos, curPos - nowStartPos + 1);
				return true;
			}else if(conv[curPos] == (char)sum){
				int third = temp % TCount;
				if(third != 0 ){
					sum += third;
					conv[curPos] = (char) sum;
					result.init(conv, nowStartPos, curPos - nowStartPos + 1);
					curPos++;
					return true;
				}else{
					// no final consonant: also emit a form that borrows the next syllable's initial as final
					int append = getFirstOfNextChar();
					sum += append;
					
					conv[curPos] = (char) sum;
					char[] newConv = new char[0];
					// A clone is emitted because conv is restored right after; otherwise the
					// result would show the plain syllable.
					newConv = conv.clone();
					result.init(newConv, nowStartPos, curPos - nowStartPos + 1);
					
					sum -= append;
					conv[curPos] = (char) sum;
					curPos++;
					return true;
				}
			}else{
				conv[curPos] = FIRST_CHAR[first];
				result.init(conv, nowStartPos, curPos - nowStartPos + 1);
				return true;
			}
		}else{
			// Non-Hangul characters are copied into conv and finished in a single step.
			conv[curPos] = ch;
			result.init(conv, nowStartPos, curPos - nowStartPos + 1);
			curPos++;
			return true;
		}
	}
	
	/**
	 * Final-consonant index for the initial of the syllable after curPos. It is 0 when there is no
	 * next character in range, when that character is not a Hangul syllable, or when its initial
	 * has no entry in firstToLast.
	 */
	private int getFirstOfNextChar() {
		if(curPos+1 < symbolEnd){
			int nextPos = curPos + 1;
			char ch = symbol[nextPos];
			int intch = ch;
			if ((intch >= 0xAC00) && (intch <= 0xD7A3)) {
				intch -= 0XAC00;
				int first = intch / NCount;
				char firstCh = FIRST_CHAR[first];
				int append = 0;
				if(firstToLast.containsKey((int)firstCh)){
					append = firstToLast.get((int)firstCh);
				}
				return append;
			}else{
				return 0;
			}
		}
		
		return 0;
	}

	private boolean checkNext() {
		if (curPos >= symbolEnd) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * No additional, remnant or other terms are produced; those channels all return false.
	 */
	@Override
	public boolean useAdditional() {
		return false;
	}

	@Override
	public boolean nextAdditional(AdditionalResult result) throws IRException {
		return false;
	}

	@Override
	public boolean nextRemnant(CharVector result) throws IRException {
		return false;
	}

	@Override
	public void close() {
	}

	static {
		// Keys are code points of initial-consonant jamo, and values are final-consonant indices
		// added to a syllable with no final. Consonants left out borrow nothing.
		firstToLast.put(12593, 1);
		firstToLast.put(12594, 2);
		firstToLast.put(12596, 4);
		firstToLast.put(12599, 7);
		firstToLast.put(12601, 8);
		firstToLast.put(12609, 16);
		firstToLast.put(12610, 17);
		firstToLast.put(12613, 19);
		firstToLast.put(12614, 20);
		firstToLast.put(12615, 21);
		firstToLast.put(12616, 22);
		firstToLast.put(12618, 23);
		firstToLast.put(12619, 24);
		firstToLast.put(12620, 25);
		firstToLast.put(12621, 26);
		firstToLast.put(12622, 27);
	}

	@Override
	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}

}
