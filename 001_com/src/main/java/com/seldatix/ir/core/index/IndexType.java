package com.seldatix.ir.core.index;

/**
 * Kinds of index a collection field can have.
 */
public enum IndexType {
	SEARCH,
	FILTER,
	GROUP,
	SORT
}
