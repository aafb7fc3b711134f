package com.seldatix.ir.core.index.filter.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

/**
 * Filters postings in place, and termInfo must stay in the same order as postings.
 */
public interface SimulationMultiFilter {

	/**
	 * 문헌 배열을 입력으로 필터한 결과를 postings 배열을 수정함.
	 *
	 * @param postings	filtering 대상이 되는 비교 문헌 배열, 결과도 저장됨
	 * @param termInfo	결과를 저장할 postings정보와 같은 정렬을 가진 배열
	 * @param from	필터 시작 offset
	 * @param to	필터 끝 offset
	 * @return	result 배열의 찼을 때의 index
	 * @throws IRException
	 */
	public int filter(int[] postings, FieldTermInfo[] termInfo, int from, int to) throws IRException;
	
}
