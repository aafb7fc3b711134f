/*
 * Contract MemoryCacheManager drives to shrink caches: prepareReduce on each cache, then reduce or
 * forceReduce, then doneReduce.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;

public interface ReducibleMemoryCache {
	void clear() throws IRException;
	void close() throws IRException;

	void reduce() throws IRException;
	void forceReduce() throws IRException;
	void initialize();
	void prepareReduce();
	void doneReduce() throws IRException;
	void fileLock();
	void fileUnlock();

	long getCacheStat();
}
