/*
 * Holds one ReentrantLock, created when the class loads, that every caller of getInstance shares.
 */
package com.seldatix.ir.server.trends;

import java.util.concurrent.locks.ReentrantLock;

public class TrendsDBLock extends ReentrantLock {
	private static final long serialVersionUID = 5247592828363967698L;

	private static final TrendsDBLock instance = new TrendsDBLock();
	
	public static TrendsDBLock getInstance() {
		return instance;
	}
	
}
