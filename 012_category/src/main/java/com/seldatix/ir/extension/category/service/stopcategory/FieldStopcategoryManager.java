/*
 * Keeps one stop-category dictionary per field name in a map that is backed by a single binary
 * file. The constructor either loads that file or writes the current, empty map to it. Lookups run
 * under the read lock. replace builds a new map, writes it to a temporary file, moves that file
 * over the original and then swaps the map reference under the write lock. The file holds an int
 * count, then each field name string followed by that dictionary's own serialized form.
 */
package com.seldatix.ir.extension.category.service.stopcategory;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.category.msg.StopcategoryDictionary;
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

public class FieldStopcategoryManager implements FieldStopcategoryDicManager{
	
	/**
	 * Both loading and saving use this path; replace writes through a ".tmp" sibling of it.
	 */
	private final File				  file;
    private final Lock                rl;
    private final Lock                wl;
    /**
     * Not final because replace swaps in a whole new map; find and getFieldstopDic read it only
     * while holding rl.
     */
    private HashMap<String,StopcategoryDictionary> dicMap;
    
	public FieldStopcategoryManager(File dicFile, boolean create) throws IRException {
		file		    = dicFile;
		dicMap = new HashMap<String,StopcategoryDictionary>();
		// When create is true the file is overwritten even if it exists; the write below then
		// stores the empty map, which is just a count of 0.
		if ( ! create && dicFile.exists() ) {
			try {
				read();
			} 
			catch (IOException e) {
				throw new IRException("FieldStopwordManager", "[ERROR] initialize FieldStopwordManager", "Cannot read FieldStopword dictionary : "	+ file, e);	
			}
		}
		else{
			try {
				write();
			}
			catch (IOException e) {
				throw new IRException("FieldStopcategoryManager", "[ERROR] initialize FieldStopwordManager", "Cannot write FieldStopword dictionary : "	+ file, e);	
			}
		}
		
		
	    // The locks are built after loading, and neither read nor write in the constructor takes
	    // them.
	    ReadWriteLock lock = new ReentrantReadWriteLock();
	    rl = lock.readLock();
	    wl = lock.writeLock();
	}
	

	@Override
	public boolean find(String field, String word) {
		rl.lock();
		try {
			// The field must have an entry, because get returns null for an unknown field and find
			// is then called on that result.
			StopcategoryDictionary dictionary = dicMap.get(field);
			return dictionary.find(word);
		}
		finally {
			rl.unlock();
		}
	}

	@Override
	public boolean find(String field, char[] symbol, int start, int len) {
		rl.lock();
		try {
			// This has the same precondition as the String form: the field must be present in
			// dicMap.
			StopcategoryDictionary dictionary = dicMap.get(field);
			return dictionary.find(symbol , start , len);
		}
		finally {
			rl.unlock();
		}
	}

	/**
	 * Returns the stored dictionary object itself, so the caller uses it after the read lock is
	 * released.
	 */
	public StopcategoryDictionary getFieldstopDic(String field) {
		rl.lock();
		try {
			return dicMap.get(field);
		}
		finally{
			rl.unlock();
		}
	}
	/**
	 * Writes straight over the file with no temporary copy; only the constructor calls this form.
	 */
	private void write() throws IOException{
		OutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
		try {
			Iterator<String> it  = dicMap.keySet().iterator();
			ByteUtil.writeInt(fos, dicMap.size());
			while(it.hasNext()){
				String fieldName = it.next();
				ByteUtil.writeString(fos,fieldName);
				StopcategoryDictionary dic = dicMap.get(fieldName);
				dic.writeTo(fos);
			}
		}finally {
			fos.close();
		}
	}
	/**
	 * For a file at "dic/stop.bin" this writes "dic/stop.bin.tmp" first, so a failed write leaves
	 * the old file untouched.
	 */
	private void write(HashMap<String,StopcategoryDictionary> newDicMap) throws IOException{
		File tmp = new File(file.getPath() + ".tmp");
		OutputStream fos = new BufferedOutputStream(new FileOutputStream(tmp));
		try {
			Iterator<String> it  = newDicMap.keySet().iterator();
			ByteUtil.writeInt(fos, newDicMap.size());
			while(it.hasNext()){
				String fieldName = it.next();
				ByteUtil.writeString(fos,fieldName);
				StopcategoryDictionary dic = newDicMap.get(fieldName);
				dic.writeTo(fos);
			}
		}finally {
			fos.close();
		}
		// REPLACE_EXISTING is needed because the target file normally exists already, and without
		// it the move would fail.
		Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
	private void read() throws IOException{
		 InputStream fis = new BufferedInputStream(new FileInputStream(file));
		 try {
			 // Reads fields in the same order write produced them: the count first, then name and
			 // dictionary pairs.
			 int size = ByteUtil.readInt(fis);
			 for(int i=0;i<size;i++){
				String fieldName = ByteUtil.readString(fis);
				StopcategoryDictionary dic = (StopcategoryDictionary) StopcategoryDictionary.readFrom(fis);
				dicMap.put(fieldName, dic);
			 }
		 }finally {
			 fis.close();
		 }
	}

	@Override
	public synchronized void replace(String[] fieldName, Object[] newDicObject)throws IRException {
		// The cast runs before the lock, so a wrong array type fails without touching any state;
		// the arrays are paired by index.
		StopcategoryDictionary[] newDic = (StopcategoryDictionary[])newDicObject;
		wl.lock();
		 try {
			 HashMap<String,StopcategoryDictionary> newDicMap = new HashMap<String,StopcategoryDictionary>();
			 for(int i=0;i<fieldName.length;i++){
				 // If a field name repeats, the later dictionary wins, because put overwrites the
				 // earlier entry.
				 newDicMap.put(fieldName[i], newDic[i]);
			 }
			 write(newDicMap);
			 // The swap happens only after the file write succeeds; on IOException dicMap keeps
			 // the old map.
			 dicMap = newDicMap;
		 }
		 catch (IOException e) {
			 throw new IRException("FieldStopcategoryManager", "[ERROR] replace FieldStopcategory dictionary", "Cannot write FieldStopcategory dictionary : "	+ file, e);	
		 }
		 finally {
			 wl.unlock();
		 }
	}

}
