/*
 * Contract for a field whose stored bytes decode to a double, alongside char-to-byte encoding,
 * byte-to-char decoding and a byte size.
 */
package com.seldatix.ir.core.schema;

public interface DoubleConvertableField
{
	public double fromByteToDouble(byte[] in, int offset, int length);
	public double fromByteToDouble(byte[] in);
	
	public byte[] toByte(char[] in, int offset, int length) throws FieldConvertException;
	public char[] fromByteToChar(byte[] in, int offset, int length);
	
	public int size();
}
