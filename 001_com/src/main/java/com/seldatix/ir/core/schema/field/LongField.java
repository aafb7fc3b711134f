/*
 * Uses the same scheme as the int field but over long values. Decimal text of up to precision
 * digits becomes a high-byte-first two's-complement array of byteSize bytes, and is decoded back
 * to a long or its decimal text. The constructor derives the width and the mask. toByte and
 * asDefault both end in doMake, which fromByteToLong reverses. isByteConvertable mirrors
 * parseLong's acceptance rules, and parseError throws or returns the default depending on the
 * inherited strictCheck flag.
 */
package com.seldatix.ir.core.schema.field;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.schema.FieldConvertException;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.LongConvertableField;
import com.seldatix.ir.util.common.CharUtil;

/**
 * Field class for saving 64bit long integer.
 * 
 * 
 */
public class LongField extends FieldSetting implements LongConvertableField {
	private static final long	serialVersionUID	= -9094868417581408742L;
	/**
	 * Eighteen digits is the most a long holds for every value of that length.
	 */
	public static final int		MAX_PRECISION		= 18;

	private final int	byteSize;
	private final int	startShift;
	private final long	startMask;
	private long		defaultValue;

	public LongField(String name, int precision) throws IRException {
		this(name, precision, 0l);
	}

	public LongField(String name, int precision, long defaultValue) throws IRException {
		super(name);
		if (precision <= 0 || MAX_PRECISION < precision) {
			throw new IRException("Illegal precision : " + name + ", precision = " + precision);
		}
		this.precision = precision;
		long maxNumber = 1;
		for (int i = 0; i < precision; i++)
			maxNumber = maxNumber * 10;

		// For precision 18 the loop doubles 2 up to 2^59, giving 61 bits and 8 bytes; precision 4
		// stops at 8192, giving 15 bits and 2 bytes.
		int bitNeed = 2; // base is '2'
		for (long calcSize = 2; calcSize < maxNumber; calcSize = calcSize << 1)
			bitNeed++;
		byteSize = (bitNeed + 7) / 8;
		assert byteSize > 0 : byteSize;
		startShift = 8 * (byteSize - 1);
		// The L suffix keeps the shift in 64 bits, so for 8 bytes the mask reaches
		// 0xFF00000000000000.
		startMask = 0x00000000000000FFL << (byteSize - 1) * 8;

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
		// Unlike the int field, parse failures reach the caller unwrapped, carrying code 66 from
		// parseError.
		long value = parseLong(in, offset, len);
		return doMake(value);
	}

	@Override
	public byte[] asDefault() throws FieldConvertException {
		if (allowNull == false) {
			throw new FieldConvertException("NULL value is not allowed : " + name);
		}
		return doMake(defaultValue);
	}

	private byte[] doMake(long value) {
		byte[] result = new byte[byteSize];
		long mask = startMask;
		int shift = startShift;
		for (int i = 0; i < byteSize; i++) {
			// The arithmetic shift on the top byte copies the sign, but the cast keeps only the
			// low 8 bits, so each slot gets exactly one byte of the value.
			result[i] = (byte) ((value & mask) >> shift);
			mask = mask >>> 8;
			shift = shift - 8;
		}
		return result;
	}

	public long fromByteToLong(byte[] in) {
		return fromByteToLong(in, 0, in.length);
	}

	public long fromByteToLong(byte[] in, int offset, int length) {
		// Callers must pass exactly byteSize bytes; this is checked only when assertions are
		// enabled.
		assert length == byteSize : length + "," + byteSize;

		// Reading the first byte as signed restores negative values through sign extension.
		long value = in[offset];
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
		long longValue = fromByteToLong(in, offset, length);
		return Long.toString(longValue);
	}

	private long parseLong(char[] in, int offset, int len) throws FieldConvertException {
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

		long value = 0;
		int thisPrecision = 0;
		while (len > 0) {
			char c = in[offset];

			if (CharUtil.isDigit(c)) {
				// 10l keeps the multiply in long arithmetic; a digit beyond precision is rejected
				// right after, so an overflowed value is never returned.
				value = value * 10l + CharUtil.digit(c);

				// precision check: number too large
				thisPrecision++;
				if (thisPrecision > precision) {
					return parseError("Input value exceed precision.");
				}

				offset++;
				len--;
			}
			else if (CharUtil.isSpace(c)) {
				break;
			}
			else
				return parseError("Illegal chractor exists : " + c);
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
	 * In lenient mode every bad input becomes defaultValue.
	 */
	private long parseError(String message) throws FieldConvertException {
		if (strictCheck) {
			throw new FieldConvertException("Cannot parse input value : " + name + "(" + message + ")", 66);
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
			else
				return false;
		}
		//검증
		if(thisPrecision == 0) {
			return false;
		}
		return true;
	}
}
