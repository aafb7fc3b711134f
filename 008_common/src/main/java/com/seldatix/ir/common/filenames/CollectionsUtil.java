/*
 * Prepares a collection's on-disk layout: it creates or resets the DB watcher data folders and
 * creates empty script files whose names come from CollectionFileNames. Three static sets, filled
 * once when the class loads, fix which folder names and script prefixes are used, and the public
 * methods only iterate over them. Folder paths are built by plain concatenation, and script files
 * get ".bat" or ".sh" according to the caller's flag.
 */
package com.seldatix.ir.common.filenames;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CollectionsUtil {
    /**
     * Five folder names: insert, delete, update, filter and manual. HashSet gives no fixed
     * iteration order, so the folders are handled in no set sequence.
     */
    private static final Set DBWatcherDir = new HashSet();
    /**
     * 16 prefixes created by makeExternalScript; PREFIX_POST_REBUILD_ALL is also in
     * InternalScriptFiles, so both calls create that file.
     */
    private static final Set ExternalScriptFiles;
    /**
     * 20 prefixes created by makeIntenalScript, covering the pre_, post_ and failed_ Internal
     * hooks plus post_rebuild.
     */
    private static final Set InternalScriptFiles;
    
	static {
		DBWatcherDir.add(CollectionFileNames.DBWatcherDir.INSERT);
		DBWatcherDir.add(CollectionFileNames.DBWatcherDir.DELETE);
		DBWatcherDir.add(CollectionFileNames.DBWatcherDir.UPDATE);
		DBWatcherDir.add(CollectionFileNames.DBWatcherDir.FILTER);
		DBWatcherDir.add(CollectionFileNames.DBWatcherDir.MANUAL);
		
		ExternalScriptFiles = new HashSet();
		ExternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_FULL_COLLECT);
		ExternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_FULL_CANCEL);
		ExternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_INC_COLLECT);
		ExternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_UPDATE_COLLECT);
		ExternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_DOCADD_COLLECT);
		ExternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_POST_FULL);
		ExternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_POST_INC);
		ExternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_POST_UPDATE);
		ExternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_POST_DOCADD);
		ExternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_POST_DOCDEL);
		ExternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_POST_REBUILD_ALL);
		ExternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_FAILED_FULL);
		ExternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_FAILED_INC);
		ExternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_FAILED_UPDATE);
		ExternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_FAILED_DOCADD);
		ExternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_FAILED_DOCDEL);
		
		InternalScriptFiles = new HashSet();
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_POST_FULL_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_POST_INC_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_POST_UPDATE_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_POST_DOCADD_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_POST_REBUILD_ALL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_POST_FULL_INDEX_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_POST_INC_INDEX_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_POST_UPDATE_INDEX_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_POST_DOCADD_INDEX_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_POST_DOCDEL_INDEX_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_PRE_FULL_INDEX_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_PRE_INC_INDEX_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_PRE_UPDATE_INDEX_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_PRE_DOCADD_INDEX_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_PRE_DOCDEL_INDEX_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_FAILED_FULL_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_FAILED_INC_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_FAILED_UPDATE_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_FAILED_DOCADD_INTERNAL);
		InternalScriptFiles.add(CollectionFileNames.ScriptFile.PREFIX_FAILED_DOCDEL_INTERNAL);
	}

	/**
	 * Resets each folder by deleting it with its contents and recreating it empty. dataDir must
	 * end with a separator because the name is appended directly: "/w/data/" plus "insert" gives
	 * "/w/data/insert".
	 */
	public static void initDataDirs(String dataDir) {
		for (Iterator iter = DBWatcherDir.iterator(); iter.hasNext();) {
			String dirName = new StringBuffer(String.valueOf(dataDir)).append(iter.next()).toString();
			boolean deleted = FileUtil.deleteDir(new File(dirName));
			// A failed delete is only reported on standard output; mkdirs still runs, so the
			// folder may keep its old files.
			if(!deleted) System.out.println(new StringBuffer("WARN : file[").append(dirName).append("] is not deleted").toString());
			FileUtil.mkdirs(dirName);
		}
	}
	
	/**
	 * Same paths as initDataDirs, but nothing is deleted, so existing folders and their files are
	 * kept.
	 */
	public static void makeDataDirs(String dataDir) {
		for (Iterator iter = DBWatcherDir.iterator(); iter.hasNext();) {
			String dirName = new StringBuffer(String.valueOf(dataDir)).append(iter.next()).toString();
			
			FileUtil.mkdirs(dirName);
		}
	}
	
	public static void makeIntenalScript(String baseDir, boolean isWindows) throws IRException {
		makeScriptFiles(baseDir, isWindows, InternalScriptFiles);
	}
	
	public static void makeExternalScript(String baseDir, boolean isWindows) throws IRException {
		makeScriptFiles(baseDir, isWindows, ExternalScriptFiles);
	}
	
	private static void makeScriptFiles(String baseDir, boolean isWindows, Set files) throws IRException  {
		String suffix;
		if(isWindows) {
			suffix = CollectionFileNames.ScriptFile.SUFFIX_WINDOWS;
		} else {
			suffix = CollectionFileNames.ScriptFile.SUFFIX_UNIX;
		}
		
		// createNewFile makes an empty file only when none exists, so an existing script keeps its
		// content.
		for (Iterator iter = files.iterator(); iter.hasNext();) {
			String filename = new StringBuilder().append(iter.next()).append(suffix).toString();
			try {
				new File(baseDir, filename).createNewFile();
			} catch (IOException e) {
				// The first IOException stops the loop; files already created stay on disk.
				throw new IRException(IRException.ERROR, "Cannot create script file = " + baseDir + "/" + filename, e);
			}
		}
	}
}
