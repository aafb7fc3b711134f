/*
 * Accumulates, for one term, per-category document, term and weighted term counts in four parallel
 * arrays that grow together. It serializes them two ways: a fixed-width record through getBytes,
 * and a variable-byte form through writeTo and readFrom. merge folds another posting's slots in
 * through add, so counts for the same category are summed into one slot.
 */
package com.seldatix.ir.extension.category.bulk;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Per-term category counts while a category index is built. Slot i of catIds, dfs, tfs and prtfs
 * describes one category; dfSum counts every document added, over all categories.
 */
public class CategoryPosting {
	/**
	 * readFrom also uses this as the smallest capacity, so a posting read with zero or one
	 * category still has free slots.
	 */
	private static final int INITIAL_SIZE = 4;

	private CharVector key;
	private int[] catIds;
	private int[] dfs;
	private int[] tfs;
	private int[] prtfs;
	private int size;
	private int dfSum;

	public CategoryPosting(CharVector key) {
		this(key, INITIAL_SIZE);
	}

	private CategoryPosting(CharVector key, int capacity) {
		this.key = key;
		catIds = new int[capacity];
		dfs = new int[capacity];
		tfs = new int[capacity];
		prtfs = new int[capacity];
	}

	/**
	 * Doubles all four arrays at once so slot i stays aligned across them; e.g. a fifth distinct
	 * category grows capacity 4 to 8, copying only the first size slots.
	 */
	private void ensureCapacity() {
		if (size >= catIds.length) {
			int newSize = catIds.length * 2;
			int[] n = new int[newSize];
			System.arraycopy(catIds, 0, n, 0, size);
			catIds = n;
			n = new int[newSize];
			System.arraycopy(dfs, 0, n, 0, size);
			dfs = n;
			n = new int[newSize];
			System.arraycopy(tfs, 0, n, 0, size);
			tfs = n;
			n = new int[newSize];
			System.arraycopy(prtfs, 0, n, 0, size);
			prtfs = n;
		}
	}

	/**
	 * Adds df documents of category catID, with their term and weighted term frequencies.
	 */
	public void add(int catID, int df, int tf, int prtf) {
		// Raised by df on every call, whether the category already has a slot or gets a new one.
		dfSum += df;
		// Linear search over the filled slots; a known category is summed in place, so each catID
		// holds at most one slot.
		for (int i = 0; i < size; i++) {
			if (catIds[i] == catID) {
				dfs[i] += df;
				tfs[i] += tf;
				prtfs[i] += prtf;
				return;
			}
		}
		ensureCapacity();
		catIds[size] = catID;
		dfs[size] = df;
		tfs[size] = tf;
		prtfs[size] = prtf;
		size++;
	}

	/**
	 * Goes through add, so categories present in both end up in one slot with summed counts; mpost
	 * itself is left unchanged and its key is not compared.
	 */
	public void merge(CategoryPosting mpost) {
		for (int i = 0; i < mpost.size; i++) {
			add(mpost.catIds[i], mpost.dfs[i], mpost.tfs[i], mpost.prtfs[i]);
		}
	}

	/**
	 * The category index record: dfSum, size, then (catID, DF, TF, PRTF) per category, 4 bytes
	 * each, so 8 + 16 * size bytes.
	 */
	public byte[] getBytes() {
		// e.g. three categories give 8 + 48 = 56 bytes.
		byte[] bytes = new byte[8 + 16 * size];
		VectorUtil.writeInt(bytes, 0, dfSum);
		VectorUtil.writeInt(bytes, 4, size);
		int offset = 8;
		for (int i = 0; i < size; i++) {
			VectorUtil.writeInt(bytes, offset, catIds[i]);
			VectorUtil.writeInt(bytes, offset + 4, dfs[i]);
			VectorUtil.writeInt(bytes, offset + 8, tfs[i]);
			VectorUtil.writeInt(bytes, offset + 12, prtfs[i]);
			offset += 16;
		}
		return bytes;
	}

	/**
	 * Key chars, then dfSum, size and four variable-byte ints per slot; readFrom reads in exactly
	 * this order, so the two must change together.
	 */
	public void writeTo(OutputStream out) throws IOException {
		ByteUtil.writeChars(out, key.toCharArray());
		ByteUtil.writeVbInt(out, dfSum);
		ByteUtil.writeVbInt(out, size);
		for (int i = 0; i < size; i++) {
			ByteUtil.writeVbInt(out, catIds[i]);
			ByteUtil.writeVbInt(out, dfs[i]);
			ByteUtil.writeVbInt(out, tfs[i]);
			ByteUtil.writeVbInt(out, prtfs[i]);
		}
	}

	public static CategoryPosting readFrom(InputStream in) throws IOException {
		char[] term = ByteUtil.readChars(in);
		int dfSum = ByteUtil.readVbInt(in);
		int size = ByteUtil.readVbInt(in);
		// The private constructor leaves size and dfSum at zero, so they are set only after the
		// slots are filled.
		CategoryPosting p = new CategoryPosting(new CharVector(term, 0, term.length), size < INITIAL_SIZE ? INITIAL_SIZE : size);
		for (int i = 0; i < size; i++) {
			p.catIds[i] = ByteUtil.readVbInt(in);
			p.dfs[i] = ByteUtil.readVbInt(in);
			p.tfs[i] = ByteUtil.readVbInt(in);
			p.prtfs[i] = ByteUtil.readVbInt(in);
		}
		p.size = size;
		p.dfSum = dfSum;
		return p;
	}

	/**
	 * Byte estimate of 48 fixed, 2 per key char and 16 per allocated slot, counted on capacity
	 * rather than size, so it jumps when the arrays double; e.g. a 3-char key with capacity 4
	 * gives 48 + 6 + 64 = 118.
	 */
	public int approxSize() {
		return 48 + 2 * key.length + 16 * catIds.length;
	}

	public CharVector getKey() {
		return key;
	}

	/**
	 * The arrays below are the backing arrays; slots from getSize() on are unused.
	 */
	public int getSize() {
		return size;
	}

	public int getDfSum() {
		return dfSum;
	}

	public int[] getCatIds() {
		return catIds;
	}

	public int[] getDfs() {
		return dfs;
	}

	public int[] getTfs() {
		return tfs;
	}

	public int[] getPrtfs() {
		return prtfs;
	}
}
