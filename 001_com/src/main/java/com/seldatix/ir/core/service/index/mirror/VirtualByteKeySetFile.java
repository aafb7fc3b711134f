/*
 * Assigns dense sequential int ids to byte keys, or to char keys converted to bytes, through an
 * in-memory chained hash set, and keeps every newly seen key in an id-ordered list so a term can
 * be read back by its id. getOrPut asks ByteKeySet for the id and appends the key to termKeyList
 * only when that id is one past lastTermID. clear resets the set's sequence, the list and
 * lastTermID together so ids restart at 0 on both sides. Depending on bNewIndex, only one of the
 * two streams is opened: save writes the list to the output stream, and load reads it from the
 * input stream. Both run under one shared lock.
 */
package com.seldatix.ir.core.service.index.mirror;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.ByteKeyIntValue;
import com.seldatix.ir.core.structure.StorableStructure;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.io.VirtualFileInputStream;
import com.seldatix.ir.util.io.VirtualFileOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VirtualByteKeySetFile {
	private boolean create;
	private java.lang.String fileName;
	private VirtualFileOutputStream vfo;
	private VirtualFileInputStream vfi;

	private ByteKeySet termKeySet;
	private IntKeyByteValueList termKeyList;

	private int lastTermID;

	private int indexBulkFactor;

	/**
	 * Constructor
	 * 
	 * @param fileName
	 * @param initialCapacity
	 * @param bNewIndex
	 * @param indexBulkFactor
	 * @throws IRException
	 * @throws IOException
	 */
	public VirtualByteKeySetFile(java.lang.String fileName, int initialCapacity, boolean bNewIndex,
			int indexBulkFactor) throws IRException, IOException {
		// A new index opens only the output stream and an existing one opens only the input
		// stream, so the other stream field stays null for the life of the object.
		create = bNewIndex;
		this.fileName = fileName;
		if (create) {
			vfo = new VirtualFileOutputStream(this.fileName);
		} else {
			vfi = new VirtualFileInputStream(this.fileName);
		}
		termKeySet = new ByteKeySet();
		// Slots are chosen by masking the hash with capacity minus one, so an even spread depends
		// on initialCapacity being a power of two.
		termKeySet.init(new Integer(initialCapacity));
		// Starting at -1 lets the first id the set hands out, 0, pass the lastTermID + 1 test in
		// getOrPut.
		lastTermID = -1;
		termKeyList = new IntKeyByteValueList();
		this.indexBulkFactor = indexBulkFactor;
	}

	public void loadNext() throws IRException {
		load();
	}

	/**
	 * Passing false resets the set's value sequence to 0, which keeps it aligned with lastTermID =
	 * -1 and the emptied list.
	 */
	public void clear() {
		termKeySet.clear(false);
		termKeyList.clear();
		lastTermID = -1;
	}

	public int getIndexBulkFactor() {
		return indexBulkFactor;
	}

	/**
	 * Looks the key up by position in the id-ordered list, not in the hash set.
	 */
	public void getTerm(int termID, ByteVector ret) {
		termKeyList.getValue(termID, ret);
	}

	/**
	 * The set hands out ids 0, 1, 2 in insertion order, so a result equal to lastTermID + 1 marks
	 * a key just inserted. For example, keys a, b, a give ids 0, 1, 0; the third call returns 0,
	 * which is not 2, so nothing is appended. The list receives the original chars, while the set
	 * stores their byte form.
	 */
	public int getOrPut(char[] key, int offset, int length) {
		int ret = termKeySet.getOrPut(key, offset, length);
		if (lastTermID + 1 == ret) {
			termKeyList.addCharTermNonCheck(key, offset, length);
			lastTermID = ret;
		}
		return ret;
	}

	public int getOrPut(byte[] key, int offset, int length) {
		int ret = termKeySet.getOrPut(key, offset, length);
		if (lastTermID + 1 == ret) {
			termKeyList.addByteTermNonCheck(key, offset, length);
			lastTermID = ret;
		}
		return ret;
	}

	/**
	 * Shared by load and save so the list is never read from and written to a stream at the same
	 * time.
	 */
	private final Lock lock = new ReentrantLock();

	public void load() throws IRException {
		lock.lock();
		try {
			termKeyList.load(vfi);
		} finally {
			lock.unlock();
		}
	}
	public void save() throws IRException {
		lock.lock();
		try {
			termKeyList.store(vfo);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Closes only the stream that the constructor opened for the current mode.
	 */
	public void close() throws IOException {
		if (create) {
			if (vfo != null) {
				vfo.close();
			}
		} else {
			if (vfi != null) {
				vfi.close();
			}
		}
	}

	/**
	 * Holds parallel arrays of sequence numbers and file positions, of which the first nIndex
	 * entries are in use. Its persisted form is the count followed by one int and one long per
	 * entry.
	 */
	class VirtualByteKeySetFileIndex extends StorableStructure {
		private int nIndex;
		private int[] seq;
		private long[] filePosition;

		private static final int INITIAL_SIZE = 16;

		public VirtualByteKeySetFileIndex(File file, boolean create) throws IRException {
			super(file, create, null, true);
		}

		public void add(int sequence, long position) {
			if (nIndex >= seq.length) {
				// Grows by a factor of 1.2, truncated, so 16 slots become 19 and then 22. Arrays
				// never start smaller than INITIAL_SIZE, so each growth adds at least one slot.
				int newSize = (int) (seq.length * 1.2);
				int[] newSeq = new int[newSize];
				System.arraycopy(seq, 0, newSeq, 0, nIndex);
				seq = newSeq;

				long[] newFilePosition = new long[newSize];
				System.arraycopy(filePosition, 0, newFilePosition, 0, nIndex);
				filePosition = newFilePosition;
			}

			seq[nIndex] = sequence;
			filePosition[nIndex] = position;

			nIndex++;
		}

		public long getPosition(int index) {
			// The index is not checked against nIndex; callers must pass a value below nIndex() to
			// get a recorded position.
			return filePosition[index];
		}

		public int nIndex() {
			return nIndex;
		}

		@Override
		protected void init(Object arg) {
			nIndex = 0;
			seq = new int[INITIAL_SIZE];
			filePosition = new long[INITIAL_SIZE];
		}

		@Override
		protected void load(ObjectInputStream in) throws IRException {
			try {
				nIndex = in.readInt();
				// Sizing to at least INITIAL_SIZE leaves room for add and keeps the 1.2 growth
				// effective after a small load.
				int size = Math.max(nIndex, INITIAL_SIZE);
				seq = new int[size];
				filePosition = new long[size];
				for (int i = 0; i < nIndex; i++) {
					seq[i] = in.readInt();
					filePosition[i] = in.readLong();
				}
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot load RepositoryTimestampIndex.", e);
			}
		}

		@Override
		protected void store(ObjectOutputStream out) throws IRException {
			try {
				out.writeInt(nIndex);
				for (int i = 0; i < nIndex; i++) {
					out.writeInt(seq[i]);
					out.writeLong(filePosition[i]);
				}
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot store RepositoryTimestampIndex.", e);
			}
		}

		public void clear() {
			init(null);
		}
	}

	/**
	 * Chained hash set that maps each distinct byte key to the int it received on first insertion.
	 * Entries are immutable, so an insert prepends a new head to its chain.
	 */
	class ByteKeySet {
		private static final int HASH_SEED = 1159241;

		/**
		 * Doubling stops at 2^20 slots; past that point, chains simply get longer.
		 */
		private static final int MAXIMUM_CAPACITY = 1 << 20;

		private final static float loadFactor = 0.75f;

		private ByteKeySetEntry table[];
		private int count;
		private int threshold;

		private int valueSequence;

		protected void init(Object arg) {
			int capacity = 0;
			if (arg != null) {
				capacity = ((Integer) arg).intValue();
			}
			setTable(new ByteKeySetEntry[capacity]);
		}

		private void setTable(ByteKeySetEntry[] newTable) {
			// The threshold is three quarters of the slot count, for example 12 for 16 slots.
			threshold = (int) (newTable.length * loadFactor);
			table = newTable;
		}

		/**
		 * With preserveSequence true, later inserts continue numbering where it left off. Nothing
		 * is reset, including the sequence, when the set is already empty.
		 */
		public void clear(boolean preserveSequence) {
			if (count != 0) {
				ByteKeySetEntry[] tab = table;
				for (int i = 0; i < tab.length; i++) {
					tab[i] = null;
				}
				if (!preserveSequence) {
					valueSequence = 0;
				}
				count = 0;
			}
		}

		private ByteKeySetEntry getFirst(int hash) {
			ByteKeySetEntry tab[] = table;
			return tab[hash & (tab.length - 1)];
		}

		/**
		 * Mixes each byte, taken as a signed value, into a running shift-add-xor hash. It then
		 * clears the sign bit so the result is non-negative and can be masked directly into a slot
		 * index.
		 */
		private int hash(byte[] key, final int offset, final int length) {
			int h = HASH_SEED;
			for (int i = 0; i < length; i++) {
				h ^= (h << 5) + key[offset + i] + (h >> 2);
			}
			h &= 0x7fffffff;
			return h;
		}

		/**
		 * Lengths are compared first, so keys of different length never reach the byte loop.
		 */
		private boolean checkEqual(byte[] one, int offset, int length, ByteKeySetEntry e) {
			final byte[] two = e.key;
			final int len2 = two.length;
			if (length != len2) {
				return false;
			} else {
				for (int i = 0; i < length; i++) {
					if (one[offset + i] != two[i]) {
						return false;
					}
				}
			}
			return true;
		}

		public int size() {
			return count;
		}

		public int get(byte[] key, int offset, int length) {
			int hash = hash(key, offset, length);

			if (count != 0) {
				for (ByteKeySetEntry e = getFirst(hash); e != null; e = e.next) {
					if ((e.hash == hash) && checkEqual(key, offset, length, e)) {
						return e.value;
					}
				}
			}
			// -1 means absent, because assigned values start at 0.
			return -1;
		}

		public int getOrPut(char[] key, int offset, int length) {
			// The conversion yields a new array holding only the converted range, hence offset 0
			// and its full length.
			byte[] b = VectorUtil.charToByte(key, offset, length);
			return getOrPut(b, 0, b.length);
		}

		public int getOrPut(byte[] key, int offset, int length) {
			int hash = hash(key, offset, length);
			int c = count;
			// Growth is checked before the lookup, so even a hit can double the table. For
			// example, with 16 slots and 12 keys, any call grows it to 32.
			if (c + 1 > threshold) {
				rehash();
			}
			ByteKeySetEntry[] tab = table;
			int index = hash & (tab.length - 1);
			ByteKeySetEntry e;
			ByteKeySetEntry first = tab[index];
			for (e = first; e != null; e = e.next) {
				if ((e.hash == hash) && checkEqual(key, offset, length, e)) {
					return e.value;
				}
			}
			// get new Value and copy key
			int value = valueSequence;
			// The key is copied so the stored entry is unaffected if the caller later reuses or
			// overwrites its array.
			byte[] copy = new byte[length];
			System.arraycopy(key, offset, copy, 0, length);

			// The new entry becomes the chain head, pointing at the old first entry.
			tab[index] = new ByteKeySetEntry(copy, hash, first, value);
			valueSequence++;
			count = c + 1;
			return value;
		}

		/**
		 * Doubles the table. Each old chain splits between two slots by the newly exposed hash
		 * bit. The trailing run of entries that all land in one slot is reused as is, while the
		 * entries before it are cloned into their slots because next is final.
		 */
		private void rehash() {
			ByteKeySetEntry[] oldTable = table;
			int oldCapacity = oldTable.length;
			// At the cap, the threshold is left unchanged, so every later insert above it calls
			// this method again and returns at once.
			if (oldCapacity >= MAXIMUM_CAPACITY)
				return;
			ByteKeySetEntry[] newTable = new ByteKeySetEntry[oldCapacity << 1];
			threshold = (int) (newTable.length * loadFactor);
			int sizeMask = newTable.length - 1;
			ByteKeySetEntry e;
			for (int i = 0; i < oldCapacity; i++) {
				if ((e = oldTable[i]) != null) {
					ByteKeySetEntry next = e.next;
					int idx = e.hash & sizeMask;
					if (next == null) {
						newTable[idx] = e;
					} else {
						ByteKeySetEntry lastRun = e;
						int lastIdx = idx;
						for (ByteKeySetEntry last = next; last != null; last = last.next) {
							int k = last.hash & sizeMask;
							if (k != lastIdx) {
								lastIdx = k;
								lastRun = last;
							}
						}
						newTable[lastIdx] = lastRun;

						for (ByteKeySetEntry p = e; p != lastRun; p = p.next) {
							int k = p.hash & sizeMask;
							ByteKeySetEntry n = newTable[k];
							newTable[k] = new ByteKeySetEntry(p.key, p.hash, n, p.value);
						}
					}
				}
			}
			table = newTable;
		}
	}

	/**
	 * Immutable chain node. compareTo orders keys as unsigned bytes, with a shorter key first when
	 * it is a prefix of the other. For example, 0x7f sorts before 0x80, although signed comparison
	 * would say otherwise.
	 */
	class ByteKeySetEntry implements Comparable<ByteKeySetEntry>, ByteKeyIntValue {
		final byte[] key;
		final int hash;
		final int value;
		final ByteKeySetEntry next;

		ByteKeySetEntry(byte[] key, int hash, ByteKeySetEntry next, int value) {
			this.key = key;
			this.hash = hash;
			this.next = next;
			this.value = value;
		}

		public int compareTo(ByteKeySetEntry o) {
			byte[] k2 = o.key;
			int len = key.length < k2.length ? key.length : k2.length;
			for (int i = 0; i < len; i++) {
				int diff = (key[i] & 0xff) - (k2[i] & 0xff);
				if (diff != 0)
					return diff;
			}

			return key.length - k2.length;
		}

		public byte[] getKey() {
			return key;
		}

		public int getValue() {
			return value;
		}
	}

	public static void main(String[] args) throws IRException {
		
	}

}
