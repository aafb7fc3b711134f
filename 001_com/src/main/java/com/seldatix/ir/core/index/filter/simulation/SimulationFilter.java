package com.seldatix.ir.core.index.filter.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

/**
 * Implementations drop documents from [from, to) and compact every parallel array, so index i
 * still refers to the same document.
 */
public interface SimulationFilter {

	/** 문헌 배열을 입력으로 전달하면, 남은 문헌의 가중치 정보와 posting(숫자키) 정보도 같은 순서로 정리.
	 *
	 * @param docs filtering 대상이 되는 비교 문헌 배열
	 * @param weights 문헌별 가중치 배열
	 * @param termInfo 문헌별 posting 정보 배열
	 * @param from 필터 시작 offset
	 * @param to 필터 끝 offset
	 * @return 필터링 후 남은 문헌 수
	 * @throws IRException
	 */
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException;
	
	/**
	 * Same contract as filterWithWeight, with distances also kept aligned.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException;
}
