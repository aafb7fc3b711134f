/*
 * Serves one collection's per-field term-weight indexes and rebuilds them on request. The
 * constructor picks the live index directory from a Sequence status, opens one DramaIndexService
 * per IndexSetting, and records each field id's slot in fieldIndex. index() clears the data
 * directory, runs the collect script, runs TempIndexer, then calls change() and runs the finish
 * script. change() opens services for the other directory, swaps the service array and field map,
 * closes the old services, and makes a pending setting active. Lookups turn a field id into a slot
 * through fieldIndex and pass the call to that slot's service.
 */
package com.seldatix.ir.extension.drama;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.serversetting.ServerSetting;
import com.seldatix.ir.extension.drama.index.Sequence;
import com.seldatix.ir.extension.drama.index.TempIndexer;
import com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSetting;
import com.seldatix.ir.extension.drama.setting.collection.IndexSetting;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.process.RuntimeExecutor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

public class DramaCollectionService {
	/**
	 * The active setting; change() replaces it with the pending one once the new services are open
	 * and swapped in.
	 */
	private DramaCollectionSetting setting;
	/**
	 * The pending setting stored by modifySetting; index() and change() use it instead of setting
	 * whenever it is non-null.
	 */
	private DramaCollectionSetting modified = null;
	private String indexDir;
	private String dataDir;
	/**
	 * Either "1/" or "/", so the live directory is "<base>/index1/" or "<base>/index/".
	 */
	private String suffix;
	/**
	 * Slot i serves the IndexSetting at position i; a slot stays null if its index failed to open
	 * in the constructor, and openService reports such a slot.
	 */
	private DramaIndexService[] indexServices;
	private FieldNameTrieIndex fieldIndex;
	private Sequence sequence;
	
	/**
	 * Script base names; the ".bat" or ".sh" extension is added per platform wherever they are
	 * used.
	 */
	private final String collectScript = "collect";
	private final String finishScript = "finish";
	
	/**
	 * Passed to every TempIndexer that index() creates; set once in the constructor and not
	 * changed by change().
	 */
	private final int businessBufferSize;

	private final String[] scriptSet = new String[] {
			collectScript, finishScript
		};
	
	/**
	 * Create or Open exist DramaCollectionService
	 * @param setting
	 * @throws IRException
	 */
	public DramaCollectionService(DramaCollectionSetting setting, boolean create) throws IRException {
		this.setting = setting;
		
		sequence = new Sequence(setting.getBaseDirectory(), create);
		// Example: base "/c" with sequence status 1 gives indexDir "/c/index1/"; any other status
		// gives "/c/index/".
		suffix = (sequence.getStatus() == 1 ? "1/" : "/");
		System.out.println("Open drama collection : " + setting.getId() + " sequence = " + sequence.getStatus());
  		
		indexDir = setting.getBaseDirectory() + "/index" + suffix;
		dataDir = setting.getBaseDirectory() + "/data";
		
		File directory = new File(indexDir);
		// The directory is created before the services are opened, because they place their files
		// under it.
		if( !directory.exists() ) directory.mkdirs();
		
		fieldIndex = new FieldNameTrieIndex();

		
		List<IndexSetting> indexSettings = setting.getIndexSetting();
		for( int i = 0; i < indexSettings.size(); i++ ) {
			// Each field id maps to its position in the settings list. That position must equal
			// its slot in indexServices. change() builds a new map for the new setting.
			fieldIndex.put(indexSettings.get(i).getId(), i);
		}	
		
		indexServices = new DramaIndexService[indexSettings.size()];
		// The configured page size is a string converted by UnitUtil; each service enlarges it in
		// its own getPageSize.
		int pageSize = UnitUtil.toInt(setting.getBTreePageSize());
		
		for( int i = 0; i < indexSettings.size(); i++ ) {
			try {
				System.out.println("Open index = " + indexSettings.get(i).getId());
				// A service that fails to open is logged and its slot stays null, so the
				// collection still opens with the other fields.
				indexServices[i] = new DramaIndexService(indexDir, indexSettings.get(i), pageSize, create);
			} catch (IRException e) {
				System.out.println("DramaIndex [" + indexSettings.get(i).getId() + "] is currupted");
				e.printStackTrace();
			}
		}
		
		//business buffer size
        ServerSetting serverSetting = SettingManagerClient.getInstance().getServerSetting();
        
        if(serverSetting != null) {
            businessBufferSize = UnitUtil.toInt(serverSetting.getBusinessSetting().getBusinessBufferSize());
        }else{
            // Fallback when no server setting is available; the value equals 128 * 1024 * 1024.
            businessBufferSize = 134217728;
        }        
		
		// create empty collect/finish scripts if missing
		for (int i = 0; i < scriptSet.length; i++) {
			String cmd = scriptSet[i];
			if (IrProperties.IS_WINDOWS) {
				cmd += ".bat";
			} else {
				cmd += ".sh";
			}
			
			try {
				// createNewFile does nothing when the script already exists, so user-written
				// scripts are kept; only an IOException aborts construction.
				new File(setting.getBaseDirectory(), cmd).createNewFile();
			} catch (IOException e) {
				throw new IRException("Cannot create collect/finish script.");
			}
			
		}
	}

	/**
	 * Set new DramaCollectionSetting.
	 * New DramaCollectionSetting will be applied at next change() time
	 * @param newSetting
	 */
	public synchronized void modifySetting(DramaCollectionSetting newSetting) { 
		// Only stored here; nothing is reopened until change() runs, either directly or at the end
		// of index().
		this.modified = newSetting;
	}
	
	/**
	 * Delete all data directory
	 */
	public void clearDataDir() {
		// Removes the data directory with its contents and creates it again empty, so each collect
		// run starts from nothing.
		FileUtil.deleteDir(new File(dataDir));
		FileUtil.mkdirs(dataDir);
	}
	

	/**
	 * Index for things in data directory 
	 * @throws IRException
	 * @throws InterruptedException
	 */
	public synchronized void index() throws IRException, InterruptedException {
		
		DramaCollectionSetting indexCollectionSetting = setting;
		// With a pending setting, collecting and indexing use the new base directory and field
		// list before that setting becomes active.
		if( modified != null ) indexCollectionSetting = modified;
		
		//delete data dir
		System.out.println("Collect Document : " + indexCollectionSetting.getId());
		clearDataDir();
		
		// execute collect script
		String cmd = indexCollectionSetting.getBaseDirectory() + "/" + collectScript;
		if (IrProperties.IS_WINDOWS) {
			cmd += ".bat";
		} else {
			// On Windows the .bat path is executed directly; elsewhere the .sh script is passed to
			// sh, so it does not need the execute bit.
			cmd = "sh " + cmd + ".sh"; 
		}
		try {
			RuntimeExecutor.execute(cmd);
		} catch (IOException e1) {
			// A launch failure stops index() here, before TempIndexer and change() run.
			throw new IRException("Cannot execute collect script : " + cmd );
		}		
		
		// Index data
		TempIndexer indexer = new TempIndexer(indexCollectionSetting, 
				indexCollectionSetting.getId(), this.businessBufferSize);
		try {
			// Both checked exceptions are wrapped with the active setting's id, which is not the
			// pending setting's id when one is set.
			indexer.index();
		} catch (FileNotFoundException e) {
			throw new IRException("Cannot index drama collection : " + setting.getId());
		} catch (UnsupportedEncodingException e) {
			throw new IRException("Cannot index drama collection : " + setting.getId());
		}
		
		// Change Indexer
		change();
		
		// execute finish script
		System.out.println("finishing index : " + indexCollectionSetting.getId());
		
		// The finish script runs only after change() has swapped in the new services.
		cmd = indexCollectionSetting.getBaseDirectory() + "/" + finishScript;
		if (IrProperties.IS_WINDOWS) {
			cmd += ".bat";
		} else {
			cmd = "sh " + cmd + ".sh"; 
		}
		try {
			RuntimeExecutor.execute(cmd);
		} catch (IOException e1) {
			throw new IRException("Cannot execute finish script : " + cmd );
		}			
	}
	
	/**
	 * Modify current IndexService with modified Setting
	 * It is performed in critical area
	 * @throws IRException 
	 */
	public synchronized void change() throws IRException, InterruptedException {
		
		DramaCollectionSetting changeCollectionSetting = setting;
		// Same rule as index(): a pending setting, when present, defines the new services.
		if( modified != null ) changeCollectionSetting = modified;

		// The sequence is moved first, and the new suffix and directory come from its new status
		// in the same way as in the constructor.
		sequence.change();
		String nSuffix = (sequence.getStatus() == 1 ? "1/" : "/"); 
		String nIndexDir = changeCollectionSetting.getBaseDirectory() + "/index" + nSuffix;
		
		List<IndexSetting> indexSettings = changeCollectionSetting.getIndexSetting();
		int pageSize = UnitUtil.toInt(changeCollectionSetting.getBTreePageSize());
		
		System.out.println("Open drama collection : " + setting.getId() + " sequence = " + sequence.getStatus());
		// The count comes from the new setting.
		int serviceSize = indexSettings.size();

		DramaIndexService[] newServices = new DramaIndexService[serviceSize];
		
		// create new index
		try {
			for( int i = 0; i < serviceSize; i++ ) {
				// The services are opened with create false, so existing files in the new
				// directory are opened; an option file that is missing is still created by
				// DramaIndexService.
				newServices[i] = new DramaIndexService(nIndexDir, indexSettings.get(i), pageSize, false);
			}
		} catch (IRException e) {
			// On failure the services opened so far are closed and the error is rethrown, leaving
			// indexServices, fieldIndex, suffix and setting unchanged.
			for( int j = 0; j < serviceSize; j++ ) {
				if( newServices[j] != null ) newServices[j].close();
			}
			throw e;
		}
		
		FieldNameTrieIndex nFieldIndex = new FieldNameTrieIndex();
		// The map is rebuilt from the new setting, so each id points at its slot in newServices
		// even when fields were added, removed or reordered.
		for( int i = 0; i < serviceSize; i++ ) {
			nFieldIndex.put(indexSettings.get(i).getId(), i);
		}
		
		// swap
		// The old array is kept for closing before the array and the field map are replaced.
		DramaIndexService[] prevServices = indexServices;
		indexServices = newServices;
		fieldIndex = nFieldIndex;
		
		// A one-second pause before the old services are closed, so a lookup that took the old
		// array just before the swap can still use it during that time.
		Thread.sleep(1000);
		
		// close previous index
		for( int i = 0; i < prevServices.length; i++ ) {
			if( prevServices[i] != null ) prevServices[i].close();
		}
		// suffix and indexDir are updated only after the old services are closed.
		suffix = nSuffix;
		indexDir = nIndexDir;
		
		//change setting
        if( modified != null ) {
        	// The pending setting becomes active only after every step above has succeeded; it is
        	// then cleared so a later change() keeps using it as setting.
        	setting = modified;
        	modified = null;
        }

	}

	public TermWeight[] getCO(char[] indexID, char[] term, int length) throws IRException {
		// A negative slot means the field id is not in the current map; the other lookup methods
		// below use the same check.
		int i = fieldIndex.get(indexID);
		if( i < 0 ) {
			throw new IRException("Unknown field : " + new String(indexID));
		}
		
		// length limits how many entries come back; DramaIndexService.get explains how values
		// outside the posting's range are handled.
		return openService(i, indexID).getCO(term, length);
	}
	
	public TermWeight[] getMI(char[] indexID, char[] term, int length) throws IRException {
		int i =  fieldIndex.get(indexID);
		if( i < 0 ) {
			throw new IRException("Unknown field : " + new String(indexID));
		}
		
		return openService(i, indexID).getMI(term, length);
	}
	
	public TermWeight[] getIG(char[] indexID, char[] term, int length) throws IRException {
		int i =  fieldIndex.get(indexID);
		if( i < 0 ) {
			throw new IRException("Unknown field : " + new String(indexID));
		}
		
		return openService(i, indexID).getIG(term, length);
	}
	
	public TermWeight[] getXQ(char[] indexID, char[] term, int length) throws IRException {
		int i =  fieldIndex.get(indexID);
		if( i < 0 ) {
			throw new IRException("Unknown field : " + new String(indexID));
		}
		
		return openService(i, indexID).getXQ(term, length);
	}
	
	private DramaIndexService openService(int i, char[] indexID) throws IRException {
		// Reads the current array, which change() may replace between two calls by the same
		// caller.
		DramaIndexService service = indexServices[i];
		if( service == null ) {
			throw new IRException("Index not opened : " + new String(indexID));
		}
		return service;
	}
	
    public void close() throws IRException {
        // Closes only the current array's services; null slots from a failed open are skipped.
        for( int i = 0; i < indexServices.length; i++ ) {
            if( indexServices[i] != null ) indexServices[i].close();
        }
    }
	
	 
	/******************* term list traversal *************************/
	public char[][] getTermList(char[] indexID) throws IRException {
		int idIndex = this.fieldIndex.get(indexID);
		if (idIndex < 0) {
			throw new IRException("Unknown field: " + new String(indexID));
		}
		return openService(idIndex, indexID).getTermList();
	}
	
	public void initTermSetTraverse(char[] indexID) throws IRException {
		int idIndex = this.fieldIndex.get(indexID);
		if (idIndex < 0) {
			throw new IRException("Unknown field: " + new String(indexID));
		}		
		// Call this before getNextTermList for the same field; after a change() the calls go to a
		// different service object.
		openService(idIndex, indexID).initTermSetTraverse();
	}
	
	public char[][] getNextTermList(char[] indexID, int bulk) throws IRException {
		int idIndex = this.fieldIndex.get(indexID);
		if (idIndex < 0) {
			throw new IRException("Unknown field: " + new String(indexID));
		}
		return openService(idIndex, indexID).getNextTermList(bulk);
	}
	
	public int getTermID(char[] indexID, char[] term) throws IRException {
		
		int i = fieldIndex.get(indexID);
		if (i < 0) {
			throw new IRException("Unknown field: " + new String(indexID));
		}
		
		return openService(i, indexID).getTermID(term);
	}
	
	public Iterator usableOptionIterator(char[] indexID) throws IRException {

		int i =  fieldIndex.get(indexID);
		if( i < 0 ) {
			throw new IRException("Unknown field : " + new String(indexID));
		}
		
		return openService(i, indexID).usableOptionIterator();
	}
	
	public TermWeightGetter createTermWeightGetter(char[] indexID, char[] option, int rLength) throws IRException {
		int i =  fieldIndex.get(indexID);
		if( i < 0 ) {
			throw new IRException("Unknown field : " + new String(indexID));
		}
		
		// The class is named from the option text, e.g. option "CO" gives
		// "com.seldatix.ir.extension.drama.TermWeightCOGetter".
		String className = "com.seldatix.ir.extension.drama.TermWeight" + new String(option) + "Getter";
		TermWeightGetter twGetter = null;
		try {
			Class c = Class.forName(className);
			twGetter = (TermWeightGetter) c.newInstance();
			// An IRException from openService or setValue propagates, while the three reflection
			// failures only print a trace, so the caller can receive null.
			twGetter.setValue(openService(i, indexID), rLength);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return twGetter;
	}
}
