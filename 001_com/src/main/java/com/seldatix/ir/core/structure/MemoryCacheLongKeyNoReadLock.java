/*
 * Supplies getPage for the long-key cache. It checks the table under the monitor, loads a miss
 * under the read lock with the monitor released, then inserts it under the monitor again.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.paged.PagedFileManagerLongKey;
import com.seldatix.ir.core.structure.paged.PagedObject;

public class MemoryCacheLongKeyNoReadLock extends MemoryCacheLongKey {

	public MemoryCacheLongKeyNoReadLock(
			PagedFileManagerLongKey manager,
			int initialCapacity, float loadFactor) {
		super(manager, initialCapacity, loadFactor);
	}

	public MemoryCacheLongKeyNoReadLock(
			PagedFileManagerLongKey manager,
			int initialCapacity) {
		super(manager, initialCapacity);
	}

	public MemoryCacheLongKeyNoReadLock(
			PagedFileManagerLongKey manager) {
		super(manager);
	}

	@Override
	public PagedObject getPage(long page) throws IRException {
		PagedObject obj = null;
		// in memory
		synchronized (lock) {
			if (table != null) {
				obj = get(page);
			}
			if(obj != null) {
				return obj;
			}
		}

		// not in memory
		rfLock.lock();
		try {
			obj = manager.loadPage(page);
		} finally {
			rfLock.unlock();
		}
		synchronized (lock) {
			if (!blockMode.get()) {
				// When another thread cached the page first, put returns that object, so callers
				// share it; while blocked, the loaded object is returned uncached.
				PagedObject cached = put(page, obj);
				if (cached != null)
					obj = cached;
			}
			return obj;
		}
	}
}
