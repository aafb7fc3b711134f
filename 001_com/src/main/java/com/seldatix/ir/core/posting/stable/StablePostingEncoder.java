package com.seldatix.ir.core.posting.stable;

import java.nio.ByteBuffer;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.TermPostingIterator;

/**
 * Encodes one block of a stable posting list. After encode or encodeDescendingIterator,
 * toByteBuffer holds the block ready to read.
 */
public interface StablePostingEncoder {

	public void init();

	/**
	 * Adds one ascending doc ID; returns 0 when the block is full.
	 */
	public int add(int docID);

	public boolean encode();

	/**
	 * Encodes the next left() postings of pi, which must come in descending ID order.
	 */
	public boolean encodeDescendingIterator(TermPostingIterator pi) throws IRException;

	public boolean encodeDescendingIterator(TermPostingIterator pi, int count) throws IRException;

	public ByteBuffer toByteBuffer();

	/**
	 * Number of postings held.
	 */
	public int length();

	/**
	 * The largest doc ID held.
	 */
	public int last();
}
