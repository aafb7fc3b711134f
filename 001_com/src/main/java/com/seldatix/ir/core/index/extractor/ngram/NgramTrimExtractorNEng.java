/*
 * Splits the input into runs of characters that share one getType code and emits every run of type
 * 2, 1 or 4 as n-grams through extractNGram; runs of any other type are skipped. The scan records
 * run bounds in the inherited wordStart and wordEnd and sets wordFound. After that, each call only
 * returns the next n-gram while wordFound is set. The position variant advances the counter per
 * emitted term and once per skipped type-8 run. nextRemnant and nextOthers produce nothing.
 */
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

public class NgramTrimExtractorNEng extends AbstractNgramTrimExtractor implements TermExtractor {
	
	public NgramTrimExtractorNEng(int ngram) {
		super(ngram);
	}
	
	// 문자열 Analyze
	@Override
	public boolean next(CharVector result) {
		// No scanning happens while a word's n-grams are still pending.
		if(wordFound){			// N-GRAM이 완성된 문자열을 반환
			extractNGram(result);
			return true;
		}
		
		if(nowPos >= symbolEnd){
			return false;
		}
		char ch = symbol[nowPos];
		byte thisType = getType(ch);
		
		byte lastType = thisType;
		int wordStart = nowPos;
		nowPos += 1;

		while (nowPos < symbolEnd) {
			ch = symbol[nowPos];
			thisType = getType(ch);

			// On a type change, the finished run is emitted if it is typed 2, 1 or 4; nowPos stays
			// on the changed character so the next scan starts there.
			if (lastType != thisType) {
				if (lastType == 2) {
					this.wordStart = wordStart;
					this.wordEnd = nowPos;
					this.wordFound = true;
					extractNGram(result);
					return true;
				} else if (lastType == 1) {
					this.wordStart = wordStart;
					this.wordEnd = nowPos;
					this.wordFound = true;
					extractNGram(result);
					return true;
				} else if (lastType == 4) {
					this.wordStart = wordStart;
					this.wordEnd = nowPos;
					this.wordFound = true;
					extractNGram(result);
					return true;
				} else {
					// Runs of any other type are discarded, and the new run starts here.
					wordStart = nowPos;
					lastType = thisType;
				}
			}
			nowPos++;
			
		}

		// Input ended inside a run; it is emitted if typed 2, 1 or 4, otherwise the call reports
		// that no terms remain.
		if (wordStart < nowPos) {
			if (lastType == 2) {
				this.wordStart = wordStart;
				this.wordEnd = nowPos;
				this.wordFound = true;
				extractNGram(result);
				return true;
			} else if (lastType == 1) {
				this.wordStart = wordStart;
				this.wordEnd = nowPos;
				this.wordFound = true;
				extractNGram(result);
				return true;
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

	/**
	 * No remnant terms are produced, so remnant passes end on the first call.
	 */
	@Override
	public boolean nextRemnant(CharVector result) throws IRException {
		return false;
	}
	
	
	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}
	
	@Override
	public boolean next(CharVector result, IntegerCounter position) throws IRException {
		
		if(wordFound){			// N-GRAM이 완성된 문자열을 반환
			// Each continuation n-gram also advances the position.
			position.countUp();
			extractNGram(result);
			return true;
		}
		
		if(nowPos >= symbolEnd){
			return false;
		}
		char ch = symbol[nowPos];
		byte thisType = getType(ch);
		
		byte lastType = thisType;
		int wordStart = nowPos;
		nowPos += 1;

		while (nowPos < symbolEnd) {
			ch = symbol[nowPos];
			thisType = getType(ch);

			if (lastType != thisType) {
				if (lastType == 2) {
					this.wordStart = wordStart;
					this.wordEnd = nowPos;
					this.wordFound = true;
					position.countUp();
					extractNGram(result);
					return true;
				} else if (lastType == 1) {
					this.wordStart = wordStart;
					this.wordEnd = nowPos;
					this.wordFound = true;
					position.countUp();
					extractNGram(result);
					return true;
				} else if (lastType == 4) {
					this.wordStart = wordStart;
					this.wordEnd = nowPos;
					this.wordFound = true;
					position.countUp();
					extractNGram(result);
					return true;
				} else {
					// A skipped type-8 run advances the position once, leaving a one-position gap
					// between the words on either side of it.
					if(lastType == 8) {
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
				this.wordStart = wordStart;
				this.wordEnd = nowPos;
				this.wordFound = true;
				position.countUp();
				extractNGram(result);
				return true;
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
