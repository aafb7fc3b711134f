/*
 * Validates lines of the category recommendation dictionary: a line is rejected only when its
 * trimmed text is longer than 50 characters, so an empty line passes.
 */
package com.seldatix.ir.extension.category.dic.recommend;

import com.seldatix.ir.client.dic.checker.DictionaryChecker;
import com.seldatix.ir.util.common.StringLineReader;

public class CategoryRecommendChecker extends DictionaryChecker{

	public CategoryRecommendChecker(StringLineReader file, String delimiter, boolean allowErrorComment) {
		super(file, delimiter, allowErrorComment);
	}

	@Override
	public boolean checkFormat(String lineString) {
		if(lineString.trim().length() > 50){
			return false;
		}
		return true;
	}

}
