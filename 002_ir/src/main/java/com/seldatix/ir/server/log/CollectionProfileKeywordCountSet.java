/*
 * Tallies counts at two levels at once: per collection/profile pair and per
 * collection/profile/keyword triple, each in its own HashMap of mutable counters. Every add
 * updates both maps, so a pair's count is the sum of everything added to its triples. merge folds
 * another set in through add. serialize and deserialize move both maps as a size-prefixed list of
 * key and count for the pairs, followed by the same for the triples. A single deserialize call
 * shares one string cache across every key it reads.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 컬렉션/프로파일 별, 컬렉션/프로파일/키워드 별 건수를 집계하기 위한 클래스<br>
 * {@link CollectionProfile 객체} 와 {@link CollectionProfileKeyword 객체} 로 {@link IntegerContainer 객체} 를 매핑한다.<br> 
 * 
 * @see CollectionProfileKeyword 클래스
 */
public final class CollectionProfileKeywordCountSet extends Transmitable {
	
	/*------------------------------------------------------------------------------
	 * subclasses
	 *----------------------------------------------------------------------------*/
	
	class IntegerContainer {
		
		/**
		 * A mutable counter kept as the map value, so counts change in place without putting the
		 * entry again; it starts at zero.
		 */
		private int value = 0;
		
		IntegerContainer increment() {
			this.value++;
			return this;
		}
		
		IntegerContainer set(int value) {
			this.value = value;
			return this;
		}
		
		IntegerContainer add(int value) {
			this.value += value;
			return this;
		}
		
		int get() {
			return value;
		}
		
		public String toString() {
			return String.valueOf(value);
		}
		
	}
	
	/*------------------------------------------------------------------------------
	 * constructors
	 *----------------------------------------------------------------------------*/
	
	public CollectionProfileKeywordCountSet() {
		this.collectionProfileCounter = new HashMap<CollectionProfile, IntegerContainer>();
		this.collectionProfileKeywordCounter = new HashMap<CollectionProfileKeyword, IntegerContainer>();
	}
	
	/*------------------------------------------------------------------------------
	 * methods
	 *----------------------------------------------------------------------------*/
	
	/**
	 * @param collection
	 * @param profile
	 * @param keyword
	 */
	void add(String collection, String profile, String keyword) {
		add(collection, profile, keyword, 1);
	}
	
	/**
	 * @param collection
	 * @param profile
	 * @param keyword
	 * @param count
	 */
	void add(String collection, String profile, String keyword, int count) {
		// Fresh key objects are built only for the lookup. Because equality is by value, an
		// existing entry with the same names is found and its counter grows.
		CollectionProfile cp = new CollectionProfile(collection, profile);
		CollectionProfileKeyword cpk = new CollectionProfileKeyword(collection, profile, keyword);
		
		IntegerContainer cpCnt = collectionProfileCounter.get(cp);
		if (cpCnt == null) {
			// The first sighting of a pair starts its counter at count. Example:
			// add("c","p","k",2) then add("c","p","q",3) leaves the pair at 5 and the two triples
			// at 2 and 3.
			collectionProfileCounter.put(cp, new IntegerContainer().add(count));
		} else {
			cpCnt.add(count);
		}
		
		IntegerContainer cpkCnt = collectionProfileKeywordCounter.get(cpk);
		if (cpkCnt == null) {
			collectionProfileKeywordCounter.put(cpk, new IntegerContainer().add(count));
		} else {
			cpkCnt.add(count);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Transmitable#deserialize(java.io.InputStream)
	 */
	public void deserialize(InputStream in) throws IOException {
		// One cache serves the whole call and both loops, so a collection or profile name repeated
		// across many keys is held once.
		Cache<String> stringMemory = new Cache<String>();
		
		// Stream layout: an int count of pairs, then for each pair its two strings and an int
		// count; then the same for triples with three strings. Entries are put into whatever the
		// maps already hold, and an equal key's counter is replaced.
		int cpsSize = ByteUtil.readInt(in);
		for (int i = 0; i < cpsSize; i++) {
			CollectionProfile collectionProfile = new CollectionProfile();
			collectionProfile.deserialize(in, stringMemory);
			
			IntegerContainer integerContainer = new IntegerContainer();
			integerContainer.set(ByteUtil.readInt(in));
			
			collectionProfileCounter.put(collectionProfile, integerContainer);
		}
		
		int cpksSize = ByteUtil.readInt(in);
		for (int i = 0; i < cpksSize; i++) {
			CollectionProfileKeyword collectionProfileKeyword = new CollectionProfileKeyword();
			collectionProfileKeyword.deserialize(in, stringMemory);
			
			IntegerContainer integerContainer = new IntegerContainer();
			integerContainer.set(ByteUtil.readInt(in));
			
			collectionProfileKeywordCounter.put(collectionProfileKeyword, integerContainer);
		}
		
		// 참조를 명시적으로 제거하여 gc 에게 무린 참조임을 알려줌
		stringMemory.clear();
		stringMemory = null;
		
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Transmitable#getInstance()
	 */
	public Transmitable getInstance() {
		return new CollectionProfileKeywordCountSet();
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Transmitable#isNull()
	*/
	public boolean isNull() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Transmitable#serialize(java.io.OutputStream)
	 */
	public void serialize(OutputStream out) throws IOException {
		
		Set<Map.Entry<CollectionProfile, IntegerContainer>> cps = collectionProfileCounter.entrySet();
		// The size is written before the entries so deserialize knows how many key/count records
		// to read. Entry order follows HashMap iteration and carries no meaning.
		ByteUtil.writeInt(out, cps.size());
		for (Map.Entry<CollectionProfile, IntegerContainer> entry : cps) {
			entry.getKey().serialize(out);
			ByteUtil.writeInt(out, entry.getValue().value);
		}
		
		Set<Map.Entry<CollectionProfileKeyword, IntegerContainer>> cpks = collectionProfileKeywordCounter.entrySet();
		ByteUtil.writeInt(out, cpks.size());
		for (Map.Entry<CollectionProfileKeyword, IntegerContainer> entry : cpks) {
			entry.getKey().serialize(out);
			ByteUtil.writeInt(out, entry.getValue().value);
		}
		
	}
	
	/**
	 * @param set
	 */
	void merge(CollectionProfileKeywordCountSet set) {
		Map.Entry<CollectionProfileKeyword, IntegerContainer> entry;
		
		CollectionProfileKeyword key;
		IntegerContainer value;
		if (set != null) {
			// Only the other set's triple map is read. Calling add for each triple rebuilds the
			// pair totals here, so the other set's pair map is not needed. A null argument leaves
			// this set unchanged.
			for (Iterator<Map.Entry<CollectionProfileKeyword, IntegerContainer>> it = set.collectionProfileKeywordCounter.entrySet().iterator(); it.hasNext();) {
				entry = it.next();
				key = entry.getKey();
				value = entry.getValue();
				
				this.add(key.getCollection(), key.getProfile(), key.getKeyword(), value.value);
			}
		}
		
	}
	
	/*------------------------------------------------------------------------------
	 * getters & setters
	 *----------------------------------------------------------------------------*/
		

	/**
	 * @return collectionProfileCounter
	 */
	final HashMap<CollectionProfile, IntegerContainer> getCollectionProfileCounter() {
		// Returns the live map, not a copy, so changes made through it affect this set.
		return this.collectionProfileCounter;
	}

	/**
	 * @param collectionProfileCounter 설정할 collectionProfileCounter
	 */
	final void setCollectionProfileCounter(HashMap<CollectionProfile, IntegerContainer> collectionProfileCounter) {
		// Replaces only the pair map; keeping it consistent with the triple map is up to the
		// caller.
		this.collectionProfileCounter = collectionProfileCounter;
	}

	/**
	 * @return collectionProfileKeywordCounter
	 */
	final HashMap<CollectionProfileKeyword, IntegerContainer> getCollectionProfileKeywordCounter() {
		return this.collectionProfileKeywordCounter;
	}

	/**
	 * @param collectionProfileKeywordCounter 설정할 collectionProfileKeywordCounter
	 */
	final void setCollectionProfileKeywordCounter(HashMap<CollectionProfileKeyword, IntegerContainer> collectionProfileKeywordCounter) {
		this.collectionProfileKeywordCounter = collectionProfileKeywordCounter;
	}
	
	/*------------------------------------------------------------------------------
	 * fields
	 *----------------------------------------------------------------------------*/
	
	private HashMap<CollectionProfile, IntegerContainer> collectionProfileCounter = new HashMap<CollectionProfile, IntegerContainer>();
	private HashMap<CollectionProfileKeyword, IntegerContainer> collectionProfileKeywordCounter = new HashMap<CollectionProfileKeyword, IntegerContainer>();
	
}
