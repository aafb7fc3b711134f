/*
 * Extracts every substring of at least two characters that lies inside a delimiter-free token,
 * using the delimiters of AbstractDelimitersExtractor. nowStartPos and nowLength persist across
 * next calls, and each call lengthens the window by one. When the window's end would reach a
 * delimiter or pass the input end, the start moves one position and the window restarts at two
 * characters. Single-character tokens therefore never produce terms.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

public class LikeExtractor extends AbstractDelimitersExtractor {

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

		// Starts at 1, so the increment at the top of next makes the first window two characters.
		nowLength = 1;
	}

	/**
	 * Example: "abc d" gives ab, abc, bc and then false; the lone d yields nothing.
	 */
	@Override
	public boolean next(CharVector result) throws IRException {
		++ nowLength;
		
		// Fewer than two characters from the current start means no window fits.
		if(!checkNext()) {
			return false;
		}
		
		for(int startIdx = nowStartPos; startIdx < symbolEnd; startIdx++) {
			// No two-character window can start at the last character, so extraction ends there.
			if (startIdx+1 == symbolEnd) {
				return false;
			}
			
			// A window needs its first two characters to be non-delimiters; otherwise the start
			// moves on and the window restarts at two.
			if (isDelim(symbol[startIdx]) || isDelim(symbol[startIdx+1])) {
				nowStartPos = startIdx+1;
				nowLength = 2;
				continue;
			} else {
				// End Pointer Check
				int endIdx = startIdx + (nowLength - 1);
				if ((endIdx < symbolEnd) && !isDelim(symbol[endIdx])) {
					result.init(symbol, nowStartPos, nowLength);
					return true;
				} else {
					nowStartPos = startIdx+1;
					nowLength = 2;
					continue;
				}
			}
		}
		return true;
	}

	/**
	 * True while at least two characters remain from nowStartPos to the exclusive end.
	 */
	private boolean checkNext() {
		if ((nowStartPos + 1) >= symbolEnd) {
			return false;
		}
		return true;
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
