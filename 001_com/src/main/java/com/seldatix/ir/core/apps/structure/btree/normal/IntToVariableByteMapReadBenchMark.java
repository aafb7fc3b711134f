/*
 * Measures how fast an IntToVariableByteMap answers lookups. It gets every int key from 0 up to
 * DATASIZE into one reused 1 KB buffer, prints each key that is not found, reports the total time
 * and the average rate, then times the close. A daemon FindChecker2 thread reads the shared static
 * count once a second to print the running rate, and the main loop is the only writer of that
 * count.
 */
package com.seldatix.ir.core.apps.structure.btree.normal;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.IntToVariableByteMap;

import java.io.File;
import java.io.IOException;

public class IntToVariableByteMapReadBenchMark {
	private File baseDir;
	private File testFile;
	/**
	 * Volatile so that the checker thread sees each increment made by the lookup loop.
	 */
	public static volatile int count = 0;

	/**
	 * 10 * 1024 * 1024 gives 10,485,760 keys to look up.
	 */
	int DATASIZE = 1024 * 1024 * 10;
	int GETCOUNT = 1024 * 1024;
	int NMMEAN   = DATASIZE/2;
	int STDDTR   = (DATASIZE*3)/100;
	
	public IntToVariableByteMapReadBenchMark() {
		this.baseDir = new File("testBTreeRepository/");
		this.testFile = new File(baseDir.getAbsoluteFile() + "/testBtree");
		baseDir.mkdir();
	}

	public IntToVariableByteMapReadBenchMark(String baseDir, String testFile) {
		this.baseDir = new File(baseDir);
		// The second argument is appended to the absolute directory with no separator, so it
		// should start with one, as "/testBtree" does in the default constructor.
		this.testFile = new File(this.baseDir.getAbsoluteFile() + testFile);
		this.baseDir.mkdir();
	}
	
	public void end() {
	}

	public void test(int rootSize, int pageSize) throws IOException, IRException {
		IntToVariableByteMap repository = null;
		repository = new IntToVariableByteMap(testFile.getAbsolutePath(), false, pageSize, 1024 * 1024 * 1024, 100);

		FindChecker2 checker = new FindChecker2();
		// Marked as a daemon so the checker does not keep the JVM alive after main returns.
		checker.setDaemon(true);
		checker.start();
		
		byte[] result = new byte[1024];
		boolean findResult = false;
		
		long startTime = System.currentTimeMillis();
		for(int i = 0; i < DATASIZE; i++ ){
			findResult = repository.get(i, result);
			
			if (!findResult) {
				System.out.println("BTreeRepositoryTest testTwo() CANNOT FIND KEY : " + i);				
			}
			
			count++;
		}
		long endTime = System.currentTimeMillis();

		System.out.println("\n== Find Performance ============================");
		System.out.println("Total Elipsed Time = " + (endTime - startTime)	+ " ms");
		// For example, 10,485,760 finds in 5,000 ms gives 2,097,152 finds per second.
		System.out.println("Average find per second = " + ((double)count / (((double)endTime - startTime) / 1000.0)));
		System.out.println("================================================\n");
		
		endTime = System.currentTimeMillis();
		repository.close();
		
		long closeTime = System.currentTimeMillis();
		System.out.println("Closing Time = " + (closeTime - endTime) + "ms");
		
	}
		
	public static void main(String[] args) {
		
		IntToVariableByteMapReadBenchMark bench = new IntToVariableByteMapReadBenchMark();

		try {
			bench.test(256, 1024 * 8);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (IRException e) {
			e.printStackTrace();
		} finally {
			System.out.println("Finally Exit");
		}
	}

	class FindChecker2 extends Thread {
		int totalInserts = 0;
		public void run() {
			try {
				Thread.sleep(1000);
				while(count != GETCOUNT) {
					System.out.println("find per second : " + (count - totalInserts) + " \tcurrent find = " + count);
					totalInserts = count;
					Thread.sleep(1000);
				}
			}
			catch (InterruptedException e) {
			}
		}
	}
}
