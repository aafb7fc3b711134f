/*
 * Describes one sort key: a boolean order flag, a field, and a sort operation byte that defaults
 * to Protocol.SORT_OP_NONE when none is given. serialize writes the flag, field and operation in
 * that order, and the static deserialize reads them back the same way. equals and hashCode use the
 * same three values, so equal sets hash alike.
 */
package com.seldatix.ir.common.msg.protocol.query;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.common.msg.protocol.oldjava.Protocol;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class OrderBySet implements Measurable {

	private boolean order;
	private char[] field;
	private byte operation;

	public OrderBySet(boolean order, char[] field, byte operation) {
		this.order = order;
		this.field = field;
		this.operation = operation;
	}

	public OrderBySet(boolean order, char[] field) {
		this(order, field, Protocol.SORT_OP_NONE);
	}

	public OrderBySet(boolean order, String field, byte operation) {
		this(order, field.toCharArray(), operation);
	}

	public OrderBySet(boolean order, String field) {
		this(order, field.toCharArray(), Protocol.SORT_OP_NONE);
	}

	public int size() {
		if (field != null) {
			// The fixed 2 is added with or without a field; a null field only drops the SizeUtil
			// term.
			return 2 + SizeUtil.sizeOf(field) + SizeUtil.OBJECT_OVERHEAD;
		} else {
			return 2 + SizeUtil.OBJECT_OVERHEAD;
		}
	}

	public char[] getField() {
		return this.field;
	}

	public boolean getOrder() {
		return this.order;
	}

	public byte getOperation() {
		return operation;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null) {
			return false;
		}
		if (o.getClass() != this.getClass()) {
			return false;
		}
		OrderBySet castedObj = (OrderBySet) o;
		if (order == castedObj.order && operation == castedObj.operation && Arrays.equals(field, castedObj.field)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Example: order true, field "a" and operation 99 start at 1, then give 31*1 + 128 = 159
	 * (Arrays.hashCode of {'a'} is 31 + 97), then 31*159 + 99 = 5028.
	 */
	public int hashCode() {
		int result = order ? 1 : 0;
		result = 31 * result + Arrays.hashCode(field);
		result = 31 * result + operation;
		return result;
	}

	public String toString() {
		return "[OrderBySet [order = " + order + "][field = " + new String(field) + "][operation = " + operation + "]";
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeBoolean(out, this.order);
		ByteUtil.writeChars(out, this.field);
		ByteUtil.writeByte(out, this.operation);
	}

	public static OrderBySet deserialize(InputStream in) throws IOException {
		boolean order = ByteUtil.readBoolean(in);
		char[] field = ByteUtil.readChars(in);
		byte operation = ByteUtil.readByte(in);
		return new OrderBySet(order, field, operation);
	}
}
