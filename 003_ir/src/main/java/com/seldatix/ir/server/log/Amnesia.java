/*
 * Canonicalizes objects: memorize returns an earlier equal instance while one is still reachable,
 * and otherwise records and returns the given item. Keys are held weakly, and each entry's value
 * is a soft reference, so entries can be dropped under memory pressure.
 */
package com.seldatix.ir.server.log;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

class Amnesia<K> {

	private WeakHashMap<K, Apoptosis> map = new WeakHashMap<K, Amnesia<K>.Apoptosis>();
	
	class Apoptosis extends SoftReference<WeakReference<K>> {
		/*
		 * 경고!!! key가 없어지기 전에 Apoptosis가 먼저 죽는 경우는 없다. 왜냐하면 Apoptosis를 가리키는 key에 대한 reference가 항상 존재하므로...
		 */
		private final WeakReference<K> key;
		private Apoptosis(K k) {
			this(new WeakReference<K>(k));
		}
		private Apoptosis(WeakReference<K> referent) {
			super(referent);
			key = referent;
		}
		private K getRef() {
			WeakReference<K> weakReference = get();
			if (weakReference != null)
				return weakReference.get();
			
			remove();

			return null;
		}
		private void remove() {
			synchronized (Amnesia.this) {
				K k = key.get();
				// Removes the entry only if it still points to this Apoptosis, so a newer entry
				// for an equal key is kept.
				if (k != null && map.get(k) == this)
					map.remove(k);
			}
		}
		@Override
		protected void finalize() throws Throwable {
			try {
				remove();
			} finally {
				super.finalize();
			}
		}
	}

	synchronized int size() {
		return map.size();
	}
	
	public synchronized K memorize(K item) {
		try {
			Apoptosis apoptosis = map.get(item);
			if (apoptosis != null) {
				K obj = apoptosis.getRef();
				if (obj != null)
					return obj;
			}
			map.put(item, new Apoptosis(item));
		} catch (OutOfMemoryError oom) {
			// On OutOfMemoryError, all remembered instances are discarded and tracking restarts
			// with this item alone.
			map = null;
			map = new WeakHashMap<K, Amnesia<K>.Apoptosis>();
			map.put(item, new Apoptosis(item));
		}
		
		return item;
	}

	synchronized void clear() {
		map.clear();
	}
	
}
