/*
 * Times lookups in a repository opened with the flag false at the default test path. It looks up
 * entrySize keys from a new RandomStringGenerator and expects each stored value to equal its key.
 * Misses and mismatches are printed and the loop goes on. After the loop it prints the bucket
 * count, the elapsed time, the lookup rate and the close time.
 */
package com.seldatix.ir.core.apps.structure.btree;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.io.File;
import java.io.IOException;

import test.com.diquest.ir.core.structure.btree.RandomStringGenerator;

public class BTreeRepositoryReadBenchMark {
	
	private File baseDir;
	private File testFile;
	public CheckerThread checkerThread;
	
	public BTreeRepositoryReadBenchMark() {
		baseDir = new File("testBTreeRepository/");
		testFile = new File(baseDir.getAbsoluteFile() + "/insertTest");
		baseDir.mkdir();
	}
	
	public BTreeRepositoryReadBenchMark(String baseDir, String testFile) {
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
		String key = null;
		
		RandomStringGenerator generator = new RandomStringGenerator();

		repository = new BTreeRepository(testFile.getAbsolutePath(), false, pageSize);
		long startTime = System.currentTimeMillis();
		for(int i = 0; i < entrySize; i++)
		{
			// A progress line is printed every 100 lookups: 0, 100, 200 and so on.
			if (i % 100 == 0 ) System.out.println("find : " + i);
			key = generator.generateSequence();
			byte[] keyBytes = key.getBytes();
			ByteVector result = new ByteVector();
			boolean findResult = repository.find(keyBytes, result);
			// A miss is reported and counted in the timing like any other lookup.
			if(!findResult){
				System.out.println("BTreeRepositoryTest testTwo() CANNOT FIND KEY : " + new String(key));
			}else if(!(new String(key)).equals(result.toString())){
				System.out.println("BTreeRepositoryTest testTwo() RESULT MISS MATCH : " + new String(key));
			}
		}
		long endTime = System.currentTimeMillis();
		
		System.out.println("\n== Find Performance ============================");
		System.out.println("BTreeBucket Count = " + repository.getPageCount());
		System.out.println("Total Elipsed Time = " +  (endTime - startTime) + " ms");
		// The time is converted to double before dividing. For example, 5000 lookups in 2000 ms
		// print 2500.0.
		System.out.println("Average find per second = " + entrySize / (((double)endTime - startTime ) / 1000));
		System.out.println("================================================\n");
		// endTime is reset so that Closing Time measures only close.
		endTime = System.currentTimeMillis();
		repository.close();
		long closeTime = System.currentTimeMillis();
		System.out.println("Closing Time = " + (closeTime - endTime) + "ms");
	}
	
	public static void main(String[] args) {
		BTreeRepositoryReadBenchMark bench = new BTreeRepositoryReadBenchMark();
		
		try {
			// Page size 8192 and 31457280 lookups.
			bench.test(8192, 31457280);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IRException e) {
			e.printStackTrace();
		} finally {
			System.out.println("Finally Exit");
		}
	}
}
