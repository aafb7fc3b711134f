/*
 * Holds the user compound-noun sub-term dictionary in memory, backed by one file, and splits a
 * term's dictionary value at tabs into its sub-terms. The constructor and reload read the file
 * through load. When asked to create, or when the file is missing, load writes a new empty
 * dictionary instead. replace writes a given dictionary to the file and then swaps it in. A
 * read-write lock guards the dictionary reference: lookups take the read lock, while replace and
 * reload take the write lock.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.UserCnSubDictionary;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 사용자 복합명사 분해 사전을 불러들이고, 색인어를 사전의 분해 결과로 확장하는 클래스
 * 
 * @see UserCnSubDictionary
 */
public class UserCnSubDicManager implements ReloadableDictionaryManager {

	/**
	 * Shared zero-length result for terms not in the dictionary, so a miss allocates no array.
	 */
	private static final CharVector[] EMPTY = new CharVector[0];
	private static final char DELIMITER = '\t';

	/**
	 * Both the source that load reads and the target that load and replace write.
	 */
	private final File file;

	private UserCnSubDictionary dictionary;

	private final Lock rl;

	private final Lock wl;

	public UserCnSubDicManager(File dicFile, boolean create) throws IRException {
		this.file = dicFile;
		load(create);
		// The locks are made after the first load, which takes no lock itself.
		ReadWriteLock lock = new ReentrantReadWriteLock();
		rl = lock.readLock();
		wl = lock.writeLock();
	}

	/**
	 * Reads the dictionary from the file. If create is true or the file is missing, an empty
	 * dictionary is written to the file.
	 */
	private void load(boolean create) throws IRException {
		if (create == false && file.exists()) {
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(file));
				dictionary = (UserCnSubDictionary) Transmitable.readFrom(bis);
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot read UserCnSub dictionary : " + file, e);
			} finally {
				try {
					if (bis != null)
						bis.close();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot close UserCnSub dictionary : " + file, e);
				}
			}
		} else {
			BufferedOutputStream bos = null;
			try {
				dictionary = new UserCnSubDictionary(1);
				bos = new BufferedOutputStream(new FileOutputStream(file));
				dictionary.writeTo(bos);
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot write UserCnSub dictionary : " + file, e);
			} finally {
				try {
					if (bos != null)
						bos.close();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot close UserCnSub dictionary : " + file, e);
				}
			}
		}
	}

	/**
	 * The sub-terms the dictionary gives for term (its value split at tabs), or an empty array
	 * when term is not in it. The term itself is not among them.
	 */
	public CharVector[] extendSubCnDic(CharVector term) throws IRException {
		CharVector value = new CharVector();
		rl.lock();
		try {
			// On a hit, get fills value with the term's entry; the tab splitting below runs after
			// the read lock is released.
			if (!dictionary.get(term.vector, term.start, term.length, value)) {
				return EMPTY;
			}
		} finally {
			rl.unlock();
		}

		List<CharVector> result = new ArrayList<CharVector>();
		int end = value.start + value.length;
		int from = value.start;
		// Running i up to end treats the end as a final delimiter, and the i > from check drops
		// empty pieces: for "ab\tcd\t\te" this yields ab, cd and e.
		for (int i = value.start; i <= end; i++) {
			if (i == end || value.vector[i] == DELIMITER) {
				if (i > from) {
					result.add(new CharVector(value.vector, from, i - from));
				}
				from = i + 1;
			}
		}
		return result.toArray(new CharVector[result.size()]);
	}

	public synchronized void replace(UserCnSubDictionary newDic) throws IRException {
		wl.lock();
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			newDic.writeTo(bos);
			// The new dictionary is swapped in only after writeTo returns, so a failed write
			// leaves the previous dictionary in use.
			this.dictionary = newDic;
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write UserCnSub dictionary : " + file, e);
		} finally {
			try {
				if (bos != null)
					bos.close();
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot close UserCnSub dictionary : " + file, e);
			} finally {
				// The nested finally releases the write lock even when close throws.
				wl.unlock();
			}
		}
	}

	@Override
	public void reload() throws IRException {
		wl.lock();
		try {
			// With create false, a missing file gets a new empty dictionary written to it.
			load(false);
		} finally {
			wl.unlock();
		}
		System.out.println("UserCnSubDicManager reloaded.");
	}
}
