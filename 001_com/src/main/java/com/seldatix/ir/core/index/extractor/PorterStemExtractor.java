/*
 * Upper-cases the input, runs it through the inherited stemmer and returns the stemmed word as a
 * single term. Each setInput calls add and then stem and arms returns; next hands over the result
 * once.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.util.Stemmer;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.vector.CharVector;

public class PorterStemExtractor extends Stemmer implements TermExtractor {
	/**
	 * Set by setInput and cleared by next, so each input gives exactly one term.
	 */
	private boolean returns = false;
	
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
	public void setInput(char[] symbol, boolean mergeAdditional) throws IRException {
		symbol = CharUtil.getUpperCase(symbol);
		
		add(symbol, symbol.length);
		stem();
		returns = true;
	}

	@Override
	public void setInput(char[] symbol, int start, int length, boolean mergeAdditional) throws IRException {
		// The range is copied first, so the in-place upper-casing changes only the copy, not the
		// caller's array.
		char[] newSymbol = new char[length];
		System.arraycopy(symbol, start, newSymbol, 0, length);
		CharUtil.toUpperCase(newSymbol);
		
		add(newSymbol, length);
		stem();
		returns = true;
	}

	@Override
	public boolean next(CharVector result) throws IRException {
		if (!returns) return false;
		// The finally block clears returns, so a second next call returns false until setInput
		// runs again.
		try {
			int size = getResultLength();
			char[] resultBuffer = new char[size];

			// Copies getResultLength characters into a fresh array so the term does not share the
			// stemmer's buffer.
			System.arraycopy(getResultBuffer(), 0, resultBuffer, 0, size);
			result.init(resultBuffer, 0, size);
			return returns;
		} finally {
			returns = false;
		}
	}

	@Override
	public boolean nextRemnant(CharVector result) {
		
		return false;
	}

	@Override
	public void close() {
		
	}
	
	@Override
	public boolean nextAdditional(AdditionalResult result) throws IRException {
		
		return false;
	}

	@Override
	public boolean useAdditional() {
		
		return false;
	}

	public void setDelimiter(String delimiter) {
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
