/*
 * Interns objects so that equal values read at different times share one instance, which lets the
 * duplicates be garbage-collected. The map holds its keys weakly, and each value is a
 * WeakReference to its own key, so the cache by itself keeps no entry alive.
 */
package com.seldatix.ir.server.log;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 동일한 객체의 memory 영역을 효율적으로 사용하기 위한 유틸리티 클래스<br>
 */
class Cache<K> {
    
    /*------------------------------------------------------------------------------
     * fields
     *----------------------------------------------------------------------------*/
    
    private final Map<K, WeakReference<K>> core = Collections.synchronizedMap(new WeakHashMap<K, WeakReference<K>>());
    
    /*------------------------------------------------------------------------------
     * methods
     *----------------------------------------------------------------------------*/
    
    synchronized K secrete(K k) {
        // The lookup is by equality, so any equal key finds the instance stored first. A reference
        // whose referent was already cleared counts as absent.
        WeakReference<K> ref = core.get(k);
        K secreted = (ref == null) ? null : ref.get();
        
        if (secreted == null) {
            // Example: with one "abc" stored, a second, distinct but equal "abc" gets the first
            // one back. If the first was collected, the second is stored and returned instead.
            core.put(k, new WeakReference<K>(k));
            secreted = k;
        }
        
        return secreted;
    }
    
    void clear() {
        this.core.clear();
    }
    
    boolean contains(Object o) {
        return this.core.containsKey(o);
    }
    
    boolean isEmpty() {
        return this.core.isEmpty();
    }
    
    Iterator<K> iterator() {
        return this.core.keySet().iterator();
    }
    
    boolean remove(Object o) {
        WeakReference<K> ref = this.core.remove(o);
        if (ref != null) {
            return true;
        } else {
            return false;
        }
    }
    
    int size() {
        return this.core.size();
    }
    
    Object[] toArray() {
        return this.core.keySet().toArray();
    }
    
    <T> T[] toArray(T[] a) {
        return this.core.keySet().toArray(a);
    }

}
