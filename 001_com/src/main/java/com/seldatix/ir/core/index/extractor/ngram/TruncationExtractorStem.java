/*
 * Applies the truncation tokenizing of TruncationExtractor, except that each type-1 run is passed
 * through a PorterStemExtractor instead of being returned as is. Calls to next first settle a
 * pending end sign key or stored word, then a start sign key, and only then scan the next run of
 * equal getType value. Runs of type 2 or 4 go to extractTruncationNGram, type-1 runs are stemmed,
 * and others are skipped. Flags such as first, last and isSequencial carry the sign-key sequence
 * from one call to the next.
 */
package com.seldatix.ir.core.index.extractor.ngram;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.PorterStemExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.vector.CharVector;

public class TruncationExtractorStem extends AbstractTruncationExtractor implements TermExtractor {
	
	/**
	 * One stemmer is reused for every type-1 run.
	 */
	private PorterStemExtractor porterStemExtractor;
	
	public TruncationExtractorStem(int ngram) {
		
		super(ngram);
		porterStemExtractor = new PorterStemExtractor();
		
	}
	
	/**
	 * The stemmer reads result's current span and writes the stem back into result. The method
	 * returns the stemmer's own success flag, so a false here ends the call with no token.
	 */
	private boolean extractStem( CharVector result ) throws IRException
	{
		porterStemExtractor.setInput( result.vector, result.start, result.length );
		if ( porterStemExtractor.next(result) ) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean next(CharVector result) throws IRException {

		if ( wordFound ) {
			if ( isSequencial && ( isLeftTruncation || isRightTruncation )) {
				makeLastSignKey(result);
				wordFound = false;
				first = true;
				// Steps back one unless the preceding character is a space char, so that character
				// is scanned again on the next call.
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
					// The flags are set before stemming, so the next call acts on them even when
					// extractStem returns false.
					result.init(symbol, wordStart, nowPos - wordStart);
					if ( thisType != 1 ) {
						isSequencial = true;
						// Center truncation leaves wordFound false here, so the first branch of
						// the next call does not add an end key after this run.
						wordFound = isLeftTruncation || isRightTruncation;
						last = true;
					}
					return extractStem(result);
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
				// A final type-1 run records wordEnd and last so that, under left or center
				// truncation, the next call adds the end sign key when nowPos still equals
				// wordEnd.
				wordEnd = nowPos;
				last = true;
				result.init(symbol, wordStart, nowPos - wordStart);
				return extractStem(result);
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
