package com.seldatix.ir.extension.category.bulk;

import com.seldatix.ir.util.common.vector.CharVector;

import java.util.HashMap;

/**
 * In-memory map from a term to its CategoryPosting, flushed to a temp file when it grows too big.
 */
public class CategoryMemoryIndex {

	private final HashMap<CharVector, CategoryPosting> keyMap;
	private int approximateSize;

	public CategoryMemoryIndex(int initialSize) {
		keyMap = new HashMap<CharVector, CategoryPosting>(initialSize);
	}

	/**
	 * Adds one document of category catID: each term gets df 1, its tf and the weighted tf
	 * tf * 1000 / tfSum (integer division).
	 */
	public void insert(int catID, CharVector[] terms, int[] tfs, int tfSum) {
		for (int i = 0; i < terms.length; i++) {
			CategoryPosting post = keyMap.get(terms[i]);
			if (post == null) {
				post = new CategoryPosting(terms[i]);
				keyMap.put(terms[i], post);
			} else {
				approximateSize -= post.approxSize();
			}
			post.add(catID, 1, tfs[i], tfs[i] * 1000 / tfSum);
			approximateSize += post.approxSize();
		}
	}

	public CategoryPosting remove(CharVector key) {
		CategoryPosting post = keyMap.remove(key);
		if (post != null) approximateSize -= post.approxSize();
		return post;
	}

	public CategoryPostingIterator iterator() {
		return new CategoryPostingIterator(keyMap.values().iterator());
	}

	public int approximateSize() {
		return approximateSize;
	}

	public void clear() {
		keyMap.clear();
		approximateSize = 0;
	}
}
