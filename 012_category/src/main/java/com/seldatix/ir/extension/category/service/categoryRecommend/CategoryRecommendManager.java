/*
 * Keeps one CategoryRecommendDictionary in memory, backed by a single file that is read at
 * construction or created empty. Lookups through get run under the read lock. replace writes the
 * new dictionary to a temporary file, moves it over the live file, swaps the field and then
 * reloads it from disk under the write lock. The serial version is a fixed constant.
 */
package com.seldatix.ir.extension.category.service.categoryRecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.category.RecommendCategoryInfo;
import com.seldatix.ir.extension.category.msg.CategoryRecommendDictionary;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class  CategoryRecommendManager implements CategoryRecommendDicManager{
	private final File file;
	private final Lock rl;
	private final Lock wl;
	private static final long serialVerifyNumber = -276987248127498172L;

	private CategoryRecommendDictionary dictionary;
	public static final char regex = '\n';
	
	public CategoryRecommendManager(File f, boolean create) throws IRException {
		this.file = f;
		// load runs before the locks are created; it takes no lock, so this order works while the
		// object is still being built.
		load(create);

		ReadWriteLock lock = new ReentrantReadWriteLock();
		rl = lock.readLock();
		wl = lock.writeLock();
	}

	/**
	 * Dicionary 에서 key에 해당하는 value를 가져옴
	 * 
	 * @param key
	 * @return String
	 */
	public String get(String key) {
		// dictionary.get fills a fresh CharVector; an absent key yields null, not an empty string,
		// so callers must check for null.
		rl.lock();
		try {
			CharVector value = new CharVector();
			boolean isExist = dictionary.get(key, value);
			return isExist ? value.toString() : null;
		} finally {
			rl.unlock();
		}
	}

	/**
	 * 사전의 key 를 가져옴
	 * 
	 * @return Set<String>
	 */
	public Set<String> getKeySet() {
		return dictionary.keySet();
	}
	public CategoryRecommendDictionary getDictionary () {
		return this.dictionary;
	}
	/**
	 * 새로운 Dictionary 로 교체한다.
	 * 
	 * @throws IRException 
	 */
	public void replace(Object newDic) throws IRException {
		// Adapts the interface method; an argument of another type fails with ClassCastException
		// before any lock is taken.
		replace( (CategoryRecommendDictionary) newDic);
	}
	/**
	 * synchronized keeps whole replace calls, including the reload after the write lock is
	 * released, from overlapping; the write lock blocks get while the file is rewritten.
	 */
	public synchronized void replace(CategoryRecommendDictionary newDic) throws IRException {
		wl.lock();
		try {
			try {
				// The .tmp file is written completely before the move replaces the live file; on
				// IOException both the old file and the in-memory dictionary stay as they were.
				File tmp = new File(this.file.getPath() + ".tmp");
				OutputStream fos = new BufferedOutputStream(new FileOutputStream(tmp));
				try {
					newDic.writeTo(fos);
				} finally {
					fos.close();
				}
				Files.move(tmp.toPath(), this.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				System.out.println("CategoryRecommendManager : replace(), file="+file);
			} catch (IOException e) {
				throw new IRException("CategoryRecommendManager", "[ERROR] replace CategoryRecommend Dictionary",
						"Cannot write CategoryRecommend dictionary : " + this.file, e);
			}
			this.dictionary = newDic;
		} finally {
			wl.unlock();
		}
		// reload reads the file back, so after replace the field holds a deserialized copy rather
		// than the caller's newDic object.
		reload();
	}

	public void reload() throws IRException {
		wl.lock();
		try {
			load(false);
		} finally {
			wl.unlock();
		}
	}

	private void load(boolean create) throws IRException {
		// create=true always starts from an empty dictionary and overwrites any existing file; a
		// missing file is handled the same way.
		if (create || !this.file.exists()) {
			try {
				this.dictionary = new CategoryRecommendDictionary(1);
				OutputStream fos = new BufferedOutputStream(
						new FileOutputStream(this.file));
				try {
					dictionary.writeTo(fos);
				} finally {
					fos.close();
				}
			} catch (IOException e) {
				throw new IRException("CategoryRecommendManager",
						"[ERROR] initialize CategoryRecommendManager",
						"Cannot write CategoryRecommendManager dictionary : "
								+ this.file, e);
			}
		} else {
			try {
				InputStream fis = new BufferedInputStream(new FileInputStream(this.file));
				try {
					// The cast throws ClassCastException if the file holds a different
					// Transmitable type.
					this.dictionary = (CategoryRecommendDictionary) Transmitable
							.readFrom(fis);
				} finally {
					fis.close();
				}
			} catch (IOException e) {
				throw new IRException("CategoryRecommendManager",
						"[ERROR] initialize CategoryRecommendManager",
						"Cannot read CategoryRecommend dictionary : "
								+ this.file, e);
			}
		}
	}


	public long getSerialVersion() {
		return CategoryRecommendManager.serialVerifyNumber;
	}
	public List<RecommendCategoryInfo> getCategoryInfo(String key) {
		return dictionary.getCategoryInfo(key);
	}
	
	/**
	 * Only whether the key exists matters; the looked-up value is discarded.
	 */
	public boolean existTerm(CharVector key) {
		return dictionary.get(key.toString(), new CharVector());
	}
}
