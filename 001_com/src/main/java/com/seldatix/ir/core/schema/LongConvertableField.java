/*
 * Contract for a field whose stored bytes decode to a long, plus char encoding and decoding and
 * its byte size.
 */
package com.seldatix.ir.core.schema;

public interface LongConvertableField
{
	public long fromByteToLong(byte[] in);
	public long fromByteToLong(byte[] in, int offset, int length);
	
	public byte[] toByte(char[] in, int offset, int length) throws FieldConvertException;
	public char[] fromByteToChar(byte[] in, int offset, int length);
	public int size();
}
