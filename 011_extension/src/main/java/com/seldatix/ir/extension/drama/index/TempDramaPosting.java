/*
 * Holds, for one integer key, a list of distinct term ids in two parallel arrays, with a count per
 * term and a running total of all counts. Postings are built by addTerm or merge. getBytes or
 * writeTo serializes them as a sequence of variable-byte ints, and either readFrom rebuilds them.
 * finalize prunes terms seen only once before a posting is stored.
 */
package com.seldatix.ir.extension.drama.index;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.io.FastByteArrayInputStream;
import com.seldatix.ir.util.io.FastByteArrayOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TempDramaPosting
{
	private static final int INITIAL_SIZE = 32;
	private static final float RESIZE_FACTOR = 1.5f;
	private int key;
	/**
	 * Only the first current slots of terms and tfs are meaningful; the arrays usually have spare
	 * capacity beyond that.
	 */
	private int[] terms;
	private int[] tfs;
	private int tfSum;
	/**
	 * Number of distinct terms held, returned both as the document frequency and as the length.
	 */
	private int current;

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("[key=" + key + "]");
		buf.append("[tfSum=" + tfSum + "]");
		buf.append("[current=" + current + "]");
		for(int i=0;i<current;i++)
		{
			buf.append("[" + terms[i] + "|" + tfs[i] + "]");
		}
		return buf.toString();
	}
	
	/**
	 * Must be called before addTerm on a posting created with new, since its arrays start null;
	 * readFrom allocates them itself.
	 */
	public void init(int size)
	{
		terms = new int[size];
		tfs = new int[size];
	}
	
	public void init()
	{
		init(INITIAL_SIZE);
	}
	
	public int size()
	{
		int size = SizeUtil.sizeOf(terms);
		size += SizeUtil.sizeOf(tfs);
		size += 8;
		return size;
	}

	private void ensureCapacity()
	{
		if (current>=terms.length) 
		{
			// Grows by half but by at least one slot, so a one-slot array still grows: 32 becomes
			// 48, and 1 becomes max(2, 1) = 2.
			int newSize = Math.max(terms.length + 1, (int)(terms.length * RESIZE_FACTOR));
			int[] tempTerms = new int[newSize];
			int[] tempTfs = new int[newSize];
			System.arraycopy(terms, 0, tempTerms, 0, terms.length);
			System.arraycopy(tfs, 0, tempTfs, 0, tfs.length);
			terms = tempTerms;
			tfs = tempTfs;
		}
	}
	
	public void addTerm(int term)
	{
		// Capacity is ensured up front because an unmatched term is written at index current, the
		// first free slot.
		ensureCapacity();
		int i = 0;
		// The linear scan keeps each term id in a single slot, so adding term 7 twice gives one
		// entry with tf 2 and raises tfSum by 2.
		for(;i<current;i++)
		{
			if (terms[i]==term) 
			{
				tfs[i]++;
				tfSum++;
				return;
			}
		}
		terms[i] = term;
		tfs[i]++;
		tfSum++;

		current ++;
	}
	
	public void addTerm(int term, int tf)
	{
		ensureCapacity();
		int i = 0;

		for(;i<current;i++)
		{
			if (terms[i]==term) 
			{
				tfs[i]+=tf;
				tfSum+=tf;
				return;
			}
		}
		terms[i] = term;
		tfs[i] += tf;
		tfSum += tf;

		current ++;
	}
	
	public int[] getTerms()
	{
		return terms;
	}
	
	public int[] getTfs()
	{
		return tfs;
	}
	
	public int getTfSum()
	{
		return tfSum;
	}
	
	public int getDf()
	{
		return current;
	}
	
	/**
	 * Writes key, tfSum and the term count, then one term/tf pair per entry; both readFrom methods
	 * expect exactly this order.
	 */
	public byte[] getBytes() throws IOException
	{
		FastByteArrayOutputStream out = new FastByteArrayOutputStream();
		ByteUtil.writeVbInt(out, key);
		ByteUtil.writeVbInt(out, tfSum);
		ByteUtil.writeVbInt(out, current);
		for(int i=0;i<current;i++)
		{
			ByteUtil.writeVbInt(out, terms[i]);
			ByteUtil.writeVbInt(out, tfs[i]);
		}
		return out.toByteArray();
	}
	
	public static TempDramaPosting readFrom(byte[] input) throws IOException
	{
		FastByteArrayInputStream in = new FastByteArrayInputStream(input);
		TempDramaPosting d = new TempDramaPosting();
		d.key = ByteUtil.readVbInt(in);
		int tfSum = ByteUtil.readVbInt(in);
		int current = ByteUtil.readVbInt(in);
		d.tfSum = tfSum;
		d.current = current;
		// At least INITIAL_SIZE slots are allocated so a decoded posting can take further adds; a
		// stored count of 40 gets arrays of exactly 40, which ensureCapacity grows on the next
		// add.
		if (current < INITIAL_SIZE) {
			d.terms = new int[ INITIAL_SIZE];
			d.tfs = new int[INITIAL_SIZE];
		} else {
			d.terms = new int[current];
			d.tfs = new int[current];
		}
		for(int i=0;i<current;i++)
		{
			d.terms[i] = ByteUtil.readVbInt(in);
			d.tfs[i] = ByteUtil.readVbInt(in);
		}
		return d;
	}

	/** Keeps only the terms that occur more than once. */
	@Override
	public void finalize()
	{
		int rcount = 0;
		int ttfSum = 0;
		// The new arrays are sized to the old count and replace the originals, so only the first
		// rcount slots are used afterwards. Example: tfs 1, 3, 2 keep the last two terms and tfSum
		// becomes 5.
		int[] tterms = new int[current];
		int[] ttfs = new int[current];
		for(int i=0;i<current;i++)
		{
			if (tfs[i]>1) 
			{
				tterms[rcount] = terms[i];
				ttfs[rcount] = tfs[i];
				ttfSum+=tfs[i];
				rcount++;
			}
		}
		terms = tterms;
		tfs = ttfs;
		tfSum = ttfSum;
		current = rcount;
	}
	
	public void writeTo(OutputStream out) throws IOException
	{
		ByteUtil.writeVbInt(out, key);
		ByteUtil.writeVbInt(out, tfSum);
		ByteUtil.writeVbInt(out, current);
		for(int i=0;i<current;i++)
		{
			ByteUtil.writeVbInt(out, terms[i]);
			ByteUtil.writeVbInt(out, tfs[i]);
		}
	}
	
	public static TempDramaPosting readFrom(InputStream in) throws IOException
	{
		TempDramaPosting d = new TempDramaPosting();
		d.key = ByteUtil.readVbInt(in);
		int tfSum = ByteUtil.readVbInt(in);
		int current = ByteUtil.readVbInt(in);
		d.tfSum = tfSum;
		d.current = current;
		if (current < INITIAL_SIZE) {
			d.terms = new int[ INITIAL_SIZE];
			d.tfs = new int[INITIAL_SIZE];
		} else {
			d.terms = new int[current];
			d.tfs = new int[current];
		}
		for(int i=0;i<current;i++)
		{
			d.terms[i] = ByteUtil.readVbInt(in);
			d.tfs[i] = ByteUtil.readVbInt(in);
		}
		return d;
	}
	
	public int getKey()
	{
		return key;
	}
	
	public void setKey(int key)
	{
		this.key = key;
	}
	
	/**
	 * Reads only the first mpost.current entries and adds each with its frequency, so shared terms
	 * sum their tfs and new terms are appended.
	 */
	public void merge(TempDramaPosting mpost)
	{
		int[] terms = mpost.getTerms();
		int[] tfs = mpost.getTfs();
		int length = mpost.current;
		for(int i=0;i<length;i++)
		{
			addTerm(terms[i], tfs[i]);
		}
	}
	
	public int length()
	{
		return current;
	}
}
