/*
 * Writes character output to a series of numbered files. It moves on to the next file only when a
 * caller invokes checkSize and the current file has grown past splitSize. The constructor opens
 * sequence 0000 at once, and every write method passes straight through to a buffered writer in
 * the given encoding. On each rollover the old writer is closed before the next file is opened.
 */
package com.seldatix.ir.dbwatcher;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;

public class DbWatcherFileWriter {

	/**
	 * Pads the sequence number to four digits, so 7 becomes 0007.
	 */
	private static final DecimalFormat FORMATTER = new DecimalFormat("0000");

	private final String filePrefix;
	private final String encoding;
	private final int splitSize;

	private int sequence;

	private long prevLength;
	private BufferedWriter out;
	private File currentFile;

	public DbWatcherFileWriter(String filename, String encoding, int splitSize) throws IOException {

		this.filePrefix = filename;
		this.encoding = encoding;
		this.splitSize = splitSize;

		this.sequence = 0;

		openNextFile();
	}

	private void openNextFile() throws IOException {

		if (out != null) {

			out.close();
		}
		if (currentFile != null) {

			// Records the size of the file being left, read after the close above so its buffered
			// data is included.
			this.prevLength = this.currentFile.length();
		}

		int index = this.filePrefix.lastIndexOf('.');
		if (index == -1) {

			// With no dot in the prefix, "out" and sequence 0 give "out.0000".
			this.currentFile = new File(this.filePrefix + "." + FORMATTER.format(sequence));
		} else {

			this.currentFile = new File(this.filePrefix.substring(0, index - 1) + "." + FORMATTER.format(sequence) + this.filePrefix.substring(index));
		}
		this.out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.currentFile), this.encoding));

		this.sequence++;
	}

	public void checkSize() throws IOException {

		// File.length counts only bytes already written to disk, so characters still held in the
		// BufferedWriter do not count toward the limit.
		if (this.currentFile.length() > this.splitSize) {
			
			openNextFile();
		}
	}

	public void write(int ch) throws IOException {

		this.out.write(ch);		
	}

	public void write(char cbuf[]) throws IOException {

		this.out.write(cbuf);
	}

	public void write(char cbuf[], int off, int len) throws IOException {

		this.out.write(cbuf, off, len);
	}

	public void write(String str)  throws IOException {
		
		this.out.write(str);
	}

	public void flush() throws IOException {

		this.out.flush();
	}

	public void close() throws IOException {

		this.out.close();
	}

	public long getLength() {

		try {

			// Flushes first so the length reported below includes buffered characters; a flush
			// failure is only printed and the on-disk length is still returned.
			flush();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return this.currentFile.length();
	}

	public String getCurrentFilename() {

		return this.currentFile.getAbsolutePath();
	}

	public int getCurrentFileSequence() {

		// sequence is bumped after each open, so the open file's number is one less; right after
		// construction this returns 0.
		return this.sequence - 1;
	}
}
