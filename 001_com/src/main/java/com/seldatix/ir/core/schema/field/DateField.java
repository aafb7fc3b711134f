/*
 * Packs a date, from the year down to a chosen unit, into one mixed-radix integer and stores it
 * highest byte first in the fewest bytes that hold the largest date. The constructor derives
 * MULTIPLIER and the byte layout from precision. parseDate turns fixed-width digit groups into the
 * integer and doMake writes it; fromByteToInt and makeDate reverse those two steps.
 * isByteConvertable runs the same checks as parseDate without building a value. With strictCheck
 * off, bad input yields the default value instead of an exception.
 */
package com.seldatix.ir.core.schema.field;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.schema.FieldConvertException;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.IntegerConvertableField;
import com.seldatix.ir.util.common.CharUtil;

public class DateField extends FieldSetting implements IntegerConvertableField {
	private static final long serialVersionUID = 2872836454174887083L;

	public static final int PRECISION_TO_YEAR = 0;
	public static final int PRECISION_TO_MONTH = 1;
	public static final int PRECISION_TO_DAY = 2;
	public static final int PRECISION_TO_HOUR = 3;
	public static final int PRECISION_TO_MINUTE = 4;
	public static final int PRECISION_TO_SECOND = 5;

	private static final int MAX_PRECISION = PRECISION_TO_SECOND;	//SECOND
	
	/**
	 * Per unit from year to second: how many values it takes, how many digits it is written with,
	 * and its smallest value. LIMIT is the largest value, so years run 1970 to 2099, months 1 to
	 * 12, days 1 to 31, hours 0 to 23, minutes and seconds 0 to 59.
	 */
	private static final int AMOUNT[] = new int[] {130, 12, 31, 24, 60, 60};
	private static final int NUM_CHARACTER[] = new int[] {4, 2, 2, 2, 2, 2};
	private static final int BIAS[] = new int[] {1970, 1, 1, 0, 0, 0};
	private static final int LIMIT[] = new int[6];
	static {
		for(int i = 0; i <= PRECISION_TO_SECOND; i++) {
			LIMIT[i] = AMOUNT[i] + BIAS[i] - 1; 
		}
	}
	
	private final int MULTIPLIER[];
	
	private final int byteSize;
	private final int defaultValue;
	private final int startShift;
	private final int startMask;
	private int charSize;
	
	public DateField(String name, int precision) throws IRException {
		this(name, precision, null);
	}
	
	public DateField(String name, int precision, String defaultDate) throws IRException {
		super(name);
		
		if(precision < 0 || precision > MAX_PRECISION) {
			throw new IRException("Illegal precision : " + name + ", precision = " + precision);
		}
		this.precision = precision;
		// MULTIPLIER[i] is the weight of unit i, the product of AMOUNT for each finer unit up to
		// precision. For PRECISION_TO_DAY it is {372, 31, 1}, and maxDate is 31 + 372 + 372*130 =
		// 48763. That needs 16 bits, so byteSize is 2, startShift 8 and startMask 0xFF00.
		MULTIPLIER = new int[precision+1];
		MULTIPLIER[precision] = 1;
		int maxDate = 0;
		for(int i = precision - 1; i >= 0; i--) {
			MULTIPLIER[i] = MULTIPLIER[i+1]*AMOUNT[i+1];
			maxDate += MULTIPLIER[i+1]*AMOUNT[i+1];
		}
		maxDate += MULTIPLIER[0]*AMOUNT[0];
		byteSize = (Integer.SIZE - Integer.numberOfLeadingZeros(maxDate) + 7) / Byte.SIZE;
		startShift = Byte.SIZE*(byteSize - 1);
		startMask = 0xFF << (byteSize - 1)*Byte.SIZE;
				
		// charSize is the text length of a date, for example 8 for "20240315" at day precision.
		charSize = 0;
		for(int i = 0; i <= precision; i++) {
			charSize += NUM_CHARACTER[i];
		}
		
		if(defaultDate == null) {
			this.defaultValue = 0;
		}
		else {
			defaultValue = parseDate(defaultDate.toCharArray(), 0, defaultDate.length());
		}
	}
	
	@Override
	public int size() {
		return byteSize;
	}

	@Override
	public byte[] toByte(char[] in, int offset, int len) throws FieldConvertException {
		int value = parseDate(in, offset, len);
		return doMake(value);
	}
	
	@Override
	public byte[] asDefault() throws FieldConvertException {
		if(!allowNull) {
			throw new FieldConvertException("NULL value is not allowed : " + this.name);
		}
		return doMake(defaultValue);
	}
		
	private byte[] doMake(int value) {
		byte result[] = new byte[byteSize];
		int mask = startMask;
		int shift = startShift;
		for(int i = 0; i < byteSize; i++) {
			result[i] = (byte)((value&mask)>>shift);
			mask >>>= Byte.SIZE;
			shift -= Byte.SIZE;
		}
		return result;
	}
	
	public int fromByteToInt(byte[] in) {
		return fromByteToInt(in, 0, in.length);
	}
	
	public int fromByteToInt(byte[] in, int offset, int length) {
		assert (length == byteSize) : "" + length + "," + byteSize;
		// Rebuilds the integer highest byte first, masking each byte so no sign bits leak in.
		int value = in[offset]&0xFF;
		for(int i = 1; i < byteSize; i++) {
			value = value<<Byte.SIZE | (in[offset+i]&0xFF);
		}
		return value;
	}
	
	@Override
	public char[] fromByteToChar(byte[] in, int offset, int length) {
		int value = fromByteToInt(in, offset, length);
		return makeDate(value);
	}

	private char[] makeDate(int v) {
		char[] result = new char[charSize];
			
		int offset = 0;
		// The int is read as unsigned so an encoding with the top bit set still decodes to a
		// positive count. Example at day precision: 20164 / 372 = 54 gives year 2024, then 76 / 31
		// = 2 gives month 03, and 14 gives day 15.
		long value = v&0xFFFFFFFFL;
		for(int i = 0; i <= precision; i++) {
			int number = (int)(value/MULTIPLIER[i]);
			number += BIAS[i];
			for(int j = NUM_CHARACTER[i]-1; j>=0; j--) {
				int digit = number%10;
				result[offset + j] = (char)(digit + '0');
				number /= 10;
			}
			offset += NUM_CHARACTER[i];
			value %= MULTIPLIER[i];
		}
		
		return result;
	}
	
	private int parseDate(char[] in, int offset, int len) throws FieldConvertException {
		while(len > 0 && CharUtil.isSpace(in[offset])) {
			offset++;
			len--;
		}
		if(len <= 0) {
			return parseError("Input value does not contain date information.", defaultValue);
		}
		
		// Digit groups have no separators; "20240315" at day precision gives (2024-1970)*372 +
		// (3-1)*31 + (15-1) = 20164. Chars after the last group are not checked.
		int value = 0;
		for(int i = 0; i <= precision; i++) {
			int number = 0; 
			// Input that ends early fills the remaining units with their smallest value when
			// strictCheck is off, so "2024" at day precision becomes 1 January. len is set to the
			// group width so the subtraction below leaves it at zero.
			if(len == 0) {
				if(strictCheck) {
					return parseError("Incomplete date information.", defaultValue);
				}
				number = BIAS[i];
				len = NUM_CHARACTER[i];
			}
			else {
				if(len < NUM_CHARACTER[i]) {
					return parseError("Incomplete date information.", defaultValue);
				}
				number = getNumber(in, offset, NUM_CHARACTER[i]);
				if(number < 0) {
					return parseError("Illegal charactor exists.", defaultValue);
				}
			}
			
			if(number > LIMIT[i]) {
				return parseError("Input value exceeds maximum.", defaultValue);
			}
						
			number -= BIAS[i];
			if(number < 0) {
				return parseError("Input value is smaller than minimum.", defaultValue);
			}
			value += number*MULTIPLIER[i];
			offset += NUM_CHARACTER[i];
			len -= NUM_CHARACTER[i];
		}
		
		return value;
	}

	private int getNumber(char[] in, int offset, int len) {
		int value = 0;
		while(len > 0) {
			char c = in[offset];
			if(!CharUtil.isDigit(c)) {
				return -1;
			}
			value = value*10 + CharUtil.digit(c);
			offset++;
			len--;
		}
		return value;
	}
	
	private int parseError(String message, int value) throws FieldConvertException {
		// With strictCheck off the caller gets the value passed in, and each call in this class
		// passes defaultValue.
		if(strictCheck) {
			throw new FieldConvertException("Cannot parse input value : " + this.name + "(" + message + ")", 67);
		}
		return value;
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
		return true;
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
		
		for(int i = 0; i <= precision; i++) {
			int number = 0; 
			if(len == 0) {
				if(strictCheck) {
					return false;
				}
				number = BIAS[i];
				len = NUM_CHARACTER[i];
			}
			else {
				if(len < NUM_CHARACTER[i]) {
					return false;
				}
				number = getNumber(in, offset, NUM_CHARACTER[i]);
				if(number < 0) {
					return false;
				}
			}
			
			if(number > LIMIT[i]) {
				return false;
			}
						
			number -= BIAS[i];
			if(number < 0) {
				return false;
			}
			offset += NUM_CHARACTER[i];
			len -= NUM_CHARACTER[i];
		}
		
		return true;
	}
	
}
