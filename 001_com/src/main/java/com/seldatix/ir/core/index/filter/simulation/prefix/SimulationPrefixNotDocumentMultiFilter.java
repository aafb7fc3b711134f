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
 * 해당 필터는 NotMatch된 데이터를 걸러주기 위해서 사용되며 FilterProcessor에서 사용된다.
 */
public class SimulationPrefixNotDocumentMultiFilter extends
		SimulationPartialMatchDocumentMultiFilter {

	/** 
	 * 생성자. <br>
	 * - conditionAll 이 false 이면 조건 값 중 하나라도 prefix로 포함된 문서를 제외한다. <br>
	 * - conditionAll 이 true 이면 모든 조건 값이 prefix로 포함된 문서만 제외한다. <br>
	 */
	public SimulationPrefixNotDocumentMultiFilter(FilterInfoService service, final char[][] charValue, int bulkFactor, 
			boolean conditionAll) throws IRException
	{
		super(service, charValue, bulkFactor, conditionAll);
	}

	@Override
	public int filter(int[] ids, FieldTermInfo[] fti, int s, int e) throws IRException
	{		
		// By default a document is dropped when any value prefixes any stored slot. With
		// conditionAll it is dropped only when every value does.
		if ( this.conditionAll )
			return filterConditionAll(ids, fti, s, e);
		
		// Each record is a 2-byte count followed by that many slots of singleFieldBytePrecision
		// bytes, walked in order.
		getBulk(ids, s, e, buffer);
		
		int k = 0;				// buffer 인덱스 포인터.
		int k2 = s; 			// ids filtering index 포인터.
		
		for ( int i = s; i < e; i++ ) {
			int nVal = VectorUtil.readShortInt(buffer, k) ;
			k += 2;

			boolean found = false;
			boolean subFound = false;
			
			for ( int nv = 0 ; nv < nValue ; nv++ ) {
				byte[] curVal = value[nv];
								
				subFound = false;
				
				for ( int nf = 0 ; nf < nVal ; nf++ ) {
					int nVLen = curVal.length;
					
					// A value longer than a slot cannot be its prefix, and skipping it keeps the
					// comparison inside the current slot.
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
				
				// found only turns true on a match, and the loop stops there, so one matching
				// value is enough to drop the document.
				found |= subFound;

				if ( found )
					break;
			}
			
			// With no condition values, or a record with zero slots, found stays false and the
			// document is kept.
			if ( !found ){
				// 조건에 맞는 필터를 찾지 못한 경우
				ids[k2] = ids[i];
				fti[k2] = fti[i];
				k2++;
			}
			
			// The offset moves past all slots regardless of the outcome. A count of 3 with a
			// precision of 10 advances 30 bytes beyond the count field.
			k += nVal * singleFieldBytePrecision;
		}
		
		return (k2-s);
	}
	
	@Override
	public int filterWithWeight(int[] ids, int[] w, FieldTermInfo[] fti,
			int s, int e) throws IRException 
	{
		if ( this.conditionAll )
			return filterWithWeightConditionAll(ids, w, fti, s, e);
		
		getBulk(ids, s, e, buffer);
		
		int k = 0;				// buffer 인덱스 포인터.
		int k2 = s; 			// ids filtering index 포인터.
		
		for ( int i = s; i < e; i++ ) {
			int nVal = VectorUtil.readShortInt(buffer, k) ;
			k += 2;

			boolean found = false;
			boolean subFound = false;
			
			for ( int nv = 0 ; nv < nValue ; nv++ ) {
				byte[] curVal = value[nv];
								
				subFound = false;
				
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
				
				found |= subFound;

				if ( found )
					break;
			}
			
			if ( !found ){
				// 조건에 맞는 필터를 찾지 못한 경우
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
	 * 모든 조건 값이 문서의 값 중 하나의 prefix로 포함된 문서를 제외한다.
	 */
	@Override
	public int filterConditionAll(int[] ids, FieldTermInfo[] fti, int s, int e)
			throws IRException 
	{
		getBulk(ids, s, e, buffer);
		
		int k = 0;				// buffer 인덱스 포인터.
		int k2 = s; 			// ids filtering index 포인터.
		
		for ( int i = s; i < e; i++ ) {
			int nVal = VectorUtil.readShortInt(buffer, k) ;
			k += 2;

			// found starts true, so with no condition values every document is dropped. A record
			// with zero slots fails the first value and is kept.
			boolean found = true;
			boolean subFound = false;
			
			for ( int nv = 0 ; nv < nValue ; nv++ ) {
				byte[] curVal = value[nv];
				subFound = false;
				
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
				
				// Any value without a matching slot means the document does not meet all
				// conditions, so it is kept.
				found &= subFound;
				
				if ( !found )
					break;
			}
			
			if ( !found ){
				// 조건에 맞는 필터를 찾지 못한 경우
				ids[k2] = ids[i];
				fti[k2] = fti[i];
				k2++;
			}
			
			k += nVal * singleFieldBytePrecision;
		}
		
		return (k2-s);
	}

	@Override
	public int filterWithWeightConditionAll(int[] ids, int[] w,
			FieldTermInfo[] fti, int s, int e) throws IRException 
	{
		getBulk(ids, s, e, buffer);
		
		int k = 0;				// buffer 인덱스 포인터.
		int k2 = s; 			// ids filtering index 포인터.
		
		for ( int i = s; i < e; i++ ) {
			int nVal = VectorUtil.readShortInt(buffer, k) ;
			k += 2;

			boolean found = true;
			boolean subFound = false;
			
			for ( int nv = 0 ; nv < nValue ; nv++ ) {
				byte[] curVal = value[nv];
				subFound = false;
				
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
				
				found &= subFound;
				
				if ( !found )
					break;
			}
			
			if ( !found ){
				// 조건에 맞는 필터를 찾지 못한 경우
				ids[k2] = ids[i];
				// w and fti move with ids so each packed index still belongs to the same document.
				w[k2] = w[i];
				fti[k2] = fti[i];
				k2++;
			}
			
			k += nVal * singleFieldBytePrecision;
		}
		
		return (k2-s);
	}
}
