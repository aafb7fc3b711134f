/*
 * Merges several id streams without weights into one stream, from the highest id to the lowest,
 * returning each id once even when several children hold it. tempIdWeights holds each child's
 * current unread id. maxID is the id that the next call to next() returns. Each step returns
 * maxID, finds the largest head, and advances only the children holding that head.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.NoWeightOperatedPostingIterator;

public class SimulationSetOrPostingIterator implements NoWeightOperatedPostingIterator {
	// Or 연산 결과들을 구한다.
	private NoWeightOperatedPostingIterator[] iterators;
	private int[] tempIdWeights;
	private int iteratorSize;
	/**
	 * -1 once every head is negative, which makes next() return -1.
	 */
	private int maxID;
	private int returnID;
	private int nextCount = 0;

	public SimulationSetOrPostingIterator(NoWeightOperatedPostingIterator []iterators) throws IRException{
		if (iterators.length == 0){
			throw new IRException(IRException.ERROR, "Iterator does not exist.");
		}
		this.iterators = iterators;
		this.iteratorSize = iterators.length;
		this.tempIdWeights = new int[iteratorSize];
		maxID=-1;
		for (int i=0; i<iteratorSize; i++){
			tempIdWeights[i] = iterators[i].next();
			if (tempIdWeights[i] > maxID){
				maxID = tempIdWeights[i];	// Max Doc_ID를 구한다.
			}
		}
		// Advance only the children holding maxID. The others keep their current ids for the next
		// step.
		for (int i=0; i<iteratorSize; i++){
			// Children sharing the top id all move past it, so duplicates are dropped. For
			// example, heads 9 and 9 yield 9 only once.
			if (tempIdWeights[i] == maxID){
				tempIdWeights[i] = iterators[i].next();	// 여기까지 초기화 및 첫 ID로 docID를 세팅함.
			}
		}
	}
	
	public int nextCount() {
		return nextCount;
	}

	@Override
	public int next() throws IRException{
		if (iteratorSize == 0){
			throw new IRException(IRException.ERROR, "Iterator does not exist.");
		}
		if (maxID < 0){
			return -1;
		}
		returnID = maxID;
		// 여기서부터 다음 maxID 를 구함
		maxID = -1;
		// With child A holding 9, 5, 2 and child B holding 7, 5, the calls return 9, 7, 5 and 2.
		// The 5 comes out once, because both children are advanced past it in the same step.
		for (int i=0; i<iteratorSize; i++){			
			if (tempIdWeights[i] > maxID){
				maxID = tempIdWeights[i];	// Max Doc_ID를 구한다.
			}
		}
		for (int i=0; i<iteratorSize; i++){
			if (tempIdWeights[i] == maxID){
				tempIdWeights[i] = iterators[i].next();
			}
		}
		// Counts each call that returns an id.
		nextCount ++;
		return returnID;	
	}

	@Override
	public int next(int[] docs, int from, int to) throws IRException {
		// The -1 that ends the stream is written into its slot but not counted. From 0 with two
		// ids left, the return value is 2.
		int actualSize = 0;
		for (int i = from; i < to; i++) {
			docs[i] = next();
			if (docs[i] < 0) break;
			actualSize ++;
		}
		return actualSize;
	}

	@Override
	public int guessedSize() {
		// Children with a positive estimate and more than one next call add size squared over
		// (count minus 1). The result is this.nextCount times rateSum over guessedSum, and 0 if no
		// child qualifies.
		long guessedSum = 0;
		double rateSum = 0;
		for (NoWeightOperatedPostingIterator iterator : iterators) {
			float guessedSize = iterator.guessedSize();
			if (guessedSize > 0) {
				int nextCount = iterator.nextCount() - 1;
				if (nextCount > 0) {
					rateSum += guessedSize / nextCount * guessedSize;
					guessedSum += guessedSize;
				}
			}
		}
		if (guessedSum == 0) return 0;
		return (int) (this.nextCount * (rateSum / guessedSum));
	}

	SearchWarningType warning = null;

	@Override
	public SearchWarningType getWarning() {
		return warning;
	}

	@Override
	public void setWarning(SearchWarningType warning) {
		this.warning = warning;
	}

}
