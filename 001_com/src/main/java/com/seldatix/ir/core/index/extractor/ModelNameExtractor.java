/*
 * Pulls model-name-like tokens out of text and expands each into indexable variants. setInput
 * stores the input range and finds the first run of at least three letters, digits or dashes that
 * holds an alphanumeric. setInputInternal then fills results with the dash-separated segments and
 * their joins, and additionals with pieces cut where the character class changes, plus their
 * concatenations. next drains results, then additionals, then moves to the next run, so one
 * setInput yields terms for every run. Each term reports the position of the whole run it came
 * from, through getPosition.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

//		한글(TYPE_HANGUL)도 지원함.
//		연속된 문자 시작점에서 3자리 이상만 return한다(이후 입력에 영문 or 한글 연속된 문자가 3자리 이상 있는 경우 모두 처리한다.)
public class ModelNameExtractor implements PositionalTermExtractor {
	
	private static final byte TYPE_ALPHA = 0x01;
	private static final byte TYPE_NUM = 0x02;
	private static final byte TYPE_HANGUL = 0x04;
	private static final byte TYPE_OTHER = 0x08;
	/**
	 * Separates segments of a model name; it counts toward a run's length in getNextModelName but
	 * is dropped from the joined variants.
	 */
	private static final char SPLITTER = '-';
	private static final int MINUMUM_MODEL_NAME_SIZE = 3;
	
	/**
	 * Dash-separated segments of the current run first, then, with two or more dashes, each
	 * neighbour pair with and without its dash, then all segments joined; only the first
	 * resultSize entries are valid.
	 */
	private CharVector[] results;
	/**
	 * Class-change pieces of each segment, each group followed by its contiguous concatenations;
	 * only the first addResultSize entries are valid.
	 */
	private CharVector[] additionals;
	private int resultSize = 0;
	private int currentPos = 0;
	private int addResultSize = 0;
	private int addCurrentPos = 0;
	private CharVector input;
	/**
	 * Absolute index in the caller's array where the scan for the next run resumes, kept across
	 * calls so later runs are found.
	 */
	private int inputOffSet;
	// 이전 결과의 position 정보 저장.
	private int offset = -1;
	private int length = -1;
	/**
	 * Absolute start and length of the run being expanded, set by getNextModelName and copied into
	 * offset/length by next.
	 */
	private int internalOffset = -1;
	private int internalLength = -1;
	
	/**
	 * True when every character in the range is alphanumeric or '-', and true for an empty range;
	 * "AB-12" passes, "AB 12" fails at the space.
	 */
	public static boolean canBeModelName(char[] symbol, int start, int length) {
		for(int i = start; i < start + length ; i++){
			if(CharUtil.isAlphaNumeric(symbol[i]))
				continue;
			if((symbol[i] != SPLITTER)){
				return false;
			}
		}
		return true;
	}
	
	private void setInputAsModelName(char[] symbol, int start, int length) {
		input = new CharVector(symbol,start,length);
		inputOffSet = start;
	}	
	
	private boolean isModelChar(char c) {
		if(CharUtil.isAlphaNumeric(c) || c == SPLITTER){
			return true;
		}
		return false;
	}

	// symbol에서 모델명에 적용가능한 3자리 이상 문자열이 있는 위치 반환
	@SuppressWarnings("unused")
	private CharVector getNextModelName() {
		// Returns the next run of alphanumerics and dashes that is at least three long and holds
		// an alphanumeric, recording its absolute position; null when the input is used up or
		// unset.
		int count = 0;
		boolean alpha = false;
		
		if(input == null)
			return null;

		while(inputOffSet < input.start + input.length && !isModelChar(input.vector[inputOffSet])) {
			inputOffSet ++;
		}
		
		while(inputOffSet < input.start + input.length){
			if(CharUtil.isAlphaNumeric(input.vector[inputOffSet])) {
				alpha = true;
				count ++;
			}else{
				if(input.vector[inputOffSet] == SPLITTER){
					count ++;
				}else {
					// A run ends at the first other character, and inputOffSet is left on that
					// character, which the next call skips. Example: in "x ab-1, zz", "x" is too
					// short and reset, "ab-1" is returned at offset 2, and the following call
					// returns null because "zz" is too short.
					if (count >= MINUMUM_MODEL_NAME_SIZE) {
						if (alpha) {
							return new CharVector(input.vector, (internalOffset = inputOffSet - count), (internalLength = count));
						} else {
							count = 0;
						}
					}
					alpha = false;
					count = 0;
				}
			}
			inputOffSet ++;
		}
		if(count >= MINUMUM_MODEL_NAME_SIZE && alpha) {
				return new CharVector(input.vector, (internalOffset = inputOffSet - count), (internalLength = count));
		}
		
		return null;
	}
	
	@Override
	public void setInput(char[] symbol, int start, int length) throws IRException {
		setInput(symbol, start, length, false);
	}
	
	@Override
	public void setInput(char[] symbol) throws IRException
	{
		setInput(symbol, false);
	}
	
	@Override
	public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException
	{
		setInput(symbol);
	}
	
	@Override
	public void setInput(char[] symbol, boolean mergeAdditional) {
		setInput(symbol, 0, symbol.length, mergeAdditional);
	}

	/**
	 * Counts the additionals one segment needs: with n getSubSplit pieces, n pieces plus n(n-1)/2
	 * concatenations, so n(n+1)/2; a segment that getSubSplit returns whole gives 0. Example:
	 * "ABC123" splits into "ABC" and "123", giving 3.
	 */
	private int getSubSplitCount(char[] symbol, int start, int length) {
		int end = start + length;
		int _length = end - start;

		int startPos = start;
		int value = 0;
		CharVector cv = getSubSplit(symbol, startPos, _length);
		while (cv != null && cv.length != length) {
			startPos = cv.start + cv.length;
			value++;
			_length = end - startPos;
			cv = getSubSplit(symbol, startPos, _length);
		}
		// Adds n-1, n-2, ..., 0 to n; this must match what makeAdditionalCombi appends, since it
		// sizes the additionals array.
		if (value > 0) {
			int value2 = value;
			while (value2 > 0) {
				value2--;
				value += value2;
			}
		}
		return value;
	}

	/**
	 * Returns the first piece of the range: a run of one character class, or a stretch where each
	 * class differs from the previous one, cut just before a same-class pair begins; the whole
	 * range when no cut occurs, null when it is empty. Example: "A1B22" gives "A1B", then "22".
	 */
	private CharVector getSubSplit(char[] symbol, int start, int length) {
		byte type = 0;
		byte prevType = 0;
		int typeLength = 0;
		int prevOffset = start;
		boolean same = false;
		for (int i = start; i < start + length; i++) {
			type = getCtype(symbol[i]);
			if (prevType != type) {
				if(same && typeLength > 1) {
					if(length == typeLength){
						return null;
					}
					return new CharVector(symbol, prevOffset, typeLength);
				}
				same = false;
			} else  {
				if(!same && typeLength > 1){
					if(length == typeLength){
						return null;
					}
					return new CharVector(symbol, prevOffset, typeLength - 1);
				}
				same = true;
			}
			prevType = type;
			typeLength++;
		}
		if (typeLength > 0) return new CharVector(symbol, prevOffset, typeLength);
		return null;
	}
	
	/**
	 * Digits first, then letters as CharUtil defines them, then the Hangul syllables block U+AC00
	 * to U+D7A3; anything else is TYPE_OTHER.
	 */
	private byte getCtype(char c) {
		if (CharUtil.isDigit(c)) {
			return TYPE_NUM;
		} else if (CharUtil.isAlpha(c)) {
			return TYPE_ALPHA;
		} else if (c >= 0xAC00 && c < 0xD7A4) {
			return TYPE_HANGUL;
		} else {
			return TYPE_OTHER;
		}
	}
	
	
	public void setInput(char[] inputSymbol, int inputStart, int inputLength, boolean mergeAdditional)
	{
		internalLength = -1;
		internalOffset = -1;
		offset = -1;
		length = -1;
		resultSize = 0;
		addResultSize = 0;
		
		// 파라미터 symbol에서 모델명으로 적합한 문자열을 추출한 결과 설정
		setInputAsModelName(inputSymbol, inputStart, inputLength);
		// Only the first run is expanded here; nextCore fetches later runs once the current one is
		// drained.
		CharVector firstInput = getNextModelName();
		if(firstInput != null)
			setInputInternal(firstInput.vector, firstInput.start, firstInput.length);
	}

	// 입력받은 모델명 문자열에서 모델명과 파편 추출
	@SuppressWarnings("unused")
	public void setInputInternal(char[] symbol, int start, int length) {
		// value counts dashes and addValue the additionals the segments will need; both size the
		// arrays, which are then filled in the same segment order.
		int value = 0;
		int prevOffset = start;

		int addValue = 0;
		
		for (int i = start; i < start + length; i++) {
			if (symbol[i] == SPLITTER) {
				addValue += getSubSplitCount(symbol, prevOffset, i - prevOffset);
				value++;
				prevOffset = i + 1;
			}
		}
		addValue += getSubSplitCount(symbol, prevOffset, length - (prevOffset - start));
		
		// With d dashes there are d+1 segments; d=1 gives the two segments plus their join, and
		// d>1 adds two entries per neighbour pair and one full join, so 3d+2. Example "A-B-C": A,
		// B, C, A-B, AB, B-C, BC, ABC.
		if (value == 0) resultSize = 0;
		else if (value == 1) resultSize = 3;
		else resultSize = value*3 + 2;
		
		addResultSize = addValue;
		additionals = new CharVector[addValue];
		// 결과를 저장할 임시 공간(results)
		if (resultSize > 0) {
			results = new CharVector[resultSize];
		}
		
		int resultPos = 0;
		
		int addResultPos = 0; 
		int addResultOffSet = 0;
		
		int addCnt = 0;
		
		int startPos = start;
		if (value > 0) {
			for (int i = start; i < start + length; i++) {
				if (symbol[i] == SPLITTER) {
					results[resultPos++] = new CharVector(symbol, startPos, i - startPos);
					int _startPos = startPos;
					int _length = i - _startPos;
					CharVector cv = getSubSplit(symbol, _startPos, _length);
					
					addResultOffSet = addResultPos;
					addCnt = 0;
					
					// This segment's pieces go into additionals in order, and makeAdditionalCombi
					// appends their concatenations right after them.
					while (cv != null && cv.length != i - startPos) {
						_startPos = cv.start + cv.length;
						additionals[addResultPos++] = cv;
						addCnt++;
						_length = i - _startPos;
						cv = getSubSplit(symbol, _startPos, _length);
					}
					
					if(addResultPos < additionals.length && addResultOffSet != addResultPos) {
						addResultPos = makeAdditionalCombi(additionals, addResultOffSet, addResultPos);
					}
					
					startPos = i + 1;
				}
			}
			results[resultPos++] = new CharVector(symbol, startPos, start + length - startPos);
			int _startPos = startPos;
			int _length = start + length - _startPos;
			CharVector cv = getSubSplit(symbol, _startPos, _length);
			
			addResultOffSet = addResultPos;
			addCnt = 0;

			while (cv != null && cv.length != start + length - startPos) {
				_startPos = cv.start + cv.length;
				additionals[addResultPos++] = cv;
				addCnt++;
				_length = start + length - _startPos;
				cv = getSubSplit(symbol, _startPos, _length);
			}
			
			if(addResultPos < additionals.length && addResultOffSet != addResultPos) {
				addResultPos = makeAdditionalCombi(additionals, addResultOffSet, addResultPos);
			}
				
			if (value > 1) {
				for (int i = 0; i < value; i++) {
					CharVector cv1 = results[i];
					CharVector cv2 = results[i + 1];
					// The dashed pair spans both segments and the dash in the caller's array; the
					// undashed pair is built in a fresh array.
					results[resultPos++] = new CharVector(symbol, cv1.start, cv1.length + cv2.length + 1);
					char[] rs = new char[cv1.length + cv2.length];
					System.arraycopy(cv1.vector, cv1.start, rs, 0, cv1.length);
					System.arraycopy(cv2.vector, cv2.start, rs, cv1.length, cv2.length);
					results[resultPos++] = new CharVector(rs, 0, rs.length);
				}
			}
			// The full join drops every dash, so its length is length minus the dash count:
			// "AB-12" gives "AB12".
			char[] rs = new char[length - value];
			int defPos = 0;
			for (int i = 0; i < value + 1; i++) {
				CharVector cv1 = results[i];
				System.arraycopy(cv1.vector, cv1.start, rs, defPos, cv1.length);
				defPos += cv1.length;
			}
			results[resultPos++] = new CharVector(rs, 0, rs.length);
		}

		// A run without dashes has no segments, only pieces and their concatenations: "ABC123"
		// gives "ABC", "123", "ABC123", while a single-class run like "ABCD" yields no terms.
		if (resultSize == 0) {
			int _startPos = startPos;
			int _length = start + length - _startPos;
			CharVector cv = getSubSplit(symbol, _startPos, _length);
			
			addResultOffSet = addResultPos;
			addCnt = 0;
			
			while (cv != null && cv.length != length) {
				_startPos = cv.start + cv.length;
				additionals[addResultPos++] = cv;
				addCnt++;
				_length = start + length - _startPos;
				
				cv = getSubSplit(symbol, _startPos, _length);
			}
			
			if(addResultPos < additionals.length && addResultOffSet != addResultPos) {
				addResultPos = makeAdditionalCombi(additionals, addResultOffSet, addResultPos);
			}
			
		}
		currentPos = 0;
		addCurrentPos = 0;
	}

	/**
	 * For each start piece, appends its concatenation with each longer stretch of following
	 * pieces, building each from the one before, and returns the new end; pieces a, b, c give ab,
	 * abc, bc.
	 */
	private int makeAdditionalCombi(CharVector[] additionals, int startOffSet, int endPosition) {
		
		int plusPointer = 0;
		int end = endPosition;
		
		for(int start = startOffSet; start < end -1 ; start ++) {
			plusPointer = start + 1;
			CharVector startCv = additionals[start];
			CharVector endCv = additionals[plusPointer];
			char rs[] = new char[startCv.length + endCv.length]; 
			
			System.arraycopy(startCv.vector, startCv.start, rs, 0, startCv.length);
			System.arraycopy(endCv.vector, endCv.start, rs, startCv.length, endCv.length);
			
			additionals[endPosition++] = new CharVector(rs, 0, rs.length);
			
			for(plusPointer ++ ; plusPointer < end; plusPointer ++) {
				
				CharVector newaly1 = additionals[endPosition - 1];
				CharVector newaly2 = additionals[plusPointer];
				char rs2[] = new char[newaly1.length + newaly2.length];
				
				System.arraycopy(newaly1.vector, newaly1.start, rs2, 0, newaly1.length);	
				System.arraycopy(newaly2.vector, newaly2.start, rs2, newaly1.length, newaly2.length);	
				
				additionals[endPosition++] = new CharVector(rs2, 0, rs2.length);
			}
		}	
		
		return endPosition;
	}

	@Override
	public boolean next(CharVector result) throws IRException {
		if (nextCore(result)) {
			offset = internalOffset; length = internalLength; return true;
		} else {
			offset = -1; length = -1; return false;
		}
	}
	
	/**
	 * Returns segments and joins before pieces; when both are drained it expands the next run and
	 * retries, returning false only when no run is left.
	 */
	public boolean nextCore(CharVector result) throws IRException {
		if (resultSize > currentPos || addResultSize > addCurrentPos) {
			if (resultSize > currentPos) {
				// Empty segments from leading, trailing or doubled dashes are skipped, as are
				// pieces of a single character below.
				if (results[currentPos].length <= 0) {
					currentPos++;
					return nextCore(result);
				}
				result.init(results[currentPos].vector,results[currentPos].start, results[currentPos].length);
				currentPos++;
			} else if (addResultSize > addCurrentPos) {
				if (additionals[addCurrentPos].length <= 1) {
					addCurrentPos++;
					return nextCore(result);
				}
				result.init(additionals[addCurrentPos].vector, additionals[addCurrentPos].start, additionals[addCurrentPos].length);
				addCurrentPos++;
			}
			return true;
		} else {
			CharVector cv = getNextModelName();
			if(cv == null)
				return false;// 필터링할 모델명이 존재하지 않는 입력
			else{
				setInputInternal(cv.vector, cv.start, cv.length);
				return nextCore(result);
			}
		}
	}
	

	
	@Override
	public boolean nextRemnant(CharVector result) {
		offset = -1;
		length = -1;
		return false;
	}
	
	@Override
	public void close() {
	}

	public static void main(String[] args) throws IRException, IOException {
		ModelNameExtractor mne = new ModelNameExtractor();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		System.out.print(">");
		String input = in.readLine();
		while(input != null){
			char[] symbol = input.toCharArray();
			mne.setInput(symbol);
			CharVector cv = new CharVector();
			System.out.println("INPUT : " + input);
			while(mne.next(cv)) {
				System.out.println("[" + cv + "]");
				System.out.println(mne.getPosition());
			}	
			System.out.print(">");
			input = in.readLine();
		}
		
	}

	@Override
	public boolean nextAdditional(AdditionalResult result) throws IRException {
		offset = -1; length = -1; return false;
	}

	@Override
	public boolean useAdditional() {
		return false;
	}

	@Override
	public com.seldatix.ir.core.index.extractor.PositionalTermExtractor.Position getPosition() {
		// Null until next succeeds, and again after next fails or nextRemnant or nextAdditional is
		// called.
		if (offset < 0 || length < 0) return null;
		return new Position(offset, length);
	}

	public void setDelimiter(String delimiter) {
		// 모델명 추출시 delimiter는 불필요함.
		return;
	}

	/**
	 * No keys are read; the delimiter is not used by this extractor.
	 */
	public void setValue(String key, String value) {}

	public String getValue(String key) {
		return "";
	}

	public boolean useLanguage() { return false; }

	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}
}
