package com.seldatix.ir.core.search.ranker.profile;

import com.seldatix.ir.core.search.ranker.IRankService;

import java.util.Map;

public interface AbsoluteRankerService extends IRankService {
	
	/**
	 * Implementation returns 0 when there are no absolute-rank documents.
	 */
	public int getAbsoluteDocumentSize();
	
	/**
	 * 절대 문서 순위에서 받아오는 문서 역색인 순서 번호와 순위는 정합성이 맞아야 한다.
	 */
	public Map<Integer, Integer> getRanks();

}
