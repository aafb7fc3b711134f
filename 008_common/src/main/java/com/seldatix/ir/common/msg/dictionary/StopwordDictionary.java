package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 불용어 사전. The same case-insensitive word set as BannedWordDictionary.
 */
public class StopwordDictionary extends BannedWordDictionary {

	public StopwordDictionary() {
	}

	public StopwordDictionary(int bucketSize) {
		super(bucketSize);
	}

	public boolean find(CharVector word) {
		return find(word.vector, word.start, word.length);
	}

	/**
	 * Reads a dictionary that writeTo wrote.
	 */
	public static StopwordDictionary readFrom(InputStream in) throws IOException {
		return (StopwordDictionary) Transmitable.readFrom(in);
	}

	public Transmitable getInstance() {
		return new StopwordDictionary();
	}
}
