/*
 * Returns every suffix of each delimiter-separated word, longest first: if space is a delimiter,
 * "ABC DE" gives "ABC", "BC", "C", "DE", "E". setInput keeps a reference to the caller's range,
 * and next advances nowStartPos one character per term, using the inherited isDelim.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * <pre>
 * postMatch를 추출하는 클래스
 * ABC -> ABC BC C
 * </pre>
 *
 */
public class PostMatchExtractor extends AbstractDelimitersExtractor {

	private char[] symbol;
	private int symbolEnd;
	private int nowStartPos;

	@Override
	public void setInput(char[] symbol, int start, int length)
			throws IRException {
		setInput(symbol, start, length, false);
	}


	@Override
	public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException
	{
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
		// The array is not copied: terms point into it, so it must stay unchanged while next is
		// being called.
		this.symbol = symbol;
		this.nowStartPos = start;
		this.symbolEnd = start + length;
	}

	@Override
	public boolean next(CharVector result) throws IRException {
		
		// Skipping delimiters keeps a term from starting on one and is also how next moves on to
		// the following word.
		while(nowStartPos < symbolEnd && isDelim(symbol[nowStartPos])){
			nowStartPos++;
		}
		
		if(nowStartPos >= symbolEnd)
			return false;
		
		int end = nowStartPos+1;
		// The suffix runs to the next delimiter or to the end of the range.
		while(end < symbolEnd && !isDelim(symbol[end])){
			end++;
		}
		
		result.init(symbol, nowStartPos, end-nowStartPos);
		
		nowStartPos ++;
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
