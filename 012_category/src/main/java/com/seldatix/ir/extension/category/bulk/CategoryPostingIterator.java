package com.seldatix.ir.extension.category.bulk;

import java.util.Iterator;

/**
 * Walks the postings of a CategoryMemoryIndex; next returns null after the last one.
 */
public class CategoryPostingIterator {
	private final Iterator<CategoryPosting> iter;

	public CategoryPostingIterator(Iterator<CategoryPosting> iter) {
		this.iter = iter;
	}

	public CategoryPosting next() {
		return iter.hasNext() ? iter.next() : null;
	}
}
