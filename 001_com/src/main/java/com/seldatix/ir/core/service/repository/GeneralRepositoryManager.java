/*
 * Manages the repository directories of a non-join collection and reports whether the
 * change-watcher folders hold pending work. init picks the repository directory by sequence,
 * creates its full and incremental subfolders, and binds a dirty-status file. validateRepository
 * compares the current setting with the one stored in the full repository's info file.
 * checkUpdateDocs and getInsertFileList both walk the watcher folders through the shared
 * createFileList helper, which skips .bak files and sorts by name.
 */
package com.seldatix.ir.core.service.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.filenames.CollectionsUtil;
import com.seldatix.ir.common.setting.CollectionSettingComparator;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.service.DirtyCheckFile;
import com.seldatix.ir.util.common.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GeneralRepositoryManager extends RepositoryManager {

	public GeneralRepositoryManager(CollectionSettingType cSetting, boolean create, int sequence, boolean incCreate) throws IRException {
		super(cSetting, create, sequence, incCreate);
	}

	@Override
	protected void init(CollectionSettingType cSetting, int sequence) {
		// Sequence 1 selects the repository directory with the suffix "1"; any other sequence,
		// including 0, selects the unsuffixed one.
		baseDir = CollectionFileNames.getRepositoryDir(cSetting.getBaseDirectory(), (sequence == 1)?"1":"");
	
		// mkdirs does nothing when a folder already exists, so reopening an existing repository
		// keeps its contents.
		new File(baseDir).mkdirs();
		new File(CollectionFileNames.getFullRepositoryDir(baseDir)).mkdirs();
		new File(CollectionFileNames.getIncRepositoryDir(baseDir)).mkdirs();
		
		System.out.println(new StringBuilder()
				.append("Open[").append(collectionID).append(".repository").append(sequence).append("]").toString());
		this.dirtyCheck = new DirtyCheckFile(new File(baseDir, "dirty.status"));
	}
	
	@Override
	public boolean validateRepository() throws IRException {
		CollectionSettingType infoCSetting = this.repository.getRepositoryFile().getFullRepository().getInfoFile().getSetting();
		// A missing setting is fatal rather than a mismatch, so callers get false only when both
		// settings exist and differ.
		if (infoCSetting == null) throw new IRException(IRException.FATAL, "Setting is not exist in infoFile.");
		
		return CollectionSettingComparator.equals(this.setting, infoCSetting);
	}

	@Override
	public boolean checkUpdateDocs() {
		
		String baseDirectory = this.setting.getBaseDirectory();
		String insertDirectory = CollectionFileNames.getDBWatcherInsertDir(baseDirectory);
		String updateDirectory = CollectionFileNames.getDBWatcherUpdateDir(baseDirectory);
		String deleteDirectory = CollectionFileNames.getDBWatcherDeleteDir(baseDirectory);
		
		
		List<File> fileListInserted = createFileList(new File(insertDirectory));
		List<File> fileListUpdated = createFileList(new File(updateDirectory));
		List<File> fileListDeleted = createFileList(new File(deleteDirectory));
	
		System.out.println("insertDirectory : " + insertDirectory);
		System.out.println("updateDirectory : " + updateDirectory);
		System.out.println("deleteDirectory : " + deleteDirectory);
		
		// Only a non-empty file counts, so empty watcher files leave the result false. The insert,
		// update and delete folders are checked in that order, and the first hit returns at once.
		if(fileListInserted.size() > 0){
			for(int i =0; i < fileListInserted.size(); i++){
				if(fileListInserted.get(i).length() > 0){
					return true;
				}
			}
		}
		
		if(fileListUpdated.size() > 0){
			for(int i =0; i < fileListUpdated.size(); i++){
				if(fileListUpdated.get(i).length() > 0){
					return true;
				}
			}
		}
		
		if(fileListDeleted.size() > 0){
			for(int i =0; i < fileListDeleted.size(); i++){
				if(fileListDeleted.get(i).length() > 0){
					return true;
				}
			}
		}
	
		return false;
	}
	
	private List<File> createFileList(File f){
		List<File> fileList = new ArrayList<File>();
		createFileList0(fileList, f);		
		fileList = FileUtil.sortWithName(fileList);		
		return fileList;
	}
		
	private void createFileList0(List<File> fileList, File f) {
		// A path that does not exist is neither a directory nor a file, so a missing watcher
		// folder yields an empty list instead of an error.
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			for (int i = 0; i < files.length; i++) {
				createFileList0(fileList, files[i]);
			}
		}else{
			if(f.isFile()) {
				if(!f.getPath().toLowerCase().endsWith(".bak")){
					fileList.add(f);
				}
			} 			
		}
	}
	
	@Override
	public void initDataDirs(String baseDir) {
		String dataDir = CollectionFileNames.getDBWatcherDataDir(baseDir);
		CollectionsUtil.initDataDirs(dataDir);
	}
	
	@Override
	public List<File> getInsertFileList() throws IRException {
		String baseDirectory = this.setting.getBaseDirectory();
		String insertDirectory = CollectionFileNames.getDBWatcherInsertDir(baseDirectory);
		return createFileList(new File(insertDirectory));
	}
}
