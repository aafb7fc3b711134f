/*
 * Manages one append-mode log file at a time in the log directory, named by the formatter from a
 * time, plus the older files whose names parse under the same formatter. open closes any current
 * file, then opens a 32 KB buffered append stream and calls the openReal hook. The file counts as
 * opened only after openReal succeeds; otherwise it is closed again. close and flush call
 * closeReal and flushReal first, so subclasses can write their own data before the stream is
 * closed or flushed. Every member holds the instance lock, so opened, file, os and time change
 * together.
 */
package com.seldatix.ir.server.log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.Date;

abstract class AbstractLogFileManager {

	/**
	 * True only between a successful open and the next close; write paths check it through
	 * ensureOpen.
	 */
	private boolean opened = false;
	private File file;
	private OutputStream os;
	private Date time;

	protected final AbstractLogFileNameFormatter formatter;
	
	protected AbstractLogFileManager(AbstractLogFileNameFormatter formatter) {
		this.formatter = formatter;
	}
	
	final synchronized File getFile() { return file; }

	final synchronized OutputStream getOs() { return os; }
	
	final synchronized Date getTime() { return time; }
	
	/**
	 * Clears opened first, so a failing close still leaves the manager closed. The fields are
	 * nulled in the inner finally even when closeReal or the stream close throws.
	 */
	protected final synchronized void close() throws IOException {
		opened = false;
		try {
			closeReal();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} finally {
				os = null;
				file = null;
				time = null;
			}
		}
	}
	
	protected synchronized void closeReal() throws IOException { }
	
	protected final synchronized void ensureOpen() throws IOException {
		if (!opened) {
			throw new IOException(getClass().getName() + " is not opened.");
		}
	}
	
	/**
	 * Opens for the given time only when nothing is open; an already open file is kept even if it
	 * was opened for a different time.
	 */
	protected final synchronized void ensureOpen(Date time) throws IOException {
		if (!opened) {
			open(time);
		}
	}

	protected final synchronized void flush() throws IOException {
		if (opened) {
			flushReal();
			os.flush();
		}
	}
	
	protected synchronized void flushReal() throws IOException { }

	protected final synchronized void open() throws IOException {
		open(new Date());
	}
	
	/**
	 * The previous file is always closed first. If building the name, opening the stream or
	 * openReal throws, the inner finally closes again, so no half-open stream or stale file is
	 * kept.
	 */
	protected final synchronized void open(Date time) throws IOException {
		try {
			close();
		} finally {
			opened = false;
			try {
				this.time = time;
				String filename = formatter.format(this.time);
				file = new File(LogDirectoryManager.LOG_DIRECTORY, filename);
				// Append mode means reopening a name that already exists, such as after a restart
				// within the same period, continues that file.
				os = new BufferedOutputStream(new FileOutputStream(file, true),
						32 * 1024);
				openReal();
				opened = true;
			} finally {
				if (!opened) {
					close();
				}
			}
		}
	}
	
	protected synchronized void openReal() throws IOException { }
	
	/**
	 * Same as open: open itself closes first, so the close inside rotate only adds an earlier
	 * close.
	 */
	protected final synchronized void rotate() throws IOException {
		rotate(new Date());
	}
	
	protected final synchronized void rotate(Date time) throws IOException {
		close();
		open(time);
	}
	
	/**
	 * Skips the currently open file, so the live log is never removed here. Returns only the
	 * number of successful deletions; failed ones are ignored silently.
	 */
	synchronized int delete(Date from, Date to) {
		int deleted = 0;
		File[] files = select(from, to);
		for (File f : files) {
			if (file == null || !file.equals(f)) {
				boolean success = f.delete();
				if (success) {
					deleted++;
				}
			}
		}
		return deleted;
	}
	
	/**
	 * Same selection and skip rule as above; failures are reported on stderr, and with console set
	 * each deleted file is echoed.
	 */
	synchronized int delete(Date from, Date to, boolean console) {
		int deleted = 0;
		File[] files = select(from, to);
		for (File f : files) {
			if (file == null || !file.equals(f)) {
				boolean success = f.delete();
				if (!success) {
					System.err.println(f + " is not deleted. Delete the file manually.");
				}else {
					if(console) System.out.println(f+" is deleted.");
					deleted++;
				}
			}
		}
		return deleted;
	}
	
	synchronized int delete(Date[] times) {
		int deleted = 0;
		for (Date t : times) {
			deleted += delete(t);
		}
		return deleted;
	}
	
	synchronized int delete(Date time) {
		int deleted = 0;
		File[] files = select(time);
		for (File f : files) {
			if (file == null || !file.equals(f)) {
				boolean success = f.delete();
				if (success) {
					deleted++;
				}
			}
		}
		return deleted;
	}
	
	/**
	 * Matches only names that the formatter can parse back into a date; unrelated files in the
	 * directory are ignored.
	 */
	final synchronized File[] select() {
		return LogDirectoryManager.LOG_DIRECTORY.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (dir.equals(LogDirectoryManager.LOG_DIRECTORY)) {
					try {
						formatter.parse(name);
						return true;
					} catch (ParseException err) {
						return false;
					}
				}
				return false;
			}
		});
	}
	
	final synchronized File[] select(Date from, Date to) {
		return LogDirectoryManager.LOG_DIRECTORY.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (dir.equals(LogDirectoryManager.LOG_DIRECTORY)) {
					try {
						Date d = formatter.parse(name);
						// The range is half-open: a file dated exactly at from is included, one
						// dated exactly at to is not. A null bound leaves that side open.
						if ((from == null || from.compareTo(d) <= 0) && (to == null || d.compareTo(to) < 0)) {
							return true;
						}
						return false;
					} catch (ParseException err) {
						return false;
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Finds no file by pattern, only the exact name for this time. The result is empty or holds
	 * one entry, which must exist, be a regular file and be readable.
	 */
	final synchronized File[] select(Date time) {
		String filename = formatter.format(time);
		File file = new File(LogDirectoryManager.LOG_DIRECTORY, filename);
		File[] files;
		if (file.exists() && file.isFile() && file.canRead()) {
			files =  new File[] { file };
		} else {
			files = new File[] {};
		}
		return files;
	}
	
}
