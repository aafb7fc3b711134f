package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

/**
 * 가중치 데이터 오름 차순 정렬을 처리하는 클래스이다.
 * 가중치가 같으면 {@link IRankElementWithData}에 담긴 부가 데이터, 데이터 길이, 문서 번호 순으로 비교한다.
 *
 */
public final class SimulationWeightDataAscRanker extends SimulationDataRanker {
	
	/**
	 * 생성자
	 * @param entryType 검색 엔트리 종류
	 * @param k ranking size
	 * @param dataFile 부가 저장 파일
	 * @param bulkFactor buffer 크기 제공 변수
	 */
	public SimulationWeightDataAscRanker(SearchEntryFactory.SearchEntryType entryType, int k, TotalIntToByteMap dataFile, int bulkFactor) {
		super(entryType, k, dataFile, bulkFactor);
	}

	@Override
	protected int compareTo(IRankElementWithData one, int inId, int inWeight, byte [] inData, int inOffset, int inLength) {
		
		// Weight decides first. Equal weights fall back to the data bytes compared as unsigned
		// values, candidate minus one, then to the data length, then to the id.
		int diff = one.getWeight() - inWeight;
		if( diff != 0) {
			return diff; 
		}

		int len = one.getDataLength() < inLength ? one.getDataLength() : inLength;
		byte [] oneData = one.getData();
		for(int i = 0; i < len; i++ ) {
			// The branch depends only on the first byte of each value. When their sign bits
			// differ, both bytes are inverted before subtracting.
			if((oneData[0] < 0 && inData[inOffset] >= 0) || (oneData[0] >= 0 && inData[inOffset] < 0)) {
				diff = (0xff - (inData[inOffset+i]&0xff)) - (0xff-(oneData[i]&0xff));
			} else {
				diff = (inData[inOffset+i]&0xff) - (oneData[i]&0xff);
			}
			if( diff != 0) {
				return diff; 
			}			
		}
		
		diff = inLength - one.getDataLength();
		if( diff != 0) {
			return diff; 
		}

		// When all else is equal, the larger id ranks higher.
		return one.getId() - inId;
	}
}
