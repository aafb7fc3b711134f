package com.seldatix.ir.server.log.feedback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads records of one type back from a single file in order. open starts the stream, and each
 * read replaces the current record with a freshly created one filled by deserialize, so a record
 * handed out earlier is not overwritten. close releases the stream.
 */
public abstract class FeedbackLogReader<T extends WritableFeedback> {
	private File file;
	private InputStream is;
	private T current;
	private boolean isOpen;
	
	public FeedbackLogReader(File file) {
		this.file = file;
		this.current = create();
		this.isOpen = false;
	}
	
	public T getCurrent() {
		return current;
	}
	
	public boolean read() throws IOException {
		if (!isRemain()) {
			return false;
		}
		
		current = create();
		current.deserialize(is);
		return true;
	}
	
	
	/**
	 * The end of the data is detected when available() reaches zero, not when a read fails, so
	 * this only works after open.
	 */
	public boolean isRemain() throws IOException {
		if (is.available() > 0) {
			return true;
		}
		return false;
	}
	
	
	protected abstract T create();
	
	
	public void open() throws IOException {
		if (isOpen) {
			return;
		}
		
		is = new FileInputStream(file);
		isOpen = true;
	}
	
	public void close() throws IOException {
		if (isOpen) {
			is.close();
			isOpen = false;
		}
	}
	
	public boolean isOpen() {
		return isOpen;
	}
}
