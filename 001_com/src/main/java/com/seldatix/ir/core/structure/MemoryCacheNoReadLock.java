/*
 * Adds nothing to MemoryCache: each constructor passes the paged file manager, and any initial
 * capacity and load factor, straight to the superclass.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.core.structure.paged.PagedFileManager;

public class MemoryCacheNoReadLock extends MemoryCache {
	
	public MemoryCacheNoReadLock(PagedFileManager m) {
		super(m);
	}

	public MemoryCacheNoReadLock(PagedFileManager m, int initialCapacity, float loadFactor) {
		super(m, initialCapacity, loadFactor);
	}

	public MemoryCacheNoReadLock(PagedFileManager m, int initialCapacity) {
		super(m, initialCapacity);
	}
}
