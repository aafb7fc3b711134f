/*
 * Exposes ranked document IDs with their weights, a size and trimming.
 */
package com.seldatix.ir.core.index.filter.profile;

public interface DocumentAbsoluteEntry {
	public int[] getRankDocs();
	public int[] getRankWeights();
	
	public void trim();
	public int getDocSize();
}
