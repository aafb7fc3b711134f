/*
 * Contract for a field whose stored bytes decode to a float, plus char encoding and decoding and
 * its byte size.
 */
package com.seldatix.ir.core.schema;

public interface FloatConvertableField
{
	public float fromByteToFloat(byte[] in, int offset, int length);
	public float fromByteToFloat(byte[] in);
	
	public byte[] toByte(char[] in, int offset, int length) throws FieldConvertException;
	public char[] fromByteToChar(byte[] in, int offset, int length);
	public int size();
}
