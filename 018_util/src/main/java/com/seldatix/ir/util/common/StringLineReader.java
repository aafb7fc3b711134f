package com.seldatix.ir.util.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * Hands out the lines of a text or reader one at a time.
 */
public class StringLineReader {

	private final BufferedReader reader;

	public StringLineReader(String text) {
		this(new StringReader(text));
	}

	public StringLineReader(Reader reader) {
		this.reader = new BufferedReader(reader);
	}

	/**
	 * The next line without its end, or null after the last one.
	 */
	public String readLine() throws IOException {
		return reader.readLine();
	}
}
