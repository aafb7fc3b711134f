/*
 * Splits a character range into runs of one getType class and emits one term per call. Runs of
 * class 1 go through a Porter stemmer, runs of class 2 or 4 are cut into truncation n-grams, and
 * runs of other classes are skipped. Parent-class flags (wordFound, first, last, isSequencial,
 * startedCenter) carry state from one call to the next. The truncation mode flags decide whether
 * first and last sign keys are emitted around words.
 */
package com.seldatix.ir.core.index.extractor.ngram;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.PorterStemExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.vector.CharVector;

public class TruncationTrimExtractorStem extends AbstractTruncationTrimExtractor implements TermExtractor {
	
	private PorterStemExtractor porterStemExtractor;
	
	public TruncationTrimExtractorStem(int ngram){
		super(ngram);
		porterStemExtractor = new PorterStemExtractor();
	}
	
	/**
	 * Feeds the term held in result to the stemmer, which writes the stem back into the same
	 * CharVector; false means the stemmer produced nothing.
	 */
	private boolean extractStem(CharVector result) throws IRException{
		porterStemExtractor.setInput(result.vector, result.start, result.length);
		if(porterStemExtractor.next(result)){
			return true;
		}else{
			return false;
		}
		
	}
	

	@SuppressWarnings("static-access")
	@Override
	public boolean next(CharVector result) throws IRException {
		
		// A word range is still pending from an earlier call. If a stemmed run ended at a class
		// change, left or right truncation first closes it with a last sign key.
		if(wordFound){
			if(isSequencial && (isLeftTruncation||isRightTruncation)){
				makeLastSignKey(result);
				wordFound = false;
				first = true;
				// Steps back one place unless the previous character is a space separator, so that
				// character is scanned again on the next call.
				if (!Character.isSpaceChar(symbol[nowPos - 1]))
					nowPos--;
				isSequencial = false;
				return true;
			}
			extractTruncationNGram(result);
			return true;
		}
	
		//center, left truncation
		if(last && !first && nowPos == wordEnd && (isLeftTruncation||isCenterTruncation)){
			makeLastSignKey(result);
			last = false;
			first = true;
			if(nowPos<=symbolEnd && !Character.isSpaceChar(symbol[nowPos-1]))
				nowPos--;		
			return true;
		}
			
		
		// At least ngram characters must remain; for example, symbolEnd 10 and ngram 2 allow
		// nowPos up to 8. Center truncation emits its first sign key only once.
		if(first && nowPos <= (symbolEnd-ngram)){
			if(isRightTruncation || (isCenterTruncation && !startedCenter)){
				makeFirstSignKey(result);	
				startedCenter = true;
				return true;
			}
			else if(isLeftTruncation)
				first = false;		
		}
	
		if (nowPos >= symbolEnd) {
			return false;
		}
		
		int wordStart = 0;
		char ch = symbol[nowPos];
		byte thisType = getType(ch); //한글숫자영문 중에 하나가 '현재위치'(nowPos)에 들어있는 글자가 대표하는 타입이 됨. 
		byte lastType=thisType;
		wordStart = nowPos;

		//한글-숫자-영문이 아닌 문자, 타입이 변하는 문자 등등 term 단위를 결정하는 문자들을 만나기 전까지
		//WORD END를 전진시킨다.
		for (nowPos++;nowPos<symbolEnd; nowPos++) {
			char nextCh = symbol[nowPos];
			thisType = getType(nextCh);

			if (lastType != thisType) {
				if(lastType == 2 ){
					this.wordStart = wordStart;
					wordFound = true;
					wordEnd = nowPos;
					extractTruncationNGram(result);
					if(thisType!=2){
						isSequencial = false;		
					}
					return true;
				}else if(lastType == 1){		
					result.init(symbol, wordStart,nowPos-wordStart);
					if(thisType!=1){
						isSequencial = true;
						wordFound = true;
						last = true;
					}
						
					return extractStem(result);
				}else if(lastType == 4){
					this.wordStart = wordStart;
					wordFound = true;
					wordEnd = nowPos;
					extractTruncationNGram(result);
					return true;
				}
				else {
					wordStart = nowPos;
					lastType=thisType;
				}
			}
		}


		if (wordStart >= nowPos) {
			return false;
		} 
		else{
			if(lastType == 2 ){
				this.wordStart = wordStart;
				wordEnd = nowPos;
				wordFound = true;
				isSequencial = false;
				extractTruncationNGram(result);
				return true;
			}else if(lastType == 1){
				// wordFound stays false here, so with left or center truncation the next call can
				// match nowPos == wordEnd above and emit the last sign key.
				wordEnd = nowPos;	
				last = true;										
				result.init(symbol, wordStart,nowPos-wordStart);				
				return extractStem(result);
			}else if(lastType == 4){
				this.wordStart = wordStart;
				wordEnd = nowPos;
				wordFound = true;
				extractTruncationNGram(result);
				return true;
			}
			else 
				return false;
		}		
	}

	@Override
	public boolean nextRemnant(CharVector outcome) throws IRException {
		return false;
	}


	public boolean nextOthers(CharVector outcome) throws IRException {
		return false;
	}

}
