/*
 * Produces every rotation of the input with '$' appended, whole string first: "ab" gives "ab$",
 * "b$a", "$ab", so length+1 terms, and none for empty input. setInput copies the range into
 * curSymbol, and next advances the rotation start curPos, while first marks that the unrotated
 * string is still due.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * <pre>
 * preMatch를 추출하는 클래스
 * a b c d -> a b c d$ , b c d$ a , c d$ a b , d$ a b c, $ a b c d
 * </pre>
 *
 */
public class PermutationExtractor implements TermExtractor {

	public static final char LAST = '$';

	/**
	 * True while the unrotated string is next, and again once every rotation has been returned.
	 */
	private boolean first;

	private char[] curSymbol;
	private int curEnd;
	private int curPos;

	@Override
	public void setInput(char[] symbol, int start, int length) throws IRException {
		setInput(symbol, start, length, false);
	}


	@Override
	public void setInput(char[] symbol) throws IRException {
		setInput(symbol, false);
	}

	@Override
	public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException
	{
		setInput(symbol);
	}

	@Override
	public void setInput(char[] symbol, int start, int length, boolean mergeAdditional)
			throws IRException {
		curPos = 0;
		first = true;
		// The range is copied, so the caller may reuse its array; the extra slot holds LAST.
		curSymbol = new char[length + 1];
		for (int i = 0; i < length; i++) {
			curSymbol[i] = symbol[start++];
		}
		curSymbol[length] = LAST;
	}

	@Override
	public void setInput(char[] symbol, boolean mergeAdditional)
			throws IRException {
		setInput(symbol, 0, symbol.length, mergeAdditional);
	}

	@Override
	public boolean next(CharVector result) throws IRException {
		if (first) {
			// For empty input curEnd is 1, so curPos reaches it and no term is returned; after the
			// last rotation the same test ends the sequence on every later call.
			curPos++;
			curEnd = curSymbol.length;
			if (curPos >= curEnd) {
				return false;
			}

			// The first term passes curSymbol itself, not a copy.
			result.init(curSymbol, 0, curEnd);
			if(curEnd < 2){
				//'$' 만 남은경우 $ 는 pre문자를 근본적으로 포항할 수가 없다.
				first = true;
			}else{
				first = false;
			}
			return true;
		} else {
			if (curPos == curEnd) {
				return false;
			}

			// Each rotation is built in a fresh array: the characters from curPos to the end, then
			// those before it.
			char[] newSymbol = new char[curEnd];
			int idx = 0;
			for (int i = curPos; i < curEnd; i++) {
				newSymbol[idx++] = curSymbol[i];
			}

			for (int i = 0; i < curPos; i++) {
				newSymbol[idx++] = curSymbol[i];
			}
			curPos++;

			result.init(newSymbol, 0, curEnd);
			// After the rotation that starts at '$', the cycle is complete.
			if (curPos == curEnd) {
				first = true;
			}

			return true;

		}
	}

	@Override
	public boolean nextRemnant(CharVector result) throws IRException {
		
		return false;
	}

	@Override
	public void close() {
		
	}

	@Override
	public boolean nextAdditional(AdditionalResult result) throws IRException {
		
		return false;
	}

	@Override
	public boolean useAdditional() {
		
		return false;
	}


	public void setDelimiter(String delimiter) {
		return;
	}

	/**
	 * No keys are read; the delimiter is not used by this extractor.
	 */
	public void setValue(String key, String value) {}

	public String getValue(String key) {
		return "";
	}

	public boolean useLanguage() { return false; }

	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}
}
