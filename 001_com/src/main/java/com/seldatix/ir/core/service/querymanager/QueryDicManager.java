/*
 * Keeps a query dictionary in memory, backed by one file, and serves lookups by query ID as a
 * string or char array. The constructor loads the file, or writes a new empty dictionary when
 * create is set or the file is missing. Lookups take the read lock, so they can run together.
 * replace and reload take the write lock, so no lookup runs while the dictionary is being swapped.
 * replace writes the new dictionary to the file before lookups start using it.
 */
package com.seldatix.ir.core.service.querymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.QueryDictionary;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.core.service.dictionarymanager.ReloadableDictionaryManager;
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

public class QueryDicManager implements ReloadableDictionaryManager {

	private final File file;
	private final Lock rl;
	private final Lock wl;
	private QueryDictionary dictionary;	
	
	/**
	 * parameter로 들어온 파일을 초기화하고 읽어들인다.
	 * 
	 * @param f
	 * @param create
	 * @throws IRException
	 */
	public QueryDicManager(File f, boolean create) throws IRException {
		file = f;
		// load runs before the locks are created, which works only because load takes no lock
		// itself.
		load(create);
		
		ReadWriteLock lock = new ReentrantReadWriteLock();
		this.rl = lock.readLock();
		this.wl = lock.writeLock();
	}
	
	/**
	 * 기존에 존재하는 파일을 복원하거나 새로 파일을 만든다.
	 * 
	 * 그리고 get함수를 통해서 읽을 수 있도록 한다.
	 * 
	 * \param create
	 * @throws IRException
	 */
	private void load(boolean create) throws IRException{
		// A missing file is treated the same as create, so reload also writes an empty dictionary
		// if the file has gone.
		if(create || (file.exists() == false)){
			BufferedOutputStream bos = null;
			try{
				bos = new BufferedOutputStream(new FileOutputStream(file));
				dictionary = new QueryDictionary();
				dictionary.writeTo(bos);
			}catch(IOException ioe){
				throw new IRException(IRException.ERROR, "Cannot write Query Map Dictionary : " + file, ioe);
			}finally{
				try{
					if(bos != null) bos.close();
				}catch(IOException ioe){
					throw new IRException(IRException.ERROR, "Cannot close Query Map Dictionary : " + file, ioe);
				}
			}
		}else{
			BufferedInputStream bis = null;
			try{
				bis = new BufferedInputStream(new FileInputStream(file));
				// dictionary is assigned only when readFrom returns, so a failed read during
				// reload leaves the previously loaded dictionary in use.
				dictionary = (QueryDictionary) (Object) Transmitable.readFrom(bis);
			}catch(IOException ioe){
				throw new IRException(IRException.ERROR, "Cannot read Query Map dictionary : " + file, ioe);
			}finally{
				try{
					if(bis != null) bis.close();
				}catch(IOException ioe){
					throw new IRException(IRException.ERROR, "Cannot close Query Map dictionary : " + file, ioe);
				}
			}
		}
	}
	
	public synchronized void replace(QueryDictionary newDic) throws IRException{
		wl.lock();
		BufferedOutputStream bos = null;
		try{
			bos = new BufferedOutputStream(new FileOutputStream(file));
			newDic.writeTo(bos);
			// The in-memory dictionary is swapped only after writeTo succeeds, so a write error
			// leaves the old one serving lookups.
			dictionary = newDic;
		}catch(IOException ioe){
			throw new IRException(IRException.ERROR, "Cannot write Query Map dictionary : " + file, ioe);
		}finally{
			try{
				if(bos != null) bos.close();
			}catch(IOException ioe){
				throw new IRException(IRException.ERROR, "Cannot close Query Map dictionary : " + file, ioe);
			}finally{
				// The unlock sits in the inner finally so the write lock is released even when
				// closing the stream throws.
				wl.unlock();
			}
		}
	}

	public Query get(String queryID) throws IOException, IRException{
		rl.lock();
		try{
			return dictionary.get(queryID);
		}finally{
			rl.unlock();
		}
	}
		
	public Query get(char[] queryID) throws IOException, IRException{
		rl.lock();
		try{
			return dictionary.get(queryID);
		}finally{
			rl.unlock();
		}
	}

	public void reload() throws IRException{
		wl.lock();
		try{
			load(false);
		}finally{
			wl.unlock();
		}
	}
}
