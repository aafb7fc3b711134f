/*
 * Keeps one representative object per equal value: memorize returns a stored object equal to x if
 * it is still reachable, otherwise stores x and returns it. Keys are held weakly by the
 * WeakHashMap. Each value is a soft reference to a weak reference to its key, so the value does
 * not keep the key alive. An entry removes itself when its soft reference is found cleared or when
 * it is finalized. On OutOfMemoryError the whole map is dropped and restarted holding only x.
 */
package com.seldatix.ir.server.log;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

class Amnesia<K> {
	
	private WeakHashMap<K, Amnesia<K>.Apoptosis> map = new WeakHashMap<K, Amnesia<K>.Apoptosis>();
	
	synchronized int size() { return map.size(); }
	
	synchronized K memorize(K x) {
		try {
			// Looks up by equals, so two distinct but equal strings get back the first one stored.
			Amnesia<K>.Apoptosis y = map.get(x);
			if (y != null) {
				K obj = y.getRef();
				if (obj != null) {
					return obj;
				}
			}
			map.put(x, new Apoptosis(x));
		} catch (OutOfMemoryError err) {
			map = null;
			map = new WeakHashMap<K, Amnesia<K>.Apoptosis>();
			map.put(x, new Apoptosis(x));
		}
		return x;
	}
	
	synchronized void clear() {
		map.clear();
	}
	
	class Apoptosis extends SoftReference<WeakReference<K>> {
		
		private final WeakReference<K> key;
		
		private Apoptosis(K k) {
			this(new WeakReference<K>(k));
		}
		
		private Apoptosis(WeakReference<K> referent) {
			super(referent);
			key = referent;
		}
		
		private K getRef() {
			WeakReference<K> wref = get();
			if (wref != null) {
				K k = wref.get();
				return k;
			}
			remove();
			return null;
		}
		
		private void remove() {
			synchronized (Amnesia.this) {
				K k = key.get();
				if (k == null) { return; }
				// The identity check keeps a newer entry that has replaced this one for the same
				// key.
				if (map.get(k) == this) { map.remove(k); }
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
	
}
