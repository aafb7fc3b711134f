package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.util.common.vector.CharVector;

/**
 * 공백 단위로 term 을 추출한다. 공백, 탭, 줄바꿈과 0 문자가 구분자가 된다.
 */
public class WhiteSpaceExtractor extends LineExtractor implements PositionalTermExtractor {
    private int termStart = -1;
    private int termLength = -1;

    @Override
    public void setInput(char[] symbol, int start, int length, boolean mergeAdditional) {
        super.setInput(symbol, start, length, mergeAdditional);
        termStart = -1;
        termLength = -1;
    }

    @Override
    protected boolean isWhite(char c) {
        return c == 0 || Character.isWhitespace(c);
    }

    /**
     * Runs of separators are skipped, so "a  b" gives "a" then "b".
     */
    @Override
    public boolean next(CharVector result) {
        if (!super.next(result)) {
            termStart = -1;
            termLength = -1;
            return false;
        }
        termStart = result.start;
        termLength = result.length;
        return true;
    }

    @Override
    public Position getPosition() {
        if (termStart < 0) return null;
        return new Position(termStart, termLength);
    }
}
