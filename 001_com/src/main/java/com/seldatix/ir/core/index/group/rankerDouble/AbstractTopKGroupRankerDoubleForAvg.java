/*
 * Holds up to k elements that carry a double value and a sumCount in an array-backed binary heap,
 * with the element compareTo ranks lowest at index 0. Subclasses define the order and evict with
 * removeTop before insertInternal once full; purgeAndSerialize then empties the heap into an array
 * ordered from highest to lowest rank.
 */
package com.seldatix.ir.core.index.group.rankerDouble;

public abstract class AbstractTopKGroupRankerDoubleForAvg<V extends GroupRankElementDoubleForAvg> {

    protected final int k;

    protected V[] value;

    protected int size;

    @SuppressWarnings("unchecked")
    protected AbstractTopKGroupRankerDoubleForAvg(int k) {
        this.k = k;
        this.size = 0;
        // A negative k throws NegativeArraySizeException here; k of 0 gives a zero-length array,
        // so insertInternal cannot store anything.
        this.value = (V[]) new GroupRankElementDoubleForAvg[k];
    }

    private int right(int i) {
        return (i + 1) << 1;
    }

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
     * largest ends up at whichever of i and its two children compareTo ranks lowest.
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
        value[size] = null;
        downheap(0);
        return top;
    }

    protected final void insertInternal(V e) {
        // Parents that rank above e move down one slot; e is written once at the final hole.
        int i = size;
        ++size;
        for (int p; i > 0 && compareTo(value[p = parent(i)], e) > 0; i = p) {
            value[i] = value[p];
        }
        value[i] = e;
    }

    public V[] purgeAndSerialize() {
        @SuppressWarnings("unchecked")
        V[] result = (V[]) new GroupRankElementDoubleForAvg[size];
        for (int i = size - 1; i >= 0; --i) {
            result[i] = removeTop();
        }
        return result;
    }

    /**
     * The first overload also takes a sumCount array indexed in step with fieldIDs.
     */
    public abstract void insert(char[][] fieldIDs, char[][] counts, int[] sumCount, int from, int to);
    public abstract void insert(char[][] fieldIDs, char[][] values, int from, int to);

}
