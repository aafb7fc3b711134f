/*
 * Wraps a raw Map whose keys and values are Transmitables. It sends the size, then each key
 * followed by its value through Transmitable.writeTo, in the map's iteration order. The default
 * constructor and deserialize both use a LinkedHashMap, so a map read from the stream keeps the
 * order it was written in. A null map is sent as -1 and read back as null.
 */
package com.seldatix.ir.util.msg.type;

import com.seldatix.ir.util.msg.Transmitable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Transmitable을 키와 값으로 하는 Map. 전송 형식은 int 개수(null은 -1) 뒤에 키와 값의 writeTo 쌍.
 */
public class MapT extends Transmitable {

	private static final long serialVersionUID = 1L;

	public Map value_;

	public MapT() {
		this(new LinkedHashMap());
	}

	public MapT(Map value) {
		this.value_ = value;
	}

	public void put(Transmitable key, Transmitable value) {
		// Needs a non-null map: after the Map constructor was given null, or after deserialize
		// read -1, this throws NullPointerException.
		value_.put(key, value);
	}

	public boolean isNull() {
		return value_ == null;
	}

	public void serialize(OutputStream out) throws IOException {
		DataOutputStream dos = new DataOutputStream(out);
		if (value_ == null) {
			dos.writeInt(-1);
			return;
		}
		dos.writeInt(value_.size());
		Iterator iter = value_.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			// Key and value are both cast to Transmitable, so any other type in the map fails here
			// with ClassCastException.
			Transmitable.writeTo((Transmitable) entry.getKey(), out);
			Transmitable.writeTo((Transmitable) entry.getValue(), out);
		}
	}

	public void deserialize(InputStream in) throws IOException {
		int size = new DataInputStream(in).readInt();
		if (size == -1) {
			value_ = null;
			return;
		}
		if (size < 0) throw new IOException("Illegal map size : " + size);
		value_ = new LinkedHashMap();
		for (int i = 0; i < size; i++) {
			// The key is read before its value, in the same order they were written; if the stream
			// holds the same key twice, the later value wins.
			Transmitable key = Transmitable.readFrom(in);
			value_.put(key, Transmitable.readFrom(in));
		}
	}

	public Transmitable getInstance() {
		return new MapT();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		Map other = ((MapT) o).value_;
		// Map.equals ignores entry order, unlike the ListT and DataT comparisons.
		return (value_ == null) ? other == null : value_.equals(other);
	}

	public int hashCode() {
		return (value_ == null) ? 0 : value_.hashCode();
	}

	public String toString() {
		return String.valueOf(value_);
	}
}
