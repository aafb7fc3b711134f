package com.seldatix.ir.core.index.filter.profile;

import com.seldatix.ir.core.search.ranker.IRankElement;
import com.seldatix.ir.core.search.ranker.RankElement;

/**
 * <PRE>
 * 클래스 섦여 :
 *  - 문서에 대한 Ranking을 정하는 정보를 갖고 있는 클래스.
 *
 *  이 클래스는 각 문서에 대한 Ranking을 정하는 정보를 갖고 있다.
 *  addDoc() method를 통해서 ranking 정보를 추가할 수 있다.
 *
 * </PRE>
 *
 */
public class DocumentAbsoluteRank extends AbstractDocumentAbsoluteRank {

	public DocumentAbsoluteRank(int elemSize) {
		super(elemSize);
	}

	/**
	 * The array's runtime type is RankElement[], so storing any other IRankElement kind in it
	 * throws ArrayStoreException.
	 */
	@Override
	public IRankElement[] createElements(int size) {
		// 일반적인 RankElement 배열을 사용하도록한다.
		return new RankElement[size];
	}

	@Override
	protected void init(IRankElement[] newElements) {
		//특별한 Ranking Element의 field가 없는 경우 일반적인 RankElement로 생성해 준다.
		for (int i = 0; i < newElements.length; i++) {
			// Every slot gets an element, so no entry is left null.
			newElements[i] = new RankElement(-1, 0);
		}
	}

}
