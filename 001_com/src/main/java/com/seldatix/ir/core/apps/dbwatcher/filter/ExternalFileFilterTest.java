/*
 * Runs an external filter in a working directory and, when it returns 0, turns the binary result
 * file it reads into a tagged text file. main takes three arguments: the working directory, the
 * result file to read and the output file to write. Each record in the result file is a 2-byte
 * code, a path with a 2-byte length and ten strings with 4-byte lengths, always in the same order.
 * Each value is written between a "[(name]" line and a "[)name]" line, under a separator line. A
 * nonzero return code is printed, and the result file is then not read.
 */
package com.seldatix.ir.core.apps.dbwatcher.filter;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class ExternalFileFilterTest {
	public void start(String workingDir, String workingFileName, String outputFileName) throws IOException, InterruptedException {
		MockExternalFileFilter externalFileFilter = new MockExternalFileFilter();

		File workingDirectory = new File(workingDir);
		// The directory is created only when it is missing, and always before the filter runs in
		// it.
		if (!workingDirectory.exists()) FileUtil.mkdirs(workingDir);
		int returnCode = externalFileFilter.MockRunExternalFilter(workingDirectory);
		if (returnCode != 0) {
			System.out.println("returnCode = " + returnCode);
		} else {
			processResultFile(workingFileName, outputFileName);
		}
	}
	
	public static void main(String[] args) throws IOException, InterruptedException {
		if (args.length < 3) {
			System.out.println("not enough arguments : " + args.length);
			// The exit status equals the number of arguments given, so it is 0, 1 or 2.
			System.exit(args.length);
		}
	
		
		String workingDir = args[0];
		String workingFileName = args[1];
		String outputFileName = args[2];
		
		ExternalFileFilterTest test = new ExternalFileFilterTest();
		
		test.start(workingDir, workingFileName, outputFileName);
	}
	
	
	private void processResultFile(String workingFilename, String outputFileName) throws IOException {
		InputStream inputStream = new BufferedInputStream (new FileInputStream(workingFilename));
		BufferedWriter writer = new BufferedWriter (new FileWriter(outputFileName));

		try {
			// Records are read while the stream still reports bytes available, so one file can
			// hold several records back to back.
			while (inputStream.available() != 0) { //for multi-document

				// The record has no field tags, so these reads must stay in exactly this order.
				// Only the path uses a short length prefix.
				int     code		= ByteUtil.readShort(inputStream);
				String  path		= readString(inputStream, true);
				// The path is echoed to the console as each record is read.
				System.out.println(path);
				String	title		= readString(inputStream, false);
				String  subject		= readString(inputStream, false);
				String  author		= readString(inputStream, false);
				String  keywords 	= readString(inputStream, false);
				String  comments	= readString(inputStream, false);
				String  templates	= readString(inputStream, false);
				String  lastauthor	= readString(inputStream, false);
				String  revnumber	= readString(inputStream, false);
				String  appname		= readString(inputStream, false);
				String  body		= readString(inputStream, false);
	
				writer.write("=========================================================\n");
				writer.write("[(code]\n"      + code       + "\n"); writer.write("[)code]\n");
				writer.write("[(path]\n"      + path       + "\n"); writer.write("[)path]\n");
				writer.write("[(title]\n"     + title      + "\n"); writer.write("[)title]\n");
				writer.write("[(subject]\n"   + subject    + "\n"); writer.write("[)subject]\n");
				writer.write("[(author]\n"    + author     + "\n"); writer.write("[)author]\n");
				writer.write("[(keywords]\n"  + keywords   + "\n"); writer.write("[)keywords]\n");
				writer.write("[(comments]\n"  + comments   + "\n"); writer.write("[)comments]\n");
				writer.write("[(templates]\n" + templates  + "\n"); writer.write("[)templates]\n");
				writer.write("[(lastauthor]\n"+ lastauthor + "\n"); writer.write("[)lastauthor]\n");
				writer.write("[(revnumber]\n" + revnumber  + "\n"); writer.write("[)revnumber]\n");
				writer.write("[(appname]\n"   + appname    + "\n"); writer.write("[)appname]\n");
				writer.write("[(body]\n"      + body       + "\n"); writer.write("[)body]\n");

				// Flushing after each record keeps every finished record on disk if a later read
				// throws.
				writer.flush();
			}

		} finally {
			try { inputStream.close(); writer.close(); } catch (IOException e) {}
		}
	}

	/**
	 * Reused by readString for every string. It grows to the largest length seen and never
	 * shrinks.
	 */
	private byte[] readBuffer = new byte[512];
	/**
	 * Reads a length prefix, 2 bytes when useShortLength is true and 4 otherwise, then exactly
	 * that many bytes, decoded as UTF-8. The text is returned after a "[size = n]" line. For
	 * example, a length of 5 followed by "hello" gives "[size = 5]\nhello". A length of 0 gives ""
	 * with no size line.
	 */
	private String readString(InputStream inputStream, boolean useShortLength) throws IOException {
		int size;
		if (useShortLength) {
			size = ByteUtil.readShort(inputStream);
		} else { 
			size = ByteUtil.readInt(inputStream);
		}

		// A negative length rejects the whole record with an IOException.
		if (size < 0) throw new IOException("필터링 결과 파일에서 문자열의 길이가 잘못 기입되었습니다 : " + size);
		if (size == 0) return "";

		// For example, a 600-byte string replaces the 512-byte buffer with a 600-byte one, and
		// that buffer is kept for later reads.
		if (size > readBuffer.length) readBuffer = new byte[size];
		ByteUtil.readExactBytes(inputStream, readBuffer, 0, size);
		return "[size = " + size + "]\n" + new String(readBuffer, 0, size, "UTF-8"); 
	}
}
