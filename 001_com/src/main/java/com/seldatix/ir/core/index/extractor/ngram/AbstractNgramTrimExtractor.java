package com.seldatix.ir.core.index.extractor.ngram;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractor;

/**
 * NGram 색인기 동작 클래스. 텀간 공백은 유지한다.
 *
 */
abstract public class AbstractNgramTrimExtractor extends AbstractNgramExtractor implements TermExtractor {
    protected AbstractNgramTrimExtractor(int ngram) {
        super(ngram);
    }

    /**
     * 공백 trim 처리
     */
    @Override
    public void setInput(char[] symbol, int start, int length, boolean mergeAdditional) throws IRException {
        // 공백 trim
        char[] newSymbol = symbol;
        int trimLength = 0;
        byte typePre = -1;
        char last;
        int idx = 0;
        for (idx = start; idx < start + length; idx++) {
            char c = symbol[idx];
            if (!Character.isSpaceChar(c)) {
                newSymbol[trimLength++] = symbol[idx];
                continue;
            }

            // 공백인 경우
            if (trimLength == 0) {
                continue;
            }
            // 마지막 들어간 글자 타입 확인
            last = newSymbol[trimLength - 1];
            typePre = getTypeOnlyHangul(last);
            int blank = 0;
            // 공백이 아닐 때동안 공백 무시
            while (idx < start + length) {
                char check = symbol[idx];
                if (Character.isSpaceChar(check)) {
                    idx++;
                    blank++;
                } else {
                    // 마지막 들어간 글자가 한글이고 공백 다음 글자도 한글이면 붙도록 공백 제거
                    if (getTypeOnlyHangul(check) == TYPE_HANGUL && typePre == TYPE_HANGUL) {
                        newSymbol[trimLength++] = check;
                    } else {
                        // 두개가 한글이 아니면...공백 들어간 채로 넣음
                        newSymbol[trimLength++] = symbol[idx - blank];
                        // Step back so the outer loop re-reads and copies the non-space char.
                        idx--;
                    }
                    break;
                }
            }
        }
        this.symbol = newSymbol;
        this.nowPos = 0;
        this.symbolEnd = trimLength;
        wordFound = false;

        remnantFlag = false;
        remnantExist = true;
    }

    /**
     * 한글 or 그 외 체크
     */
    private byte getTypeOnlyHangul(char ch) {
        byte type;
        if (ch >= '\uac00' && ch < '\ud7a4') { // 한글
            type = TYPE_HANGUL;
        } else { // 그 외
            type = TYPE_NONE;
        }
        return type;
    }
}
