/*
 * Times inserts into a BTreeRepository opened with the flag true and the given page size. It
 * inserts entrySize random keys, each with itself as the value, and reads each one back at once.
 * It then prints the elapsed time, the rate and the tree status. An inner CheckerThread prints
 * progress once a second while the inserts run.
 */
package com.seldatix.ir.core.apps.structure.btree;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.io.File;
import java.io.IOException;

import test.com.diquest.ir.core.structure.btree.RandomStringGenerator;

public class BTreeRepositoryCachedBenchmark {
	
	private File baseDir;
	private File testFile;
	/**
	 * Static so that main's finally block can interrupt it even when test throws.
	 */
	public static CheckerThread checkerThread;
	
	public BTreeRepositoryCachedBenchmark() {
		baseDir = new File("testBTreeRepository/");
		testFile = new File(baseDir.getAbsoluteFile() + "/insertTest");
		baseDir.mkdir();
	}
	
	public BTreeRepositoryCachedBenchmark(String baseDir, String testFile) {
		this.baseDir = new File(baseDir);
		// testFile is appended without a separator, so the caller must pass a leading "/".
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
			// status lines.
			if (!completed) {
				repository.close();
			}
		}
		long endTime = System.currentTimeMillis();
		checkerThread.interrupt();
		System.out.println("\n== Insert Performance ==========================");
		System.out.println("Total Elipsed Time = " +  (endTime - startTime) + " ms");
		// Inserts divided by seconds. For example, 1000 inserts in 2500 ms print 400.0.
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
		BTreeRepositoryCachedBenchmark bench = new BTreeRepositoryCachedBenchmark();
		
		try {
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

	/**
	 * Waits one second, then polls the repository's entry count once a second. Each poll prints
	 * the change since the last poll, the running total and the percentage done. It stops when the
	 * count reaches totalInserts or when test interrupts it.
	 */
	class CheckerThread extends Thread {
		/**
		 * Holds the count from the previous poll, so curr minus entrySize is the number of inserts
		 * in the last second.
		 */
		int entrySize = 0;
		/**
		 * The target count, which is the number of inserts test will make.
		 */
		int totalInserts = 0;
		BTreeRepository repo;
		CheckerThread(BTreeRepository repo, int totalInserts) {
			this.repo = repo;
			this.totalInserts = totalInserts;
		}
		
		public void run() {
			int curr = 0;
			try {
				// An interrupt during either sleep ends the thread through the empty catch.
				Thread.sleep(1000);
				while (curr < totalInserts) {
					curr = (int) repo.getEntrySize();
					// Leaving as soon as the target is reached means 100% is never printed.
					if (curr == totalInserts) break;
					// Yields the percentage times 100, truncated, then divided by 100. With
					// 31457280 inserts, 1572864 entries give 500 and print 5.0%.
					float compPercent =(float)curr * 10000f / (float)totalInserts;
					System.out.println("inserts per second : " + (curr-entrySize) + " \tcurrent Inserted Size = " + curr + "\t(" + (float)(int)compPercent / (float) 100 + "%)");
					// Saved for the next poll's difference.
					entrySize = curr;
					Thread.sleep(1000);
				}
			}catch ( InterruptedException ie ) {
			}
		}
	}
}
