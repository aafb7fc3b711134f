package com.seldatix.ir.extension.category.msg;

import com.seldatix.ir.common.msg.dictionary.StopwordDictionary;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * Stop category dictionary: words that are not used as category features. Case-insensitive, like
 * the stopword dictionary.
 */
public class StopcategoryDictionary extends StopwordDictionary {

	public StopcategoryDictionary() {
	}

	public StopcategoryDictionary(int bucketSize) {
		super(bucketSize);
	}

	public void printEntries() {
		printAll();
	}

	public Transmitable getInstance() {
		return new StopcategoryDictionary();
	}
}
