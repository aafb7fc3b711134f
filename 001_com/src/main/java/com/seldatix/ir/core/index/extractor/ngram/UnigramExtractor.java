package com.seldatix.ir.core.index.extractor.ngram;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.IntegerCounter;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * Emits each run of one char type as 1-grams. Runs of type 8 are skipped and produce no term.
 */
public class UnigramExtractor extends AbstractNgramExtractor implements TermExtractor {

	public UnigramExtractor() {
		super(1);
		
	}

	@Override
	public boolean next(CharVector result) throws IRException {
		// A pending word keeps emitting its next 1-gram until extractNGram clears wordFound.
		if (wordFound) {
			extractNGram(result);
			return true;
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
				// A type change ends the current run, unless that run was type 8; then the run
				// restarts at the new char.
				if(lastType != 8 ){
					this.wordStart = wordStart;
					wordEnd = nowPos;
					wordFound = true;
					extractNGram(result);
					return true;
				}else {
					wordStart = nowPos;
					lastType=thisType;
				}
			}
		}


		if (wordStart >= nowPos) {
			return false;
		} 
		else{
			if(lastType != 8 ){
				this.wordStart = wordStart;
				wordEnd = nowPos;
				wordFound = true;
				extractNGram(result);
				return true;
			}else 
				return false;
		}
	
	}

	

	@Override
	public boolean nextRemnant(CharVector outcome) throws IRException {
		// Alternates on each call: first the next phrase from whiteSpaceExtractor, then the start
		// key of that phrase. Once the whitespace extractor is exhausted, remnantExist stays false
		// and every later call returns false.
		boolean exist = false;
		while(true){
			if(remnantExist == false){
				return false;
			}
			else{
				if(remnantFlag == false){
					exist = whiteSpaceExtractor.next(remnantPhrase);
					if(exist){//공백검색 결과가 있었다.
						outcome.init(this.remnantPhrase.vector, this.remnantPhrase.start, this.remnantPhrase.length);	
					}					
					this.remnantFlag = exist;
					this.remnantExist = exist;
					return exist;
				}
				else{//공백검색 결과를 리턴한 다음번 호출.					
					if(remnantFlag){
						remnantFlag = false;
						// For the phrase "abc" this gives the two-char key "^a".
						char[] wordSt = new char[2];
						wordSt[0] = '^';
						wordSt[1] = remnantPhrase.vector[remnantPhrase.start];//리마인더로 들어온 구문의 첫번째 글자로 문장시작 심볼을 완성
						outcome.init(wordSt, 0, wordSt.length);						
						return true;
					}
				}
			}
		}			

	}
	
	public boolean nextOthers(CharVector outcome) throws IRException {
		return false;
	}
	
	/**
	 * Same scan as next(CharVector), but queryKey goes up once for every emitted term, including
	 * each later 1-gram of a pending word.
	 */
	@Override
	public boolean next(CharVector result, IntegerCounter queryKey) throws IRException {
		if (wordFound) {
			queryKey.countUp();
			extractNGram(result);
			return true;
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
				if(lastType != 8 ){
					this.wordStart = wordStart;
					wordEnd = nowPos;
					wordFound = true;
					queryKey.countUp();
					extractNGram(result);
					return true;
				}else {
					wordStart = nowPos;
					lastType=thisType;
				}
			}
		}


		if (wordStart >= nowPos) {
			return false;
		} 
		else{
			if(lastType != 8 ){
				this.wordStart = wordStart;
				wordEnd = nowPos;
				wordFound = true;
				queryKey.countUp();
				extractNGram(result);
				return true;
			}else 
				return false;
		}
	}

}
