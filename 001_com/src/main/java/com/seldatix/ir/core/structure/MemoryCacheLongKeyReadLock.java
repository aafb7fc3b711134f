/*
 * Page cache keyed by long page numbers: getPage looks in the in-memory table under lock, loads a
 * missing page through the paged file manager while holding only rfLock, then takes lock again to
 * insert it.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.paged.PagedFileManagerLongKey;
import com.seldatix.ir.core.structure.paged.PagedObject;

public class MemoryCacheLongKeyReadLock extends MemoryCacheLongKey {

	public MemoryCacheLongKeyReadLock(PagedFileManagerLongKey m, int initialCapacity, float loadFactor) {
		super(m, initialCapacity, loadFactor);
	}
	
	public MemoryCacheLongKeyReadLock(PagedFileManagerLongKey m, int initialCapacity) {
		super(m, initialCapacity);
	}

	public MemoryCacheLongKeyReadLock(PagedFileManagerLongKey m) {

		super(m);
	}
	
	@Override
	public PagedObject getPage(long page) throws IRException {
		PagedObject obj = null;
		
		synchronized (lock) {
			if (table != null) {
				obj = get(page);
			}
			if (obj != null) return obj;
		}
		
		// The load runs outside the cache lock, so other threads keep reading cached pages
		// meanwhile, and two threads that miss on one page may both load it.
		rfLock.lock();
		try {
			obj = manager.loadPage(page);			
		} finally {
			rfLock.unlock();
		}
		
		synchronized(lock) {
			
			if(!blockMode.get()) {
				// If put hands back a non-null object, that object is returned in place of the
				// fresh load; while blockMode is set the page is returned without being cached.
				PagedObject cached = put(page, obj);
				if (cached != null)
					obj = cached;
			}
			
			return obj;
		}
	}
	
}
