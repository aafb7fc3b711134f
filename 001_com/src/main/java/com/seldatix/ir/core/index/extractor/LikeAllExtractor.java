/*
 * Extracts every substring of each delimiter-free token, using the delimiters of
 * AbstractDelimitersExtractor. The cursor nowStartPos and the length nowLength persist between
 * next calls. Each call lengthens the term by one. When its end would reach a delimiter or pass
 * the input end, the start moves one position and the length restarts at 1.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * 각 시작 위치에서 delimiter 또는 입력의 끝을 만날 때까지 길이를 늘려가며 부분문자열을 term 으로 추출한다.
 */
public class LikeAllExtractor extends AbstractDelimitersExtractor {

	private char[] symbol;
	private int symbolEnd;
	private int nowStartPos;
	private int nowLength;
	
	@Override
	public void setInput(char[] symbol, int start, int length) throws IRException {
		setInput(symbol, start, length, false);
	}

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
	public void setInput(char[] symbol, int start, int length, boolean mergeAdditional) {
		this.symbol = symbol;
		this.nowStartPos = start;
		this.symbolEnd = start + length;

		// Starts at 0, so the increment at the top of the first next call makes the first term one
		// character long.
		nowLength = 0;
	}

	/**
	 * startIdx and nowStartPos advance together, so the returned term starts at startIdx. Only the
	 * newest end character is tested, because earlier characters passed on previous calls.
	 * Example: "ab c" gives a, ab, b, c and then false.
	 */
	@Override
	public boolean next(CharVector result) throws IRException {
		++ nowLength;
		
		for(int startIdx = nowStartPos; startIdx < symbolEnd; startIdx++) {
			if (startIdx == symbolEnd) {
				return false;
			}
			
			// A delimiter at the start can begin no term, so the start moves past it with a fresh
			// length of 1.
			if (isDelim(symbol[startIdx])) {
				++ nowStartPos;
				nowLength = 1;
				continue;
			} else {
				// End Pointer Check
				int endIdx = startIdx + (nowLength - 1);
				if ((endIdx < symbolEnd) && !isDelim(symbol[endIdx])) {
					result.init(symbol, nowStartPos, nowLength);
					return true;
				} else {
					// The term outgrew its token, so substrings from the next position start again
					// at length 1.
					++ nowStartPos;
					nowLength = 1;
					continue;
				}
			}
		}
		return false;
	}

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
	
	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}

}
