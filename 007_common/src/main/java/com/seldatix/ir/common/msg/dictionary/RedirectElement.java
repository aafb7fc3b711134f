/*
 * Holds one or more redirect entries as parallel arrays, where index i pairs a url with a start
 * and end time in milliseconds. It converts them to and from the byte value kept in
 * RedirectDictionary. The format is an int count, then per entry a variable-length start, a
 * variable-length end and a char array; createBytes, serializeValues and deserializeValues all use
 * it. available checks one entry's window against the clock, and add appends an entry by
 * rebuilding all three arrays.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.common.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

public class RedirectElement {

	/**
	 * Number of entries; the array constructor sets it from url.length and does not check it
	 * against start or end.
	 */
	private int urlCount;
	private long[] start;
	private long[] end;
	private char[][] url;

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof RedirectElement) {
			RedirectElement o = (RedirectElement) obj;
			if (!Arrays.deepEquals(this.url, o.url)) {
				return false;
			}
			if (!Arrays.equals(this.start, o.start)) {
				return false;
			}
			if (!Arrays.equals(this.end, o.end)) {
				return false;
			}
			return true;
		}

		return false;
	}

	public boolean available(int index) {
		long currentTime = System.currentTimeMillis();

		// The window is inclusive, so an entry counts as available at exactly start and at exactly
		// end.
		if (start[index] > currentTime) {
			return false;
		}

		// an end time of 0 means the entry never expires
		if (end[index] == 0) {
			return true;
		}

		if (currentTime > end[index]) {
			return false;
		}

		return true;
	}

	public RedirectElement(long[] start, long[] end, String url) {
		this(start, end, StringUtil.convert(new String[]{url}));
	}

	/**
	 * Keeps the given arrays without copying, so the caller's later changes show through until add
	 * replaces them.
	 */
	public RedirectElement(long[] start, long[] end, char[][] url) {
		this.urlCount = url.length;
		this.start = start;
		this.end = end;
		this.url = url;
	}

	public RedirectElement(byte[] values) throws IOException {
		deserializeValues(values);
	}

	public static byte[] createBytes(long[] start, long[] end, char[][] url) throws IOException {
		// Returns null rather than throwing when the three arrays differ in length or are empty.
		if (start.length != end.length || start.length != url.length) {
			return null;
		}

		if (start.length < 1) {
			return null;
		}

		int urlCount = start.length;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(ByteUtil.writeInt(urlCount));
		for (int i = 0; i < urlCount; i++) {
			baos.write(ByteUtil.writeVbLong(start[i]));
			baos.write(ByteUtil.writeVbLong(end[i]));
			baos.write(ByteUtil.writeChars(url[i]));
		}
		return baos.toByteArray();
	}

	public byte[] serializeValues() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		baos.write(ByteUtil.writeInt(this.urlCount));

		for (int i = 0; i < urlCount; i++) {
			baos.write(ByteUtil.writeVbLong(this.start[i]));
			baos.write(ByteUtil.writeVbLong(this.end[i]));
			baos.write(ByteUtil.writeChars(this.url[i]));
		}

		return baos.toByteArray();
	}

	private void deserializeValues(byte[] values) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(values);
		this.urlCount = ByteUtil.readInt(bais);
		// A negative count, or one above the byte length, throws before any array is sized from
		// it.
		if (urlCount < 0 || urlCount > values.length) {
			throw new IOException("Invalid url count : " + urlCount);
		}

		this.start = new long[urlCount];
		this.end = new long[urlCount];
		this.url = new char[urlCount][];
		for (int i = 0; i < urlCount; i++) {
			this.start[i] = ByteUtil.readVbLong(bais);
			this.end[i] = ByteUtil.readVbLong(bais);
			this.url[i] = ByteUtil.readChars(bais);
		}
		bais.close();
	}

	public int getUrlCount() {
		return urlCount;
	}

	public long[] getStart() {
		return start;
	}

	public long getStart(int index) {
		return start[index];
	}

	public long[] getEnd() {
		return end;
	}

	public long getEnd(int index) {
		return end[index];
	}

	public char[][] getUrl() {
		return url;
	}

	public char[] getUrl(int index) {
		return url[index];
	}

	public void add(long start, long end, char[] url) {
		// Each add copies all three arrays into new ones that are one slot longer, so n adds do
		// quadratic copying.
		int newUrlCount = this.urlCount + 1;
		long[] newStart = new long[newUrlCount];
		System.arraycopy(this.start, 0, newStart, 0, this.urlCount);
		newStart[this.urlCount] = start;
		this.start = null;
		this.start = newStart;

		long[] newEnd = new long[newUrlCount];
		System.arraycopy(this.end, 0, newEnd, 0, this.urlCount);
		newEnd[this.urlCount] = end;
		this.end = null;
		this.end = newEnd;

		char[][] newUrl = new char[newUrlCount][];
		for (int i = 0; i < this.urlCount; i++) {
			// Url rows are copied, and the rows in the old array are set to null; that old array
			// may be the caller's, passed to the constructor.
			newUrl[i] = new char[this.url[i].length];
			System.arraycopy(this.url[i], 0, newUrl[i], 0, this.url[i].length);
			this.url[i] = null;
		}
		newUrl[this.urlCount] = new char[url.length];
		// The added url is copied, so the caller's array is not kept.
		System.arraycopy(url, 0, newUrl[this.urlCount], 0, url.length);
		this.url = null;
		this.url = newUrl;

		this.urlCount++;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < urlCount; i++) {
			buf.append("[Url: ").append(url[i]).append(']');
			// Times print as dates, so an end of 0, meaning no expiry, shows as the epoch.
			buf.append("[Start : ").append(new Date(start[i])).append(']');
			buf.append("[End : ").append(new Date(end[i])).append(']');
			buf.append('\n');
		}
		return buf.toString();
	}
}
