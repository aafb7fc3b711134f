/*
 * Stores fixed-width text as two bytes per char, high byte first, so every encoded value is
 * precision*2 bytes long. toByte and asDefault both end in doMake, which writes the chars and
 * leaves the rest of the buffer zero. fromByteToChar reads chars back and stops at the first zero
 * char, so short values come back without their padding. toPartialByte builds a space-trimmed
 * encoding with no padding, and isByteConvertable predicts whether toByte input fits within
 * precision.
 */
package com.seldatix.ir.core.schema.field;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.schema.FieldConvertException;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.TextField;
import com.seldatix.ir.util.common.CharUtil;

public class CharField extends FieldSetting implements TextField {
	private static final long serialVersionUID = -1314229334747115663L;

	private static final char DEFAULT_VALUE[] = "".toCharArray();
	
	public static final int MAX_PRECISION = 256;
	
	private final int byteSize;
	private final char[] defaultValue;
	
	public CharField(String name, int precision) throws IRException {
		this(name, precision, DEFAULT_VALUE);
	}
	
	public CharField(String name, int precision, String defaultValue) throws IRException {
		this(name, precision, (defaultValue == null ? DEFAULT_VALUE : defaultValue.toCharArray()));
	}
	
	public CharField(String name, int precision, char[] defaultValue) throws IRException {
		super(name);
		
		// Precision counts chars and must be 1 to 256, and a default value may not be longer than
		// it.
		if(precision <= 0 || precision > MAX_PRECISION) {
			throw new IRException("Illegal precision  : " + name + ", precision = " + precision);
		}
		this.precision = precision;
		this.byteSize = precision*2;
		
		if(defaultValue != null && defaultValue.length > precision) {
			throw new IRException("Default value exceed precision : " + name + ", precision = " + defaultValue.length);
		}
		
		if(defaultValue == null) {
			this.defaultValue = DEFAULT_VALUE;
		}
		else {
			this.defaultValue = defaultValue;
		}
	}
	
	@Override
	public int size() {
		return byteSize;
	}

	@Override
	public byte[] toByte(char[] in, int offset, int len) throws FieldConvertException {
		// Only one leading space char is skipped here, not a run of them; any further spaces are
		// stored as they are.
		if(len > 0 && CharUtil.isSpace(in[offset])) {
			offset++;
			len--;
		}
		return doMake(in, offset, len);
	}
	
	@Override
	public byte[] asDefault() throws FieldConvertException {
		if(!allowNull) {
			throw new FieldConvertException("NULL value is not allowed : " + this.name);
		}
		return doMake(defaultValue, 0, defaultValue.length);
	}
	
	private byte[] doMake(char[] value, int offset, int len) throws FieldConvertException {
		byte[] b = new byte[byteSize];
		// With strictCheck off an overlong value is cut to precision chars, so precision 3 and
		// "abcd" stores "abc".
		if(len > precision) {
			if(strictCheck) {
				throw new FieldConvertException("Input value exceed precision : " + this.name + ", precision = " + len, 68);
			}
			len = precision;
		}
		
		int pos = 0;
		int limit = offset + len; 
		// Example with precision 4 and "ab": the 8 bytes are 00 61 00 62 00 00 00 00. Writing the
		// high byte first makes an unsigned byte-by-byte comparison order values by char code.
		for(int i = offset; i < limit; i++) {
			b[pos++] = (byte)((value[i]&0xFF00)>>>8);
			b[pos++] = (byte)(value[i]&0x00FF);
		}
		return b;		
	}
	
	public byte[] toPartialByte(char[] in, int offset, int len) throws FieldConvertException {
		// Spaces are trimmed from both ends and the result is len*2 bytes with no padding; an
		// overlong value throws whatever strictCheck says.
		while(len > 0 && CharUtil.isSpace(in[offset])) {
			offset++;
			len--;
		}

		int backOffset = offset+len-1;
		while(len > 0 && CharUtil.isSpace(in[backOffset])) {
			backOffset--;
			len--;
		}
		
		byte[] b = new byte[len*2];
		if(len > precision) {
			throw new FieldConvertException("Input value exceed precision : " + this.name + ", precision = " + len, 68);
		}
		
		int pos = 0;
		int limit = offset + len; 
		for(int i = offset; i < limit; i++) {
			b[pos++] = (byte)((in[i]&0xFF00)>>>8);
			b[pos++] = (byte)(in[i]&0x00FF);
		}
		return b;		
	}
	
	@Override
	public char[] fromByteToChar(byte[] in, int offset, int length) {
		assert (length == byteSize) : "" + length + "," + byteSize;
		final int len = length/2;
		char carray[] = new char[len];
		for(int i = 0; i < len; i++) {
			// Each byte is masked with 0xFF so a negative byte does not spread sign bits into the
			// rebuilt char.
			carray[i] = (char)((in[offset++]&0xFF)<<8|(in[offset++]&0xFF));
			// the value ends at the first NUL padding char
			if(carray[i]=='\0') {
				char []arrange = new char[i];
				System.arraycopy(carray, 0, arrange, 0, i);
				return arrange;
			}
		}
		
		return carray;
	}
	
	@Override
	public boolean fixed() {
		return true;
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
		// Uses the same single-space skip as toByte but returns false for any length over
		// precision, even with strictCheck off where toByte would truncate.
		if(len > 0 && CharUtil.isSpace(in[offset])) {
			offset++;
			len--;
		}
		
		if(len > precision) {
			return false;
		}
		return true;
	}


}
