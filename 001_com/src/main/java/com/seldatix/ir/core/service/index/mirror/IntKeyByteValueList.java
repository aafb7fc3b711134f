/*
 * Keeps a growable list of byte values addressed by their insertion index. Every value is appended
 * to one shared byte array, and a parallel int array records where each value starts, so a value's
 * length is the next start, or the used byte count for the last one. Char input is stored as two
 * bytes per char, high byte first, so char adds and byte adds share one layout and one duplicate
 * check, which scans every stored value in turn. store writes a variable-byte count and then each
 * value as a length plus its raw bytes, and load reads that back into a freshly reset list.
 */
package com.seldatix.ir.core.service.index.mirror;

import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * @desc : Id(int)-Value(byte[]) 조합의 값을 저장함.
 */
public class IntKeyByteValueList {
	/**
	 * Default for the size passed to init; init multiplies it, so it is not itself the number of
	 * slots.
	 */
	public static final int DEFAULT_BUCKET_SIZE = 1024;

	private int capacity; /* default value of 1024 */
	/**
	 * Start offset in keyData of each value, indexed by value id; only the first keyPosUsed
	 * entries are valid.
	 */
	private int[] keyPos;
	private int keyPosCapacity;
	private int keyPosUsed;
	/**
	 * Concatenated value bytes with no separators, so lengths come only from keyPos; only the
	 * first keyDataUsed bytes are valid.
	 */
	private byte[] keyData;
	private int keyDataCapacity;
	private int keyDataUsed;

	/**
	 * Scratch buffer reused by load across entries; it only grows, to the longest length read so
	 * far.
	 */
	byte[] workBuffer = new byte[0];

	public IntKeyByteValueList() throws IRException {
		this(DEFAULT_BUCKET_SIZE);
	}

	public IntKeyByteValueList(int bucketSize) throws IRException {
		init(bucketSize);
	}

	public void init(int size) {
		this.capacity = size;

		keyPosUsed = 0;
		// With the default 1024 this reserves 8192 offsets and 32768 data bytes, four bytes per
		// expected value before any growth.
		keyPosCapacity = capacity * 8;
		keyPos = new int[keyPosCapacity];

		keyDataUsed = 0;
		keyDataCapacity = keyPosCapacity * 4;
		keyData = new byte[keyDataCapacity];
	}

	/**
	 * Keeps both arrays at their current size and only resets the counters, so old bytes stay
	 * until overwritten and new ids restart at 0.
	 */
	public void clear() {
		this.keyPosUsed = 0;
		this.keyDataUsed = 0;
	}

	/**
	 * @see IntKeyByteValueList#addCharTerm(char[] symbol, int begin, int length)
	 */
	public final int addCharTerm(CharVector cv) {
		return addCharTerm(cv.vector, cv.start, cv.length);
	}

	/**
	 * Skips the duplicate scan and always returns 0, so equal values can end up with several ids.
	 */
	public final int addCharTermNonCheck(CharVector cv) {
		storeCharValue(cv.vector, cv.start, cv.length);
		return 0;
	}

	public final int addCharTermNonCheck(char[] symbol, int begin, int length) {
		storeCharValue(symbol, begin, length);
		return 0;
	}

	/**
	 * @see IntKeyByteValueList#addCharTerm(char[] cs, int begin, int length)
	 */
	public final int addCharTerm(char[] symbol) {
		return addCharTerm(symbol, 0, symbol.length);
	}

	/**
	 * @return 0(저장됨), -1(이미 있음)
	 */
	public final int addCharTerm(char[] symbol, int begin, int length) {
		assert length > 0;

		if (existCharValue(symbol, begin, length)) {
			return -1;
		}

		storeCharValue(symbol, begin, length);

		return 0;
	}

	/**
	 * @desc : char형으로 구성된 값이 존재하는지 확인
	 */
	private boolean existCharValue(char[] symbol, int begin, int length) {
		int wordIdx = 0;
		for (; wordIdx < keyPosUsed; wordIdx++) {
			if (matchCharValue(symbol, begin, length, wordIdx)) {
				break;
			}
		}

		// An empty list, or a loop that ran to the end, means no stored value matched.
		if (keyPosUsed == 0 || wordIdx == keyPosUsed) {
			return false;
		}

		return true;
	}

	public int addByteTermNonCheck(byte[] symbol, int begin, int length) {
		storeByteValue(symbol, begin, length);
		return 0;
	}

	/**
	 * @see IntKeyByteValueList#addByteTerm(byte[] bs, int begin, int length)
	 */
	public int addByteTerm(byte[] symbol) {
		return addByteTerm(symbol, 0, symbol.length);
	}

	public int addByteTerm(byte[] symbol, int begin, int length) {
		assert length > 0;

		if (existByteValue(symbol, begin, length)) {
			return -1;
		}

		storeByteValue(symbol, begin, length);

		return 0;
	}

	public int size() {
		return keyPosUsed;
	}

	public void store(OutputStream out) throws IRException {
		try {

			// Stream layout is the count, then each value's length and bytes, with count and
			// lengths as variable-byte ints via ByteUtil.
			ByteUtil.writeVbInt(out, keyPosUsed);

			for (int cur = 0; cur < keyPosUsed; cur++) {
				final int offset = keyPos[cur];
				// For value 2 of 3 with keyPos {0,4,6} and keyDataUsed 9, the length is 9 - 6 = 3.
				final int length = ((cur + 1 == keyPosUsed) ? keyDataUsed : keyPos[cur + 1]) - keyPos[cur];

				ByteUtil.writeVbInt(out, length);

				for (int i = offset; i < offset + length; i++) {
					// Writes each byte as its unsigned value 0 to 255; the mask and zero shift
					// leave the bits unchanged.
					out.write(0x00 | ((keyData[i] & 0xFF) >>> 0));
				}
			}

			out.flush();
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot store RepositoryTimestampIndex.", e);
		}
	}

	public void load(InputStream in) throws IRException {
		// Resetting to the default size first means loaded values replace anything held before
		// rather than adding to it.
		init(DEFAULT_BUCKET_SIZE);

		try {
			int count = ByteUtil.readVbInt(in);

			for (int cur = 0; cur < count; cur++) {
				int length = ByteUtil.readVbInt(in);

				if (length > workBuffer.length) {
					workBuffer = new byte[length];
				}

				ByteUtil.readExactBytes(in, workBuffer, 0, length);

				// Values are re-added without the duplicate scan, so ids match their order in the
				// stream.
				storeByteValue(workBuffer, 0, length);
			}
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot store RepositoryTimestampIndex.", e);
		}
	}

	public void getValue(int termID, ByteVector ret) {
		assert termID < keyPos.length : "keyPos.length=" + keyPos.length + ", termID=" + termID;

		// An id at or past the used count yields an empty vector instead of an exception; the
		// assertion above only bounds it by the offset array length.
		if (this.keyPosUsed <= termID) {
			ret.init(null, 0, 0);
			return;
		}

		int length = ((termID + 1 == this.keyPosUsed) ? this.keyDataUsed : this.keyPos[termID + 1])
				- this.keyPos[termID];
		// The vector is given the internal data array with an offset and length, not a separate
		// array.
		ret.init(this.keyData, this.keyPos[termID], length);
	}

	private boolean matchCharValue(char[] value, int begin, int length, int wordID) {
		final int pos = keyPos[wordID];
		final int wordLength = ((wordID == keyPosUsed - 1) ? keyDataUsed : keyPos[wordID + 1]) - pos;

		int i, currentPos;
		char ch;

		// A value of n chars occupies 2n bytes, so a byte-length mismatch rejects it without
		// comparing contents.
		if (length * 2 == wordLength) {
			currentPos = pos;
			for (i = 0; i < length; i++) {
				ch = value[begin + i];

				if (((ch & 0x0000FF00) >>> 8) != (keyData[currentPos++] & 0xFF)) {
					return false;
				}

				if ((ch & 0x000000FF) != (keyData[currentPos++] & 0xFF)) {
					return false;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	private void storeCharValue(char[] key, int begin, int length) {
		/* keyPos */
		if (keyPosUsed >= keyPosCapacity) {
			// Grows by a fifth; the new offset array receives only the used entries.
			keyPosCapacity = (int) (keyPosCapacity * 1.2);

			int newValuePos[] = new int[keyPosCapacity];
			System.arraycopy(keyPos, 0, newValuePos, 0, keyPosUsed);

			keyPos = newValuePos;
		}
		keyPos[keyPosUsed++] = keyDataUsed;

		/* key */
		int i;
		char ch;
		// The loop multiplies until the needed size is strictly below capacity, so one spare byte
		// always remains; e.g. 32760 used plus 10 needed gives 32770, which grows 32768 to 39321.
		if (keyDataUsed + length * 2 >= keyDataCapacity) {
			do {
				keyDataCapacity = (int) (keyDataCapacity * 1.2);
			} while (keyDataUsed + length * 2 >= keyDataCapacity);

			byte[] newValueData = new byte[keyDataCapacity];
			System.arraycopy(keyData, 0, newValueData, 0, keyDataUsed);

			keyData = newValueData;
		}
		for (i = 0; i < length; i++) {
			ch = key[begin + i];
			// High byte first, the same order UTF-16BE uses for a char, so a byte value in that
			// encoding matches a stored char value.
			keyData[keyDataUsed++] = (byte) ((ch & 0x0000FF00) >>> 8);
			keyData[keyDataUsed++] = (byte) (ch & 0x000000FF);
		}
	}

	private void storeByteValue(byte[] key, int begin, int length) {
		/* keyPos */
		if (keyPosUsed >= keyPosCapacity) {
			keyPosCapacity = (int) (keyPosCapacity * 1.2);

			int newValuePos[] = new int[keyPosCapacity];
			System.arraycopy(keyPos, 0, newValuePos, 0, keyPosUsed);

			keyPos = newValuePos;
		}
		keyPos[keyPosUsed++] = keyDataUsed;

		/* key */
		int i;
		if (keyDataUsed + length >= keyDataCapacity) {
			do {
				keyDataCapacity = (int) (keyDataCapacity * 1.2);
			} while (keyDataUsed + length >= keyDataCapacity);

			byte[] newValueData = new byte[keyDataCapacity];
			System.arraycopy(keyData, 0, newValueData, 0, keyDataUsed);

			keyData = newValueData;
		}
		for (i = 0; i < length; i++) {
			keyData[keyDataUsed++] = key[begin + i];
		}
	}

	private boolean existByteValue(byte[] symbol, int begin, int length) {
		if (keyPosUsed <= 0) {
			return false;
		}

		int wordIdx = 0;
		for (; wordIdx < keyPosUsed; wordIdx++) {
			if (matchByteValue(symbol, begin, length, wordIdx)) {
				break;
			}
		}

		if (wordIdx != keyPosUsed /* 같은 단어가 있는 경우 */) {
			return true;
		}
		return false;
	}

	private boolean matchByteValue(byte[] value, int begin, int length, int wordID) {
		final int valueBegin = keyPos[wordID];
		final int valueLength = (wordID == keyPosUsed - 1) ? keyDataUsed - valueBegin : keyPos[wordID + 1]
				- valueBegin;

		// Values of different lengths never match, so a prefix of a longer stored value is not a
		// duplicate.
		if (length == valueLength) {
			for (int i = 0; i < length; i++) {
				if (value[begin + i] != keyData[valueBegin + i]) {
					return false;
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * The iterator reads the live counters and arrays on each call, so values added after it is
	 * created are still visited.
	 */
	public RecycleIterator<ByteVector> iterator() {
		return new RecycleIterator<ByteVector>() {
			int currentTermID = 0;

			public boolean hasNext() {
				if (keyPosUsed > currentTermID)
					return true;
				else
					return false;
			}

			// No bounds check here; callers must call hasNext first.
			public void next(ByteVector bv) {
				final int pos = keyPos[currentTermID];
				final int len = ((currentTermID + 1) == keyPosUsed ? keyDataUsed : keyPos[currentTermID + 1])
						- keyPos[currentTermID];
				bv.init(keyData, pos, len);
				currentTermID++;
			}
		};
	}

	public static void main(String args[]) throws UnsupportedEncodingException, IRException {
		IntKeyByteValueList dic = new IntKeyByteValueList(DEFAULT_BUCKET_SIZE);

		for (int i = 0; i < 3; i++)
			dic.addCharTerm(new StringBuilder().append("\ucf01").append(i).toString().toCharArray());
		// Adds the same three strings again, so each of these calls returns -1 and the count stays
		// at three.
		for (int i = 0; i < 3; i++)
			dic.addCharTerm(new StringBuilder().append("\ucf01").append(i).toString().toCharArray());

		for (int i = 0; i < 3; i++) {
			char[] c = new StringBuilder().append("\ucf01").append(i).toString().toCharArray();
			dic.addByteTerm(VectorUtil.charToByte(c, 0, c.length));
		}
		// Each char here is one UTF-16BE unit, so these bytes equal the char values already stored
		// and are rejected as duplicates.
		for (int i = 0; i < 3; i++)
			dic.addByteTerm(new StringBuilder().append("\ucf01").append(i).toString().getBytes("UTF-16BE"));

		ByteVector buffer = new ByteVector();
		RecycleIterator<ByteVector> iter = dic.iterator();
		while (iter.hasNext()) {
			iter.next(buffer);
			System.out.println(VectorUtil.toString(buffer.vector, buffer.start, buffer.length));
		}
	}
}
