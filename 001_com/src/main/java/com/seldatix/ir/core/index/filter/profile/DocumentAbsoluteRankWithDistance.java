package com.seldatix.ir.core.index.filter.profile;

import com.seldatix.ir.core.search.ranker.DistanceRankElement;
import com.seldatix.ir.core.search.ranker.IRankElement;

/**
 * <PRE>
 * 클래스 섦여 :
 *  - distance 용도로 사용하는 RankElement를 사용하는 클래스
 *
 * </PRE>
 *
 */
public class DocumentAbsoluteRankWithDistance extends
		AbstractDocumentAbsoluteRank {

	public DocumentAbsoluteRankWithDistance(int elemSize) {
		super(elemSize);
	}

	/**
	 * Runtime type is DistanceRankElement[]: storing any element that is not a DistanceRankElement
	 * throws ArrayStoreException.
	 */
	@Override
	public IRankElement[] createElements(int size) {
		// 이때는 distance용도로 사용하는 DistanceRankElement를 사용하도록한다.
		return new DistanceRankElement[size];
	}

	@Override
	protected void init(IRankElement[] newElements) {
		// distance 값이 0인 DistanceRankElement로 생성해 준다.
		for (int i = 0; i < newElements.length; i++) {
			// Fills every slot so none stays null.
			newElements[i] = new DistanceRankElement(-1, 0, 0.0);
		}
	}

}
