package com.seldatix.ir.core.structure.btree;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.CharToIntMap;
import com.seldatix.ir.core.structure.paged.PagedObject;
import com.seldatix.ir.core.util.vector.BackingByteVector;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * BTree의 Bucket 구현을 위한 class
 * 
 */

public class BTreeBucket extends BackingByteVector implements PagedObject
{
	/**
	 * Page header: two magic bytes, one flag byte, a two-byte entry count and a one-byte prefix
	 * length. Entry slots start right after it.
	 */
	public static final int HEADER_SIZE = 6;

	protected static final int POS_MAGIC = 0; // short
	protected static final int POS_FLAG = 2; // bit-field
	protected static final int POS_ENTRY = 3; // short
	protected static final int POS_PREFIX = 5; // byte

	protected static final int POS_ENTRY_START = HEADER_SIZE;
	/**
	 * Each slot holds the record's offset and its data length. The key length is not stored; it is
	 * derived from the neighbouring record (see getKeySize).
	 */
	public static final int ENTRY_SIZE = 4; // short, short
	
	// POS_FLAG
	protected static final int FLAG_LEAF = 0x80;
	/**
	 * The low three bits hold the type, so MAX_TYPE is 7. The leaf bit is kept separately.
	 */
	protected static final int FLAG_TYPE = 0x07;

	protected static final byte[] MAGIC_HEADER = { (byte) 0xAE, (byte) 0x5A };

	/**
	 * Offsets and sizes live in two-byte fields, so the page size is capped at 64 KiB.
	 */
	protected static final int MAX_PAGESIZE = 64 * 1024;
	/**
	 * The prefix length is stored in one byte.
	 */
	protected static final int MAX_PREFIX = 255;
	protected static final int MAX_TYPE = 7;

	/**
	 * Live count while the page is edited in memory. The header copy is refreshed only by writeTo.
	 */
	protected int entries = 0;

	private int pagenum;

	private ByteVector firstKey;

	private boolean dirty;

	private BTreeBucket()
	{
	}

	/**
	 * 내부에서 사용되는 Bucket 객체 생성자
	 * 
	 * @param pagesize
	 *            Bucket의 크기
	 * @param leaf
	 *            leaf에 대한 bucket
	 */
	public BTreeBucket(int pagesize, boolean leaf)
	{
		// throw an exception on illegal input
		if (pagesize > MAX_PAGESIZE)
			throw new RuntimeException("Illegal pagesize : " + pagesize + "(max : " + MAX_PAGESIZE + ")");

		// A new array is zero-filled, so prefix length and type start at 0. The array must exist
		// before the header bits are set.
		vector = new byte[pagesize];
		setMagic();
		setLeaf(leaf);
		setDirty(true);
		clear();
	}

	/**
	 * Bucket 객체의 엔트리 개수를 지워준다.
	 */
	public void clear()
	{
		// Only the count is reset. Header bytes and old record bytes stay, and the whole area
		// counts as free again.
		entries = 0;
	}

	/**
	 * 벡터를 File로 쓰는 함수
	 * 
	 * @param f
	 *            아웃풋 파일
	 */
	public void writeTo(final VirtualRandomAccessFile f) throws IRException
	{
		// for safety
		setNumEntry(entries);

		try
		{
			// The header count was synced from entries just above, since edits only touch the
			// field. The whole page is written, free space included.
			f.write(ByteBuffer.wrap(vector));
		}
		catch (IOException e)
		{
			throw new IRException(IRException.ERROR, "Cannot write BTreeBucket.", e);
		}
	}

	/**
	 * File로부터 Bucket 객체를 읽어들이는 함수
	 * 
	 * @param f
	 *            인풋 파일
	 * @param pagesize
	 *            page의 크기
	 * @return Bucket 객체를 리턴
	 */
	public static final BTreeBucket readFrom(final VirtualRandomAccessFile f, int pagesize) throws IRException
	{
		// The private constructor leaves vector unset, so it is allocated here. The page size must
		// match the one used to write.
		final BTreeBucket b = new BTreeBucket();
		b.vector = new byte[pagesize];

		try
		{
			f.read(ByteBuffer.wrap(b.vector));
			// A page without the magic bytes is rejected as an IRException wrapping an
			// IOException.
			if (!b.checkMagic()) { throw new IOException("Illegal header :" + f.getPrefixName()); }
		}
		catch (IOException e)
		{
			throw new IRException(IRException.ERROR, "Cannot read BTreeBucket.", e);
		}

		// entries is restored from the header, and the page starts clean because it matches the
		// file.
		b.entries = b.getNumEntry();
		b.setDirty(false);

		return b;
	}

	/**
	 * Same as readFrom above, but reads at the given file position.
	 */
	public static final BTreeBucket readFrom(final VirtualRandomAccessFile f, int pagesize, long pos) throws IRException
	{
		final BTreeBucket b = new BTreeBucket();
		b.vector = new byte[pagesize];

		try
		{
			f.read(ByteBuffer.wrap(b.vector), pos);
			
			if (!b.checkMagic()) 
			{ 
				throw new IOException("Illegal header :" + f.getPrefixName()); 
			}
		}
		catch (IOException e)
		{
			throw new IRException(IRException.ERROR, "Cannot read BTreeBucket.", e);
		}

		b.entries = b.getNumEntry();
		b.setDirty(false);

		return b;
	}	

	/**
	 * Bucket의 백터 시작에 MAGIC_HEADER를 설정
	 */
	protected void setMagic()
	{
		vector[0] = MAGIC_HEADER[0];
		vector[1] = MAGIC_HEADER[1];
	}

	/**
	 * MAGIC_HEADER가 일치하는지 확인하는 함수
	 * 
	 * @return MAGIC_HEADER와 일치하면 true 다르면 false
	 */
	protected boolean checkMagic()
	{
		if (vector[0] != MAGIC_HEADER[0] || vector[1] != MAGIC_HEADER[1]) 
		{ 
			return false; 
		}
		return true;
	}

	/**
	 * bit에서 각각 8가지의 자료형을 사용하기 위해
	 * 
	 * @param type
	 *            자료형
	 */
	protected void setType(int type)
	{
		assert type >= 0 && type <= MAX_TYPE : type;

		// Clears the three type bits and ORs in the new type, keeping the leaf bit; e.g. flag 0x80
		// with type 5 gives 0x85.
		vector[POS_FLAG] = (byte) (vector[POS_FLAG] & (~FLAG_TYPE) | type);
	}

	/**
	 * 사용되는 Type bit를 가져오는 함수
	 * 
	 * @return type
	 */
	protected int getType()
	{
		return vector[POS_FLAG] & FLAG_TYPE;
	}

	/**
	 * bit에 leaf에 대한 정보를 입력하는 함수
	 * 
	 * @param leaf
	 *            leaf의 정보
	 */
	protected void setLeaf(boolean leaf)
	{
		if (leaf)
			vector[POS_FLAG] |= FLAG_LEAF;
		else
			vector[POS_FLAG] &= ~FLAG_LEAF;
	}

	/**
	 * leaf에 대한 정보를 가져오는 함수
	 * 
	 * @return leaf에 대한 단말 노드 정보
	 */
	public boolean getLeaf()
	{
		return (vector[POS_FLAG] & FLAG_LEAF) != 0;
	}

	/**
	 * bit에 엔트리의 개수를 설정하는 함수
	 * 
	 * @param num
	 *            엔트리 개수
	 */
	private void setNumEntry(int num)
	{
		// Unsigned two-byte range, 0 to 65535.
		assert num >= 0 && num <= Short.MAX_VALUE * 2 + 1 : num;

		writeShortInt(POS_ENTRY, num);
	}

	/**
	 * 엔트리의 개수를 가져오는 함수
	 * 
	 * @return 엔트리의 개수
	 */
	private int getNumEntry()
	{
		return readShortInt(POS_ENTRY);
	}

	/**
	 * 프리픽스를 설정하는 함수
	 * 
	 * @param prefix
	 *            설정하려 하는 프리픽스 스트링
	 */
	protected void setPrefix(byte[] prefix)
	{
		setPrefix(prefix, 0, prefix.length);
	}

	/**
	 * 프리픽스를 설정하는 함수
	 * 
	 * @param prefix
	 *            설정하려 하는 프리픽스 스트림
	 * @param offset
	 *            시작하는 위치
	 * @param length
	 *            길이
	 */
	protected void setPrefix(byte[] prefix, int offset, int length)
	{
		// The prefix occupies the last length bytes of the page, and dataEnd moves down by that
		// much. Records are not moved, so it must be set before any record is stored, or it
		// overwrites entry 0's key.
		assert length >= 0 && length <= MAX_PREFIX : length;

		vector[POS_PREFIX] = (byte) length;
		System.arraycopy(prefix, offset, vector, vector.length - length, length);
	}

	/**
	 * 프리픽스 사이즈를 가져오는 함수
	 * 
	 * @return 프리픽스 사이즈
	 */
	protected int getPrefixSize()
	{
		return vector[POS_PREFIX] & 0xFF;
	}

	/**
	 * 프리픽스를 가져오는 함수
	 * 
	 * @param result
	 *            접근하려 하는 프리픽스 버퍼
	 */
	protected void getPrefix(ByteVector result)
	{
		result.init(vector, dataEnd(), getPrefixSize());
	}

	// ENTRY_START
	// entry list end
	// empty space
	// data area ...
	// data area end
	// prefix - optional
	// vector end

	/**
	 * bucket에서 엔트리가 시작하는 위치를 알려주는 함수
	 * 
	 * @return entry가 시작하는 위치
	 */
	protected int entryStart()
	{
		return POS_ENTRY_START;
	}

	/**
	 * bucket에서 데이터가 끝나는 곳을 알려주는 함수
	 * 
	 * @return 데이터가 끝나는 위치
	 */
	protected int dataEnd()
	{
		// Records grow downward from here, and entry 0's record ends exactly at this point.
		return vector.length - getPrefixSize();
	}

	/**
	 * entry를 bucket에 추가시키는 함수
	 * 
	 * @param index
	 *            entry가 들어갈 인덱스
	 * @param offset
	 *            optset
	 * @param size
	 *            쓰려고 하는 size
	 */
	protected void setEntry(int index, int offset, int size)
	{
		// Writes only the slot. The record bytes and the entry count are the caller's job.
		writeShortInt(POS_ENTRY_START + index * ENTRY_SIZE, offset);
		writeShortInt(POS_ENTRY_START + index * ENTRY_SIZE + 2, size);
	}

	/**
	 * 엔트리에 해당하는 오프셋을 바꿔주는 함수
	 * 
	 * @param index
	 *            오프셋을 바꾸려고 하는 엔트리 위치
	 * @param change
	 *            바꾸는 정도
	 */
	protected void changeEntryOffset(int index, int change)
	{
		// change may be negative; callers pass ~n + 1, which is -n.
		int pos = POS_ENTRY_START + index * ENTRY_SIZE;
		int val = readShortInt(pos) + change;
		writeShortInt(pos, val);
	}

	/**
	 * 버퍼의 엔트리 오프셋 위치를 알려주는 함수
	 * 
	 * @param index
	 *            알려고 하는 엔트리의 위치
	 * @return entry에 설정된 offset
	 */
	protected int getEntryOffset(int index)
	{
		// With no entries, the page end stands in as the lowest record address, so free space and
		// the first record position can be computed on an empty page.
		if (entries == 0) return vector.length;
		return readShortInt(POS_ENTRY_START + index * ENTRY_SIZE); // 부호없는
																	// 데이터
																	// 처리
	}

	/**
	 * 버퍼의 엔트리 길이를 알려주는 함수
	 * 
	 * @param index
	 *            알려고 하는 엔트리의 위치
	 * @return 엔트리 길이
	 */
	protected int getEntrySize(int index)
	{
		return readShortInt(POS_ENTRY_START + index * ENTRY_SIZE + 2);
	}

	/**
	 * 키 값의 오프셋을 알려주는 함수
	 * 
	 * @param index
	 *            가져오려 하는 키 값의 엔트리 위치
	 * @return 키 값의 오프셋
	 */
	protected int getKeyOffset(int index)
	{
		// A record is data followed by key, so the key begins right after the data.
		return getEntryOffset(index) + getEntrySize(index);
	}

	/**
	 * 키 값의 크기를 구하는 함수
	 * 
	 * @param index
	 *            키 값의 엔트리 위치
	 * @return 키 값의 크기
	 */
	protected int getKeySize(int index)
	{
		// The key runs up to the start of the previous record, or to dataEnd() for entry 0; e.g.
		// dataEnd 4096, entry 0 at 4080 with 6 data bytes gives a 10-byte key at 4086.
		int prevOff = index == 0 ? dataEnd() : getEntryOffset(index - 1);
		return prevOff - getKeyOffset(index);
	}

	/**
	 * Same as getKeySize(int) when the key offset is already known.
	 */
	protected int getKeySize(int index, int offset)
	{
		int prevOff = index == 0 ? dataEnd() : getEntryOffset(index - 1);
		return prevOff - offset;
	}

	// returns 0 if key == entry[i]
	protected int compareKey(byte[] key, int koff, int klen, int index)
	{
		assert index < entries : index + "," + entries;

		int keyOffset = getKeyOffset(index);

		int keyLength = getKeySize(index, keyOffset);

		// Bytes compare unsigned. When one key is a prefix of the other, the shorter sorts first;
		// e.g. "ab" against "abc" gives -1.
		int len = klen < keyLength ? klen : keyLength;

		for (int i = 0; i < len; i++)
		{
			assert keyOffset + i < dataEnd() : keyOffset + "," + dataEnd();

			int diff = (key[koff + i] & 0xff) - (vector[keyOffset + i] & 0xff);
			if (diff != 0) return diff;
		}

		return klen - keyLength;
	}

	protected int compareKey(ByteVector v, int index)
	{
		return compareKey(v.vector, v.start, v.length, index);
	}

	/**
	 * Returns the index of an equal key, or ~insertionPoint when absent, so a negative result
	 * always means not found. Example: keys [b, d], search c: m=0 gives ret>0 so l=1; m=1 gives
	 * ret<0 so r=0; the result is ~1 = -2, insert at 1. With no entries it returns ~0 = -1.
	 */
	protected int binsearch(byte[] key, int koff, int klen)
	{
		int m = 0;

		int l = 0;
		int r = entries - 1;
		int ret = 0;

		while (l <= r)
		{
			m = (l + r) >>> 1;

			ret = compareKey(key, koff, klen, m);
			if (ret == 0) return m;

			if (ret > 0)
				l = m + 1;
			else
				r = m - 1;
		}

		// The last comparison tells on which side of m the key belongs.
		if (ret > 0)
			return ~(m + 1);
		else
			return ~m;
	}

	// <entry list end>\n<free space>\n<data area>
	// output key, data

	public boolean readEntry(int index, ByteVector key, ByteVector data)
	{
		if (index < entries)
		{
			// Key and data point into this page's array, so any later insert, delete or split
			// shifts the bytes they refer to.
			key.vector = vector;
			key.start = getKeyOffset(index);
			key.length = getKeySize(index, key.start);

			data.vector = vector;
			data.start = getEntryOffset(index);
			data.length = getEntrySize(index);

			return true;
		}

		return false;
	}

	public final boolean find(byte[] key, int koff, int klen, ByteVector result)
	{
		if (entries == 0) return false;

		final int index = binsearch(key, koff, klen);
		if (index < 0) return false;

		result.vector = vector;
		result.start = getEntryOffset(index);
		result.length = getEntrySize(index);

		return true;
	}

	public final int findIndex(byte[] key, int koff, int klen)
	{
		if (entries == 0) return -1;
		return binsearch(key, koff, klen); // 알맞는 인덱스를 반환한다.
	}

	public final boolean getKey(int index, ByteVector result)
	{
		if (index >= entries) return false;
		result.vector = vector;
		result.start = getKeyOffset(index);
		result.length = getKeySize(index, result.start);

		return true;
	}

	public final boolean getEntry(int index, ByteVector result)
	{
		if (index >= entries) return false;
		result.vector = vector;
		result.start = getEntryOffset(index);
		result.length = getEntrySize(index);

		return true;
	}

	/**
	 * Picks the entry with the largest key not above the search key, or entry 0 when the key sorts
	 * before all of them.
	 */
	public final boolean findLeftMost(byte[] key, int koff, int klen, ByteVector result)
	{
		if (entries == 0) return false;

		int index = binsearch(key, koff, klen);
		if (index < 0)
		{
			index = ~index - 1;
		}
		if (index < 0) index = 0;

		result.vector = vector;
		result.start = getEntryOffset(index);
		result.length = getEntrySize(index);

		return true;
	}

	public final boolean findLeftMost(byte[] key, int koff, int klen, ByteVector result, ByteVector pageKey)
	{
		if (entries == 0) return false;

		int index = binsearch(key, koff, klen);
		if (index < 0)
		{
			index = ~index - 1;
		}
		if (index < 0) index = 0;

		result.vector = vector;
		result.start = getEntryOffset(index);
		result.length = getEntrySize(index);

		// internal page key
		pageKey.vector = vector;
		// The page key is stored right after the chosen entry's data.
		pageKey.start = result.start + result.length;
		pageKey.length = getKeySize(index, pageKey.start);

		return true;
	}

	public final boolean findFirstKey(ByteVector result)
	{
		if (entries == 0) return false;
		result.vector = vector;
		result.start = getKeyOffset(0);
		result.length = getKeySize(0, result.start);

		return true;
	}

	public final boolean findFirstEntry(ByteVector result)
	{
		if (entries == 0) return false;
		result.vector = vector;
		result.start = getEntryOffset(0);
		result.length = getEntrySize(0);

		return true;
	}

	/**
	 * Prefers the entry after the one findLeftMost would pick. Returns 1 for next or -1 for
	 * previous, and 0 only when the page has fewer than two entries.
	 */
	public final int findNeighbor(byte[] key, int koff, int klen, ByteVector result, ByteVector firstKey)
	{
		// previous or next entry
		if (findNext(key, koff, klen, result, firstKey)) return 1;
		if (findPrevious(key, koff, klen, result, firstKey)) return -1;
		return 0;
	}

	public final boolean findPrevious(byte[] key, int koff, int klen, ByteVector result, ByteVector firstKey)
	{
		if (entries < 2) return false;

		int index = binsearch(key, koff, klen);
		if (index < 0)
		{
			index = ~index - 1;
		}
		if (index <= 0) return false;

		result.init(vector, getEntryOffset(index - 1), getEntrySize(index - 1));
		final int keyOffset = getKeyOffset(index - 1);
		firstKey.init(vector, keyOffset, getKeySize(index - 1, keyOffset));

		return true;
	}

	public final boolean findNext(byte[] key, int koff, int klen, ByteVector result, ByteVector firstKey)
	{
		if (entries < 2) return false;

		int index = binsearch(key, koff, klen);
		if (index < 0)
		{
			index = ~index - 1;
		}
		if (index < 0 || index >= entries - 1) return false;

		result.init(vector, getEntryOffset(index + 1), getEntrySize(index + 1));
		final int keyOffset = getKeyOffset(index + 1);
		firstKey.init(vector, keyOffset, getKeySize(index + 1, keyOffset));

		return true;
	}

	// input sorted key, data with size
	private int findIndex(byte[] key, int koff, int klen, int dlen)
	{
		// Returns the insertion index, or -1 when key, data and one more slot do not fit. A key
		// already present yields its own index.
		int need = klen + dlen;

		if (entries > 0)
		{
			// there must be enough space for additional entry
			if (need + ENTRY_SIZE > unused()) return -1;

			int index = binsearch(key, koff, klen);
			// ~index - 1 + 1 equals ~index, the insertion point.
			if (index < 0) index = ~index - 1 + 1;

			return index;
		}
		else
		{
			if (need + ENTRY_SIZE > unused()) return -1;

			return 0;
		}
	}

	/**
	 * Opens a gap of klen + dlen bytes for a new record at index and returns where it starts, or
	 * -1 if it does not fit. Later records move down and their slots move up; the new slot itself
	 * is left for setEntry.
	 */
	private int findEntryPtr(int klen, int index, int doff, int dlen)
	{
		int need = klen + dlen;

		if (need + ENTRY_SIZE > unused()) return -1;

		int entryPtr;
		if (entries > 0)
		{
			int lastaddr = getEntryOffset(entries - 1);

			if (index < entries)
			{
				// insert between existing entries
				int prevptr = index > 0 ? getEntryOffset(index - 1) : dataEnd();
				/* Prev < | free | entry[] | last < */
				// move data area down by the needed size
				System.arraycopy(vector, lastaddr, vector, lastaddr - need, prevptr - lastaddr);

				// Slots index..entries-1 move up one place. The free-space check already covered
				// the extra slot at entries.
				int insertPos = POS_ENTRY_START + index * ENTRY_SIZE;

				System.arraycopy(vector, insertPos, vector, insertPos + ENTRY_SIZE, ENTRY_SIZE * (entries - index));

				// needs to adjust offset positions
				for (int i = entries; i > index; i--)
				{
					// The shifted slots now sit at index+1..entries, and their records just moved
					// down by need bytes.
					changeEntryOffset(i, ~need + 1);
				}

				entryPtr = prevptr - need;
			}
			else // new entry
				entryPtr = lastaddr - need;
		}
		else
		{
			entryPtr = dataEnd() - need;
		}

		return entryPtr;
	}

	public final boolean bulkInsert(byte[] key, int koff, int klen, int dlen, ByteVector result, boolean isUpdate)
	{
		return insert(key, koff, klen, dlen, result, isUpdate, false);
	}

	/**
	 * With isUpdate, the old record is deleted first and the call repeats as a plain insert. With
	 * checkDuplication, a missing key returns false. If the new record does not fit, false comes
	 * back after the old one is already removed. On success only result.vector and result.start
	 * are set; the caller writes dlen data bytes at result.start.
	 */
	private final boolean insert(byte[] key, int koff, int klen, int dlen, ByteVector result, boolean isUpdate,
			boolean checkDuplication)
	{
		int index = 0;
		int entryPtr = 0;

		if (!isUpdate)
		{
			index = binsearch(key, koff, klen);
			if (index >= 0) return false; // already exists

			int need = klen + dlen;
			if (need + ENTRY_SIZE > unused()) return false;

			index = findIndex(key, koff, klen, dlen);

			entryPtr = findEntryPtr(klen, index, klen, dlen);

			if (entryPtr < 0) return false;

			setEntry(index, entryPtr, dlen);

			result.vector = vector;
			result.start = entryPtr;

			System.arraycopy(key, koff, vector, entryPtr + dlen, klen);

			++entries;
			setDirty(true);
			return true;
		}
		else
		{
			boolean deleted = delete(key, koff, klen);

			if (!deleted && checkDuplication) return false;

			return insert(key, koff, klen, dlen, result, false, false);
		}
	}

	public final boolean bulkInsert(byte[] key, int koff, int klen, int dlen, ByteVector result)
	{
		return bulkInsert(key, koff, klen, dlen, result, false);
	}

	// keyData.vector, keyData.start, keyData.length, data.vector, data.start,
	// data.length
	private final boolean insert(byte[] key, int koff, int klen, byte[] data, int doff, int dlen, boolean isUpdate,
			boolean checkDuplication)
	{
		// Same rules as the other insert, but the data bytes are copied in as well.
		int index = 0;
		int entryPtr = 0;

		if (!isUpdate)
		{
			// check unique index ///
			index = binsearch(key, koff, klen);
			if (index >= 0) return false; // already exists

			index = findIndex(key, koff, klen, dlen); // 인덱스 찾음. 추가할 위치
			if (index < 0) return false;

			entryPtr = findEntryPtr(klen, index, klen, dlen); /* entryPtr 찾은 것. */

			if (entryPtr < 0) return false;

			setEntry(index, entryPtr, dlen);

			System.arraycopy(data, doff, vector, entryPtr, dlen);
			System.arraycopy(key, koff, vector, entryPtr + dlen, klen);

			++entries;
			setDirty(true);
			return true;
		}
		else
		{
			boolean deleted = delete(key, koff, klen);

			if (!deleted && checkDuplication) return false;

			return insert(key, koff, klen, data, doff, dlen, false, false);
		}
	}

	/**
	 * Replaces the key's record, or inserts it if absent.
	 */
	public final boolean insertOverride(byte[] key, int koff, int klen, byte[] data, int doff, int dlen)
	{
		return insert(key, koff, klen, data, doff, dlen, true, false);
	}

	public final boolean insertOverride(byte[] key, int koff, int klen, int dlen, ByteVector result)
	{
		return insert(key, koff, klen, dlen, result, true, false);
	}

	/**
	 * Only inserts: false if the key exists or there is no room.
	 */
	public final boolean insertIfAbscent(byte[] key, int koff, int klen, byte[] data, int doff, int dlen)
	{
		return insert(key, koff, klen, data, doff, dlen, false, false);
	}

	public final boolean insertIfAbscent(byte[] key, int koff, int klen, int dlen, ByteVector result)
	{
		return insert(key, koff, klen, dlen, result, false, false);
	}

	/**
	 * Only replaces an existing key: false if it is absent.
	 */
	public final boolean insertUpdate(byte[] key, int koff, int klen, byte[] data, int doff, int dlen)
	{
		return insert(key, koff, klen, data, doff, dlen, true, true);
	}

	public final boolean insertUpdate(byte[] key, int koff, int klen, int dlen, ByteVector result)
	{
		return insert(key, koff, klen, dlen, result, true, true);
	}

	/**
	 * No search or order check. The key must sort after every key already here, since binsearch
	 * relies on the order. The new record goes just below the last one.
	 */
	public final boolean append(byte[] key, int koff, int klen, int dlen, ByteVector result)
	{
		int need = klen + dlen;
		if (need + ENTRY_SIZE > unused()) return false;

		int lastaddr = entries > 0 ? getEntryOffset(entries - 1) : dataEnd();
		int entryPtr = lastaddr - need;

		setEntry(entries, entryPtr, dlen);

		System.arraycopy(key, koff, vector, entryPtr + dlen, klen);

		++entries;

		result.init(vector, entryPtr, dlen);

		setDirty(true);
		return true;
	}

	public final boolean append(byte[] key, int koff, int klen, byte[] data, int doff, int dlen)
	{
		int need = klen + dlen;
		if (need + ENTRY_SIZE > unused()) return false;

		int lastaddr = entries > 0 ? getEntryOffset(entries - 1) : dataEnd();
		int entryPtr = lastaddr - need;
		setEntry(entries, entryPtr, dlen);

		System.arraycopy(data, doff, vector, entryPtr, dlen);
		System.arraycopy(key, koff, vector, entryPtr + dlen, klen);

		++entries;
		setDirty(true);
		return true;
	}

	/**
	 * Removes the record and slot for the key and closes both gaps. Returns false if the key is
	 * absent.
	 */
	public final boolean delete(byte[] key, int koff, int klen)
	{
		int index = binsearch(key, koff, klen);
		if (index < 0) return false;

		int indexEntryOffset = getEntryOffset(index);
		int lastEntryOffset = getEntryOffset(entries - 1);

		// The deleted record spans from its offset up to the previous record's start (or dataEnd),
		// so delSize is its key plus data length.
		int lastaddr = index > 0 ? getEntryOffset(index - 1) : dataEnd();

		// todo : optimize allocation, vector copy performance
		int delSize = lastaddr - indexEntryOffset;
		byte[] emptyVector = new byte[delSize];

		// delete data & key
		// status : prev, del , last
		// last 부터 ~ del 까지 delete한 size만큼 추가로 이동
		System.arraycopy(vector, lastEntryOffset, vector, lastEntryOffset + (lastaddr - indexEntryOffset),
				indexEntryOffset - lastEntryOffset);

		// status : prev, last ...
		System.arraycopy(vector, lastEntryOffset, emptyVector, 0, delSize);


		// delete entry
		// entry 가 차지했던 최대 4개의 byte 만큼 이동시킨다.
		System.arraycopy(vector, POS_ENTRY_START + index * ENTRY_SIZE + ENTRY_SIZE, vector, POS_ENTRY_START + index
				* ENTRY_SIZE, ENTRY_SIZE * (entries - index));

		// Records below the deleted one moved up by delSize, so the slots that shifted down into
		// index..entries-2 get the same raise.
		for (int i = index; i < entries - 1; i++)
		{
			changeEntryOffset(i, delSize);
		}

		// Zeroes the now-unused last slot.
		setEntry(entries - 1, 0, 0);

		--entries;
		setDirty(true);
		return true;
	}

	/**
	 * Bucket 객체의 엔트리를 left 와 right로 나누어서 balance 맞춰주는 함수
	 * 
	 * @param left
	 *            나눌 버켓
	 * @param right
	 *            나눌 버켓
	 */
	public final boolean balance(BTreeBucket left, BTreeBucket right)
	{
		// The free space of two pages will be balanced.
		// Algorithm for balancing is to move 1/3 of its utilised space to right
		// and 1/3 to left sibling.
		if (!left.splitEmpty(this, true, 3)) return false; // right

		// Runs after left's tail, about a third of its used bytes, has filled this page (which
		// must start empty) from the page end. right's head, about a third, is then appended after
		// those entries. This order keeps keys left < this < right.
		if (!right.splitEmpty(this, false, 3)) return false; // left

		return true;
	}

	protected final boolean splitEmpty(BTreeBucket neighbor, boolean isRightNeighbor)
	{
		return splitEmpty(neighbor, isRightNeighbor, 2);
	}

	/**
	 * Bucket 객체의 엔트리를 나누는 함수
	 * 
	 * @param neighbor
	 *            나눌 버켓
	 * @param isRightNeighbor
	 *            나눌 버켓이 right side냐 left side냐
	 */
	protected final boolean splitEmpty(BTreeBucket neighbor, boolean isRightNeighbor, int dv)
	{		
		// diff counts the used bytes, header included. With isRightNeighbor, this bucket's tail
		// moves to neighbor, which must be empty. Otherwise this bucket's head is appended after
		// neighbor's entries, so neighbor must hold smaller keys. When nothing suitable can move,
		// it returns true unchanged.
		int diff = vector.length - unused();
		if (diff <= 0) { return false; }

		assert diff > 0 : "bucket size error = " + diff;

		int cutOffSize = -1;
		int lastEntryOffset = getEntryOffset(entries - 1);

		if (isRightNeighbor)
		{
			// get valid cutOffIndex
			int cutOffIndex = getCutoffIndexRight(diff, dv);

			if (cutOffIndex < 0) { return true; }

			int indexEntryOffset = getEntryOffset(cutOffIndex - 1);
			// Tail records are the lowest-addressed, so they form one block from the last record
			// up to entry cutOffIndex-1's record start.
			cutOffSize = indexEntryOffset - lastEntryOffset;

			// error !!
			if (cutOffSize < 0) { return false; }

			// copy data block
			System.arraycopy(vector, lastEntryOffset, neighbor.vector, neighbor.vector.length - cutOffSize, cutOffSize);

			int preposOffset = 0;
			int vectorOffsetPos = neighbor.vector.length;
			// Each offset is rebased by the neighbor length minus the block's old end; e.g. a
			// block ending at 3000 in a 4096-byte neighbor gets +1096.
			preposOffset = cutOffIndex > 0 ? indexEntryOffset : vector.length;

			// copy entry index block
			int splitCnt = entries - cutOffIndex;
			System.arraycopy(vector, POS_ENTRY_START + cutOffIndex * ENTRY_SIZE, 
					neighbor.vector, POS_ENTRY_START, splitCnt * ENTRY_SIZE);
			for (int i = 0; i < splitCnt; i++)
			{
				neighbor.changeEntryOffset(i, vectorOffsetPos - preposOffset);
			}

			// The moved tail records were the lowest ones, so lowering entries frees their space
			// without moving bytes.
			neighbor.entries += entries - cutOffIndex;
			// todo : data compaction
			entries = cutOffIndex;
		}
		else
		// left neighbor
		{
			// get valid cutOffIndex
			int cutOffIndex = getCutoffIndexLeft(diff, dv);

			if (cutOffIndex < 0) { return true; }

			int indexEntryOffset = getEntryOffset(cutOffIndex);
			cutOffSize = vector.length - indexEntryOffset;

			// error !!
			if (cutOffSize < 0) { return false; }

			try
			{
				// todo : also copy your prefix to the neighbor bucket

				// get valid data copy index
				int neighborOffset = neighbor.entries == 0 ? neighbor.vector.length : neighbor
						.getEntryOffset(neighbor.entries - 1);

				// The head block goes just below neighbor's lowest record, which is its page end
				// when neighbor is empty.
				System.arraycopy(vector, indexEntryOffset, neighbor.vector, neighborOffset - cutOffSize, cutOffSize);

				// The remaining records move up by cutOffSize to close the gap at the top of this
				// page.
				System.arraycopy(vector, lastEntryOffset, vector, lastEntryOffset + cutOffSize, indexEntryOffset
						- lastEntryOffset);
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				throw e;
			}

			// entry list adjustment
			// todo : entry block constraints

			int vectorOffsetPos = neighbor.getEntryOffset(neighbor.entries - 1);

			// vectorOffsetPos was read before neighbor.entries grows; an empty neighbor yields its
			// page length. Offsets shift by vectorOffsetPos - vector.length, the same distance the
			// data moved.
			int moveCnt = cutOffIndex + 1;
			System.arraycopy(vector, POS_ENTRY_START, neighbor.vector, POS_ENTRY_START + neighbor.entries * ENTRY_SIZE, moveCnt * ENTRY_SIZE);

			for (int i = 0; i < moveCnt; i++)
			{
				neighbor.changeEntryOffset(i + neighbor.entries, vectorOffsetPos - vector.length);
			}

			moveCnt = entries - moveCnt;
			System.arraycopy(vector, POS_ENTRY_START + (cutOffIndex + 1) * ENTRY_SIZE, vector, POS_ENTRY_START, moveCnt * ENTRY_SIZE);
			for (int i = 0; i < moveCnt; i++)
			{
				// The remaining records moved up by cutOffSize.
				changeEntryOffset(i, cutOffSize);
			}

			neighbor.entries = neighbor.entries + cutOffIndex + 1;
			entries -= cutOffIndex + 1;

			// todo : data compaction
		}

		setDirty(true);
		neighbor.setDirty(true);

		return true;
	}

	/**
	 * Bucket 객체의 엔트리를 나누는 함수
	 * 
	 * @param neighbor
	 *            나눌 버켓 객체
	 */
	public final boolean split(BTreeBucket neighbor)
	{
		// Moves this bucket's tail to the front of neighbor, which must hold larger keys and may
		// already have entries. Runs only when neighbor has more free space, aiming at half the
		// difference. Returns false when the tail plus its slots does not fit.
		int diff = neighbor.unused() - unused();
		if (diff <= 0) { return false; }

		int cutOffIndex = getCutoffIndexRight(diff);
		if (cutOffIndex < 0) return false;
		int cutOffSize = getEntryOffset(cutOffIndex - 1) - getEntryOffset(entries - 1);

		if (cutOffSize <= 0) return false;
		if (cutOffSize + (entries - cutOffIndex) * ENTRY_SIZE < neighbor.unused())
		{
			int neighborLastEntry = neighbor.getEntryOffset(neighbor.entries - 1);
			// neighbor's records move down by cutOffSize to make room at its page end. With an
			// empty neighbor this copies nothing.
			System.arraycopy(neighbor.vector, neighborLastEntry, neighbor.vector, neighborLastEntry - cutOffSize,
					neighbor.vector.length - neighborLastEntry);
			System.arraycopy(vector, getEntryOffset(entries - 1), neighbor.vector, neighbor.vector.length - cutOffSize,
					cutOffSize);

			int preposOffset = 0;
			int splitCnt = entries - cutOffIndex;
			// neighbor's slots move up by splitCnt, then their offsets drop by cutOffSize.
			System.arraycopy(neighbor.vector, POS_ENTRY_START, neighbor.vector, POS_ENTRY_START + splitCnt * ENTRY_SIZE, ENTRY_SIZE * neighbor.entries);

			for (int i = neighbor.entries - 1; i >= 0; i--)
			{
				neighbor.changeEntryOffset(i + splitCnt, ~cutOffSize + 1);
			}

			int vectorOffsetPos = neighbor.vector.length;
			preposOffset = cutOffIndex > 0 ? getEntryOffset(cutOffIndex - 1) : vector.length;

			System.arraycopy(vector, POS_ENTRY_START + cutOffIndex * ENTRY_SIZE, neighbor.vector, POS_ENTRY_START, splitCnt * ENTRY_SIZE);
			for (int i = 0; i < splitCnt; i++)
			{
				neighbor.changeEntryOffset(i, vectorOffsetPos - preposOffset);
			}

			neighbor.entries += entries - cutOffIndex;
			entries = cutOffIndex;

			setDirty(true);
			neighbor.setDirty(true);

			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Bucket 객체의 엔트리를 나눌 index 구하는 함수
	 * 
	 * @param splitSize
	 *            버켓의 슬릿 size
	 * @return cutOffIndex
	 */
	protected int getCutoffIndexRight(int splitSize, int factor)
	{
		// Walks from the last entry toward the front until the tail's bytes exceed
		// splitSize/factor, then keeps i or i+1, whichever is closer to the target; e.g. splitSize
		// 900 and factor 3 give a target of 300. Returns -1 when no tail beyond entry 0 exceeds
		// it, including with fewer than two entries, and never returns 0.
		int cutOffIndex = -1;
		int cutOffSize = 0;
		int splitFactor = splitSize / factor;

		for (int i = entries - 1; i > 0; i--)
		{
			cutOffSize = getEntryOffset(i - 1) - getEntryOffset(entries - 1) + ENTRY_SIZE * (entries - i - 1);

			if (splitFactor >= cutOffSize)
			{
				continue;
			}
			else
			{
				cutOffIndex = i;
				int latestCutOffSize = getEntryOffset(i) - getEntryOffset(entries - 1) + ENTRY_SIZE * (entries - i - 2);

				if (cutOffSize - splitFactor > splitFactor - latestCutOffSize)
				{
					cutOffIndex = i + 1;
				}
				break;
			}
		}

		return cutOffIndex;
	}

	protected int getCutoffIndexRight(int splitSize)
	{
		return getCutoffIndexRight(splitSize, 2);
	}

	/**
	 * Bucket 객체의 엔트리를 나눌 size 구하는 함수
	 * 
	 * @param splitSize
	 *            버켓의 슬릿 size
	 * @return cutOffSize
	 */
	protected int getCutoffSizeRight(int splitSize, int factor)
	{
		// Same walk, but returns the byte count. If the target is never passed, the last computed
		// size comes back, which is 0 with fewer than two entries.
		int cutOffSize = 0;
		for (int i = entries - 1; i > 0; i--)
		{
			cutOffSize = getEntryOffset(i - 1) - getEntryOffset(entries - 1) + ENTRY_SIZE * (entries - i - 1);

			if (splitSize / factor >= cutOffSize)
			{
				continue;
			}
			else
			{
				int latestCutOffSize = getEntryOffset(i) - getEntryOffset(entries - 1) + ENTRY_SIZE * (entries - i - 2);

				if (cutOffSize - splitSize / factor > splitSize / factor - latestCutOffSize)
				{
					cutOffSize = latestCutOffSize;
				}
				break;
			}
		}
		return cutOffSize;
	}

	protected int getCutoffSizeRight(int splitSize)
	{
		return getCutoffSizeRight(splitSize, 2);
	}

	protected int getCutoffIndexLeft(int splitSize, int factor)
	{
		// Walks from entry 0 until records 0..i with their slots exceed splitSize/factor, and
		// returns the last index to move. Ties step back to i-1, so -1 means nothing to move, as
		// it does when the whole page stays under the target.
		int cutOffIndex = -1;
		int cutOffSize = 0;
		int splitFactor = splitSize / factor;

		for (int i = 0; i < entries; i++)
		{
			cutOffSize = vector.length - getEntryOffset(i) + ENTRY_SIZE * (i + 1);

			if (splitFactor >= cutOffSize)
			{
				continue;
			}
			else
			{
				assert i >= 0 : "index underflow = " + i;

				cutOffIndex = i;

				int latestCutOffSize = i > 0 ? vector.length - getEntryOffset(i - 1) + ENTRY_SIZE * i : 0;

				if (cutOffSize - splitFactor >= splitFactor - latestCutOffSize)
				{
					cutOffIndex = i - 1;
				}
				break;
			}
		}

		return cutOffIndex;
	}

	protected int getCutoffIndexLeft(int splitSize)
	{
		return getCutoffIndexLeft(splitSize, 2);
	}
	/**
	 * Bucket 객체의 엔트리를 나눌 size 구하는 함수
	 * 
	 * @param splitSize
	 *            버켓의 슬릿 size
	 * @return cutOffSize
	 */
	protected int getCutoffSizeLeft(int splitSize, int factor)
	{
		int cutOffSize = 0;
		for (int i = 0; i < entries; i++)
		{
			cutOffSize = vector.length - getEntryOffset(i) + ENTRY_SIZE * (i + 1);

			if (splitSize / factor >= cutOffSize)
			{
				continue;
			}
			else
			{
				assert i >= 0 : "index underflow = " + i;

				int latestCutOffSize = i > 0 ? vector.length - getEntryOffset(i - 1) + ENTRY_SIZE * i : 0;

				if (cutOffSize - splitSize / factor > splitSize / factor - latestCutOffSize)
				{
					cutOffSize = latestCutOffSize;
				}
				break;
			}
		}

		return cutOffSize;
	}

	protected int getCutoffSizeLeft(int splitSize)
	{
		return getCutoffSizeLeft(splitSize, 2);
	}
	
	public int unused()
	{
		// The free gap between the end of the slot array and the lowest record. On an empty page
		// it runs to dataEnd().
		int free = (entries == 0 ? dataEnd() : getEntryOffset(entries - 1))
				- (POS_ENTRY_START + entries * ENTRY_SIZE);
		assert free >= 0 : free;
		return free;
	}

	public final int utilised()
	{
		// Counts data bytes only, not keys or slots.
		int utilised = 0;
		for (int i = 0; i < entries; i++)
			utilised += getEntrySize(i);
		return utilised;
	}

	// total size of all index keys
	public final int string()
	{
		int string = 0;
		for (int i = 0; i < entries; i++)
			string += getKeySize(i);
		return string;
	}

	/**
	 * Bucket 객체의 시작 entry 개수 만큼 쓰기 위해서 hearder data를 포함한 만큼을 리턴하는 함수
	 * 
	 * @return 만큼의 공간
	 */
	public final int overhead()
	{
		// Uses the header count, which only writeTo refreshes, so after in-memory edits it can
		// differ from entries.
		int entries = getNumEntry();

		return POS_ENTRY_START + entries * ENTRY_SIZE; // entry의 개수 만큼의 자리에
														// 오프셋과 길이 4바이트를
														// 포함해서 더 차지한다.
	}

	public int getEntries()
	{
		return entries;
	}

	public void printEntryList()
	{
		ByteVector readKey = new ByteVector();
		ByteVector readData = new ByteVector();

		if (this.getLeaf())
		{
			for (int i = 0; i < entries; i++)
			{
				this.readEntry(i, readKey, readData);
				System.out.println(new String(VectorUtil.byteToChar(readKey.vector, readKey.start, readKey.length)));
			}
		}
		else
		{
			for (int i = 0; i < entries; i++)
			{
				this.readEntry(i, readKey, readData);
				System.out.println(new String(VectorUtil.byteToChar(readKey.vector, readKey.start, readKey.length)));
			}
		}
	}

	public void addDfEntryList(CharToIntMap dfMap)
	{
		ByteVector readKey = new ByteVector();
		ByteVector readData = new ByteVector();

		if (this.getLeaf())
		{
			for (int i = 0; i < entries; i++)
			{
				this.readEntry(i, readKey, readData);

				char key[] = VectorUtil.byteToChar(readKey.vector, readKey.start, readKey.length);
				// The value is read from the start of each leaf record's data. Internal pages add
				// nothing.
				int value = VectorUtil.readVbInt(readData.vector, readData.start);

				dfMap.add(key, 0, key.length, value);
			}
		}
	}

	public void writeEntryList(BufferedWriter writer) throws IOException
	{
		ByteVector readKey = new ByteVector();
		ByteVector readData = new ByteVector();

		if (this.getLeaf())
		{
			for (int i = 0; i < entries; i++)
			{
				this.readEntry(i, readKey, readData);

				String token = new String(VectorUtil.byteToChar(readKey.vector, readKey.start, readKey.length)) + "\n";

				writer.write(token);
			}
		}
	}

	/**
	 * @return the dirty
	 */
	public boolean isDirty()
	{
		return dirty;
	}

	/**
	 * @param dirty
	 *            the dirty to set
	 */
	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public ByteVector getFirstKey()
	{
		// An empty page reports null, whatever key was set.
		if (entries == 0) return null;

		return firstKey;
	}

	public void setFirstKey(ByteVector firstKey)
	{
		this.firstKey = firstKey;
	}

	public int getPagenum()
	{
		return pagenum;
	}

	public void setPagenum(int pagenum)
	{
		this.pagenum = pagenum;
	}

	public int size()
	{
		return vector.length;
	}

	public boolean checkSortOrder()
	{
		ByteVector prev = new ByteVector(vector, getKeyOffset(0), getKeySize(0));
		ByteVector curr = new ByteVector();

		for (int i = 1; i < entries; i++)
		{
			curr.init(vector, getKeyOffset(i), getKeySize(i));
			if (prev.compareTo(curr) > 0) return false;

			// swap so that prev is not overwritten by the next init
			ByteVector tmp = prev;
			prev = curr;
			curr = tmp;
		}

		return true;

	}
}
