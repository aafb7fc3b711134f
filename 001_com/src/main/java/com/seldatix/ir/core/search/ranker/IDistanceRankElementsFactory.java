/*
 * Makes arrays of distance rank elements; the implementation picks the runtime element type.
 */
package com.seldatix.ir.core.search.ranker;

public interface IDistanceRankElementsFactory {

	public IDistanceRankElement[] createDistanceElements(int size);
}
