/*
 * Keeps elements in an array-backed binary heap whose top is the element that compareTo ranks
 * lowest. Subclasses supply the array factory and the ordering, and must assign value before
 * inserting. insertInternal sifts a new element up, removeTop moves the last element to the root
 * and sifts it down, and purgeAndSerialize drains everything into an ordered array.
 */
package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.core.search.ranker.IRankElement;

public abstract class AbstractSimulationTopKRanker<V extends IRankElement> {

  protected final int k; //  max size of heap
  protected V[] value;
  protected int size; //  the number of elements in this PQ

  protected AbstractSimulationTopKRanker(int k) {
    this.k = k;
    this.size = 0;
  }

  /**
   * Zero-based child and parent indexes: left(0)=1, right(0)=2, and parent(1) = parent(2) = 0.
   */
  private int left(int i) {
    return ((i + 1) << 1) - 1;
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
    return this.size;
  }

  public int k() {
    return this.k;
  }

  private int compareFixedBytes(byte[] first, byte[] second, int boffset, int blength, int docA, int docB, int weightA, int weightB) {
    for (int i=0; i<first.length; i++) {
      int firstValue = (int) first[i] & 0xff;
      int secondValue = (int) second[boffset + i] & 0xff;

      if (firstValue != secondValue) {
        return secondValue - firstValue;
      }
    }

    return docA - docB;
  }

  protected abstract V[] createElements(int count);

  protected abstract int compareTo(V one, V two);

  /**
   * Sinks the element at i below whichever child compares lower, and recurses until no child
   * within size compares lower.
   */
  private void downheap(int i) {
    int r = right(i);
    // left child sits just before the right one
    int l = r - 1;
    int largest = i;
    if (l < size && compareTo(value[l], value[i]) < 0)
    {
      largest = l;
    }
    if (r < size && compareTo(value[r], value[largest]) < 0)
    {
      largest = r;
    }
    if (largest != i) {
      exchange(i, largest);
      downheap(largest);
    }
  }

  protected final V removeTop() {
    // An empty heap yields null rather than throwing.
    if (size == 0) {
      return null;
    }

    final V top = value[0];

    size--;
    value[0] = value[size];
    value[size] = null;
    downheap(0);

    return top;
  }

  /**
   * Sifts up by shifting higher parents down into the hole instead of swapping. A parent that
   * compares equal stops the climb, so an equal newcomer stays below it. The caller must make sure
   * value has room for size+1 elements.
   */
  protected final void insertInternal(V e) {
    int i = this.size++;
    int p;
    while (i > 0) {
      p = parent(i);
      if (compareTo(value[p], e) <= 0) {
        break;
      }
      value[i] = value[p];
      i = p;
    }
    value[i] = e;
  }

  /**
   * Each removal yields the lowest-ranked remaining element and is written from the last index
   * backward, so for A < B < C the result is [C, B, A]; size ends at 0.
   */
  public V[] purgeAndSerialize() {
    final IRankElement[] result = createElements(size);

    for (int i = size - 1; i >= 0; i--) {
      result[i] = removeTop();
    }

    return (V[]) result;
  }
}
