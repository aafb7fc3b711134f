/*
 * Writes full query log entities as text lines into files in the shared log directory, starting a
 * new file once an entity's registered time reaches one day past the current file's time. The base
 * class drives the open, flush and close hooks, which build a print writer over its output stream
 * in the configured encoding and later drop it. write holds the instance lock and calls ensureOpen
 * before each line.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.util.common.IrProperties;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;

final class FullQueryLogFileEntityFileManager extends AbstractLogFileManager {
	
	private FullQueryLogFileEntityPrintWriter writer;
	private long rotateThreshold;
	
	FullQueryLogFileEntityFileManager(AbstractLogFileNameFormatter formatter) {
		super(formatter);
	}
	
	private static final FullQueryLogFileEntityFileManager instance = 
			new FullQueryLogFileEntityFileManager(FullQueryLogFileEntityFileNameFormatter.getInstance());
	
	static FullQueryLogFileEntityFileManager getInstance() {
		return instance;
	}

	@Override
	protected synchronized void closeReal() {
		try {
			if (writer != null) writer.close();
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
		
		try {
			bw = new BufferedWriter(osw);
			
			try {
				writer = new FullQueryLogFileEntityPrintWriter(bw);
				// rotate one day after the file time
				rotateThreshold = getTime().getTime() + 86400000L;
			} finally {
				// If the print writer cannot be built, the buffered writer is closed here, and the
				// outer finally closes the stream writer when the buffer itself fails.
				if (writer == null) bw.close();
			}
		} finally {
			if (bw == null) osw.close();
		}
	}
	
	synchronized void write(FullQueryLogFileEntity entity) throws IOException {
		ensureOpen();
		// Equal times rotate too, and rotate receives the threshold, not the entity time, as the
		// new file time.
		if (entity.getRegistered() >= rotateThreshold) {
			rotate(new Date(rotateThreshold));
			writer.println(entity);
		} else {
			writer.println(entity);
		}
	}

	@Override
	protected File getDirectory() {
		return LogDirectoryManager.LOG_DIRECTORY;
	}
}
