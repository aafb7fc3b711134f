/*
 * Splits the character buffer inherited from AbstractNgramTrimExtractor into runs of equal getType
 * value and returns one token per call to next. Runs of type 2 or 4 are stored as
 * wordStart/wordEnd with wordFound set, and extractNGram supplies their n-grams on this call and
 * later ones. Runs of type 1 are copied into result and passed through a PorterStemExtractor.
 * Other runs are skipped. nowPos carries the scan point between calls, so calls must run in order
 * over one input.
 */
package com.seldatix.ir.core.index.extractor.ngram;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.PorterStemExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.IntegerCounter;
import com.seldatix.ir.util.common.vector.CharVector;

public class NgramTrimExtractorStem extends AbstractNgramTrimExtractor implements TermExtractor {

	/**
	 * Created once in the constructor and reused for every type-1 run through setInput.
	 */
	private PorterStemExtractor porterStemExtractor;

	public NgramTrimExtractorStem(int ngram) {
		super(ngram);
		porterStemExtractor = new PorterStemExtractor();
	}

	/**
	 * Passes result's own array, start and length to the stemmer, so the stemmer reads the run and
	 * writes its output back into the same CharVector; the return value is whatever the stemmer's
	 * next reports.
	 */
	private boolean extractStem(CharVector result) throws IRException {
		porterStemExtractor.setInput(result.vector, result.start, result.length);
		if (porterStemExtractor.next(result)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean next(CharVector result) throws IRException {

		// While a stored word is pending, each call goes straight to its next n-gram without
		// scanning.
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
		// The local wordStart shadows the field and is copied to this.wordStart only when a type-2
		// or type-4 word is stored.
		int wordStart = nowPos;
		nowPos++;

		while (nowPos < symbolEnd) {
			ch = symbol[nowPos];
			thisType = getType(ch);
			if (lastType != thisType) { // the run of one character type ends here
				if (lastType == 2) {
					this.wordStart = wordStart;
					wordEnd = nowPos;
					wordFound = true;
					extractNGram(result);
					return true;
				} else if (lastType == 1) {
					// The character at nowPos starts the next run and is left for the next call.
					// Example: with types 1,1,3,2,2, the first call stems positions 0–1 and leaves
					// nowPos at 2; the second skips position 2, stores 3 to 5 as the word and
					// returns its first n-gram.
					result.init(symbol, wordStart, nowPos - wordStart);
					return extractStem(result);
				} else if (lastType == 4) {
					this.wordStart = wordStart;
					wordEnd = nowPos;
					wordFound = true;
					extractNGram(result);
					return true;
				} else {
					// A run whose type is not 1, 2 or 4 is dropped: the start moves to the new run
					// and the scan continues within the same call.
					wordStart = nowPos;
					lastType = thisType;
				}
			}
			nowPos++;
		}

		// A run that reaches the buffer end is handled like one cut short by a type change; a
		// trailing skipped run makes the call return false.
		if (wordStart < nowPos) {
			if (lastType == 2) {
				this.wordStart = wordStart;
				wordEnd = nowPos;
				wordFound = true;
				extractNGram(result);
				return true;
			} else if (lastType == 1) {
				result.init(symbol, wordStart, nowPos - wordStart);
				return extractStem(result);
			} else if (lastType == 4) {
				this.wordStart = wordStart;
				wordEnd = nowPos;
				wordFound = true;
				extractNGram(result);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean nextRemnant(CharVector result) throws IRException {
		return false;
	}

	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}

	/**
	 * Scans exactly as next(CharVector) does, but counts position up before every returned token,
	 * including each pending n-gram, and once for each skipped type-8 run. Example: types 8,8,1
	 * raise position twice: once for the skipped run and once for the stemmed run.
	 */
	@Override
	public boolean next(CharVector result, IntegerCounter position) throws IRException {
		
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
			if (lastType != thisType) { // the run of one character type ends here
				if (lastType == 2) {
					this.wordStart = wordStart;
					wordEnd = nowPos;
					wordFound = true;
					position.countUp();
					extractNGram(result);
					return true;
				} else if (lastType == 1) {
					position.countUp();
					result.init(symbol, wordStart, nowPos - wordStart);
					return extractStem(result);
				} else if (lastType == 4) {
					this.wordStart = wordStart;
					wordEnd = nowPos;
					wordFound = true;
					position.countUp();
					extractNGram(result);
					return true;
				} else {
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
				wordEnd = nowPos;
				wordFound = true;
				position.countUp();
				extractNGram(result);
				return true;
			} else if (lastType == 1) {
				position.countUp();
				result.init(symbol, wordStart, nowPos - wordStart);
				return extractStem(result);
			} else if (lastType == 4) {
				this.wordStart = wordStart;
				wordEnd = nowPos;
				wordFound = true;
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
