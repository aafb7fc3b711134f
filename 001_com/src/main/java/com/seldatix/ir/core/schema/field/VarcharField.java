/*
 * Stores text of any length by converting the char range to bytes through VectorUtil, and converts
 * stored bytes back the same way, so the field has no fixed size. asDefault encodes the default
 * text when nulls are allowed, and every input is reported as convertible.
 */
package com.seldatix.ir.core.schema.field;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.schema.FieldConvertException;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.TextField;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.VectorUtil;

/**
 * Field class for saving variable-length text.
 * 
 * 
 */
public class VarcharField extends FieldSetting implements TextField {
	private static final long serialVersionUID = 6751738113568190496L;
	private static final char[] DEFAULT_VALUE = "".toCharArray();

	private char[] defaultValue;
	
	public VarcharField(String name) throws IRException {
		this(name, DEFAULT_VALUE);
	}

	public VarcharField(String name, String defaultValue) throws IRException {
		this(name, defaultValue == null ? DEFAULT_VALUE : defaultValue.toCharArray());
	}
	
	public VarcharField(String name, char[] defaultValue) throws IRException {
		super(name);
		// A null default becomes the shared empty array, so asDefault never reads null.
		if (defaultValue == null) {
			this.defaultValue = DEFAULT_VALUE;
		}
		else {
			this.defaultValue = defaultValue;
		}
	}

	@Override
	public int size() {
		// Callers must check fixed() first, since a variable-length field has no width to report.
		throw new IllegalArgumentException("Cannot get size from Variable-length field : " + name);
	}

	@Override
	public byte[] toByte(char[] in, int offset, int len) throws FieldConvertException {
		// remove one leading space
		if (len > 0 && CharUtil.isSpace(in[offset])) {
			offset++;
			len--;
		}
		return doMake(in, offset, len);
	}

	@Override
	public byte[] asDefault() throws FieldConvertException {
		if (allowNull == false)
			throw new FieldConvertException("NULL is not allowed : " + name);
		return doMake(defaultValue, 0, defaultValue.length);
	}

	private byte[] doMake(char[] value, int offset, int len) {
		return VectorUtil.charToByte(value, offset, len);
	}

	@Override
	public char[] fromByteToChar(byte[] in, int offset, int length) {
		return VectorUtil.toChar(in, offset, length);
	}

	@Override
	public boolean fixed() {
		return false;
	}

	@Override
	public boolean charCoded() {
		return true;
	}

	@Override
	public boolean prefixComparable() {
		return true;
	}

	@Override
	public boolean isByteConvertable(char[] in, int offset, int len) {
		// Any text is accepted, so no input is rejected here.
		return true;
	}

}
