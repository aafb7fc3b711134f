package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.server.log.AbstractLogFileManager;
import com.seldatix.ir.server.log.AbstractLogFileNameFormatter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 * Binds the shared log file manager to the feedback log directory and puts its open, rotate,
 * flush, close, delete and stream access behind methods synchronized on this instance. Threads
 * that write, rotate or delete therefore take turns on the same file. write makes sure a file is
 * open and then serializes one record into the current stream.
 */
public abstract class FeedbackLogFileManager extends AbstractLogFileManager {

	protected FeedbackLogFileManager(AbstractLogFileNameFormatter formatter) {
		super(formatter);
	}

	public final synchronized void openFile(Date time) throws IOException {
		open(time);
	}

	public final synchronized void rotateFile(Date time) throws IOException {
		rotate(time);
	}

	public final synchronized void flushFile() throws IOException {
		flush();
	}

	public final synchronized void closeFile() throws IOException {
		close();
	}

	public synchronized OutputStream getFileOs() {
		return getOs();
	}

	public final synchronized Date getTimeFile() {
		return getTime();
	}

	public synchronized int deleteFile(Date time) {
		return delete(time);
	}

	public synchronized int deleteFile(Date start, Date end) {
		return delete(start, end, false);
	}

	protected File[] selectFile(Date standardDate) {
		return select(standardDate);
	}

	protected File[] selectFile(Date begin, Date end) {
		return select(begin, end);
	}

	protected File getDirectory() {
		return FeedbackLogDirectoryManager.LOG_DIRECTORY;
	}

	/**
	 * Runs ensureOpen before fetching the stream. Holding the instance lock keeps one record's
	 * bytes from interleaving with another record's or with a rotation.
	 */
	public synchronized void write(WritableFeedback log) throws IOException {
		ensureOpen();
		log.serialize(getOs());
	}

	public AbstractLogFileNameFormatter getFormatter() {
		return formatter;
	}
}
