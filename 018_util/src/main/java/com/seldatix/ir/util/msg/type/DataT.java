/*
 * Keeps ordered name/value pairs in two parallel arrays that grow by doubling, and finds names by
 * a linear scan. put either replaces the value under an existing name or appends a pair, and get
 * shares the same scan through indexOf. serialize and deserialize move the count, then each name
 * and value in insertion order, so equals and hashCode depend on that order as well as on the
 * contents. deserialize replaces both arrays with new ones sized exactly to the count it reads.
 */
package com.seldatix.ir.util.msg.type;

import com.seldatix.ir.util.msg.Transmitable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 이름으로 찾는 Transmitable 목록. 넣은 순서를 지킨다.
 * 
 * 전송 형식은 int 개수 뒤에 각 항목의 이름(StringT 형식)과 값의 writeTo(null 허용).
 */
public class DataT extends Transmitable {

	private static final long serialVersionUID = 1L;

	private static final int DEFAULT_SIZE = 8;

	/** 이름. length 뒤의 칸은 null이다. */
	public String[] key;

	/**
	 * Parallel to key: value[i] belongs to key[i], and only the first length slots are in use.
	 */
	private Transmitable[] value;

	/**
	 * Number of used slots; put grows both arrays before it would pass key.length.
	 */
	private int length;

	public DataT() {
		this(DEFAULT_SIZE);
	}

	public DataT(int size) {
		key = new String[size];
		value = new Transmitable[size];
	}

	/**
	 * 설정 값마다 StringT 하나: 받는 쪽은 모든 값을 StringT로 읽는다.
	 */
	public DataT(java.util.Properties prop) {
		// Math.max keeps the starting capacity at least 1 when the Properties is empty.
		this(Math.max(prop.size(), 1));
		for (String name : prop.stringPropertyNames()) {
			put(name, new StringT(prop.getProperty(name)));
		}
	}

	/**
	 * 같은 이름이 있으면 값을 바꾸고, 없으면 끝에 붙인다. 자리가 모자라면 늘린다.
	 */
	public void put(String name, Transmitable data) {
		int index = indexOf(name);
		if (index >= 0) {
			value[index] = data;
			return;
		}
		if (length == key.length) {
			// Doubling with a floor of 1 lets a zero-sized DataT grow: capacity 0 becomes 1, then
			// 2, 4, 8.
			int size = Math.max(length * 2, 1);
			String[] newKey = new String[size];
			Transmitable[] newValue = new Transmitable[size];
			System.arraycopy(key, 0, newKey, 0, length);
			System.arraycopy(value, 0, newValue, 0, length);
			key = newKey;
			value = newValue;
		}
		key[length] = name;
		value[length] = data;
		length++;
	}

	/**
	 * 이름이 없으면 null.
	 */
	public Transmitable get(String name) {
		int index = indexOf(name);
		return (index < 0) ? null : value[index];
	}

	/**
	 * Scans only the used slots, so the null slots past length are never compared; the first match
	 * wins, and put keeps names unique.
	 */
	private int indexOf(String name) {
		for (int i = 0; i < length; i++) {
			if (key[i].equals(name)) return i;
		}
		return -1;
	}

	/**
	 * 항목 개수
	 */
	public int length() {
		return length;
	}

	/**
	 * 이름 배열 그대로. 항목 개수 뒤의 칸은 null이다.
	 */
	public String[] keyList() {
		return key;
	}

	public List<String> keySet() {
		List<String> keys = new ArrayList<String>(length);
		for (int i = 0; i < length; i++) {
			keys.add(key[i]);
		}
		return keys;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		new DataOutputStream(out).writeInt(length);
		for (int i = 0; i < length; i++) {
			StringT.write(out, key[i]);
			Transmitable.writeTo(value[i], out);
		}
	}

	public void deserialize(InputStream in) throws IOException {
		int size = new DataInputStream(in).readInt();
		// A negative count cannot come from serialize, so it is rejected before any array is
		// allocated.
		if (size < 0) throw new IOException("Illegal data size : " + size);
		// The arrays are sized exactly to the count, so the next put that appends doubles them.
		key = new String[size];
		value = new Transmitable[size];
		for (int i = 0; i < size; i++) {
			key[i] = StringT.read(in);
			value[i] = Transmitable.readFrom(in);
		}
		length = size;
	}

	public Transmitable getInstance() {
		return new DataT();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		DataT other = (DataT) o;
		if (length != other.length) return false;
		for (int i = 0; i < length; i++) {
			if (!key[i].equals(other.key[i])) return false;
			// Values may be null, and a null value equals only another null value.
			if (value[i] == null ? other.value[i] != null : !value[i].equals(other.value[i])) return false;
		}
		return true;
	}

	public int hashCode() {
		int hashCode = 1;
		for (int i = 0; i < length; i++) {
			// Folds each name and then its value with the multiplier 31, so equal pairs in the
			// same order give the same hash.
			hashCode = 31 * hashCode + key[i].hashCode();
			hashCode = 31 * hashCode + (value[i] == null ? 0 : value[i].hashCode());
		}
		return hashCode;
	}

	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append('{');
		for (int i = 0; i < length; i++) {
			if (i > 0) buffer.append(", ");
			buffer.append(key[i]).append('=').append(value[i]);
		}
		buffer.append('}');
		return buffer.toString();
	}
}
