/*
 * Holds up to k elements in an array-backed binary heap whose root value[0] is the element
 * compareTo ranks lowest, so a subclass can test a newcomer against the weakest kept element.
 * Subclasses supply compareTo and, when the heap is full, call removeTop before insertInternal,
 * since insertInternal does no capacity check. purgeAndSerialize drains the heap into an array
 * grouped by the rank field.
 */
package com.seldatix.ir.core.search.broker.ranker;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public abstract class AbstractTopKMergeRanker<V extends MergeRankElement>  {
    
    protected final int           k;
    protected V[]                 value;
    protected int                 size;

    
    protected AbstractTopKMergeRanker(int k) {
        this.k = k;
        this.size = 0;
        this.value = (V[])new MergeRankElement[k];
    }
    
    /**
     * Zero-based heap indices: children 2i+1 and 2i+2, parent (i-1)/2; e.g. node 2 has children 5
     * and 6 and parent 0.
     */
    private int left(int i) { return ((i+1)<<1)-1; }
    private int right(int i) { return (i+1)<<1; }
    private int parent(int i) { return ((i+1)>>1)-1; }
    
    private void exchange(int i, int j) {
        V temp = value[i];
        value[i] = value[j];
        value[j] = temp;
    }
    
    public int size() {
        return size;
    }
    
    public int k() {
        return k;
    }
    
    private int compareFixedBytes(byte[] bytesA, byte[] bytesB, int boffset, int blength, int docA, int docB, int weightA, int weightB) {
        for (int i = 0; i < bytesA.length; ++i) {
            final int byteA = bytesA[i]&0xff;
            final int byteB = bytesB[boffset+i]&0xff;
            if (byteA != byteB) {
                return byteB - byteA;
            }
        }
        return docA - docB;
    }
    
    protected abstract int compareTo(final V one, final V two);

    private void downheap(int i) {
        // l = r-1 is the left child; the lower-ranked child is swapped up, recursively, until
        // neither child ranks below the element at i.
        int r = right(i), l = r-1, largest = i;

        if (l < size && this.compareTo(value[l], value[i]) < 0) largest = l;
        if (r < size && this.compareTo(value[r], value[largest]) < 0) largest = r;

        if (largest != i) {
            exchange(i, largest); downheap(largest);
        }
    }


    protected final V removeTop() {
        if (size == 0) return null;
        V top = value[0];

        // The last element fills the root and its old slot is cleared; with one element the root
        // is copied onto itself, then nulled, and downheap does nothing.
        --size;
        value[0] = value[size];
        value[size] = null;
        downheap(0);
        
        return top;
    }

    /**
     * Requires size < k. Parents ranking above e shift down one level until a parent ranks at or
     * below e, then e takes the freed slot.
     */
    protected final void insertInternal(V e) { int i = size++, p;
        while (i > 0) {
            p = parent(i);
            if (this.compareTo(value[p], e) <= 0) break;
            value[i] = value[p]; i = p;
        }
        value[i] = e;
    }

    public V[] purgeAndSerialize() {
        
        final int fixed = size;
        
        final MergeRankElement[] result = new MergeRankElement[fixed];
        
        final LinkedList<V> absolute = new LinkedList<V>();
        final LinkedList<V> merge = new LinkedList<V>();
        
        V document;
        // Elements leave lowest first and are prepended, so both lists end highest first; rank -1
        // selects the merge list. The heap is empty afterwards.
        for (int i = 0; i < fixed; i++) {
            document = this.removeTop();
            if (document.rank == -1) {
                merge.add(0, document);
            } else {
                absolute.add(0, document);
            }
        }
        // The sort is stable, so elements with equal rank keep their highest-first order.
        Collections.sort(absolute, new Comparator<V>() {
            public int compare(V v1, V v2) {
                
                final int r1 = v1.rank;
                final int r2 = v2.rank;
                
                if (r1 < r2) {
                    return -1;
                } else if (r1 > r2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        
        final int absoluteSize = absolute.size();
        final int mergeSize = merge.size();
        
        // Ranked elements come first, rank -1 ones after, e.g. ranks {3,-1,1} yield rank 1, rank
        // 3, then the rank -1 element.
        for (int i = 0; i < absoluteSize; ++i) {
            result[i] = absolute.removeFirst();
        }
        for (int i = 0; i < mergeSize; ++i) {
            result[absoluteSize+i] = merge.removeFirst();
        }
        
        return (V[])result;
    }
}
