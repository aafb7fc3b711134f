package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.NoWeightOperatedPostingIterator;

/**
 * Intersects the document ids of the child iterators. A negative id from next() marks the end of
 * the result, and every later call returns it again.
 */
public class SimulationSetAndPostingIterator implements NoWeightOperatedPostingIterator{
	// And 연산 결과들을 구한다.
	private NoWeightOperatedPostingIterator[] iterators;
	private int[] tempIdWeights;
	private boolean notFound;
	private int iteratorSize;
	private int minID=Integer.MAX_VALUE;	// init
	private int returnID=-1;				// init
	private int minPos=-1;					// init
	private int nextCount = 0;
	
	public SimulationSetAndPostingIterator(NoWeightOperatedPostingIterator []iterators) throws IRException{
		// An empty array is rejected here, so next() never runs without children.
		if(iterators.length == 0){
			throw new IRException(IRException.ERROR, "Iterator does not exist.");
		}
		this.iterators = iterators;
		this.iteratorSize = iterators.length;
		this.tempIdWeights = new int[iteratorSize];	
		// Prime every child with its first id before searching for the smallest one.
		for (int i=0; i<iteratorSize; i++){
			tempIdWeights[i] = iterators[i].next();
		}
		seek();
	}

	// Finds the next common id from MAX_VALUE down and leaves it in minID, or -1 once a child runs out.
	private void seek() throws IRException{
		minID = Integer.MAX_VALUE;	// already the field's initial value when the constructor calls this
		for (int i=0; i<iteratorSize; i++){
			if (tempIdWeights[i]<minID){
				minID = tempIdWeights[i];	// Min Doc_ID를 구한다
				minPos = i;
			}
		}
		notFound = false;
		for (int i=0; i<iteratorSize;i++){
			// Advance every other child until it reaches minID, so the common id is ready before
			// the next() call that returns it.
			if (i!=minPos){	// minPos가 아닌 iterator를 minID까지 이동
				while(tempIdWeights[i] > minID){
					tempIdWeights[i] = iterators[i].next();
					// A negative id means this child is exhausted, so no further common id can
					// exist.
					if (tempIdWeights[i] < 0){
						notFound = true;
						break;
					}
				}
				// A child that lands below minID makes its id the new candidate, and the scan
				// restarts.
				if (!notFound && tempIdWeights[i] < minID){
					minID = tempIdWeights[i];
					minPos = i;
					i = -1;
					continue;
				}
			}
			if (notFound){
				minID = -1;	// 값이 없어서 더 이상 구할 수 없음을 표시.
				break;
			}
		}
		if (!notFound){
			for (int i=0; i<iteratorSize; i++){
				// Move every child past the matched id so the following call starts from fresh
				// ids.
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
		if (minID < 0){	// 더이상 구할 수 없을때 -1을 리턴함.
			return minID;
		}
		returnID = minID;
		seek();
		// Only calls that return an id are counted. The end-of-result path returns above, before
		// this line.
		nextCount ++;
		return returnID;
	}

	@Override
	public int next(int[] docs, int from, int to) throws IRException {
		// The negative end marker is still written into docs but is not counted, so the return
		// value is the number of valid ids.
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
		// Scales this iterator's nextCount by each child's guessedSize / (nextCount - 1), weighted
		// by the child's guessedSize. For example, a child with guessedSize 100 after 11 calls
		// gives a rate of 10, so 5 own calls return 50.
		long guessedSum = 0;
		double rateSum = 0;
		for (NoWeightOperatedPostingIterator iterator : iterators) {
			float guessedSize = iterator.guessedSize();
			// Children with no size guess or fewer than two next() calls are skipped. If all are
			// skipped, 0 is returned.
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
