/*
 * Describes one grouping request: a field, an operation byte, an argument, a list of group filters
 * and a list of operation fields, all held as char arrays. Constructors come in char-array and
 * String forms. The single-filter ones wrap the filter in a one-element array, and the
 * three-argument one leaves the filter list empty. serialize and the static deserialize share one
 * field order, and deserialize always goes through the five-argument char-array constructor.
 * Operation and argument can be changed after construction through their setters.
 */
package com.seldatix.ir.common.msg.protocol.query;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupBySet implements Measurable {
	private char[] field;
	private byte operation;
	private char[] argument;
	private char[][] groupFilter;
	/**
	 * Fields an operation group (bit 0x20 of the operation) computes over; empty when there are
	 * none.
	 */
	private char[][] operationField = new char[0][];

	/**
	 * The filter is wrapped as the single element even when it is null, which gives a one-element
	 * array holding null rather than an empty array.
	 */
	public GroupBySet(char[] field, byte operation, char[] argument, char[] groupFilter) {
		this.field = field;
		this.operation = operation;
		this.argument = argument;

		this.groupFilter = new char[1][];
		this.groupFilter[0] = groupFilter;
	}

	public GroupBySet(String field, byte operation, String argument, String groupFilter) {
		this.field = field.toCharArray();
		this.operation = operation;
		this.argument = argument.toCharArray();

		this.groupFilter = new char[1][];
		this.groupFilter[0] = groupFilter.toCharArray();
	}

	public GroupBySet(String field, byte operation, String argument, String[] groupFilters) {
		this.field = field.toCharArray();
		this.operation = operation;
		this.argument = argument.toCharArray();

		groupFilter = new char[groupFilters.length][];
		for (int i = 0; i < groupFilters.length; i++) {
			groupFilter[i] = groupFilters[i].toCharArray();
		}
	}

	public GroupBySet(char[] field, byte operation, char[] argument, char[][] groupFilters) {
		this.field = field;
		this.operation = operation;
		this.argument = argument;
		this.groupFilter = groupFilters;
	}

	/**
	 * The given array replaces the empty default. serialize and equals read its length directly,
	 * so it must not be null.
	 */
	public GroupBySet(char[] field, byte operation, char[] argument, char[][] groupFilters, char[][] operationFields) {
		this(field, operation, argument, groupFilters);
		this.operationField = operationFields;
	}

	public GroupBySet(String field, byte operation, String argument, String[] groupFilters, String[] operationFields) {
		this(field, operation, argument, groupFilters);
		this.operationField = new char[operationFields.length][];
		for (int i = 0; i < operationFields.length; i++) {
			this.operationField[i] = operationFields[i].toCharArray();
		}
	}

	public GroupBySet(String field, byte operation, String argument, String groupFilter, String operationField) {
		this(field, operation, argument, groupFilter);
		this.operationField = new char[][] { operationField.toCharArray() };
	}

	/**
	 * Passes an empty filter array rather than null, so serialize writes a filter count of 0 and
	 * getGroupFilter returns a zero-length array.
	 */
	public GroupBySet(String field, byte operation, String argument) {
		this(field.toCharArray(), operation, argument.toCharArray(), new char[0][]);
	}

	public char[] getField() {
		return this.field;
	}

	public byte getOperation() {
		return this.operation;
	}

	public char[] getArgument() {
		return this.argument;
	}

	public char[][] getGroupFilter() {
		return this.groupFilter;
	}

	public char[][] getOperationField() {
		return this.operationField;
	}

	public void setOperation(byte operation) {
		this.operation = operation;
	}

	public void setArgument(char[] argument) {
		this.argument = argument;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null) {
			return false;
		}

		if (o.getClass() != this.getClass()) {
			return false;
		}

		GroupBySet casted = (GroupBySet) o;

		// Arrays.deepEquals compares the filter lists by content and treats two null lists as
		// equal. The operation fields are compared index by index after a length check.
		if (!Arrays.deepEquals(groupFilter, casted.groupFilter)) {
			return false;
		}
		if (operationField.length != casted.operationField.length) {
			return false;
		}
		for (int i = 0; i < operationField.length; i++) {
			if (!Arrays.equals(operationField[i], casted.operationField[i])) {
				return false;
			}
		}
		if (Arrays.equals(field, casted.field) && operation == casted.operation && Arrays.equals(argument, casted.argument)) {
			return true;
		}
		return false;
	}

	/**
	 * Filters are joined with ", ". Operation fields are not included in the text.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[GroupBySet");
		buffer.append(" [field = ");
		buffer.append(this.field);
		buffer.append("] [operation = ");
		buffer.append(this.operation);
		buffer.append("] [argument = ");
		buffer.append(this.argument);
		buffer.append("] [groupFilter = ");

		if (groupFilter != null) {
			for (int i = 0; i < groupFilter.length; i++) {
				buffer.append(groupFilter[i]);

				if (i < groupFilter.length - 1) {
					buffer.append(", ");
				}
			}
		}
		buffer.append(']');

		return buffer.toString();
	}

	public int size() {
		// A fixed 13 and one object overhead form the base. SizeUtil then adds the field, the
		// argument and both nested arrays.
		int size = 13 + SizeUtil.OBJECT_OVERHEAD;

		size += SizeUtil.sizeOf(this.field);
		size += SizeUtil.sizeOf(this.argument);
		size += SizeUtil.sizeOf(this.groupFilter);
		size += SizeUtil.sizeOf(this.operationField);

		return size;
	}

	/**
	 * Wire order: field, operation byte, argument, filter count, filters, operation field count,
	 * operation fields. deserialize mirrors this order.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeChars(out, this.field);
		ByteUtil.writeByte(out, this.operation);
		ByteUtil.writeChars(out, this.argument);
		// A null filter list goes out as count 0, so after a round trip it comes back as an empty
		// array. equals then reports the two as different, because deepEquals does not treat null
		// and empty alike.
		if (this.groupFilter != null) {
			ByteUtil.writeInt(out, this.groupFilter.length);
			for (int i = 0; i < groupFilter.length; i++) {
				ByteUtil.writeChars(out, this.groupFilter[i]);
			}
		} else {
			ByteUtil.writeInt(out, 0);
		}
		ByteUtil.writeInt(out, this.operationField.length);
		for (int i = 0; i < operationField.length; i++) {
			ByteUtil.writeChars(out, this.operationField[i]);
		}
	}

	public static GroupBySet deserialize(InputStream in) throws IOException {
		char[] field = ByteUtil.readChars(in);
		byte operation = ByteUtil.readByte(in);
		char[] argument = ByteUtil.readChars(in);

		int size = ByteUtil.readInt(in);
		// Each count is checked for a negative value before reading, so a corrupt length fails
		// with IOException. A zero count gives an empty array.
		if (size < 0) {
			throw new IOException("invalid group filter size: " + size);
		}
		List list = new ArrayList();
		for (int i = 0; i < size; i++) {
			list.add(ByteUtil.readChars(in));
		}
		char[][] groupFilter = (char[][]) list.toArray(new char[list.size()][]);

		int operationSize = ByteUtil.readInt(in);
		if (operationSize < 0) {
			throw new IOException("invalid group operation field size: " + operationSize);
		}
		List operationList = new ArrayList();
		for (int i = 0; i < operationSize; i++) {
			operationList.add(ByteUtil.readChars(in));
		}
		char[][] operationField = (char[][]) operationList.toArray(new char[operationList.size()][]);

		return new GroupBySet(field, operation, argument, groupFilter, operationField);
	}
}
