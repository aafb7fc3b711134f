/*
 * Rebuilds a search collection's stored documents and index from the command line, as chosen by
 * arguments. A collection setting is unmarshalled from XML, a lock file in the collection's base
 * directory is claimed, and then the 'w' step rebuilds the repository from the data/insert
 * directory and the 'i' step rebuilds the index from that repository. Each step prints its elapsed
 * seconds and the JVM's total memory. The lock is released in a finally block once it has been
 * claimed.
 */
package com.seldatix.ir.server.apps;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.index.FullIndexer;
import com.seldatix.ir.core.index.GeneralFullIndexer;
import com.seldatix.ir.core.repository.TotalRepositoryFile;
import com.seldatix.ir.core.repository.bulk.DocumentFileBuilder;
import com.seldatix.ir.core.repository.provider.DirectSequencialDocumentProvider;
import com.seldatix.ir.core.service.index.GeneralIndexManager;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.index.LocalIndexSynchronizer;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.core.service.repository.RepositoryManagerFactory;
import com.seldatix.ir.util.common.FileUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class TestIndexer {
	
	/**
	 * Set by loadRepository, read by index and released by closeRepository, so index needs
	 * loadRepository to have run first.
	 */
	private TotalRepositoryFile rep;
	/**
	 * Static and assigned in main before lock(), because lock, unlock and every instance method
	 * build their paths from its base directory.
	 */
	private static CollectionSetting col;
	private final String lockFileName = ".lock";
	
	/**
	 * Unmarshals the XML file against the collection setting package and wraps any JAXBException
	 * in an IRException; the cast throws ClassCastException if the root element is not a
	 * CollectionSetting.
	 */
	public static CollectionSetting getSetting(String settingUri) throws IRException {
		JAXBContext jc = null;
		Object settingObject = null;
		try{
			jc = JAXBContext.newInstance("com.seldatix.ir.common.setting.collection");
			Unmarshaller u = jc.createUnmarshaller();
			settingObject = u.unmarshal(new File(settingUri));
		}
		catch(JAXBException e){
			throw new IRException(IRException.ERROR, "Cannot read setting", e);
		}
		
		return (CollectionSetting)settingObject;
	}
	
	public static void main(String[] arg) throws IOException, IRException{
		
		System.out.println("start");
		
		long st, et;
		
		TestIndexer app = new TestIndexer();
		
		// arg[0] holds step letters, arg[1] the setting file path and arg[2] the expected
		// collection id; fewer than three arguments fail here, before any lock is taken.
		String settingUri = arg[1];
		String settingName = arg[2];
		col = getSetting(settingUri);
		
		// Returning before the try means unlock is skipped, so another process's lock is left in
		// place.
		if(!app.lock()){
			System.out.println("Collection is indexing by other process : " + col.getId());
			return;
		}
		
		try{
			
			if(!settingName.equals(col.getId())) {
				throw new IRException(IRException.ERROR, "CollectionID does not match :" + settingName);
			}
			
			// With mode "wi" both steps run, writing first so indexing reads the freshly built
			// repository; "i" alone reuses the existing repository.
			if(arg[0].indexOf('w') >= 0){
				st = System.currentTimeMillis();
				app.storeDocuments();
				et = System.currentTimeMillis();
				// For example, 2500 ms prints 2.5 secs; memory is totalMemory divided by 1 MiB, so
				// 268435456 bytes prints 256.
				System.out.println("Write Time : " + ((float)(et-st)/1000.0) + " secs");
				System.out.println("Write Memory Usage : " + Runtime.getRuntime().totalMemory()/(1024*1024));
			}
			
			if(arg[0].indexOf('i') >= 0){

				app.loadRepository();
				st = System.currentTimeMillis();
				app.index();
				et = System.currentTimeMillis();
				System.out.println("Index Time : " + ((float)(et-st)/1000.0) + " secs");
				System.out.println("Index Memory Usage : " + Runtime.getRuntime().totalMemory()/(1024*1024));
				app.closeRepository();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			app.unlock();
		}
	}
	
	
	public void index(){
		
		try {
			// If the old index cannot be deleted, only a warning is printed and indexing proceeds
			// anyway.
			File indexDirectory = new File(col.getBaseDirectory() + "/index");
			boolean isDeleted = FileUtil.deleteDir(indexDirectory);
			if(!isDeleted) {
				System.out.println("WARN : file[" + col.getBaseDirectory() + "/index" + "] is not deleted");
			}
			
			// 128*1024*1024 = 134,217,728 bytes is passed to the indexer, which reads documents
			// from rep in sequence.
			FullIndexer indexer = new GeneralFullIndexer(col, 128*1024*1024);
			indexer.fullIndex(new DirectSequencialDocumentProvider(rep));
		} catch (IRException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Synchronizes a repository manager and an index manager for the collection from a new
	 * IndexLog keyed by its id, closing both in the inner finally even when synchronization fails.
	 */
	public void onlineIndex(){
		
		try {

			long lastTime, firstTime;
			lastTime = System.currentTimeMillis();
			firstTime = lastTime;
			RepositoryManager repository = RepositoryManagerFactory.create(col, false, 0, false);
			IndexManager manager = new GeneralIndexManager(col, "localtest", false, 128*1024*1024L, null, null, 0, false);
			LocalIndexSynchronizer synchronizer = new LocalIndexSynchronizer(repository, manager);
			try {
				synchronizer.synchronize(new IndexLog(col.getId()));
			} finally {
				manager.close();
				repository.close();
			}
			lastTime = System.currentTimeMillis();
			System.out.println(", memory = " + (Runtime.getRuntime().totalMemory()/(1024*1024)) + ", time = " + ((double)(lastTime - firstTime)/1000));
		} catch (IRException e) {
			e.printStackTrace();
		}
	}
	
	public void loadRepository(){
		try {
			rep = new TotalRepositoryFile(col, false, false, col.getBaseDirectory() + "/repository/", false);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public void closeRepository(){
		try {
			rep.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void storeDocuments(){
		try {
			
			File repositoryDirectory = new File(col.getBaseDirectory() + "/repository");
			boolean isDeleted = FileUtil.deleteDir(repositoryDirectory);
			if(!isDeleted) {
				System.out.println("WARN : file[" + col.getBaseDirectory() + "/repository" + "] is not deleted");
			}

			// 메모리 사용량 32M
			DocumentFileBuilder builder = new DocumentFileBuilder(col, 32*1024*1024);
			
			System.out.println("Build Repository : " + col.getBaseDirectory() + "/data/insert");
			builder.buildUp(col.getBaseDirectory() + "/data/insert", true);
			builder.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown so that main skips indexing and the finally in main releases the lock.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Reads the file's first character: a missing file counts as 0, and an empty file reads -1,
	 * which also grants the lock; only a stored character code 1 refuses it.
	 */
	public boolean lock() throws IOException{
		int status = 1;
		File lockFile = new File(col.getBaseDirectory(), lockFileName);
		if(!lockFile.exists())
			status = 0;
		else{
			FileReader reader = new FileReader(lockFile);
			status = reader.read();
			reader.close();
		}
		
		if(status == 1) return false;
		
		lockFile.createNewFile();
		FileWriter writer = new FileWriter(lockFile, false);
		// write(int) stores one character with code 1, which read() later returns as 1.
		writer.write(1);
		writer.close();
		
		return true;
	}
	
	/**
	 * Returns false if the file already holds 0, otherwise writes 0; the file is opened
	 * unconditionally, so it must exist.
	 */
	public boolean unlock() throws IOException{
		File lockFile = new File(col.getBaseDirectory(), lockFileName);
		FileReader reader = new FileReader(lockFile);
		int status = reader.read();
		reader.close();
		if(status == 0) return false;
		
		lockFile.createNewFile();
		FileWriter writer = new FileWriter(lockFile, false);
		writer.write(0);
		writer.close();
		
		return true;
	}

}
