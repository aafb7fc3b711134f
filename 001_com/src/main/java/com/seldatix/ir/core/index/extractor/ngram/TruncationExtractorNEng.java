/*
 * Tokenizes the inherited buffer with the same call order and sign-key handling as the other
 * truncation extractors, but treats type-1 runs like types 2 and 4. Each such run is stored as
 * wordStart/wordEnd with wordFound set and cut by extractTruncationNGram, so no run is returned
 * whole and no separate end key follows a type-1 run. Other run types are skipped. This method
 * only ever clears isSequencial and never sets it.
 */
package com.seldatix.ir.core.index.extractor.ngram;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.vector.CharVector;

public class TruncationExtractorNEng extends AbstractTruncationExtractor implements TermExtractor {

	public TruncationExtractorNEng(int ngram) {
		super(ngram);
	}

	@Override
	public boolean next(CharVector result) {
		
		// A stored word takes priority, so its n-grams drain before any sign key or new scan.
		if ( wordFound ) {
			if ( isSequencial && ( isLeftTruncation || isRightTruncation )) {
				makeLastSignKey(result);
				wordFound = false;
				first = true;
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
		
		// A start sign key needs at least ngram characters left after nowPos. Right truncation, or
		// center truncation not yet started, gets one; left truncation alone clears first.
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
					// Stored and cut exactly as a type-2 run is. Because this branch runs only
					// when thisType differs from lastType, isSequencial is always cleared here.
					this.wordStart = wordStart;
					wordFound = true;
					wordEnd = nowPos;

					extractTruncationNGram(result);
					if ( thisType != 1 ) {
						isSequencial = false;
					}
					return true;
				} else if (lastType == 4) {
					this.wordStart = wordStart;
					wordFound = true;
					wordEnd = nowPos;
					extractTruncationNGram(result);
					return true;
				} else {
					
					// Runs of other types are dropped, and the scan restarts at the new run within
					// the same call.
					wordStart = nowPos;
					lastType = thisType;
				}
			}
			nowPos++;
		}

		// At the buffer end, a pending run of type 1, 2 or 4 is stored for n-gram extraction; any
		// other trailing run gives false.
		if (wordStart < nowPos) {
			if (lastType == 2) {
				this.wordStart = wordStart;
				wordEnd = nowPos;
				wordFound = true;
				isSequencial = false;
				extractTruncationNGram(result);
				return true;
			} else if (lastType == 1) {
				this.wordStart = wordStart;
				wordEnd = nowPos;
				wordFound = true;
				extractTruncationNGram(result);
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
