package com.seldatix.ir.core.index.filter.simulation.prefix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.CharField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

/**
 * Filter 정보 중 Prefix not match field 검색을 위한 필터. <br>
 * FilterProcessor에서 사용된다.
 * 
 */
public class SimulationPrefixNotDocumentFilter implements SimulationFilter
{
	
	/**
	 * [1].dataFile 맵을 한번에 읽어들일 row 갯수. <br>
	 * [2].버퍼 크기 조정.
	 */
	protected final int bulkFactor;
	
	/**
	 * 모든 Filter 데이터를 담고 있는 TotalIntToByteMap.
	 */
	protected final TotalIntToByteMap dataFile;
	
	/**
	 * 검색 대상 Facet field의 정보 및 형식을 담고 있는 object.
	 */
	protected final CharField fieldSetting;
	
	/**
	 * dataFile에 담긴 row 하나의 크기.
	 */
	protected final int elemsize;
	
	/**
	 * bulk read 를 위한 버퍼.
	 */
	protected byte[] buffer;

	/**
	 * (Facet 검색 조건에서) 입력된 value 배열 크기.
	 */
	protected final int nValue;
	
	/**
	 * (Facet 검색 조건에서) 입력된 value (검색 조건 값)
	 */
	protected final byte[][] value;
	
	/**
	 * symbol map object
	 */
	protected final SymbolTable symbolMap;
	
	/**
	 * symbol map 사용여부.
	 */
	protected final boolean useSymbolMap;
	
	/**
	 * 생성자.
	 * @param service 필터 정보 서비스
	 * @throws IRException
	 */
	public SimulationPrefixNotDocumentFilter(FilterInfoService service, final char[][] charValue, int bulkFactor) throws IRException
	{
		this.bulkFactor = bulkFactor;
		dataFile = service.getDataFile();
		elemsize = dataFile.elemSize();
		
		FieldSetting[] fieldSetting = service.getFieldSetting();
		int nField = fieldSetting.length;
		// Only a single CharField index is accepted, since each row is compared byte for byte as
		// that one field's value.
		if ( nField != 1 )
			throw new SearchException("PrefixNotDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		if ( !(fieldSetting[0] instanceof CharField) )
			throw new SearchException("PrefixNotDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		
		this.fieldSetting = (CharField)fieldSetting[0];
		// The buffer holds bulkFactor fixed-size rows, for example 8-byte rows and a factor of 100
		// give 800 bytes. A range e - s larger than bulkFactor indexes past its end.
		this.buffer = new byte[elemsize*bulkFactor];
		
		nValue = charValue.length;
		value = new byte[nValue][];
		useSymbolMap = service.useSymbolMap();
		symbolMap = service.getSymbolMap();
		
		for ( int i = 0 ; i < nValue ; i++ ) {
			value[i] = makeValueToBytes(charValue[i]);
		}
	}
	
	/**
	 * 조건에 입력된 문자열을 index field에 저장할 형태로 변환한다.
	 * @param value 변환할 문자열. ([notice] zero terminated string)
	 * @return 변환된 bytes.
	 * @throws IRException
	 */
	private byte[] makeValueToBytes( char[] value ) throws IRException
	{
		// The symbol map is applied before conversion so the condition takes the same form as the
		// stored value.
		if ( useSymbolMap )
			value = symbolMap.get(value);
		
		return fieldSetting
				.toPartialByte(value, 0, value.length);
	}
	
	/**
	 * 필터링을 수행한다. <br>
	 * - 문서의 값이 어떤 조건 값으로도 시작하지 않으면 해당 문서를 남긴다. <br>
	 */
	public int filter(int[] ids, int s, int e) throws IRException
	{
		// Rows for ids[s..e) arrive in the same order, so the row for ids[k] starts at byte (k -
		// s) * elemsize.
		if ( !dataFile.getBulk(ids, s, e, buffer) )
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		
		int i, j, k;
		
		int k1 = 0;				
		int k2 = s;				

		for ( k = s ; k < e ; k++ ) {
			
			// nValue만큼 돌면서 일치하는 조건 값이 있는지 확인한다.
			for ( j = 0 ; j < nValue ; j++ ) {
				
				int nChar = value[j].length;
				
				// A value longer than a row never matches, so it never excludes a document. An
				// empty value matches every row, so it excludes every document.
				if ( nChar <= elemsize ) 
				{
					for ( i = 0 ; i < nChar ; i++ ) 
					{
						if ( buffer[k1 + i] != value[j][i] )
							break;
					}
					
					// Leaving the loop early leaves j below nValue, which marks the document as
					// matched and therefore excluded.
					if ( i == nChar )
						break;
				}
			}
			
			// j reaches nValue only when no value matched. With no condition values every document
			// is kept.
			if ( j == nValue )	// 조건에 맞는 필터를 찾지 못한 경우
				ids[k2++] = ids[k];
			
			k1 += elemsize;
		}
		return (k2-s);
	}
	/**
	 * 필터링을 수행한다. <br>
	 * - 문서의 값이 어떤 조건 값으로도 시작하지 않으면 해당 문서와 weight 정보를 남긴다. <br>
	 */
	public int filterWithWeight(int[] ids, int[] w, FieldTermInfo[] fti, int s, int e) throws IRException
	{
		if ( !dataFile.getBulk(ids, s, e, buffer) )
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		
		int i, j, k;
		
		int k1 = 0;				
		int k2 = s;				

		for ( k = s ; k < e ; k++ ) {
			
			for ( j = 0 ; j < nValue ; j++ ) {
				
				int nChar = value[j].length;
				
				if ( nChar <= elemsize ) 
				{
					for ( i = 0 ; i < nChar ; i++ ) 
					{
						if ( buffer[k1 + i] != value[j][i] )
							break;
					}
					
					if ( i == nChar )
						break;
				}
			}
			
			if ( j == nValue )
			{
				// w and fti follow ids so indices stay aligned. Since k2 never passes k, in-place
				// packing reads each entry before it is overwritten.
				ids[k2] = ids[k];
				w[k2] = w[k];
				fti[k2] = fti[k];
				k2++;
			}
			
			k1 += elemsize;
		}
		return (k2-s);
	}
	
	/**
	 * 필터링을 수행한다. <br>
	 * - 문서의 값이 어떤 조건 값으로도 시작하지 않으면 해당 문서와 weight, distance 정보를 남긴다. <br>
	 */
	public int filterWithDistance(int[] ids, int[] w, double[] dist, FieldTermInfo[] fti, int s, int e) throws IRException
	{
		if ( !dataFile.getBulk(ids, s, e, buffer) )
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		
		int i, j, k;
		
		int k1 = 0;				
		int k2 = s;				

		for ( k = s ; k < e ; k++ ) {
			
			for ( j = 0 ; j < nValue ; j++ ) {
				
				int nChar = value[j].length;
				
				if ( nChar <= elemsize ) 
				{
					for ( i = 0 ; i < nChar ; i++ ) 
					{
						if ( buffer[k1 + i] != value[j][i] )
							break;
					}
					
					if ( i == nChar )
						break;
				}
			}
			
			if ( j == nValue )
			{
				ids[k2] = ids[k];
				w[k2] = w[k];
				dist[k2] = dist[k];
				fti[k2] = fti[k];
				k2++;
			}
			
			k1 += elemsize;
		}
		return (k2-s);
	}
	
}
