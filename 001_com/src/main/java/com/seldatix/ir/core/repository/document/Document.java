/*
 * Holds a record as an array of raw byte values, one per schema field, and converts them on demand
 * through the FieldSetting passed with each call. Fields are filled by setField, and complete
 * supplies defaults for any left unset. writeTo and readFrom serialize the record as a
 * variable-byte field count, followed by each field's variable-byte length and bytes, and
 * writeSize predicts the byte count of that form.
 */
package com.seldatix.ir.core.repository.document;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldConvertException;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.IntegerConvertableField;
import com.seldatix.ir.core.schema.LongConvertableField;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.VectorWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class Document implements Serializable {
	private static final long serialVersionUID = -956992870179032227L;

	/**
	 * Indexed by field position; a null entry means the field has not been set, which hasValue
	 * reports.
	 */
	protected byte[][] value;

	protected Document(int size) {
		value = new byte[size][];
	}

	public Document(DocumentSchema schema) {
		value = new byte[schema.nField()][];
	}

	public void setField(int i, byte[] b) {
		value[i] = b;
	}

	/**
	 * Deep copy: each field array is duplicated, so later changes to the copy's bytes do not reach
	 * this document. Every field must be non-null here.
	 */
	public Document copy() {
		Document d = new Document(value.length);
		for (int i = 0; i < value.length; i++) {
			d.value[i] = new byte[value[i].length];
			System.arraycopy(value[i], 0, d.value[i], 0, value[i].length);
		}

		return d;
	}

	/**
	 * Converts a char slice to the field's byte form; a conversion failure is rethrown with the
	 * field position added to the message.
	 */
	public void setField(FieldSetting fs, int i, char[] in, int offset, int length) throws FieldConvertException {
		try {
			assert (i < value.length) : i + "," + value.length;
			value[i] = fs.toByte(in, offset, length);
		} catch (FieldConvertException e) {
			throw new FieldConvertException("Cannot set field : " + i, e);
		}
	}

	public byte[] getField(int i) {
		assert (i < value.length);
		return value[i];
	}

	/**
	 * Splits the stored bytes into one array per value, but only when the setting reports
	 * isMultiple; other fields raise FieldConvertException rather than a cast failure.
	 */
	public byte[][] getMultiField(FieldSetting fs, int i) throws FieldConvertException {
		if (fs.isMultiple()) {
			return ((MultiValueField) fs).getMultiBytes(value[i], 0, value[i].length);
		} else {
			throw new FieldConvertException("Requested field is not multi-value field : " + fs.getName());
		}
	}

	public int getInt(IntegerConvertableField fs, int i) throws NullPointerException {
		assert (i < value.length) : i + "," + value.length;
		return fs.fromByteToInt(value[i]);
	}

	public long getLong(LongConvertableField fs, int i) throws NullPointerException {
		assert (i < value.length) : i + "," + value.length;
		return fs.fromByteToLong(value[i]);
	}

	public String getString(FieldSetting field, int i) {
		assert (i < value.length) : i + "," + value.length;
		return field.fromByteToString(value[i]);
	}

	public char[] getChar(FieldSetting field, int i) {
		assert (i < value.length) : i + "," + value.length;
		return field.fromByteToChar(value[i]);
	}

	public char[][] getMultiChar(FieldSetting fs, int i) throws FieldConvertException {
		assert (i < value.length) : i + "," + value.length;
		if (fs.isMultiple()) {
			return ((MultiValueField) fs).fromByteToMultiChar(value[i], 0, value[i].length);
		} else {
			throw new FieldConvertException("Requested field is not multi-value field : " + fs.getName());
		}
	}

	public boolean hasValue(int i) {
		assert (i < value.length) : i + "," + value.length;
		return (value[i] != null);
	}

	/**
	 * Replaces each null field with fs[i].asDefault(), so fs must line up with the field positions
	 * and hold at least as many entries; fields already set are kept.
	 */
	public void complete(FieldSetting[] fs) throws FieldConvertException {
		try {
			for (int i = 0; i < value.length; i++) {
				if (value[i] == null) {
					value[i] = fs[i].asDefault();
				}
			}
		} catch (FieldConvertException e) {
			throw new FieldConvertException("Cannot fill field as default value.", e);
		}
	}

	/**
	 * Counts raw field bytes only, excluding the length prefixes that writeSize includes.
	 */
	public int bytesize() {
		int size = 0;
		for (int i = 0; i < value.length; i++) {
			size += value[i].length;
		}

		return size;
	}

	public int size() {
		return value.length;
	}

	/**
	 * Mirrors writeTo: for two fields of 3 and 200 bytes the total is checkVbLengthInt(2), plus
	 * checkVbLengthInt(3) + 3, plus checkVbLengthInt(200) + 200.
	 */
	public int writeSize() {
		int size = ByteUtil.checkVbLengthInt(value.length);
		for (int i = 0; i < value.length; i++) {
			size += ByteUtil.checkVbLengthInt(value[i].length);
			size += value[i].length;
		}

		return size;
	}

	public void writeTo(OutputStream out) throws IRException {
		try {
			ByteUtil.writeVbInt(out, value.length);
			for (int i = 0; i < value.length; i++) {
				ByteUtil.writeVbInt(out, value[i].length);
				out.write(value[i]);
			}
		} catch (IOException e) {
			throw new IRException("Cannot write document.", e);
		}
	}

	public void writeTo(VectorWriter out) throws IRException {
		try {
			out.writeVbInt(value.length);
			for (int i = 0; i < value.length; i++) {
				out.writeVbInt(value[i].length);
				out.write(value[i]);
			}
		} catch (IOException e) {
			throw new IRException("Cannot write document.", e);
		}
	}

	/**
	 * Inverse of writeTo(OutputStream): reads the field count, then each field's length and
	 * exactly that many bytes; any IOException is wrapped in IRException.
	 */
	public static Document readFrom(InputStream in) throws IRException {
		try {
			int size = ByteUtil.readVbInt(in);
			Document d = new Document(size);

			for (int i = 0; i < size; i++) {
				d.value[i] = new byte[ByteUtil.readVbInt(in)];
				ByteUtil.readExactBytes(in, d.value[i], 0, d.value[i].length);
			}

			return d;
		} catch (IOException e) {
			throw new IRException("Cannot read document.", e);
		}
	}
}
