/*
 * Adds truncation search to the n-gram base. setInput compacts the input to letters, digits and
 * Hangul with single spaces between words, and sets truncation flags for indexing or querying.
 * Subclasses slice words with extractTruncationNGram, which flags the final piece, and build
 * '^'/'$' boundary keys at the current position. Positional extraction is not supported.
 */
package com.seldatix.ir.core.index.extractor.ngram;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.IntegerCounter;
import com.seldatix.ir.util.common.vector.CharVector;

public abstract class AbstractTruncationExtractor extends AbstractNgramExtractor implements TermExtractor{

	/**
	 * Markers for a word's start and end in boundary keys.
	 */
	protected static final char FIRST_SIGN = '^';
	protected static final char LAST_SIGN = '$';
	protected static final char SPACE = ' ';
	
	protected boolean first;
	protected boolean last;
	protected boolean startedCenter;
	protected boolean isLeftTruncation;
	protected boolean isRightTruncation;
	protected boolean isCenterTruncation;
	protected boolean isSequencial;

	
	public AbstractTruncationExtractor(int ngram){
		super(ngram);
	}

	@Override
	public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException {
		// The delegated call clears all three truncation flags, so the given flags must be
		// assigned after it.
		setInput(symbol, 0, symbol.length, false);
		this.isLeftTruncation = left;
		this.isRightTruncation = right;
		this.isCenterTruncation = center;
		this.isSequencial = false;
	}
	
	@Override
	public void setInput(char[] symbol, int start, int length, boolean isIndex) throws IRException {

		// Compacts in place, since newSymbol is the caller's array and writes at realLength never
		// pass the read index. Output always starts at index 0, even when start is above 0.
		// Example: "가, 나" becomes "가 나" with realLength 3.
		char[] newSymbol = symbol;
		int realLength = 0;
		
		byte preType = TYPE_OTHER;
		for(int idx=start;idx<(start+length);idx++){
			final char ch = symbol[idx];
			byte thisType = getType(ch);			

			if((thisType&TYPE_HANGUL) != 0 || (thisType&TYPE_ALPHA_NUM) != 0){
				newSymbol[realLength++] = symbol[idx];
			} else if((thisType&(TYPE_OTHER|TYPE_NONE)) != 0){
				// A run of separators collapses to one space. Leading separators are dropped
				// because no character has been written yet.
				if (preType != TYPE_OTHER && (realLength > 0 && !Character.isSpaceChar(newSymbol[realLength-1])) ) newSymbol[realLength++] = SPACE;
			}
			
			preType = thisType;
		}
		
		// A trailing space is trimmed so that the text ends on a word character.
		if (realLength > 0 && Character.isSpaceChar(newSymbol[realLength-1])) realLength--;
		
		this.symbol = newSymbol;
		this.nowPos = 0;
		this.symbolEnd = realLength;
		this.wordFound = false;
		this.first = true;
		this.last = false;
		this.startedCenter = false;
		this.isSequencial = false;
		
		// For indexing, left and right truncation are on; for queries, all three are off until the
		// truncation overload sets them.
		if(isIndex){
			this.isLeftTruncation = true;
			this.isRightTruncation = true;
			this.isCenterTruncation = false;

		} else {
			this.isLeftTruncation = false;
			this.isRightTruncation = false;
			this.isCenterTruncation = false;
		}
	}
	
	protected boolean extractTruncationNGram(CharVector result) {
		// Slices like extractNGram, but the final piece also sets last and isSequencial for the
		// subclass.
		if(wordEnd - wordStart <= ngram){
			result.init(symbol, wordStart, wordEnd - wordStart);
			this.wordFound = false;
			this.last = true;
			this.isSequencial = true;
			return true;
		} else {
			result.init(symbol, wordStart, ngram);
			wordStart++;
			return true;
		}
	}
	
	/**
	 * Builds the character just before nowPos followed by '$' and then steps nowPos past one more
	 * character; nowPos must be at least 1.
	 */
	protected void makeLastSignKey(CharVector result) {
		char[] wordSt = new char[2];
		wordSt[0] = symbol[nowPos - 1];
		wordSt[1] = LAST_SIGN;
		result.init(wordSt, 0, wordSt.length);
		nowPos++;
	}
	
	/**
	 * Builds '^' followed by the character at nowPos without moving nowPos; clearing first limits
	 * this to once per setInput.
	 */
	protected void makeFirstSignKey(CharVector result) {
		first = false;
		char[] wordSt = new char[2];
		wordSt[0] = FIRST_SIGN;
		wordSt[1] = symbol[nowPos];
		result.init(wordSt, 0, wordSt.length);
	}
	
	@Override
	public abstract boolean next(CharVector result) throws IRException;

	@Override
	public abstract boolean nextRemnant(CharVector result) throws IRException;
	
	@Override
	public boolean next(CharVector termBuffer, IntegerCounter position) throws IRException {
		// Positional extraction always fails with IRException here.
		throw new IRException("Not Support in this Extractor");
	}
}
