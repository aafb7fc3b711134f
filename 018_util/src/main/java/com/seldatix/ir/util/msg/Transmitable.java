package com.seldatix.ir.util.msg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * 원격 전송 가능한 객체의 최상위 클래스.
 * 
 * 전송 형식은 int 타입 코드(TransmitableKnownFactory의 목록 위치) 뒤에 serialize가 쓰는 내용이 온다.
 * 목록에 없는 클래스는 타입 코드 UNKNOWN_TYPE 뒤에 클래스 이름을 쓰고, null은 NULL_TYPE만 쓴다.
 */
public abstract class Transmitable implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 목록에 없는 클래스: 타입 코드 뒤에 클래스 이름(UTF)이 온다. */
	private static final int UNKNOWN_TYPE = -1;

	/** null 객체 */
	private static final int NULL_TYPE = -2;

	/**
	 * TransmitableKnownFactory에 등록된 위치. 등록되지 않은 클래스는 -1.
	 */
	protected int typecode() {
		return TransmitableKnownFactory.getType(getClass().getName());
	}

	public abstract void serialize(OutputStream out) throws IOException;

	public abstract void deserialize(InputStream in) throws IOException;

	/**
	 * 같은 클래스의 빈 인스턴스를 만든다. readFrom은 이 인스턴스에 deserialize 한다.
	 */
	public abstract Transmitable getInstance();

	public abstract boolean isNull();

	/**
	 * 타입 코드와 내용을 쓴다.
	 */
	public void writeTo(OutputStream out) throws IOException {
		DataOutputStream dos = new DataOutputStream(out);
		int type = typecode();
		if (type < 0) {
			dos.writeInt(UNKNOWN_TYPE);
			dos.writeUTF(getClass().getName());
		} else {
			dos.writeInt(type);
		}
		serialize(out);
	}

	/**
	 * null도 쓸 수 있는 writeTo.
	 */
	public static void writeTo(Transmitable t, OutputStream out) throws IOException {
		if (t == null) new DataOutputStream(out).writeInt(NULL_TYPE);
		else t.writeTo(out);
	}

	/**
	 * writeTo가 쓴 객체를 읽는다. 목록 밖의 타입 코드나 만들 수 없는 클래스는 IOException으로 거부한다.
	 */
	public static Transmitable readFrom(InputStream in) throws IOException {
		DataInputStream dis = new DataInputStream(in);
		int type = dis.readInt();
		Transmitable t;
		if (type == NULL_TYPE) {
			return null;
		} else if (type == UNKNOWN_TYPE) {
			String className = dis.readUTF();
			try {
				t = Class.forName(className, false, Transmitable.class.getClassLoader()).asSubclass(Transmitable.class).newInstance();
			} catch (Exception e) {
				throw new IOException("Cannot create transmitable class : " + className, e);
			} catch (LinkageError e) {
				throw new IOException("Cannot load transmitable class : " + className, e);
			}
		} else {
			try {
				t = TransmitableKnownFactory.getKnownInstance(type);
			} catch (ArrayIndexOutOfBoundsException e) {
				// A type code outside the list is refused.
				throw new IOException("Unknown transmitable type : " + type);
			}
			if (t == null) {
				throw new IOException("Transmitable type is not loaded : " + type);
			}
		}
		t.deserialize(in);
		return t;
	}

	/**
	 * 같은 클래스면 같다. 하위 클래스는 이 위에 자신의 값을 비교한다.
	 */
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || o.getClass() != getClass()) return false;
		return true;
	}

	public int hashCode() {
		return getClass().getName().hashCode();
	}
}
