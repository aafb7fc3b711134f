/*
 * Extracts index terms from Korean text one per call. setInput must come first, because it sizes
 * unitNounTag from cb and resets the nextRemnant cursor. nextCore drains pending bilingual output,
 * then walks cb's terms in order and picks an output path by each term's tag. It hands any eoj
 * span that produced no term to the nested BilingualExtractor. That extractor splits a span into
 * runs of Hangul, ASCII letters and digits, and other characters. Terms with tag 4 are flagged
 * during nextCore, and nextRemnant later returns each flagged term joined to the term before it.
 */
package com.seldatix.ir.core.index.extractor.korean;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.PositionalTermExtractor;
import com.seldatix.ir.util.common.vector.CharVector;

public class KoreanExtractorSimple extends AbstractKoreanExtractor{
	/**
	 * One flag per term of cb, set by nextCore when it returns a term with tag 4 and read back by
	 * nextRemnant.
	 */
	protected boolean[] unitNounTag;
	/**
	 * Index of the next term nextRemnant examines; reset to 0 by setInput.
	 */
	protected int currentUnitNounPos;
	
	public KoreanExtractorSimple() {
		// Defaults to compound nouns on, stemming off and model off.
		this(true, false, false);
	}
	
	public KoreanExtractorSimple(boolean useStemming, boolean useModel) {
		this(true, useStemming, useModel);
	}
	
	public KoreanExtractorSimple(boolean useCompoundNoun, boolean useStemming, boolean useModel) {
		super(useCompoundNoun, useStemming, useModel);
	}

	public KoreanExtractorSimple(boolean useCompoundNoun, boolean useStemming, boolean useModel, boolean isSimulation) {
		super(useCompoundNoun, useStemming, useModel, isSimulation);
	}

	/**
	 * Splits the span given to setInput into runs of one character class and returns one run per
	 * call. Hangul runs are returned as they are. ASCII runs go through porterStemExtractor when
	 * stemming is on and are otherwise returned as they are. All other runs go through
	 * bigramExtractor.
	 */
	class BilingualExtractor extends AbstractKoreanExtractor.AbstractBilingualExtractor {
		
		public boolean next(CharVector result) throws IRException {
			// Helper extractors are drained first, so that every piece of a run handed to a helper
			// in an earlier call is returned before the scan moves on.
			if (bigramExtractor.next(result)) return true;
			if (porterStemExtractor.next(result)) return true;
			if (modelExtractor.next(result)) return true;
			
			if (symbol != null && symbol.length != 0 && nowPos < symbolEnd){
				char ch = symbol[nowPos];
				int thisType, lastType;

				// 문자 종류: 1 = 영문/숫자, 2 = 한글, 3 = 기타
				if (ch < 0x80) {
					thisType = C_TYPE[ch];
					// ASCII characters are rewritten in place through C_CHAR, so the array passed
					// to setInput is modified.
					symbol[nowPos] = C_CHAR[ch];
				} else if (ch >= 0xAC00 && ch < 0xD7A4) {
					thisType = 2;
				} else {
					thisType = 3;
				}

				// Example: for "abc가나", the first call stops at '가' and returns "abc", leaving
				// nowPos on '가'. The second call scans "가나" to the end and returns it.
				lastType = thisType;
				int wordStart = nowPos;
				nowPos++;

				while(nowPos < symbolEnd){
					char ch1 = symbol[nowPos];

					if (ch1 < 0x80) {
						thisType = C_TYPE[ch1];
						symbol[nowPos] = C_CHAR[ch1];
					} else if (ch1 >= 0xAC00 && ch1 < 0xD7A4) {
						thisType = 2;
					} else {
						thisType = 3;
					}

					// A run ends at the first character of another class, and nowPos stays on that
					// character so the next call starts the following run there.
					if(lastType != thisType){
						boolean returns = true;
						if (lastType == 2){
							result.init(symbol, wordStart, nowPos - wordStart);
						} else if (lastType == 1) {
							if (useStemming) {
								porterStemExtractor.setInput(symbol, wordStart, nowPos - wordStart);
								returns = porterStemExtractor.next(result);
							} else {
								result.init(symbol, wordStart, nowPos - wordStart);
							}
						} else {
							bigramExtractor.setInput(symbol, wordStart, nowPos - wordStart);
							returns = bigramExtractor.next(result);
						}
						wordStart = nowPos;
						lastType = thisType;
						return returns;
					}
					nowPos++;
				}

				if(wordStart < nowPos) {
					if (lastType == 2) {					
						result.init(symbol, wordStart, nowPos - wordStart);
						return true;
					} else if (lastType == 1) {
						if (useStemming) {
							porterStemExtractor.setInput(symbol, wordStart, nowPos - wordStart);
							return porterStemExtractor.next(result);
						} else {
							result.init(symbol, wordStart, nowPos - wordStart);
							return true;
						}
					} else { 
						bigramExtractor.setInput(symbol, wordStart, nowPos - wordStart);
						return bigramExtractor.next(result);
					}
				} else {
					return false;
				}
			}
			
			return false;
		}

		/**
		 * Produces no extra output, and setDelimiter ignores its argument.
		 */
		public boolean nextOthers(CharVector result) throws IRException {
			return false;
		}

		public void setDelimiter(String delim) {
		}
	}
	
	protected void initBilingualExtractor() {
		// Installs the nested BilingualExtractor as biExtractor, the extractor nextCore uses for
		// eoj spans.
		biExtractor = new BilingualExtractor();
	}
	
	@Override
	public void setInput(char[] symbol, boolean mergeAdditional) throws IRException {
		super.setInput(symbol, mergeAdditional);		
		// Allocated after super.setInput so that cb.nTerm reflects the new input; the new array
		// also drops flags left from the previous input.
		unitNounTag = new boolean[cb.nTerm];
		currentUnitNounPos = 0;
	}		
	
	/**
	 * 명사 추출하기
	 */
	@Override
	protected boolean nextCore(CharVector result) throws IRException {
		// latest records which extractor produced the returned term and stays null when nothing is
		// returned.
		latest = null;
		
		// 단일 단어 통과시키기
		if(biExtractor.next(result)){
			latest = Extractors.BILINGUAL;
			return true;
		}
		
		// 남은 명사를 차례로 처리
		while(nounRemain > 0){
			// When the pending term starts past the end of the current eoj span, that span is
			// finished. If no term was taken from it, its whole text goes to biExtractor. On a
			// bilingual hit the method returns before consuming the term, so the same term is
			// checked again on the next call. Example: with a span at 0 of length 3 and a term
			// starting at 4, 0+3<4 moves currentEoj on.
			if(eojStart[currentEoj] + eojLength[currentEoj] < cb.termStart[nounCount]){
				currentEoj ++;
				if(!eojTag[currentEoj - 1]){
					biExtractor.setInput(
						cb.input,
						biExtractorOffset = eojStart[currentEoj - 1], 
						biExtractorLength = eojLength[currentEoj - 1]);
					
					if(biExtractor.next(result)){
						latest = Extractors.BILINGUAL;
						return true;
					}
				}
			}
			nounRemain --;
			nounCount ++;
			
			// Tag 2 이고 스테밍 사용 시 subExtractor 로 처리
			if(cb.termTag[nounCount - 1] == 2 && useStemming){
				subExtractor.setInput(cb.input, subExtractorOffset = cb.termStart[nounCount - 1],
						subExtractorLength = cb.termLength[nounCount - 1]);
				if(subExtractor.next(result)){
					eojTag[currentEoj] = eojTag[currentEoj] | true;;
					// For a positional subextractor, the recorded offset and length come from its
					// reported position rather than from the term's span.
					if (subExtractor instanceof PositionalTermExtractor ){
						PositionalTermExtractor.Position position = ((PositionalTermExtractor)subExtractor).getPosition();
						subExtractorOffset = position.offset;
						subExtractorLength = position.length;
					}
					latest = Extractors.SUBEXTRACTOR;
					return true;
				}
			} else if(cb.termTag[nounCount - 1] == 4){
				result.init(cb.input, extractorOffset = cb.termStart[nounCount - 1], 
					extractorLength = cb.termLength[nounCount - 1]);
				eojTag[currentEoj] = eojTag[currentEoj] | true;
				unitNounTag[nounCount - 1] = true;
				latest = Extractors.EXTRACTOR;
				return true;
			} else if(cb.termTag[nounCount - 1] > 0 && cb.termTag[nounCount - 1] != 3){
				result.init(cb.input, extractorOffset = cb.termStart[nounCount - 1], 
					extractorLength = cb.termLength[nounCount - 1]);
				eojTag[currentEoj] = eojTag[currentEoj] | true;
				latest = Extractors.EXTRACTOR;
				return true;
			} else if(cb.termTag[nounCount - 1] == 3){
				if(uks != null)
					uks.addUkall(nounCount);
			}
		}
		
		// 처리되지 않은 현재 어절은 bilingual 추출기로 처리
		if(currentEoj < eojSize &&	!eojTag[currentEoj]){
			biExtractor.setInput(cb.input, 
				biExtractorOffset = eojStart[currentEoj], 
				biExtractorLength = eojLength[currentEoj]);
				
			eojTag[currentEoj] = true;
			if(biExtractor.next(result)){
				latest = Extractors.BILINGUAL;
				return true;
			}
		}
		
		// 색인어 추가 항목
		if(checkAdditional(result)) return true;
		
		// With the model on, each call takes the next term from subExtractor until subExtractor
		// reports none.
		if(useModel){
			boolean found = subExtractor.next(result);
			if(found){
				if (subExtractor instanceof PositionalTermExtractor ){
					PositionalTermExtractor.Position position = ((PositionalTermExtractor)subExtractor).getPosition();
					subExtractorOffset = position.offset;
					subExtractorLength = position.length;
				}
				latest = Extractors.SUBEXTRACTOR;
			}
			return found;
		}
		return false;
	}
	
	/**
	 * 단위명사를 앞 명사와 붙여서 반환
	 */
	public boolean nextRemnant(CharVector result) throws IRException{
		// Scans from the cursor for the next flagged term at an index above 0 and builds a new
		// array holding the previous term's text followed by this term's text. Example: a previous
		// term of length 2 and a flagged term of length 1 give a 3-character array. A flag on term
		// 0 is skipped.
		while(currentUnitNounPos < cb.nTerm){
			if(unitNounTag[currentUnitNounPos] && currentUnitNounPos > 0){
				char[] additionalUnitCn = new char[cb.termLength[currentUnitNounPos - 1] + cb.termLength[currentUnitNounPos]];
				System.arraycopy(cb.input, cb.termStart[currentUnitNounPos - 1], additionalUnitCn, 0, cb.termLength[currentUnitNounPos - 1]);
				System.arraycopy(cb.input, cb.termStart[currentUnitNounPos], additionalUnitCn, cb.termLength[currentUnitNounPos - 1], cb.termLength[currentUnitNounPos]);
				result.init(additionalUnitCn, 0, additionalUnitCn.length);
				// The cursor moves past the term just returned, so the next call resumes after it.
				currentUnitNounPos ++;
				return true;
			}
			currentUnitNounPos ++;
		}
		
		return false;
	}
}
