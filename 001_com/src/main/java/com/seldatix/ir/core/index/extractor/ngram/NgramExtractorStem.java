/*
 * Splits the input into runs of characters sharing one getType code. Runs of type 2 and 4 are
 * emitted as n-grams via extractNGram, while a type-1 run is passed whole to a PorterStemExtractor
 * and its stemmed form is returned as a single term. Runs of any other type are skipped. Pending
 * n-gram output is tracked by wordFound and the inherited word bounds, so callers keep calling
 * until next returns false. nextRemnant alternates whitespace phrases with caret markers for
 * phrases that start with a Hangul syllable, and nextOthers yields nothing.
 */
package com.seldatix.ir.core.index.extractor.ngram;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.PorterStemExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.IntegerCounter;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 *
 * 이 클래스는 문자열 데이터에서 Ngram 색인어를 추출하기 위해 사용된다. 
 *
 */

public class NgramExtractorStem extends AbstractNgramExtractor implements TermExtractor {
	/**
	 * Created once and reused; each stemmed run reloads its input through setInput.
	 */
	private PorterStemExtractor porterStemExtractor;

	public NgramExtractorStem(int ngram) {
		super(ngram);
		porterStemExtractor = new PorterStemExtractor();
	}

	/**
	 * Overwrites result in place with the stemmer's first output for the run already held in
	 * result, and returns false if the stemmer yields nothing.
	 */
	private boolean extractStem(CharVector result) throws IRException {
		porterStemExtractor.setInput(result.vector, result.start, result.length);
		if(porterStemExtractor.next(result)){
			return true;
		}
		
		return false;
	}
	
	// 문자열 Analyze
	@Override
	public boolean next(CharVector result) throws IRException {
		if(wordFound){
			extractNGram(result);	// remain rsesult 추출
			return true;
		}
		if(nowPos >= symbolEnd){
			return false;
		}
		
		char ch = symbol[nowPos];
		byte thisType = getType(ch);
		byte lastType = thisType;
		int wordStart = nowPos;
		nowPos++;

		while (nowPos < symbolEnd) {
			ch = symbol[nowPos];
			thisType = getType(ch);
			if (lastType != thisType) {
				if (lastType == 2) {
					this.wordStart = wordStart;	// start position
					this.wordEnd = nowPos;			// end position
					this.wordFound = true;
					extractNGram(result);
					return true;
				} else if (lastType == 1) {
					result.init(symbol, wordStart, nowPos - wordStart);
					return extractStem(result);
				} else if (lastType == 4) {
					this.wordStart = wordStart;	// start position
					this.wordEnd = nowPos;			// end position
					this.wordFound = true;
					extractNGram(result);
					return true;
				} else {
					wordStart = nowPos;
					lastType = thisType;
				}
			}
			nowPos++;
		}

		if (wordStart < nowPos) {
			if (lastType == 2) {
				this.wordStart = wordStart;
				this.wordEnd = nowPos;
				this.wordFound = true;
				extractNGram(result);
				return true;
			} else if (lastType == 1) {
				result.init(symbol, wordStart, nowPos - wordStart);
				return extractStem(result);
			} else if (lastType == 4) {
				this.wordStart = wordStart;
				this.wordEnd = nowPos;
				this.wordFound = true;
				extractNGram(result);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean nextRemnant(CharVector result) throws IRException {
		boolean exist = false;
		// The loop repeats only when a phrase's first character is not a Hangul syllable: no
		// marker is produced, and the next pass fetches the following phrase. For phrases abc and
		// 가나, calls return abc, 가나, ^가, then false.
		while(remnantExist){

			if(remnantFlag==false){	// 두 번째
				exist = whiteSpaceExtractor.next(remnantPhrase);
				if (exist)  result.init(remnantPhrase.vector, remnantPhrase.start, remnantPhrase.length);
				remnantFlag = exist;
				remnantExist = exist;
				return exist;
			} else if (remnantFlag == true) {	// 첫 번째 DATA
				char ch = remnantPhrase.vector[remnantPhrase.start];	// 첫 번째 DATA
				remnantFlag = false;
				// The range from 0xAC00 up to, but not including, 0xD7A4 covers the precomposed
				// Hangul syllables.
				if (ch >= 0xAC00 && ch < 0xD7A4) {	// 한글인 경우만 REMNANT 처리한다.
					char[] wordSt = {'^', remnantPhrase.vector[remnantPhrase.start] };
					result.init(wordSt, 0, wordSt.length);
					return true;
				} 
			}
		} 
		
		return false;
	}


	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}

	@Override
	public boolean next(CharVector result, IntegerCounter position) throws IRException {
		if( wordFound ) {
			position.countUp();
			extractNGram(result);	// remain rsesult 추출
			return true;
		} else if(nowPos >= symbolEnd) {
			return false;
		}
		
		char ch = symbol[nowPos];
		byte thisType = getType(ch);
		byte lastType = thisType;
		int wordStart = nowPos;
		nowPos++;

		while (nowPos < symbolEnd) {
			ch = symbol[nowPos];
			thisType = getType(ch);
			if (lastType != thisType) {
				if (lastType == 2) {	// 한글 형태
					this.wordStart = wordStart;
					this.wordEnd = nowPos;
					this.wordFound = true;
					position.countUp();
					extractNGram(result);
					return true;
				} else if (lastType == 1) {
					position.countUp();
					result.init(symbol, wordStart, nowPos - wordStart);
					return extractStem(result);
				} else if (lastType == 4) {	// 특수 문자 형태
					this.wordStart = wordStart;
					this.wordEnd = nowPos;
					this.wordFound = true;
					position.countUp();
					extractNGram(result);
					return true;
				} else {
					// A skipped type-8 run advances the position once, leaving a gap before the
					// next term.
					if (lastType == 8) {
						position.countUp();
					}
					wordStart = nowPos;
					lastType = thisType;
				}
			}
			nowPos++;
		}

		if (wordStart < nowPos) {
			if (lastType == 2) {
				this.wordStart = wordStart;
				this.wordEnd = nowPos;
				this.wordFound = true;
				position.countUp();
				extractNGram(result);
				return true;
			} else if (lastType == 1) {
				position.countUp();
				result.init(symbol, wordStart, nowPos - wordStart);
				return extractStem(result);
			} else if (lastType == 4) {
				this.wordStart = wordStart;
				this.wordEnd = nowPos;
				this.wordFound = true;
				position.countUp();
				extractNGram(result);
				return true;
			} else if (lastType == 8) {
				position.countUp();
			}
		}
		return false;
	}
}
