/*
 * Emits, for each delimiter-separated token, growing strings of the initial consonants of its
 * Hangul syllables, one consonant longer per next call. sb holds the consonants gathered in the
 * current token. A delimiter clears it, while non-Hangul characters are skipped without clearing
 * it. Each result is a fresh copy of sb, so earlier results stay unchanged. For "롯데 백" the calls
 * give ㄹ, ㄹㄷ, then ㅂ.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

public class PreMatchInitialConsonantExtractor extends AbstractDelimitersExtractor {
	    private static char[] CONSONANT = { 'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ',
	            'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ' };

	    private static final int VCount = 21;
	    private static final int TCount = 28;
	    private static final int NCount = VCount * TCount;

	    private char[] symbol;
	    private int symbolEnd;
	    private int currPos;
	    private StringBuffer sb;

	    @Override
	    public void setInput(char[] symbol) throws IRException {
	        setInput(symbol, false);
	    }

	    public void setInput(char[] symbol, boolean mergeAdditional) throws IRException {
	        setInput(symbol, 0, symbol.length, mergeAdditional);
	    }

	    public void setInput(char[] symbol, int start, int length) throws IRException {
	        setInput(symbol, start, length, false);
	    }

	    /**
	     * The left, right and center flags are ignored, and the whole array is used.
	     */
	    public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException {
	        setInput(symbol, 0, symbol.length, false);
	    }

	    @Override
	    public void setInput(char[] symbol, int start, int length, boolean mergeAdditional) throws IRException {
	        this.symbol = symbol;
	        this.currPos = start;
	        this.symbolEnd = start + length;
	        // sb is created here, so setInput must run before next.
	        this.sb = new StringBuffer();
	    }

	    @Override
	    public boolean next(CharVector result) throws IRException {

	        // Loops until a Hangul syllable is found or the range ends, since delimiters and other
	        // characters yield no result.
	        while (true) {
	            if (currPos < this.symbolEnd && isDelim(symbol[currPos])) {
	                this.currPos++;
	                sb.setLength(0);
	            } else {
	                if (!checkNext()) {
	                    return false;
	                }

	                int intChar = symbol[currPos];
	                // only Hangul syllables contribute their initial consonant; other characters are skipped
	                if ((intChar >= 0xAC00) && (intChar <= 0xD7A3)) {
	                    intChar -= 0XAC00;
	                    // Dividing the offset from the first syllable by NCount gives the
	                    // initial-consonant index, 0 to 18, matching CONSONANT.
	                    int first = intChar / NCount;

	                    sb.append(CONSONANT[first]);

	                    result.init(sb.toString().toCharArray(), 0, sb.length());
	                    currPos++;
	                    return true;
	                }else {
	                	this.currPos++;
	                }
	            }
	        }
	    }

	    private boolean checkNext() {
	        if (currPos >= symbolEnd) {
	            return false;
	        } else {
	            return true;
	        }
	    }

	    @Override
	    public boolean nextOthers(CharVector result) throws IRException {
	        return false;
	    }

	    @Override
	    public boolean nextRemnant(CharVector result) throws IRException {
	        return false;
	    }

	    @Override
	    public boolean nextAdditional(AdditionalResult result) throws IRException {
	        return false;
	    }

	    @Override
	    public boolean useAdditional() {
	        return false;
	    }

	    @Override
	    public void close() {
	    }
	    
	    /**
	     * Sample run that feeds one product title through the extractor and prints each consonant
	     * string; its Latin letters and digits add nothing.
	     */
	    public static void main(String[] args) throws IRException {
			String testStr = "[BULOVA] 롯데 백화점 상품권 증정 오토메틱 스퀘어 메탈 워치 63B97";
			TermExtractor extractor = new PreMatchInitialConsonantExtractor();
			extractor.setInput(testStr.toCharArray());
			
			CharVector result = new CharVector();
			
			while(extractor.next(result)){
				if(result.start != -1 && result.length != -1)
				System.out.println(new String(result.vector,result.start, result.length));
			}
		}
	}
