/*
 * Stores a double as its 64-bit pattern, highest byte first, and turns stored bytes back into a
 * double or its text. toByte parses text with Double.parseDouble and asDefault takes the
 * configured default. Both pass the bits to doMake, and fromByteToLong reverses doMake for
 * fromByteToDouble and fromByteToString. Precision bounds the default value in the constructor and
 * the digit count that isByteConvertable accepts.
 */
package com.seldatix.ir.core.schema.field;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.schema.DoubleConvertableField;
import com.seldatix.ir.core.schema.FieldConvertException;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.util.common.CharUtil;

/**
 * Numeric field with a precision, a decimal digit count from 1 to 18. Values are written from
 * Double.doubleToLongBits in 8 bytes.
 */
public class DoubleField  extends FieldSetting implements DoubleConvertableField {
	private static final long serialVersionUID = -9094868417581408742L;

	public static final int MAX_PRECISION = 18;
	
	private final int precision;
	private final int byteSize;
	private final int startShift;
	private final long startMask;
	
	/**
	 * Returned by asDefault, and by parseError when strictCheck is off; its absolute value must
	 * stay below 10^precision.
	 */
	private double defaultValue;
	
	public DoubleField(String name, int precision) throws IRException {
		this(name, precision, 0);
	}
	
	public DoubleField(String name, int precision, double defaultValue) throws IRException {
		super(name);
		
		if(precision <= 0 || precision > MAX_PRECISION) {
			throw new IRException("Illegal precision : " + name + ", precision = " + precision);
		}
		this.precision = precision;
		
		// maxNumber is 10^precision. The stored value is the full Double.doubleToLongBits pattern,
		// so byteSize is always 8.
		long maxNumber = 1;
		for(int i = 0; i < precision; i++) {
			maxNumber *= 10;
		}
		
		byteSize = Long.SIZE/Byte.SIZE;
		
		assert (byteSize > 0) : byteSize;
		
		startShift = Byte.SIZE*(byteSize - 1);
		startMask = (0xffL) << (byteSize - 1)*Byte.SIZE;
		
		// Example with precision 3: a default of 999.5 is accepted and -1000 is rejected. At the
		// maximum precision, 10^18 still fits in a long.
		if(Math.abs(defaultValue) >= maxNumber) {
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
		// Double.parseDouble strips surrounding whitespace and accepts decimal and exponent forms.
		// Blank or unparseable input follows strictCheck.
		double value;
		try {
			value = Double.parseDouble(new String(in, offset, len));
		} catch (NumberFormatException e) {
			// With strictCheck off, parseError returns defaultValue, so unparseable text is stored
			// as the default.
			value = parseError("Double value does not contain numeric information.");
		}
		long lValue = Double.doubleToLongBits(value);
		return doMake(lValue);
	}
	
	@Override
	public byte[] asDefault() throws FieldConvertException {
		if(!allowNull) {
			throw new FieldConvertException("NULL value is not allowed : " + this.name);
		}
		long defaultLongValue = Double.doubleToLongBits(defaultValue);
		return doMake(defaultLongValue);
	}
		
	/**
	 * The mask starts at the top byte and moves right 8 bits per step. The cast to byte keeps only
	 * the low 8 bits of the shifted value, so sign extension from the top byte has no effect. For
	 * 1.5 the bits 0x3FF8000000000000 give 3F F8 00 00 00 00 00 00.
	 */
	private byte[] doMake(long value) {
		byte result[] = new byte[byteSize];
		long mask = startMask;
		int shift = startShift;
		for(int i = 0; i < byteSize; i++) {
			result[i] = (byte)((value&mask)>>shift);
			mask >>>= Byte.SIZE;
			shift -= Byte.SIZE;
		}
		return result;
	}
	
	public double fromByteToDouble(byte[] in) {
		long lValue = fromByteToLong(in, 0, in.length);
		return Double.longBitsToDouble(lValue);
	}
	
	public double fromByteToDouble(byte[] in, int offset, int length) {
		long lValue = fromByteToLong(in, offset, length);
		return Double.longBitsToDouble(lValue);
	}
	
	private long fromByteToLong(byte[] in, int offset, int length) {
		assert (length == byteSize) : "" + length + "," + byteSize;
		// The first byte is taken signed, but its extra sign bits are pushed out of the long by
		// the seven later shifts; the later bytes are masked with 0xFF.
		long value = in[offset];
		for(int i = 1; i < byteSize; i++) {
			value = value<<Byte.SIZE | (in[offset+i]&0xFF);
		}
		return value;
	}
	
	@Override
	public char[] fromByteToChar(byte[] in, int offset, int length) {
		return fromByteToString(in, offset, length).toCharArray();
	}
	
	public String fromByteToString(byte[] in, int offset, int length) {
		long lValue = fromByteToLong(in, offset, length);
		// Double.toString sets the text form, so 1.5 becomes "1.5" and very large or very small
		// values use exponent notation.
		return Double.toString(Double.longBitsToDouble(lValue));
	}
	
	private double parseDouble(char[] in, int offset, int len) throws FieldConvertException {
		while(len > 0 && CharUtil.isSpace(in[offset])) {
			offset++;
			len--;
		}
		if(len <= 0) {
			return parseError("Input value does not contain numeric information.");
		}
		
		boolean isneg = false;
		if(in[offset] == '-') {
			isneg = true;
			offset++;
			len--;
		}
		else if(in[offset] == '+') {
			offset++;
			len--;
		}
		
		long value = 0;
		int thisPrecision = 0;
		while(len > 0) {
			char c = in[offset];
			if(CharUtil.isDigit(c)) {
				value = value*10 + CharUtil.digit(c);
				thisPrecision++;
			}
			else {
				if(CharUtil.isSpace(c)) {
					break;
				}
				else {
					return parseError("Illegal chractor exists : " + c);
				}
			}
			
			if(thisPrecision > precision) {
				return parseError("Input value exceed precision.");
			}
			
			offset++;
			len--;
		}
		
		if(thisPrecision == 0) {
			return parseError("Input value does not contain numeric information.");
		}
		if(isneg) {
			value = -value;
		}
		return value;
	}
	
	private double parseError(String message) throws FieldConvertException {
		if(strictCheck) {
			throw new FieldConvertException("Cannot parse input value : " + this.name + "(" + message + ")", 70);
		}
		return defaultValue;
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
		while(len > 0 && CharUtil.isSpace(in[offset])) {
			offset++;
			len--;
		}
		if(len <= 0) {
			return false;
		}
		
		if(in[offset] == '-') {
			offset++;
			len--;
		}
		else if(in[offset] == '+') {
			offset++;
			len--;
		}
		
		int thisPrecision = 0;
		boolean pointSeen = false;
		while(len > 0) {
			char c = in[offset];
			if(CharUtil.isDigit(c)) {
				thisPrecision++;
			}
			else if(c == '.' && !pointSeen) {
				pointSeen = true;
			}
			else {
				if(CharUtil.isSpace(c)) {
					break;
				}
				else {
					return false;
				}
			}
			
			if(thisPrecision > precision) {
				return false;
			}
			
			offset++;
			len--;
		}
		
		if(thisPrecision == 0) {
			return false;
		}
		return true;
	}

}
