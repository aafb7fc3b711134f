/*
 * Wraps an SVMFeatureSet and forwards every call to it, exposing only term, xq and df access, so
 * reading, writing, lookups and change tracking behave exactly as in the wrapped set.
 */
package com.seldatix.ir.extension.category.repository;

import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Feature set of a category index without postings: an SVMFeatureSet, same file format.
 */
public class FeatureSet {

	private final SVMFeatureSet set;

	public FeatureSet(int maxSize) {
		this(new SVMFeatureSet(maxSize));
	}

	/**
	 * Private, so callers get either an empty set of maxSize or one read from a stream.
	 */
	private FeatureSet(SVMFeatureSet set) {
		this.set = set;
	}

	/**
	 * Reads the stream as an SVMFeatureSet and wraps it, so a file written by writeTo reads back
	 * here.
	 */
	public static FeatureSet readFrom(InputStream is) throws IOException {
		return new FeatureSet(SVMFeatureSet.readFrom(is));
	}

	public void writeTo(OutputStream os) throws IOException {
		set.writeTo(os);
	}

	public void addTerm(char[] term, float xq, int df) {
		set.addTerm(term, xq, df);
	}

	public boolean contains(CharVector cv) {
		return set.contains(cv);
	}

	public boolean isChanged() {
		return set.isChanged();
	}

	public int size() {
		return set.size();
	}

	public char[][] getTerms() {
		return set.getTerms();
	}

	public char[][] getTerms(int start, int length) {
		return set.getTerms(start, length);
	}

	public float[] getXqs() {
		return set.getXqs();
	}

	public float[] getXqs(int start, int length) {
		return set.getXqs(start, length);
	}

	public int[] getDfs() {
		return set.getDfs();
	}

	public int[] getDfs(int start, int length) {
		return set.getDfs(start, length);
	}
}
