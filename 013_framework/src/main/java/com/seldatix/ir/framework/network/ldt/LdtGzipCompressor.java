/*
 * Deflates a byte range with a reusable Deflater and prefixes the result with two variable-length
 * integers, the original length and the compressed length, a layout that LdtGzipDecompressor reads
 * back. The scratch output buffer only grows and is reused across calls, so one instance serves
 * one caller at a time. close releases the Deflater.
 */
package com.seldatix.ir.framework.network.ldt;

import java.util.zip.Deflater;

public class LdtGzipCompressor
{
	private Deflater m_Deflater;
	private byte[] m_byteOutput;
	public static final int DEFAULT_BUFFER_SIZE = 4096;

	public LdtGzipCompressor() {
		this(Deflater.BEST_SPEED);
	}

	public LdtGzipCompressor(int nLevel) {
		m_Deflater = new Deflater(nLevel);
		this.m_byteOutput = new byte[DEFAULT_BUFFER_SIZE];
	}

	private void ensureCapacity(int nSize) {
		if (nSize > this.m_byteOutput.length) {
			this.m_byteOutput = new byte[nSize];
		}
	}

	public byte[] encode(byte[] bInput) {
		return this.encode(bInput, 0, bInput.length);
	}

	public byte[] encode(byte[] bInput, int offset, int length)
	{
		int nCompressedLength, bOutputLength;
		final int nInput = length;

		// reset lets the same Deflater compress each call from scratch, and finish marks the input
		// as complete so deflate writes the end of the stream.
		m_Deflater.reset();
		m_Deflater.setInput(bInput, offset, length);
		m_Deflater.finish();

		// The compressed length might be larger than oricinal length
		ensureCapacity((int)(nInput * 1.2));

		nCompressedLength = m_Deflater.deflate(this.m_byteOutput);
		assert nCompressedLength > 0 : new String(this.m_byteOutput);
		// The output layout is the original length, then the compressed length, each written by
		// vbPut, then the compressed bytes.
		bOutputLength = vbLength(nInput) + vbLength(nCompressedLength) + nCompressedLength;

		byte[] bOutput = new byte[bOutputLength];
		vbPut(bOutput, 0, nInput);
		vbPut(bOutput, vbLength(nInput), nCompressedLength);

		System.arraycopy(this.m_byteOutput, 0, bOutput, vbLength(nInput) + vbLength(nCompressedLength), nCompressedLength);

		return bOutput;
	}

	/**
	 * Counts 7-bit groups. For 300, the value is at least 128, so it shifts to 2 and the count
	 * becomes 2 bytes; values below 128 take one byte.
	 */
	private int vbLength(int n) {
		assert n >= 0 : n;
		int ret = 1;
		while (n >= 0x80){
			n >>>= 7;
			ret++;
		}
		return ret;
	}

	/**
	 * Writes the low 7 bits first with the high bit clear and marks the last byte by setting its
	 * high bit, so 300 becomes 0x2C then 0x82. getVbInt in LdtGzipDecompressor reverses this.
	 */
	private void vbPut(byte[] vector, int position, int n) {
		while (n >= 0x80){
			vector[position++] = (byte) (n & 0x7F);
			n >>>= 7;
		}
		vector[position++] = (byte)(n | 0x80);
	}

	public void close() {
		if(m_Deflater != null) {
			m_Deflater.end();
		}
	}

}
