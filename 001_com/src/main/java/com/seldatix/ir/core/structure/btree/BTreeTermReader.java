/*
 * Walks the leaves of the full and incremental B-trees side by side, in unsigned byte order, like
 * a merge of two sorted lists. Each hasNext advances the side or sides consumed last, as recorded
 * in curKey, then compares the two current keys to pick the next one. getKey, getKeyVector and
 * getEntry read whichever side curKey selects and return the full side's data when both hold the
 * same key. The first hasNext call must come before any getter.
 */
package com.seldatix.ir.core.structure.btree;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

public class BTreeTermReader {
	/**
	 * Ten 0xff bytes used as a sentinel key; an exhausted side is reset to its one-byte prefix,
	 * which sorts after any key whose first byte is below 0xff.
	 */
	protected final byte[] INIT_VECTOR;

	protected BTreeRepository full;
	protected BTreeRepository inc;

	protected BTreeBucket curFullBucket;
	protected BTreeBucket curIncBucket;

	/**
	 * Entry counts of the current leaves; 0 marks a side as absent or exhausted, and the fill
	 * methods then stop early.
	 */
	protected int curFullEntry;
	protected int curIncEntry;

	/**
	 * Index of the next entry to read in the current leaf; init reads entry 0 without advancing
	 * it, so the first hasNext reads entry 0 again and moves this to 1.
	 */
	protected int curFullIdx;
	protected int curIncIdx;

	protected ByteVector curFullKey;
	protected ByteVector curIncKey;

	protected ByteVector curFullData;
	protected ByteVector curIncData;

	/**
	 * Result of compare(full key, incremental key): negative picks full, positive picks
	 * incremental, zero means both sides hold the same key, or no key has been read yet.
	 */
	protected int curKey;

	public BTreeTermReader(BTreeRepository full, BTreeRepository inc) throws IRException {

		this.full = full;
		this.inc = inc;
		INIT_VECTOR = new byte[10];
		for(int i=0; i< INIT_VECTOR.length; i++) {
			INIT_VECTOR[i] = (byte) 0xff;
		}
		init();
	}


	private void init() throws IRException {

		if(full!=null) {
			curFullBucket = full.getMostLeftLeaf();
		}

		if(inc!=null) {
			curIncBucket = inc.getMostLeftLeaf();
		}

		curFullKey  = new ByteVector(INIT_VECTOR, 0, 10);
		curFullData = new ByteVector();

		curIncKey  = new ByteVector(INIT_VECTOR, 0, 10);
		curIncData = new ByteVector();

		curFullIdx = 0;
		curIncIdx  = 0;

		curFullEntry = 0;
		curIncEntry  = 0;

		curKey = 0;

		// full bucket을 읽는다.
		if(curFullBucket!=null) {
			if(( curFullEntry = curFullBucket.getEntries())>0) {
				curFullBucket.readEntry(curFullIdx, curFullKey, curFullData);
			}
		}

		// inc bucket을 읽는다.
		if(curIncBucket!=null) {
			if(( curIncEntry = curIncBucket.getEntries())>0) {
				curIncBucket.readEntry(curIncIdx, curIncKey, curIncData);
			}
		}
	}

	private void fillNextFull() throws IRException {

		if(curFullBucket==null || curFullEntry==0) {
			return ;
		}

		// When the leaf still has entries, read the next one and advance the index; otherwise move
		// on to the next leaf.
		if(curFullIdx < curFullEntry) {
			curFullBucket.readEntry(curFullIdx++, curFullKey, curFullData);
			return ;
		}

		// On reaching the last leaf, or an empty one, the entry count stays 0 and the key becomes
		// the sentinel, so later calls return at once.
		curFullBucket = full.getNextLeaf(curFullBucket);

		curFullEntry =0;
		curFullIdx  = 0;

		if(curFullBucket!=null && ( curFullEntry = curFullBucket.getEntries())>0) {
			curFullBucket.readEntry(curFullIdx++, curFullKey, curFullData);
		}
		else {
			curFullKey.init(INIT_VECTOR, 0, 1);
		}
	}

	private void fillNextInc() throws IRException {

		if(curIncBucket==null || curIncEntry==0) {
			return ;
		}

		if(curIncIdx < curIncEntry) {
			curIncBucket.readEntry(curIncIdx++, curIncKey, curIncData);
			return ;
		}

		curIncBucket = inc.getNextLeaf(curIncBucket);

		curIncEntry=0;
		curIncIdx  =0;

		if(curIncBucket!=null && ( curIncEntry = curIncBucket.getEntries())>0) {
			curIncBucket.readEntry(curIncIdx++, curIncKey, curIncData);
		}
		else {
			curIncKey.init(INIT_VECTOR, 0, 1);
		}
	}

	private int compare(ByteVector key1, ByteVector key2) {

		int len;
		byte[] vector1 = key1.vector;
		byte[] vector2 = key2.vector;

		int keyOffset1 = key1.start;
		int keyLength1 = key1.length;

		int keyOffset2 = key2.start;
		int keyLength2 = key2.length;

		len = keyLength1 < keyLength2 ? keyLength1 : keyLength2;

		for (int i = 0; i < len; i++) {
			// Bytes are masked to 0..255 so the order is unsigned; for example, 0x80 sorts after
			// 0x7f rather than before it.
			int diff = (vector1[keyOffset1 + i] & 0xFF) - (vector2[keyOffset2 + i] & 0xFF);
			if (diff != 0) {
				return diff;
			}
		}

		// On a shared prefix the shorter key comes first: {0x61} against {0x61,0x62} returns -1.
		return keyLength1 - keyLength2;
	}


	public boolean hasNext() throws IRException {

        if((curFullBucket==null && curIncBucket==null) || (curFullEntry==0 && curIncEntry==0)) {
            return false;
        } else {

            // For example, with full keys "a","c" and incremental keys "b","c", successive calls
            // yield a (full), b (incremental) and c (both), then false once both sides are
            // exhausted.
            if(curKey<0) {
                // full skip
                fillNextFull();
            }
            else if(curKey>0) {
                // inc skip
                fillNextInc();
            }
            else {
                // full & inc skip
                fillNextFull();
                fillNextInc();
            }

            // Checked after advancing because the fill step may have just exhausted the last side.
            if(curFullEntry==0 && curIncEntry==0) {
                return false;
            }

        	curKey = compare(curFullKey, curIncKey);
            return true;
        }

	}


	public char[] getKey() throws IRException {

		char[] key = null;

		if(curKey<0) {
			key = new char[curFullKey.length];
			key = VectorUtil.byteToChar(curFullKey.vector, curFullKey.start, curFullKey.length);
		}
		else if(curKey>0) {
			key = new char[curIncKey.length];
			key = VectorUtil.byteToChar(curIncKey.vector, curIncKey.start, curIncKey.length);
		}
		else {
			key = new char[curFullKey.length];
			key = VectorUtil.byteToChar(curFullKey.vector, curFullKey.start, curFullKey.length);
		}

		return key;

	}

	public void getKeyVector(ByteVector key) {
		if(curKey<0) {
			key.init(curFullKey.vector, curFullKey.start, curFullKey.length);
		}
		else if(curKey>0) {
			key.init(curIncKey.vector, curIncKey.start, curIncKey.length);			
		}
		else {
			key.init(curFullKey.vector, curFullKey.start, curFullKey.length);
		}
	}
	
	public void getEntry(ByteVector key, ByteVector data) {
		if(curKey<0) {
			key.init(curFullKey.vector, curFullKey.start, curFullKey.length);
			data.init(curFullData.vector, curFullData.start, curFullData.length);
		}
		else if(curKey>0) {
			key.init(curIncKey.vector, curIncKey.start, curIncKey.length);
			data.init(curIncData.vector, curIncData.start, curIncData.length);
		}
		else {
			key.init(curFullKey.vector, curFullKey.start, curFullKey.length);
			data.init(curFullData.vector, curFullData.start, curFullData.length);
		}
	}

	/**
	 * Only clears references; the repositories themselves are not closed here.
	 */
	public void close() {
		curFullBucket = null;
		curIncBucket  = null;
		full = null;
		inc  = null;
	}

}
