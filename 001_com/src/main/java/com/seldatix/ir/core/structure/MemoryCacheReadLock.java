/*
 * Has no behaviour of its own: each of its three constructors forwards the paged file manager and
 * optional sizing arguments to MemoryCache.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.core.structure.paged.PagedFileManager;

public class MemoryCacheReadLock extends MemoryCache {
	
	public MemoryCacheReadLock(PagedFileManager m) {
		super(m);
	}

	public MemoryCacheReadLock(PagedFileManager m, int initialCapacity, float loadFactor) {
		super(m, initialCapacity, loadFactor);
	}

	public MemoryCacheReadLock(PagedFileManager m, int initialCapacity) {
		super(m, initialCapacity);
	}
}
