/*
 * Splits text on a configurable set of delimiter characters, the shared base of several
 * extractors. Subclasses implement input and iteration and call isDelim from their next methods.
 * This class turns a configuration string into the delimiter array, through setDelimiter or
 * through setValue with the key "DELIMITER". A change takes effect at the next isDelim call.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.common.vector.CharVector;

public abstract class AbstractDelimitersExtractor implements TermExtractor {
	protected static char BASE_DELIM = ' ';
	/**
	 * Parsed delimiter characters; null means only the built-in ones in isDelim split. It is sized
	 * to the configuration string's length, so each escape pair leaves an unfilled '\0' slot at
	 * the end.
	 */
	protected char[] delimiter;

	abstract public void setInput(char[] symbol, boolean mergeAdditional) throws IRException;

	abstract public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException;

	abstract public void setInput(char[] symbol, int start, int length, boolean mergeAdditional) throws IRException;

	abstract public void setInput(char[] symbol) throws IRException;

	abstract public void setInput(char[] symbol, int start, int length) throws IRException;

	abstract public boolean next(CharVector result) throws IRException;

	abstract public boolean nextRemnant(CharVector result) throws IRException;

	abstract public boolean nextAdditional(AdditionalResult result) throws IRException;

	abstract public boolean useAdditional();

	abstract public void close();

	/**
	 * @param delim
	 *            "\\r\\n" : CR, LF "\\t" : TAB, " " : SPACE
	 */
	public void setDelimiter(String delim) {
		// Reads left to right: a backslash followed by t, n or r in either case becomes TAB, LF or
		// CR. A backslash before any other character is stored as itself, and pos steps back so
		// that character is read normally; a trailing backslash is kept. Example: backslash, t,
		// comma gives {'\t', ',', '\0'}, and the spare slot changes nothing because isDelim
		// already splits on '\0'.
		if (StringUtil.isEmpty(delim))
			delimiter = null;
		else {
			char c;
			int length = delim.length();

			int cnt = 0;
			delimiter = new char[length];
			for (int pos = 0; pos < length;) {
				c = delim.charAt(pos++);
				if (c == '\\') {
					if (pos == length) {
						delimiter[cnt++] = '\\';
						break;
					}
					c = delim.charAt(pos++);
					if (c == 't' || c == 'T')
						delimiter[cnt++] = '\t'; // TAB
					else if (c == 'n' || c == 'N')
						delimiter[cnt++] = '\n'; // LF
					else if (c == 'r' || c == 'R')
						delimiter[cnt++] = '\r'; // CR
					else {
						delimiter[cnt++] = '\\';
						pos--;
					}
					continue;
				}
				if (pos == length) {
					delimiter[cnt++] = c;
					break;
				}
				delimiter[cnt++] = c;
			}
		}
	}

	protected boolean isDelim(char c) {
		// Space, LF, CR and NUL always split terms, whatever is configured; TAB splits only when
		// configured.
		if (c == ' ' || c == '\n' || c == 0 || c == '\r')
			return true;

		if (delimiter == null)
			return false;

		for (int i = 0; i < delimiter.length; i++)
			if (delimiter[i] == c)
				return true;

		return false;
	}
	
	/**
	 * Only the DELIMITER key is recognised; any other key is ignored.
	 */
	public void setValue(String key, String value) {
		if ("DELIMITER".equals(key))
			setDelimiter(value);
	}

	/**
	 * No setting is read back; every key gives an empty string.
	 */
	public String getValue(String key) {
		return "";
	}
	
	public boolean useLanguage() { return false; }
}
