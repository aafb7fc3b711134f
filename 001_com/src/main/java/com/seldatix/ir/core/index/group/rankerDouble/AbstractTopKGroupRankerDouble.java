/*
 * Holds up to k elements carrying double values in an array-backed binary heap, with the element
 * compareTo ranks lowest at index 0. Subclasses define the order, evict with removeTop before
 * insertInternal when full, and purgeAndSerialize drains the heap; only a text-valued bulk insert
 * is declared.
 */
package com.seldatix.ir.core.index.group.rankerDouble;

public abstract class AbstractTopKGroupRankerDouble<V extends GroupRankElementDouble> {

    protected final int k;

    protected V[] value;

    protected int size;

    @SuppressWarnings("unchecked")
    protected AbstractTopKGroupRankerDouble(int k) {
        this.k = k;
        this.size = 0;
        this.value = (V[]) new GroupRankElementDouble[k];
    }

    private int right(int i) {
        return (i + 1) << 1;
    }

    /**
     * For i = 3 or 4, (i+1)>>1 is 2, so both map to parent 1.
     */
    private int parent(int i) {
        return ((i + 1) >> 1) - 1;
    }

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

    /**
     * Recurses once per level, so a sift costs about log2(size) comparisons.
     */
    private void downheap(int i) {
        int r = right(i);
        int l = r - 1;
        int largest = i;
        if (l < size && compareTo(value[l], value[i]) < 0) {
            largest = l;
        }
        if (r < size && compareTo(value[r], value[largest]) < 0) {
            largest = r;
        }
        if (largest != i) {
            exchange(i, largest);
            downheap(largest);
        }
    }

    protected abstract int compareTo(V one, V two);

    protected final V removeTop() {
        if (size == 0) return null;
        V top = value[0];
        --size;
        value[0] = value[size];
        // Clearing the vacated slot drops the array's second reference to the moved element.
        value[size] = null;
        downheap(0);
        return top;
    }

    /**
     * Inserting at size 3 starts at i = 3, compares with parent 1, then 0; size must stay below k.
     */
    protected final void insertInternal(V e) {
        int i = size;
        ++size;
        for (int p; i > 0 && compareTo(value[p = parent(i)], e) > 0; i = p) {
            value[i] = value[p];
        }
        value[i] = e;
    }

    /**
     * removeTop yields the lowest-ranked first, stored at the last index, so the result runs from
     * highest to lowest rank.
     */
    public V[] purgeAndSerialize() {
        @SuppressWarnings("unchecked")
        V[] result = (V[]) new GroupRankElementDouble[size];
        for (int i = size - 1; i >= 0; --i) {
            result[i] = removeTop();
        }
        return result;
    }

    public abstract void insert(char[][] fieldIDs, char[][] values, int from, int to);

}
