/*
 * Copies a collection's snapshot files back into its live setting and collection directories. The
 * constructor resolves both live directories from the server prefix and the collection ID, records
 * the collection's current sequence and takes the snapshot root from the stamp's targetDir. revert
 * fills fullFileList through addFiles and addFiles0, then copyTo turns each absolute path into a
 * relative key with makeKey and copies the file under the destination, creating missing parent
 * directories with makeParent. fullFileList is instance state that is rebuilt for the setting
 * phase and then for the collections phase, so each list must be copied before the next one is
 * gathered.
 */
package com.seldatix.ir.core.service.snapshot;

import com.seldatix.commons.type.FileUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SnapshotReverter {
	/**
	 * Resolved once, when the class is loaded, and shared by every reverter.
	 */
	private static final String 		serverDirectory = SettingManagerClient.getInstance().getAbsolutePrefix();
	
	/**
	 * makeKey cuts each path just after one of these names to get the path relative to the
	 * destination.
	 */
	private static final String[] 		PREFIX_DIRS = {"collections", "setting"};	
	
	private static SnapshotDiskChecker.SuffixFilter 		xmlFilter = new SnapshotDiskChecker.SuffixFilter(new String[]{"xml"});
	private static SnapshotDiskChecker.SuffixFilter 		dicFilter = new SnapshotDiskChecker.SuffixFilter(new String[]{"dic", "model"});
	private static SnapshotDiskChecker.SuffixFilter 		scriptFilter = new SnapshotDiskChecker.SuffixFilter(new String[]{"sh", "bat"});
	
	private int			sequence;
	
	private String 		targetDir;
	private List<String> fullFileList;
	
	private File 		settingDir;
	private File 		collectionDir;
	
	public SnapshotReverter(String collectionID, SnapshotTimestamp stamp) {
		CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
		
		// When the sequence is 0, makeKey redirects the index and repository files into index1 and
		// repository1.
		this.sequence = cs.getSequence();
		
		String baseSettingDir = CollectionFileNames.getSettingBaseDir(serverDirectory, collectionID);
		settingDir = new File(baseSettingDir);
		String baseCollectionDir = CollectionFileNames.getCollectionBaseDir(serverDirectory, collectionID);
		collectionDir = new File(baseCollectionDir);
		
		targetDir = stamp.targetDir;
	}
	
	public boolean revert() {
		/**
		 * snapshot 대상(collections, settings directory)과 명명 규칙이 일치하지 않다
		 * 따라서, setting, collectinos 파일의 snapshot 디렉토리의 sub directory를 아래와 같이
		 * 일치 시켜 주어야 한다.
		 */
		boolean success = false;
		
		try{
			// setting : xml files
			fullFileList = new ArrayList<String>();
			// Only the xml files directly in setting and in setting/dbwatcher are restored,
			// without descending further.
			addFiles(new File(targetDir, "setting"), false, xmlFilter);
			addFiles(new File(targetDir, "setting/dbwatcher"), false, xmlFilter);
			copyTo(fullFileList, settingDir);

			// collections files
			fullFileList = new ArrayList<String>();
			// At the top of collections only the sh and bat scripts are taken.
			addFiles(new File(targetDir, "collections"), false, scriptFilter);
			// index and repository are copied recursively and unfiltered. profiles is copied
			// recursively with the dic/model filter on its files.
			addFiles(new File(targetDir, "collections/index"), true, null);
			addFiles(new File(targetDir, "collections/repository"), true, null);
			addFiles(new File(targetDir, "collections/profiles"), true, dicFilter);
			// The dic directory is not entered recursively, and only dic and model files are taken
			// from it.
			addFiles(new File(targetDir, "collections/dic"), false, dicFilter);
			
			copyTo(fullFileList, collectionDir);
			
			success = true;
		}catch(Exception e){
			e.printStackTrace();
			success = false;
		}
		
		return success;
	}
	
	private void addFiles(File dir, boolean includeSubDir, FilenameFilter filter) {
		/**
		 * List<String> fullFileList에 대한 파일들을 추가한다.
		 */
		
		assert dir.exists(): "없으면 안됩니다. 호출하는 부분에서 미리 생성해주세요.";
		
		// The filter is applied to the files by addFiles0.
		File[] files = dir.listFiles();
		// listFiles returns null for a missing path or a plain file, so an absent snapshot
		// subdirectory adds nothing when assertions are disabled.
		if (files != null) {			
			addFiles0(dir.getAbsolutePath(), files, includeSubDir, filter);			
		}
	}
	
	private void addFiles0(String parent, File[] files, boolean includeSubDir, FilenameFilter filter){
		for (int i = 0; i < files.length; i++) {
			// Nested directories are always entered; the filter applies to files at every level.
			if (includeSubDir && files[i].isDirectory()) {
				// add sub files
				addFiles0(parent + File.separator + files[i].getName(),
						files[i].listFiles(), includeSubDir, filter);
				
			}

			// Directories themselves are never listed, and the filter receives each file's own
			// parent directory and name.
			if (!files[i].isDirectory() && (filter == null || filter.accept(files[i].getParentFile(), files[i].getName()))) {
				fullFileList.add(files[i].getAbsolutePath());
			}
		}
	}
	
	/**
	 * Copies every listed file to targetDir/<key>; the first IOException is wrapped and stops the
	 * remaining copies.
	 */
	private void copyTo(List<String> fromFileList, File targetDir)
			throws IRException {
		for (String path : fromFileList) {
			File fromFile = new File(path);
			String key = makeKey(path);
			File toFile = new File(targetDir + File.separator + key);
			try {
				makeParent(toFile);
				FileUtil.copyFile(fromFile, toFile);
			} catch (IOException e) {
				throw new IRException("", e);
			}
		}
	}
	
	/**
	 * For example, with sequence 0 the path .../collections/index/seg/a.bin gives the key
	 * "index/seg/a.bin", which becomes "index1/seg/a.bin". A path under setting/dbwatcher gives
	 * "dbwatcher/x.xml". When both names occur in a path, "setting" is checked last and wins. When
	 * neither occurs, the key stays empty.
	 */
	protected String makeKey(String fullPath){
		String key = "";
		int idx;
		for(int i = 0; i < PREFIX_DIRS.length; i++){
			if((idx = fullPath.indexOf(PREFIX_DIRS[i])) > 0){
				key = fullPath.substring(idx + PREFIX_DIRS[i].length() + 1);
				// Only a key that starts with index or repository is renamed, and replaceFirst
				// changes just its first segment.
				if (this.sequence == 0) {
					if (key.indexOf("index") == 0) {
						key = key.replaceFirst("index", "index1");
					} else if (key.indexOf("repository") == 0) {
						key = key.replaceFirst("repository", "repository1");
					}
				}
			}
		}
		return key;
	}
	
	/**
	 * Creates missing ancestors from the top down, because each call creates the parent's parent
	 * before the parent itself.
	 */
	private void makeParent(File file){
		File parent = file.getParentFile();
		if(!parent.exists()){
			makeParent(parent);
			parent.mkdir();
		}
	}
}
