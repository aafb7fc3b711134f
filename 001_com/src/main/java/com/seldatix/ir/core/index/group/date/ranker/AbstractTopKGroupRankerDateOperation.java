/*
 * Keeps the k best group elements seen so far in a binary heap stored in an array. The element
 * that compareTo ranks lowest, the most "up" one, sits at index 0, so a subclass can test and
 * evict the weakest kept element cheaply. Subclasses supply compareTo and the public insert
 * methods, which call removeTop and insertInternal. purgeAndSerialize drains the heap into an
 * array once insertion is finished.
 */
package com.seldatix.ir.core.index.group.date.ranker;

public abstract class AbstractTopKGroupRankerDateOperation<V extends GroupRankElementDateOperation> {
    protected final int k;
    protected V value[];
    protected int size;

    protected AbstractTopKGroupRankerDateOperation(int k) {
        this.k = k;
        this.size = 0;
        // The array has exactly k slots and insertInternal writes at index size, so when size
        // equals k a caller must removeTop before inserting.
        this.value = (V[]) new GroupRankElementDateOperation[k];
    }

    private int right(int i) {
        // Children of i are at 2i+1 and 2i+2; for example, i = 4 gives 9 and 10, and parent(10) =
        // (11>>1)-1 = 4.
        return ((i + 1) << 1);
    }

    private int parent(int i) {
        return ((i + 1) >> 1) - 1;
    }

    private void exchange(int i, int j) {
        V tmp = value[i];
        value[i] = value[j];
        value[j] = tmp;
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
        if (l < size && compareTo(value[l], value[i]) < 0)
            largest = l;
        if (r < size && compareTo(value[r], value[largest]) < 0)
            largest = r;
        if (largest != i) {
            exchange(i, largest);
            downheap(largest);
        }
    }

    protected final V removeTop() {
        if(size == 0)
            return null;
        V top = value[0];
        size--;
        // The last element moves into the root and its old slot is cleared before downheap
        // restores heap order.
        value[0] = value[size];
        value[size] = null;
        downheap(0);
        return top;
    }

    protected final void insertInternal(V e) {
        int i = size;
        size++;
        while (i > 0) {
            int p = parent(i);
            if (compareTo(value[p], e) <= 0)
                break;
            value[i] = value[p];
            i = p;
        }
        value[i] = e;
    }

    @SuppressWarnings("unchecked")
    public V[] purgeAndSerialize() {
        V[] result = (V[]) new GroupRankElementDateOperation[size];
        // Filling from the end puts the first removed element, the top, last, so index 0 holds the
        // element that compareTo ranks highest; the heap is empty afterwards.
        for(int i = size-1;i >= 0;i--)
            result[i] = removeTop();
        return result;
    }
    /**
     * one이 top 방향으로 up이면 one이 작은 것이다.
     * up(작음) ------------------> down(큼)
     */
    protected abstract int compareTo(V one, V two);
    public abstract void insert(char[][] fieldIDs, char[][] jsonValues, int from, int to);
    public abstract void insert(char[] fieldID, char[] jsonValue);
}
