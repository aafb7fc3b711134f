/*
 * Compacts the given range in place before truncation extraction: runs of TYPE_NONE characters
 * between Hangul are dropped so the words join, TYPE_OTHER characters become one SPACE, and
 * leading and trailing separators are removed. It then resets the inherited scan state, and turns
 * on left and right truncation only when indexing.
 */
package com.seldatix.ir.core.index.extractor.ngram;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractor;

/**
 * Trim 색인기 동작 클래스. Truncation 색인기를 상속해서 구현
 *
 *
 */
abstract public class AbstractTruncationTrimExtractor extends AbstractTruncationExtractor implements TermExtractor {

    protected AbstractTruncationTrimExtractor(int ngram) {
        super(ngram);
    }

    /**
     * Trim 처리
     */
    @Override
    public void setInput(char[] symbol, int start, int length, boolean isIndex) throws IRException {
        // 공백 trim
        int symbolLength = start + length;
        // Output shares the input array and is written from index 0, overwriting the caller's
        // data; realLength never passes the read position, so unread characters stay intact.
        char[] newSymbol = symbol;
        byte lastType;
        char last;
        int realLength = 0;

        int idx = 0;

        lastType = -1;

        for (idx = start; idx < symbolLength; idx++) {
            char c = symbol[idx];
            byte curType = getType(c);
            if (curType == TYPE_NONE || curType == TYPE_OTHER) {
                if (realLength == 0) {
                    continue;
                }

                // 마지막 들어간 글자 타입 확인
                last = newSymbol[realLength - 1];
                lastType = getType(last);
                int blank = 0;

                // 공백이 아닐 때동안 공백 무시
                while (idx < start + length) {
                    char check = symbol[idx];
                    int typeTemp = getType(check);
                    if (typeTemp == TYPE_NONE) {
                        idx++;
                        blank++;
                        continue;
                    }

                    // 마지막 들어간 글자가 한글인 경우 공백 다음 글자가 한글이면 붙도록 공백 제거
                    if (typeTemp == TYPE_HANGUL && (lastType == TYPE_HANGUL || lastType == TYPE_NONE)) {
                        // For example, a Hangul word, two spaces and another Hangul word become
                        // one joined word.
                        newSymbol[realLength++] = check;
                        break;
                    } else if (typeTemp == TYPE_OTHER) { // 그외 타입일 경우
                        // The TYPE_OTHER character is not copied: one SPACE takes its place and
                        // the for loop's increment skips it.
                        newSymbol[realLength++] = SPACE;
                        break;
                    } else {
                        // 두개가 한글이 아니면...공백 들어간 채로 넣음
                        if (realLength > 0 && newSymbol[realLength - 1] == SPACE) {
                            // Keeps a SPACE left by an earlier TYPE_OTHER character from being
                            // doubled.
                            realLength--;
                        }
                        newSymbol[realLength++] = SPACE;
                        // Steps back so the for loop's increment lands on check, which the else
                        // branch then copies.
                        idx--;
                    }
                    break;
                }
            } else {
                newSymbol[realLength++] = symbol[idx];
            }
        }

        // 마지막 공백 지워주기
        if (realLength > 0 && newSymbol[realLength - 1] == SPACE) {
            // If the range ends in separators, no trailing SPACE is left in symbolEnd.
            realLength--;
        }

        // 초기 설정
        this.symbol = newSymbol;
        this.nowPos = 0;
        this.symbolEnd = realLength;
        wordFound = false;

        remnantFlag = false;
        remnantExist = true;
        first = true;
        startedCenter = false;

        isSequencial = false;

        // Truncation 활성화 여부 확인
        if (isIndex) { // 색인
            // Queries get no truncation, so only indexing produces truncated terms.
            isLeftTruncation = true;
            isRightTruncation = true;
            isCenterTruncation = false;
        } else { // 질의
            isLeftTruncation = false;
            isRightTruncation = false;
            isCenterTruncation = false;
        }
    }
}
