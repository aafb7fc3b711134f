package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.VectorReader;
import com.seldatix.ir.util.common.vector.VectorWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One term's category posting, made of chunks already written to the stable repository plus one
 * in-memory dynamic chunk.
 */
public class CategoryChainedPosting {
	public final static int MAX_POSTING_LENGTH = CategoryPosting.MAX_POSTING_LENGTH;

	/** 포스팅 정보 */
	private ByteVector term;

	/** 스테이블 포스팅에 있는 데이타 조각의 개수 */
	private int nSequence;
	/** 포스팅 전체의 category Size */
	private int catSize;

	/**
	 * Counts entries that were new within the dynamic chunk at the time they were added. After
	 * makeStable the same category can be counted again in a later chunk. catSize counts every add
	 * call.
	 */
	private int length;

	/** 스테이블 포스팅에서의 다음 데이타 조각이 있는 곳 */
	private long nextOffset;

	/** 데이타 조각 */
	private CategoryPosting dynamic;

	/** 물리 레이어 : Stable Posting Repository */
	private StablePostingRepository repository;


	public CategoryChainedPosting(ByteVector term, StablePostingRepository repository) {
		this.term = term;
		this.repository = repository;
		nSequence = 0;
		catSize = 0;
		length = 0;
		nextOffset = 0;
		dynamic = new CategoryPosting();
	}
	
	public CategoryChainedPosting(ByteVector term, VectorReader v, StablePostingRepository repository) throws IRException {
		this.term = term;
		this.repository = repository;
		readFrom(v);
	}

	public CategoryChainedPosting(ByteVector term, InputStream in, StablePostingRepository repository) throws IRException {
		this.term = term;
		this.repository = repository;
		readFrom(in);
	}
	
	/**
	 * @return catSize
	 */
	public int catSize() {
		return catSize;
	}

	/**
	 * @return length
	 */
	public int length() {
		return length;
	}

	public int last() {
		return dynamic.last();
	}

	public int byteSize() {
		// Worked example: with nSequence = 2 and 3 dynamic entries, the size is 12 + 8 + (4 + 3 *
		// 8) = 48 bytes.
		int len = 3 * 4 + dynamic.byteSize(); // catSize + length + nSequence
		if (nSequence > 0) len += 8; // nextOffset
		return len;
	}

	/**
	 * 하나의 Posting을 Vector에 직렬화 한다.
	 *
	 * @param v Output vector 객체
	 * @throws IRException
	 */
	public void writeTo(VectorWriter v) throws IRException {
		// The field order must match readFrom. nextOffset is present only when nSequence > 0, and
		// the reader relies on that.
		try {
			v.writeInt(catSize);
			v.writeInt(length);
			v.writeInt(nSequence);
			if (nSequence > 0) {
				v.writeLong(nextOffset);
			}
			dynamic.writeTo(v);
		} catch (IOException e) {
			throw new IRException("Cannot write posting information : " +
					"catSize = " + catSize +
					", length = " + length +
					", nSequence = " + nSequence, e);
		}
	}

	/**
	 * 하나의 Posting을 Stream에 직렬화 한다.
	 *
	 * @param out Output stream 객체
	 * @throws IRException
	 */
	public void writeTo(OutputStream out) throws IRException {
		try {
			ByteUtil.writeInt(out, catSize);
			ByteUtil.writeInt(out, length);
			ByteUtil.writeInt(out, nSequence);
			if (nSequence > 0) {
				ByteUtil.writeLong(out, nextOffset);
			}
			dynamic.writeTo(out);
		} catch (IOException e) {
			throw new IRException("Cannot write posting information : " +
					"catSize = " + catSize +
					", length = " + length +
					", nSequence = " + nSequence, e);
		}
	}

	/**
	 * Vector로부터 Posting object를 초기화 한다.
	 *
	 * @param v Input Vector 객체
	 * @throws IRException
	 */
	public void readFrom(VectorReader v) throws IRException {
		try {
			catSize = v.readInt();
			length = v.readInt();
			nSequence = v.readInt();
			if (nSequence > 0) {
				nextOffset = v.readLong();
			} else {
				nextOffset = 0;
			}
			dynamic = new CategoryPosting(v);
		} catch (IOException e) {
			throw new IRException("Cannot read posting information.", e);
		}
	}

	/**
		* Stream로부터 Posting object를 초기화 한다.
		*
	 	* @param in Input Stream 객체
		* @throws IRException
		*/
	public void readFrom(InputStream in) throws IRException {
		try {
			catSize = ByteUtil.readInt(in);
			length = ByteUtil.readInt(in);
			nSequence = ByteUtil.readInt(in);
			if (nSequence > 0) {
				nextOffset = ByteUtil.readLong(in);
			} else {
				nextOffset = 0;
			}
			dynamic = new CategoryPosting(in);
		} catch (IOException e) {
			throw new IRException("Cannot read posting information.", e);
		}
	}

	/**
	 * term에 대한 Posting에 카테고리를 추가한다.
	 *
	 * @throws IRException
	 */
	public int add(int catID) throws IRException {
		// catSize grows even when the category is already in the dynamic chunk and only its df is
		// raised.
		catSize ++;
		int ret = dynamic.add(catID);
    if (ret > 0)
      length ++;
		return ret;
	}

	public void makeStable() throws IRException {
		try {
			// Passes the previous chunk's offset and keeps the returned offset, linking each new
			// stable chunk to the one before it.
			nextOffset = repository.add(term, nSequence, nextOffset, dynamic.toByteBuffer());
			nSequence++;

			// A fresh chunk starts empty, so later adds of an already-stored category create a new
			// entry instead of raising its df.
			dynamic = new CategoryPosting();
		} catch (IRException e) {
			throw new IRException("Cannot migrate dynamic posting to stable posting.", e);
		}
	}

	public ByteVector getTerm() {
		return term;
	}

	/**
	 * The iterator yields the dynamic chunk first, then the stable chunks by descending sequence.
	 */
	public CategoryChainedPostingIterator iterator() {
		return new CategoryChainedPostingIterator(term, length, nSequence, dynamic.iterator(), nextOffset, repository);
	}
	
}
