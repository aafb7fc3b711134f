/*
 * Opens size repositories at path plus an index (path0, path1, …) with the flag true, and keeps
 * all of them open at once. It then closes and releases each one in order. main then requests
 * garbage collection and keeps the process alive for 100 seconds.
 */
package com.seldatix.ir.core.apps.structure.btree;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.BTreeRepository;

public class BTreeRepositoryCreateTest {
	public static void main(String[] args) throws IRException, InterruptedException {
		String path = args[0];
		int size    = Integer.parseInt(args[1].trim());

		sub(path, size);

		System.gc();
		Thread.sleep(100000);
	}
	
	public static void sub(String path, int size) throws IRException {
		BTreeRepository[] repositorys = new BTreeRepository[size];
		for(int i = 0; i < size; i++){
			repositorys[i] = new BTreeRepository(path + i, true);
			System.out.println("create : " + i);
		}
		System.out.println("create end");
		
		for(int i = 0; i < size; i++){
			repositorys[i].close();
			// Clearing the slot lets the closed repository be collected by the System.gc call in
			// main.
			repositorys[i] =null;
			System.out.println("Close : " + i);
		}
		
		System.out.println("delete end");
	}
}
