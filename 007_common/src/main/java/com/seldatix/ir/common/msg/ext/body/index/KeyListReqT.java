package com.seldatix.ir.common.msg.ext.body.index;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class KeyListReqT extends Message{

	public KeyListReqT() {
		super();
	}

	/**
	 * 색인 key list 쿼리에 대한 message
	 * @param collectionID
	 * @param indexID
	 * @param keyword key list 를 가져오고자 하는 시작 키워드
	 * @param start
	 * @param length key list 를 몇개나 가져올 것인가
	 */
	public KeyListReqT(String collectionID, String indexID, String keyword, int start, int length) {
		// Five slots in fixed order: collection, index, keyword, start, length. Each getter reads
		// the same index, so moving a slot means moving its getter.
		super(5);
		setString(0, collectionID);
		setString(1, indexID);
		setString(2, keyword);
		// start and length are stored as given, with no range check here.
		setInt(3, start);
		setInt(4, length);
	}

	/**
	 * @return the collectionID
	 */
	public String getCollectionID() {
		return getString(0);
	}

	/**
	 * @return the indexID
	 */
	public String getIndexID() {
		return getString(1);
	}

	/**
	 * @return the keyword
	 */
	public String getKeyword() {
		return getString(2);
	}

	/**
	 * @return the start
	 */
	public int getStart() {
		return getInt(3);
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return getInt(4);
	}
	
	@Override
	public Transmitable getInstance() {
		return new KeyListReqT();
	}
	
}
