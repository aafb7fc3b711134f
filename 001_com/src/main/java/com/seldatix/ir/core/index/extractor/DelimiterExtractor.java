/*
 * Splits a character range into terms at one configurable delimiter character, while LF, CR and
 * NUL always split too. setInput stores the array and range, and each next call skips delimiters,
 * returns the run of non-delimiters after them and leaves nowPos on the character that ended it.
 * The delimiter is given as a char or as a string decoded by convertSeperator. The no-argument
 * constructor leaves it '\0', which already splits, so only line breaks and NUL divide terms. The
 * additional, remnant and others methods return false.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 현재 버전에서는 {@link DelimitersExtractor} 와 몇가지 특별한 구분 외에는 차이가 없다.
 * DelimitersExtractor 가 여러개의 delimiter 들을 가진 반면, DelimiterExtractor는 1개만
 * 가질 수 있다.
 * 0 문자를 delimiter로 사용해도 무방하다.
 */
public class DelimiterExtractor implements TermExtractor {

	/**
	 * The single configured split character; space is not a delimiter here unless chosen.
	 */
	protected char delimiter;
	private char[] symbol;
	private int symbolEnd;
	private int nowPos;

	public DelimiterExtractor() {
	}

	public DelimiterExtractor(String delimiter) {
		this.delimiter = convertSeperator(delimiter);
	}

	public DelimiterExtractor(char delimiter) {
		this.delimiter = delimiter;
	}

	public char getDelimiter() {
		return delimiter;
	}

	/**
	 * A one-character string is used as is, and a longer one without a leading backslash yields
	 * its first character. After a leading backslash, any further backslashes are skipped, then t,
	 * n or r in either case map to TAB, LF or CR and anything else gives a backslash. Example:
	 * backslash, backslash, t skips the second backslash and returns TAB. The string must be
	 * non-empty, since charAt(0) is read unconditionally.
	 */
	private char convertSeperator(String seperator) {

		if (seperator.length() == 1) {
			return seperator.charAt(0);
		} else {
			if (seperator.charAt(0) == '\\') {
				char c;
				int cp = 1;
				c = seperator.charAt(cp++);
				while (cp < seperator.length() && c == '\\')
					c = seperator.charAt(cp++);

				if (c == 't' || c == 'T')
					return '\t'; // TAB
				else if (c == 'n' || c == 'N')
					return '\n'; // LF
				else if (c == 'r' || c == 'R')
					return '\r'; // CR
				else
					return '\\';
			} else
				return seperator.charAt(0);
		}
	}

	@Override
	public void setInput(char[] symbol, int start, int length) throws IRException {
		setInput(symbol, start, length, false);
	}

	/**
	 * The left, right and center flags are ignored and the whole array is scanned.
	 */
	@Override
	public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException {
		setInput(symbol);
	}

	@Override
	public void setInput(char[] symbol) throws IRException {
		setInput(symbol, false);
	}

	@Override
	public void setInput(char[] symbol, boolean mergeAdditional) {
		setInput(symbol, 0, symbol.length, mergeAdditional);
	}

	/**
	 * symbolEnd is exclusive and mergeAdditional is ignored. The array is held by reference, so
	 * writes to it change the terms still to come.
	 */
	@Override
	public void setInput(char[] symbol, int start, int length, boolean mergeAdditional) {
		this.symbol = symbol;
		nowPos = start;
		symbolEnd = start + length;
	}

	protected boolean isDelim(char c) {
		return (c == this.delimiter) || (c == '\n') || (c == 0) || (c == '\r');
	}

	/**
	 * Example with delimiter ',' and input "a,,b": the first call returns offset 0 length 1, the
	 * second skips both commas and returns offset 3 length 1, and the third returns false.
	 * Consecutive delimiters never produce empty terms.
	 */
	public boolean next(CharVector result) throws IRException {
		while (nowPos < symbolEnd && isDelim(symbol[nowPos])) {
			nowPos++;
		}

		if (nowPos >= symbolEnd)
			return false;

		int start = nowPos;

		// The first character is already known not to be a delimiter, so the scan resumes after
		// it.
		nowPos++;

		while (nowPos < symbolEnd && !isDelim(symbol[nowPos]))
			nowPos++;

		result.init(symbol, start, nowPos - start);
		return true;
	}

	public void setDelimiter(String delimiter) {
		setDelimiter(convertSeperator(delimiter));
	}

	public void setDelimiter(char delimiter) {
		this.delimiter = delimiter;
	}

	@Override
	public boolean useAdditional() {
		return false;
	}

	@Override
	public boolean nextAdditional(AdditionalResult result) throws IRException {
		return false;
	}

	@Override
	public boolean nextRemnant(CharVector result) throws IRException {
		return false;
	}

	@Override
	public void close() {
	}

	/**
	 * The value is decoded like a constructor string; only the DELIMITER key is recognised.
	 */
	public void setValue(String key, String value) {
		if ("DELIMITER".equals(key))
			setDelimiter(convertSeperator(value));
	}

	public String getValue(String key) {
		return "";
	}
	
	public boolean useLanguage() { return false; }

	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}

	/**
	 * isExtended is neither read nor set.
	 */
	public boolean next(CharVector termBuffer, AtomicBoolean isExtended) throws IRException {
		return next(termBuffer);
	}
}
