package com.seldatix.ir.client.dic.checker;

import com.seldatix.ir.util.common.StringLineReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for the checks of a dictionary text before it is uploaded: subclasses say whether one line
 * has the right format, check() runs them over every line.
 */
public abstract class DictionaryChecker {
	protected StringLineReader reader;

	protected String delimiter;

	/**
	 * When set, check() keeps a comment for each bad line, readable from getErrors().
	 */
	protected boolean verbose;

	private final List<String> errors = new ArrayList<String>();

	public DictionaryChecker(StringLineReader reader, String delimiter, boolean verbose) {
		this.reader = reader;
		this.delimiter = delimiter;
		this.verbose = verbose;
	}

	public abstract boolean checkFormat(String line);

	/**
	 * Reads the reader to its end. Returns true when every line has the right format.
	 */
	public boolean check() throws IOException {
		boolean valid = true;
		String line;
		for (int lineNumber = 1; (line = reader.readLine()) != null; lineNumber++) {
			if (checkFormat(line)) continue;
			valid = false;
			if (verbose) errors.add(new StringBuffer("line ").append(lineNumber).append(" : ").append(line).toString());
		}
		return valid;
	}

	public List<String> getErrors() {
		return errors;
	}
}
