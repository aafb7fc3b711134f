/*
 * Adds one PoolStatusItem per index on top of the pool-wide totals, and grows the array as needed.
 * Each hit, miss and remove updates the totals through super, then updates the slot at that index.
 * Slots start null, so initPerIndexStatus must run for an index before any other call with that
 * index.
 */
package com.seldatix.ir.core.structure.paged;

public class DetailedPagedObjectPoolStatus extends PagedObjectPoolStatus {
    
    PoolStatusItem perIndexStatus[] = new PoolStatusItem[1];
    
    @Override
    public void initPerIndexStatus(int index) {
        super.initPerIndexStatus(index);
        
        // Grows the array to exactly index+1 only when it is shorter; for example, index 3 on
        // length 1 gives length 4.
        ensureCapacity(index+1);
        perIndexStatus[index] = new PoolStatusItem();
    }
    
    private void ensureCapacity(int capacity) {
        if (perIndexStatus.length < capacity) {
            PoolStatusItem status[] = new PoolStatusItem[capacity];
            System.arraycopy(perIndexStatus, 0, status, 0, perIndexStatus.length);
            perIndexStatus = status;
        }
    }
    
    @Override
    public void hit(int index) {
        super.hit(index);
        perIndexStatus[index].hit++;
    }
    
    @Override
    public void miss(int index, int size) {
        super.miss(index, size);
        perIndexStatus[index].miss++;
        perIndexStatus[index].nElement++;
        perIndexStatus[index].size += size;
    }
    
    @Override
    public void remove(int index, int size) {
        super.remove(index, size);
        perIndexStatus[index].nElement--;
        perIndexStatus[index].size -= size;
    }

}
