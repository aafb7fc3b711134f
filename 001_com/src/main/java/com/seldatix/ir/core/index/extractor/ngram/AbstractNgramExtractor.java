/*
 * Provides the base for n-gram term extractors: it holds the input window (symbol, nowPos,
 * symbolEnd), a character classifier and the shared n-gram slicer. All setInput overloads end in
 * the four-argument form, which resets the scan state and feeds the same span to
 * whiteSpaceExtractor for remnant output. Subclasses scan runs with getType and keep calling
 * extractNGram while wordFound is true.
 */
package com.seldatix.ir.core.index.extractor.ngram;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.AdditionalResult;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermPositionProximityExtractor;
import com.seldatix.ir.core.index.extractor.WhiteSpaceExtractor;
import com.seldatix.ir.util.common.IntegerCounter;
import com.seldatix.ir.util.common.vector.CharVector;

public abstract class AbstractNgramExtractor implements TermExtractor, TermPositionProximityExtractor {
	
	/**
	 * The type constants are distinct bits, so they can also be tested with masks.
	 */
	protected static final byte TYPE_ALPHA_NUM = 1;
	protected static final byte TYPE_HANGUL = 2;
	protected static final byte TYPE_OTHER = 4;
	protected static final byte TYPE_NONE = 8;
	
	protected static byte C_TYPE[];
	protected static char C_CHAR[];
	
	static {
		// Every ASCII letter or digit maps to TYPE_ALPHA_NUM and every other ASCII character to
		// TYPE_OTHER, including space; getType catches spaces before it consults this table.
		// C_CHAR maps each character to itself.
		C_TYPE = new byte[128];
		C_CHAR = new char[128];
		
		for (int i=0;i<128;i++){
			char ch = (char)i;
			if (Character.isLetterOrDigit(ch)) C_TYPE[i] = TYPE_ALPHA_NUM;
			else C_TYPE[i] = TYPE_OTHER;
			C_CHAR[i] = ch;
		}
	}
	
	/**
	 * State for a subclass's nextRemnant, reset on each setInput.
	 */
	protected boolean remnantFlag = false;
	protected boolean remnantExist = true;
	protected CharVector remnantPhrase = new CharVector();
	
	protected WhiteSpaceExtractor whiteSpaceExtractor; 
	protected final int ngram;
	protected char[] symbol;
	protected int symbolEnd;
	protected int nowPos;
	protected boolean wordFound;
	protected int wordStart;
	protected int wordEnd;
	
	protected AbstractNgramExtractor(int ngram){
		this.ngram  = ngram;
		this.whiteSpaceExtractor = new WhiteSpaceExtractor();
	}

	public void setInput(char[] symbol, int start, int length) throws IRException
	{
		setInput(symbol, start, length, false);
	}
	
	public void setInput(char[] symbol) throws IRException {
		setInput(symbol, false);
	}

	/**
	 * The truncation flags are ignored here; subclasses override this overload.
	 */
	public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException {
		setInput(symbol);
	}
	
	public void setInput(char[] symbol, boolean mergeAdditional) throws IRException {
		setInput(symbol, 0, symbol.length, mergeAdditional);
	}
	
	public void setInput(char[] symbol, int start, int length, boolean mergeAdditional) throws IRException {
		this.symbol = symbol;
		this.nowPos = start;
		this.symbolEnd = start + length;
		this.wordFound = false;
		this.remnantFlag = false;
		this.remnantExist = true;
		whiteSpaceExtractor.setInput(symbol, start, length);
	}
	
	protected boolean extractNGram(CharVector result) {
		// Returns the whole word if it is no longer than ngram and ends the word; otherwise it
		// returns the next window and slides one character. Example: with ngram 2 and "abcd",
		// calls give "ab", "bc" and "cd", and the last one clears wordFound.
		if(wordEnd - wordStart <= ngram){
			result.init(symbol, wordStart, wordEnd - wordStart);
			wordFound = false;
			return true;
		} else {
			result.init(symbol, wordStart, ngram);
			wordStart++;
			return true;
		}
	}
	
	protected byte getType(char ch)
	{
		byte type;
		// Space characters get TYPE_NONE whether or not they are ASCII. The Hangul range covers
		// the precomposed syllables U+AC00 to U+D7A3.
		if (ch < 0x80 && !Character.isSpaceChar(ch)) {
			type = AbstractNgramExtractor.C_TYPE[ch];
		} else if (ch >= 0xAC00 && ch < 0xD7A4) {
			type = TYPE_HANGUL;
		} else if (Character.isSpaceChar(ch)){
			type = TYPE_NONE;
		} else {
			type = TYPE_OTHER;
		}
		return type;
	}

	public abstract boolean next(CharVector result) throws IRException;
	public abstract boolean nextRemnant(CharVector result) throws IRException;
	public abstract boolean next(CharVector result, IntegerCounter position) throws IRException;

	
	public void close() {}
	/**
	 * By default there is no additional output, no language handling and no stored values.
	 */
	public boolean nextAdditional(AdditionalResult result) throws IRException {
		return false;
	}
	
	public boolean useAdditional() {
		return false;
	}
	public void setValue(String key, String value){}
	public String getValue(String key) {
		return "";
	}
	public boolean useLanguage() {
		return false;
	}

	public void initPostion(IntegerCounter positionCnt) {
		// Resets the caller's position counter before positional extraction starts.
		positionCnt.init();
	}
}
