/*
 * Holds one KeywordProfileDictionary loaded from a single file and serves word lookups from it
 * under a shared read lock. The constructor reads the file, or writes a new dictionary to it when
 * creating or when the file is missing. replace writes a given dictionary to the file and then
 * swaps it in, and reload rereads the file; both run under the exclusive write lock.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.KeywordProfileDictionary;
import com.seldatix.ir.util.common.vector.CharVector;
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

/**
 * KeywordProfile 사전을 불러들이거나 사전의 데이터를 수정하는 작업을 하는 클래스
 * 
 * @see KeywordProfileDictionary
 */
public class KeywordProfileManager implements ReloadableDictionaryManager {

	private final File file;

	/**
	 * Replaced as a whole object by load and replace rather than edited in place.
	 */
	private KeywordProfileDictionary dictionary;

	private final Lock rl;

	private final Lock wl;

	/**
	 * 사전 파일과 잠금 없이 생성한다.
	 */
	protected KeywordProfileManager() {
		this.file = null;
		this.rl = null;
		this.wl = null;
	}

	public KeywordProfileManager(File dicFile, boolean create) throws IRException {
		this.file = dicFile;
		load(create);
		ReadWriteLock lock = new ReentrantReadWriteLock();
		rl = lock.readLock();
		wl = lock.writeLock();
	}

	private void load(boolean create) throws IRException {
		if (create == false && file.exists()) {
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(file));
				// The file is read back through Transmitable.readFrom and cast, so it must hold a
				// KeywordProfileDictionary that was written with writeTo.
				dictionary = (KeywordProfileDictionary) Transmitable.readFrom(bis);
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot read KeywordProfile dictionary : " + file, e);
			} finally {
				try {
					if (bis != null)
						bis.close();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot close KeywordProfile dictionary : " + file, e);
				}
			}
		} else {
			BufferedOutputStream bos = null;
			try {
				// With create true, or when the file is missing, a new KeywordProfileDictionary(1)
				// becomes the dictionary and is written out, so a reload with the file missing
				// recreates the file.
				dictionary = new KeywordProfileDictionary(1);
				bos = new BufferedOutputStream(new FileOutputStream(file));
				dictionary.writeTo(bos);
				bos.close();
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot write KeywordProfile dictionary : " + file, e);
			} finally {
				try {
					if (bos != null)
						bos.close();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot close KeywordProfile dictionary : " + file, e);
				}
			}
		}
	}

	public boolean get(String word, CharVector vector) throws IRException {
		rl.lock();
		try {
			// The lookup is delegated to the dictionary; holding the read lock stops a concurrent
			// replace or reload from swapping the dictionary during the call.
			return dictionary.get(word, vector);
		} finally {
			rl.unlock();
		}
	}

	public boolean get(char[] symbol, int begin, int length, CharVector vector) throws IRException {
		rl.lock();
		try {
			return dictionary.get(symbol, begin, length, vector);
		} finally {
			rl.unlock();
		}
	}

	public synchronized void replace(KeywordProfileDictionary newDic) throws IRException {
		wl.lock();
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			newDic.writeTo(bos);
			// The field is set only after writeTo returns, so a failed write keeps the previous
			// dictionary in memory.
			this.dictionary = newDic;
			bos.close();
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write KeywordProfile dictionary : " + file, e);
		} finally {
			try {
				if (bos != null)
					bos.close();
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot close KeywordProfile dictionary : " + file, e);
			} finally {
				wl.unlock();
			}
		}
	}

	@Override
	public synchronized void reload() throws IRException {
		wl.lock();
		try {
			// Unlike the field stopword reload, this replaces the whole dictionary object instead
			// of merging entries into it.
			load(false);
		} finally {
			wl.unlock();
		}
		System.out.println("KeywordProfileManager reloaded.");
	}
}
