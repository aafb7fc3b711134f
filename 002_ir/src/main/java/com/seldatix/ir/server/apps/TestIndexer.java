/*
 * Command-line driver that loads a collection setting from an XML file and takes a file lock in
 * the collection's base directory. Depending on the mode letters, it rebuilds the document
 * repository from the data/insert folder, the full index from that repository, or both. main
 * assigns the static setting before anything else, because lock, unlock and every instance method
 * read it. The index step opens the repository with loadRepository, reads it through rep and
 * closes it with closeRepository, in that order.
 */
package com.seldatix.ir.server.apps;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.index.FullIndexer;
import com.seldatix.ir.core.repository.RepositoryFile;
import com.seldatix.ir.core.repository.bulk.DocumentFileBuilder;
import com.seldatix.ir.core.repository.provider.DirectSequencialDocumentProvider;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.index.LocalIndexSynchronizer;
import com.seldatix.ir.core.service.repository.RepositoryManager;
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
	 * Stays null until loadRepository runs; index and closeRepository use it afterwards.
	 */
	private RepositoryFile rep;
	// 컬랙션 셋팅
	private static CollectionSetting col;

	/**
	 * The file holds one character whose code is 1 while a run holds the lock and 0 once it is
	 * released.
	 */
	private final String lockFileName = ".lock";

	/**
	 * Reads the XML with a JAXB context for the collection setting package. Any JAXB failure is
	 * rethrown as an IRException with code 2. A root object of another type fails at the cast.
	 */
	public static CollectionSetting getSetting(String settingUri) throws IRException {
		JAXBContext context = null;
		Object settingObject = null;
		try {
			context = JAXBContext.newInstance("com.seldatix.ir.common.setting.collection");
			Unmarshaller unmarshaller = context.createUnmarshaller();
			settingObject = unmarshaller.unmarshal(new File(settingUri));
		} catch (JAXBException e) {
			throw new IRException((byte) 2, "Cannot read setting", e);
		}
		return (CollectionSetting) settingObject;
	}

	public static void main(String[] args) throws IOException, IRException {


		System.out.println("start");
		CoreService.getInstance();
		TestIndexer tester = new TestIndexer();
		long st, et;
		// args[0] holds the mode letters, args[1] the setting path and args[2] the expected
		// collection id. With fewer than three arguments this throws before the lock is taken.
		String settingUri = args[1];
		String settingName = args[2];
		col = getSetting(settingUri);
		// The lock is taken before the id check, so a mismatched id still reaches the finally that
		// unlocks.
		if (!tester.lock()) {
			System.out.println("Collection is indexing by other process : "+col.getId());
			return;
		}
		try {
			if(settingName.equals(col.getId()) == false) {
				throw new IRException((byte) 2, "CollectionID does not match :"+settingName);
			}
			// Each letter is tested on its own, so "wi" writes and then indexes the fresh
			// repository. A mode with neither letter does nothing.
			if (args[0].indexOf('w') >= 0) {
				st = System.currentTimeMillis();
				tester.storeDocuments();
				et = System.currentTimeMillis();
				System.out.println("Write Time : " + (float) (et - st) / 1000.0 + " secs");
				// totalMemory divided by 1048576 gives the heap the JVM has reserved, in MB, not
				// the memory in use.
				System.out.println("Write Memory Usage : " + Runtime.getRuntime().totalMemory() / 1048576);
			}
			if (args[0].indexOf('i') >= 0) {
				tester.loadRepository();
				st = System.currentTimeMillis();
				tester.index();
				et = System.currentTimeMillis();
				System.out.println("Index Time : " + (float) (et - st) / 1000.0 + " secs");
				System.out.println("Index Memory Usage : " + Runtime.getRuntime().totalMemory() / 1048576);
				tester.closeRepository();
			}
		} catch (Exception e) {
			// Failures are printed rather than rethrown, so main ends normally once the lock is
			// released.
			e.printStackTrace();
		} finally {
			tester.unlock();
		}

	}

	public void index() {
		try {
			// Clears the old index so the full index starts empty. A failed delete only prints a
			// warning.
			boolean deleted = FileUtil.deleteDir(new File(col.getBaseDirectory() + "/" + "index"));
			if (!deleted)
				System.out.println("WARN : file[" + col.getBaseDirectory()+"/"+"index" + "] is not deleted");

			// 128 * 1048576 bytes is a 128 MB figure handed to the indexer.
			FullIndexer indexer = new FullIndexer(col, 128 * 1048576L);
			indexer.fullIndex(new DirectSequencialDocumentProvider(rep));
		} catch (IRException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * main never calls this. The manager and repository are closed in the finally even when
	 * synchronize throws.
	 */
	public void onlineIndex() {
		try {
			long lastTime = System.currentTimeMillis();
			long firstTime = lastTime;

			RepositoryManager repository = new RepositoryManager (col, false ,0);
			// IndexManager 생성
			IndexManager manager = new IndexManager(col, "localtest", false, 128 * 1048576L, null, null, 0);
			LocalIndexSynchronizer synchronizer = new LocalIndexSynchronizer(repository, manager);

			try {
				synchronizer.synchronize(new IndexLog(col.getId()));
			} finally {
				manager.close();
				repository.close();
			}


			lastTime = System.currentTimeMillis();
			System.out.println(", memory = " + (Runtime.getRuntime().totalMemory()) / 1048576 + ", time = " + (lastTime - firstTime) / 1000.0);

		} catch (IRException e) {
			e.printStackTrace();
		}
	}

	public void loadRepository() {
		try {
			// The repository folder path is passed with a trailing slash.
			rep = new RepositoryFile(col, false, col.getBaseDirectory() + "/" + "repository"
					+ "/");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void closeRepository() {
		try {
			rep.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void storeDocuments() {

		try {
			boolean deleted = FileUtil.deleteDir(new File(col.getBaseDirectory() + "/" + "repository"));
			if (!deleted)
				System.out.println("WARN : file[" + col.getBaseDirectory()+"/"+"repository" + "] is not deleted");

			DocumentFileBuilder builder = new DocumentFileBuilder(col, 32 * 1048576L);
			System.out.println("Build Repository : " + col.getBaseDirectory()+"/"+"data"+"/"+"insert");
			builder.buildUp(col.getBaseDirectory()+"/"+"data"+"/"+"insert", true);
			builder.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown so that main skips indexing and the finally in main releases the lock.
			throw new RuntimeException(e);
		}

	}

	public boolean lock() throws IOException {
		// A missing file counts as free (0). Otherwise the first character's code is used, and an
		// empty file reads -1, which also counts as free.
		int status = 1;
		File lockFile = new File(col.getBaseDirectory(), lockFileName);
		if (lockFile.exists() == false) {
			status = 0;
		} else {
			FileReader reader = new FileReader(lockFile);
			status = reader.read();
			reader.close();
		}

		if (status == 1) {
			return false;
		} else {
			lockFile.createNewFile();
			FileWriter writer = new FileWriter(lockFile, false);
			// write(int) stores the character with code 1, not the digit "1".
			writer.write(1);
			writer.close();
			return true;
		}
	}

	/**
	 * Returns false when the file already holds 0. If the file is missing, the FileReader throws.
	 */
	public boolean unlock() throws IOException {
		File lockFile = new File(col.getBaseDirectory(), lockFileName);
		FileReader reader = new FileReader(lockFile);
		int status = reader.read();
		reader.close();
		if (status == 0) {
			return false;
		} else {
			lockFile.createNewFile();
			FileWriter writer = new FileWriter(lockFile, false);
			writer.write(0);
			writer.close();
			return true;
		}
	}
}
