/*
 * Splits the input into runs of one character class, returning one term per call. ASCII letter and
 * digit runs are returned whole, Hangul and other-symbol runs are sliced into overlapping n-grams
 * over successive calls, and space runs are skipped. The positional next does the same while
 * advancing a position counter. nextRemnant returns whiteSpaceExtractor's tokens, each followed by
 * a '^' key.
 */
package com.seldatix.ir.core.index.extractor.ngram;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.IntegerCounter;
import com.seldatix.ir.util.common.vector.CharVector;

public class NgramExtractor extends AbstractNgramExtractor implements TermExtractor {
	
	public NgramExtractor(int ngram) {
		super(ngram);
	}
	
	@Override
	public boolean next(CharVector result) {
		
		// Pending n-grams of the run found earlier are returned before any new scanning.
		if(wordFound){
			extractNGram(result);
			return true;
		}
		
		if(nowPos >= symbolEnd) return false;
		char ch = symbol[nowPos];
		byte thisType, lastType;
		thisType = getType(ch);

		lastType = thisType;
		int wordStart = nowPos;
		nowPos++;

		while(nowPos < symbolEnd){
			char ch1 = symbol[nowPos];
			thisType = getType(ch1);

			// Example with ngram 2 and "ab 가나다": the first call returns "ab" and stops on the
			// space. On the second call, the change from space to '가' only restarts wordStart, the
			// scan runs to the end and "가나" is returned. A third call returns "나다".
			if(lastType != thisType){
				if (lastType == TYPE_HANGUL){	
					this.wordStart = wordStart;
					this.wordEnd = nowPos;
					wordFound = true;
					extractNGram(result);
					return true;
				} else if (lastType == TYPE_ALPHA_NUM) {
					result.init(symbol, wordStart, nowPos - wordStart);
					return true;

				} else if(lastType == TYPE_OTHER){
					this.wordStart = wordStart;
					this.wordEnd = nowPos;
					wordFound = true;
					extractNGram(result);
					return true;
				} else {
					wordStart = nowPos;
					lastType = thisType;
				}
			}
			nowPos++;
		}

		// A run of spaces at the end matches no branch, so the call returns false.
		if(wordStart < nowPos) {
			if (lastType == TYPE_HANGUL) {					
				this.wordStart = wordStart;
				this.wordEnd = nowPos;
				wordFound = true;
				extractNGram(result);
				return true;
			} else if (lastType == TYPE_ALPHA_NUM) {
				result.init(symbol, wordStart, nowPos - wordStart);
				return true;

			} else if (lastType == TYPE_OTHER) {
				this.wordStart = wordStart;
				this.wordEnd = nowPos;
				wordFound = true;
				extractNGram(result);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Alternates between a whitespace token and a key of '^' followed by the token's first
	 * character. Once whiteSpaceExtractor runs out, remnantExist stays false and later calls
	 * return false until setInput.
	 */
	public boolean nextRemnant(CharVector result) throws IRException{
		boolean exist = false;
		while (true){
			if (!remnantExist) return false;
			if (!remnantFlag){
				exist = whiteSpaceExtractor.next(remnantPhrase);
				if (exist) result.init(remnantPhrase.vector, remnantPhrase.start, remnantPhrase.length);
				remnantFlag = exist;
				remnantExist = exist;
				return exist;
			}
			if (remnantFlag){
				remnantFlag = false;
				char[] wordSt = new char[2];
				wordSt[0] = '^';
				wordSt[1] = remnantPhrase.vector[remnantPhrase.start];
				result.init(wordSt, 0, wordSt.length);
				return true;
			}
		}
	}
	
	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}
	
	@Override
	public boolean next(CharVector result, IntegerCounter position) throws IRException {
		// Each returned term counts up once, and each n-gram piece counts separately. A space run
		// skipped inside a scan counts up once more, so "ab 가나" puts "ab" at 1 and "가나" at 3.
		if(wordFound){
			position.countUp();
			extractNGram(result);
			return true;
		}
		
		if(nowPos >= symbolEnd) return false;
		char ch = symbol[nowPos];
		byte thisType, lastType;
		thisType = getType(ch);

		lastType = thisType;
		int wordStart = nowPos;
		nowPos++;

		while(nowPos < symbolEnd){
			char ch1 = symbol[nowPos];
			thisType = getType(ch1);

			if(lastType != thisType){
				if (lastType == TYPE_HANGUL){	
					this.wordStart = wordStart;
					this.wordEnd = nowPos;
					wordFound = true;
					position.countUp();
					extractNGram(result);
					return true;
				} else if (lastType == TYPE_ALPHA_NUM) {
					position.countUp();
					result.init(symbol, wordStart, nowPos - wordStart);
					return true;
				} else if(lastType == TYPE_OTHER){
					this.wordStart = wordStart;
					this.wordEnd = nowPos;
					wordFound = true;
					position.countUp();
					extractNGram(result);
					return true;
				} else { 
					if (lastType == TYPE_NONE) position.countUp();
					wordStart = nowPos;
					lastType = thisType;
				}
			}
			nowPos++;
		}

		if(wordStart < nowPos) {
			if (lastType == TYPE_HANGUL) {					
				this.wordStart = wordStart;
				this.wordEnd = nowPos;
				wordFound = true;
				position.countUp();
				extractNGram(result);
				return true;
			} else if (lastType == TYPE_ALPHA_NUM) {
				position.countUp();
				result.init(symbol, wordStart, nowPos - wordStart);
				return true;
			} else if (lastType == TYPE_OTHER) {
				this.wordStart = wordStart;
				this.wordEnd = nowPos;
				wordFound = true;
				position.countUp();
				extractNGram(result);
				return true;
			} else {
				// Trailing spaces still count up once even though no term is returned.
				if (lastType == TYPE_NONE) position.countUp();
			}
		}
		
		return false;
	}
}
