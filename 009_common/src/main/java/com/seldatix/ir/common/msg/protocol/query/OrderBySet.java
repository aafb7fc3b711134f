/*
 * Describes one sort key: a boolean order flag, the field to sort on and an operation byte that
 * defaults to 99 when not given. Instances are compared, hashed, measured and streamed as a unit;
 * serialize writes order, field, then operation, and deserialize reads them back in that same
 * order.
 */
package com.seldatix.ir.common.msg.protocol.query;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;

public class OrderBySet  implements Measurable, Serializable {

	private static final long serialVersionUID = -3519009335311129479L;

	private boolean order; 

	private char[] field;

	private byte operation;

	public OrderBySet(boolean order, char[] field, byte operation) {
		this.order = order;
		this.field = field;
		this.operation = operation;
	}
	
	public OrderBySet(boolean order, char[] field) {
		this(order, field, (byte) 99);
	}

	public OrderBySet(boolean order, String field, byte operation) {
		this(order, field.toCharArray(), operation);
	}
	
	public OrderBySet(boolean order, String field) {
		this(order, field.toCharArray(), (byte) 99);
	}

	public int size() {
		// Two one-byte constants plus header overhead, with the field's size added only when the
		// field is non-null.
		return (field != null) ? (1 + 1 + SizeUtil.sizeOf(field) + SizeUtil.OBJECT_OVERHEAD/* for object header */) : (1 + 1 + SizeUtil.OBJECT_OVERHEAD);
	}

	public char[] getField() {
		return field;
	}

	public boolean getOrder() {
		return order;
	}

	public byte getOperation() {
		return operation;
	}

	public boolean equals(Object o) {
		
		if ( this == o ) return true;
		
		if ( o == null ) return false;
		
		if ( o.getClass() != this.getClass() ) return false;
		
		OrderBySet castedObj = (OrderBySet)o;

		if ( this.order != castedObj.order ) return false;
		if ( this.operation != castedObj.operation ) return false;
		if ( !Arrays.equals(this.field, castedObj.field) ) return false;
		
		return true;
	}
	public int hashCode() {
		// Combines exactly the three values equals compares, so equal instances get equal hash
		// codes.
		int result = order ? 1 : 0;
		result = 31 * result + Arrays.hashCode(field);
		result = 31 * result + operation;
		return result;
	}
	public String toString() {
		return "[OrderBySet [order = " + order + "]" + "[field = "
				+ new String(field) + "][operation = " + operation + "]";
	}
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeBoolean(out, this.order);
		
		ByteUtil.writeChars(out, this.field);
		
		ByteUtil.writeByte(out, this.operation);
		
	}
	
	public static OrderBySet deserialize(InputStream in) throws IOException {
		// Java evaluates arguments left to right, so the reads run in the order serialize wrote
		// them: boolean, chars, byte.
		return new OrderBySet(ByteUtil.readBoolean(in), ByteUtil.readChars(in), ByteUtil.readByte(in));
	}

}
