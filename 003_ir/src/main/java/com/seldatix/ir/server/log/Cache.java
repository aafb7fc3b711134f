/*
 * Keeps one shared instance per distinct value: secrete returns the first equal object seen that
 * is still reachable, and otherwise stores and returns the argument.
 */
package com.seldatix.ir.server.log;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 캐시 저장을 위한 클래스
 *
 *
 * @param <K> the type of the object directly referenced by the weak reference.
 */
public class Cache<K> {

	/**
	 * Values are weak references to the key, so they do not keep the weakly held key alive.
	 */
	private final Map<K, WeakReference<K>> core = Collections.synchronizedMap(new WeakHashMap<K, WeakReference<K>>());

	protected Cache() {
	}

	/**
	 * Synchronized so the lookup and the put form one step, even though the map is only
	 * synchronized per call.
	 */
	protected synchronized K secrete(K k) {
		WeakReference<K> weakReference = core.get(k);
		K secreted = weakReference == null ? null : weakReference.get();
		if (secreted == null) {
			core.put(k, new WeakReference<K>(k));
			secreted = k;
		}
		return secreted;
	}

	protected void clear() {
		core.clear();
	}

	boolean contains(Object o) {
		return core.containsKey(o);
	}

	boolean isEmpty() {
		return core.isEmpty();
	}

	Iterator<K> iterator() {
		return core.keySet().iterator();
	}

	boolean remove(Object o) {
		WeakReference<K> remove = core.remove(o);
		if (remove != null) {
			return true;
		}
		return false;
	}

	int size() {
		return core.size();
	}

	Object[] toArray() {
		return core.keySet().toArray();
	}

	<T> T[] toArray(T[] a) {
		return core.keySet().toArray(a);
	}

}
