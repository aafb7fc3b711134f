/*
 * Keeps one CategoryRecommendDictionary per field name in a map, backed by a single file. The file
 * holds an int count followed by that many pairs of field name and serialized dictionary. The
 * constructor either writes an empty file or reads the pairs back. Lookups take the read lock.
 * replace builds a whole new map from parallel arrays, writes it through a temporary file and
 * swaps it in under the write lock.
 */
package com.seldatix.ir.extension.category.service.categoryRecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.category.msg.CategoryRecommendDictionary;
import com.seldatix.ir.util.common.ByteUtil;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FieldCategoryRecommendManager {
	private final File file;
	private final Lock rl;
	private final Lock wl;
	private HashMap<String, CategoryRecommendDictionary> dicMap;

	public FieldCategoryRecommendManager(File dicFile, boolean create) throws IRException {
		this.file = dicFile;
		this.dicMap = new HashMap<String, CategoryRecommendDictionary>();
		// With create set or no file present, the empty map is written, so the file holds just a
		// count of 0; otherwise dicMap is filled from the file.
		if (create || !dicFile.exists()) {
			try {
				write();
			} catch (IOException e) {
				throw new IRException("FieldCategoryRecommendManager",
						"[ERROR] initialize FieldCategoryRecommendManager",
						"Cannot write FieldCategoryRecommend dictionary : " + this.file, e);
			}
		} else {
			try {
				read();
			} catch (IOException e) {
				throw new IRException("FieldCategoryRecommendManager",
						"[ERROR] initialize FieldCategoryRecommendManager",
						"Cannot read FieldCategoryRecommend dictionary : " + this.file, e);
			}
		}
		
		ReadWriteLock lock = new ReentrantReadWriteLock();
		rl = lock.readLock();
		wl = lock.writeLock();
	}

	/**
	 * fieldName 에 해당하는 Dictionary 추출 
	 * 
	 * @param fieldName
	 * @return CategoryRecommendDictionary
	 */
	public CategoryRecommendDictionary getFieldstopDic(String fieldName) {
		// Returns null for a field that has no dictionary.
		rl.lock();
		try {
			CategoryRecommendDictionary dictionary = dicMap.get(fieldName);
			return (dictionary);
		} finally {
			rl.unlock();
		}
	}

	/**
	 * 사전 내용 파일 쓰기
	 * 
	 * @throws IOException
	 */
	private void write() throws IOException {
		// Called only from the constructor while dicMap is still empty, so it writes straight to
		// the live file without a temporary copy.
		OutputStream fos = new BufferedOutputStream(new FileOutputStream(this.file));
		
		CategoryRecommendDictionary dic;
		String fieldName;
		Iterator<String> it = this.dicMap.keySet().iterator();
		try {
			// The count comes first so that read knows how many name/dictionary pairs follow.
			ByteUtil.writeInt(fos, this.dicMap.size());
			while (it.hasNext()) { // 필드
				fieldName = it.next();
				dic = this.dicMap.get(fieldName);

				ByteUtil.writeString(fos, fieldName); // i. 필드명(단일형)

				dic.writeTo(fos); // ii. 필드에대한 사전리스트(다중형)
			}
		} finally {
			fos.close();
		}
	}

	/**
	 * Writes the same layout as write(), but into a .tmp file that is moved over the live file
	 * only after it is closed, so a failed write leaves the old file in place.
	 */
	private void write(HashMap<String, CategoryRecommendDictionary> newDicMap) throws IOException {
		File tmp = new File(this.file.getPath() + ".tmp");
		OutputStream fos = new BufferedOutputStream(new FileOutputStream(tmp));
		
		CategoryRecommendDictionary dic;
		String fieldName;
		Iterator<String> it = newDicMap.keySet().iterator();
		
		try {
			ByteUtil.writeInt(fos, newDicMap.size());
			while (it.hasNext()) { // 필드
				fieldName = it.next();
				dic = newDicMap.get(fieldName);

				ByteUtil.writeString(fos, fieldName); // i. 필드명(단일형)

				dic.writeTo(fos); // ii. 필드에대한 사전리스트(다중형)
			}
		} finally {
			fos.close();
		}
		Files.move(tmp.toPath(), this.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * 사전 내용 파일 읽기
	 * 
	 * @throws IOException
	 */
	private void read() throws IOException {
		InputStream fis = new BufferedInputStream(new FileInputStream(this.file));

		CategoryRecommendDictionary dic;
		String fieldName;
		int size;
		try {
			// Pairs are read in file order; if a field name repeats, put keeps the later
			// dictionary.
			size = ByteUtil.readInt(fis);
			for (int i = 0; i < size; i++) { // 필드
				fieldName = ByteUtil.readString(fis); // i. 필드명
				dic = (CategoryRecommendDictionary) CategoryRecommendDictionary
						.readFrom(fis); // ii. 필드에대한 사전 리스트
				dicMap.put(fieldName, dic);
			}
		} finally {
			fis.close();
		}
	}

	/**
	 * HashMap 에 저장된 fieldName 에 대한 Dicionary 를 새로의 Dicionary 로 교체
	 * 
	 * @param fieldName
	 *            교체할 Fieldname 배열
	 * @param newDic
	 *            교체할 Dicionary 배열
	 * @throws IRException
	 */
	public synchronized void replace(String[] fieldName, CategoryRecommendDictionary[] newDic) throws IRException {
		// fieldName and newDic are parallel: newDic must be at least as long as fieldName, or an
		// ArrayIndexOutOfBoundsException escapes. A repeated name keeps its last entry: names
		// {a,b,a} with dictionaries {X,Y,Z} give a→Z and b→Y.
		wl.lock();
		try {
			// The old map is replaced whole, not merged, so any field missing from fieldName is
			// dropped.
			HashMap<String, CategoryRecommendDictionary> newDicMap = new HashMap<String, CategoryRecommendDictionary>();
			for (int i = 0; i < fieldName.length; i++) {
				newDicMap.put(fieldName[i], newDic[i]);
			}

			write(newDicMap);

			// The map is swapped only after the file move succeeds, so on IOException the previous
			// map stays in use.
			this.dicMap = newDicMap;
		} catch (IOException e) {
			throw new IRException("FieldCategoryRecommendManager",
					"[ERROR] replace FieldCategoryRecommend dictionary",
					"Cannot write FieldCategoryRecommend dictionary : " + this.file, e);
		} finally {
			wl.unlock();
		}
	}

}
