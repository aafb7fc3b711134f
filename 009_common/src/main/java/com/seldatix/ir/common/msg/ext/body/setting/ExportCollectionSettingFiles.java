/*
 * Collects exported setting files in a growable array together with an ExportSummary, and streams
 * them as the summary, a file count, then each file. addFile grows the array through checkCapacity
 * before storing, and iterator walks the first totalFiles slots. Only the capacity constructor or
 * deserialize sets up the array and the summary.
 */
package com.seldatix.ir.common.msg.ext.body.setting;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExportCollectionSettingFiles extends Transmitable{

	private int totalFiles;
	private int capacity;
	private ExportSummary summary;
	private ExportFile files[];

	public ExportCollectionSettingFiles() {
		
	}
	
	public ExportCollectionSettingFiles(int capacity) {
		init(capacity);
	}
	
	private void init(int size) {
		// Capacities below 5 are raised to 5, so new ExportCollectionSettingFiles(2) gets a 5-slot
		// array. The floor also keeps the 1.4 growth factor effective, since truncation would
		// leave a capacity of 1 unchanged.
		if ( size < 5 ) {
			capacity = 5;
		} else {
			capacity = size;
		}
		totalFiles = 0;
		summary = new ExportSummary();
		files = new ExportFile[capacity];
	}
	
	private void checkCapacity() {
		if ( totalFiles >= capacity ) {
			// enlarge 
			capacity = (int)(capacity * 1.4);
			ExportFile newFiles[] = new ExportFile[capacity];
			System.arraycopy(files, 0, newFiles, 0, totalFiles);
			files = newFiles;
		}
	}
	
	public Iterator iterator() {
		return new ExportFileIterator();
	}
	
	public void addFile(String dir, String filename, long size, byte[] content) {
		checkCapacity();
		files[totalFiles] = new ExportFile(dir, filename, size, content);
		totalFiles++;
	}
	
	public ExportSummary getSummary() {
		return summary;
	}

	public void setSummary(ExportSummary summary) {
		this.summary = summary;
	}
	
	public int getTotalSize() {
		return totalFiles;
	}
	
	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public void serialize(OutputStream out) throws IOException {
		summary.serialize(out);
		ByteUtil.writeInt(out, totalFiles);
		for ( int i = 0 ; i < totalFiles ; i++) {
			files[i].serialize(out);
		}
	}

	@Override
	public void deserialize(InputStream in) throws IOException {
		summary = new ExportSummary();
		summary.deserialize(in);
		int count = ByteUtil.readInt(in);
		// Negative counts are rejected; a count of zero yields an empty list, not null.
		if ( count < 0 ) {
			throw new IOException("invalid file count: " + count);
		}
		List<ExportFile> fileList = new ArrayList<ExportFile>();
		for ( int i = 0; i < count; i++) {
			ExportFile file = new ExportFile();
			file.deserialize(in);
			fileList.add(file);
		}
		// Keeps the same floor of 5 as init: with a count of 3 the array has length 5, slots 3 and
		// 4 are null, and totalFiles is 3.
		capacity = Math.max(count, 5);
		files = fileList.toArray(new ExportFile[capacity]);
		totalFiles = count;
	}

	@Override
	public Transmitable getInstance() {
		return new ExportCollectionSettingFiles();
	}
	
	class ExportFileIterator implements Iterator {

		private int index = 0;
		
		public boolean hasNext() {
			if ( index < totalFiles )
				return true;
			return false;
		}

		public Object next() {
			return files[index++];
		}

		public void remove() {
		}
		
	}
}
