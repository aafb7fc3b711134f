package com.seldatix.ir.core.search.ranker;

/**
 * Creates the element arrays a ranker keeps, typed for one search entry type.
 */
public interface IRankElementsFactory {

	public IRankElement[] createElements(int size);
	public IRankElementWithData[] createElementsWithData(int size);
}
