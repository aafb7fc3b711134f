/*
 * Builds a TermDerivativeAdders chain with one TermDerivativeAdder for each term type, in list
 * order. Each adder is returned without a queue, so setBlockingQueue must be called on it before
 * addTerm.
 */
package com.seldatix.ir.core.index.term.adder;

import com.seldatix.ir.core.index.term.TermDerivativeType;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.List;

public class TermDerivativeAdderFactory {
	public static TermDerivativeAdders createTermAdders(List<TermDerivativeType> termTypes) {
		TermDerivativeAdders adders = new TermDerivativeAdders<CharVector>();
		for (int i = 0 ; i < termTypes.size(); i++) {
			TermDerivativeAdder adder = new TermDerivativeAdder<CharVector>(termTypes.get(i));
			adders.setNext(adder);
		}
		return adders;
	}
	public static TermDerivativeAdder<CharVector> createCharTermDerivativeCharAdder(TermDerivativeType termType) {
		return null;
	}
}
