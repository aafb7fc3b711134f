/*
 * Times inserts into a BTreeRepository opened with the flag true and the given page size. It
 * inserts entrySize random keys, each with itself as the value, and reads each one back at once.
 * It then prints the elapsed time, the rate and the tree status. A CheckerThread is started on the
 * repository before the inserts and interrupted after them.
 */
package com.seldatix.ir.core.apps.structure.btree;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.io.File;
import java.io.IOException;

import test.com.diquest.ir.core.structure.btree.RandomStringGenerator;

public class BTreeRepositoryBenchmark {
	
	private File baseDir;
	private File testFile;
	/**
	 * Static so that main's finally block can interrupt it even when test throws.
	 */
	public static CheckerThread checkerThread;
	
	public BTreeRepositoryBenchmark() {
		baseDir = new File("testBTreeRepository/");
		testFile = new File(baseDir.getAbsoluteFile() + "/insertTest");
		// mkdir creates only the last directory level.
		baseDir.mkdir();
	}
	
	public BTreeRepositoryBenchmark(String baseDir, String testFile) {
		this.baseDir = new File(baseDir);
		// testFile is appended without a separator, so ("data", "/t") gives data/t.
		this.testFile = new File(this.baseDir.getAbsoluteFile() + testFile );
		this.baseDir.mkdir();
	}
	
	
	public void end() 
	{
	}
			
	public void test(int pageSize, int entrySize) throws IOException, IRException
	{
		BTreeRepository repository = null;
		repository = new BTreeRepository(testFile.getAbsolutePath(), true, pageSize);
		String key = null;
		
		checkerThread = new CheckerThread(repository,entrySize);
		checkerThread.start();
		
		RandomStringGenerator generator = new RandomStringGenerator();
		long startTime = System.currentTimeMillis();
		boolean completed = false;
		try {
		for(int i = 0; i < entrySize; i++)
		{
			key = generator.generateSequence();
			String data = key;
			byte[] keyBytes = key.getBytes();
			byte[] dataBytes = data.getBytes();
			
			
			if (!repository.insertOverride(keyBytes, dataBytes)) {
				throw new IRException("CANNOT INSERT KEY : " + key);
			}
			
			ByteVector result = new ByteVector();
			boolean find = repository.find(keyBytes, result);
			if (find == false) {
				// On a miss the key is inserted again and looked up once more. Only a second miss
				// throws.
				find = repository.insertOverride(keyBytes, dataBytes);
				find = repository.find(keyBytes, result);
				if (find == false) {
					throw new IRException("CANNOT FIND KEY : " + key);
				}
			}
			// The value must equal the key, because the key was stored as its own data.
			if (!(new String(key)).equals(result.toString())) {
				throw new IRException("RESULT MISS MATCH");
			}
		}
		completed = true;
		} finally {
			// The repository is closed here only on failure. On success it stays open for the
			// status lines and is closed at the end.
			if (!completed) {
				repository.close();
			}
		}
		long endTime = System.currentTimeMillis();
		checkerThread.interrupt();
		System.out.println("\n== Insert Performance ==========================");
		System.out.println("Total Elipsed Time = " +  (endTime - startTime) + " ms");
		// Inserts divided by seconds. For example, 1000 inserts in 2500 ms print 400.0, and 0 ms
		// prints Infinity.
		System.out.println("Average insertion per second = " + entrySize / ((endTime - startTime ) / 1000.0));
		System.out.println("\n== Btree status ================================");
		System.out.println("Repository entry count = " + repository.getEntrySize());
		System.out.println("Repository level = " + repository.getBtreeLevel());
		System.out.println(repository.getPageCount());
		System.out.println("================================================\n");
		
		// endTime is reset so that Closing Time measures only close.
		endTime = System.currentTimeMillis();
		repository.close();
		long closeTime = System.currentTimeMillis();
		System.out.println("Closing Time = " + (closeTime - endTime) + "ms");
	}
	
	public static void main(String[] args) {
		BTreeRepositoryBenchmark bench = new BTreeRepositoryBenchmark();
		
		try {
			// Page size 8192 and 31457280 entries.
			bench.test(8192, 31457280);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IRException e) {
			e.printStackTrace();
		} finally {
			if (checkerThread != null) {
				checkerThread.interrupt();
			}
			System.out.println("Finally Exit");
		}
	}
}
