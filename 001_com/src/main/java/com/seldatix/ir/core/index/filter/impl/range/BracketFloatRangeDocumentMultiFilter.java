/*
 * Keeps documents of a multi-value float field by testing each stored value against bracketed
 * ranges. The constructor accepts only a single MultiValueField over a FloatConvertableField base.
 * It then picks a comparator per token pair and parses the pair into value1/value2, as the
 * single-value filter does. Each filter call fetches records into buffer: per document, a two-byte
 * value count followed by that many base values. It then compacts the kept documents to the front.
 * The conditionAll flag set at construction switches every call between any-range matching and
 * requiring every range to match.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.FloatConvertableField;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public class BracketFloatRangeDocumentMultiFilter extends CommonDocumentFilter {
	
	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final MultiValueField fieldSetting;
	protected final FloatConvertableField baseField;
	
	protected final int elemsize;
	protected final byte[] buffer;
	
	protected final int nValue;
	protected final float[] value1;
	protected final float[] value2;
	
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;
	
	/**
	 * Byte width of one base value; value k of a record starts at offset 2 + k times this within
	 * the record.
	 */
	protected final int singleFieldBytePrecision;
	
	/**
	 * When true, each range must match some value of the document; when false, one value inside
	 * any range suffices. For ranges [1,5] and [10,20], values {3,15} pass both modes, while {3}
	 * passes only when this is false.
	 */
	protected final boolean conditionAll;
	
	protected FloatRangeComparator[] comparator;
	
	
	public BracketFloatRangeDocumentMultiFilter( FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll ) throws IRException {
		
		this.conditionAll = conditionAll;
		
		this.bulkFactor = bulkFactor;
		
		this.dataFile = service.getDataFile();
		
		FieldSetting[] fs = service.getFieldSetting();
		// Compound indexes with several fields are refused, since only fs[0] is decoded.
		if ( fs.length != 1 )
			throw new IRException( IRException.WARN, "Cannot create FloatRangeDocumentMultiFilter with compounded index." );
		
		if ( ! ( fs[0] instanceof MultiValueField ) ) {
			throw new IRException( IRException.WARN, "Cannot create LongRangeDocumentMultiFilter with not multiple value field." );
		}
		
		this.fieldSetting = (MultiValueField)fs[0];
		
		if ( ! ( fieldSetting.getBaseField() instanceof FloatConvertableField ) )
			throw new IRException( IRException.WARN, "Range Multiple Filter can be work with Filter Index which contains numeric convertable base field." );
		
		this.baseField = (FloatConvertableField)fieldSetting.getBaseField();
		
		// Size of one multi-value slot; the buffer holds bulkFactor of them.
		elemsize = this.fieldSetting.size();
		buffer = new byte[ elemsize * bulkFactor ];
		
		nValue = charValue.length / 2;
		value1 = new float[ nValue ]; 
		value2 = new float[ nValue ];
		
		singleFieldBytePrecision = this.baseField.size();
		
		this.useSymbolMap = service.useSymbolMap();
		this.symbolMap = service.getSymbolMap();
		
		comparator = makeComparator( charValue ); // 대-소 괄호 판별
		
		for ( int i = 0; i < nValue; i++ ) {
			
			makeRangePair( charValue, i );
			
			// Same ordering rule as the single-value filter, reported as a WARN-level IRException.
			if ( value1[i] > value2[i] ) {
				throw new IRException( IRException.WARN, 
						"First argument is bigger then second : " +
						"[" + new String( charValue[i * 2] ) + "] " +
						"[" + new String( charValue[i * 2 + 1] ) + "] " +
						"( [" + value1[i] + "][" + value2[i] + "] )" );
			}
		}
		
	}

	/**
	 * Maps "[" or "{" on the left token and "]" or "}" on the right to a comparator, checked
	 * before any symbol-map lookup; an odd token count throws on the last token.
	 */
	private FloatRangeComparator[] makeComparator(char[][] value) throws IRException {
		
		FloatRangeComparator[] result = new FloatRangeComparator[value.length/2];
		
		int resultIdx = 0;
		for( int i=0; i<value.length; i+=2 ) {
			
			if ( i + 1 >= value.length )
				throw new IRException( IRException.WARN, "Not enough arguments." );
			
			String left = String.valueOf(value[i]);
			String right = String.valueOf(value[i+1]);
			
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

	/**
	 * Applies the symbol map, strips the brackets and parses both bounds. An empty bound becomes
	 * -Float.MAX_VALUE or Float.MAX_VALUE. A non-numeric remainder throws a WARN IRException
	 * wrapping the parse error.
	 */
	private void makeRangePair( char[][] value, int index ) throws IRException {
		
		if ( ( index + 1 ) * 2 > value.length )
			throw new IRException( IRException.WARN, "Not enough arguments." );

		char[] value1st = value[index * 2];
		char[] value2nd = value[index * 2 + 1];
		
		if ( useSymbolMap ) {
			value1st = symbolMap.get( value1st );
			value2nd = symbolMap.get( value2nd );
		}
		
		String left = String.valueOf(value1st);
		String right = String.valueOf(value2nd);
		
		if ( ( left.startsWith("[") || left.startsWith("{") ) && ( right.endsWith("]") || right.endsWith("}") ) ) {
			
			// 먼저 [] {} 문자를 공백으로 replace 해준다.
			value1st = left.replaceAll("(\\[|\\{)", "").toCharArray();
			value2nd = right.replaceAll("(\\]|\\})", "").toCharArray();
			
			if ( value1st.length == 0 ) {
				value1[index] = -Float.MAX_VALUE;
			} else {
				try {
					value1[index] = Float.parseFloat( String.valueOf( value1st ) );
				} catch (Exception ex) {
					throw new IRException( IRException.WARN, 
						"Cannot convert to Float : " + String.valueOf( value1st ), ex );
				}
			}
			
			if ( value2nd.length == 0 ) {
				value2[index] = Float.MAX_VALUE;
			} else {
				try {
					value2[index] = Float.parseFloat( String.valueOf( value2nd ) );
				} catch (Exception ex) {
					throw new IRException( IRException.WARN, 
						"Cannot convert to Float : " + String.valueOf( value2nd ), ex );
				}
			}
		} else {
			throw new IRException("Bracket range must be contains '[', '{', ']', '}'. left : " + left + " right : " + right);
		}
		
	}
	
	
	/**
	 * Records vary in length, so bufferPos advances by each record's own count rather than by
	 * elemsize; a wrong count would misalign every following record.
	 */
	public int filter( int[] docs, final int from, final int to ) throws IRException {
		if ( conditionAll )
			return filterConditionAll(docs, from, to);
		
		this.getBulk( docs, from, to, buffer );

		int bufferPos = 0;
		
		int writePos = from;
			
		for ( int i = from; i < to; i++ ) {

			// Number of values stored for this document; with zero values the inner loop never
			// runs and the document is dropped.
			int nVal = VectorUtil.readShortInt( buffer, bufferPos );
			bufferPos += 2;

			// Ranges are tried in order, and values within each; the first value inside any range
			// keeps the document and ends both loops.
			for ( int v = 0; v < nValue; v++ ) {

				boolean found = false;
				for ( int nv = 0; nv < nVal; nv++ ) {
					int cp = bufferPos + nv * singleFieldBytePrecision;
					
					final float floatValue = baseField.fromByteToFloat( buffer, cp, singleFieldBytePrecision );
					if ( comparator[v].compareRange( floatValue, value1[v], value2[v] ) ) {
						found = true;
						break;
					}
				}
				if (found ) {
					docs[writePos++] = docs[i];
					break;
				}
			}

			// Skips past all of the record's values even when a match broke out early, so the next
			// record is read from its start.
			bufferPos += nVal * singleFieldBytePrecision;
			
		}
		
		return writePos - from;
		
	}
	
	/**
	 * Every range must match at least one of the document's values. With no ranges at all, found
	 * stays true and every document is kept, whereas the any-range mode keeps none.
	 */
	public int filterConditionAll( int[] docs, final int from, final int to ) throws IRException {
	
		this.getBulk( docs, from, to, buffer );

		int bufferPos = 0;
		
		int writePos = from;
		
		for ( int i = from; i < to; i++ ) {

			int nVal = VectorUtil.readShortInt( buffer, bufferPos );
			bufferPos += 2;
			
			boolean found = true;
			boolean subFound = false;
			
			for ( int v = 0; v < nValue; v++ ) {

				// subFound is reset for each value tried and set only by a match; if the document
				// has no values it keeps its initial false, so the document is dropped.
				for ( int nv = 0; nv < nVal; nv++ ) {
					
					subFound = false;
					int cp = bufferPos + nv * singleFieldBytePrecision;
					
					final float floatValue = baseField.fromByteToFloat( buffer, cp, singleFieldBytePrecision );
					if ( comparator[v].compareRange( floatValue, value1[v], value2[v] ) ) {
						subFound = true;
						break;
					}
				}
				// Once one range fails, found stays false for the remaining ranges, though they
				// are still evaluated.
				found = found && subFound;
			}
			
			if (found)
				docs[writePos++] = docs[i];
			
			bufferPos += nVal * singleFieldBytePrecision;
			
		}
		return writePos - from;
	}
	
	/**
	 * Shared by all four filter paths; a failed fetch aborts the call with an ERROR-level
	 * exception before any document is moved.
	 */
	protected void getBulk( int[] docs, final int from, final int to, byte[] buffer ) throws IRException {
		
		if ( ! dataFile.getBulk( docs, from, to, buffer ) ) {
			throw new IRException( IRException.ERROR, "Cannot find filtering information." );
		}
	}


	public boolean useDistance() {
		return false;
	}


	/**
	 * BulkEntry form of the any-range pass: kept entries are moved with moveResult(writePos, i)
	 * and the entry's end is set to writePos. When conditionAll is set, the call goes to the
	 * all-ranges version instead.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		
		if ( conditionAll ) {
			filterWithWeightConditionAll(entry);
			return;
		}
		
		int[] docs = entry.getDocs();
		final int from = entry.getFrom();
		final int to = entry.getTo();

		this.getBulk( docs, from, to, buffer );
		
		int bufferPos = 0;
		
		int writePos = from;
			
		for ( int i = from; i < to; i++ ) {

			int nVal = VectorUtil.readShortInt( buffer, bufferPos );
			bufferPos += 2;
			
			for ( int v = 0; v < nValue; v++ ) {

				boolean found = false;
				for ( int nv = 0; nv < nVal; nv++ ) {
					
					int cp = bufferPos + nv * singleFieldBytePrecision;
					
					final float floatValue = baseField.fromByteToFloat( buffer, cp, singleFieldBytePrecision );
					if ( comparator[v].compareRange( floatValue, value1[v], value2[v] ) ) {
						found = true;
						break;
					}
				}
				if (found ) {
					entry.moveResult( writePos, i );
					writePos++;
					break;
				}
			}

			bufferPos += nVal * singleFieldBytePrecision;
			
		}
		
		entry.setTo( writePos );
		
	}
	
	
	/**
	 * BulkEntry form of filterConditionAll, with the same record layout and the same keep-all
	 * result when there are no ranges.
	 */
	private void filterWithWeightConditionAll( BulkEntry entry ) throws IRException {

		int[] docs = entry.getDocs();
		final int from = entry.getFrom();
		final int to = entry.getTo();

		this.getBulk( docs, from, to, buffer );
		
		int bufferPos = 0;
		
		int writePos = from;
		
		for ( int i = from; i < to; i++ ) {

			int nVal = VectorUtil.readShortInt( buffer, bufferPos );
			bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			
			for ( int v = 0; v < nValue; v++ ) {

				for ( int nv = 0; nv < nVal; nv++ ) {
					
					subFound = false;
					int cp = bufferPos + nv * singleFieldBytePrecision;
					
					final float floatValue = baseField.fromByteToFloat( buffer, cp, singleFieldBytePrecision );
					if ( comparator[v].compareRange( floatValue, value1[v], value2[v] ) ) {
						subFound = true;
						break;
					}
				}
				found = found && subFound;
			}
			
			if (found) {
				entry.moveResult( writePos, i );
				writePos++;
			}
			
			bufferPos += nVal * singleFieldBytePrecision;
			
		}
		
		entry.setTo( writePos );
	}
	
	
	
	/**
	 * Both bounds inclusive.
	 */
	class MoreLessComparator implements FloatRangeComparator {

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
	
	/**
	 * Includes the lower bound and excludes the upper.
	 */
	class MoreUnderComparator implements FloatRangeComparator {

		@Override
		public boolean compareRange(float base, float left, float right) {
			if ( left <= base && base < right ) {
				return true;
			} else  {
				return false;
			}
		}
		
	}
	
	/**
	 * Excludes the lower bound and includes the upper.
	 */
	class AboveLessComparator implements FloatRangeComparator {

		@Override
		public boolean compareRange(float base, float left, float right) {
			if ( left < base && base <= right ) {
				return true;
			} else  {
				return false;
			}
		}
		
	}
	
	/**
	 * Both bounds excluded.
	 */
	class AboveUnderComparator implements FloatRangeComparator {

		@Override
		public boolean compareRange(float base, float left, float right) {
			if ( left < base && base < right ) {
				return true;
			} else  {
				return false;
			}
		}
		
	}
	
	/**
	 * Each implementation reports whether base lies between left and right; the constructor
	 * ensures left is not above right.
	 */
	private interface FloatRangeComparator {
		public boolean compareRange( float base, float left, float right );
	}

}
