/*
 * Guards a directory against concurrent use by holding an operating-system lock on a .lock file
 * inside it. Held locks are tracked in a static map keyed by the file's canonical path, so
 * different spellings of one directory share one entry. lock returns false when this process
 * already holds the lock or when another process does. unlock releases the lock, closes the
 * channel and forgets the entry.
 */
package com.seldatix.ir.core.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;

public class CollectionLock {
	public static final String LOCK_FILE_NAME = ".lock";
	private static final Map<File, FileLock> LOCKS = new HashMap<File, FileLock>();

	private final File dir;

	public CollectionLock(String baseDirectory) {
		this.dir = new File(baseDirectory);
	}

	public boolean lock() throws IOException {
		return lock(dir);
	}

	public boolean unlock() throws IOException {
		return unlock(dir);
	}

	public static synchronized boolean lock(String dir) throws IOException {
		return lock(new File(dir));
	}

	public static synchronized boolean lock(File dir) throws IOException {
		File file = new File(dir, LOCK_FILE_NAME).getCanonicalFile();
		FileLock fileLock = LOCKS.get(file);

		if (fileLock == null) {
			file.createNewFile();

			// The stream stays open on success because closing its channel would release the lock;
			// unlock closes it later through fileLock.channel().
			FileOutputStream out = new FileOutputStream(file);
			try {
				fileLock = out.getChannel().tryLock();
			} finally {
				if (fileLock == null) {
					out.close();
				}
			}

			if (fileLock != null) {
				LOCKS.put(file, fileLock);
			}

			return fileLock != null;

		} else {
			return false;
		}
	}

	public static synchronized boolean unlock(String dir) throws IOException {
		return unlock(new File(dir));
	}

	public static synchronized boolean unlock(File dir) throws IOException {
		File file = new File(dir, LOCK_FILE_NAME).getCanonicalFile();
		FileLock fileLock = LOCKS.get(file);

		if (fileLock != null) {
			fileLock.release();
			fileLock.channel().close();
			LOCKS.remove(file);
			fileLock = null;
			return true;
		} else {
			return false;
		}
	}
}
