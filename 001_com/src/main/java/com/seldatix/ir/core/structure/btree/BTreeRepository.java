/*
 * Keeps a disk-backed B+tree of byte-string keys and values, with its pages reached by page number
 * through a memory cache that a shared cache manager tracks. Interior pages map separator keys to
 * 4-byte child page numbers, and the first separator of a fresh interior page is the one-byte key
 * 0x00; leaves hold the key/value entries. Lookups, range scans and deletes start at rootNum and
 * descend with findLeftMost, then walk sideways between leaves through getNextBucket. Inserts
 * record the visited ancestors in a BTreePageStack and try the page itself, then split, then
 * balance, pushing new separators upward through internalInsertOverride. Readers hold rl; inserts,
 * deletes, clear, flush and close hold wl.
 */
package com.seldatix.ir.core.structure.btree;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.CharToIntMap;
import com.seldatix.ir.core.structure.MemoryCache;
import com.seldatix.ir.core.structure.MemoryCacheManager;
import com.seldatix.ir.core.structure.MemoryCacheNoReadLock;
import com.seldatix.ir.core.structure.MemoryCacheReadLock;
import com.seldatix.ir.core.structure.paged.PagedObject;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

/**
 * <code>BTreeRepository</code> implements B+tree data structure.
 * 
 */
public class BTreeRepository extends BTreeFile {
	private static final long serialVersionUID = 1803111281776061452L;
	/**
	 * It is root page of file.
	 */
	private BTreeBucket root;
	/**
	 * One-byte key 0x00 used as the separator of the first child of a new interior page and as the
	 * recorded first key of an empty page.
	 */
	private byte[] leftFirstKey = new byte[1];
	/**
	 * Number of downward steps from the root to a leaf: 1 for a root holding one leaf, and raised
	 * by one each time split creates a new root.
	 */
	private int btreeLevel;
	/**
	 * Page store for this tree; load and createPage go only through it, and it is unregistered
	 * from and re-registered with cacheManager around close and flush.
	 */
	private MemoryCache cache;
	private MemoryCacheManager cacheManager;

	/**
	 * Create a new file or open an exist file.<p>
	 * This class use default page size(8192).
	 *
	 * @param	prefix file name
	 * @param	create <code>true</code> to create a new file
	 * @exception IRException if the file cannot be created or opened
	 */
	public BTreeRepository(String prefix, boolean create) throws IRException {
		this(prefix, create, 8192, true);
	}

	public BTreeRepository(String prefix, boolean create, boolean readLock) throws IRException {
		this(prefix, create, 8192, readLock);
	}

	/**
	 * Create a new file or open an exist file.
	 *
	 * @param	prefix file name
	 * @param   create <code>true</code> to create a new file
	 * @param	pagesize page size
	 * @exception IRException if the file cannot be created or opened
	 */
	public BTreeRepository(String prefix, boolean create, int pagesize) throws IRException {
		this(prefix, create, pagesize, true);
	}

	/**
	 * All other constructors end here, with an 8192-byte page and a read-locking cache as
	 * defaults.
	 */
	public BTreeRepository(String prefix, boolean create, int pagesize, boolean readLock) throws IRException {
		super(prefix, create, pagesize);
		leftFirstKey[0] = (byte) 0x00;
		// The flag picks the cache class: MemoryCacheReadLock when true, MemoryCacheNoReadLock
		// when false.
		if (readLock) {
			cache = new MemoryCacheReadLock(this);
		} else {
			cache = new MemoryCacheNoReadLock(this);
		}
		cacheManager = MemoryCacheManager.getInstance();

		// A new file starts as a non-leaf root with one empty leaf child under key 0x00, which
		// gives two pages on the left path and a btreeLevel of 1.
		if (create) {
			rootNum = getFreePage();
			root = createPage(rootNum, false);
			createChildLeafPage(root);
			btreeLevel = 1;
		} else {
			try {
				root = load(rootNum);
				// An existing file stores no level here, so it is recomputed by counting pages
				// along the leftmost path.
				btreeLevel = getBtreeLevel();
			} catch (IRException e) {
				throw new IRException("Cannot create BTreeRepository instance.", e);
			}
		}
	}

	/**
	 * Return the statistics of cache
	 */
	public long getCacheStat() {
		return cache.getCacheStat();
	}

	/**
	 * Reduce heap memory by swapping cache page to file.
	 */
	public void reduce() throws IRException {
		try {
			// Runs the cache's prepare, reduce and done phases in that order and wraps a failure
			// in any of them.
			cache.prepareReduce();
			cache.reduce();
			cache.doneReduce();
		} catch (IRException e) {
			throw new IRException("Cannot reduce memory cache.", e);
		}
	}

	/**
	 * Close the file after flushed out all files.cache. 
	 * No cache will be referred after closed.
	 *
	 * @exception IRException if an I/O error occurs
	 */
	@Override
	public void close() throws IRException {
		// The cache is unregistered before the locks are taken and closed under the write lock.
		// cache and root are set to null even if super.close fails, so any later call through
		// load throws NullPointerException.
		cacheManager.remove(cache);

		wl.lock();
		try {
			cache.close();
			cache.fileLock();
			try {
				super.close();
			} finally {
				cache.fileUnlock();
			}
		} finally {
			wl.unlock();
			cache = null;
			root = null;
		}
	}

	/**
	 * <span>Clear this file </span>
	 *
	 * @exception IRException occurred exception(invalid) 
	 */
	@Override
	public void clear() throws IRException {
		// Takes the write lock and then the cache file lock, and releases them in the reverse
		// order in the finally block.
		wl.lock();
		cache.fileLock();
		try {
			cache.clear();

			super.clear();
			// After the wipe the tree is rebuilt exactly as the creating constructor builds it, so
			// callers see a valid empty root with one leaf.
			rootNum = getFreePage();
			root = createPage(rootNum, false);
			createChildLeafPage(root);
			btreeLevel = 1;
		} catch (IRException e) {
			throw e;
		} finally {
			cache.fileUnlock();
			wl.unlock();
		}
	}

	/**
	 * <span>Flush an index file after write cache to a file</span>
     *
	 * @exception IRException occurred exception(invalid)
	 */
	@Override
	public void flush() throws IRException {
		// The cache leaves the manager for the whole flush and is re-registered in finally, even
		// when the flush fails.
		cacheManager.remove(cache);
		wl.lock();
		try {
			cache.close();
			cache.fileLock();
			try {
				super.flush();
				// The cache is closed before the file flush and initialized again afterwards, so
				// the repository stays usable after flush returns.
				cache.initialize();
			} finally {
				cache.fileUnlock();
			}
		} finally {
			wl.unlock();
			cacheManager.regist(cache);
		}
	}

	/**
	 * Load a page from the index file into memory, if it is not loaded.
	 *
	 * @param	pagenum page number
	 * @return	BTreeBucket
	 */
	public BTreeBucket load(int pagenum) throws IRException {
		// A negative page number returns null without touching the cache; split and balance pass
		// stack entries straight in, and split takes null to mean the page has no parent.
		if( pagenum < 0 ) {
			return null;
		}
		PagedObject page = cache.getPage(pagenum);
		return (BTreeBucket)page;
	}

	/**
	 * Create a leaf page<p>
     *
	 * @param	page parent page
	 * @return	pagenumber
	 */
	private int createChildLeafPage(BTreeBucket page) throws IRException {
		// 아래 레벨을 생성
		BTreeBucket firstChild = createPage(getFreePage(), true);

		// 아래 레벨 첫번째 pagenum
		byte[] firstPagenum = new byte[4];
		// The child page number is stored as a 4-byte int, the same value format that every
		// descent reads back with VectorUtil.readInt.
		VectorUtil.writeInt(firstPagenum, 0, firstChild.getPagenum());

		// 첫번째 pagenum 입력
		page.insertOverride(leftFirstKey, 0, leftFirstKey.length, firstPagenum, 0, 4);
		// Returns the new leaf's page number.
		return firstChild.getPagenum();
	}

	/**
	 * Create a page
	 * 
	 * @param pagenum page number
 	 * @param leaf	leaf if true
	 * @return	BTreeBucket
	 */
	private BTreeBucket createPage(int pagenum, boolean leaf) throws IRException {
		// The new bucket is put into the cache under its page number, which is how later load
		// calls reach it.
		BTreeBucket bucket = new BTreeBucket(pagesize, leaf);
		bucket.setPagenum(pagenum);
		
		cache.put(pagenum, bucket);
		
		return bucket;
	}

	/**
	 * search term corresponding to key<p>
	 * 
	 * @param term search key
	 * @param result ByteVector that stored the result value 
	 * @return <code>true</code> if this BTreeRepository contains a mapping for the specified key
	 * and <code>result</code> that is ByteVector object was inserted a reference of value(page value); 
	 * @throws IRException
	 */
	public boolean find(byte[] term, ByteVector result) throws IRException {
		return find(term, 0, term.length, result);
	}

	/**
	 * search term corresponding to key in bytes index from offset
	 * @see #find(byte[], ByteVector)
	 */
	public boolean find(byte[] term, int toff, int termlen, ByteVector result) throws IRException {
		// Holds the read lock for the whole descent, so no insert can restructure pages between
		// steps.
		rl.lock();

		try {
			BTreeBucket curr = load(rootNum);
			int pagenum;
			// Make sure we find the value in the leaf.
			while (!curr.getLeaf() ) {
				// Each interior page yields the child entry covering the term; its value is the
				// 4-byte page number of the next page down, and the same result vector then
				// receives the leaf's answer.
				if (!curr.findLeftMost(term,toff,termlen,result)) {
					throw new RuntimeException("Illegal BTreeRepository status. "
							+ "Cannot find left most page.");
				}
				pagenum = VectorUtil.readInt(result.vector, result.start);
				curr = load(pagenum);
			}
			return curr.find(term, toff, termlen, result);
		} finally {
			rl.unlock();
		}

		
	}

	/**
	 * search key corresponding to key and returns the next size key<p>
	 * This method return the next size key(or less) includes term.
	 * 
	 * @param term search key
	 * @param start not used
	 * @param length size of a next key
	 * @return array of next key includes term for size length
	 * @throws IRException
	 */
	public ByteVector[] findRightKeys(byte[] term, int start, int length) throws IRException {
		return findRightKeys(term, 0, term.length, start, length);
	}
	/**
	 * The start argument is never read; the array always begins with a copy of the term itself,
	 * followed by up to length-1 keys that come after it in order.
	 */
	public ByteVector[] findRightKeys(byte[] term, int toff, int termlen, int start, int length) throws IRException {
		int found = 0;
		ByteVector[] rightKeys = new ByteVector[length];
		// Slot 0 is filled before any bound check, so length must be at least 1.
		rightKeys[0] = new ByteVector();
		ByteVector result = new ByteVector();

		rl.lock();

		try {
			BTreeBucket curr = load(rootNum);
			int pagenum;

			// Make sure we find the value in the leaf.
			while (!curr.getLeaf()) {
				if (!curr.findLeftMost(term,toff,termlen,result)) {
					throw new RuntimeException("Illegal BTreeRepository status. "
							+ "Cannot find left most page.");
				}
				pagenum = VectorUtil.readInt(result.vector, result.start);
				curr = load(pagenum);
			}
			boolean keyFound = curr.find(term, toff, termlen, result);
			// Returns null unless the exact term exists in the leaf.
			if (!keyFound) {
				return null;
			} else {
				rightKeys[found++].init(term, toff, termlen);
			}

			// Scanning resumes just after the term's own slot in the same leaf.
			int currIndex = curr.findIndex(term, toff, termlen) + 1;

			if (length == found) {
				return trimArray(rightKeys, found);
			}
			while (true) {
				// When the current leaf runs out, the loop hops to the next leaf and copies keys
				// from index 0, until length keys are held or no leaf is left. Example: length 3
				// and the term at index 5 of a 6-entry leaf give the term plus keys 0 and 1 of the
				// next leaf.
				if (!curr.getKey(currIndex++, result)) {
					curr = getNextBucket(curr, 0);
					while (true) {
						if (length <= found) {
							return trimArray(rightKeys, found);
						}
						if (curr == null) {
							return trimArray(rightKeys, found);
						}
						currIndex = 0;
						while (true) {
							if (!curr.getKey(currIndex++, result)) {
								curr = getNextBucket(curr, 0);
								break;
							}
							rightKeys[found++] = new ByteVector(result.vector, result.start,
									result.length);
							if (length == found) {
								break;
							}
						}
					}
				} else {
					rightKeys[found++] = new ByteVector(result.vector, result.start, result.length);
				}
				if (length == found) {
					break;
				}
			}
			return trimArray(rightKeys, found);
		} finally {
			rl.unlock();
		}
	}

	/**
	 *
	 * @see #findRightKeys(byte[], int, int)
	 */
	public ByteVector[] findNextRightKeys(byte[] term, int start, int length) throws IRException {
		return findNextRightKeys(term, 0, term.length, start, length);
	}
	/**
	 * search key corresponding to key in indicated bytes key from offset<p>
	 *
	 * @see #findRightKeys(byte[], int, int, int, int)
	 */
	public ByteVector[] findNextRightKeys(byte[] term, int toff, int termlen, int start, int length) throws
			IRException {
		// Unlike findRightKeys, this returns the keys starting at the first key not below the
		// term, whether or not the term exists, and returns an empty array rather than null when
		// nothing follows.
		ByteVector[] rightKeys = null;
		ByteVector result = new ByteVector();

		rl.lock();

		try {
			BTreeBucket bucket = getLeafBucket(term, toff, termlen, result);
			if (bucket.getEntries() == 0) {
				return new ByteVector[0];
			}
			// A negative binsearch result is the bitwise complement of the insertion point.
			// Example: leaf keys b, d, f and term c give -2, so pos becomes 1 and the scan starts
			// at d.
			int pos = bucket.binsearch(term, toff, termlen);
			if (pos < 0)
				pos = ~pos;
			// An insertion point past the last entry means the first wanted key is in the next
			// leaf.
			if (pos >= bucket.getEntries()) {
				bucket = getNextBucket(bucket, 0);
				if (bucket == null)
					return new ByteVector[0];
				pos = 0;
			}

			int found = 0;

			rightKeys = new ByteVector[length];

			while ((bucket.getKey(pos++, result) == true) && found < length) {
				rightKeys[found++] = new ByteVector(result.vector, result.start, result.length);
			}

			// 여기서 length 가 아직 모자르면 다음 BTreeBucket도 뒤져야 함....
			while (found < length) {
				// Each further leaf is read from index 0 until the quota fills or getNextBucket
				// returns null.
				pos = 0;
				bucket = getNextBucket(bucket, 0);
				if (bucket == null)
					return trimArray(rightKeys, found);

				while ((bucket.getKey(pos++, result) == true) && found < length) {
					rightKeys[found++] = new ByteVector(result.vector, result.start, result.length);
				}
			}
			return trimArray(rightKeys, found);
		} finally {
			rl.unlock();
		}
	}

	/**
	 * Copies the first size slots into an array of exactly that length.
	 */
	private ByteVector[] trimArray(ByteVector[] org, int size) {
		ByteVector[] na = new ByteVector[size];
		System.arraycopy(org, 0, na, 0, size);
		return na;
	}

	/**
	 * Finds the page that follows currentBucket at the given height, with 0 meaning leaves. It
	 * descends from the root by btreeLevel - level steps using the bucket's recorded first key,
	 * keeps the page above the target, and asks that parent for the next child entry.
	 */
	private BTreeBucket getNextBucket(BTreeBucket currentBucket, int level) throws IRException {
		int currLevel = btreeLevel;
		BTreeBucket parent = null;
		ByteVector firstKey = currentBucket.getFirstKey();
		ByteVector result = new ByteVector();
		ByteVector nextFirstKey = new ByteVector();
		BTreeBucket curr = load(rootNum);

		// Descend from the root down to the given level, remembering the parent page.
		while (currLevel > level) {
			if (!curr.findLeftMost(firstKey.vector, firstKey.start, firstKey.length, result)) {
				throw new RuntimeException("Illegal BTreeRepository status. "
						+ "Cannot find left most page.");
			}
			int pagenum = VectorUtil.readInt(result.vector, result.start);
			parent = curr;
			curr = load(pagenum);
			currLevel--;
		}

		// When level equals btreeLevel no descent happens and no parent is kept, so the root
		// reports no successor; this ends the recursion below.
		if (parent == null)
			return null;

		// A later sibling under the same parent is loaded directly from its 4-byte page number.
		if (parent.findNext(firstKey.vector, firstKey.start, firstKey.length, result, nextFirstKey)) {
			int pagenum = VectorUtil.readInt(result.vector, result.start);
			return load(pagenum);
		}

		// No next sibling under this parent: take the first child of the parent's next page.
		BTreeBucket pNext = getNextBucket(parent, level + 1);
		if (pNext == null)
			return null;

		// Example with btreeLevel 2: the last leaf under interior page P makes getNextBucket(P, 1)
		// return P's right sibling Q, and Q's first entry names the leaf that follows.
		pNext.findFirstEntry(result);
		int pagenum = VectorUtil.readInt(result.vector, result.start);
		pNext = load(pagenum);
		return pNext;
	}

	public boolean findRangeTerms(byte[] term1, byte[] term2, ByteVector wb) throws IRException {
		return findRangeTerms(term1, 0, term1.length, term2, 0, term2.length, wb, -1);
	}
	/**
	 * Writes the keys from term1 up to but excluding term2 into wb and returns true, or returns
	 * false with no count written. wb gets a 4-byte count at offset 0 followed by entries of a
	 * 2-byte length and the key bytes. limitLength -1 keeps every key; any other value keeps only
	 * keys of exactly that length.
	 */
	public boolean findRangeTerms(byte[] term1, int offset1, int length1, byte[] term2, int offset2,
			int length2, ByteVector wb, int limitLength) throws IRException {
		ByteVector result = new ByteVector();

		rl.lock();

		try {
			// Appending begins at offset 4, after the count slot that is filled once the scan
			// ends.
			wb.start = 4;
			BTreeBucket bucket1 = getLeafBucket(term1, offset1, length1, result); /* find leaf */

			if (bucket1.getEntries() == 0)
				return false;

			int pos1 = bucket1.binsearch(term1, offset1, length1);
			// An absent term1 starts at its insertion point, moved to index 0 of the next leaf
			// when it falls past this leaf's end; with no next leaf there is nothing to return.
			if (pos1 < 0) {
				pos1 = ~pos1;
				if (pos1 >= bucket1.getEntries()) {
					BTreeBucket tmp = getNextBucket(bucket1, 0);
					if (tmp == null) {
						return false;
					}
					bucket1 = tmp;
					pos1 = 0;
				}
			}

			BTreeBucket bucket2 = getLeafBucket(term2, offset2, length2, result);

			int pos2 = bucket2.binsearch(term2, offset2, length2);

			// An exact hit leaves pos2 on term2's own index, which the exclusive end skips. A miss
			// past the last leaf keeps pos2 at the leaf's entry count so that the whole leaf is
			// read.
			if (pos2 < 0) {
				pos2 = ~pos2;
				if (pos2 >= bucket2.getEntries()) {
					BTreeBucket tmp = getNextBucket(bucket2, 0);
					if (tmp != null) {
						bucket2 = tmp;
						pos2 = 0;
					} else {
						pos2 = bucket2.getEntries();
					}
				}
			}

			int tcnt = 0;

			if (bucket1 == null || bucket2 == null)
				return false;

			// Leaves are ordered by their first keys: negative means the range spans several
			// leaves, zero means one leaf, and positive means term2's leaf lies before term1's, so
			// the range is empty.
			int cmp = bucket1.getFirstKey().compareTo(bucket2.getFirstKey());

			// Takes the tail of the first leaf, then every whole leaf whose first key is below
			// bucket2's, then bucket2 up to pos2.
			if (cmp < 0) {
				int size = bucket1.getEntries();
				tcnt += getRangeTerms(wb, result, bucket1, pos1, size, limitLength);
				bucket1 = getNextBucket(bucket1, 0);
				while ((cmp = bucket1.getFirstKey().compareTo(bucket2.getFirstKey())) < 0) {
					size = bucket1.getEntries();
					tcnt += getRangeTerms(wb, result, bucket1, 0, size, limitLength);
					bucket1 = getNextBucket(bucket1, 0);
				}
				tcnt += getRangeTerms(wb, result, bucket1, 0, pos2, limitLength);
				VectorUtil.writeInt(wb.vector, 0, tcnt);
				return true;
			} else if (cmp == 0) {
				// Within one leaf the slots [pos1, pos2) are used, and an empty span returns
				// false. Example: keys a, c, e with term1 b and term2 e give [1, 2), that is c
				// alone.
				if (pos1 >= pos2) {
					return false;
				}
				tcnt = getRangeTerms(wb, result, bucket1, pos1, pos2, limitLength);
				VectorUtil.writeInt(wb.vector, 0, tcnt);
				return true;
			} else {
				return false;
			}
		} finally {
			rl.unlock();
		}
	}

	/**
	 * Same scan as findRangeTerms except that an existing term2 is included, which makes the upper
	 * bound inclusive.
	 */
	public boolean findDateRangeTerms(byte[] term1, int offset1, int length1, byte[] term2, int offset2,
			int length2, ByteVector wb, int limitLength) throws IRException {
		ByteVector result = new ByteVector();

		rl.lock();

		try {
			wb.start = 4;
			BTreeBucket bucket1 = getLeafBucket(term1, offset1, length1, result); /* find leaf */

			if (bucket1.getEntries() == 0)
				return false;

			int pos1 = bucket1.binsearch(term1, offset1, length1);
			if (pos1 < 0) {
				pos1 = ~pos1;
				if (pos1 >= bucket1.getEntries()) {
					BTreeBucket tmp = getNextBucket(bucket1, 0);
					if (tmp == null) {
						return false;
					}
					bucket1 = tmp;
					pos1 = 0;
				}
			}

			BTreeBucket bucket2 = getLeafBucket(term2, offset2, length2, result);

			int pos2 = bucket2.binsearch(term2, offset2, length2);

			if (pos2 < 0) {
				pos2 = ~pos2;
				if (pos2 >= bucket2.getEntries()) {
					BTreeBucket tmp = getNextBucket(bucket2, 0);
					if (tmp != null) {
						bucket2 = tmp;
						pos2 = 0;
					} else {
						pos2 = bucket2.getEntries();
					}
				}
			} else {
				// An exact hit on term2 moves the end one past it. Example: keys a, c, e with
				// term1 b and term2 e give [1, 3), that is c and e.
				pos2++;
			}

			int tcnt = 0;

			if (bucket1 == null || bucket2 == null)
				return false;

			int cmp = bucket1.getFirstKey().compareTo(bucket2.getFirstKey());

			if (cmp < 0) {
				int size = bucket1.getEntries();
				tcnt += getRangeTerms(wb, result, bucket1, pos1, size, limitLength);
				bucket1 = getNextBucket(bucket1, 0);
				while ((cmp = bucket1.getFirstKey().compareTo(bucket2.getFirstKey())) < 0) {
					size = bucket1.getEntries();
					tcnt += getRangeTerms(wb, result, bucket1, 0, size, limitLength);
					bucket1 = getNextBucket(bucket1, 0);
				}
				tcnt += getRangeTerms(wb, result, bucket1, 0, pos2, limitLength);
				VectorUtil.writeInt(wb.vector, 0, tcnt);
				return true;
			} else if (cmp == 0) {
				if (pos1 >= pos2) {
					return false;
				}
				tcnt = getRangeTerms(wb, result, bucket1, pos1, pos2, limitLength);
				VectorUtil.writeInt(wb.vector, 0, tcnt);
				return true;
			} else {
				return false;
			}
		} finally {
			rl.unlock();
		}
	}

	/**
	 * Appends the keys in slots [pos1, pos2) of one leaf to wb from wb.start and returns how many
	 * passed the length filter; wb.start is left just past the last byte written. Example:
	 * wb.start 4 and key "ab" put the length at 4-5, the bytes at 6-7, and wb.start ends at 8.
	 */
	private int getRangeTerms(ByteVector wb, ByteVector result, BTreeBucket bucket1, int pos1, int pos2, int limit) {
		int curPos = wb.start;
		int tcnt = 0;

		for (int i = pos1; i < pos2; i++) {
			bucket1.getKey(i, result);
			byte[] writeBytes = wb.vector;
			byte[] target = result.vector;
			int tsize = result.length;
			// A negative limit accepts every key; otherwise a key is copied only when its length
			// equals the limit.
			if(limit < 0 || tsize == limit) {
				// Doubles the buffer when the key plus its 2-byte length prefix would not fit,
				// copying only the bytes written so far.
				if (writeBytes.length < curPos + tsize + 2) {
					int nsize = writeBytes.length * 2;
					byte[] v = new byte[nsize];
					System.arraycopy(writeBytes, 0, v, 0, curPos);
					wb.init(v, curPos, nsize);
					writeBytes = v;
				}
				// Each key is preceded by its length as a 2-byte value.
				VectorUtil.writeShortInt(writeBytes, curPos, tsize);
				curPos += 2;
				for (int j = 0; j < tsize; j++) {
					writeBytes[curPos++] = target[j + result.start];
				}
				tcnt++;
			}
		}
		wb.start = curPos;
		return tcnt;
	}

	/**
	 * Same descent as find, returning the leaf that would hold the term; result is only scratch
	 * space for child page numbers.
	 */
	private BTreeBucket getLeafBucket(byte[] term1, int offset1, int length1, ByteVector result)
			throws IRException {
		BTreeBucket curr = load(rootNum);
		int pagenum;

		while (!curr.getLeaf()) {
			if (!curr.findLeftMost(term1, offset1, length1, result)) {
				throw new RuntimeException("Illegal BTreeRepository status. "
						+ "Cannot find left most page.");
			}
			pagenum = VectorUtil.readInt(result.vector, result.start);
			curr = load(pagenum);
		}
		return curr;
	}

	/**
	 * insert key and value
	 * </br><pre> btree.insertOverride(key, data);
     * </pre>
	 * 
	 * @param term key
	 * @param data value
	 * @return <code>true</code> if it was successful to insert
	 * @throws IRException
	 */
	public boolean insertOverride(byte[] term, byte[] data) throws IRException {
		return insertOverride(term, 0, term.length, data, 0, data.length);
	}

	public boolean insertOverride(byte[] term, int toff, int termlen, byte[] data, int doff, int dlen)
			throws IRException {
		return insertOverride(term, toff, termlen, data, doff, dlen, 0);
	}

	/**
	 * Inserts only when the key is not already in its leaf and returns false when it is.
	 */
	public boolean insertIfAbsent(byte[] term, byte[] data) throws IRException {
		return insertIfAbsent(term, 0, term.length, data, 0, data.length);
	}

	public boolean insertIfAbsent(byte[] term, int toff, int termlen, byte[] data, int doff, int dlen)
			throws IRException {
		return insertIfAbsent(term, toff, termlen, data, doff, dlen, 0);
	}

	/**
	 * Replaces the value only when the key already exists; a missing key returns false and stores
	 * nothing.
	 */
	public boolean insertUpdate(byte[] term, byte[] data) throws IRException {
		return insertUpdate(term, 0, term.length, data, 0, data.length);
	}

	public boolean insertUpdate(byte[] term, int toff, int termlen, byte[] data, int doff, int dlen)
			throws IRException {
		return insertUpdate(term, toff, termlen, data, doff, dlen, 0);
	}

	/**
	 * Same steps as insertOverride without the lock and without the cache-manager calls, for use
	 * inside split and balance while the write lock is already held. A level above 0 stores a
	 * separator in the interior page at that height.
	 */
	private boolean internalInsertOverride(byte[] term, int toff, int termlen, byte[] data, int doff,
			int dlen, int level) throws IRException {
		
		try {
			if (dlen > dataSizeLimit) {
				throw new IOException("Cannot insert data. Input data exceed data size limit : " + dlen
						+ ", limit : " + dataSizeLimit);
			}
			if (termlen > dataSizeLimit) {
				throw new IOException("Cannot insert data. Input key exceed data size limit : " + termlen
						+ ", limit : " + dataSizeLimit);
			}
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot insert data.", e);
		}

		BTreePageStack stack = new BTreePageStack();

		BTreeBucket curr = findLeftMostPage(term, toff, termlen, level, stack);

		// The entry count grows only for leaf inserts, not for separator inserts into interior
		// pages.
		if (level == 0)
			nVocabulary++;

		if (curr.insertOverride(term, toff, termlen, data, doff, dlen))
			return true;

		if (split(curr, term, toff, termlen, data, doff, dlen, stack, level))
			return true;

		if (balance(curr, term, toff, termlen, data, doff, dlen, stack, level))
			return true;

		return false;
	}

	/**
	 * Descends to the target page, tries a direct insert, then a split, then a balance, and
	 * returns false only when all three fail.
	 */
	private boolean insertOverride(byte[] term, int toff, int termlen, byte[] data, int doff, int dlen,
			int level) throws IRException {
		

		try {
			if (dlen > dataSizeLimit) {
				throw new IOException("Cannot insert data. Input data exceed data size limit : " + dlen
						+ ", limit : " + dataSizeLimit);
			}
			if (termlen > dataSizeLimit) {
				throw new IOException("Cannot insert data. Input key exceed data size limit : " + termlen
						+ ", limit : " + dataSizeLimit);
			}
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot insert data.", e);
		}

		BTreePageStack stack = new BTreePageStack();

		// readyInsert runs before the write lock is taken, and forceDone runs only after it is
		// released, even on failure.
		cacheManager.readyInsert();
		wl.lock();
		try {
			BTreeBucket curr = findLeftMostPage(term, toff, termlen, level, stack);

			if (level == 0)
				nVocabulary++;

			// A true result means the entry fit in the page without restructuring.
			if (curr.insertOverride(term, toff, termlen, data, doff, dlen))
				return true;

			// Balance reads the neighbor page number that split stores on the stack, so split must
			// run first on the same stack.
			if (split(curr, term, toff, termlen, data, doff, dlen, stack, level))
				return true;

			if (balance(curr, term, toff, termlen, data, doff, dlen, stack, level))
				return true;
		} finally {
			wl.unlock();
			cacheManager.forceDone();
		}

		return false;
	}

	private boolean insertUpdate(byte[] term, int toff, int termlen, byte[] data, int doff, int dlen,
			int level) throws IRException {
		

		try {
			if (dlen > dataSizeLimit) {
				throw new IOException("Cannot insert data. Input data exceed data size limit : " + dlen
						+ ", limit : " + dataSizeLimit);
			}
			if (termlen > dataSizeLimit) {
				throw new IOException("Cannot insert data. Input key exceed data size limit : " + termlen
						+ ", limit : " + dataSizeLimit);
			}
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot insert data.", e);
		}

		BTreePageStack stack = new BTreePageStack();

		cacheManager.readyInsert();
		wl.lock();

		try {
			BTreeBucket curr = findLeftMostPage(term, toff, termlen, level,stack);
			// The old entry is removed first, so a missing key ends here with nothing inserted.
			if (!curr.delete(term, toff, termlen))
				return false;

			if (level == 0)
				nVocabulary++;

			if (curr.insertOverride(term, toff, termlen, data, doff, dlen))
				return true;

			if (split(curr, term, toff, termlen, data, doff, dlen, stack, level))
				return true;

			if (balance(curr, term, toff, termlen, data, doff, dlen, stack, level))
				return true;
		} finally {
			wl.unlock();
			cacheManager.forceDone();
		}

		return false;
	}

	private boolean insertIfAbsent(byte[] term, int toff, int termlen, byte[] data, int doff, int dlen,
			int level) throws IRException {
		

		try {
			if (dlen > dataSizeLimit) {
				throw new IOException("Cannot insert data. Input data exceed data size limit : " + dlen
						+ ", limit : " + dataSizeLimit);
			}
			if (termlen > dataSizeLimit) {
				throw new IOException("Cannot insert data. Input key exceed data size limit : " + termlen
						+ ", limit : " + dataSizeLimit);
			}
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot insert data.", e);
		}

		BTreePageStack stack = new BTreePageStack();

		cacheManager.readyInsert();
		wl.lock();

		try {
			BTreeBucket curr = findLeftMostPage(term, toff, termlen, level, stack);
			// A non-negative binsearch result means the key already exists.
			if (curr.binsearch(term, toff, termlen) >= 0)
				return false;

			if (level == 0)
				nVocabulary++;

			if (curr.insertOverride(term, toff, termlen, data, doff, dlen))
				return true;

			if (split(curr, term, toff, termlen, data, doff, dlen, stack, level))
				return true;

			if (balance(curr, term, toff, termlen, data, doff, dlen, stack, level))
				return true;
		} finally {
			wl.unlock();
			cacheManager.forceDone();
		}

		return false;
	}

	/**
	 * Spreads the full page's entries over the page and an adjacent page under the same parent, or
	 * over a new page when no neighbor exists, and then inserts the term. It returns false without
	 * inserting when the split fails or either page lacks room, which sends the caller on to
	 * balance.
	 */
	private boolean split(BTreeBucket current, byte[] term, int toff, int termlen, byte[] data, int doff,
			int dlen, BTreePageStack stack, int level) throws IRException {
		int whichNeighbor = 0;
		int EMPTY = 0;
		// The stack top is the parent pushed during descent; load returns null for it only when
		// the full page was reached without a parent, meaning it is the root.
		BTreeBucket parent = load(stack.current());

		if (parent == null) { // root일때만 parent가 없다.
			// A full root gets a new interior parent indexing it by its first key, becomes that
			// parent's child, and the tree grows one level.
			parent = createPage(getFreePage(), false);
			setFirstKey(current);
			byte[] currPagenum = getPagenumBytes(current);
			boolean isRootInserted = parent.insertOverride(current.getFirstKey().vector, current
					.getFirstKey().start, current.getFirstKey().length, currPagenum, 0, 4);
			assert isRootInserted : "fail";
			rootNum = parent.getPagenum();
			btreeLevel++;
		}

		ByteVector neighborPage = new ByteVector();
		ByteVector neighborPageFirstKey = new ByteVector();
		ByteVector currentFirstKey = current.getFirstKey();
		// The return value is 0 when the parent names no neighbor; zero or above puts the neighbor
		// on the right, and below zero puts it on the left.
		whichNeighbor = parent.findNeighbor(currentFirstKey.vector, currentFirstKey.start,
				currentFirstKey.length, neighborPage, neighborPageFirstKey);
		BTreeBucket neighbor;
		if (whichNeighbor != 0) {
			neighbor = load(VectorUtil.readInt(neighborPage.vector, neighborPage.start));
			neighbor.setFirstKey(neighborPageFirstKey);
		} else {
			// Without a neighbor a fresh page of the same kind is created, leaf at level 0, and it
			// becomes the right page.
			neighbor = createPage(getFreePage(), level == 0);
		}

		stack.setNeighbor(neighbor.getPagenum());
		// The neighbor's number is saved before splitting so that balance can load the same page
		// if this split fails.
		BTreeBucket right = whichNeighbor >= 0 ? neighbor : current;
		BTreeBucket left = whichNeighbor >= 0 ? current : neighbor;

		boolean isSplitted;
		if (whichNeighbor != EMPTY) {
			isSplitted = left.split(right);
		} else {
			isSplitted = left.splitEmpty(right, true);
		}
		// Both pages need more free space than termlen + 4 + dlen before the parent is changed.
		if(isSplitted
				&& left.unused() > termlen + 4 + dlen
				&& right.unused() > termlen + 4 + dlen) {
			if (whichNeighbor != EMPTY) {
				// The right page's old separator is removed while its recorded first key is still
				// the one the parent indexes, before setFirstKey refreshes it.
				boolean isUpdated = parent.delete(right.getFirstKey().vector, right.getFirstKey().start, right.getFirstKey().length);
				assert isUpdated : "delete fail";
			}

			setFirstKey(right);
			byte[] pagenum = getPagenumBytes(right);
			boolean isUpdated = parent.insertOverride(right.getFirstKey().vector, right.getFirstKey().start, right.getFirstKey().length, pagenum, 0, 4);
			// A full parent receives the separator through the ordinary insert path one level up,
			// which can split or balance that level in turn.
			if (!isUpdated) {
				// parent에 직접 넣지 못하면 상위 레벨에 삽입한다.
				isUpdated = internalInsertOverride(right.getFirstKey().vector, right.getFirstKey().start, right.getFirstKey().length, pagenum, 0, 4, level + 1);
			}
			assert isUpdated : "insert fail";

			isUpdated = selectInsert(left, right, term, toff, termlen, data, doff, dlen);
			return isUpdated;
		} else {
			return false;
		}
	}

	/**
	 * Refreshes both first keys, then sends the term to the right page only when its first key is
	 * below the term, otherwise to the left. Example: right starting at m takes q, and left takes
	 * c.
	 */
	private boolean selectInsert(BTreeBucket left, BTreeBucket right, byte[] term, int toff, int termlen,
			byte[] data, int doff, int dlen) throws IRException {
		setFirstKey(right);
		setFirstKey(left);
		
		if (right.getFirstKey().compareTo(new ByteVector(term, toff, termlen)) < 0) {
			return right.insertOverride(term, toff, termlen, data, doff, dlen);
		} else {
			return left.insertOverride(term, toff, termlen, data, doff, dlen);
		}
	}

	/**
	 * Spreads the current page, its neighbor from the stack and a new page of the same kind over
	 * three pages, inserts the term into the page whose key range holds it, and adds separators
	 * for the new page and the right page one level up.
	 */
	private boolean balance(BTreeBucket current, byte[] term, int toff, int termlen, byte[] data, int doff,
			int dlen, BTreePageStack stack, int level) throws IRException {
				
		boolean isBalanced = false;
		boolean isLeaf = level<=0;

		BTreeBucket parent = load(stack.current());
		// This neighbor is the page that split recorded.
		BTreeBucket neighbor = load(stack.getNeighbor());
		BTreeBucket newPage = createPage(getFreePage(), isLeaf);

		BTreeBucket left = null;
		BTreeBucket right = null;

		if(neighbor.getFirstKey().compareTo(current.getFirstKey()) > 0) {
			left = current;
			right = neighbor;
		} else {
			left = neighbor;
			right = current;
		}


		// left < right
		boolean isUpdated = parent.delete(right.getFirstKey().vector, right.getFirstKey().start, right.getFirstKey().length);
		assert isUpdated : "delete Fail";

		// The right page's separator has already left the parent, since its first key may change
		// when entries move.
		isBalanced = newPage.balance(left, right);

		assert isBalanced : "balance fail";


		boolean isInserted = false;
		setFirstKey(right);
		setFirstKey(newPage);


		ByteVector termVector = new ByteVector(term, toff, termlen);
		// right -> newPage -> left
		if (right.getFirstKey().compareTo(termVector) < 0) {
			isInserted = right.insertOverride(term, toff, termlen, data, doff, dlen);
		} else if (newPage.getFirstKey().compareTo(termVector) < 0) {
			isInserted = newPage.insertOverride(term, toff, termlen, data, doff, dlen);
		} else {
			isInserted = left.insertOverride(term, toff, termlen, data, doff, dlen);
		}

		assert isInserted : "insert fail";



		// First keys are refreshed after the insert, because the term may have become a page's
		// smallest key.
		setFirstKey(newPage);
		byte[] pagenum = getPagenumBytes(newPage);
		isUpdated = internalInsertOverride(newPage.getFirstKey().vector,
				newPage.getFirstKey().start, newPage.getFirstKey().length, pagenum, 0, 4, level + 1);
		assert isUpdated : "새로운 page 삽입 실패";

		setFirstKey(right);
		pagenum = getPagenumBytes(right);
		isUpdated = internalInsertOverride(right.getFirstKey().vector,
				right.getFirstKey().start, right.getFirstKey().length, pagenum, 0, 4, level + 1);
		assert isUpdated : "right neighbor page 삽입 실패";


		// When the chosen page could not take the term, the full insert path at this level is
		// tried again with the new pages in place.
		if (!isInserted) {
			isInserted = internalInsertOverride(term, toff, termlen, data, doff, dlen, level);
		}
		return isInserted && isUpdated;
	}

	/**
	 * Descends btreeLevel - level steps, or stops earlier at a leaf, pushing each page passed
	 * through onto the stack. Example: btreeLevel 2 and level 0 give two steps with root and
	 * interior page on the stack; level 1 gives one step and returns the interior page.
	 */
	private BTreeBucket findLeftMostPage(byte[] term, int toff, int termlen, int level,
			BTreePageStack stack) throws IRException {
		ByteVector result = new ByteVector();
		ByteVector key = new ByteVector();

		BTreeBucket curr = load(rootNum);
		int currentLevel = 0;

		// Descend until the requested level is reached.
		while (!curr.getLeaf() && currentLevel < btreeLevel - level) {
			if (!curr.findLeftMost(term, toff, termlen, result, key)) {
				throw new RuntimeException("Illegal BTreeRepository status. "
						+ "Cannot find left most page.");
			}
			int pagenum = VectorUtil.readInt(result.vector, result.start);
			stack.push(curr.getPagenum());
			curr = load(pagenum);
			// Records on each child the separator under which its parent indexes it; split later
			// uses it to find and delete that separator.
			curr.setFirstKey(key);
			currentLevel ++;
		}
		return curr;

	}

	/**
	 * Encodes a page number as the 4-byte value stored in interior pages.
	 */
	private byte[] getPagenumBytes(BTreeBucket page) {
		byte[] pagenumBytes = new byte[4];
		VectorUtil.writeInt(pagenumBytes, 0, page.getPagenum());
		return pagenumBytes;
	}


	/**
	 * delete key and value corresponding to term
	 * 
	 * @param term key
	 * @return <code>true</code> if it was successful to delete
	 * @throws IRException
	 */
	public boolean delete(byte[] term) throws IRException {
		return delete(term, 0, term.length);
	}

	/**
	 * delete value corresponding to key
	 * 
	 * @param term key
	 * @param termlen key length
	 * @return <code>true</code> if it was successful to delete
	 * @throws IRException
	 * @see #delete(byte[] , int , int)
	 */
	public boolean delete(byte[] term, int termlen) throws IRException {
		return delete(term, 0, termlen);
	}

	/**
	 * Removes only the leaf entry: no pages are merged, no separator changes and the entry count
	 * is unchanged.
	 */
	public boolean delete(byte[] term, int toff, int termlen) throws IRException {
		ByteVector result = new ByteVector();

		wl.lock();

		try {
			BTreeBucket curr = load(rootNum);
			int pagenum;

			// Make sure we find the value in the leaf.
			while (!curr.getLeaf()) {
				if (!curr.findLeftMost(term, toff, termlen, result)) {
					throw new RuntimeException("Illegal BTreeRepository status. "
							+ "Cannot find left most page.");
				}
				pagenum = VectorUtil.readInt(result.vector, result.start);
				curr = load(pagenum);
			}
			return curr.delete(term,toff,termlen);
		} finally {
			wl.unlock();
		}
	}

	/**
	 * Stores a copy of the page's smallest key as its recorded first key, or the 0x00 key when the
	 * page is empty, so the stored key does not share the page's buffer.
	 */
	private void setFirstKey(BTreeBucket page) {
		ByteVector firstKey = new ByteVector();
		if (page.entries > 0) {
			page.findFirstKey(firstKey);
		} else {
			firstKey.init(leftFirstKey, 0, 1);
		}

		byte[] newKey = new byte[firstKey.length];
		System.arraycopy(firstKey.vector, firstKey.start, newKey, 0, firstKey.length);
		page.setFirstKey(new ByteVector(newKey, 0, newKey.length));
	}

	/**
	 * B+Tree file level 
	 *
	 * @exception IRException occurred invalid write or read file
	 */
	public int getBtreeLevel() throws IRException {
		// getLevel counts pages including the root and the leaf, so one is taken off to get
		// descent steps. Example: root plus leaf gives 2 - 1 = 1.
		return getLevel() - 1;
	}

	/**
	 * Counts successful and attempted leaf inserts as tracked by the insert methods; deletes do
	 * not lower it.
	 */
	public long getEntrySize() {
		return nVocabulary;
	}

	/**
	 * @return unused size
	 */
	public long unused() throws IRException {
		return totalUnused(load(rootNum));
	}

	public double fillRate() throws IRException {
		// Example: 10 pages of 8192 bytes give 81920, and 20480 unused bytes give a fill rate of
		// 0.75.
		double totalSize = (double) (getPageCount() * getPageSize());
		return (totalSize - unused()) / totalSize;
	}

	/**
	 * Adds the free space of this page and, for an interior page, of every page below it, visiting
	 * each child through its stored page number.
	 */
	private long totalUnused(BTreeBucket page) throws IRException {
		BTreeBucket currentPage;
		long unused = 0;
		ByteVector key = new ByteVector();
		ByteVector data = new ByteVector();

		unused += page.unused();

		if (page.getLeaf()) { // Leaf일 경우...더이상 page 없을 경우
			return unused;
		}

		for (int i = 0; i < page.entries; i++) {
			page.readEntry(i, key, data);
			currentPage = load(VectorUtil.readInt(data.vector, data.start));
			unused += totalUnused(currentPage);
		}

		return unused;
	}

	/**
	 * <span>Returned by the total count of Nodes(pages) of B+Tree</span>
     *
	 * @return pageCount that is B+Tree node(page) count
	 * @exception IRException
	 */
	public long getPageCount() throws IRException {
		return nPage;
	}

	/**
	 * @return pageCount
	 */
	public long getPageCount(BTreeBucket page) throws IRException {
		BTreeBucket currentPage;
		long pageCount = 0;
		ByteVector key = new ByteVector();
		ByteVector data = new ByteVector();

		// Counts the child entries of interior pages below the given page, not the page itself; a
		// leaf counts 0, and a root with three leaf children gives 3.
		if (page.getLeaf()) {
			return 0;
		}
		pageCount += page.entries;

		for (int i = 0; i < page.entries; i++) {
			page.readEntry(i, key, data);
			currentPage = load(VectorUtil.readInt(data.vector, data.start));
			pageCount += getPageCount(currentPage);
		}

		return pageCount;
	}

	/**
	 * <span>get page size of B+tree file (default : 8192 bytes or 8K bytes)</span></p>
     *
	 * @return page size
	 */
	public int getPageSize() {
		return pagesize;
	}

	/**
	 * <span>Print the list of words and values(page number) in B+Tree</span> </p>
	 * */
	public void printAll(BTreeBucket page) throws IRException {
		BTreeBucket currentPage;
		ByteVector key = new ByteVector();
		ByteVector data = new ByteVector();

		// Leaves print nothing themselves, since each page's entries are printed by the loop of
		// its parent.
		if (page.getLeaf())
			return;

		for (int i = 0; i < page.entries; i++) {
			page.readEntry(i, key, data);

			currentPage = load(VectorUtil.readInt(data.vector, data.start));

			System.out.println("\n *************************** (" + i + ")("
					+ currentPage.getPagenum() + ") "
					+ (new String(key.vector, key.start, key.length)) + "["
					+ currentPage.unused() + "] [" + currentPage.getLeaf() + "]"
					+ "***************************");

			currentPage.printEntryList();
			printAll(currentPage);
		}
	}

	/**
	 * Adds the root's document-frequency entries, then those of every page below it, into the
	 * given map; limit does not take part here.
	 */
	public CharToIntMap getDfMap(CharToIntMap dfMap, int limit) throws IRException {
		load(rootNum).addDfEntryList(dfMap);
		getDfMap(load(rootNum), dfMap);
		return dfMap;
	}

	/**
	 * Builds a fresh CharToIntMap on a file at prefix, with limit passed to its constructor, and
	 * fills it as the other overload does.
	 */
	public CharToIntMap getDfMap(String prefix, int limit) throws IRException {
		CharToIntMap dfMap = new CharToIntMap(new File(prefix), true, limit);
		load(rootNum).addDfEntryList(dfMap);
		getDfMap(load(rootNum), dfMap);
		return dfMap;
	}

	/**
	 * Pre-order walk: each child's entries are added before its own children are visited.
	 */
	private void getDfMap(BTreeBucket page, CharToIntMap dfMap) throws IRException {
		BTreeBucket currentPage;
		ByteVector key = new ByteVector();
		ByteVector data = new ByteVector();

		if (page.getLeaf())
			return;

		for (int i = 0; i < page.entries; i++) {
			page.readEntry(i, key, data);

			currentPage = load(VectorUtil.readInt(data.vector, data.start));
			currentPage.addDfEntryList(dfMap);
			getDfMap(currentPage, dfMap);
		}
	}

	/**
	 * <span>Print the list of words and values(page number) in B+Tree</span> 
     *
	 * @exception IRException
	 */
	public void printAll() throws IRException {
		System.out.println("\n *************************** ROOT (root) ["
				+ load(rootNum).getPagenum() + "]"
				+ "***************************");
		load(rootNum).printEntryList();
		printAll(load(rootNum));
	}

	/**
	 * <span>Write the list of words and values(page number) in B+Tree to file</span> 
     *
	 * @param writer BufferedWriter
     * @exception IRException
	 */
	public void writeAll(BufferedWriter writer) throws IOException, IRException {
		// write header
		
		load(rootNum).writeEntryList(writer);

		// write page
		writePage(load(rootNum), writer);
	}

	/**
	 * Writes each child page's entry list and then its subtree, in the same pre-order as printAll.
	 */
	public void writePage(BTreeBucket page, BufferedWriter writer) throws IRException, IOException {
		ByteVector key = new ByteVector();
		ByteVector data = new ByteVector();

		if(page.getLeaf()) // Leaf self-check
			return;

		BTreeBucket currentPage;

		for (int i = 0; i < page.entries; i++) {
			page.readEntry(i, key, data);

			currentPage = load(VectorUtil.readInt(data.vector, data.start));

			currentPage.writeEntryList(writer);
			writePage(currentPage, writer);
		}
	}

	/**
	 * <span>Returns the total key count of B+Tree. </span>
	 * @return total key's count
     * @exception IRException
	 */
	public int getTotalKeySize() throws IRException {
		return getKeySize(load(rootNum));
	}

	/**
	 * Only leaf entries are counted; interior pages just pass on the sum of their children.
	 */
	public int getKeySize(BTreeBucket page) throws IRException {
		BTreeBucket currentPage = null;
		int totalElementSize=0;
		ByteVector key = new ByteVector();
		ByteVector data = new ByteVector();

		if (!page.getLeaf()) {
			for (int i = 0; i < page.getEntries(); i++) {
				page.readEntry(i, key, data);
				currentPage = load(VectorUtil.readInt(data.vector, data.start));
				totalElementSize+=getKeySize(currentPage);
			}
			return totalElementSize;
		} else {
			totalElementSize+=page.getEntries();
		}

		return totalElementSize;

	}

	/**
	 * Follows entry 0 down to a leaf and counts the pages passed, leaf included.
	 */
	private int getLevel(BTreeBucket page) throws IRException {
		BTreeBucket currentPage;
		int level=1;
		ByteVector key = new ByteVector();
		ByteVector data = new ByteVector();

		if (page.getLeaf()) // Leaf self-check
			return level;

		page.readEntry(0, key, data);
		currentPage = load(VectorUtil.readInt(data.vector, data.start));
		level+=getLevel(currentPage);

		return level;
	}

	private int getLevel() throws IRException {
		return getLevel(load(rootNum));
	}

	/**
	 * search most left leaf(BTreeBucket)
	 * 
	 * @return most BTreeBucket
	 * @throws IRException
	 */
	public BTreeBucket getMostLeftLeaf() throws IRException {
		rl.lock();
		try {
			// Starts from the page held in root and follows entry 0 down to a leaf.
			BTreeBucket currentPage = root;
			ByteVector key = new ByteVector();
			ByteVector data = new ByteVector();

			while (!currentPage.getLeaf()) {
				currentPage.readEntry(0, key, data);
				currentPage = load(VectorUtil.readInt(data.vector, data.start));
			}

			return currentPage;
		} finally {
			rl.unlock();
		}
	}

	/**
	 * Returns the leaf following the given leaf, or <code>null</code> if there is none.
	 *
	 * @see #getNextBucket(BTreeBucket, int)
	 */
	public BTreeBucket getNextLeaf(BTreeBucket currentBucket) throws IRException {
		rl.lock();
		try {
			// Takes the read lock around the leaf-level successor search.
			return getNextBucket(currentBucket, 0);
		} finally {
			rl.unlock();
		}
	}

	/**
	 * <span>Returned by the total count of Key in B+Tree</span> 
	 * 
	 * @return total key's count
	 * @throws IRException
	 */
	public int getTotalElementSize() throws IRException {
		return getTotalKeySize();
	}

	/**
	 * Opens each named file as an existing tree and prints its total key count.
	 */
	public static void main(String[] args) throws IRException {
		for (int i = 0; i < args.length; i++) {
			BTreeRepository repository = new BTreeRepository(args[i], false);
			repository.getTotalKeySize();
			System.out.println(repository.getTotalElementSize());
		}
	}

	public boolean findRangeTermList(byte[] term1, byte[] term2, ByteVector wb) throws IRException {
		return findRangeTermList(term1, 0, term1.length, term2, 0, term2.length, wb, -1);
	}

	/**
	 * Range scan like findRangeTerms that includes term2 when it exists exactly and writes the
	 * same wb layout.
	 */
	public boolean findRangeTermList(byte[] term1, int offset1, int length1, byte[] term2, int offset2,
			int length2, ByteVector wb, int limitLength) throws IRException {
		ByteVector result = new ByteVector();
		// Cleared when term2 is absent, so the end stays at its insertion point instead of one
		// past it.
		boolean isExactKey = true;

		rl.lock();

		try {
			wb.start = 4;
			BTreeBucket bucket1 = getLeafBucket(term1, offset1, length1, result); /* find leaf */

			if (bucket1.getEntries() == 0)
				return false;

			int pos1 = bucket1.binsearch(term1, offset1, length1);
			if (pos1 < 0) {
				pos1 = ~pos1;
				if (pos1 >= bucket1.getEntries()) {
					BTreeBucket tmp = getNextBucket(bucket1, 0);
					if (tmp == null) {
						return false;
					}
					bucket1 = tmp;
					pos1 = 0;
				}
			}

			BTreeBucket bucket2 = getLeafBucket(term2, offset2, length2, result);

			int pos2 = bucket2.binsearch(term2, offset2, length2);

			if (pos2 < 0) {
				pos2 = ~pos2;
				isExactKey = false;
				if (pos2 >= bucket2.getEntries()) {
					BTreeBucket tmp = getNextBucket(bucket2, 0);
					if (tmp != null) {
						bucket2 = tmp;
						pos2 = 0;
					} else {
						pos2 = bucket2.getEntries();
					}
				}
			}

			int tcnt = 0;

			if (bucket1 == null || bucket2 == null)
				return false;

			int cmp = bucket1.getFirstKey().compareTo(bucket2.getFirstKey());

			if (cmp < 0) {
				int size = bucket1.getEntries();
				tcnt += getRangeTerms(wb, result, bucket1, pos1, size, limitLength);
				bucket1 = getNextBucket(bucket1, 0);
				while ((cmp = bucket1.getFirstKey().compareTo(bucket2.getFirstKey())) < 0) {
					size = bucket1.getEntries();
					tcnt += getRangeTerms(wb, result, bucket1, 0, size, limitLength);
					bucket1 = getNextBucket(bucket1, 0);
				}
				// An exact term2 in the last leaf is included by ending one slot past its index.
				tcnt += getRangeTerms(wb, result, bucket1, 0, isExactKey ? pos2 + 1 : pos2, limitLength);
				VectorUtil.writeInt(wb.vector, 0, tcnt);
				return true;
			} else if (cmp == 0) {
				// pos1 equal to pos2 is allowed here: with an exact term2 it yields that single
				// key, and otherwise it returns true with a count of 0.
				if (pos1 > pos2) {
					return false;
				}
				tcnt = getRangeTerms(wb, result, bucket1, pos1, isExactKey ? pos2 + 1 : pos2,
						limitLength);
				VectorUtil.writeInt(wb.vector, 0, tcnt);
			} else {
				return false;
			}
		} finally {
			rl.unlock();
		}
		return true;
	}
}
