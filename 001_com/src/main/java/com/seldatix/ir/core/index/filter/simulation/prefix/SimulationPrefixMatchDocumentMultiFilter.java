package com.seldatix.ir.core.index.filter.simulation.prefix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.partial.SimulationPartialMatchDocumentMultiFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.util.common.VectorUtil;

/**
 * Filter 정보 중 Prefix match field 검색을 위한 필터. (Multi Value Field) <br>
 * 문서별 Data는 ShortInt Count(2bytes) 정보와 함께 저장된다.  <br>
 * ex) DocId 0 -> [ShortInt 개수][data1][data2] .. <br>
 * 
 * 해당 필터는 Match된 데이터를 걸러주기 위해서 사용되며 FilterProcessor에서 사용된다.
 */
public class SimulationPrefixMatchDocumentMultiFilter extends
		SimulationPartialMatchDocumentMultiFilter {
	
	/**
	 * 생성자
	 * @param service 필터 정보 서비스
	 * @throws IRException
	 */
	public SimulationPrefixMatchDocumentMultiFilter(FilterInfoService service, final char[][] charValue, int bulkFactor, boolean conditionAll ) throws IRException
	{
		super(service, charValue, bulkFactor, conditionAll );
	}

	@Override
	public int filter(int[] ids, FieldTermInfo[] fti, int s, int e) throws IRException
	{		
		// By default a document is kept when any value prefixes any stored slot. With conditionAll
		// every value must prefix some slot.
		if ( conditionAll )
			return filterConditionAll(ids, fti, s, e);
		
		// Each record is a 2-byte count followed by that many slots of singleFieldBytePrecision
		// bytes. Records differ in length, so they can only be walked in order.
		getBulk(ids, s, e, buffer);
		
		int k = 0;				// buffer 인덱스 포인터.
		int k2 = s; 			// ids filtering index 포인터.
		
		for ( int i = s; i < e; i++ ) {
			int nVal = VectorUtil.readShortInt(buffer, k) ;
			k += 2;

			boolean found = false;
			
			for ( int nv = 0 ; nv < nValue ; nv++ ) {
				byte[] curVal = value[nv];
				
				found = false;
				
				for ( int nf = 0 ; nf < nVal ; nf++ ) {
					int nVLen = curVal.length;
					
					// A value longer than a slot cannot be its prefix. Skipping it also keeps the
					// comparison from reading into the next slot.
					if ( nVLen > singleFieldBytePrecision ) {
						continue;
					}
					
					int j = 0 ;
					for (; j < nVLen ; j++ ) {
						// Slot nf of the current record starts at k + nf *
						// singleFieldBytePrecision.
						if ( buffer[k + nf*singleFieldBytePrecision + j] != curVal[j]) {
							break;
						}
					}
					if ( j == nVLen ) {
						found = true;
						break;
					}
					
				}
				if ( found ) {
					break;
				}
					
			}
			
			// Only ids and fti are packed here. Callers read them from s up to the returned count.
			if ( found ){
				// 조건 값 중 하나라도 찾은 경우
				ids[k2] = ids[i];
				fti[k2] = fti[i];
				k2++;
			}
			
			// The offset moves past every slot whether or not the document matched. For example, a
			// count of 3 with a precision of 10 puts the next record 30 bytes further on, 32 bytes
			// from this record's start.
			k += nVal * singleFieldBytePrecision;
		}
		
		// With no condition values nothing is kept in this mode, and a document with zero slots is
		// never kept.
		return (k2-s);
	}
	
	@Override
	public int filterWithWeight(int[] ids, int[] w, FieldTermInfo[] fti,
			int s, int e) throws IRException 
	{
		if ( conditionAll )
			return filterWithWeightConditionAll(ids, w, fti, s, e);
		
		getBulk(ids, s, e, buffer);
		
		int k = 0;				// buffer 인덱스 포인터.
		int k2 = s; 			// ids filtering index 포인터.
		
		for ( int i = s; i < e; i++ ) {
			int nVal = VectorUtil.readShortInt(buffer, k) ;
			k += 2;

			boolean found = false;
			
			for ( int nv = 0 ; nv < nValue ; nv++ ) {
				byte[] curVal = value[nv];
				
				found = false;
				
				for ( int nf = 0 ; nf < nVal ; nf++ ) {
					int nVLen = curVal.length;
					
					if ( nVLen > singleFieldBytePrecision ) {
						continue;
					}
					
					int j = 0 ;
					for (; j < nVLen ; j++ ) {
						if ( buffer[k + nf*singleFieldBytePrecision + j] != curVal[j]) {
							break;
						}
					}
					if ( j == nVLen ) {
						found = true;
						break;
					}
					
				}
				if ( found ) {
					break;
				}
					
			}
			
			if ( found ){
				// 조건 값 중 하나라도 찾은 경우
				ids[k2] = ids[i];
				w[k2] = w[i]; // 나중에 이걸 1로 셋팅해야하는지 검토해 볼것.
				fti[k2] = fti[i];
				k2++;
			}
			
			k += nVal * singleFieldBytePrecision;
		}
		
		return (k2-s);
	}
	
	/**
	 * 모든 조건 값이 문서의 값 중 하나의 prefix로 포함된 문서만 남긴다.
	 */
	@Override
	public int filterConditionAll(int[] ids, FieldTermInfo[] fti, int s, int e) throws IRException
	{		
		// An empty value list keeps every document, because found stays true and nv ends equal to
		// nValue. A document with zero slots fails the first value.
		getBulk(ids, s, e, buffer);
		
		int k = 0;				// buffer 인덱스 포인터.
		int k2 = s; 			// ids filtering index 포인터.
		
		for ( int i = s; i < e; i++ ) {
			int nVal = VectorUtil.readShortInt(buffer, k) ;
			k += 2;

			boolean found = true;
			boolean subFound = false;
			
			int nv;
			for ( nv = 0 ; nv < nValue ; nv++ ) {
				byte[] curVal = value[nv];
				
				for ( int nf = 0 ; nf < nVal ; nf++ ) {
					int nVLen = curVal.length;
					
					if ( nVLen > singleFieldBytePrecision ) {
						continue;
					}
					
					int j = 0 ;
					for (; j < nVLen ; j++ ) {
						if ( buffer[k + nf*singleFieldBytePrecision + j] != curVal[j]) {
							subFound = false;
							break;
						}
					}
					if ( j == nVLen ) {
						subFound = true;
						break;
					}
					
				}
				
				// One value with no matching slot rejects the document and stops checking the
				// remaining values.
				found &= subFound;
				subFound = false;
				
				if (found == false) {
					break;
				}
					
			}
			
			if ( found && nv == nValue ) {
				// 모든 조건 값을 찾은 경우 (Keep)
				ids[k2] = ids[i];
				fti[k2] = fti[i];
				k2++;
			}
			
			k += nVal * singleFieldBytePrecision;
		}
		
		return (k2-s);
	}
	
	@Override
	public int filterWithWeightConditionAll(int[] ids, int[] w, FieldTermInfo[] fti, int s, int e) throws IRException 
	{
		getBulk(ids, s, e, buffer);
		
		int k = 0;				// buffer 인덱스 포인터.
		int k2 = s; 			// ids filtering index 포인터.
		
		for ( int i = s; i < e; i++ ) {
			int nVal = VectorUtil.readShortInt(buffer, k) ;
			k += 2;

			boolean found = true;
			boolean subFound = false;
			
			int nv;
			for ( nv = 0 ; nv < nValue ; nv++ ) {
				byte[] curVal = value[nv];
				
				for ( int nf = 0 ; nf < nVal ; nf++ ) {
					int nVLen = curVal.length;
					
					if ( nVLen > singleFieldBytePrecision ) {
						continue;
					}
					
					int j = 0 ;
					for (; j < nVLen ; j++ ) {
						if ( buffer[k + nf*singleFieldBytePrecision + j] == curVal[j]) {
							subFound = true;
						} else {
							subFound = false;
							break;
						}
					}
					if ( j == nVLen ) {
						subFound = true;
						break;
					}
					
				}
				
				found &= subFound;
				subFound = false;
				
				if (found == false) {
					break;
				}
					
			}
			
			if ( found && nv == nValue ) {
				// 모든 조건 값을 찾은 경우 (Keep)
				ids[k2] = ids[i];
				w[k2] = w[i]; // 나중에 이걸 1로 셋팅해야하는지 검토해 볼것.
				fti[k2] = fti[i];
				k2++;
			}
			
			k += nVal * singleFieldBytePrecision;
		}
		
		return (k2-s);
	}
}
