package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.nio.ByteBuffer;

public class CategoryChainedPostingIterator {
	private final static int INITIAL_BUFFER_SIZE = 10000;
	/** 포스팅 정보 */
	private ByteVector term;
	/** 스테이블 Posting list에서 다음 데이타 조각이 있는 곳  */
	private long offset;
	/** 남은 posting의 개수 */
	private int left;
	/** 포스팅의 길이 */
	private int postingLength;
	/** 현재 데이타 조각 iterator에 남은 항목의 개수 */
	private int iteratorLeft;
	/** 스테이블 Posting list에서 남은 데이타 조각의 개수 */
	private int sequence;
	/** 스테이블 Posting list에서 데이타를 검색하기 위한 파일 매니저 */
	private StablePostingRepository repository;
	
	/** 데이타 조각 iterator */
	private CategoryPostingIterator iter;

	private ByteBuffer buffer;
	private int nextCount = 0;
	
	
	public CategoryChainedPostingIterator(ByteVector term, int length, int sequence, CategoryPostingIterator iterator, long offset, StablePostingRepository repository) {
		this.term = term;
		left = length;
		postingLength = length;
		this.sequence = sequence;
		this.offset = offset;
		this.iter = iterator;
		this.iteratorLeft = iterator.left();
		this.offset = offset;
		this.repository = repository;
		buffer = null;
	}

	public int nextCount() {
		return nextCount;
	}

	/**
	 * Returns null once length entries have been returned. The buffer returned is reused by the
	 * chunk iterator and stays valid only until the next call.
	 */
	public ByteBuffer next() throws IRException {
		if (left > 0) {
			try {
				left--;
				// The postfix decrement lets this reach -1 when the current chunk is used up,
				// which moves on to the next stable chunk.
				if (iteratorLeft-- > 0) {
					nextCount++;
					return iter.next();
				}
				// 다음 데이타 조각을 검색...
				if (buffer == null) {
					buffer = ByteBuffer.allocate(INITIAL_BUFFER_SIZE);
				}
				sequence--;
				long ret = repository.get(offset, term, sequence, buffer);
				// A negative result gives the needed buffer size, e.g. -25000 means a 25000-byte
				// buffer; the larger buffer is kept for later chunks.
				if (ret < 0) {
					buffer = ByteBuffer.allocate((int)-ret);
					ret = repository.get(offset, term, sequence, buffer);
				}
				offset = ret;
				iter = new CategoryPostingIterator(buffer);
				// Subtracts 1 because the first entry of the new chunk is returned right away.
				iteratorLeft = iter.left() - 1;
				assert iteratorLeft >= 0: iteratorLeft;
				nextCount++;
				return iter.next();
			} catch (IRException e) {
				throw new IRException("Cannot retireve next document ID : term = " + term.toString(), e);
			}
		}
		return null;
	}

	/**
	 * return 남은 항목의 개수
	 */
	public int left() {
		return left;
	}
	
	public final int getLength() {
		return postingLength;
	}
}
