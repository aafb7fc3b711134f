// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.type;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The program's own ByteUtil does this work, in its byte layout. */
public final class ByteUtil {

	private ByteUtil() {
	}

	public static void writeByte(OutputStream out, byte b) throws IOException {
		com.seldatix.ir.util.common.ByteUtil.writeByte(out, b);
	}

	public static byte readByte(InputStream in) throws IOException {
		return com.seldatix.ir.util.common.ByteUtil.readByte(in);
	}

	public static void writeBoolean(OutputStream out, boolean b) throws IOException {
		com.seldatix.ir.util.common.ByteUtil.writeBoolean(out, b);
	}

	public static boolean readBoolean(InputStream in) throws IOException {
		return com.seldatix.ir.util.common.ByteUtil.readBoolean(in);
	}

	public static void writeChar(OutputStream out, char c) throws IOException {
		com.seldatix.ir.util.common.ByteUtil.writeChar(out, c);
	}

	public static char readChar(InputStream in) throws IOException {
		return com.seldatix.ir.util.common.ByteUtil.readChar(in);
	}

	public static void writeInt(OutputStream out, int i) throws IOException {
		com.seldatix.ir.util.common.ByteUtil.writeInt(out, i);
	}

	public static int readInt(InputStream in) throws IOException {
		return com.seldatix.ir.util.common.ByteUtil.readInt(in);
	}

	public static void writeLong(OutputStream out, long l) throws IOException {
		com.seldatix.ir.util.common.ByteUtil.writeLong(out, l);
	}

	public static long readLong(InputStream in) throws IOException {
		return com.seldatix.ir.util.common.ByteUtil.readLong(in);
	}

	public static void writeDouble(OutputStream out, double d) throws IOException {
		com.seldatix.ir.util.common.ByteUtil.writeDouble(out, d);
	}

	public static double readDouble(InputStream in) throws IOException {
		return com.seldatix.ir.util.common.ByteUtil.readDouble(in);
	}

	public static void writeVbInt(OutputStream out, int i) throws IOException {
		com.seldatix.ir.util.common.ByteUtil.writeVbInt(out, i);
	}

	public static int readVbInt(InputStream in) throws IOException {
		return com.seldatix.ir.util.common.ByteUtil.readVbInt(in);
	}

	public static void writeVbLong(OutputStream out, long l) throws IOException {
		com.seldatix.ir.util.common.ByteUtil.writeVbLong(out, l);
	}

	public static long readVbLong(InputStream in) throws IOException {
		return com.seldatix.ir.util.common.ByteUtil.readVbLong(in);
	}

	public static void writeBytes(OutputStream out, byte[] bytes) throws IOException {
		com.seldatix.ir.util.common.ByteUtil.writeBytes(out, bytes);
	}

	public static byte[] readBytes(InputStream in) throws IOException {
		return com.seldatix.ir.util.common.ByteUtil.readBytes(in);
	}

	public static void writeChars(OutputStream out, char[] cs) throws IOException {
		com.seldatix.ir.util.common.ByteUtil.writeChars(out, cs);
	}

	public static char[] readChars(InputStream in) throws IOException {
		return com.seldatix.ir.util.common.ByteUtil.readChars(in);
	}

	public static void writeString(OutputStream out, String s) throws IOException {
		com.seldatix.ir.util.common.ByteUtil.writeString(out, s);
	}

	public static String readString(InputStream in) throws IOException {
		return com.seldatix.ir.util.common.ByteUtil.readString(in);
	}

	// The same encodings as bytes.

	public static byte[] writeByte(byte b) {
		return com.seldatix.ir.util.common.ByteUtil.writeByte(b);
	}

	public static byte[] writeInt(int i) {
		return com.seldatix.ir.util.common.ByteUtil.writeInt(i);
	}

	public static byte[] writeVbInt(int i) {
		return com.seldatix.ir.util.common.ByteUtil.writeVbInt(i);
	}

	public static byte[] writeVbLong(long l) {
		return com.seldatix.ir.util.common.ByteUtil.writeVbLong(l);
	}

	public static byte[] writeChars(char[] cs) {
		return com.seldatix.ir.util.common.ByteUtil.writeChars(cs);
	}
}
