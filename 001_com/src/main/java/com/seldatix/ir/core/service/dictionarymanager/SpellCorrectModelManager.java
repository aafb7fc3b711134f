/*
 * Holds the spell-correction model dictionary in memory, backed by one file, by default model.dic
 * under the system dictionary folder of the install home. The constructor loads that file, or
 * creates and writes an empty version-1 model when asked to or when the file is missing. The two
 * get lookups take the read lock, while replace and reload take the write lock to swap the
 * dictionary field. As a result, a lookup never runs during a swap, yet lookups can run alongside
 * each other.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.commons.CharVector;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.SpellCorrectModelDictionary;
import com.seldatix.ir.util.common.IrProperties;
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
 * 맞춤법 교정을 위한 Model 사전
 *
 */
public class SpellCorrectModelManager implements ReloadableDictionaryManager {
	
	private final File file;
	
	private final Lock rl;
	private final Lock wl;
	
	private SpellCorrectModelDictionary dictionary;

	/**
	 * The default model, bound to no collection: model.dic in the system dictionary folder.
	 */
	public SpellCorrectModelManager() throws IRException {
		this(new File(IrProperties.getHome() + "/resources/systemDics/", "model.dic"), false);
	}
	
	/**
	 * load runs before the locks are assigned; it uses none of them.
	 */
	public SpellCorrectModelManager(File f, boolean create) throws IRException {
		this.file = f;
		load(create);
		
		ReadWriteLock lock = new ReentrantReadWriteLock();
		this.rl = lock.readLock();
		this.wl = lock.writeLock();
	}

	private void load(boolean create) throws IRException{
		
		if (!create && this.file.exists()) {

			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(this.file));
				// The stored type is read from the stream itself; a file holding another
				// Transmitable type fails the cast with ClassCastException rather than
				// IRException.
				this.dictionary = (SpellCorrectModelDictionary) Transmitable.readFrom(bis);
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot read "
				        + "Model dictionary : " + this.file, e);
			} finally {
				try {
					if (bis != null)
						bis.close();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot close "
					        + "Model dictionary: " + this.file, e);
				}
			}
		} else {
			BufferedOutputStream bos = null;
			try {
				// Reached when create is true or the file does not exist; an existing file is
				// overwritten.
				this.dictionary = new SpellCorrectModelDictionary(1);
				
				bos = new BufferedOutputStream(new FileOutputStream(this.file));
				this.dictionary.writeTo(bos);				
				bos.close();
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot write "
				        + "Model dictionary : " + this.file, e);
			} finally {
				try {
					if (bos != null)
						bos.close();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot close "
					        + "Model dictionary : " + this.file, e);
				}
			}
		}
	}
	
	/**
	 * 사전이 교체될 수 있으므로 read lock을 잡은 상태에서 사전을 조회한다.
	 */
	public boolean get(String word, CharVector vector) {
		this.rl.lock();
		try {
			return this.dictionary.get(word, vector);
		} finally {
			this.rl.unlock();
		}
	}
	
	/**
	 * Same lookup over the part of symbol starting at begin and spanning length chars.
	 */
	public boolean get(char[] symbol, int begin, int length, CharVector vector) {
		this.rl.lock();
		try {
			return this.dictionary.get(symbol, begin, length, vector);
		} finally {
			this.rl.unlock();
		}
	}
	
	/**
	 * 새로운 사전을 파일에 기록하고 현재 사전을 교체한다.
	 * 기록 중 오류가 나면 예전 사전을 그대로 둔다.
	 */
	public synchronized void replace(SpellCorrectModelDictionary newDic) {
		
		// Failures surface as the unchecked IllegalStateException, so this method declares no
		// IRException.
		this.wl.lock();		
		BufferedOutputStream bos = null;
			
		try {
			bos = new BufferedOutputStream(new FileOutputStream(this.file));
			newDic.writeTo(bos);							
			// Assigned only after writeTo returns, so an IOException leaves the current model in
			// use.
			this.dictionary = newDic;			
			bos.close();
		} catch (IOException e) {
			// Throwing here still runs the finally, so the write lock is released.
			throw new IllegalStateException("Cannot write "
			        + "Model dictionary : " + this.file, e);
		} finally {
			try {				
				// A close failure here is ignored, so replace still returns normally once the new
				// model is in place.
				if (bos != null)
					bos.close();
			} catch (IOException e) {
				
			} finally {				
				this.wl.unlock();
			}			
		}
	}
	
	public void reload() throws IRException {
		this.wl.lock();
		try {
			// Rereads the file, or writes a fresh empty model if the file is gone; lookups block
			// until it finishes.
			load(false);
		} finally {
			this.wl.unlock();
		}
		// Printed only when load did not throw.
		System.out.println("SpellCorrectModelManager reloaded.");
	}
}
