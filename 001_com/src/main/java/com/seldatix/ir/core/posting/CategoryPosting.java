/*
 * Keeps a growable byte array of 8-byte records, each a category ID followed by its df as two
 * ints, in order of first insertion. add scans the records and either increments the df of a
 * matching ID or appends a new record with df 1. writeTo and readFrom use the same layout: an int
 * count, then count*8 bytes. toByteBuffer and iterator both copy the records into the one shared
 * output buffer, so each call overwrites what an earlier returned buffer or iterator reads.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.VectorReader;
import com.seldatix.ir.util.common.vector.VectorWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * <pre>
 * Dynamic posting 데이타 조각
 * </pre>
 *
 */
public class CategoryPosting {
	/**
	 * Capacity of the output buffer, so toByteBuffer and iterator can hold at most 16384 bytes,
	 * which is 2048 records.
	 */
	public final static int MAX_POSTING_LENGTH = 16 * 1024;

	/**
	 * One record's size in bytes, used as the starting capacity and as the free room
	 * ensureCapacity guarantees before an append.
	 */
	private final static int BUFFER_SIZE = 8;

  	/** posting의 길이 */
	public int length;
  	/** posting의 내용 : (카테고리 ID, df) 쌍 */
	public byte[] vector;
	/** Write position */
	public int writePos;

	/** Iterator를 위해 사용되는 임시 버퍼 */
	private ByteBuffer output;

	public CategoryPosting() {
		vector = new byte[BUFFER_SIZE];
		output = ByteBuffer.allocate(MAX_POSTING_LENGTH);
		init();
	}
	
	public CategoryPosting(VectorReader v) throws IRException {
		output = ByteBuffer.allocate(MAX_POSTING_LENGTH);
		readFrom(v);
	}

	public CategoryPosting(InputStream in) throws IRException {
		output = ByteBuffer.allocate(MAX_POSTING_LENGTH);
		readFrom(in);
	}

	/**
	 * Posting list를 초기화 한다.
	 */
	public void init() {
		this.length = 0;
		this.writePos = 0;
	}

	public int length() {
		return length;
	}

	public int writePos() {
		return writePos;
	}

  public int last() {
    throw new UnsupportedOperationException("");
  }

	public int byteSize() {
		// Matches writeTo: for example, 3 records serialize to 4 + 3*8 = 28 bytes.
		return 4 + length * 8;
	}

	public void writeTo(VectorWriter v) throws IRException {
		try {
			v.writeInt(length);
			if (length > 0)
				v.write(vector, 0, length*8);
		} catch (IOException e) {
			throw new IRException("Cannot write posting information : " +
					"length = " + length +
					", dataLength = " + (vector.length - writePos), e);
		}
	}

	public void writeTo(OutputStream o) throws IRException {
		try {
			ByteUtil.writeInt(o, length);
			if (length > 0)
				o.write(vector, 0, length*8);
		} catch (IOException e) {
			throw new IRException("Cannot write posting information : " +
					"length = " + length +
					", dataLength = " + (vector.length - writePos), e);
		}
	}

	public void readFrom(VectorReader v) throws IRException {
		try {
			length = v.readInt();
			if (length > 0) {
				int vsize = length * 8;
				vector = new byte[vsize];
				v.read(vector, 0, vsize);
				// Setting writePos to the end lets later add calls append after the records just
				// read.
				writePos = vector.length;
			} else {
				// An empty posting still gets 8 bytes, because ensureCapacity grows by doubling
				// and a zero-length array would stay zero.
				vector = new byte[8];
				writePos = 0;
			}
		} catch (IOException e) {
			throw new IRException("Cannot read posting information.", e);
		}
	}

	public void readFrom(InputStream i) throws IRException {
		try {
			length = ByteUtil.readInt(i);
			if (length > 0) {
				int vsize = length * 8;
				vector = new byte[vsize];
				ByteUtil.readExactBytes(i, vector, 0, vsize);
				writePos = vector.length;
			} else {
				vector = new byte[8];
				writePos = 0;
			}
		} catch (IOException e) {
			throw new IRException("Cannot read posting information.", e);
		}
	}

  private void ensureCapacity() {
    if (vector.length < writePos + BUFFER_SIZE) {
			// Doubling is capped at 64 extra bytes, so capacities run 8, 16, 32, 64, 128, 192, 256
			// and so on.
			int newCapacity = Math.min(vector.length * 2, vector.length + BUFFER_SIZE*8);
      byte[] newVector = new byte[newCapacity];
      System.arraycopy(vector, 0, newVector, 0, writePos);
      vector = newVector;
    }
  }

  public ByteBuffer toByteBuffer() {
    output.clear();
    output.limit(writePos);
    output.put(vector, 0, writePos);
    output.flip();
    return output;
  }

	public CategoryPostingIterator iterator() {
		output.clear();
		output.limit(writePos);
		output.put(vector, 0, writePos);
		output.flip();
		return new CategoryPostingIterator(output);
	}

	/**
	 * Returns 1 for a new category and 0 when only df grew; CategoryChainedPosting raises its own
	 * length only on 1.
	 */
	public int add(int catID) throws IRException {
		int offset = 0;
		int cc, curCat, curDf;
		boolean containCategory = false;

		// 이미 있는 카테고리면 df만 증가시킨다
		for (cc = 0; cc < length; cc++) {
			curCat = VectorUtil.readInt(vector, offset);
			// Each pass reads the ID, then skips its 4-byte df unless the ID matched, so offset
			// advances 8 bytes per record.
			offset += 4;
			if (!containCategory) {
				if (catID == curCat) {
					containCategory = true;

					curDf = VectorUtil.readInt(vector, offset);
					VectorUtil.writeInt(vector, offset, curDf + 1);
					break;
				}
			}
			offset += 4;
		}

		if (containCategory) {
			return 0;
		}

		// The count is raised before the write, so writeTo and byteSize include the new record.
		length++;
  	ensureCapacity();
    try {
	  	VectorUtil.writeInt(vector, writePos, catID);
		writePos += 4;
		VectorUtil.writeInt(vector, writePos, 1);  // df
		writePos += 4;

    } catch (ArrayIndexOutOfBoundsException e) {
      System.out.println(">> " + e);
    }
		return 1;
	}
	
	
}
