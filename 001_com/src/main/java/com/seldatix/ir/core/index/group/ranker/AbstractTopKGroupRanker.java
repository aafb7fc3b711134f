/*
 * Keeps the k highest-ranked group elements in an array-backed binary heap whose root is the
 * element compareTo ranks lowest, so a full ranker can reject a newcomer with one comparison
 * against value[0]. Subclasses supply compareTo and the insert logic, calling removeTop before
 * insertInternal once size reaches k.
 */
package com.seldatix.ir.core.index.group.ranker;

public abstract class AbstractTopKGroupRanker<V extends GroupRankElement> {

    protected final int k;

    protected V[] value;

    protected int size;

    @SuppressWarnings("unchecked")
    protected AbstractTopKGroupRanker(int k) {
        this.k = k;
        this.size = 0;
        this.value = (V[]) new GroupRankElement[k];
    }

    /**
     * Children of i are at 2i+1 and 2i+2, so parent maps both 1 and 2 back to 0.
     */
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

    /**
     * Needs size < k, or the write at value[size] overflows; parents ranking above e shift down a
     * level instead of swapping.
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
     * Filled from the back, so result[0] ranks highest; the heap is left empty.
     */
    public V[] purgeAndSerialize() {
        @SuppressWarnings("unchecked")
        V[] result = (V[]) new GroupRankElement[size];
        for (int i = size - 1; i >= 0; --i) {
            result[i] = removeTop();
        }
        return result;
    }

    public abstract void insert(char[][] fieldIDs, int[] counts, int from, int to);
    public abstract void insert(char[][] fieldIDs, char[][] values, int from, int to);
}
