package com.seldatix.ir.util.encode.detect;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Guesses the encoding of a stream from its first bytes: a byte order mark names UTF-8 or
 * UTF-16 (and is skipped), bytes above 0x7F that form valid UTF-8 mean UTF-8, anything else
 * falls back to the given charset. A UTF-8 sequence cut at the end of the sample still counts as
 * valid.
 */
public class SmartEncodingInputStream extends InputStream {

	private static final int SAMPLE_SIZE = 8192;

	private final BufferedInputStream in;

	private final Charset charset;

	public SmartEncodingInputStream(InputStream in, Charset defaultCharset) throws IOException {
		this.in = new BufferedInputStream(in, SAMPLE_SIZE);
		this.charset = detect(defaultCharset);
	}

	private Charset detect(Charset defaultCharset) throws IOException {
		byte[] sample = new byte[SAMPLE_SIZE];
		in.mark(SAMPLE_SIZE);
		int n = 0;
		int r;
		while (n < SAMPLE_SIZE && (r = in.read(sample, n, SAMPLE_SIZE - n)) > 0) {
			n += r;
		}
		in.reset();
		if (n >= 3 && (sample[0] & 0xFF) == 0xEF && (sample[1] & 0xFF) == 0xBB && (sample[2] & 0xFF) == 0xBF) {
			in.skip(3);
			return StandardCharsets.UTF_8;
		}
		if (n >= 2 && (sample[0] & 0xFF) == 0xFE && (sample[1] & 0xFF) == 0xFF) {
			in.skip(2);
			return StandardCharsets.UTF_16BE;
		}
		if (n >= 2 && (sample[0] & 0xFF) == 0xFF && (sample[1] & 0xFF) == 0xFE) {
			in.skip(2);
			return StandardCharsets.UTF_16LE;
		}
		boolean high = false;
		for (int i = 0; i < n && !high; i++) {
			high = sample[i] < 0;
		}
		if (high && isUtf8(sample, n)) {
			return StandardCharsets.UTF_8;
		}
		return defaultCharset;
	}

	private static boolean isUtf8(byte[] b, int n) {
		// A sequence cut by the sample end is dropped before decoding.
		int end = n;
		for (int back = 1; back <= 3 && n - back >= 0; back++) {
			int c = b[n - back] & 0xFF;
			if (c >= 0xC0) {
				int need = c >= 0xF0 ? 4 : (c >= 0xE0 ? 3 : 2);
				if (back < need) {
					end = n - back;
				}
				break;
			}
			if (c < 0x80) {
				break;
			}
		}
		try {
			StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b, 0, end));
			return true;
		} catch (CharacterCodingException e) {
			return false;
		}
	}

	public Reader getReader() {
		return new InputStreamReader(in, charset);
	}

	@Override
	public int read() throws IOException {
		return in.read();
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}
