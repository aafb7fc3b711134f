/*
 * Reverses LdtGzipCompressor's output by reading the original and compressed lengths, copying the
 * compressed bytes into a reusable input buffer and inflating them into a reusable output buffer
 * sized to the original length. Each result is copied into a new array or ByteBuffer, so the
 * scratch buffers can be overwritten by the next call, and one instance serves one caller at a
 * time. close ends the Inflater.
 */
package com.seldatix.ir.framework.network.ldt;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.io.FastBufferedInputStream;
import com.seldatix.ir.util.io.FastByteArrayInputStream;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class LdtGzipDecompressor 
{
	private Inflater m_Inflater;
	private byte[] m_byteInput;
	private byte[] m_byteOutput;
	
	private static final int DEFAULT_BUFFER_SIZE = 4096;

	public LdtGzipDecompressor() {
		m_Inflater = new Inflater();
		m_byteInput = new byte[DEFAULT_BUFFER_SIZE];
		m_byteOutput = new byte[DEFAULT_BUFFER_SIZE];
	}

	private void ensureInputCapacity(int nSize) {
		if (nSize > m_byteInput.length) {
			m_byteInput = new byte[nSize];
		}
	}

	/**
	 * Sizing the output to the original length lets a single inflate call produce the whole
	 * result.
	 */
	private void ensureOriginalCapacity(int nSize) {
		if (nSize > m_byteOutput.length) {
			m_byteOutput = new byte[nSize];
		}
	}

	/**
	 * The two lengths are read through ByteUtil.readVbInt from a stream over the whole array. A
	 * negative length, or a compressed length larger than the array, is rejected before any buffer
	 * grows.
	 */
	public byte[] decode(byte[] bInput) throws IRException {
		// For decoding input, set as original data.
		byte[] byteOutput = null;
		int nOriginal, nCompressed;
		try {
			FastBufferedInputStream in = new FastBufferedInputStream(new FastByteArrayInputStream(bInput));
			nOriginal = ByteUtil.readVbInt(in);
			nCompressed = ByteUtil.readVbInt(in);
			if (nOriginal < 0 || nCompressed < 0 || nCompressed > bInput.length) {
				throw new IRException("Invalid data length. original : " + nOriginal + ", compressed : " + nCompressed);
			}

			ensureInputCapacity(nCompressed);
			ensureOriginalCapacity(nOriginal);

			int nResult = 0;
			in.read(m_byteInput, 0, nCompressed);

			m_Inflater.reset();
			m_Inflater.setInput(m_byteInput);

			try {
				nResult = m_Inflater.inflate(m_byteOutput);
			}
			catch (DataFormatException e) {
				throw new IRException("Illegal data format.", e);
			}
			byteOutput = new byte[nResult];
			System.arraycopy(m_byteOutput, 0, byteOutput, 0, nResult);

			assert (nResult == nOriginal) : "decode length : " + nResult + ", original compressed length : " + nOriginal;
			return byteOutput;
		}
		catch (IOException ie) {
			throw new IRException("An IOException is occurred during decoding input array.", ie);
		}
	}

	/**
	 * Reads from the buffer's current position and advances past the consumed frame. The
	 * compressed length is checked against the bytes remaining, so a short buffer fails with
	 * IRException before the copy.
	 */
	public ByteBuffer decode(ByteBuffer buf) throws IRException {
		ByteBuffer bufOutput = null;
		try {
			int nResult = 0;
			int nOriginal = getVbInt(buf);
			int nCompressed = getVbInt(buf);
			if (nOriginal < 0 || nCompressed < 0 || nCompressed > buf.remaining()) {
				throw new IRException("Invalid data length. original : " + nOriginal + ", compressed : " + nCompressed);
			}

			ensureInputCapacity(nCompressed);
			ensureOriginalCapacity(nOriginal);

			buf.get(m_byteInput, 0, nCompressed);

			m_Inflater.reset();
			m_Inflater.setInput(m_byteInput);
			nResult = m_Inflater.inflate(m_byteOutput);
			// The result holds exactly nResult bytes, and flip readies it for reading from
			// position 0.
			bufOutput = ByteBuffer.allocate(nResult);
			bufOutput.put(m_byteOutput, 0, nResult);

			assert nResult == nOriginal : "decode length : " + nResult + ", original compressed length : " + nOriginal;
			bufOutput.flip();
			return bufOutput;
		}
		catch (DataFormatException dfe) {
			throw new IRException("Illegal data format.", dfe);
		}
		catch (IOException ie) {
			throw new IRException("An IOException is occurred during decoding input array.", ie);
		}
	}

	/**
	 * Decodes the vbPut format: bytes with the high bit clear contribute 7 bits each, lowest
	 * first, and the first byte with the high bit set supplies the last group and stops. For
	 * example, 0x2C then 0x82 gives 44 + (2 << 7) = 300. Running out of bytes throws a
	 * BufferUnderflowException.
	 */
	public static final int getVbInt(ByteBuffer buf) throws IOException {
		int c = buf.get();
		int i = 0;
		int num = 0;
		while ((c & 0x80) == 0) {
			num |= (c << i);
			c = buf.get();
			i += 7;
		}
		num |= ((c & 0x7F) << i);
		return num;
	}

	public void close() {
		if(m_Inflater != null) { m_Inflater.end(); }
	}
}
