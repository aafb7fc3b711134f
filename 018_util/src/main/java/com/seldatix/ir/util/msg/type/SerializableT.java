/*
 * Carries any Serializable value by running Java serialization into a buffer, then sending the
 * byte length followed by those bytes. Reading first copies exactly that many bytes into an array
 * and builds the ObjectInputStream over the array, so object reading can never go past this
 * value's bytes in the outer stream. FILTER is attached before readObject, so it checks every
 * class that appears while the object graph is read.
 */
package com.seldatix.ir.util.msg.type;

import com.seldatix.ir.util.msg.Transmitable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * 자바 직렬화로 보내는 값. 전송 형식은 int 길이 뒤에 ObjectOutputStream이 쓴 바이트.
 */
public class SerializableT extends Transmitable {

	private static final long serialVersionUID = 1L;

	/**
	 * 이 값으로 오가는 클래스만 읽는다: 보고서 캐시 클래스(Class 값)와 Constraint, 그리고 Constraint가 담는
	 * LinkedHashMap/LinkedHashSet(상위 HashMap/HashSet). 그 밖의 클래스는 InvalidClassException으로 거부한다.
	 */
	private static final ObjectInputFilter FILTER = ObjectInputFilter.Config.createFilter(
			"com.seldatix.ir.common.database.report.cache.*;java.util.LinkedHashMap;java.util.HashMap;"
			+ "java.util.LinkedHashSet;java.util.HashSet;java.util.Map$Entry;!*");

	private Serializable value;

	public SerializableT() {
	}

	public SerializableT(Serializable value) {
		this.value = value;
	}

	public Serializable getValue() {
		return value;
	}

	public boolean isNull() {
		return value == null;
	}

	public void serialize(OutputStream out) throws IOException {
		// Serializing into a buffer first gives the byte count that the length prefix needs;
		// oos.close flushes the buffered block data, so baos.size is complete when it is read.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(value);
		oos.close();
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeInt(baos.size());
		baos.writeTo(dos);
	}

	public void deserialize(InputStream in) throws IOException {
		DataInputStream dis = new DataInputStream(in);
		int length = dis.readInt();
		// A negative length cannot come from serialize, so it is rejected before the array is
		// allocated.
		if (length < 0) throw new IOException("Illegal object length : " + length);
		byte[] bytes = new byte[length];
		dis.readFully(bytes);
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
		// The filter has to be set before readObject, because ObjectInputStream does not let it be
		// set once reading has begun.
		ois.setObjectInputFilter(FILTER);
		try {
			value = (Serializable) ois.readObject();
		} catch (ClassNotFoundException e) {
			// ClassNotFoundException is wrapped so that callers only see the IOException that
			// deserialize declares.
			throw new IOException("Cannot find class of serialized object.", e);
		} finally {
			ois.close();
		}
	}

	public Transmitable getInstance() {
		return new SerializableT();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		Object other = ((SerializableT) o).value;
		return (value == null) ? other == null : value.equals(other);
	}

	public int hashCode() {
		// Uses the wrapped object's own hashCode, which fits equals deferring to its equals.
		return (value == null) ? 0 : value.hashCode();
	}

	public String toString() {
		return String.valueOf(value);
	}
}
