package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.DocumentRankingDictionary;
import com.seldatix.ir.common.msg.dictionary.DocumentRankingElement;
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
 * @Class			: DocumentRankingManager
 * @Description		: 문서 랭킹 사전을 관리하기 위한 클래스이다.
 */
public class DocumentRankingManager implements ReloadableDictionaryManager {

	private final File file;
	private final Lock rl;
	private final Lock wl;

	private DocumentRankingDictionary dictionary;
	
	/**
	 * Leaves file and both locks null. get, replace and reload on an instance built this way throw
	 * NullPointerException unless a subclass overrides them.
	 */
	protected DocumentRankingManager() {
		file = null;
		rl = null;
		wl = null;
	}
	/**
	 * 문서 랭킹 사전을 관리하는 클래스의 생성자이다.
	 * 지정된 비지니스 파일을 이용하여 초기화를 수행한다.
	 * @param file			문서 랭킹 사전을 저장하고 있는 비즈니스 파일.
	 * @throws IRException
	 */
	public DocumentRankingManager(File file, boolean create) throws IRException {
		this.file = file;
		
		// The file is loaded before the locks exist, so load must not use rl or wl.
		load(create);
		
		ReadWriteLock lock = new ReentrantReadWriteLock();
		rl = lock.readLock();
		wl = lock.writeLock();
	}

	/*
	 * file을 읽어 사전을 초기화한다.
	 */
	private void load(boolean create) throws IRException {
		// A missing file is handled like create: an empty dictionary is written at once, so the
		// file exists afterwards. With create true, an existing file is overwritten.
		if (create || !file.exists()) {
			BufferedOutputStream bos = null;
			try {
				dictionary = new DocumentRankingDictionary(1);
				bos = new BufferedOutputStream(new FileOutputStream(file));
				dictionary.writeTo(bos);
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot write DocumentRanking dictionary : " + file, e);
			} finally {
				// An IRException thrown from this finally block replaces any exception already
				// thrown from the try block.
				try {
					if (bos != null) {
						bos.close();
					}
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot close DocumentRanking dictionary : " + file, e);
				}
			}
		} else {
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(file));
				dictionary = (DocumentRankingDictionary) Transmitable.readFrom(bis);
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot read DocumentRanking dictionary : " + file, e);
			} finally {
				try {
					if (bis != null) {
						bis.close();
					}
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot close DocumentRanking dictionary : " + file, e);
				}
			}
		}
	}

	/**
	 * DocumentRanking 사전에 등록하고 있는 문서 ID을 검색한다.
	 * @param str	문서 ID.
	 * @return DocumentRanking 사전에 등록하고 있는 문서 ID. 등록하고 있지 않을경우 null.
	 */
	public DocumentRankingElement get(String str) throws IOException, IRException {
		rl.lock();
		try {
			return dictionary.get(str);
		} finally {
			rl.unlock();
		}
	}

	/**
	 * DocumentRanking 사전에 등록하고 있는 문서 ID을 검색한다.
	 * @param symbol	문서 ID.
	 * @param begin		symbol 배열의 검색 시작 위치.
	 * @param length	symbol 배열의 검색 길이.
	 * @return DocumentRanking 사전에 등록하고 있는 문서 ID. 등록하고 있지 않을경우 null.
	 */
	public DocumentRankingElement get(char symbol[], int begin, int length) throws IOException, IRException {
		rl.lock();
		try {
			return dictionary.get(symbol, begin, length);
		} finally {
			rl.unlock();
		}
	}

	/**
	 * DocumentRanking 사전에 등록하고 있는 문서 ID을 검색한다.
	 * @param symbol	문서 ID.
	 * @return DocumentRanking 사전에 등록하고 있는 문서 ID. 등록하고 있지 않을경우 null.
	 */
	public DocumentRankingElement get(char symbol[]) throws IOException, IRException {
		// A null array throws NullPointerException here, before any lock is taken.
		return get(symbol, 0, symbol.length);
	}
	
	/**
	 * DocumentRanking 사전 데이터를 교체한다
	 * @param newDic 지정된 DocumentRanking 사전으로 데이터를 교체한다.
	 * @throws IRException
	 */
	public synchronized void replace(DocumentRankingDictionary newDic) throws IRException {
		// synchronized plus the write lock keep readers waiting until the file is written and the
		// reference swapped.
		wl.lock();
		
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			newDic.writeTo(bos);
			// The in-memory reference is swapped only after writeTo returns, so a failed write
			// leaves readers on the previous dictionary.
			dictionary = newDic;
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write DocumentRanking dictionary : " + file, e);
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot close DocumentRanking dictionary : " + file, e);
			} finally {
				wl.unlock();
			}
		}
	}

	/**
	 * 비지니스 파일을 재로딩하여 사전을 최신화한다.
	 */
	@Override
	public synchronized void reload() throws IRException {
		// Uses create false: the file on disk is read again, and it is recreated empty only if it
		// has been removed.
		wl.lock();
		try {
			load(false);
		} finally {
			wl.unlock();
		}
		
		System.out.println("DocumentRankingManager reloaded.");
	}

}
