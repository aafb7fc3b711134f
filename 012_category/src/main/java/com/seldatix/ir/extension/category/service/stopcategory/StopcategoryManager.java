/*
 * Holds one stop-category dictionary backed by one file. The constructor loads the file, or writes
 * a fresh dictionary to it when create is set or the file is missing. find checks words under the
 * read lock. replace writes the new dictionary to a temporary file, moves it over the original and
 * swaps the reference. It then calls reload, so the dictionary in memory becomes the copy read
 * back from disk.
 */
package com.seldatix.ir.extension.category.service.stopcategory;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.category.msg.StopcategoryDictionary;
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
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class StopcategoryManager implements StopcategoryDicManager{
	private final File                file;
    private final Lock                rl;
    private final Lock                wl;
    /**
     * A fixed constant that getSerialVersion returns unchanged.
     */
    private static final long		  serialVerifyNumber = -276987248127498171L;
    
    /**
     * Volatile because getDictionary and printEntries read it without any lock, and they must see
     * the latest reference.
     */
    private volatile StopcategoryDictionary dictionary; 
	public StopcategoryManager(File dicFile, boolean create) throws IRException {
		file		    = dicFile;
		// Loading runs before the locks exist; load itself takes no lock, and reload wraps it in
		// wl.
		load(create);
		ReadWriteLock lock = new ReentrantReadWriteLock();
	    rl = lock.readLock();
	    wl = lock.writeLock();
	}

	@Override
	public boolean find(String word) {
		rl.lock();
		try {
			return dictionary.find(word);
		}
		finally {
			rl.unlock();
		}
	}

	@Override
	public boolean find(CharVector cv) {
		// Converts the CharVector to a String, so both overloads give the same answer for the same
		// characters.
		return find(cv.toString());
	}

	@Override
	public synchronized void replace(Object newDicObject) throws IRException {
		// The cast runs before locking, so a wrong type throws before any file or field changes.
		StopcategoryDictionary newDic = (StopcategoryDictionary)newDicObject;
		wl.lock();
	    try {
	    	 try {
	             File tmp = new File(file.getPath() + ".tmp");
	             OutputStream fos = new BufferedOutputStream(new FileOutputStream(tmp));
	             try {
	                 newDic.writeTo(fos);
	             } finally {
	                 fos.close();
	             }
	             // REPLACE_EXISTING is needed because the target usually exists; the temporary
	             // file keeps the old file intact if writeTo fails.
	             Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	         } catch (IOException e) {
	             throw new IRException("StopcategoryManager", "[ERROR] replace Stopcategory Dictionary", "Cannot write Stopcategory dictionary : "	+ file, e);
	         }
	    	 // The swap happens only after the file is in place; on IOException the old dictionary
	    	 // stays.
	    	 dictionary = newDic;
	    }
	    finally{
	    	wl.unlock();
	    }
	    // Runs after wl is released and then takes wl again; synchronized still stops a second
	    // replace from slipping in between.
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
	
	private void load(boolean create) throws IRException{
		// create forces a new dictionary that overwrites any existing file; otherwise a missing
		// file also leads to that branch.
		if ( ! create && file.exists() ) {
	        try {
	            InputStream fis = new BufferedInputStream(new FileInputStream(file));
	            try {
	            	dictionary = (StopcategoryDictionary) Transmitable.readFrom(fis);
	            }
	            finally {
	                fis.close();
	            }
	        } catch (IOException e) {
	            throw new IRException("StopcategoryManager", "[ERROR] initialize StopcategoryManager", "Cannot read Stopcategory dictionary : "	+ file, e);
	        }
	    }
	    else {
	        try {
	            dictionary = new StopcategoryDictionary(1);
	            // This path writes straight to the file with no temporary copy.
	            OutputStream fos = new BufferedOutputStream(new FileOutputStream( file));
	            try {
	            	dictionary.writeTo(fos);
	            } finally {
	                fos.close();
	            }
	        }
	        catch (IOException e) {
	            throw new IRException("StopcategoryManager", "[ERROR] initialize StopcategoryManager", "Cannot write Stopcategory dictionary : "	+ file, e);
	        }
	    }
	}

	/**
	 * Returns the current reference without locking.
	 */
	public StopcategoryDictionary getDictionary() {
		return dictionary;
	}

	@Override
	public long getSerialVersion() {
		return serialVerifyNumber;
	}

	@Override
	public void printEntries() {
		dictionary.printEntries();
		
	}

}
