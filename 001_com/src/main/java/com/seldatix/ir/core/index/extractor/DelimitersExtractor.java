/*
 * Splits a character range into terms at any character the inherited isDelim accepts: space, LF,
 * CR, NUL and the configured delimiters. setInput stores the array with an exclusive end, so input
 * must be set before next is called. Each next call skips a run of delimiters and returns the run
 * of non-delimiters after it. For positions, initPostion resets an IntegerCounter, and
 * next(termBuffer, position) counts it up on every call.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.IntegerCounter;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * 지정된 delimiter 들로 입력을 나누어 term 을 추출한다.
 */
public class DelimitersExtractor extends AbstractDelimitersExtractor implements TermPositionProximityExtractor {
    private char[] symbol;
    private int symbolEnd;
    private int nowPos;

    @Override
    public void setInput(char[] symbol, int start, int length) throws IRException {
        setInput(symbol, start, length, false);
    }
    
    /**
     * The left, right and center flags are ignored and the whole array is scanned.
     */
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
        nowPos = start;
        symbolEnd = start + length;
    }

    @Override
    public void initPostion(IntegerCounter positionCnt) {
      positionCnt.init();    
    }
    
    /**
     * Example with the default delimiters and input "ab  c" with two spaces: the first call
     * returns offset 0 length 2, the second skips both spaces and returns offset 4 length 1, and
     * the third returns false. nowPos is left on the character that ended each term.
     */
    @Override
    public boolean next(CharVector result) throws IRException {
        while (nowPos < symbolEnd && isDelim(symbol[nowPos])) {
            nowPos++;
        }

        if (nowPos >= symbolEnd)
            return false;

        int start = nowPos;

        nowPos++;

        while (nowPos < symbolEnd && !isDelim(symbol[nowPos]))
            nowPos++;

        result.init(symbol, start, nowPos - start);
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

	@Override
	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}

	/**
	 * The counter advances before extraction, including on the final call that returns false, so
	 * for "a b" the three calls see 1, 2 and 3.
	 */
	public boolean next(CharVector termBuffer, IntegerCounter position) throws IRException {
		position.countUp();
		return next(termBuffer);
	}
}
