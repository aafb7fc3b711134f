/*
 * Keeps a bounded list of terms ranked by a float score, highest first, in parallel arrays of term
 * chars, score and document frequency, with optional per-term postings. addTerm finds the slot by
 * binary search over the scores and shifts lower entries down; once the capacity is reached, the
 * lowest-scored entry drops off. vocabulary maps each added term to the slot it got. writeTo and
 * readFrom store and restore terms, scores and frequencies in ranked order, and the changed flag
 * records whether anything was added since the last write or read.
 */
package com.seldatix.ir.extension.category.repository;

import com.seldatix.ir.extension.category.bulk.CategoryPosting;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;

public class SVMFeatureSet {
	
	/**
	 * Parallel arrays: slot i of terms, xqs, dfs and, when present, postings describe the same
	 * term, and only slots below currentSize are filled.
	 */
	private final char[][] terms;
	private final float[] xqs;
	private final int[]  dfs;
	/**
	 * Allocated only when the constructor gets temp set to true; otherwise null, and only the
	 * plain addTerm applies.
	 */
	private final CategoryPosting[] postings;
	private final int maxSize;
	private int currentSize;
	private boolean changed = false;
	private int termLen = 0;
	private int postingLen = 0;
	private final HashMap<CharVector, Integer> vocabulary; 
	public HashMap<CharVector, Integer> getVocabulary() {
		return vocabulary;
	}
	
	public SVMFeatureSet(int maxSize){
		this(maxSize, false);
	}
	
	public SVMFeatureSet(int maxSize, boolean temp) {
		this.terms = new char[maxSize][];
		this.xqs = new float[maxSize];
		this.dfs = new int[maxSize];
		if(temp) {
			this.postings = new CategoryPosting[maxSize]; 
		} else {
			this.postings = null;
		}
		this.maxSize = maxSize;
		Arrays.fill(xqs, Float.NEGATIVE_INFINITY);
		changed = true;
		this.vocabulary = new HashMap<CharVector, Integer>();
	}
	
	/**
	 * Counts 2 bytes per stored term char and 4 bytes per score and frequency slot over the whole
	 * capacity, plus each added posting's own approxSize.
	 */
	public int approxSize() {
		// rough estimate of the memory footprint in bytes
		return 269 + 2 * termLen + 4 * xqs.length + 4 * dfs.length + postingLen;
	}

	/**
	 * Rebuilds the term-to-slot map from the current order of slots 0 to currentSize-1, replacing
	 * entries put by earlier inserts.
	 */
	public void makeResultMap() {
		vocabulary.clear();
		for (int i = 0; i < currentSize; i++) {
			CharVector cv = new CharVector(terms[i], 0, terms[i].length);			
			vocabulary.put(cv, i);
		}
	}
	
	public void addTerm(char[] term, float xq, int df) {
		// binsearch returns the slot of an equal score, or ~insertionPoint when there is none;
		// -(index+1) turns ~p back into p. For scores [5,3,1] and key 4 it returns ~1, giving slot
		// 1.
		int index = binsearch(xq);
		if (index<0) index = -(index+1);
		
		// Only reachable when the set is full and the score is below every kept one, so the term
		// is discarded.
		if (index>= maxSize) return;
	
		if (index<currentSize) {
			// arraycopy
			int copySize;
			// When full, one fewer entry is shifted, so the last, lowest-scored one falls off
			// instead of running past the arrays.
			if(currentSize==maxSize)   copySize = currentSize - index - 1;
			else			           copySize = currentSize - index;
			System.arraycopy(terms, index, terms, index+1, copySize); 
			System.arraycopy(xqs,   index, xqs,   index+1, copySize);
			System.arraycopy(dfs, index, dfs, index+1, copySize);
		}
		
		terms[index] = term;
		xqs[index]  = xq;
		dfs[index]  = df;
		vocabulary.put(new CharVector(term, 0, term.length), index);
		if (currentSize < maxSize) currentSize++;
		changed = true;
		termLen += term.length;
	}
	public void addTerm(char[] term, float xq, int df,CategoryPosting posting,int dataSize) {
		
		// A posting whose bytes exceed dataSize is skipped before any slot is touched.
		if (posting.getBytes().length > dataSize) return; 
		
		int index = binsearch(xq);
		if (index<0) index = -(index+1);
		
		if (index >= maxSize) return;
	
		if (index<currentSize) {
			// arraycopy
			int copySize;
			if(currentSize==maxSize)   copySize = currentSize - index - 1;
			else			           copySize = currentSize - index;
			System.arraycopy(terms,    index, terms,    index+1, copySize); 
			System.arraycopy(xqs,      index, xqs,      index+1, copySize);
			System.arraycopy(dfs,      index, dfs,      index+1, copySize);
			System.arraycopy(postings, index, postings, index+1, copySize);
			
		}
		
		terms[index]    = term;
		xqs[index]      = xq;
		dfs[index]      = df;
		postings[index] = posting;
		vocabulary.put(new CharVector(term, 0, term.length), index);
		if (currentSize < maxSize) currentSize++;
		changed = true;
		postingLen += posting.approxSize();
		termLen += term.length;
	}
	
	/**
	 * Positive when the stored score is higher than the key, which makes binsearch treat the
	 * arrays as sorted in descending order.
	 */
	protected float compareKey(float key , int index) {
		assert index <currentSize : index+","+currentSize;
		return xqs[index] - key;
	}
	
	protected int binsearch(float key) 
	{
		int	   l = 0,
			   r = currentSize - 1,
			   m = 0;
		float ret = 0;
		while (l<=r) 
		{
			m = (l+r) >>> 1;
			ret = compareKey(key, m);
			if (ret==0) return m;
			else if (ret>0) l = m+1;
			else            r = m-1;
		}
		 
		
		// After the loop m is the last probe; if its score is higher than the key, the key belongs
		// after it. The complement lets callers tell a miss from a hit.
		if (ret>0) return ~(m+1);  
		else       return ~(m); 
	}

	public char[][] getTerms() {
		return terms;
	}
	public char[][] getTerms(int length) {
		return getTerms(0, length);
	}
	/**
	 * Shrinks length so that the copied range ends at the array's capacity.
	 */
	public char[][] getTerms(int start, int length) {
		if(start + length > terms.length) {
			System.out.println("ERROR] terms length : " + terms.length + ", start : " + start + ", length : " + length);
			length = terms.length - start;
		}
		char newTerms[][] = new char[length][];
		System.arraycopy(terms, start, newTerms, 0, length);
		return newTerms;
	}


	public float[] getXqs() {
		return xqs;
	}
	public float[] getXqs(int length) {
		return getXqs(0, length);
	}
	/**
	 * Unlike getTerms, an overlong range is only reported, so the arraycopy then throws
	 * IndexOutOfBoundsException.
	 */
	public float[] getXqs(int start, int length) {
		if(start + length > xqs.length) {
			System.out.println("ERROR] xqs length : " + xqs.length + ", start : " + start + ", length : " + length);
		}
		float newXqs[] = new float[length];
		System.arraycopy(xqs, start, newXqs, 0, length);
		return newXqs;
	}
	public int[] getDfs() {
		return dfs;
	}
	public int[] getDfs(int length) {
		return getDfs(0, length);
	}
	public int[] getDfs(int start, int length) {
		if(start + length > dfs.length) {
			System.out.println("ERROR] dfs length : " + dfs.length + ", start : " + start + ", length : " + length);
		}
		int newDfs[] = new int[length];
		System.arraycopy(dfs, start, newDfs, 0, length);
		return newDfs;
	}

	public int size() {
		return currentSize;
	}
	
	/**
	 * Writes a variable-byte count, then, for each slot in ranked order, the term chars, the float
	 * score and a variable-byte frequency. Postings are not written.
	 */
	public void writeTo(OutputStream os) throws IOException {
		ByteUtil.writeVbInt(os, currentSize);
		for (int i=0; i<currentSize; i++) {
			ByteUtil.writeChars(os, terms[i]);
			ByteUtil.writeFloat(os, xqs[i]);
			ByteUtil.writeVbInt(os, dfs[i]);
		}
		changed = false;
	}
	
	
	/**
	 * Capacity equals the stored count, so the restored set is full and any later addTerm drops
	 * its lowest-scored entry.
	 */
	public static SVMFeatureSet readFrom(InputStream is) throws IOException {
		int size = ByteUtil.readVbInt(is);
		SVMFeatureSet fs = new SVMFeatureSet(size, false);
		fs.currentSize = size;
		for (int i=0; i<size; i++) {
			fs.terms[i] = ByteUtil.readChars(is);
			fs.xqs[i]  = ByteUtil.readFloat(is);
			fs.dfs[i]  = ByteUtil.readVbInt(is);
			fs.vocabulary.put(new CharVector(fs.terms[i], 0, fs.terms[i].length), i);
		}
		fs.changed = false;
		return fs;
	}

	public boolean isChanged() {
		return changed;
	}

	public boolean contains(CharVector cv) {
		return vocabulary.containsKey(cv);
	}
	
	public int getTermDF(CharVector cv){
		if(contains(cv)){
			int index = vocabulary.get(cv);
			return dfs[index];
		}
		return 0;
	}
	
	public CategoryPosting[] getPostings() {
		return postings;
	}

	public int getCurrentSize() {
		return currentSize;
	}

	public static void main(String[] args) throws IOException {
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(args[0]));
		SVMFeatureSet fs = SVMFeatureSet.readFrom(bis);
		System.out.println(fs.currentSize);
		char[][] term = fs.getTerms(0,1);
		for(int k=0;k<term.length;k++){
			System.out.println(new String(term[k]));
		}
		bis.close();
	}
	
}
