/*
 * Splits a character range into lines, with LF, CR and NUL as the only separators, so spaces and
 * tabs stay inside a line. setInput stores the array with an exclusive end. Each next call skips a
 * run of separators, returns the run after it and leaves nowPos on the separator that ended it. A
 * CR LF pair or several blank lines therefore collapse into one break and yield no empty terms.
 * Settings are ignored, and the additional, remnant and others methods return false.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 줄 단위로 term 을 추출한다. 문자 '\n', '\r' 과 0 문자가 구분자가 된다.
 */
public class LineExtractor implements TermExtractor {
    private char[] symbol;
    private int symbolEnd;
    private int nowPos;

    @Override
    public void setInput(char[] symbol, int start, int length)
            throws IRException {
        setInput(symbol, start, length, false);
    }

    @Override
    public void setInput(char[] symbol) throws IRException {
        setInput(symbol, false);
    }
    
    /**
     * The left, right and center flags are ignored and the whole array is scanned.
     */
    public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException {
        setInput(symbol);
    }

    @Override
    public void setInput(char[] symbol, boolean mergeAdditional) {
    	setInput(symbol, 0, symbol.length, mergeAdditional);
    }

    /**
     * mergeAdditional is ignored, and the array is held by reference rather than copied.
     */
    @Override
    public void setInput(char[] symbol, int start, int length, boolean mergeAdditional) {
        this.symbol = symbol;
        nowPos = start;
        symbolEnd = start + length;
    }

    protected boolean isWhite(char c) {
        return (c == '\n') || (c == '\r') || (c == 0);
    }

    /**
     * Example: a, b, CR, LF, CR, LF, c, d returns offset 0 length 2, then offset 6 length 2, then
     * false.
     */
    @Override
    public boolean next(CharVector result) {
        while (nowPos < symbolEnd && isWhite(symbol[nowPos]))
            nowPos++;

        if (nowPos >= symbolEnd)
            return false;

        int start = nowPos;
        // The first character is already known not to be a separator, so the scan resumes after
        // it.
        nowPos++;
        while (nowPos < symbolEnd && !isWhite(symbol[nowPos]))
            nowPos++;

        result.init(symbol, start, nowPos - start);
        return true;
    }

    @Override
    public boolean nextRemnant(CharVector result) {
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

	/**
	 * No settings are accepted; every key is ignored.
	 */
	public void setValue(String key, String value) {}

	public String getValue(String key) {
		return "";
	}
	
	public boolean useLanguage() { return false; }

	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}

	/**
	 * isExtended is neither read nor set.
	 */
	public boolean next(CharVector termBuffer, AtomicBoolean isExtended) throws IRException {
		return next(termBuffer);
	}
}
