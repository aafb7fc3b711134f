/*
 * Turns decimal text into a fixed-width, high-byte-first two's-complement byte array whose size
 * comes from the decimal precision, and decodes such arrays back to an int or to text. The
 * constructor fixes byteSize, startShift and startMask once. toByte and asDefault both end in
 * doMake, and fromByteToInt reverses it. isByteConvertable applies parseInteger's rules without
 * building a value, and parse failures either throw or yield the default, depending on the
 * inherited strictCheck flag.
 */
package com.seldatix.ir.core.schema.field;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.schema.FieldConvertException;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.IntegerConvertableField;
import com.seldatix.ir.util.common.CharUtil;

/**
 * Field class for saving 4byte integer.
 * 
 * 
 */
public class IntegerField extends FieldSetting implements IntegerConvertableField {
	private static final long	serialVersionUID	= 275794093183335389L;
	public static final int		MAX_PRECISION		= 9;

	/**
	 * Encoded width in bytes, from 1 to 4; startShift and startMask pick out the top byte of that
	 * width inside an int.
	 */
	private final int		byteSize;
	private final int		startShift;
	private final int		startMask;
	private int				defaultValue;

	public IntegerField(String name, int precision) throws IRException {
		this(name, precision, 0);
	}

	public IntegerField(String name, int precision, int defaultValue) throws IRException {
		super(name);
		if (precision <= 0 || MAX_PRECISION < precision) {
			throw new IRException("Illegal precision : " + name + ", precision = " + precision);
		}
		this.precision = precision;
		int maxNumber = 1;
		for (int i = 0; i < precision; i++)
			maxNumber = maxNumber * 10;

		// Counts the magnitude bits needed below maxNumber, plus one sign bit. For precision 9 the
		// loop doubles 2 up to 2^29, giving 31 bits and 4 bytes. Precision 2 stops at 64, giving 8
		// bits and 1 byte.
		int bitNeed = 2; // base is '2'
		for (int calcSize = 2; calcSize < maxNumber; calcSize = calcSize << 1)
			bitNeed++;
		byteSize = (bitNeed + 7) / 8;
		assert byteSize > 0 : byteSize;
		startShift = 8 * (byteSize - 1);
		startMask = 0x000000FF << (byteSize - 1) * 8;

		if (Math.abs(defaultValue) >= maxNumber) {
			throw new IRException("Default value exceed precision : " + name + ", precision = " + defaultValue);
		}
		this.defaultValue = defaultValue;
	}

	@Override
	public int size() {
		return byteSize;
	}

	@Override
	public byte[] toByte(char[] in, int offset, int len) throws FieldConvertException {

		int value = 0;
		try {
			value = parseInteger(in, offset, len);

		} catch (FieldConvertException e) {
			// Rethrows with the raw input text in place of the parse detail.
			throw new FieldConvertException("Cannot convert input value : " + new String(in, offset, len), 65);
		}
		return doMake(value);
	}

	@Override
	public byte[] asDefault() throws FieldConvertException {
		if (allowNull == false) {
			throw new FieldConvertException("NULL value is not allowed : " + name);
		}
		return doMake(defaultValue);
	}

	/**
	 * Emits the high byte first, moving the mask and shift down 8 bits per byte; with byteSize 2,
	 * the value -5 (0xFFFFFFFB) gives {0xFF, 0xFB}. Bits above the width are dropped.
	 */
	private byte[] doMake(int value) {
		byte[] result = new byte[byteSize];
		int mask = startMask;
		int shift = startShift;
		for (int i = 0; i < byteSize; i++) {
			result[i] = (byte) ((value & mask) >> shift);
			mask = mask >>> 8;
			shift = shift - 8;
		}
		return result;
	}

	public int fromByteToInt(byte[] in) {
		return fromByteToInt(in, 0, in.length);
	}

	/**
	 * The first byte is read signed, so its sign fills the upper bits: {0xFF, 0xFB} gives -1, then
	 * (-1 << 8) | 0xFB = -5. Exactly byteSize bytes are read, and length is not used.
	 */
	public int fromByteToInt(byte[] in, int offset, int length) {
		int value = in[offset];
		for (int i = 1; i < byteSize; i++) {
			value = (value << 8) | (in[offset + i] & 0xFF);
		}
		return value;
	}

	@Override
	public char[] fromByteToChar(byte[] in, int offset, int length) {
		return fromByteToString(in, offset, length).toCharArray();
	}

	public String fromByteToString(byte[] in, int offset, int length) {
		int intValue = fromByteToInt(in, offset, length);
		return Integer.toString(intValue);
	}

	/**
	 * Skips leading spaces, takes one optional sign, then reads digits up to the end or the first
	 * space. Text after that space is not examined, so " -42 x" gives -42.
	 */
	private int parseInteger(char[] in, int offset, int len) throws FieldConvertException {
		// trim space
		while (len > 0 && CharUtil.isSpace(in[offset])) {
			offset++;
			len--;
		}
		if (len <= 0) {
			return parseError("Input value does not contain numeric information.");
		}

		// determine negative
		boolean isneg = false;
		if (in[offset] == '-') {
			isneg = true;
			offset++;
			len--;
		}
		else if (in[offset] == '+') {
			offset++;
			len--;
		}

		int value = 0;
		int thisPrecision = 0;
		while (len > 0) {
			char c = in[offset];

			if (CharUtil.isDigit(c)) {
				value = value * 10 + CharUtil.digit(c);

				// precision check: number too large
				thisPrecision++;
				// Leading zeros count, so "007" needs precision 3; the cap also keeps value within
				// int range.
				if (thisPrecision > precision) {
					return parseError("Input value exceed precision.");
				}

				offset++;
				len--;
			}
			else if (CharUtil.isSpace(c)) {
				break;
			}
			else {
				return parseError("Illegal chractor exists : " + c);
			}
		}
		//검증
		if(thisPrecision == 0) {
			return parseError("Input value does not contain numeric information.");
		}
		
		if (isneg) {
			value = -value;
		}
		return value;
	}

	/**
	 * Without strictCheck, any bad input silently becomes the default.
	 */
	private int parseError(String message) throws FieldConvertException {
		if (strictCheck) {
			throw new FieldConvertException("Cannot parse input value : " + name + "(" + message + ")", 65);
		} else {
			return defaultValue;
		}
	}

	@Override
	public boolean fixed() {
		return true;
	}

	@Override
	public boolean charCoded() {
		return false;
	}

	@Override
	public boolean prefixComparable() {
		return false;
	}

	/**
	 * Returns false in the same cases where a strict parseInteger would throw.
	 */
	@Override
	public boolean isByteConvertable(char[] in, int offset, int len) {
		// trim space
		while (len > 0 && CharUtil.isSpace(in[offset])) {
			offset++;
			len--;
		}
		if (len <= 0) {
			return false;
		}

		// determine negative
		if (in[offset] == '-') {
			offset++;
			len--;
		}
		else if (in[offset] == '+') {
			offset++;
			len--;
		}

		int thisPrecision = 0;
		while (len > 0) {
			char c = in[offset];

			if (CharUtil.isDigit(c)) {
				// precision check: number too large
				thisPrecision++;
				if (thisPrecision > precision) {
					return false;
				}

				offset++;
				len--;
			}
			else if (CharUtil.isSpace(c)) {
				break;
			}
			else {
				return false;
			}
		}
		//검증
		if(thisPrecision == 0) {
			return false;
		}
		return true;
	}
}
