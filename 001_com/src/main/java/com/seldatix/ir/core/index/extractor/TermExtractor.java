/*
 * Contract shared by extractors that split a char array into terms. Input is given through one of
 * the setInput overloads, then next is called repeatedly, each call filling a CharVector with one
 * term. Options are passed as key and value strings.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

public interface TermExtractor {
	
	/**
	 * Keys for setValue and getValue; RegularExpressionExtractor compiles its pattern when given
	 * KEY_REGEX.
	 */
	final String KEY_DELIMITER = "DELIMITER";
	final String KEY_USER_EXTRACTOR_OPTION = "USER_EXTRACTOR_OPTION";
	final String KEY_REGEX = "REGEX";
	
	@Deprecated
	public final String KOREAN = "KOREAN";

	@Deprecated
	public final String WHITE_SPACE = "WHITE_SPACE";

	@Deprecated
	public final String BIGRAM = "BIGRAM";
	
	/**
	 * The overloads differ in range and flags, and the extractors here pass each of them on to the
	 * start, length and mergeAdditional form.
	 */
	public void setInput(char[] symbol, boolean mergeAdditional) throws IRException;
	public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException;
	public void setInput(char[] symbol, int start, int length, boolean mergeAdditional) throws IRException;
	public void setInput(char[] symbol) throws IRException;
	public void setInput(char[] symbol, int start, int length) throws IRException;

	/**
	 * In the implementations here, next fills result with the following term and returns false
	 * once the input is used up. nextRemnant, nextAdditional and nextOthers always return false in
	 * them.
	 */
	public boolean next(CharVector result) throws IRException;
	public boolean nextRemnant(CharVector result) throws IRException;
	public boolean nextAdditional(AdditionalResult result) throws IRException;
	public boolean nextOthers(CharVector result) throws IRException;
	
	@Deprecated
	public boolean useAdditional();
	
	public void close();
	
	public void setValue(String key, String value);
	public String getValue(String key);
	
	/**
	 * 언어 사용 여부를 반환한다.
	 */
	public boolean useLanguage();
}
