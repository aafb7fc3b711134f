/*
 * Carries one exported file as a directory, a file name, a recorded size and the raw bytes, and
 * streams them in that order. The fields are set only through the four-argument constructor or
 * deserialize, since there are no setters.
 */
package com.seldatix.ir.common.msg.ext.body.setting;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExportFile extends Transmitable {
	String directory;
	String filename;
	long   fileSize;
	byte   contents[];

	public ExportFile() {
	}

	public ExportFile(String directory, String filename, long fileSize,
			byte[] contents) {
		this.directory = directory;
		this.filename = filename;
		this.fileSize = fileSize;
		// The array reference is stored as given, so later changes to the caller's array show up
		// here.
		this.contents = contents;
	}

	public String getDirectory() {
		return directory;
	}

	public String getFilename() {
		return filename;
	}

	public long getFileSize() {
		return fileSize;
	}

	public byte[] getContents() {
		return contents;
	}

	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, directory);
		ByteUtil.writeString(out, filename);
		// The size goes out as its own long, independent of contents.length, so the reader gets
		// back whatever value was stored.
		ByteUtil.writeLong(out, fileSize);
		ByteUtil.writeBytes(out, contents, 0, contents.length);
	}

	@Override
	public void deserialize(InputStream in) throws IOException {
		directory = ByteUtil.readString(in);
		filename = ByteUtil.readString(in);
		fileSize = ByteUtil.readLong(in);
		contents = ByteUtil.readBytes(in);
	}

	@Override
	public Transmitable getInstance() {
		return new ExportFile();
	}
}
