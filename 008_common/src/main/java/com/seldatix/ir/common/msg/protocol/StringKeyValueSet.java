/*
 * Keeps string pairs in insertion order, writes them to a stream and reads them back, estimates
 * their memory for Measurable, and compares sets by content. Putting a key that already exists
 * replaces its value but keeps its first position.
 */
package com.seldatix.ir.common.msg.protocol;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 문자열 키/값 쌍의 모음. Query, Result, DocumentReq 의 부가 값을 담는다.
 * On the wire: the pair count, then key and value of each pair in insertion order.
 */
public class StringKeyValueSet implements Measurable {

	/**
	 * LinkedHashMap keeps the order on the wire equal to insertion order.
	 */
	private Map<String, String> values = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public String get(String key) {
		return values.get(key);
	}

	public String[] getKeys() {
		return values.keySet().toArray(new String[values.size()]);
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, values.size());
		for (Map.Entry<String, String> entry : values.entrySet()) {
			ByteUtil.writeString(out, entry.getKey());
			ByteUtil.writeString(out, entry.getValue());
		}
	}

	/**
	 * Pairs read are added to the ones this set already holds.
	 */
	public void deserialize(InputStream in) throws IOException {
		int count = ByteUtil.readInt(in);
		if (count < 0) {
			throw new IOException("Invalid element count: " + count);
		}
		for (int i = 0; i < count; i++) {
			String key = ByteUtil.readString(in);
			// A key already present, from this set or from earlier in the stream, takes the later
			// value.
			values.put(key, ByteUtil.readString(in));
		}
	}

	public int size() {
		// Example: a single pair "ab" to "xyz" gives OBJECT_OVERHEAD+4, plus OBJECT_OVERHEAD+4 for
		// the key, plus OBJECT_OVERHEAD+6 for the value.
		int size = SizeUtil.OBJECT_OVERHEAD + 4;
		for (Map.Entry<String, String> entry : values.entrySet()) {
			size += sizeOf(entry.getKey()) + sizeOf(entry.getValue());
		}
		return size;
	}

	private static int sizeOf(String value) {
		// A null key or value counts as zero bytes; otherwise each char counts as two bytes.
		return value == null ? 0 : SizeUtil.OBJECT_OVERHEAD + value.length() * 2;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Compares exact classes, so a subclass instance never equals a plain set that holds the
		// same pairs.
		if (o == null || o.getClass() != this.getClass()) {
			return false;
		}
		return values.equals(((StringKeyValueSet) o).values);
	}

	public int hashCode() {
		return values.hashCode();
	}

	public String toString() {
		return "[Values = " + values + "]";
	}
}
