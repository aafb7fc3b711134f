/*
 * Persists one status byte that marks a directory's data as dirty or clean, and keeps an in-memory
 * flag in step with it. The constructor reads the file once. toDirty and toClean rewrite the file
 * only when the state actually changes, and isDirty answers from memory without touching the disk.
 */
package com.seldatix.ir.core.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DirtyCheckFile {
	// single status byte stored in the file
	private static final int STATUS_DIRTY = 0x33;
	private static final int STATUS_CLEAN = 0x95;

	private final File file;
	private boolean isDirty;
	
	public DirtyCheckFile(File file) {
		this.file = file;
		// The initial state comes from disk, so a marker left behind by an earlier run is seen
		// immediately.
		this.isDirty = checkFileDirty();
	}
	
	/**
	 * Synchronized so that the check, the write and the flag update happen as one step, and two
	 * callers cannot both rewrite the file.
	 */
	public synchronized void toDirty() {
		if (this.isDirty == false) {
			writeFileDirty(true);
			this.isDirty = true;
		}
	}
	
	public synchronized void toClean() {
		if (this.isDirty == true) {
			writeFileDirty(false);
			this.isDirty = false;
		}
	}
	
	/**
	 * A missing file counts as clean. A file of any length other than one byte, a read failure, or
	 * a byte other than the clean marker counts as dirty.
	 */
	private boolean checkFileDirty() {
		if (!file.exists()) {
			return false;
		} else {
			if (file.length() != 1) {
				return true;
			} else {
				FileInputStream is = null;
				try {
					is = new FileInputStream(this.file);
					int i = is.read();
					if (i == STATUS_CLEAN) {
						return false;
					} else {
						return true;
					}
				} catch (IOException e) {
					return true;
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
					}
				}
			}
		}
	}
	
	private void writeFileDirty(boolean isDirty) {
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(this.file);
			if (isDirty) {
				os.write(STATUS_DIRTY);
			} else {
				os.write(STATUS_CLEAN);
			}
			os.flush();
			// sync forces the byte to the storage device before returning, not just to the
			// operating system's buffers.
			os.getFD().sync();
		} catch (IOException e) {
			// Write failures surface unchecked, and the cached flag stays unchanged because
			// callers update it only after this returns.
			throw new RuntimeException(e);
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public boolean isDirty() {
		return this.isDirty;
	}

}
