/*
 * Keeps one feedback-log dictionary of subclass type T in memory, backed by a single file. The
 * constructor fills it through load. load either parses the file with the subclass's readFrom or,
 * when the file is missing or creation is asked for, builds an empty version-1 dictionary with
 * create and writes it out. replace and reload both swap the dictionary field while holding the
 * write lock of the instance's read-write lock, so a reader holding the read lock sees either the
 * old or the new dictionary.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.FeedbackLogDictionary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class FeedbackLogDictionaryManager<T extends FeedbackLogDictionary> implements ReloadableDictionaryManager {
	
	protected final File file;
	
	protected final Lock rl;
	protected final Lock wl;
	
	protected T dictionary;
	
	/**
	 * Leaves file and both locks null and loads nothing, so replace and reload need an instance
	 * built by the other constructor.
	 */
	protected FeedbackLogDictionaryManager() {
		this.file = null;
		this.rl = null;
		this.wl = null;
	}
	
	public FeedbackLogDictionaryManager(File f, boolean create) throws IRException {
		this.file = f;
		// load runs before the locks are assigned; it does not use them.
		load(create);
		
		ReadWriteLock lock = new ReentrantReadWriteLock();
		this.rl = lock.readLock();
		this.wl = lock.writeLock();
	}
	
	/**
	 * 빈 사전을 생성하여 반환한다.
	 * 
	 * @return 사전 인스턴스
	 */
	protected abstract T create(int version);
	
	/**
	 * dis로부터 데이터를 읽어 사전을 생성하여 반환한다.
	 * 
	 * @param dis 데이터를 읽을 stream
	 * @return 사전 인스턴스
	 * @throws IOException
	 */
	protected abstract T readFrom(BufferedInputStream dis) throws IOException;
	
	/**
	 * 사전 파일이 있으면 읽어 들이고, 없거나 create가 true이면
	 * 빈 사전을 만들어 파일에 기록한다.
	 */
	private void load(boolean create) throws IRException{
		
		// A false create with an existing file is the only case that reads; every other case
		// overwrites the file with a fresh dictionary.
		if (!create && this.file.exists()) {

			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(this.file));
				this.dictionary = readFrom(bis);
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot read "
				        + "DocumentRanking dictionary : " + this.file, e);
			} finally {
				try {
					if (bis != null)
						bis.close();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot close "
					        + "DocumentRanking dictionary : " + this.file, e);
				}
			}
		} else {
			BufferedOutputStream bos = null;
			try {
				this.dictionary = create(1);
				
				bos = new BufferedOutputStream(new FileOutputStream(this.file));
				this.dictionary.writeTo(bos);				
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot write "
				        + "DocumentRanking dictionary : " + this.file, e);
			} finally {
				try {
					if (bos != null)
						bos.close();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot close "
					        + "DocumentRanking dictionary : " + this.file, e);
				}
			}
		}
	}
	
	/**
	 * 사전을 교체한다.
	 * 새로운 사전을 파일에 기록한 뒤 예전 사전을 새로운 사전으로 교체한다.
	 */
	public synchronized void replace(T newDic) throws IRException{
		
		this.wl.lock();		
		BufferedOutputStream bos = null;
			
		try {
			bos = new BufferedOutputStream(new FileOutputStream(this.file));
			newDic.writeTo(bos);
			// Assigned only after writeTo returns, so a failed write keeps the current dictionary
			// in memory.
			this.dictionary = newDic;
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write "
			        + "DocumentRanking dictionary : " + this.file, e);
		} finally {
			try {
				if (bos != null)
					bos.close();
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot close "
				        + "DocumentRanking dictionary : " + this.file, e);
			} finally {				
				this.wl.unlock();
			}			
		}
	}
	
	public void reload() throws IRException {
		this.wl.lock();
		try {
			// With false, an existing file is reread and a missing file is recreated empty.
			load(false);	
		} finally {
			this.wl.unlock();
		}
		System.out.println("DocumentRankingManager reloaded.");
	}
	
	
}
