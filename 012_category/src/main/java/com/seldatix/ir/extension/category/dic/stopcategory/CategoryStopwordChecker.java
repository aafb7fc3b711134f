/*
 * Checks dictionary lines for the category stopword list by rejecting any line whose trimmed text
 * is longer than 50 characters.
 */
package com.seldatix.ir.extension.category.dic.stopcategory;

import com.seldatix.ir.client.dic.checker.DictionaryChecker;
import com.seldatix.ir.util.common.StringLineReader;

public class CategoryStopwordChecker extends DictionaryChecker {

	public CategoryStopwordChecker(StringLineReader reader, String token, boolean verbose) {
		super(reader, token, verbose);
	}

	public boolean checkFormat(String line) {

		// Only the length is checked, so a blank line passes. The limit of 50 matches the KEYWORD
		// varchar(50) column that CreateTable defines.
		if(line.trim().length() > 50) return false;

		return true;
	}
}
