/*
 * Repository manager for join collections, which keep no repository data of their own. init only
 * prepares the index directory tree and a dirty-status file. The other operations report no
 * pending updates, accept any repository as valid, create no data folders and refuse to list
 * insert files.
 */
package com.seldatix.ir.core.service.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.service.DirtyCheckFile;

import java.io.File;
import java.util.List;

public class JoinRepositoryManager extends RepositoryManager {

	public JoinRepositoryManager(CollectionSettingType cSetting, boolean create, int sequence, boolean incCreate) throws IRException {
		super(cSetting, create, sequence, incCreate);
	}
	
	@Override
	protected void init(CollectionSettingType cSetting, int sequence) {
		String append = "";
		if (sequence == 1) append = String.valueOf(sequence);
		// Uses the index directory, not the repository directory. As in the general manager,
		// sequence 1 adds the suffix "1" and other sequences use none.
		baseDir = CollectionFileNames.getIndexDir(cSetting.getBaseDirectory(), append);
		String fullIndexDir = CollectionFileNames.getFullIndexDir(baseDir);
		String incIndexDir = CollectionFileNames.getIncIndexDir(baseDir);
		
		new File(baseDir).mkdirs();
		new File(fullIndexDir).mkdirs();
		new File(incIndexDir).mkdirs();
		
		File baseDirectory = new File(baseDir); 
		baseDirectory.mkdirs();
		System.out.println(new StringBuilder().append("Open Join collection[").append(collectionID).append("]").toString());
		this.dirtyCheck = new DirtyCheckFile(new File(baseDir, "repository.dirty.status"));
	}
	
	@Override
	public boolean checkUpdateDocs() {
		return false;
	}
	
	@Override
	public boolean validateRepository() throws IRException {
		return true;
	}

	@Override
	public void initDataDirs(String baseDir) {
		
	}

	@Override
	public List<File> getInsertFileList() throws IRException {
		throw new IRException("This method is not supported.");
	}
	
}
