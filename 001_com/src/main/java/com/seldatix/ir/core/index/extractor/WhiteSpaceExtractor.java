package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 공백 단위로 term 을 추출한다. 공백, 탭, 줄바꿈과 0 문자가 구분자가 된다.
 */
public class WhiteSpaceExtractor implements PositionalTermExtractor {
    private char[] symbol;
    private int symbolEnd;
    private int nowPos;
    private int termStart = -1;
    private int termLength = -1;

    @Override
    public void setInput(char[] symbol, int start, int length) throws IRException {
        setInput(symbol, start, length, false);
    }

    @Override
    public void setInput(char[] symbol) throws IRException {
        setInput(symbol, false);
    }

    public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException {
        setInput(symbol);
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
        termStart = -1;
        termLength = -1;
    }

    private boolean isWhite(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == 0 || Character.isWhitespace(c);
    }

    /**
     * Runs of separators are skipped, so "a  b" gives "a" then "b".
     */
    @Override
    public boolean next(CharVector result) {
        while (nowPos < symbolEnd && isWhite(symbol[nowPos]))
            nowPos++;

        if (nowPos >= symbolEnd) {
            termStart = -1;
            termLength = -1;
            return false;
        }

        int start = nowPos;
        nowPos++;
        while (nowPos < symbolEnd && !isWhite(symbol[nowPos]))
            nowPos++;

        termStart = start;
        termLength = nowPos - start;
        result.init(symbol, start, termLength);
        return true;
    }

    @Override
    public Position getPosition() {
        if (termStart < 0) return null;
        return new Position(termStart, termLength);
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
     * No keys are read, so the separators cannot be configured.
     */
    public void setValue(String key, String value) {}

    public String getValue(String key) {
        return "";
    }

    public boolean useLanguage() { return false; }

    public boolean nextOthers(CharVector result) throws IRException {
        return false;
    }

    public boolean next(CharVector termBuffer, AtomicBoolean isExtended) throws IRException {
        return next(termBuffer);
    }
}
