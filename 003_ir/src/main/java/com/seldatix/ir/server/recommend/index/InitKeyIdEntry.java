/*
 * Loads a collection's recommend key-id entries into memory at construction. A KeyIdListProvider
 * opened on the path supplies the entries, and "<collection>.recommend.info" supplies the entry
 * total and the maximum click count. The info file is read before the array is filled because its
 * total sets the array size.
 */
package com.seldatix.ir.server.recommend.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.recommend.service.KeyIdEntry;
import com.seldatix.ir.core.recommend.service.KeyIdListInfoFile;
import com.seldatix.ir.core.recommend.service.KeyIdListProvider;

import java.io.File;

public class InitKeyIdEntry {
	private KeyIdListProvider provider;
	
	private KeyIdListInfoFile infoFile;
	private String path;
	private String collection;
	private String infoFileName;
	
	private KeyIdEntry[] keyIdEntry;
	
	public InitKeyIdEntry(String path, String collectionName) throws IRException {
		try {
			this.path = path;
			this.collection = collectionName;
			this.infoFileName = this.collection + ".recommend.info";
			
			this.provider = new KeyIdListProvider(path, collectionName);
			this.provider.init();
			this.infoFile = new KeyIdListInfoFile(new File(this.path + File.separator + this.infoFileName));
			this.infoFile.read();
			initKeyIdEntry();
			
		}catch(IRException e) {
			// On failure, the provider is closed if it was created, and then the exception is
			// rethrown.
			e.printStackTrace();
			if(this.provider != null) {
				this.provider.close();
			}
			throw e;
		}
	}
	
	private void initKeyIdEntry() {
		int index = 0;
		int totalSize = this.infoFile.getTotalEntry();
		keyIdEntry = new KeyIdEntry[totalSize];
		// The loop stops when either the provider or the array runs out. If the provider yields
		// fewer than totalSize entries, the remaining slots stay null.
		while(this.provider.hasNext() && index < totalSize) {
			keyIdEntry[index++] = this.provider.next();
		}
		
		this.provider.close();
	}
	
	public int getMaxClickCount(){
		return this.infoFile.getClickCountMax();
	}
	
	public int getTotalEntrySize() {
		return this.infoFile.getTotalEntry();
	}
	
	public KeyIdEntry[] getEntry(){
		return this.keyIdEntry;
	}

	

}
