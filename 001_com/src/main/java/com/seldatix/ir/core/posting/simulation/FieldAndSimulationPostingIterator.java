/*
 * Declares an iterator contract that returns ints one at a time or fills caller arrays between
 * from and to, optionally with weights and FieldTermInfo entries, plus a settable posting weight
 * and a maximum weight.
 */
package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarnable;

public interface FieldAndSimulationPostingIterator extends SearchWarnable {
	
	int next() throws IRException;

	void nextAndWeight(FieldAndIDWeightTerm idWeight) throws IRException;

	int next(int[] docs, int from, int to) throws IRException;

	int nextAndWeight(int[] docs, int[] weights, FieldTermInfo[] terminfo, int from, int to) throws IRException;

	int guessedSize();
	
	public void setPostingWeight(int weight);

	public int getPostingWeight();

	public int getMaxWeight();
}
