/*
 * Keeps up to k rank elements in an array-backed binary heap whose root is the element that the
 * subclass's compareTo orders first. Subclasses add elements through insertInternal, which sifts
 * each new element up toward the root. They drain the heap through removeTop, which moves the last
 * element to the root and sifts it down, while purgeAndSerialize empties the whole heap into a new
 * array.
 */
package com.seldatix.ir.core.search.ranker;

abstract public class AbstractTopKRanker<V extends IRankElement> {
  
  protected final int k;
  protected V[] value;
  protected int size;
    
  @SuppressWarnings("unchecked")
  protected AbstractTopKRanker(int k) {
    super();
    
    this.k = k;
    this.size = 0;
    // Capacity is fixed at k, so insertInternal relies on size staying below k.
    this.value = (V[]) new RankElement[k];
    
  }
  
  /**
   * Children are zero-based, so node 0 has children 1 and 2, and node 1 has children 3 and 4.
   */
  private int left(int i) {
    return ((i+1)<<1)-1;
  }
  
  private int right(int i) {
    return (i+1)<<1;
  }
  
  private int parent(int i) {
    return ((i+1)>>1)-1;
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
  
  private int compareFixedBytes(byte[] bytesA, byte[] bytesB, int boffset, int blength, int docA, int docB, int weightA, int weightB) {
    int i=0;
    
    for (;i<bytesA.length;i++) {
      int aa = 0xff & bytesA[i];
      int bb = 0xff & bytesB[boffset + i];
      if (aa != bb) {
        return bb - aa;
      }
    }
    return docA - docB;
  }
  
  abstract protected int compareTo(V one, V two);

  abstract protected V[] createElements(int size);
  
  private void downheap(int i) {
    // The left child is one before the right, since right(i)-1 = 2i+1 = left(i).
    int r = right(i);
    int l = r-1;
    
    int largest = i;
    if(l < size && compareTo(value[l], value[i])<0) {
      largest = l;
    }
    if(r < size && compareTo(value[r], value[largest])<0) {
      largest = r;
    }
    
    if (largest!=i) {
      exchange(i, largest);
      downheap(largest);
    }
  }
  
  final protected V removeTop() {
    
    if (size==0) return null;
    
    V top = value[0];
    --size;
    value[0] = value[size];
    // Clearing the vacated slot drops the heap's reference to the moved element.
    value[size] = null;
    
    downheap(0);
    
    return top;
  }
  
  final protected void insertInternal(V e) {
    int i = size;
    ++size;
    while (i>0) {
      int p = parent(i);
      
      // The loop stops on ties, so a new element equal to its parent stays below it.
      if (compareTo(value[p],e)<=0) {
        break;
      }
      value[i] = value[p];
      i = p;
    }
    value[i] = e;
  }
  
  public V[] purgeAndSerialize() {
    V result[] = createElements(size);
    // The array is filled from the last index backward, so the first element removed ends up at
    // the end.
    for (int i=size-1;i>=0;i--) {
      result[i] = removeTop();
    }
    return result;
  }
}
