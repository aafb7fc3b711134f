/*
 * Keeps the documents whose stored float value falls inside at least one of several bracketed
 * ranges. The constructor reads the query as token pairs and picks an inclusion comparator for
 * each pair from its brackets. It then parses each pair into value1/value2. Both filter methods
 * fetch one fixed-size record per document into buffer, decode it as a float and compact the
 * matching document numbers to the front of the range. Index i ties comparator[i] to
 * value1[i]..value2[i].
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.FloatConvertableField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class BracketFloatRangeDocumentFilter extends CommonDocumentFilter { // 대괄호 필터
	
	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final FloatConvertableField fieldSetting;
	
	protected final int elemsize;
	
	protected final byte[] buffer;
	
	/**
	 * Number of ranges; tokens come in pairs, so four tokens give two ranges.
	 */
	protected final int nValue;
	protected final float[] value1;
	protected final float[] value2;
	
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;
	
	/**
	 * Chosen from the raw tokens, before any symbol-map lookup, so the original bracket characters
	 * decide bound inclusion.
	 */
	protected FloatRangeComparator[] comparator;
	
	
	public BracketFloatRangeDocumentFilter( FilterInfoService service, char[][] charValue, int bulkFactor ) throws IRException {

		this.bulkFactor = bulkFactor; 
		
		this.dataFile = service.getDataFile();
		elemsize = this.dataFile.elemSize();
		
		FieldSetting[] fs = service.getFieldSetting();
		this.fieldSetting = (FloatConvertableField)fs[0];
		
		// Room for bulkFactor records of elemsize bytes, so one filter call can cover at most
		// bulkFactor documents.
		buffer = new byte[ elemsize * bulkFactor ];  // Bulk 단위로 받게 될 데이터 파일 버퍼
		
		nValue = charValue.length / 2;
		value1 = new float[ nValue ]; 
		value2 = new float[ nValue ];

		useSymbolMap = service.useSymbolMap();
		symbolMap = service.getSymbolMap();
		
		comparator = makeComparator(charValue); // 대소괄호 판별 
		
		for ( int i = 0; i < nValue; i++ ) {
			
			makeRangePair( charValue, i ); // float[] value1, value2 에 값 담기
			
			// A reversed pair such as "[5" "3]" gives 5 > 3 and aborts construction with code 36;
			// equal bounds such as "[5" "5]" pass and match only 5 under the closed comparator.
			if ( value1[i] > value2[i] ) {
				throw new SearchException( 
						"First argument is bigger then second : " +
						"[" + new String( charValue[i * 2] ) + "] " +
						"[" + new String( charValue[i * 2 + 1] ) + "] " +
						"( [" + value1[i] + "][" + value2[i] + "] )", 
						36 );
			}
		}
	}

	/** MoreLess, MoreUnder, AboveLess, AboveUnder 클래스를 판별할 수 있도록 함 (comparator 값을 지닌 객체를 생성한다) */
	private FloatRangeComparator[] makeComparator(char[][] value) throws IRException {
		
		// With an odd token count the last token has no partner; the loop reaches it and throws
		// rather than dropping it.
		FloatRangeComparator[] result = new FloatRangeComparator[value.length/2];
		
		int resultIdx = 0;
		for( int i=0; i<value.length; i+=2 ) {
			
			if ( i + 1 >= value.length ) {
				throw new SearchException( "Not enough arguments.", 36 );
			}
			String left = String.valueOf(value[i]);
			String right = String.valueOf(value[i+1]);
			
			// Only the first character of the left token and the last of the right are inspected:
			// "[1" with "9}" gives MoreUnder, i.e. 1 <= x < 9.
			if ( left.startsWith("[") && right.endsWith("]") ) {
				result[resultIdx] = new MoreLessComparator();
				
			} else if ( left.startsWith("[") && right.endsWith("}") ) {
				result[resultIdx] = new MoreUnderComparator();
				
			} else if ( left.startsWith("{") && right.endsWith("]") ) {
				result[resultIdx] = new AboveLessComparator();
				
			} else if ( left.startsWith("{") && right.endsWith("}") ) {
				result[resultIdx] = new AboveUnderComparator();
				
			} else {
				throw new IRException("Range must be contains '[', '{', ']', '}'. left : " + left + " right : " + right);
			}
			resultIdx++;
		}
		return result;
	}

	/** value1, value2 에 값을 담는 메소드이다. */
	private void makeRangePair( char[][] value, int index ) throws IRException {
		
		// Rejects an index whose pair would run past the array; the constructor only passes index
		// < nValue.
		if ( ( index + 1 ) * 2 > value.length ) {
			throw new SearchException( "Not enough arguments.", 36 );
		}

		char[] value1st = value[index * 2];
		char[] value2nd = value[index * 2 + 1];
		
		// The map replaces whole tokens, so the mapped value must still carry its brackets or the
		// check below throws.
		if ( useSymbolMap ) {
			value1st = symbolMap.get( value1st );
			value2nd = symbolMap.get( value2nd );
		}
		
		String left = String.valueOf(value1st);
		String right = String.valueOf(value2nd);
		
		if ( ( left.startsWith("[") || left.startsWith("{") ) && ( right.endsWith("]") || right.endsWith("}") ) ) {
			
			// 먼저 [] {} 문자를 공백으로 replace 해준다.
			value1st = left.replaceAll("(\\[|\\{)", "").toCharArray();
			// Every bracket of the matching kind anywhere in the token is removed, so what remains
			// must be a plain float string for Float.parseFloat.
			value2nd = right.replaceAll("(\\]|\\})", "").toCharArray();
			
			// An empty bound means open-ended: "[" gives -Float.MAX_VALUE and "]" gives
			// Float.MAX_VALUE, so "[" "100]" acts as x <= 100.
			if ( value1st.length == 0 ) {
				value1[index] = -Float.MAX_VALUE;
			} else {
				try {
					value1[index] = Float.parseFloat( String.valueOf( value1st ) );
				} catch (Exception ex) {
					throw new SearchException( 
							"Cannot convert to Float : " + String.valueOf( value1st ), ex, 36 );
				}
			}
			
			if ( value2nd.length == 0 ) {
				value2[index] = Float.MAX_VALUE;
			} else {
				try {
					value2[index] = Float.parseFloat( String.valueOf( value2nd ) );
				} catch (Exception ex) {
					throw new SearchException( 
							"Cannot convert to Float : " + String.valueOf( value2nd ), ex, 36 );
				}
			}
		} else {
			throw new IRException("Bracket range must be contains '[', '{', ']', '}'. left : " + left + " right : " + right);
		}
		
	}
	
	
	public int filter( int[] docs, final int from, final int to ) throws IRException {
		// The loop then reads buffer from offset 0 as one elemsize slot per document, in docs
		// order.
		if ( ! dataFile.getBulk( docs, from, to, buffer ) ) // from~to 범위에 있는 문서번호들에 해당하는 데이터들을 데이터 파일에서 가져온다.
			throw new IRException( IRException.ERROR, "Cannot find filtering information." );

		int bufferPos = 0;
		// Survivors are written back into docs in place; writePos never passes i, so an unread
		// entry is never overwritten.
		int writePos = from;
		
		for ( int i = from; i < to; i++ ) {  // from~to 범위의 문서번호(docs)를 하나씩 처리하기 위한 루프문
			int doc = docs[i];  // docs[i]는 문서번호를 담은 배열
			
			float floatValue = fieldSetting.fromByteToFloat( buffer, bufferPos, elemsize ); // buffer에 담긴 값을 float으로 변환한다
			bufferPos += elemsize;
			
			// Ranges are OR-ed: the first matching range keeps the document, and the break stops
			// it being written twice.
			for ( int v = 0; v < nValue; v++ ) {
				if ( comparator[v].compareRange( floatValue, value1[v], value2[v] ) ) {
					docs[writePos++] = doc;  // 필터링 된 문서 번호를 담는다
					break;
				}
			}
		}
		
		// Count of kept documents; docs[from..from+count) now holds them in their original order.
		return writePos - from;
		
	}

	public boolean useDistance() {
		return false;
	}
	
	
	/**
	 * Same pass as the array version, but kept documents move through moveResult and the entry's
	 * end shrinks to writePos instead of a count being returned.
	 */
	@Override
	protected void filter( BulkEntry entry ) throws IRException {
		int[] docs = entry.getDocs();
		final int from = entry.getFrom();
		final int to = entry.getTo();
		
		if ( ! dataFile.getBulk( docs, from, to, buffer ) )
			throw new IRException( IRException.ERROR, "Cannot find filtering information." );

		int bufferPos = 0;
		int writePos = from;
		
		for ( int i = from; i < to; i++ ) {
			int doc = docs[i];
			
			float floatValue = fieldSetting.fromByteToFloat( buffer, bufferPos, elemsize );
			bufferPos += elemsize;
			
			for ( int v = 0; v < nValue; v++ ) {
				if ( comparator[v].compareRange( floatValue, value1[v], value2[v] ) ) {
					entry.moveResult( doc, writePos, i );
					writePos++;
					break;
				}
			}
		}
		
		entry.setTo( writePos );
	}
	
	
	/** MoreLess 클래스 */
	class MoreLessComparator implements FloatRangeComparator {

		/**
		 * Both bounds inclusive: with 5 and 10, base 5 and base 10 both match.
		 */
		@Override
		public boolean compareRange(float base, float left, float right) {
			//left should be less than right 가 전제 조건
			if ( left <= base && base <= right ) {
				return true;
			} else  {
				return false;
			}
		}
		
	}
	
	/** MoreUnder 클래스 */
	class MoreUnderComparator implements FloatRangeComparator {

		/**
		 * Lower bound inclusive, upper exclusive: with 5 and 10, base 5 matches and 10 does not.
		 */
		@Override
		public boolean compareRange(float base, float left, float right) {
			if ( left <= base && base < right ) {
				return true;
			} else  {
				return false;
			}
		}
		
	}
	
	/** AboveLess 클래스 */
	class AboveLessComparator implements FloatRangeComparator {

		/**
		 * Lower bound exclusive, upper inclusive: with 5 and 10, base 5 fails and 10 matches.
		 */
		@Override
		public boolean compareRange(float base, float left, float right) {
			if ( left < base && base <= right ) {
				return true;
			} else  {
				return false;
			}
		}
	}
	
	/** AboveUnder 클래스 */
	class AboveUnderComparator implements FloatRangeComparator {

		/**
		 * Both bounds exclusive: with 5 and 10, only values strictly between them match.
		 */
		@Override
		public boolean compareRange(float base, float left, float right) {
			if ( left < base && base < right ) {
				return true;
			} else  {
				return false;
			}
		}
		
	}
	
	private interface FloatRangeComparator {
		public boolean compareRange( float base, float left, float right );
	}

}
