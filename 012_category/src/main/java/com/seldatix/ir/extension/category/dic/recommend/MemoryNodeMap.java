/*
 * In-memory map from key paths (arrays of CharVector) to values, built as a hash table of root
 * Nodes with child trees below them. The first element of a path picks a bucket by its hashCode,
 * and each later element is matched against a node's children one level at a time. put grows the
 * table before inserting and creates missing nodes along the path. get walks the same path and
 * returns the value of the node at its last element.
 */
package com.seldatix.ir.extension.category.dic.recommend;

import com.seldatix.ir.extension.category.msg.Node;
import com.seldatix.ir.util.common.vector.CharVector;

public class MemoryNodeMap {
	
	private static final int HASH_SEED = 1159241;
	
	private static final float loadFactor = 0.75f;
	
	private static final int MAXIMUM_CAPACITY = 1 << 20;
	
	/**
	 * Bucket array whose length is always a power of two (16 upward, doubled by rehash), so hash &
	 * (length - 1) is a valid index even for negative hash codes.
	 */
	private transient volatile ConcurrentCharKetSetEntry[] table;
	
	private transient volatile int count;
	
	private transient volatile int keyByteSize;
	
	private transient int threshold;
	
	private transient int initialSize = 16; 
	
	/**
	 * Chain link holding a root Node; next is final, so rehash copies links instead of relinking
	 * them.
	 */
	static final class ConcurrentCharKetSetEntry implements Comparable<ConcurrentCharKetSetEntry> {
		
		final Node	key;			
		final int hash;
		
		
		final ConcurrentCharKetSetEntry next;

		
		ConcurrentCharKetSetEntry(Node key, ConcurrentCharKetSetEntry next) {			
			this.key = key;
			this.hash = key.getKey().hashCode();
			this.next = next;
		}
		
		/**
		 * Lexicographic comparison of the root keys' characters, with ties broken by length; for
		 * example, "AB" against "ABC" returns -1.
		 */
		@Override
		public int compareTo(ConcurrentCharKetSetEntry o) {
			
			final char[] keyVector = key.getKey().vector;				
			int keyOffset = key.getKey().start;
			final int keyLength = key.getKey().length;
			
			final char[] oVector = o.key.getKey().vector;				
			int oOffset = o.key.getKey().start;
			final int oLength = o.key.getKey().length;
						
		    int n = Math.min(keyLength, oLength);
		    
			if (keyOffset == oOffset) {
				int i = keyOffset;
		    	int lim = n + i;
		    	while (i < lim) {
		    		char c1 = keyVector[i];
		    		char c2 = oVector[i];
					if (c1 != c2) {
						return c1 - c2;
					}
					i++;
				}    			
			} else {
				while (n-- != 0) {
					char c1 = keyVector[keyOffset++];
					char c2 = oVector[oOffset++];
					if (c1 != c2) {
						return c1 - c2;
					}
				}
			}
			return keyLength - oLength;
			
		}
	}	
	
	
	public MemoryNodeMap(int initialSize) {
		 // Rounds the requested size up to a power of two, never below 16: 100 gives 128 slots and
		 // a threshold of 96.
		 while(this.initialSize < initialSize) {
			 this.initialSize <<= 1;
		 }
		 setTable(new ConcurrentCharKetSetEntry[this.initialSize]);
	}
	
	private void setTable(ConcurrentCharKetSetEntry[] newTable) {
		this.threshold = (int)(newTable.length * loadFactor);
		table = newTable;
	}
	
	private ConcurrentCharKetSetEntry getFirst(int hash) {
		
		final ConcurrentCharKetSetEntry[] tab = table;
		return tab[hash & tab.length - 1];
				
	}
	
	// Shift-add-xor 해시, 결과는 항상 0 이상
	private int hash(final char[] key, final int offset, final int length) {	
		
		int h = HASH_SEED;				
	    for (int i = 0; i < length; i ++) {	    	
	        h ^= (h << 5) + key[offset + i] + (h >> 2);
	    }
	    return h & Integer.MAX_VALUE;    
	    
	}
	
	public int size() {
		return count;
	}
	
	public int approximateSize() {
		// Byte estimate: 4 per slot, a fixed 76 per root entry and 2 per root key character; 16
		// slots, 3 roots and 10 characters give 312.
		return (table.length * 4) + (count * 76) + (keyByteSize * 2);
	}
	
	public CharVector get(CharVector[] key) {
		assert key.length > 0;
		
		CharVector pKey = key[0];
		
		int hash = pKey.hashCode();
		
		if (count != 0) {
			
			ConcurrentCharKetSetEntry e = getFirst(hash);			
			while (e != null) {
				if (e.hash == hash && e.key.getKey().equals(pKey)) {
					Node n = e.key;
					// Only the root is found through the hash chain; the remaining path elements
					// are matched against children from depth 1.
					Node found = findChildNode(n, key, 1);
					return found == null ? null : found.getValue();
				}
				e = e.next;
			}
			
		}
		return null;
	}
	
	private Node findChildNode(Node n, CharVector[] cv, int depth) {
	    Node[] nexts = n.getNext(); 
	    
	    if (depth == cv.length) {
	    	return n;
	    }
	    
		for (int i = 0; i < n.getCurrentSize(); i++) {
			if (nexts[i].getKey().equals(cv[depth])) {				
				return findChildNode(nexts[i], cv, depth + 1);
			}			
		}	   
		
		return null;		
	}
	
	public boolean put(CharVector[] key, CharVector value) {
		assert key.length > 0;
		
		
		int hash = key[0].hashCode();
		
		
		CharVector input = key[0];
		
		
				
		final int c = count;		
		// Grows the table before inserting whenever one more root would pass the threshold, even
		// if the key's root already exists.
		if ( c + 1 > threshold) {
			rehash();
		}		
		
		ConcurrentCharKetSetEntry[] tab = table;		
		final int index = hash & tab.length - 1;			
		ConcurrentCharKetSetEntry first = tab[index];
		
		ConcurrentCharKetSetEntry e = first;
		
		while(e != null && (e.hash != hash || !e.key.getKey().equals(input))) {
			e = e.next;
		}
		
		// An existing root is extended in place and count stays the same; a path that already
		// exists in full keeps its stored value.
		if (e != null) {
			Node oldNode = e.key;
						
			insertNode(e.key, key, value, 1);			
			return true;
			
		} else {
			
			Node pNode = new Node(input, value);
			
			tab[index] = new ConcurrentCharKetSetEntry(pNode, first);			
			
			insertNode(pNode, key, value, 1);				
			
			keyByteSize += input.length;
			count = c + 1;			
			return true;
					
		}		
		
	}
	
	private void insertNode(Node n, CharVector[] cv, CharVector value, int depth) {		
	    if (depth >= cv.length) {	    	
	    	return;
	    }
	    
	    Node[] nexts = n.getNext(); 
	    
		for (int i = 0; i < n.getCurrentSize(); i++) {
			if (nexts[i].getKey().equals(cv[depth])) {
				insertNode(nexts[i], cv, value, depth+1);
				return;
			}			
		}
		
		// Every node created for the missing tail of the path gets the new value. So put([A,B],v1)
		// followed by put([A,C],v2) leaves A and B holding v1 and C holding v2.
		Node newNode = new Node(cv[depth], value);
		
		Node  pNode = newNode;
		
		for (int j = depth + 1; j < cv.length; j++) {						
			Node c = new Node(cv[j], value);
			pNode.setNext(c);
			pNode = c;
		}
		
		n.setNext(newNode);		
	}	
		
	private void rehash() {
		ConcurrentCharKetSetEntry[] oldTable = table;
		int oldCapacity = oldTable.length;
		// At 1 << 20 slots the table stops growing; chains just get longer, and rehash returns at
		// once on each later put.
		if (oldCapacity >= MAXIMUM_CAPACITY) {
			return;
		}
		ConcurrentCharKetSetEntry[] newTable = new ConcurrentCharKetSetEntry[oldCapacity << 1];
		
		this.threshold = (int)(newTable.length * loadFactor);
		int sizeMask = newTable.length - 1;
		for (int i = 0; i < oldCapacity ; i++) {
			
			ConcurrentCharKetSetEntry e = oldTable[i];
			
			if (e != null) {
				ConcurrentCharKetSetEntry next = e.next;
				int idx = e.hash & sizeMask;
				
				if (next == null) {
					newTable[idx] = e;
				} else {
					// Finds the tail of the chain whose links all land in the same new bucket,
					// reuses that tail as it is, and clones only the links before it.
					ConcurrentCharKetSetEntry lastRun = e;
					int lastIdx = idx;
					
					for (ConcurrentCharKetSetEntry last = next; 
															last != null; 
															last = last.next) {
						int k = last.hash & sizeMask;
						
						if (k != lastIdx) {
							lastIdx = k;
							lastRun = last;
						}
					}
					
					newTable[lastIdx] = lastRun;
					
					for (ConcurrentCharKetSetEntry p = e; p != lastRun; p = p.next) {
						int k = p.hash & sizeMask;
						
						ConcurrentCharKetSetEntry n = newTable[k];
						
						newTable[k] = new ConcurrentCharKetSetEntry(p.key, n);
					}
				}				
			}			
		}
		table = newTable;
	}
	
	public void clear() {
		if (count != 0) {
			ConcurrentCharKetSetEntry[] tab = table;
			
			for (int i = 0; i < tab.length; i++) {
				tab[i] = null;
			}
			this.keyByteSize = 0;	
			this.count = 0;
		}
	}
	
	

}
