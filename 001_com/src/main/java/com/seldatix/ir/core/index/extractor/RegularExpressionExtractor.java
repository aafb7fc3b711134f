/*
 * Returns each match of a configured regular expression in the input as a term. setValue with the
 * REGEX key compiles the pattern. setInput then makes a String from the given range and a matcher
 * on it, and each next call returns the following match. setValue must come first, since pattern
 * is only set there.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularExpressionExtractor implements TermExtractor{
	
	
	private  String regex;
	private String inputStr;
	Pattern pattern;
	Matcher matcher;
	
	@Override
	public void setInput(char[] symbol, boolean mergeAdditional) throws IRException {
		setInput(symbol, 0, symbol.length, mergeAdditional);
	}
	@Override
	public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException {
		setInput(symbol, 0, symbol.length, false);
	}
	/**
	 * Offsets in results are relative to this range's String, not to the original array.
	 */
	@Override
	public void setInput(char[] symbol, int start, int length, boolean mergeAdditional) throws IRException {
		
		inputStr = new String(symbol, start, length);
		matcher = pattern.matcher(inputStr);
		
	}
	@Override
	public void setInput(char[] symbol) throws IRException {
		setInput(symbol, false);
	}
	@Override
	public void setInput(char[] symbol, int start, int length) throws IRException {
		setInput(symbol, start, length, false);
	}
	@Override
	public boolean next(CharVector result) throws IRException {
		
		if(matcher.find()){
			// Each result gets a new char array copied from inputStr. A pattern that can match
			// empty text yields zero-length terms.
			result.init(inputStr.toCharArray(), matcher.start(), matcher.end() - matcher.start());
			return true;
		}
		
		return false;
	}
	@Override
	public boolean nextRemnant(CharVector result) throws IRException {
		return false;
	}
	@Override
	public boolean nextAdditional(AdditionalResult result) throws IRException {
		return false;
	}
	@Override
	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}
	@Override
	public boolean useAdditional() {
		return false;
	}
	@Override
	public void close() {
		
	}
	
	@Override
	public void setValue(String key, String value) {
		// The key is compared ignoring case, and other keys are ignored. getValue returns null for
		// every key.
		if(key.equalsIgnoreCase(TermExtractor.KEY_REGEX)){
			this.regex = value;
			pattern = Pattern.compile(regex);
		}
	}
	@Override
	public String getValue(String key) {
		return null;
	}
	@Override
	public boolean useLanguage() {
		return false;
	}

}
