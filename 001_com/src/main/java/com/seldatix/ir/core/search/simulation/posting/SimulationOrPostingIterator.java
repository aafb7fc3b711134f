/*
 * Merges two unweighted posting streams for simulation into their union, and returns each shared
 * id once. Both children are read one id ahead, starting in the constructor, and next returns the
 * larger pending id, so a child that has ended with a negative id loses every comparison until the
 * other one also ends. hasNext, the single-step next and both bulk next forms all work from that
 * pending pair. guessedSize scales the returned count by the children's read rates.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarning;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.NoWeightOperatedPostingIterator;

/**
 *  NoWeightOperatedPostingIterator 인터페이스 구현
 */
public class SimulationOrPostingIterator implements NoWeightOperatedPostingIterator {
	private NoWeightOperatedPostingIterator a;
	private NoWeightOperatedPostingIterator b;
	/**
	 * Pending id of each child; a negative value means that child is exhausted.
	 */
	private int nextA, nextB;
	private int nextCount = 0;

	public SimulationOrPostingIterator(final NoWeightOperatedPostingIterator a, final NoWeightOperatedPostingIterator b) throws IRException {
		this.a = a;
		this.nextA = a.next();/* A 의 첫번째 번호를 가져온다 */
		this.b = b;
		this.nextB = b.next();/* B 의 첫번째 번호를 가져온다 */
		SearchWarning.set(this, a, b);
	}

	public int nextCount() {
		return this.nextCount;
	}
	
	public boolean hasNext() {
		return nextA >= 0 || nextB >= 0;
	}


	/**
	 * E.g. pending 8 and 8 return 8 and advance both children, while pending 9 and -1 return 9 and
	 * advance only a.
	 */
	public int next() throws IRException {
		int returnID;
		/* 플래그가 마이너스 가 되었다는 것은 돌아갈 포스팅이 없다는 의미가 되고,
			 * Document ID 도 Minus 가 되므로, 더 이상 없으며, 이때는 있는 쪽의 Document ID 를 계속 보내주면 된다 */
		if ( nextA > nextB ) { // ID 가 큰쪽이 나중에 나오므로
			returnID = nextA;
			nextA = a.next();
		} else if ( nextB > nextA ) {
			returnID = nextB;
			nextB = b.next();
		} else { // 결국 같으므로...
			returnID = nextA;
			nextA = a.next();
			nextB = b.next();
		}
		nextCount++;
		return returnID;
	}

	/**
	 * Works like the AND version but falls back to the one nonzero rate when the other rate is
	 * zero, e.g. rates 10 and 0 give 10.
	 */
	public int guessedSize() {
		int guessedA = a.guessedSize();
		int guessedB = b.guessedSize();
		int aNextCount = a.nextCount() > 0 ? a.nextCount() - 1 : 0;
		int bNextCount = b.nextCount() > 0 ? b.nextCount() - 1 : 0;
		float aRate = (guessedA != 0 && aNextCount != 0) ? ((float) guessedA / (float) aNextCount) : 0;
		float bRate = (guessedB != 0 && bNextCount != 0) ? ((float) guessedB / (float) bNextCount) : 0;
		float rate = 0;
		if (aRate == 0) {
			rate = bRate;
		} else if (bRate == 0) {
			rate = aRate;
		} else {
			rate = (aRate * (float) guessedA + bRate * (float) guessedB) / ((float) (guessedA + guessedB));
		}
		return (int) ((float) nextCount * rate);
	}

	/**
	 * Reads up to size ids into a temporary array and copies only those before the first negative
	 * id to the start of docs, so the end marker never reaches docs.
	 */
	public int next(int[] docs, int size) throws IRException {
		int actualSize = 0;
		int[] tempDocs = new int[size];
		for ( int i = 0; i < size; i++ ) {
			tempDocs[i] = next();
			if ( tempDocs[i] < 0 ) {
				break;
			}
			actualSize++;
		}

		System.arraycopy(tempDocs, 0, docs, 0, actualSize);

		return actualSize;
	}

	/**
	 * Unlike the size form, this writes straight into docs, so the first negative id lands at its
	 * index even though it is not counted.
	 */
	public int next(int[] docs, int from, int to) throws IRException {
		int actualSize = 0;
		for ( int i = from; i < to; i++ ) {
			docs[i] = next();
			if ( docs[i] < 0 ) {
				break;
			}
			actualSize++;
		}

		return actualSize;
	}
	
	SearchWarningType warning = null;
	
	public SearchWarningType getWarning() {
		return warning;
	}
	
	public void setWarning(SearchWarningType warning) {
		this.warning = warning;
	}
}
