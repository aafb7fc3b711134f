/*
 * Keeps an ordered list of adders, each held at most once, and walks it through getNext. getNext
 * returns null once the end is passed. setNext drops the current walk, so the next getNext starts
 * again from the first adder.
 */
package com.seldatix.ir.core.index.term.adder;

import java.util.Iterator;
import java.util.LinkedList;

public class TermDerivativeAdders<E> {

	private LinkedList<TermDerivativeAdder <E>> adders = new LinkedList<TermDerivativeAdder <E>>();
	private Iterator <TermDerivativeAdder <E>> itrAdder = null;
	private TermDerivativeAdder <E> current = null;
	private int currentIndex = -1;

	public void setNext(TermDerivativeAdder <E> adder) {
		if (!adders.contains(adder)) {
			adders.add(adder);
		}
		itrAdder = null;
		current = null;
	}

	public TermDerivativeAdder getNext() {
		if (itrAdder == null) {
			itrAdder = adders.listIterator();
		}
		if (itrAdder.hasNext()) {
			current = itrAdder.next();
			currentIndex++;
		} else {
			current = null;
		}
		return current;
	}

	/**
	 * Also puts currentIndex back to -1, so the first getNext afterwards reports index 0.
	 */
	public void reset() {
		itrAdder = null;
		current = null;
		currentIndex = -1;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	public int size() {
		return adders.size();
	}
}
