/*
 * Keeps pool-wide counters in one PoolStatusItem. A miss adds an element and its size, a remove
 * subtracts them, and hits and evictions are only counted. The index arguments are ignored here so
 * that subclasses can track counts per index.
 */
package com.seldatix.ir.core.structure.paged;

public class PagedObjectPoolStatus {
    
    PoolStatusItem status = new PoolStatusItem();
    
    public void initPerIndexStatus(int index) {}
    
    public void hit(int index) {
        status.hit++;
    }
    
    public void miss(int index, int size) {
        status.miss++;
        status.nElement++;
        status.size += size;
    }
    
    public void remove(int index, int size) {
        status.nElement--;
        status.size -= size;
    }
    
    public void evicted() {
        status.evict++;
    }

    
    class PoolStatusItem {
        
        long hit = 0;
        long miss = 0;
        long size = 0;
        int nElement = 0;
        int evict = 0;
        
        public PoolStatusItem() {}
        
    }
}
