/*
 * Returns the whole input range as one term. setInput records the array, start and length, and the
 * first next call copies them into the result's fields and clears the stored array. Every later
 * call returns false until setInput is called again. close clears all three fields, and the other
 * extraction methods return false.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.concurrent.atomic.AtomicBoolean;

public class FieldExtractor implements TermExtractor {

	private char[] value;
	private int start;
	private int length;
	
	public void close() {
		this.value = null;
		this.start = 0;
		this.length = 0;
	}

	/**
	 * Readiness depends only on value being non-null: a zero-length range still yields one empty
	 * term, while a null array yields none.
	 */
	public boolean next(CharVector result) throws IRException {
		if(this.value != null) {
			result.vector = this.value;
			result.start = this.start;
			result.length = this.length;
			this.value = null;
			return true;
		} else {
			return false;
		}
	}

	public boolean nextAdditional(AdditionalResult result) throws IRException {
		return false;
	}

	public boolean nextRemnant(CharVector result) throws IRException {
		return false;
	}

	public void setInput(char[] symbol, boolean mergeAdditional) throws IRException {
		setInput(symbol);
	}
	
	/**
	 * The left, right and center flags are ignored and the whole array becomes the term.
	 */
	public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException {
		setInput(symbol);
	}

	public void setInput(char[] symbol, int start, int length, boolean mergeAdditional) throws IRException {
		this.value = symbol;
		this.start = start;
		this.length = length;
	}

	/**
	 * Covers the whole array, so symbol must not be null here.
	 */
	public void setInput(char[] symbol) throws IRException {
		setInput(symbol, 0, symbol.length);
	}

	public void setInput(char[] symbol, int start, int length) throws IRException {
		setInput(symbol, start, length, false);
	}

	public boolean useAdditional() {
		return false;
	}

	/**
	 * No settings are accepted; every key is ignored.
	 */
	public void setValue(String key, String value) {}

	public String getValue(String key) {
		return "";
	}
	
	public boolean useLanguage() { return false; }

	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}

	public boolean next(CharVector termBuffer, AtomicBoolean isExtended) throws IRException {
		return next(termBuffer);
	}
}
