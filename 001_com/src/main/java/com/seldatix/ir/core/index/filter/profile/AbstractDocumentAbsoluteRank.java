/*
 * Stores documents in slots indexed by absolute rank and keeps a map from document id to requested
 * rank. Subclasses supply the element array and its initial fill, and a slot whose element id is
 * -1 counts as empty. addDoc grows the array on demand, and trim packs the filled slots into an
 * array of docSize length.
 */
package com.seldatix.ir.core.index.filter.profile;

import com.seldatix.ir.core.search.ranker.IRankElement;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractDocumentAbsoluteRank {

	protected IRankElement[] rankElements;
	
	private int currentRanks;
	
	private int docSize;
	
	private Map<Integer, Integer> ranks;

	public AbstractDocumentAbsoluteRank(int initialSize) {
		rankElements = createElements(initialSize);

		init(rankElements);
		
		ranks = new HashMap<Integer, Integer>();

		currentRanks = initialSize;
		docSize = 0;
	}
	
	public abstract IRankElement[] createElements(int size);
	protected abstract void init(IRankElement[] elements);
	
	/**
	 * 지정한 순위에 문서 1건을 등록한다. 이미 채워진 순위는 덮어쓰지 않는다.
	 */
	public void addDoc(int rank, IRankElement newElement) {
		// The map is written before the slot check, so an id is recorded even when its slot was
		// already taken, and a repeated id keeps its latest rank.
		ranks.put(newElement.getId(), rank);
		
		if (rank >= currentRanks) {
			// With 1 slot and rank 3, widen(3) gives 4 slots, indices 0 to 3.
			widen(rank - currentRanks + 1);
		}
		if (rankElements[rank].getId() == -1) {
			rankElements[rank] = newElement;
			docSize++;
		}
	}
	
	private void widen(int size) {
		IRankElement[] newElements = createElements(currentRanks + size);
		// The new array is filled before the copy, so slots past the old length keep the
		// subclass's initial state.
		init(newElements);
		System.arraycopy(rankElements, 0, newElements, 0, currentRanks);
		rankElements = newElements;
		currentRanks += size;
	}
	
	public IRankElement[] getRankElements() {
		return rankElements;
	}

	public void trim() {
		IRankElement[] nElements = createElements(docSize);

		int currentPos = 0;
		for (int i = 0; i < currentRanks; i++) {
			if (rankElements[i].getId() != -1) {
				nElements[currentPos] = rankElements[i];
				currentPos++;
			}
		}
		rankElements = nElements;
	}
	
	public int getDocSize() {
		return docSize;
	}
	
	public Map<Integer, Integer> getRanks() {
		return ranks;
	}
}
