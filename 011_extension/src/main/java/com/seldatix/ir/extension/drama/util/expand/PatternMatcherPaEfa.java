package com.seldatix.ir.extension.drama.util.expand;

import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.jiana.morph.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Pattern;

/**
 * Matches a pa+efa morph pair followed by a noun; the output is the text from pa through efa, then
 * any blank, then the noun.
 */
class PatternMatcherPaEfa extends PatternMatcherSingle {

	/***
	 * Constructor
	 * @param name
	 */
	public PatternMatcherPaEfa(String name, HashSet<Integer> morphList) {
		super(name, morphList);
	}
	
	public void initSingle(String name, String regex, boolean useStop, boolean ignoreOne) {
		if(!this.name.equals(name)) return;
		pattern = Pattern.compile(regex);
		this.useStop = useStop;
		this.ignoreOneChar = ignoreOne;
	}

	/***
	 * pa + efa 뒤에 명사가 이어지는 패턴을 처리한다.
	 */
	public boolean next(Result fullResult, CharVector result) {
		
		// 어절간 경계 (mIdxStart, mIdxEnd] 
		int start = start();
		int end = end();
		
		// morph 경계 idx
		int mIdxStart = start/3;
		int mIdxEnd = (end/3)-1;
		
		// eoj 시작 경계 idx, eoj 끝 경계 idx
		int prevEoj = -1;
		int eojCnt = 0;
		int eojIdx = fullResult.getEojIndex(mIdxStart);
		com.seldatix.dqdic.util.CharVector eojPaEfa = fullResult.getEojCv(eojIdx);
		char[] cszEoj = eojPaEfa.toCharArray();
		
		int eojIdxStart = fullResult.getEojIndex(mIdxStart);
		int eojIdxEnd = fullResult.getEojIndex(mIdxEnd);
		
		// eoj의 순회 idx
		int mStart = mIdxStart;			// targetId 내의 eoj별 morph idx
		int seqMorphLen = 2;				// targetId 내에서 eoj별 순회시  change 되는 morph 길이 
		int canBeBlank = 1;
		
		int[] seqTagList = {12, 45};						// pa (P Morphological tag) + efa (E Morphological tag) tag list
		ArrayList<Integer> listStart = new ArrayList<Integer>(3);		// 3 형태소 size
		ArrayList<Integer> listLength = new ArrayList<Integer>(3);
		
		// eoj internal 
		boolean foundPaEfa = false;
		
		for(eojIdx=eojIdxStart; eojIdx <= eojIdxEnd; eojIdx++) {
			int mEnd = fullResult.getEojEnd(eojIdx);	// 현재 eoj 끝 idx mEnd
			
			while(mStart <= mEnd) {
				
				com.seldatix.dqdic.util.CharVector morCv = fullResult.getMorphCv(mStart);
				
				int tag0 = fullResult.getMorphTag(mStart, 0);
				// Until the pair is found, each morph is tested with its successor: a hit uses up
				// both morphs and a miss advances by one. The last morph of an eoj cannot start a
				// pair, so reaching it first fails the match.
				if(!foundPaEfa && mStart < mEnd) {
					int tag1 = fullResult.getMorphTag(mStart+1, 0);
					if(isPaTagType( tag0) && isEfaTagType( tag1 )) {
						listStart.add(mStart);
						listLength.add(morCv.length);
						
						morCv = fullResult.getMorphCv(mStart + 1);
						listStart.add(mStart+1);
						listLength.add(morCv.length);
						
						mStart++;
						foundPaEfa = true;
					}
					mStart++;
					continue;
				}
				
				// 3번째 morph
				if(!foundPaEfa || !isNounTagType( tag0)) {
					// morph sequence 끊김 ==> false 반환
					result.vector = (new String("")).toCharArray();
					result.start = 0;
					result.length = 0;
					return false;
				}
				// morph의 길이 저장
				listLength.add(morCv.length);
				// 명사를 찾았으므로 바깥 loop도 종료
				eojIdx = eojIdxEnd + 1;
				// After the pair, the next morph must be a noun; it ends both loops by pushing
				// eojIdx past eojIdxEnd.
				break;
			} // 현재 morph loop 종료...
			eojCnt += 1;
		} // for END
		
		int resultCvLen = 0;
		for(int i=0; i<listLength.size(); i++) {
			int mlen = listLength.get(i);
			if(i < (listLength.size()-1)) {
				// Every morph but the last adds its distance to the next morph's start, blanks
				// included, and the last adds its own length: starts 0, 2, 4 and a noun of length
				// 3 give 2 + 2 + 3 = 7.
				int nextMorphStart =  fullResult.morphStarts[listStart.get(0)+i+1];
				int morphStart =  fullResult.morphStarts[listStart.get(0)+i];
				resultCvLen += (nextMorphStart - morphStart);
			}
			else {
				resultCvLen += mlen;
			}
		}
		result.vector = new char[resultCvLen];
		result.start = 0;
		result.length = 0;
		
		int resultStart = result.start;
		mStart = listStart.get(0);
		
		// pa eoj
		int morLength = listLength.get(0);
		int morStart = listStart.get(0);
		com.seldatix.dqdic.util.CharVector morCv = fullResult.getMorphCv(mStart);
		eojIdx =  fullResult.getEojIndex(mStart);
		
		// efa
		int morStartEfa = listStart.get(1);
		int paStart = fullResult.morphStarts[morStart];
		int efaStart = fullResult.morphStarts[morStartEfa];
		// The span runs from the pa start to the efa start plus the efa length: pa at 0 and efa at
		// 2 of length 1 give 3.
		int paEfaLen = efaStart - paStart + listLength.get(1);
		System.arraycopy(eojPaEfa.vector, paStart, result.vector, resultStart, paEfaLen);
		
		// The whole pa+efa eoj is checked against stopwords and the one-character rule before its
		// length is counted.
		if(useStop && stopwordDic.contains(eojPaEfa.toCharArray()) 
				|| ignoreOneChar && eojPaEfa.length == 1 ) {
			result.vector = (new String("")).toCharArray();
			result.start = 0;
			result.length = 0;
			return false;
		}
		// The pair sits at mStart and mStart+1, with the noun at mStart+2.
		mStart += 2;
		
		resultStart += paEfaLen;
		result.length += paEfaLen;
		// copy blank test
		int startBlank = fullResult.morphStarts[mStart-1] + listLength.get(1);
		int endBlank = fullResult.morphStarts[mStart];
		int lengthBlank = endBlank - startBlank;
		if(lengthBlank > 0) {
			char[] cszBlank = new char[lengthBlank];
			Arrays.fill(cszBlank, ' ');
			System.arraycopy(cszBlank, 0, result.vector, resultStart, lengthBlank);
			resultStart += lengthBlank;
			result.length += lengthBlank;
		}
		
		morCv = fullResult.getMorphCv(mStart);
		morLength = listLength.get(2);
		
		// check stopword : morph
		if(useStop && stopwordDic.contains(morCv.toCharArray())
				|| ignoreOneChar && morCv.length == 1) {
			// The noun is rejected if it is a stopword, or if it is one character long while
			// ignoreOneChar is set.
			result.vector = (new String("")).toCharArray();
			result.start = 0;
			result.length = 0;
			return false;
		}
		
		// check stopword : eoj
		if(useStop) {
			int targetEojIdx = fullResult.getEojIndex(mStart);
			String targetEojStr = fullResult.getEojString(targetEojIdx);
			// The match is also rejected when the whole eoj holding the noun is a stopword.
			if(stopwordDic.contains(targetEojStr)) {
				result.vector = (new String("")).toCharArray();
				result.start = 0;
				result.length = 0;
				return false;
			}
		}
		
		System.arraycopy(morCv.vector, morCv.start, result.vector, resultStart, morLength);
		result.length += morLength;
		// Only the noun morph is recorded in the shared set.
		morphIdxSet.add(mStart);
		
		return true;
	}
	
	/***
	 * pa tag check
	 * @param tag 태그 값
	 * @return pa 태그 여부
	 */
	private boolean isPaTagType(int tag) {
		boolean ret = false;
		if(tag == 12) {
			return true;
		}
			
		return ret;
	}
	
	/***
	 * efa tag check 
	 * @param tag 태그 값
	 * @return efa 태그 여부
	 */
	private boolean isEfaTagType(int tag) {
		boolean ret = false;
		if(tag == 45) {
			return true;
		}
			
		return ret;
	}
	
	/***
	 * 명사류 태그 체크
	 * @param tagNum 태그 값
	 * @return 명사류 태그 여부
	 */
	private boolean isNounTagType(int tagNum) {
		boolean ret = false;
		
		switch (tagNum) {
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 15:
			case 16:
				ret = true;
				break;
		}
				
		return ret;
	}
	
	/**
	 * Compares the first size entries; a size of 0 gives true.
	 */
	private boolean areSequentialTagTypes(int[] tag, int[] taglist, int size) {
		boolean ret = true;
		for(int i=0; i<size; i++) {
			if(tag[i] != taglist[i]) {
				ret = false;
				break;
			}
		}
		return ret;
	}
	
	private boolean hasEojSpace(ArrayList<Integer> listEojSep, int i) {
		boolean ret = false;
		// The -1 sentinel and a value of 0 both count as no space.
		if(listEojSep.get(i) > 0) {
			ret = true;
		}
		return ret;
	}
	
	private boolean hasFoundAllMorph(boolean[] morph, int size) {
		// True only if the first size entries are all true; a size of 0 gives true.
		boolean found = true;
		for(int i=0; i<size; i++) {
			found = found && morph[i];
		}
		return found;
	}

	@Override
	public void setStopwordDic(StopwordDic stopwordDic) {
		this.stopwordDic = stopwordDic;
	}
}
