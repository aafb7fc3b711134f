package com.seldatix.ir.core.apps.structure.btree;

import com.seldatix.ir.core.structure.btree.BTreeRepository;

/**
 * Prints the repository's entry count once a second until it reaches the target or the thread is
 * interrupted; the benchmarks run it beside their inserts.
 */
public class CheckerThread extends Thread {
	int entrySize = 0;
	int totalInserts = 0;
	BTreeRepository repo;

	public CheckerThread(BTreeRepository repo, int totalInserts) {
		this.repo = repo;
		this.totalInserts = totalInserts;
	}

	public void run() {
		int curr = 0;
		try {
			Thread.sleep(1000);
			while (curr < totalInserts) {
				curr = (int) repo.getEntrySize();
				if (curr == totalInserts) break;
				// hundredths of a percent, truncated
				float compPercent = (float) curr * 10000f / (float) totalInserts;
				System.out.println("inserts per second : " + (curr - entrySize) + " \tcurrent Inserted Size = " + curr + "\t(" + (float) (int) compPercent / (float) 100 + "%)");
				entrySize = curr;
				Thread.sleep(1000);
			}
		} catch (InterruptedException ie) {
		}
	}
}
