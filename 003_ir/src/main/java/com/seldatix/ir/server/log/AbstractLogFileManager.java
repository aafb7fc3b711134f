/*
 * Owns one append-mode output file at a time in a log directory, named by a formatter from a date,
 * and lists or deletes sibling files whose names parse back to dates. open closes any current
 * file, opens the new one, then calls the openReal hook; close calls closeReal before closing the
 * stream; flush calls flushReal before flushing. All state methods synchronize on the manager, and
 * the opened flag decides whether writes and flushes are allowed.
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

/**
 *
 * 데이터를 저장하기 위해 귀찮은 작업만 처리해 주는 부모 클래스
 *
 */
public abstract class AbstractLogFileManager {

	private File file;

	private Date time;

	private OutputStream os;

	/**
	 * True only after open has finished, including openReal; close resets it first.
	 */
	private boolean opened = false;

	protected final AbstractLogFileNameFormatter formatter;

	protected AbstractLogFileManager(AbstractLogFileNameFormatter formatter) {
		this.formatter = formatter;
	}

	final synchronized File getFile() {
		return file;
	}

	protected final synchronized OutputStream getOs() {
		return os;
	}

	protected final synchronized Date getTime() {
		return time;
	}

	protected final synchronized void close() throws IOException {
		opened = false;

		try {
			closeReal();
		} finally {
			try {
				if (os != null)
					os.close();
			} finally {
				os = null;
				file = null;
				time = null;
			}
		}
	}

	protected synchronized void closeReal() throws IOException {
	}

	protected final synchronized void ensureOpen() throws IOException {
		if (!opened)
			throw new IOException(getClass().getName() + " is not opened.");
	}

	protected final synchronized void ensureOpen(Date date) throws IOException {
		if (!opened)
			open(date);
	}

	protected final synchronized void flush() throws IOException {
		if (!opened)
			return;

		flushReal();
		os.flush();
	}

	protected synchronized void flushReal() throws IOException {
	}

	protected final synchronized void open() throws IOException {
		open(new Date());
	}

	protected final synchronized void open(Date date) throws IOException {
		try {
			// Any previously open file is closed first, so only one stream is held.
			close();
		} finally {
			opened = false;
			try {
				time = date;

				file = new File(getDirectory(), formatter.format(time));
				// Opens in append mode with a 32 KiB buffer, so reopening an existing day's file
				// adds to it instead of truncating it.
				os = new BufferedOutputStream(new FileOutputStream(file, true), 32 * 1024);
				openReal();
				opened = true;
			} finally {
				// If file creation or openReal throws, opened is still false, so close resets the
				// stream, file and time fields before the exception propagates.
				if (!opened)
					close();
			}
		}
	}

	protected synchronized void openReal() throws IOException {
	}

	protected final synchronized void rotate() throws IOException {
		rotate(new Date());
	}

	protected final synchronized void rotate(Date date) throws IOException {
		close();
		open(date);
	}

	synchronized int delete(Date from, Date to) {
		int numDeleted = 0;
		for (File f : select(from, to)) {
			// The file currently held open is never deleted.
			if (file != null && file.equals(f))
				continue;
			boolean deleted = f.delete();
			if (deleted)
				numDeleted++;
		}
		return numDeleted;
	}

	protected synchronized int delete(Date from, Date to, boolean verbose) {
		int numDeleted = 0;
		for (File f : select(from, to)) {
			if (file != null && file.equals(f))
				continue;
			boolean deleted = f.delete();
			if (!deleted) {
				System.err.println(f + " is not deleted. Delete the file manually.");
			} else {
				if (verbose)
					System.out.println(f + " is deleted.");
				numDeleted++;
			}
		}
		return numDeleted;
	}

	synchronized int delete(Date[] dates) {
		int deleted = 0;
		for (Date date : dates) {
			deleted += delete(date);
		}
		return deleted;
	}

	protected synchronized int delete(Date date) {
		int numDeleted = 0;
		for (File f : select(date)) {
			if (file != null && file.equals(f))
				continue;
			boolean deleted = f.delete();
			if (deleted)
				numDeleted++;
		}
		return numDeleted;
	}

	final synchronized File[] select() {
		return getDirectory().listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				// Only names directly in the log directory that the formatter can parse are
				// listed.
				if (dir.equals(getDirectory())) {
					try {
						formatter.parse(name);
						return true;
					} catch (ParseException e) {
						return false;
					}
				} else {
					return false;
				}
			}

		});
	}

	protected final synchronized File[] select(final Date from, final Date to) {
		return getDirectory().listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				if (dir.equals(getDirectory())) {
					try {
						Date parse = formatter.parse(name);
						// The range is half-open: a file dated exactly at from is included, and
						// one dated exactly at to is excluded. A null bound leaves that side
						// unlimited.
						if (from == null || from.compareTo(parse) <= 0) {
							if (to == null || parse.compareTo(to) < 0) {
								return true;
							} else {
								return false;
							}
						} else {
							return false;
						}
					} catch (ParseException e) {
						return false;
					}
				} else {
					return false;
				}
			}
		});
	}

	protected final synchronized File[] select(Date date) {
		String format = formatter.format(date);

		File f = new File(getDirectory(), format);
		// Returns an empty array rather than null when the exact file is missing, is not a regular
		// file or is not readable.
		if (!f.exists() || !f.isFile() || !f.canRead())
			return new File[0];
		return new File[] { f };
	}

	protected abstract File getDirectory();

}
