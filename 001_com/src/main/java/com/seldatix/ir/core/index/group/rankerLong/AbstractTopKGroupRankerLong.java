package com.seldatix.ir.core.index.group.rankerLong;

/**
 * TopK group ranker
 *
 */
public abstract class AbstractTopKGroupRankerLong<V extends GroupRankElementLong> {
	/**
	 * topk size
	 */
	protected final int k;
	
	/**
	 * topk values set
	 */
	@SuppressWarnings("unchecked")
	protected V[] value;
	
	/**
	 * current topk size
	 */
	protected int size;

	/**
	 * @param k topk size
	 */
	@SuppressWarnings("unchecked")
	protected AbstractTopKGroupRankerLong(int k) {
		this.k = k;
		this.size = 0;
			
		// The heap array has a fixed k slots. insertInternal never grows it, so callers must not
		// insert while size == k.
		value = (V[])(new GroupRankElementLong[k]);
	}

	/**
	 * return right node index of specified index
	 * @param i specified index
	 * @return right node index
	 */
	private int right(int i) {
		// The heap is stored 0-based, so the children of i are 2i+1 and 2i+2. For example, i=1
		// gives 3 and 4.
		return ((i + 1) << 1);
	}

	/**
	 * return parent node index of specified index
	 * @param i specified index
	 * @return parent node index
	 */
	private int parent(int i) {
		// This is the inverse of right(): indices 3 and 4 both map to 1, and 1 and 2 map to 0.
		return ((i + 1) >> 1) - 1;
	}

	/**
	 * @param i index
	 * @param j index
	 */
	private void exchange(int i, int j) {
		V temp = value[i];
		value[i] = value[j];
		value[j] = temp;
	}

	/**
	 * @return current topk size
	 */
	public int size(){
		return this.size;
	}
	
	/**
	 * @return max topk
	 */
	public int k(){
		return this.k;
	}
	
	/**
	 * downheap
	 * @param i index
	 */
	private void downheap(int i) {
		// Moves i below whichever child compareTo puts first, so the head always stays the element
		// compareTo ranks first among those kept.
		final int r = right(i);
		final int l = r - 1;
		int largest = i;

		if(l < size && compareTo(value[l], value[i]) < 0){
			largest = l;
		}

		if(r < size && compareTo(value[r], value[largest]) < 0){
			largest = r;
		}

		if(largest != i){
			exchange(i,largest);
			downheap(largest);
		}
	}

	/**
	 * remove head element of topk set
	 * @return head element of topk set
	 */
	protected final V removeTop() {
		if(size == 0){
			return null;
		}
		V top = value[0];
		size--;
		// The last leaf moves to the root, and its old slot is cleared so no stale reference
		// remains.
		value[0] = value[size];
		value[size] = null;
		downheap(0);

		return top;
	}

	/**
	 * insert element into topk set
	 * @param e element
	 */
	protected final void insertInternal(V e) {
		// The caller must ensure size < k first. Parents are shifted down into the hole instead of
		// swapped, and e is written once at the end.
		int i = size++;
		int p;
		while(i > 0) {
			p = parent(i);
			
			// input data priority is lower than parent one 
	        if (compareTo(value[p], e) <= 0) {
	        	break;
	        } else {
	        	value[i] = value[p];
	            i = p;
	        }
		}
		value[i] = e;
	}

	/**
	 * return serialize topk set of groups
	 * @return topk set of groups
	 */
	@SuppressWarnings("unchecked")
	public V[] purgeAndSerialize() {
		V[] result = (V[]) (new GroupRankElementLong[size]);

		// Filled from the back, so the heap head lands last and the array ends in reverse
		// compareTo order. The ranker is left empty.
		for(int i = size - 1; i >= 0; i--) {
			result[i] = removeTop();
		}

		return result;
	}

	/**
	 * compare two values
	 * @param one value
	 * @param two value
	 * @return negative if one ranks before two, positive if after, otherwise 0
	 */
	protected abstract int compareTo(V one, V two);
	
	/**
	 * insert element into topk set
	 * @param fieldIDs group ids
	 * @param counts group count
	 * @param start index to start
	 * @param end end of index
	 */
	public abstract void insert(char[][] fieldIDs, char[][] counts, int start, int end);
}
