/*
 * Tokenizes the buffer inherited from AbstractTruncationTrimExtractor with the same sequence as
 * TruncationExtractor. A stored word's pending end key or n-gram comes first, then an end key
 * after a final type-1 run, then a start key while first is set, and only then a scan of the next
 * run of equal getType value. Runs of type 2 or 4 are cut by extractTruncationNGram, type-1 runs
 * are returned whole, and others are skipped. After a type-1 run ends mid-buffer, wordFound is set
 * regardless of truncation kind.
 */
package com.seldatix.ir.core.index.extractor.ngram;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.vector.CharVector;

public class TruncationTrimExtractor extends AbstractTruncationTrimExtractor implements TermExtractor {

	public TruncationTrimExtractor(int ngram) {
		super(ngram);
	}

	@Override
	public boolean next(CharVector result) {
		
		if ( wordFound ) {
			// After a whole type-1 run, left or right truncation gets the end sign key here and
			// first is set again for the next word.
			if ( isSequencial && ( isLeftTruncation || isRightTruncation )) {
				makeLastSignKey(result);
				wordFound = false;
				first = true;
				// Unless the previous character is a space char, nowPos moves back one so that
				// character is read again.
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
		
		// Needs at least ngram characters past nowPos; for example, with symbolEnd 7 and ngram 3,
		// only nowPos 0 to 4 qualify.
		if ( first && nowPos <= ( symbolEnd - ngram ) ) {
			if ( isRightTruncation || (isCenterTruncation && !startedCenter) ) {
				makeFirstSignKey( result );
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
					result.init(symbol, wordStart, nowPos - wordStart);
					if ( thisType != 1 ) {
						isSequencial = true;
						// Because wordFound is set here for every truncation kind, the next call
						// always enters the wordFound branch; under center truncation that branch
						// calls extractTruncationNGram with whatever word bounds are stored.
						wordFound = true;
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
				// A type-1 run at the buffer end sets last and wordEnd instead, deferring any end
				// key to the branch that checks nowPos against wordEnd.
				wordEnd = nowPos;
				last = true;
				result.init(symbol, wordStart, nowPos - wordStart);
				return true;
			} else if (lastType == 4) {
				this.wordStart = wordStart;
				wordFound = true;
				wordEnd = nowPos;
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
