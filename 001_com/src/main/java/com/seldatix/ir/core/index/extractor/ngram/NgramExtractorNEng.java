/*
 * Splits the input buffer into runs of characters that share one getType code and emits each run
 * of type 2, 1 or 4 as n-grams through extractNGram, while runs of any other type are skipped.
 * Both next variants scan from nowPos, store the run bounds in wordStart and wordEnd, set
 * wordFound, and on later calls keep delegating to extractNGram while wordFound is set. The
 * position variant also counts positions. nextRemnant alternates whole whitespace-delimited
 * phrases with a caret-prefixed first character, and nextOthers yields nothing.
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
public class NgramExtractorNEng extends AbstractNgramExtractor implements TermExtractor {

	public NgramExtractorNEng(int ngram) {
		super(ngram);
	}

	@Override
	public boolean next(CharVector result) {
		
		// While a word's n-grams are pending, the call does no scanning and only returns the next
		// n-gram.
		if (wordFound) {
			extractNGram(result);
			return true;
		}
		
		if (nowPos >= symbolEnd) {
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

			// A run ends at the first character whose type differs; nowPos is left on that
			// character so the next scan starts the following run there.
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
					// Runs of any other type are dropped, and a new run begins at the current
					// character.
					wordStart = nowPos;
					lastType = thisType;
				}
			}

			nowPos++;
		}

		// Input ended inside a run, which is emitted only if its type is 2, 1 or 4; otherwise the
		// call reports that no terms remain.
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
	
	@Override
	public boolean nextRemnant(CharVector result) throws IRException {
		boolean exist = false;
		// The body runs once per call. With remnantFlag clear it returns the next whitespace
		// phrase whole and sets the flag; with the flag set it falls through to the marker. For
		// phrases abc and def, calls return abc, ^a, def, ^d, then false.
		do {
			if(remnantExist == false) return false;
			
			if (remnantFlag == false) {
				exist = whiteSpaceExtractor.next(remnantPhrase);
				if (exist) {
					result.init(remnantPhrase.vector, remnantPhrase.start, remnantPhrase.length);
				}
				remnantFlag = exist;
				// Once the whitespace extractor is exhausted, remnantExist stays false, so later
				// calls return false at once.
				remnantExist = exist;
				return exist;
			}
		} while (remnantFlag == false );

		remnantFlag = false;
		char[] wordSt = {'^', remnantPhrase.vector[remnantPhrase.start] };
		result.init(wordSt, 0, wordSt.length);
		
		return true;
	}
		
	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}

	@Override
	public boolean next(CharVector result, IntegerCounter position) throws IRException {
		
		// Every emitted term, including continuation n-grams, advances the position counter by
		// one.
		if (wordFound) {
			position.countUp();
			extractNGram(result);
			return true;
		}
		
		if (nowPos >= symbolEnd) {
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
					// before the next emitted run.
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
