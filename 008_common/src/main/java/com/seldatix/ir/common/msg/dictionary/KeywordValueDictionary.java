package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 키워드 하나에 문자열 값 하나를 두는 사전 (연관어, 유의어, 키워드 프로파일 등). Keys are matched
 * exactly as added; callers normalise them. A repeated key keeps its first value. On the wire: the
 * entry count, then key and value of each entry.
 */
public abstract class KeywordValueDictionary extends Transmitable {

	private Map<String, char[]> entries;

	public KeywordValueDictionary() {
		this(16);
	}

	/**
	 * bucketSize is the expected number of keywords.
	 */
	public KeywordValueDictionary(int bucketSize) {
		entries = new HashMap<String, char[]>(Math.max(bucketSize, 1) * 4 / 3 + 1);
	}

	public void add(String keyword, char[] value, int start, int length) {
		if (entries.containsKey(keyword)) {
			System.out.println("Cannot use duplicated word as a key : " + keyword);
			return;
		}
		char[] stored = new char[length];
		System.arraycopy(value, start, stored, 0, length);
		entries.put(keyword, stored);
	}

	/**
	 * Points vector at the value of keyword and returns true, or returns false when the keyword is
	 * not in the dictionary.
	 */
	public boolean get(String keyword, CharVector vector) {
		char[] value = entries.get(keyword);
		if (value == null) {
			return false;
		}
		vector.vector = value;
		vector.start = 0;
		vector.length = value.length;
		return true;
	}

	public boolean get(char[] symbol, int begin, int length, CharVector vector) {
		return get(new String(symbol, begin, length), vector);
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, entries.size());
		for (Map.Entry<String, char[]> entry : entries.entrySet()) {
			ByteUtil.writeString(out, entry.getKey());
			ByteUtil.writeChars(out, entry.getValue());
		}
	}

	public void deserialize(InputStream in) throws IOException {
		int count = ByteUtil.readInt(in);
		if (count < 0) {
			throw new IOException("Invalid entry count : " + count);
		}
		entries = new HashMap<String, char[]>();
		for (int i = 0; i < count; i++) {
			String keyword = ByteUtil.readString(in);
			entries.put(keyword, ByteUtil.readChars(in));
		}
	}
}
