package com.seldatix.ir.core.index.extractor.ngram;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.IntegerCounter;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 *
 * 이 클래스는 문자열 데이터에서 Ngram 색인어를 추출하기 위해 사용된다. 
 *
 */

public class NgramExtractorSimple extends AbstractNgramExtractor implements TermExtractor {

	protected static final byte TYPE_NUM = 0x16; // 22 - 숫자
	protected static final byte TYPE_ALPHA = 0x32; // 50 - 영문
	/**
	 * Types for the 128 ASCII codes: letters get TYPE_ALPHA, digits get TYPE_NUM, everything else
	 * gets 4. getType reads this table only for non-space characters below 0x80.
	 */
	protected static byte[] C_TYPE_DETAIL = new byte[128]; // C_TYPE_DETAIL - 문자의 상세한 타입을 지정

	static {
		for (int i = 0; i < 128; i++) {
			char ch = (char) i;
			if (Character.isLetter(ch)) {
				C_TYPE_DETAIL[i] = TYPE_ALPHA;
			} else if (Character.isDigit(ch)) {
				C_TYPE_DETAIL[i] = TYPE_NUM;
			} else {
				C_TYPE_DETAIL[i] = 4;
			}
		}
	}

	protected boolean startRemnantExtract = false;	// remnant 분석 시작 여부(x~xxx 형태로 remnant 분석 시 사용)
	private int inputStart;	// setInput 으로 받은 시작 위치
	private int inputLength;	// setInput 으로 받은 길이
	
	public NgramExtractorSimple(int ngram) {
		super(ngram);
	}
	
	/**
	 * Resets every cursor and both remnant flags, and feeds the same range to the whitespace
	 * extractor, which supplies the phrases for both next and nextRemnant.
	 */
	@Override
	public void setInput(char[] symbol, int start, int length, boolean mergeAdditional) throws IRException {
		this.symbol = symbol;
		this.nowPos = start;
		this.symbolEnd = start + length;
		this.wordFound = false;
		this.remnantFlag = false;
		this.remnantExist = false;
		this.inputStart = start;
		this.inputLength = length;
		
		this.whiteSpaceExtractor.setInput(symbol, start, length);
	}
	
	@Override
	public boolean next(CharVector result) throws IRException {
		if(wordFound) {
			extractNGram(result);	// remain rsesult 추출
			return true;
		}
		
		// Each whitespace phrase is one word. Its bounds are read from result before result is
		// reused for the first n-gram.
		if(whiteSpaceExtractor.next(result) == true){
			wordFound = true;
			wordStart = result.start;							// start position
			wordEnd = result.start + result.length;	// end position
			extractNGram(result);
			return true;
		}
		// Hands the input range back to the whitespace extractor before reporting the end.
		whiteSpaceExtractor.setInput(symbol, inputStart, inputLength);
		return false;
	}
	
	/**
	 * Per phrase the calls return the whole phrase, '^' with its first character, each same-type
	 * run, then the last character with '$'. For "abc가나" that is "abc가나", "^a", "abc", "가나", "나$";
	 * a single-type "abc" gives "abc", "^a", "c$".
	 */
	@Override	// REMNANT EXTRACTOR 추가로 XXX 형태 분리
	public boolean nextRemnant(CharVector result) throws IRException {
		if(remnantExist) {
			// FIRST
			// ORIGIN 에 이어 처음 단어 추출
			if(startRemnantExtract)	{
				startRemnantExtract = false;
				char[] wordSt = {'^', remnantPhrase.vector[remnantPhrase.start] };
				result.init(wordSt, 0, wordSt.length);
				return true;
			}
			
			// LAST
			// ORIGIN 에 이어 마지막 단어 추출 
			if(nowPos >= symbolEnd) {
				// Reached after the last run was returned; remnantExist is cleared so the next
				// call fetches a new phrase.
				char[] wordSt = {remnantPhrase.vector[symbolEnd-1], '$' };
				result.init(wordSt, 0, wordSt.length);
				remnantExist = false;	// 2번은 추출 하지 않기 위해 false 넣음
				return true;

			}
			
			// MIDDLE
			// 띄어쓰기 단위 Extractor 이용하여서 나머지 데이터에 대하여 N-GRAM 분석한다.
			char ch = remnantPhrase.vector[nowPos];
			byte thisType = getType(ch);
			byte lastType = thisType;
			int wordStart = nowPos;
			nowPos++;

			while (nowPos < symbolEnd) {
				ch = remnantPhrase.vector[nowPos];
				thisType = getType(ch);

				// A run ends at the type change, and nowPos stays on the new character for the
				// next call. Type 8 runs are skipped.
				if (lastType != thisType) {
					if (lastType == 2) {
						result.init(remnantPhrase.vector, wordStart, nowPos-wordStart);
						return true;
					} else if (lastType == TYPE_ALPHA) {
						result.init(remnantPhrase.vector, wordStart, nowPos-wordStart);
						return true;
					}else if (lastType == TYPE_NUM) {
						result.init(remnantPhrase.vector, wordStart, nowPos-wordStart);
						return true;
					}else if (lastType == 4) {
						result.init(remnantPhrase.vector, wordStart, nowPos-wordStart);
						return true;
					} else {
						wordStart = nowPos;
						lastType = thisType;
					}
				}
				nowPos++;
			}
			
			if (wordStart < nowPos) {
				if (lastType == 2 || lastType == TYPE_ALPHA || lastType == TYPE_NUM || lastType == 4) {
					// A final run reaching the phrase end starts at the phrase start only when it
					// is the whole phrase. That is not repeated; the '$' term is emitted and the
					// phrase is finished.
					if( remnantPhrase.start != wordStart && remnantPhrase.length != nowPos-wordStart ){
						result.init(remnantPhrase.vector, wordStart, nowPos-wordStart);
						return true;
					}
					else {
						remnantExist = false;
						char[] wordSt = {remnantPhrase.vector[symbolEnd-1], '$' };
						result.init(wordSt, 0, wordSt.length);
						return true;
					}
				}
			}
		} 
		

		if(whiteSpaceExtractor.next(remnantPhrase) == true){	// 추출 성공
			remnantExist = true;
			startRemnantExtract = true;
			// From here nowPos and symbolEnd bound the current phrase, not the range given to
			// setInput.
			symbolEnd = remnantPhrase.start + remnantPhrase.length;
			nowPos = remnantPhrase.start;
			result.init(remnantPhrase.vector, remnantPhrase.start, remnantPhrase.length);
			return true;
		} 
		else {
			return false;
		}
	}

	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}
	
	/**
	 * position advances once for every call that returns true.
	 */
	@Override
	public boolean next(CharVector result, IntegerCounter position) throws IRException {
		if( wordFound ) {
			position.countUp();
			extractNGram(result);	// remain rsesult 추출
			return true;
		}
		
		if(whiteSpaceExtractor.next(result) == true) {
			wordFound = true;
			wordStart = result.start;							// start position
			wordEnd = result.start + result.length;	// end position
			position.countUp();
			extractNGram(result);
			return true;
		}
	
		whiteSpaceExtractor.setInput(symbol, inputStart, inputLength);
		return false;
	}
	

	@Override
	protected byte getType(char ch) {
		byte type;
		// For example, 'A' gives 50, '7' gives 22, '-' gives 4, ' ' gives 8, '가' gives 2 and 'é'
		// gives 4.
		if (ch < (char) 0x0080 && !Character.isSpaceChar(ch)) {
			type = C_TYPE_DETAIL[ch];
		} else {
			// The Unicode Hangul syllables block, U+AC00 to U+D7A3.
			if (ch >= (char) 0xAC00 && ch < (char) 0xD7A4) {
				type = 2;
			} else if (Character.isSpaceChar(ch)) {
				type = 8;
			} else {
				type = 4;
			}
		}
		return type;
	}
}
