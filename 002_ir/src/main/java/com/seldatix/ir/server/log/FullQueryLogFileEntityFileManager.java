/*
 * Appends formatted entities to a daily text file through one shared instance. It implements the
 * open, close and flush hooks of AbstractLogFileManager by wrapping the base stream in an encoded,
 * buffered FullQueryLogFileEntityPrintWriter. write opens the file on demand and rotates once a
 * record's time reaches one day after the file time.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.util.common.IrProperties;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;

final class FullQueryLogFileEntityFileManager extends AbstractLogFileManager {

	private FullQueryLogFileEntityPrintWriter writer;

	/**
	 * Epoch milliseconds one day after the open file's time; openReal sets it.
	 */
	private long rotateThreshold;

	FullQueryLogFileEntityFileManager(AbstractLogFileNameFormatter formatter) {
		super(formatter);
	}

	static FullQueryLogFileEntityFileManager getInstance() {
		return instance;
	}

	private static final FullQueryLogFileEntityFileManager instance =
			new FullQueryLogFileEntityFileManager(
					FullQueryLogFileEntityFileNameFormatter.getInstance());

	@Override
	protected synchronized void closeReal() {
		try {
			if (writer != null) {
				writer.close();
			}
		} finally {
			writer = null;
			rotateThreshold = 0;
		}
	}

	@Override
	protected synchronized void flushReal() {
		assert writer != null;
		writer.flush();
	}

	@Override
	protected synchronized void openReal() throws IOException {
		assert writer == null;
		OutputStreamWriter osw = null;
		BufferedWriter bw = null;
		osw = new OutputStreamWriter(getOs(), IrProperties.ENCODING);
		// If a later constructor throws, the nested finally blocks close only the outermost
		// wrapper that was built. Closing bw also closes osw, so osw is closed directly only when
		// bw was never created.
		try {
			bw = new BufferedWriter(osw);
			try {
				writer = new FullQueryLogFileEntityPrintWriter(bw);
				// calculate rotate threshold (one day after the file time)
				rotateThreshold = getTime().getTime() + 86400000L;
			} finally {
				if (writer == null) {
					bw.close();
				}
			}
		} finally {
			if (bw == null) {
				osw.close();
			}
		}
	}

	synchronized void write(FullQueryLogFileEntity entity)
			throws IOException {
		ensureOpen();
		// With a file time of midnight, the threshold is midnight + 86 400 000 ms, so a record
		// stamped exactly at the next midnight triggers rotate. rotate is given the threshold
		// instant rather than the record's own time.
		if (entity.getRegistered() >= rotateThreshold) {
			rotate(new Date(rotateThreshold));
			writer.println(entity);
		} else {
			writer.println(entity);
		}
	}

}
