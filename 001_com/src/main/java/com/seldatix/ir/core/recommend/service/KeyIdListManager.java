/*
 * Opens a key-id store in one data directory, pairing the B-tree file with its info file of click
 * statistics. With create set, it makes the directory, starts the statistics at zero and writes
 * them out. Otherwise it loads them from the info file. close shuts the tree and writes the cached
 * statistics back.
 */
package com.seldatix.ir.core.recommend.service;

import com.seldatix.ir.common.exception.IRException;

import java.io.File;

public class KeyIdListManager {

	private KeyIdListFile keyIdListFile;
	private final KeyIdListInfoFile infoFile;
	
	private long lastSyncTime;
	private int totalEntry;
	private int clickCountMin;
	private int clickCountMax;
	
	public KeyIdListManager(String baseDirectory, String collectionName, boolean create) throws IRException {
		File file = new File(baseDirectory);
    	// mkdir makes only the last directory level, so the parent must already exist.
    	if(create || !file.exists()) {
    		file.mkdir();
    	}
    	keyIdListFile = new KeyIdListFile(baseDirectory, collectionName, create);
    	infoFile = new KeyIdListInfoFile(new File(baseDirectory, collectionName + ".recommend.info"));
    	
    	if(create) {
    		lastSyncTime = 0;
    		totalEntry = 0;
    		clickCountMin = 0;
    		clickCountMax = 0;
    		
    		keyIdListFile.flush();
    		writeInfoFile();	
    	}
    	else {
    		try {
    			readInfoFile();
    		} catch (IRException e) {
    			// Closes the already opened tree before rethrowing, so a failed info read doesn't
    			// leave that file open.
    			keyIdListFile.close();
    			throw e;
    		}
    	}
	}
	
	public KeyIdEntry getEntry(char[] key) {
		return keyIdListFile.getEntry(key);
	}
	
	private void readInfoFile() throws IRException {
		infoFile.read();
		lastSyncTime = infoFile.getLastSyncTime();
		totalEntry = infoFile.getTotalEntry();
		clickCountMin = infoFile.getClickCountMin();
		clickCountMax = infoFile.getClickCountMax();
	}
	
	private void writeInfoFile() throws IRException {
		infoFile.setLastSyncTime(lastSyncTime);
		infoFile.setTotalEntry(totalEntry);
		infoFile.setClickCountMin(clickCountMin);
		infoFile.setClickCountMax(clickCountMax);
		infoFile.write();
	}
	
	public void close() {
		keyIdListFile.close();
		// The statistics written here are the ones loaded or zeroed in the constructor, since
		// nothing in this class changes them afterwards.
		try {
			writeInfoFile();
		} catch (IRException e) {
			e.printStackTrace();	
		}
	}
	
	public long getLastSyncTime() {
		return lastSyncTime;
	}
	
	public int getTotalEntry() {
		return totalEntry;
	}

	public int getClickCountMin() {
		return clickCountMin;
	}

	public int getClickCountMax() {
		return clickCountMax;
	}
	
}
