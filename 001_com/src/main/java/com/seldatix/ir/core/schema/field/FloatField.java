/*
 * Stores a float as its 32-bit pattern, highest byte first, and turns stored bytes back into a
 * float or its text. toByte runs parseFloat, which skips leading spaces and calls
 * Float.parseFloat, then doMake. asDefault encodes the configured default the same way, and
 * fromByteToInt reverses doMake. Precision bounds the default value in the constructor and the
 * digit count accepted by isByteConvertable.
 */
package com.seldatix.ir.core.schema.field;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.schema.FieldConvertException;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.FloatConvertableField;
import com.seldatix.ir.util.common.CharUtil;

public class FloatField  extends FieldSetting implements FloatConvertableField {
	private static final long serialVersionUID = -9094868417581408742L;

	public static final int MAX_PRECISION = 9;
	
	private final int precision;
	private final int byteSize;
	private final int startShift;
	private final long startMask;
	private float defaultValue;
	
	public FloatField(String name, int precision) throws IRException {
		this(name, precision, 0);
	}
	
	public FloatField(String name, int precision, float defaultValue) throws IRException {
		super(name);
		
		if(precision <= 0 || precision > MAX_PRECISION) {
			throw new IRException("Illegal precision : " + name + ", precision = " + precision);
		}
		this.precision = precision;
		
		// maxNumber is 10^precision, 1,000,000,000 at the maximum precision of 9. A default must
		// have an absolute value below it, so precision 2 allows 99.5 but not 100.
		long maxNumber = 1;
		for(int i = 0; i < precision; i++) {
			maxNumber *= 10;
		}
		
		// The stored value is the full Float.floatToIntBits pattern, so byteSize is always 4.
		byteSize = Integer.SIZE/Byte.SIZE;
		
		assert (byteSize > 0) : byteSize;
		
		startShift = Byte.SIZE*(byteSize - 1);
		startMask = (0xffL) << (byteSize - 1)*Byte.SIZE;
		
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
		float value = parseFloat(in, offset, len);
		int iValue = Float.floatToIntBits(value);
		return doMake(iValue);
	}
	
	@Override
	public byte[] asDefault() throws FieldConvertException {
		if(!allowNull) {
			throw new FieldConvertException("NULL value is not allowed : " + this.name);
		}
		int defaultIntValue = Float.floatToIntBits(defaultValue);
		return doMake(defaultIntValue);
	}
		
	/**
	 * The int is widened to long before masking with startMask 0xFF000000, so each step yields one
	 * byte value from 0 to 255. For 1.5f the bits 0x3FC00000 give 3F C0 00 00.
	 */
	public byte[] doMake(int value) {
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
	
	public float fromByteToFloat(byte[] in) {
		int iValue = fromByteToInt(in, 0, in.length);
		return Float.intBitsToFloat(iValue);
	}
	
	public float fromByteToFloat(byte[] in, int offset, int length) {
		int iValue = fromByteToInt(in, offset, length);
		return Float.intBitsToFloat(iValue);
	}
	
	private int fromByteToInt(byte[] in, int offset, int length) {
		assert (length == byteSize) : "" + length + "," + byteSize;
		// The first byte's extra sign bits leave the int after the three 8-bit shifts; the later
		// bytes are masked with 0xFF.
		int value = in[offset];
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
		int iValue = fromByteToInt(in, offset, length);
		return Float.toString(Float.intBitsToFloat(iValue));
	}
	
	private float parseFloat(char[] in, int offset, int len) throws FieldConvertException {
		while(len > 0 && CharUtil.isSpace(in[offset])) {
			offset++;
			len--;
		}
		// Blank input and text that Float.parseFloat rejects both go to parseError, which throws
		// under strictCheck and otherwise returns defaultValue.
		if(len <= 0) {
			return parseError("Float value does not contain numeric information.");
		}
		
		try {
			return Float.parseFloat(new String(in,offset,len));
		} catch (NumberFormatException e) {
			return parseError("Float value does not contain numeric information.");
		}
	}
	
	private float parseError(String message) throws FieldConvertException {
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
