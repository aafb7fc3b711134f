/*
 * Holds a fixed number of Transmitable slots. The typed setters wrap values in the matching type
 * class and the getters cast them back. serialize writes the slot count as an int and then each
 * slot through Transmitable.writeTo, with an empty slot written as NULL_TYPE. deserialize replaces
 * the array with one of the size it reads and fills each slot with Transmitable.readFrom. A getter
 * whose type does not match the slot throws ClassCastException, and the primitive getters throw
 * NullPointerException on an empty slot.
 */
package com.seldatix.ir.util.msg;

import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.CharT;
import com.seldatix.ir.util.msg.type.DoubleT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.ListT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.MapT;
import com.seldatix.ir.util.msg.type.ShortT;
import com.seldatix.ir.util.msg.type.StringT;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 고정된 개수의 슬롯에 Transmitable을 담는 메시지 본문.
 * 
 * 전송 형식은 int 슬롯 개수 뒤에 각 슬롯의 Transmitable.writeTo(null은 NULL_TYPE)가 온다.
 */
public class Message extends Transmitable {

	private static final long serialVersionUID = 1L;

	/** 슬롯 */
	public Transmitable[] values;

	/**
	 * A zero-slot message, as used by getInstance; deserialize resizes it.
	 */
	public Message() {
		this(0);
	}

	public Message(int size) {
		// Every slot starts empty (null).
		values = new Transmitable[size];
	}

	/**
	 * 슬롯 개수
	 */
	public int size() {
		return values.length;
	}

	public void set(int index, Transmitable value) {
		values[index] = value;
	}

	public Transmitable get(int index) {
		return values[index];
	}

	public void setBoolean(int index, boolean value) {
		values[index] = new BooleanT(value);
	}

	public boolean getBoolean(int index) {
		return ((BooleanT) values[index]).value;
	}

	public void setByte(int index, byte value) {
		values[index] = new ByteT(value);
	}

	public byte getByte(int index) {
		return ((ByteT) values[index]).value;
	}

	public void setChar(int index, char value) {
		values[index] = new CharT(value);
	}

	public char getChar(int index) {
		return ((CharT) values[index]).value;
	}

	public void setShort(int index, short value) {
		values[index] = new ShortT(value);
	}

	public short getShort(int index) {
		return ((ShortT) values[index]).value;
	}

	public void setInt(int index, int value) {
		values[index] = new IntegerT(value);
	}

	public int getInt(int index) {
		return ((IntegerT) values[index]).value;
	}

	public void setLong(int index, long value) {
		values[index] = new LongT(value);
	}

	public long getLong(int index) {
		return ((LongT) values[index]).value;
	}

	public void setDouble(int index, double value) {
		values[index] = new DoubleT(value);
	}

	public double getDouble(int index) {
		return ((DoubleT) values[index]).value;
	}

	/**
	 * null 문자열은 빈 슬롯으로 두고, getString은 null을 돌려준다.
	 * 슬롯 개수를 넘는 index도 null이다 (선택 슬롯을 끝에 두는 메시지, 예: AddDocT의 slot 2).
	 */
	public void setString(int index, String value) {
		values[index] = (value == null) ? null : new StringT(value);
	}

	public String getString(int index) {
		// Only getString accepts an index past the array. Example: on a 2-slot message,
		// getString(2) returns null, while getArray(2) throws ArrayIndexOutOfBoundsException.
		if (index >= values.length || values[index] == null) return null;
		return ((StringT) values[index]).value;
	}

	public void setArray(int index, Transmitable[] value) {
		values[index] = new ArrayT(value);
	}

	public Transmitable[] getArray(int index) {
		// getArray, getList and getMap return null for an empty slot but still need the index to
		// be in range.
		if (values[index] == null) return null;
		return ((ArrayT) values[index]).value;
	}

	public void setList(int index, List value) {
		values[index] = new ListT(value);
	}

	public List getList(int index) {
		if (values[index] == null) return null;
		return ((ListT) values[index]).value;
	}

	public void setMap(int index, Map value) {
		values[index] = new MapT(value);
	}

	public Map getMap(int index) {
		if (values[index] == null) return null;
		return ((MapT) values[index]).value_;
	}

	public void setData(int index, DataT value) {
		// The DataT is stored as it is, without wrapping; read it back with get and a cast.
		values[index] = value;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		// DataOutputStream writes straight through to out, so the count reaches the stream before
		// any slot is written.
		new DataOutputStream(out).writeInt(values.length);
		for (int i = 0; i < values.length; i++) {
			Transmitable.writeTo(values[i], out);
		}
	}

	public void deserialize(InputStream in) throws IOException {
		int size = new DataInputStream(in).readInt();
		// A negative count is refused before anything is allocated.
		if (size < 0) {
			throw new IOException("Illegal message size : " + size);
		}
		// The slot count after deserialize is the one read from the stream, not the one from the
		// constructor.
		values = new Transmitable[size];
		for (int i = 0; i < size; i++) {
			values[i] = Transmitable.readFrom(in);
		}
	}

	public Transmitable getInstance() {
		return new Message();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		// super.equals has already required the exact same class, so the cast cannot fail.
		// Arrays.equals compares slot by slot and treats two empty slots as equal.
		return Arrays.equals(values, ((Message) o).values);
	}

	public int hashCode() {
		// Derived only from the slots, which matches equals.
		return Arrays.hashCode(values);
	}

	public String toString() {
		return Arrays.toString(values);
	}
}
