/*
 * Holds one RankingModel in memory together with its copy on file. The constructor either writes a
 * fresh model or reads the stored one, and only then creates the read/write lock pair. get returns
 * the current model under the read lock, and replace saves a new model to the file before swapping
 * it in under the write lock.
 */
package com.seldatix.ir.core.service.rankingmodel;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.rankingmodel.RankingModel;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RankingModelManager {

	private final File file;

	private final Lock readLock;

	private final Lock writeLock;

	private RankingModel model;

	protected RankingModelManager() {
		// Leaves file and locks null; get and replace use the values set by the public
		// constructor.
		this.file = null;
		this.readLock = null;
		this.writeLock = null;
	}

	public RankingModelManager(File modelFile, boolean create) throws IRException {
		this.file = modelFile;

		// A create request overwrites any existing file with a new RankingModel(0). Without it, a
		// missing file gets the same treatment and an existing one is loaded.
		if (create || (!modelFile.exists())) {
			BufferedOutputStream bos = null;
			try {
				model = new RankingModel(0);
				bos = new BufferedOutputStream(new FileOutputStream(file));
				model.writeTo(bos);
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot write RankingModel : " + file, e);
			} finally {
				try {
					if (bos != null) {
						bos.close();
					}
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot close RankingModel : " + file, e);
				}
			}
		} else {
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(modelFile));
				model = (RankingModel) Transmitable.readFrom(bis);
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot read RankingModel : " + file, e);
			} finally {
				try {
					if (bis != null) {
						bis.close();
					}
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot close RankingModel : " + file, e);
				}
			}
		}

		ReadWriteLock lock = new ReentrantReadWriteLock();
		this.readLock = lock.readLock();
		this.writeLock = lock.writeLock();
	}

	public RankingModel get() throws IRException {
		readLock.lock();
		try {
			return model;
		} finally {
			readLock.unlock();
		}
	}

	synchronized public void replace(RankingModel newModel) throws IRException {
		BufferedOutputStream bos = null;
		writeLock.lock();
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			newModel.writeTo(bos);
			// The in-memory model changes only after writeTo returns, so a failed write leaves get
			// returning the previous model.
			model = newModel;
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write RankingModel : " + file, e);
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot close RankingModel : " + file, e);
			} finally {
				// Unlocking in the inner finally releases the write lock even when close throws.
				writeLock.unlock();
			}
		}
	}

}
