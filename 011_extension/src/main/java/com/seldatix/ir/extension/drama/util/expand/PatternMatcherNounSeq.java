package com.seldatix.ir.extension.drama.util.expand;

import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.jiana.morph.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Pattern;

/**
 * Turns a matched morph range into text built from the noun morphs at the head of each eoj in the
 * range, with eojs joined by a space.
 */
class PatternMatcherNounSeq extends PatternMatcherSingle {

	/**
	 * Eoj index where the last next_old0 call ended; -1 means no call yet, so the first call
	 * always initialises result from its eoj.
	 */
	private int curEojIdx = -1;
	
	/***
	 * Constructor
	 * @param name
	 */
	public PatternMatcherNounSeq(String name, HashSet<Integer> morphList) {
		super(name, morphList);
	}
	
	/**
	 * The call is ignored unless name equals this matcher's name, so one setup call can be sent to
	 * every matcher and only the named one takes the regex and flags.
	 */
	public void initSingle(String name, String regex, boolean useStop, boolean ignoreOne) {
		if(!this.name.equals(name)) return;
		pattern = Pattern.compile(regex);
		this.useStop = useStop;
		this.ignoreOneChar = ignoreOne;
	}
	
	/***
	 * 그림/사진과 연이어지는 명사 나열자를 처리한다.
	 */
	public boolean next(Result fullResult, CharVector result) {
		
		// 어절(eoj) 경계 (mIdxStart, mIdxEnd] 
		int start = start();
		int end = end();
		
		// morph 경계 idx
		int mIdxStart = start/3;
		// Match offsets are divided by 3 to get morph indexes, and end is exclusive: a match over
		// offsets 6 to 15 covers morphs 2 through 4.
		int mIdxEnd = (end/3)-1;
		
		// eoj 시작 경계 idx, eoj 끝 경계 idx
		int eojIdxStart = fullResult.getEojIndex(mIdxStart);
		int eojIdxEnd = fullResult.getEojIndex(mIdxEnd);
		
		// targetId 내에서의 morph 순회 idx
		int mStart = mIdxStart;
		
		// loop 순회용 변수
		int eojCnt = 0;
		
		// targetId 내 현재 morph start, length
		ArrayList<Integer> listStart = new ArrayList<Integer>();
		ArrayList<Integer> listLength = new ArrayList<Integer>();
		
		// targetId 내 현재 eoj 경계 idx
		ArrayList<Integer> listEojSep = new ArrayList<Integer>();
		ArrayList<Integer> listMorphIdx = new ArrayList<Integer>();
		// Each eoj contributes the noun morphs at its head; the first non-noun morph stops the
		// scan, and mStart is not moved past it.
		for(int eojIdx = eojIdxStart; eojIdx <= eojIdxEnd; eojIdx++) {
			// 현재 eoj 끝 idx mEnd
			int mEnd = fullResult.getEojEnd(eojIdx);
			if(eojIdx < eojIdxEnd) {
				// Every eoj but the last records its last morph index as a separator; the -1
				// sentinel is appended after the loop.
				listEojSep.add(mEnd);
			}			

			// FIXME:: 수정필요??
			String eojStr = fullResult.getEojString(eojIdx);
			if(eojStr != null && useStop) {
				if(stopwordDic.contains(eojStr)) {
					if(eojIdx < eojIdxEnd) {
						// A stopword eoj gives no separator, and its morphs are skipped by moving
						// mStart to the next eoj's first morph.
						listEojSep.remove(listEojSep.size()-1);
					}
					else if(!listEojSep.isEmpty()) {
						listEojSep.remove(listEojSep.size()-1);
					}
					mStart = mEnd + 1;	// 의미 : mStart = 다음 eoj 시작 idx
				}
			}
			
			// 현재 eoj 에서 morph loop
			for(;mStart <= mEnd; mStart++) {
				// Every visited morph index is recorded in the shared set, including the non-noun
				// morph that ends the scan.
				morphIdxSet.add(mStart);
				com.seldatix.dqdic.util.CharVector morCv = fullResult.getMorphCv(mStart);
				int tag = fullResult.getMorphTag(mStart, 0);
				if( isNounTagType( tag )) {
					listStart.add(morCv.start);
					listLength.add(morCv.length);
					listMorphIdx.add(mStart);
				}
				else break; // while end for nnc
			} // 현재 morph loop 종료...
			
		}
		// The sentinel never equals a morph index, so listEojSep.get(0) stays valid after every
		// real separator has been used.
		listEojSep.add(-1);
		// eojCnt counts the separators plus the sentinel, so eojCnt - 1 is the number of spaces in
		// the output.
		eojCnt = listEojSep.size();
		
		int totalLen = 0;
		int mSize = listLength.size();
		// More than three noun morphs counts as no match: result is emptied and false is returned.
		if(mSize > 3) { // FIXME::??
			result.vector = (new String("")).toCharArray();
			result.start = 0;
			result.length = 0;
			return false;
		}
		
		for(int i=0; i<mSize; i++) {
			totalLen += listLength.get(i);
		}
		// Example: nouns of length 2 and 3 in two eojs give one separator plus the sentinel, so 5
		// + 2 - 1 = 6 characters.
		int resultCvLen = totalLen + eojCnt  - 1;
		
		result.vector = new char[resultCvLen];
		result.start = 0;
		result.length = resultCvLen;
				
		int resultStart = result.start;
		int morLength = 0;
		int morStart = 0;
		boolean space = false;
		mStart = mIdxStart;
		mSize = listLength.size();
		for(int i=0; i<mSize; i++) {
			morLength = listLength.get(i);
			morStart = listStart.get(i);

			mStart = listMorphIdx.get(i);
			com.seldatix.dqdic.util.CharVector morCv = fullResult.getMorphCv(mStart);
			// The space is written before the next morph rather than after the separator morph, so
			// the output never ends in a space.
			if(space) {
				System.arraycopy(" ".toCharArray(), 0, result.vector, resultStart, 1);
				resultStart += 1;
				space = false;
			}
			
			System.arraycopy(morCv.vector, morStart, result.vector, resultStart, morLength);
			resultStart += morLength;
			
			// space 를 붙일 부분을 체크
			if(mStart == listEojSep.get(0)) {
				space = true;
				listEojSep.remove(0);
			}
			
			mStart++;
		}
		
		return true;
	}

	/***
	 * 그림/사진과 연이어지는 명사 나열자 처리 
	 * 어절 내의 형태소와 불용어도 처리하는 개선된 함수
	 */
	public boolean next_new(Result fullResult, CharVector result) {
		
		// 어절(eoj) 경계 (mIdxStart, mIdxEnd] 
		int start = start();
		int end = end();
		
		// morph 경계 idx
		int mIdxStart = start/3;
		int mIdxEnd = (end/3)-1;
		
		// eoj 시작 경계 idx, eoj 끝 경계 idx
		int eojIdxStart = fullResult.getEojIndex(mIdxStart);
		int eojIdxEnd = fullResult.getEojIndex(mIdxEnd);
		
		// targetId 내에서의 morph 순회 idx
		int mStart = mIdxStart;		
		
		// loop 순회용 변수
		int eojCnt = 0;
		
		// targetId 내 현재 morph start, length
		ArrayList<Integer> listStart = new ArrayList<Integer>();
		ArrayList<Integer> listLength = new ArrayList<Integer>();
		
		// targetId 내 현재 eoj 경계 idx
		ArrayList<Integer> listEojSep = new ArrayList<Integer>();
		// Per eoj, the first and last morph index whose eoj text is copied; these lists should
		// stay the same size as listEojSep, which is checked after the loop.
		ArrayList<Integer> listEojMStart = new ArrayList<Integer>();
		ArrayList<Integer> listEojMEnd = new ArrayList<Integer>();
		
		for(int eojIdx = eojIdxStart; eojIdx <= eojIdxEnd; eojIdx++) {
			
			// 현재 eoj 끝 idx mEnd
			int mEnd = fullResult.getEojEnd(eojIdx);
			if(eojIdx < eojIdxEnd) {
				listEojSep.add(mEnd);
			}			

			// mStart = eoj 시작 morph idx
			if(eojIdx != eojIdxStart) {
				// Every eoj after the first starts its copy range at the morph where scanning
				// resumes.
				listEojMStart.add(mStart);
			}

			// 현재 eoj 에서 morph loop
			for(;mStart <= mEnd; mStart++) {
				morphIdxSet.add(mStart);
				com.seldatix.dqdic.util.CharVector morCv = fullResult.getMorphCv(mStart);
				int tag = fullResult.getMorphTag(mStart, 0);
				if( isNounTagType( tag) ) {
					// Here listStart holds morph indexes, not character offsets, because
					// morphStarts is indexed with them further down.
					listStart.add(mStart);
					listLength.add(morCv.length);
					
					if(eojIdx == eojIdxStart) {
						// In the first eoj, the range starts at the first noun found rather than
						// at the match start.
						if(listEojMStart.isEmpty()) {
							listEojMStart.add(mStart);
						}
					}

					// The first noun of an eoj opens its end entry, and each later noun moves that
					// end forward.
					if(listEojMEnd.size() < listEojMStart.size()) {
						listEojMEnd.add(mStart);
					}
					else {	
						if(!listEojMEnd.isEmpty())
							listEojMEnd.set(listEojMEnd.size()-1, mStart);
					}
				}
				else break; // while end for nnc
			} // 현재 morph loop 종료...
			
			if(eojIdx != eojIdxEnd) {
				// Every eoj but the last ends its range at its own last morph, so inner eojs are
				// copied whole.
				listEojMEnd.add(mEnd);
			}
			
		}
		listEojSep.add(-1);
		eojCnt = listEojSep.size();
		// A size mismatch is only reported on stderr, and processing continues.
		if(listEojMStart.size() != listEojMEnd.size() || listEojMStart.size() != listEojSep.size()) {
			System.err.println("[PatternMatcherNounSeq]: different eoj size error!!");
		}
		
		int totalLen = 0;
		int mSize = listLength.size();
		if(mSize > 3) { // FIXME::??
			result.vector = (new String("")).toCharArray();
			result.start = 0;
			result.length = 0;
			return false;
		}
		
		for(int i=0; i<mSize; i++) {
			totalLen += listLength.get(i);
		}
		int resultCvLen = totalLen + eojCnt  - 1;
		
		result.vector = new char[resultCvLen];
		result.start = 0;
		// length starts at 0 and grows only with copied text, so it can end up below the vector
		// size when stopwords are dropped.
		result.length = 0;
				
		// eoj : 형태소 처리용
		int resultStart = result.start;
		int eojMorStart = 0;
		int eojMorEnd = 0;
		int eojMorLength = 0;
		int prevLengthBlank = 0;
		// morph : 명사 나열 처리용
		int morLength = 0;
		int morStart = 0;
		boolean space = false;
		mStart = mIdxStart;
		mSize = listLength.size();
		for(int i=0; i<mSize; i++) {
			morLength = listLength.get(i);
			morStart = listStart.get(i);
			
			// copy eoj begin
			int lengthBlank = 0;
			if(i > 0) {
				// A positive gap between the end of the preceding morph and this morph's start
				// marks a new eoj: a start of 4 with length 2, then a start of 7, gives one blank.
				int startBlank = fullResult.morphStarts[morStart-1] + listLength.get(i-1);
				int endBlank = fullResult.morphStarts[morStart];
				lengthBlank = endBlank - startBlank;
			}
			
			if(lengthBlank > 0) {
				// Each gap uses up the front range and copies the eoj that comes before the gap.
				eojMorStart = listEojMStart.remove(0);
				listEojMEnd.remove(0);
				int eojIdx = fullResult.getEojIndex(eojMorStart);
				int eojStart = fullResult.getEojStart(eojIdx);
				String eojStr = fullResult.getEojString(eojIdx);
				if(eojMorStart > eojStart) {
					int startDiff = fullResult.morphStarts[eojMorStart] - fullResult.morphStarts[eojStart];
					if(startDiff > 0) {
						eojStr = eojStr.substring(startDiff);
					}
				}
				else if(eojMorStart < eojStart) {
					//오류 
					System.err.println(" error!!");
				}
				
				// A stopword eoj is dropped together with the blanks that would follow it.
				if(useStop && stopwordDic.contains(eojStr)) {
					lengthBlank = 0;
				}
				else {
					// 어절 copy
					eojMorLength = eojStr.length();
					System.arraycopy(eojStr.toCharArray(), 0, result.vector, resultStart, eojMorLength);
					resultStart += eojMorLength;
					result.length += eojMorLength;
					
					// 공백 copy
					char[] temp = new char[lengthBlank];
					Arrays.fill(temp, ' ');
					System.arraycopy(temp, 0, result.vector, resultStart, lengthBlank);
					resultStart += lengthBlank;
					result.length += lengthBlank;
				}
				eojMorLength = 0;
				eojMorStart = 0;
			}
			
			if(lengthBlank > 0) {
				// The last positive gap is kept so that a stopword final eoj can also take back
				// the blank written before it.
				prevLengthBlank = lengthBlank;
			}
			
			eojMorLength += morLength;
			
			// space 를 붙일 부분을 체크
			if(mStart == listEojSep.get(0)) {
				space = true;
				listEojSep.remove(0);
			}
			
			mStart++;
		}
		// last eoj copy begin
		if(mSize > 0) {
			listEojMStart.remove(0);
			eojMorEnd = listEojMEnd.remove(0);
			int eojIdx = fullResult.getEojIndex(eojMorEnd);
			int eojEnd = fullResult.getEojEnd(eojIdx);
			String eojStr = fullResult.getEojString(eojIdx);
			if(eojMorEnd < eojEnd) {
				int endLen = fullResult.morphStarts[eojMorEnd + 1] - fullResult.morphStarts[fullResult.getEojStart(eojIdx)];
				if(endLen > 0) {
					eojStr = eojStr.substring(0, endLen);
				}
			}
			else if(eojMorEnd > eojEnd) {
				//오류 
				System.err.println(" error!!");
			}
			
			if(useStop && stopwordDic.contains(eojStr)) {
				// Taking back the blank only shortens length; the characters stay in vector beyond
				// length.
				result.length = result.length - prevLengthBlank;
			}
			else {
				eojMorLength = eojStr.length();
				System.arraycopy(eojStr.toCharArray(), 0, result.vector, resultStart, eojMorLength);
				resultStart += eojMorLength;
				result.length += eojMorLength;
			}
		}
		
		return true;
	}
	
	/***
	 * 그림/사진과 연이어지는 명사 나열자의 연속 패턴
	 * 1. 초기 기존형식 구현
	 */
	public void next_old0(Result fullResult, CharVector result) {
		
		int start = start();
		int end = end();
		
		// Builds the output from whole eojs; the eoj holding the last morph adds only that morph,
		// after a space.
		int mIdx = start/3;
		int mIdxEnd = (end/3)-1;

		int prevEoj = -1;
		int eojIdx = fullResult.getEojIndex(mIdx);
		com.seldatix.dqdic.util.CharVector eojCv = null;
		// When the match starts in the same eoj as the previous call, result is rebound to a new
		// local object, so the caller's result is left unchanged.
		if(curEojIdx != eojIdx) {
			eojCv = fullResult.getEojCv(eojIdx);
			result.init(eojCv.vector, eojCv.start, eojCv.length);
		}
		else {
			result = new CharVector();
		}
		prevEoj = eojIdx;
		mIdx++;
		
		// iterate inner morphes
		for(;mIdx <= mIdxEnd; mIdx++) {
			com.seldatix.dqdic.util.CharVector morphCv = null;
			eojIdx = fullResult.getEojIndex(mIdx);
			if(prevEoj != eojIdx) {
				if(mIdx < mIdxEnd) {
					// 어절
					try {
						eojCv = fullResult.getEojCv(eojIdx);
						result.length += 1 + eojCv.length;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else {
					// 형태소와 분리하여 최종 결과가 eojIdx-1 애 넣도록
					morphCv = fullResult.getMorphCv(mIdx);
					// The last morph is appended after one space into a new array: a length of 4
					// plus a morph of 2 gives 7.
					char[] temp = new char[result.length + 1 + morphCv.length];
					if(result.vector == null) break;
					System.arraycopy(result.vector, result.start, temp, 0, result.length);
					System.arraycopy(" ".toCharArray(), 0, temp, result.length, 1);
					System.arraycopy(morphCv.vector, morphCv.start, temp, result.length+1, morphCv.length);
					result.vector = temp;
					result.start = 0;
					result.length = temp.length;
				}
				prevEoj = eojIdx;
			}
			
		} // for morph iterate
		
		// Kept so that the next call can detect a match starting in the same eoj.
		curEojIdx = eojIdx;
	}
	
	/***
	 * 명사류 태그 체크
	 * @param tagNum 태그 값
	 * @return 명사류 태그 여부
	 */
	private boolean isNounTagType(int tagNum) {
		boolean ret = false;
		
		// Noun-class tag numbers, the same set that PatternMatcherPaEfa accepts.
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

	@Override
	public void setStopwordDic(StopwordDic stopwordDic) {
		this.stopwordDic = stopwordDic;
	}
}
