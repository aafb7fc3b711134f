/*
 * Cuts the inherited buffer into runs of equal getType value and adds sign keys around words
 * according to the left, right or center truncation flags. Each call to next settles pending state
 * in a fixed order: first an end sign key or the next n-gram of a stored word, then an end sign
 * key after a final type-1 run, then a start sign key while first is set. Only after that does it
 * scan a new run. Runs of type 2 or 4 are stored and cut by extractTruncationNGram, type-1 runs
 * are returned whole, and other runs are skipped.
 */
package com.seldatix.ir.core.index.extractor.ngram;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.vector.CharVector;

public class TruncationExtractor extends AbstractTruncationExtractor implements TermExtractor {

	public TruncationExtractor(int ngram) {
		super(ngram);
	}

	@Override
	public boolean next(CharVector result) {
		
		if ( wordFound ) {
			// With left or right truncation, isSequencial marks that the previous token was a
			// whole type-1 run; this call closes it with makeLastSignKey and sets first again.
			if ( isSequencial && ( isLeftTruncation || isRightTruncation )) {
				makeLastSignKey(result);
				wordFound = false;
				first = true;
				// Steps nowPos back one so the character before it is scanned again, unless that
				// character is a space char. For example, nowPos 5 with symbol[4] not a space
				// becomes 4.
				if (!Character.isSpaceChar(symbol[nowPos-1])) nowPos--;
				isSequencial = false;
				return true;
			}else{
				extractTruncationNGram(result);
				return true;
			}
		}else if ( last && !first && (nowPos == wordEnd ) && (isLeftTruncation || isCenterTruncation )) {
			makeLastSignKey(result);
			last = false;
			first = true;
			if (nowPos <= symbolEnd && !Character.isSpaceChar(symbol[nowPos-1])) nowPos--;
			return true;
		}
		
		// A start sign key is made only while at least ngram characters remain; with symbolEnd 10
		// and ngram 2, that means nowPos up to 8. Left truncation alone clears first instead, so
		// no start key comes before its words.
		if ( first && nowPos <= ( symbolEnd - ngram ) ) {
			if ( isRightTruncation || (isCenterTruncation && !startedCenter) ) {
				makeFirstSignKey( result );
				// With center truncation, startedCenter limits the start key to one.
				startedCenter = true;
				return true;
			}else if ( isLeftTruncation ) {
				first = false;
			}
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
					wordFound = true;
					wordEnd = nowPos;
					extractTruncationNGram(result);
					if ( thisType != 2 ) {
						isSequencial = false;
					}
					return true;
				} else if (lastType == 1) {
					// A type-1 run is returned whole, not cut into n-grams. The flags only make
					// the next call emit the end sign key, which only left or right truncation has.
					result.init(symbol, wordStart, nowPos - wordStart);
					if ( thisType != 1 ) {
						isSequencial = true;
						wordFound = isLeftTruncation || isRightTruncation;
						last = true;
					}
					return true;
				} else if (lastType == 4) {
					this.wordStart = wordStart;
					wordFound = true;
					wordEnd = nowPos;
					extractTruncationNGram(result);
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
				wordEnd = nowPos;
				wordFound = true;
				isSequencial = false;
				extractTruncationNGram(result);
				return true;
			} else if (lastType == 1) {
				wordEnd = nowPos;
				last = true;
				result.init(symbol, wordStart, nowPos - wordStart);
				return true;
			} else if (lastType == 4) {
				this.wordStart = wordStart;
				wordEnd = nowPos;
				wordFound = true;
				extractTruncationNGram(result);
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
}
