/*
 * Mutable record of one sorted run: its start, size and level.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

public class SrtRunInfo {
	
	public long start;
	public long size;
	public int level;

}
