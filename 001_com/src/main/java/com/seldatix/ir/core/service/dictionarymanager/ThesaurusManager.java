/*
 * Serves thesaurus lookups from a ThesaurusDictionary that is either loaded from a file or
 * borrowed from another manager. The file constructor runs load, which first writes an empty
 * dictionary to the file when asked to or when the file is absent, and then reads the dictionary
 * back from that file. Lookups hold the read lock, while replace and reload hold the write lock,
 * so a lookup never sees the dictionary mid-swap. A manager built from another manager keeps no
 * dictionary of its own: get and reload forward to that manager, and replace throws.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.ThesaurusDictionary;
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
 * 종의어 사전을 관리한다.
 */
public class ThesaurusManager implements ReloadableDictionaryManager{

	private ThesaurusDictionary dic;
	private final File dicFile;
	/**
	 * When true, dic and dicFile are not used and every lookup goes through manager.
	 */
	private boolean inhreited = false;
	private ThesaurusManager manager;
	
	private final Lock rl;
	private final Lock wl;

	protected ThesaurusManager() {
		this.dicFile = null; 
		this.rl = null; this.wl = null;
	}
	
	/**
	 * Only writes the file; load fills dic afterwards by reading the file back.
	 */
	private void createDic(ThesaurusDictionary dic, File file)throws IOException{
		dic = new ThesaurusDictionary(1);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		try {
			dic.writeTo(bos);
		} finally {
			bos.close();
		}		
	}

	public ThesaurusManager(ThesaurusManager manager){
		inhreited = true;
		this.dicFile = null;
		
		ReadWriteLock lock = new ReentrantReadWriteLock();
		this.rl = lock.readLock();
		this.wl = lock.writeLock();
		
		this.manager = manager;
	}
	
	public ThesaurusManager(File file, boolean create)throws IRException {
		this.inhreited = false;
		this.dicFile = file;
		
		// load runs before the locks are created; no other code holds this object yet, so the file
		// is read without locking.
		load(create);
		ReadWriteLock lock = new ReentrantReadWriteLock();
		this.rl = lock.readLock();
		this.wl = lock.writeLock();
	}
	
	private void load(boolean create) throws IRException {
		
		// With create set, the file is overwritten with an empty dictionary even if it exists;
		// otherwise one is written only when the file is missing, so the read below finds a file.
		if (create){
			try{
				createDic(dic, dicFile);
			}catch(IOException e){
				throw new IRException(IRException.ERROR, "Cannot write Profile Thesaurus dictionary : " + dicFile, e);				
			}
		}else{
			if ( !dicFile.exists() ) {
				try{
					createDic(dic, dicFile);
				}catch(IOException e){
					throw new IRException(IRException.ERROR, "Cannot write Profile Thesaurus dictionary : " + dicFile, e);				
				}
			}			
		}
		
		BufferedInputStream bis = null;
		
		// dictionary 읽기
		try {
			bis = new BufferedInputStream(new FileInputStream(dicFile));
			dic = (ThesaurusDictionary)Transmitable.readFrom(bis);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot read Profile Thesaurus dictionary : " + dicFile, e);
		} finally {
			if ( bis!= null ) { 
				try { bis.close(); } 
				catch (IOException e) { throw new IRException(IRException.ERROR, "Cannot close Profile Thesaurus dictionary : " + dicFile, e); }
			}
		}
		
	}
	
	/**
	 * @param query 종의어로 확장 가능한지 찾아야할 단어
	 * @param thesaurus 단어가 사전에 존재할 경우 단어의 유의어, 동의어, 관련어를 이 객체에 담아 return 한다.
	 * @throws IRException
	 * @return 종의어로 확장 가능한 단어여서 결과가 담겨있으면 true, 아니면 false
	 */
	public boolean get(String query, CharVector thesaurus) throws IRException {
		if( inhreited )
		{
			return manager.get(query, thesaurus);
		}else
		{
			// Many lookups may hold the read lock together, but they wait while replace or reload
			// holds the write lock.
			rl.lock();
			try {
				return dic.get(query, thesaurus);
			} finally {
				rl.unlock();
			}
		}
	}	
	
	
	/**
	 * @param query 종의어로 확장 가능한지 찾아야할 단어
	 * @param thesaurus 단어가 사전에 존재할 경우 단어의 유의어, 동의어, 관련어를 이 객체에 담아 return 한다.
	 * @throws IRException
	 * @return 종의어로 확장 가능한 단어여서 결과가 담겨있으면 true, 아니면 false
	 */
	public boolean get( char[] query, int start, int len, CharVector thesaurus) throws IRException {
		if( inhreited )
		{
			return manager.get(query, start, len, thesaurus);
		}else
		{
			rl.lock();
			try {
				return dic.get(query, start, len, thesaurus);
			} finally {
				rl.unlock();
			}
		}
	}
	
	/**
	 * 신규 사전으로 교체한다.
	 * @param newDic 신규 사전	 
	 */	
	public synchronized void replace( ThesaurusDictionary newDic ) throws IRException {
		// Throwing before wl.lock means the finally block below never unlocks a lock this call did
		// not take.
		if( inhreited ) throw new IRException( IRException.ERROR, "Cannot replace : Profile Thesaurus Dictionary is inherited");
		wl.lock();
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(dicFile));
			newDic.writeTo(bos);
			// dic is swapped only after writeTo returns, so an IOException leaves the old
			// dictionary in memory.
			dic = newDic;
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write User Thesaurus dictionary : " + dicFile, e);
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot close User Thesaurus dictionary : " + dicFile, e);
			} finally {
				wl.unlock();
			}
		}
	}
	
	
	public void reload() throws IRException {
		if( inhreited )
		{
			// This manager has no dictionary of its own, so reloading the source manager is what
			// refreshes its results.
			manager.reload();
			return;
		}
		wl.lock();
		try {
			// load(false) keeps an existing file and re-reads it, and readers block until the new
			// dictionary is in place.
			load( false );
		} finally {
			wl.unlock();
		}
		System.out.println("ThesaurusManager reloaded.");
	}
	
}
