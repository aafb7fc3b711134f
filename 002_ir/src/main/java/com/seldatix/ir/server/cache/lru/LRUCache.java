package com.seldatix.ir.server.cache.lru;

import com.seldatix.ir.common.msg.protocol.Measurable;

/**
 * 
 * LRUCache를 위한 클래스. Hash맵 기반의 이 클래스는 접근한 순서대로 정렬된다.
 * 먼저 삽입된 ITEM이 앞에 있고 나중에 삽입된 ITEM이 뒤에 있다. 접근할 경우도 마찬가지로 뒷쪽에 위치한다.
 * 따라서 LRU 가 앞쪽으로 되도록 한다.  
 * 전체 메소드 단위로 Lock을 건다.
 * 또한 이 클래스의 전체 크기도 알고 있어야 한다.
 *
 */
public class LRUCache<K extends Measurable, V extends Measurable> {

	/**
	 * Mixed with the key's hashCode in hash(). The result is masked to a non-negative int.
	 */
	private static final int HASH_SEED = 1159241;

	private static final float DEFAULT_LOAD_FACTOR	= 0.75f;
	private static final int DEFAULT_INITIAL_CAPACITY = 1 << 4; // 16
	
	/**
	 * Counts estimated bytes including the head and tail sentinels, so an empty cache never
	 * reports 0.
	 */
	private transient volatile long currentSize;
	private transient volatile int count;

	private transient int threshold;

	private LRUEntry<K, V> head;
	private LRUEntry<K, V> tail; 
	private transient volatile LRUEntry<K, V>[] table;
	
	private float loadFactor;
	private int initialCapacity;
	
	public LRUCache() {
		this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR);
	}
	
	public LRUCache(int initialCapacity) {
		this(initialCapacity, DEFAULT_LOAD_FACTOR);
	}
	
	@SuppressWarnings("unchecked")
	public LRUCache(int initialCapacity, float loadFactor) {
		// Capacity is rounded up to a power of two of at least 16, so hash & (length - 1) is
		// always a valid index. For example, 20 gives 32 and 5 gives 16.
		int capacity = DEFAULT_INITIAL_CAPACITY;
		while(capacity < initialCapacity)
			capacity <<= 1;
		
		this.initialCapacity = capacity;
		this.loadFactor = loadFactor;
		// For example, 16 * 0.75 = 12, so the table doubles when the 13th key is added.
		this.threshold = (int)(capacity * loadFactor);
		
		// 초기화
		table = new LRUEntry[capacity];
		// The sentinels never hold keys. head.after() is the eldest entry and tail.before() is the
		// newest.
		head = new LRUEntry<K, V>(null, null);
		tail = new LRUEntry<K, V>(null, null);
		
		head.setAfter(tail);
		tail.setBefore(head);
		
		// head, tail entry크기 계산
		currentSize += head.size() + tail.size();
	}
	
	private int hash(K key) {
        int h = HASH_SEED;
        h ^= ((h << 5) + key.hashCode() + (h >> 2));
        return (h & 0x7FFFFFFF);
    }
	
	//Rehashes the contents of this map into a new table with a larger capacity. This method is called automatically when the
    //number of keys in this map exceeds its capacity and load factor. 
    @SuppressWarnings("unchecked")
	private void rehash() {
        LRUEntry<K, V>[] oldTable = table;
        int oldCapacity = oldTable.length;
        
        LRUEntry<K, V>[] newTable = new LRUEntry[oldCapacity << 1];

        threshold = (int)(newTable.length * loadFactor);
        int sizeMask = newTable.length - 1; 

        for(int i=0; i<oldCapacity; i++) {
            LRUEntry<K, V> e = oldTable[i];

            // 체인의 각 엔트리를 새 테이블의 해당 슬롯 맨 앞에 붙인다.
            if (e != null) {
            	LRUEntry<K, V> next = e.next();
            	int idx = hash(e.key()) & sizeMask;
            	
            	if (newTable[idx] == null) {
            		newTable[idx] = e;
            		e.setNext(null);
            	} else {
            		LRUEntry<K, V> p = newTable[idx];
            		newTable[idx] = e;
            		e.setNext(p);
            	}
            	
            	if (next != null) {
                    LRUEntry<K, V> lastRun = e;
                    int lastIdx = idx;
                    while (next != null) {
                        LRUEntry<K, V> last = next;
                        next = last.next();
                        int k = hash(last.key()) & sizeMask;
                        if (k != idx) {
                            if (newTable[k] == null) {
                                newTable[k] = last;
                                last.setNext(null);
                                continue;
                            }
                            LRUEntry<K, V> p = newTable[k];
                            newTable[k] = last;
                            last.setNext(p);
                            continue;
                        }
                        LRUEntry<K, V> p = newTable[k];
                        newTable[k] = last;
                        last.setNext(p);
                    }
            	}
            }
        }

        table = newTable;
    }
	
    @SuppressWarnings("unchecked")
    synchronized public void clear() {
    	// When count is 0 nothing changes. Otherwise the table returns to the initial capacity and
    	// currentSize returns to just the sentinel sizes.
    	if(count != 0) {
    		threshold = (int)(initialCapacity * loadFactor);
    		// 초기화
    		table = new LRUEntry[initialCapacity];
    		head = new LRUEntry<K, V>(null, null);
    		tail = new LRUEntry<K, V>(null, null);
    		
    		head.setAfter(tail);
    		tail.setBefore(head);
    		
    		// head, tail entry크기 계산
    		currentSize = head.size() + tail.size();
    		count = 0;
    		
    	}
    }   
    
    /**
     * 해시값에 해당하는 버킷의 첫 엔트리를 반환한다.
     */
    private LRUEntry<K, V> getFirst(int hash) {
        LRUEntry<K, V>[] tab = table;
        return tab[hash & (tab.length - 1)];
    }
	/**
	 * A hit moves the entry to the tail, so reading also postpones its eviction.
	 */
	public synchronized V get(K key) {
		int hash = hash(key);
		if(count != 0)  {
			LRUEntry<K, V> e = getFirst(hash);

			while (e != null) {
				if (hash(e.key()) == hash && e.key().equals(key)) {
					e.remove();
					toTail(e);
					return e.value();
				}
				e = e.next();
			}
			return null;
		}
		
		return null;
	}
	
	/**
	 * The rehash check runs before the lookup, so replacing an existing key at the threshold still
	 * doubles the table. put never evicts; removeEldest is the only shrinking path.
	 */
	public synchronized void put(K key, V value) {
		// 키에 해당하는 value가 있는지 찾아야한다 그러기 위해 get을 호출하면 키 벨류가 이동되므로
		// 이러면 안된다. 별개로 해줘야 한다.
		int hashCode = hash(key);
		
		int c = count;
		if(c + 1 > threshold) {
			rehash();
		}
		
		LRUEntry<K, V>[] tab = table;
        int index = hashCode & (tab.length - 1);
		LRUEntry<K, V> first = tab[index];
		LRUEntry<K, V> e = first;
		
		while(e != null && (hash(e.key()) != hashCode || !e.key().equals(key)))
			e = e.next();
		
		if(e != null) {
			// 해당 키로 인덱스가 존재하는 경우
			currentSize += e.setValue(value);
			e.remove();
			toTail(e);
		} else {
			// 해당 키로 인덱스가 없는 경우
			LRUEntry<K, V> newEntry = new LRUEntry<K, V>(key, value);
			currentSize += newEntry.size();
			newEntry.setNext(first);
			
			tab[index] = newEntry;
			toTail(newEntry);
			count = c + 1;
		}
	}

	/**
	 * e must already be detached. tail.before() is read before it is overwritten.
	 */
	private void toTail(LRUEntry<K, V> e) {
		tail.before().setAfter(e);
		e.setBefore(tail.before());
		tail.setBefore(e);
		e.setAfter(tail);
	}

	public void print() {
		LRUEntry<K, V> e = head.after();
		while(e != tail) {
			System.out.println(e.key());
			e = e.after();
		}
	}
	
	public void print2() {
		System.out.println("table.length = " + table.length);
		
		LRUEntry<K, V> e;
		for(int i = 0; i < table.length; i++) {
			if(table[i] != null) {
				e = table[i];
				System.out.print("[" + i + "]\t");
				while(e != null) {
					System.out.print(e.key() + "\t");
					e = e.next();
				}
				System.out.println();
			}
		}
	}
	
	/**
	 * 가장 오래된 엔트리를 삭제한다.
	 * @return 삭제 후의 전체 크기
	 */
	synchronized public long removeEldest() {
		if(head.after() != tail) {
			// before = head / after = first
			LRUEntry<K, V> old = head.after();
			old.remove();
			// 해시 테이블에서도 삭제
			int hash = hash(old.key());
			LRUEntry<K, V>[] tab = table;
	        int index = hash & (tab.length - 1);
			LRUEntry<K, V> e = tab[index];
			LRUEntry<K, V> prev = null;
			
			while(e != null) {
				if(e == old) {
					if(prev == null)
						tab[index] = e.next();
					else
						prev.setNext(e.next());
					count--;
					currentSize -= old.size();
					e = null;
					break;
				}

				prev = e;
				e = e.next();
			}
		}
		
		return currentSize;
	}

	synchronized public long size() {
		return currentSize;
	}

	synchronized public int getCount() {
		return count;
	}
}
