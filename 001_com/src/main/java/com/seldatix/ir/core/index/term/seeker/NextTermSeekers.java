/*
 * Keeps seekers in the order they were added, with a cursor, current, that chooses which one
 * nextOthers delegates to. Each add records the seeker's name against its position in a trie
 * index, so selectSeeker can move the cursor by name; nextSeeker steps it forward, and reset
 * returns it to the first.
 */
package com.seldatix.ir.core.index.term.seeker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.term.TermDerivativeType;
import com.seldatix.ir.core.repository.FieldNameTrieIndex;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.ArrayList;
import java.util.List;

public class NextTermSeekers {
	
	private List<NextTermSeeker> termSeekers = new ArrayList<NextTermSeeker>();
	private int current = 0;
	private int size = 0;
	
	private FieldNameTrieIndex nameIndex = new FieldNameTrieIndex();
	
	
	public static boolean hasTermDerivativeTypesForKorean(TermDerivativeType termType) {
		if(termType.equals(TermDerivativeType.UKALL) || termType.equals(TermDerivativeType.NOUNSEQ))
			return true;
		else
			return false;
		
	}
	
	public void add(NextTermSeeker seeker) throws IRException {
		this.termSeekers.add(seeker);
		// size counts adds, so the stored value is the seeker's list position: the second add maps
		// its name to 1.
		nameIndex.put(seeker.getName(), size++);
	}
	
	public boolean nextSeeker() {
		// Past the last seeker, current equals size, and getCurrentSeeker then fails in the list
		// lookup until reset or selectSeeker.
		current++;
		if(current < size)
			return true;
		else
			return false;
	}
	
	public boolean hasNextSeeker() {
		if(current < size)
			return true;
		else
			return false;
	}
	
	public void selectSeeker(String name) throws IRException {
		int idx = nameIndex.get(name);
		if(idx > -1)
			current = idx;
		else
			throw new IRException("Cannot find Seeker");
	}
	
	public NextTermSeeker getCurrentSeeker() {
		return termSeekers.get(current);
	}

	public  boolean nextOthers(CharVector result) {
		if((termSeekers != null) && (size > 0))
			return termSeekers.get(current).nextOthers(result);
		else
			return false;
	}

	public void reset() {
		current= 0;
	}
	
	public int size() {
		return this.size;
	}
}
