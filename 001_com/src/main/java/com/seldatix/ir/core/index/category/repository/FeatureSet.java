/*
 * Keeps at most maxSize terms, ranked by their xq score, in parallel arrays sorted by descending
 * xq, along with each term's df. addTerm finds the slot with binsearch and shifts lower-ranked
 * entries down by one, dropping the last entry when the set is full. A hash set of the added terms
 * backs contains. writeTo and readFrom share a size-prefixed layout.
 */
package com.seldatix.ir.core.index.category.repository;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;

public class FeatureSet {

	private final char[][] terms;
	private final float[] xqs;
	private final int[] dfs;
	
	private final int maxSize;
	private int currentSize;
	
	private boolean changed = false;
	
	private final HashSet<CharVector> set;
	
	public FeatureSet(final int maxSize) {
		terms = new char[maxSize][];
		xqs = new float[maxSize];
		dfs = new int[maxSize];
		this.maxSize = maxSize;
		
		// Slots beyond currentSize hold negative infinity.
		Arrays.fill(xqs, Float.NEGATIVE_INFINITY);
		
		changed = true;
		
		set = new HashSet<CharVector>();
	}
	
	public void addTerm(char[] term, float xq, int df) {
		int index = binsearch(xq); //FeatureSet의 가장 김색에 XQ가 들어가가야 할 인덱스..
		
		if (index < 0) {
			// Turns binsearch's ~point result back into the insertion point; for example, -2
			// becomes 1.
			index = -(index+1);
		}
		// In a full set, a score below every entry lands at maxSize and is discarded.
		if (index >= maxSize) {
			return;
		}else if (index < currentSize) {
			// 생성 이후 리한하는 데이터는 한개씩 밀어준다.
			int copySize =  (currentSize == maxSize) ? currentSize - index - 1 : currentSize - index;
			System.arraycopy(terms, index, terms, index+1, copySize);
			System.arraycopy(xqs, index, xqs, index+1, copySize);
			System.arraycopy(dfs, index, dfs, index+1, copySize);
		}
		
		terms[index] = term;
		xqs[index] = xq;
		dfs[index] = df;
		set.add(new CharVector(term, 0, term.length));
		
		if (currentSize < maxSize) {
			currentSize++;
		}
		
		changed = true;
		
	}
		
	protected float compareKey(float key, int index) {
		assert(index < currentSize) : index+","+currentSize;
		return xqs[index] - key;
	}
	
	/**
	 * Binary search over descending xqs: a positive compareKey means the entry outranks the key,
	 * so the search moves right. It returns the index of an equal score or ~insertion point; an
	 * empty set returns ~0, which is -1.
	 */
	protected int binsearch(float key) {		
		int m = 0;
		int l = 0;
		int r = this.currentSize - 1;
		float ret = 0;

		while (l <= r) {
			m = (l + r) >>> 1;

			ret = compareKey(key, m);
			if (ret == 0.0f)
				return m;

			if (ret > 0.0f) {
				l = m + 1;
				continue;
			}

			// if (ret < 0)
			r = m - 1;
		}

		if (ret > 0.0f) {
			return ~(m + 1);
		}

		// if (ret <= 0)
		return ~m;
	}

	/**
	 * Returns the backing arrays of length maxSize; only the first size() entries are valid.
	 */
	public char[][] getTerms() {
		return terms;
	}
	
	public float[] getXqs() {
		return xqs;
	}
	
	public int[] getDfs() {
		return dfs;
	}
	
	public int size() {
		return currentSize;
	}
	
	public void writeTo(OutputStream os) throws IOException {
		ByteUtil.writeVbInt(os, currentSize);
		for(int i=0;i<currentSize;i++) {
			ByteUtil.writeChars(os, terms[i]);
			ByteUtil.writeFloat(os, xqs[i]);
			ByteUtil.writeVbInt(os, dfs[i]);
		}
		changed = false;
	}

	public static FeatureSet readFrom(InputStream is) throws IOException {
		int size = ByteUtil.readVbInt(is);
		// Capacity equals the stored count, so a loaded set is full and later additions can only
		// replace its lowest entries.
		FeatureSet fs = new FeatureSet(size);
		fs.currentSize = size;
		
		for(int i=0;i<size;i++) {
			fs.terms[i] = ByteUtil.readChars(is);
			fs.xqs[i] = ByteUtil.readFloat(is);
			fs.dfs[i] = ByteUtil.readVbInt(is);
			fs.set.add(new CharVector(fs.terms[i], 0, fs.terms[i].length));
		}
		
		fs.changed = false;
		
		return fs;
	}

	public boolean isChanged() {
		return changed;
	}
	
	public boolean contains(CharVector cv) {
		return set.contains(cv);
	}

}
