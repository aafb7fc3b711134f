/*
 * Single shared manager for binary full-query files, where each FullQueryLog serializes itself
 * straight onto the base output stream. listDelayed selects files with the current file time, and
 * delete removes a given set of files. Every method synchronizes on the instance.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.database.entity.FullQueryLog;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;

final class FullQueryLogFileManager extends AbstractLogFileManager {

	FullQueryLogFileManager(AbstractLogFileNameFormatter formatter) {
		super(formatter);
	}

	private static final FullQueryLogFileManager instance = new FullQueryLogFileManager(FullQueryLogFileNameFormatter.getInstance());

	public static FullQueryLogFileManager getInstance() {
		return instance;
	}

	synchronized void write(FullQueryLog log) throws IOException {
		ensureOpen();
		log.serialize(getOs());
	}

	synchronized File[] listDelayed() throws IOException {
		ensureOpen();
		// The time is copied into a new Date before it is passed to select.
		return select(null, new Date(getTime().getTime()));
	}

	synchronized int delete(Collection<File> files) {
		int d = 0;
		// A file counts only when File.delete returns true, so the result can be smaller than
		// files.size() when some deletes fail.
		for (File f : files) d += f.delete() ? 1 : 0;
		return d;
	}

}
