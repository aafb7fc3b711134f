package com.seldatix.ir.core.posting;

import java.nio.ByteBuffer;

/**
 * <pre>
 * Posting list에 저장된 데이타들의 순차 검색을 위한 iterator
 * </pre>
 */
public class CategoryPostingIterator {
	/** 검색 대상이 되는 버퍼 */
	private ByteBuffer input;
	/** Posting list에 남아 있는 항목의 개수 */
	private int left;
	/** 포스팅의 길이 */
	private int postingLength;

	/** 검색 결과를 temporary하게 저장하기 위한 버퍼 */
	private ByteBuffer readBuffer;

	/**
	 * Every 8 bytes up to the limit form one entry, so the buffer must start at position 0 and
	 * hold only whole entries.
	 */
	public CategoryPostingIterator(ByteBuffer buffer) {

		this.input = buffer;
		this.left = buffer.limit()/8;
		this.postingLength = this.left;

		readBuffer = ByteBuffer.allocate(8);
	}

	/**
	 * @return int left
	 *
	 */
	public final int left() {
		return left;
	}

	public final int getLength() {
		return postingLength;
	}

	/**
	 * Posting list에서 다음 항목을 읽어 온다.
	 *
	 * @return 카테고리 ID와 df를 담은 버퍼, 남은 항목이 없으면 null
	 */
	public final ByteBuffer next() {
		if (left > 0) {
			left--;

			// The 8-byte result buffer is reused on every call, so callers must read it before
			// calling next again.
			readBuffer.clear();
			readBuffer.limit(8);

			int categoryID = input.getInt();
			int df = input.getInt();

			readBuffer.putInt(categoryID);
			readBuffer.putInt(df);
			readBuffer.flip();

			return readBuffer;
		}
		return null;
	}
	

}
