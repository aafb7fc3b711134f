/*
 * Publishes log records to base.log through a wrapper stream that adds every byte it passes on to
 * the written counter. After each record, publish flushes and, once the counter reaches limit,
 * rotate closes the stream, shifts the numbered backups up by one and reopens an empty base.log.
 * The counter is shared by open, the wrapper and publish, and open resets it each time it runs.
 */
package com.seldatix.ir.util.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.ErrorManager;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

/**
 * Writes to base.log and, once it holds limit bytes or more, rolls it: base.(count-1) is
 * deleted, each base.n becomes base.(n+1), and base.log becomes base.1. The names match
 * LogFilter, so count - 1 backups are kept.
 */
public class FileSizeLimitHandler extends StreamHandler {

	private final String base;

	private final int limit;

	private final int count;

	private long written;

	public FileSizeLimitHandler(String base, int limit, int count, boolean append) throws IOException {
		this.base = base;
		this.limit = limit;
		this.count = count;
		open(append);
	}

	private File file(int seq) {
		return new File(seq == 0 ? base + ".log" : base + "." + seq);
	}

	private void open(boolean append) throws IOException {
		File f = file(0);
		// When appending to an existing file, counting starts at its current length, so bytes from
		// earlier runs count toward the limit.
		written = append && f.exists() ? f.length() : 0L;
		final OutputStream out = new FileOutputStream(f, append);
		setOutputStream(new OutputStream() {
			public void write(int b) throws IOException {
				out.write(b);
				written++;
			}

			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				written += len;
			}

			public void flush() throws IOException {
				out.flush();
			}

			public void close() throws IOException {
				out.close();
			}
		});
	}

	@Override
	public synchronized void publish(LogRecord record) {
		if (!isLoggable(record)) {
			return;
		}
		super.publish(record);
		// Flushing first pushes the formatted record through the handler's writer into the
		// counting stream, so written includes it before the check.
		flush();
		// A limit of 0 or less turns rotation off.
		if (limit > 0 && written >= limit) {
			rotate();
		}
	}

	private void rotate() {
		close();
		// Example with count 3: base.1 replaces base.2, then base.log becomes base.1. With count 1
		// the loop does nothing and open(false) truncates base.log in place.
		for (int i = count - 1; i >= 1; i--) {
			File from = file(i - 1);
			if (!from.exists()) {
				continue;
			}
			File to = file(i);
			if (to.exists()) {
				to.delete();
			}
			from.renameTo(to);
		}
		try {
			open(false);
		} catch (IOException e) {
			// A failed reopen is reported to the ErrorManager, not thrown, because publish cannot
			// throw IOException.
			reportError(null, e, ErrorManager.OPEN_FAILURE);
		}
	}
}
