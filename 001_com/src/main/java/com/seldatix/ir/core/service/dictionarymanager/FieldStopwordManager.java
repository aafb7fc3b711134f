/*
 * Keeps one stopword dictionary per field name in memory, backed by a single binary file that
 * holds a count followed by field-name and dictionary pairs. The constructor loads that file, or
 * writes one from the current map when asked to create or when the file is missing. Lookups then
 * read the map under a shared read lock. Both replace methods rewrite the whole file, and reload
 * reads it back in; all three hold the exclusive write lock, so no lookup runs while the map is
 * being changed.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.StopwordDictionary;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 필드별 FieldStopword 사전을 불러들이거나 사전의 데이터를 수정하는 작업을 하는 클래스
 * 
 * @see StopwordDictionary
 */
public class FieldStopwordManager implements ReloadableDictionaryManager {

	private final File file;

	/**
	 * Not final because the array form of replace swaps in a whole new map, while the single-entry
	 * form and reload put entries into this map in place.
	 */
	private HashMap<String, StopwordDictionary> dicMap;

	/**
	 * Read side of one ReentrantReadWriteLock; lookups share it, and replace and reload take the
	 * write side to shut them out.
	 */
	private final Lock rl;

	private final Lock wl;

	public FieldStopwordManager(File dicFile, boolean create) throws IRException {
		this.file = dicFile;
		this.dicMap = new HashMap<String, StopwordDictionary>();
		// load runs before the locks are assigned, which works because load takes no lock itself;
		// with create true the file is written from the still-empty map, so it holds only a count
		// of 0.
		load(create);
		ReadWriteLock lock = new ReentrantReadWriteLock();
		rl = lock.readLock();
		wl = lock.writeLock();
	}

	private void load(boolean create) throws IRException {
		// When not creating and the file exists, the map is filled from disk; otherwise the
		// current map is written out, so a reload with the file missing recreates it from memory.
		if (create == false && file.exists()) {
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(file));
				int size = ByteUtil.readInt(bis);
				for(int i = 0; i<size; i++){
					String fieldName = ByteUtil.readString(bis);
					StopwordDictionary dic = StopwordDictionary.readFrom(bis);
					// Entries go into the existing map, so a reload adds or overwrites fields but
					// keeps fields that are absent from the file.
					dicMap.put(fieldName, dic);
				}
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot read FieldStopword dictionary : " + file, e);
			} finally {
				try {
					if (bis != null)
						bis.close();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot close FieldStopword dictionary : " + file, e);
				}
			}
		} else {
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
				Iterator<String> it = dicMap.keySet().iterator();
				ByteUtil.writeInt(bos, dicMap.size());
				while(it.hasNext()) {
					String fieldName = it.next();
					ByteUtil.writeString(bos, fieldName);
					StopwordDictionary dic = dicMap.get(fieldName);
					dic.writeTo(bos);
				}
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot write FieldStopword dictionary : " + file, e);
			} finally {
				try {
					if (bos != null)
						bos.close();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot close FieldStopword dictionary : " + file, e);
				}
			}
		}
	}

	public boolean find(String fieldName, String word) {
		rl.lock();
		try {
			// The field must already have a dictionary in the map; the word check itself is
			// delegated to that field's StopwordDictionary.
			StopwordDictionary dictionary = dicMap.get(fieldName);
			return dictionary.find(word);
		} finally {
			rl.unlock();
		}
	}

	public boolean find(String fieldName, char[] symbol, int begin, int length) {
		rl.lock();
		try {
			StopwordDictionary dictionary = dicMap.get(fieldName);
			return dictionary.find(symbol, begin, length);
		} finally {
			rl.unlock();
		}
	}
	
	public StopwordDictionary getFieldstopDic(String fieldName) {
		rl.lock();
		try {
			return dicMap.get(fieldName);
		}finally {
			rl.unlock();
		}
	}

	public synchronized void replace(String[] fieldName, StopwordDictionary[] newDic) throws IRException {
		wl.lock();
		BufferedOutputStream bos = null;
		try {
			// The arrays are paired by index, and any field left out of fieldName drops out of the
			// new map; a repeated name keeps its last dictionary.
			HashMap<String, StopwordDictionary> newDicMap = new HashMap<String, StopwordDictionary>();
			for(int i = 0; i< fieldName.length; i++){
				newDicMap.put(fieldName[i],  newDic[i]);
			}
			bos = new BufferedOutputStream(new FileOutputStream(file));
			Iterator<String> it = newDicMap.keySet().iterator();
			ByteUtil.writeInt(bos, newDicMap.size());
			while(it.hasNext()) {
				String key = it.next();
				ByteUtil.writeString(bos, key);
				StopwordDictionary dic = newDicMap.get(key);
				dic.writeTo(bos);
			}
			// The new map is swapped in only after every entry has been written, so a write error
			// leaves the old map in use.
			dicMap = newDicMap;
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write FieldStopword dictionary : " + file, e);
		} finally {
			try {
				if (bos != null)
					bos.close();
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot close FieldStopword dictionary : " + file, e);
			} finally {
				wl.unlock();
			}
		}
	}
	
	public synchronized void replace(String fieldName, StopwordDictionary newDic) throws IRException {
		wl.lock();
		BufferedOutputStream bos = null;
		try {
			// The map is changed before the write, and the whole map, not only this field, is
			// written back to the file.
			dicMap.put(fieldName,  newDic);
			bos = new BufferedOutputStream(new FileOutputStream(file));
			Iterator<String> it = dicMap.keySet().iterator();
			ByteUtil.writeInt(bos, dicMap.size());
			while(it.hasNext()) {
				String key = it.next();
				ByteUtil.writeString(bos, key);
				StopwordDictionary dic = dicMap.get(key);
				dic.writeTo(bos);
			}
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write FieldStopword dictionary : " + file, e);
		} finally {
			try {
				if (bos != null)
					bos.close();
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot close FieldStopword dictionary : " + file, e);
			} finally {
				wl.unlock();
			}
		}
	}

	@Override
	public void reload() throws IRException {
		wl.lock();
		try {
			load(false);
		} finally {
			wl.unlock();
		}
		System.out.println("FieldStopwordManager reloaded.");
	}
}
