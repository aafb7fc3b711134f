/*
 * Range-filters a slice of document ids against a field that stores several numbers per document.
 * Each document's record in the bulk buffer is a value count followed by that many base-field
 * values. In the default mode a document is kept when any of its values lies in any range. With
 * conditionAll it is kept only when every range contains at least one of its values. Each public
 * entry point first dispatches on conditionAll, then bulk-loads the slice through getBulk and
 * compacts the kept ids in place.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.LongConvertableField;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public class LongRangeDocumentMultiFilter extends CommonDocumentFilter 
{
	protected final int bulkFactor;
	
	protected final TotalIntToByteMap 	dataFile;
	protected final MultiValueField  fieldSetting;
	protected final LongConvertableField baseField;
	/**
	 * elemsize only sizes the buffer; the stride between individual values is
	 * singleFieldBytePrecision.
	 */
	protected final int elemsize;
	protected final byte[] buffer;
	
	protected final int nValue;
	protected final long[] value1;
	/**
	 * value1 holds the inclusive lower bounds and value2 the inclusive upper bounds, with one pair
	 * per range taken from consecutive arguments.
	 */
	protected final long[] value2;
	
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;
	
	/**
	 * Byte width of one stored value, taken from the base field rather than the multi-value field.
	 */
	protected final int singleFieldBytePrecision;
	/**
	 * Chooses between any-range matching (false) and every-range matching (true) for all filter
	 * entry points.
	 */
	protected final boolean conditionAll;
	
	public LongRangeDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll ) throws IRException
	{
		this.conditionAll = conditionAll;
		
		this.bulkFactor = bulkFactor;
		
		this.dataFile = service.getDataFile();
		
		FieldSetting[] fs = service.getFieldSetting();
		// Exactly one field setting is accepted, and it must be a multi-value field over a
		// long-convertible base field; each failure is raised at WARN level.
		if(fs.length != 1)
		{
			throw new IRException(IRException.WARN, "Cannot create LongRangeDocumentMultiFilter with compounded index.");
		}
		if( !(fs[0] instanceof MultiValueField ) )
		{
			throw new IRException(IRException.WARN, "Cannot create LongRangeDocumentMultiFilter with not multiple value field.");
		}
		this.fieldSetting = (MultiValueField)fs[0];
		if ( !(this.fieldSetting.getBaseField() instanceof LongConvertableField))
		{
			throw new IRException(IRException.WARN, "Range Multiple Filter can be work with Filter Index which contains numeric convertable base field."); 
	
		}
		this.baseField = (LongConvertableField)this.fieldSetting.getBaseField();
		this.elemsize = fieldSetting.size();
		this.buffer  = new byte[elemsize*bulkFactor];
		
		this.nValue 	= charValue.length/2;
		this.value1 	= new long[nValue];
		this.value2 	= new long[nValue];
		
		this.singleFieldBytePrecision = baseField.size();
		
		this.useSymbolMap = service.useSymbolMap();
		this.symbolMap  = service.getSymbolMap();
		for(int i=0; i<nValue; i++)
		{
			makeRangePair(charValue, i);
			
			// Equal bounds are accepted; an inverted pair such as ["50","10"] fails construction.
			if( value1[i] > value2[i] )
			{
				throw new IRException(IRException.WARN,"First argument is bigger then second : ["+new String(charValue[i*2])+"] ["+ new String( charValue[i*2+1])+"] ( [" + value1[i] + "][" + value2[i] + "] )");
			}
		}
	}
	
	/**
	 * Same parsing as the single-value filter: symbol mapping first, then an empty lower bound
	 * means Long.MIN_VALUE and an empty upper bound means Long.MAX_VALUE; errors are raised at
	 * WARN level.
	 */
	private void makeRangePair(char[][] value, int index) throws IRException
	{
		if( ( index+1 )*2 > value.length )
		{
			throw new IRException(IRException.WARN,"Not enough arguments.");
		}
		
		char[] value1st = value[index*2];
		char[] value2nd = value[index*2+1];
		
		if ( useSymbolMap )
		{
			value1st = symbolMap.get( value1st );
			value2nd = symbolMap.get( value2nd );
		}
		
		if( value1st.length == 0 )
		{
			this.value1[index] = Long.MIN_VALUE;
		}
		else
		{
			try
			{
				this.value1[index] = Long.parseLong(String.valueOf(value1st));
			}
			catch (Exception e)
			{
				throw new IRException(IRException.WARN,"Cannot convert to Long : "+String.valueOf(value1st), e);
			}
		}
		
		if( value2nd.length == 0 )
		{
			this.value2[index] = Long.MAX_VALUE;
		}
		else
		{
			try
			{
				this.value2[index] = Long.parseLong(String.valueOf(value2nd));
			}
			catch (Exception e)
			{
				throw new IRException(IRException.WARN,"Cannot convert to Long : "+String.valueOf(value2nd), e);
			}
		}
	}
	
	/**
	 * Any-range mode. Example: a document with values {3,40} and ranges [10,20] and [35,45] fails
	 * the first range, matches 40 in the second, and is kept.
	 */
	public int filter( int[] docs, int from, int to ) throws IRException
	{
		if( this.conditionAll )
		{
			return filterConditionAll(docs, from, to);
		}
		
		int bufferPos = 0;
		int writePos = from;
		int nVal;
		int cp;
		long lValue;
		
		getBulk( docs, from, to, buffer );
		
		// each document entry: 2-byte value count followed by that many values
		for(int i =from; i<to; i++ )
		{
			// Reads the per-document count; bufferPos then points at the first value.
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			for(int v = 0; v< nValue; v++)
			{
				boolean subFound = false;
				// A document with a count of zero never sets subFound and is dropped.
				for(int nv = 0; nv< nVal; nv++)
				{
					cp = bufferPos + nv*singleFieldBytePrecision;
					lValue = baseField.fromByteToLong( buffer, cp, singleFieldBytePrecision );
					if( lValue >= this.value1[v] 
					 && lValue <= this.value2[v] )
					{
						subFound = true;
						break;
					}
				}
				if( subFound )
				{
					docs[writePos++] = docs [i];
					break;
				}
			}
			// Skips the whole value list regardless of where the inner search stopped, keeping
			// bufferPos on the next record.
			bufferPos += nVal*singleFieldBytePrecision;
		}
		
		return writePos - from;
	}
	
	/**
	 * Any-range mode, moving each kept id's weight to the same write position.
	 */
	public int filterWithWeight( int[] docs, int[] weights, int from, int to ) throws IRException
	{
		if( this.conditionAll )
		{
			return filterWithWeightConditionAll(docs, weights, from, to );
		}
		
		int bufferPos = 0;
		int writePos = from;
		int nVal;
		int cp;
		long lValue;
		
		getBulk( docs, from, to, buffer );
		
		for(int i =from; i<to; i++ )
		{
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			for(int v = 0; v< nValue; v++)
			{
				boolean subFound = false;
				for(int nv = 0; nv< nVal; nv++)
				{
					cp = bufferPos + nv*singleFieldBytePrecision;
					lValue = baseField.fromByteToLong( buffer, cp, singleFieldBytePrecision );
					if( lValue >= this.value1[v] 
					                         && lValue <= this.value2[v] )
					{
						subFound = true;
						break;
					}
				}
				if( subFound )
				{
					docs[writePos] = docs [i];
					weights[writePos++] = weights[i];
					break;
				}
			}
			bufferPos += nVal*singleFieldBytePrecision;
		}
		
		return writePos - from;
	}
	
	/**
	 * Every-range mode. With values {3,40} and ranges [10,20] and [35,45] the first range finds
	 * nothing, so the document is dropped; values {15,40} would be kept. With no ranges at all,
	 * found stays true and every document is kept.
	 */
	public int filterConditionAll( int[] docs, int from, int to ) throws IRException
	{
		int bufferPos = 0;
		int writePos = from;
		int nVal;
		int cp;
		long lValue;
		
		getBulk( docs, from, to, buffer );
		
		for(int i =from; i<to; i++ )
		{
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean subFound = false;
			boolean found = true;
			for(int v = 0; v< nValue; v++)
			{
				for(int nv = 0; nv< nVal; nv++)
				{
					// Reset per value so that only a hit within the current range counts toward
					// found.
					subFound = false;
					cp = bufferPos + nv*singleFieldBytePrecision;
					lValue = baseField.fromByteToLong( buffer, cp, singleFieldBytePrecision );
					if( lValue >= this.value1[v] 
					 && lValue <= this.value2[v] )
					{
						subFound = true;
						break;
					}
				}
				// Once found is false it stays false; later ranges are still scanned but cannot
				// change the outcome.
				found = found && subFound;
			}
			if( found )
			{
				docs[writePos++] = docs [i];
			}
			bufferPos += nVal*singleFieldBytePrecision;
		}
		
		return writePos - from;
	}
	
	/**
	 * Every-range mode, moving weights alongside the kept ids.
	 */
	public int filterWithWeightConditionAll( int[] docs, int[] weights, int from, int to ) throws IRException
	{
		int bufferPos = 0;
		int writePos = from;
		int nVal;
		int cp;
		long lValue;
		
		getBulk( docs, from, to, buffer );
		
		for(int i =from; i<to; i++ )
		{
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean subFound = false;
			boolean found = true;
			for(int v = 0; v< nValue; v++)
			{
				for(int nv = 0; nv< nVal; nv++)
				{
					subFound = false;
					cp = bufferPos + nv*singleFieldBytePrecision;
					lValue = baseField.fromByteToLong( buffer, cp, singleFieldBytePrecision );
					if( lValue >= this.value1[v] 
					                         && lValue <= this.value2[v] )
					{
						subFound = true;
						break;
					}
				}
				found = found && subFound;
			}
			if( found )
			{
				docs[writePos] = docs [i];
				weights[writePos++] = weights[i];
			}
			bufferPos += nVal*singleFieldBytePrecision;
		}
		
		return writePos - from;
	}
	
	/**
	 * Single place where a failed bulk load becomes an ERROR-level exception, shared by every
	 * filter variant.
	 */
	protected void getBulk( int[] docs, int from, int to, byte[] buffer ) throws IRException
	{
		if( false == dataFile.getBulk( docs, from, to, buffer ) )
		{
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}
	
	
	/**
	 * Any-range mode carrying both weights and distances with each kept id.
	 */
	public int filterWithDistance( int[] docs, int[] weights, double[] distances, int from, int to ) throws IRException
	{
		if( this.conditionAll )
		{
			return filterWithDistanceConditionAll(docs, weights, distances, from, to );
		}
		
		int bufferPos = 0;
		int writePos = from;
		int nVal;
		int cp;
		long lValue;
		
		getBulk( docs, from, to, buffer );
		
		for(int i =from; i<to; i++ )
		{
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			for(int v = 0; v< nValue; v++)
			{
				boolean subFound = false;
				for(int nv = 0; nv< nVal; nv++)
				{
					cp = bufferPos + nv*singleFieldBytePrecision;
					lValue = baseField.fromByteToLong( buffer, cp, singleFieldBytePrecision );
					if( lValue >= this.value1[v] 
					                         && lValue <= this.value2[v] )
					{
						subFound = true;
						break;
					}
				}
				if( subFound )
				{

					docs[writePos] = docs [i];
					weights[writePos] = weights[i];
					distances[writePos++] = distances[i];
					break;
				}
			}
			bufferPos += nVal*singleFieldBytePrecision;
		}
		
		return writePos - from;
	}
	
	/**
	 * Every-range mode carrying both weights and distances with each kept id.
	 */
	private int filterWithDistanceConditionAll( int[] docs, int[] weights, double[] distances, int from, int to ) throws IRException
	{
		int bufferPos = 0;
		int writePos = from;
		int nVal;
		int cp;
		long lValue;
		
		getBulk( docs, from, to, buffer );
		
		for(int i =from; i<to; i++ )
		{
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean subFound = false;
			boolean found = true;
			for(int v = 0; v< nValue; v++)
			{
				for(int nv = 0; nv< nVal; nv++)
				{
					subFound = false;
					cp = bufferPos + nv*singleFieldBytePrecision;
					lValue = baseField.fromByteToLong( buffer, cp, singleFieldBytePrecision );
					if( lValue >= this.value1[v] 
					                         && lValue <= this.value2[v] )
					{
						subFound = true;
						break;
					}
				}
				found = found && subFound;
			}
			if( found )
			{
				docs[writePos] = docs [i];
				weights[writePos] = weights[i];
				distances[writePos++] = distances[i];
			}
			bufferPos += nVal*singleFieldBytePrecision;
		}
		
		return writePos - from;
	}
	
	public boolean useDistance()
	{
		return false; 
	}

	/**
	 * BulkEntry form: kept entries are moved with moveResult(target, source), and setTo then cuts
	 * the slice at the last kept position.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException
	{
		if(this.conditionAll)
		{
			filterWithWeightConditionAll(entry);
			return;
		}
		
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();
		
		int bufferPos = 0;
		int writePos = from;
		int nVal;
		int cp;
		long lValue;
		
		getBulk( docs, from, to, buffer );
		
		for(int i =from; i<to; i++ )
		{
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			for(int v = 0; v< nValue; v++)
			{
				boolean subFound = false;
				for(int nv = 0; nv< nVal; nv++)
				{
					cp = bufferPos + nv*singleFieldBytePrecision;
					lValue = baseField.fromByteToLong( buffer, cp, singleFieldBytePrecision );
					if( lValue >= this.value1[v] 
					                         && lValue <= this.value2[v] )
					{
						subFound = true;
						break;
					}
				}
				if( subFound )
				{
					entry.moveResult(writePos, i);
					writePos++;
					break;
				}
			}
			bufferPos += nVal*singleFieldBytePrecision;
		}
		
		entry.setTo(writePos);
	}
	
	/**
	 * Applies the every-range test to a BulkEntry slice, using the same moveResult and setTo
	 * compaction as the any-range form.
	 */
	private void filterWithWeightConditionAll( BulkEntry entry) throws IRException
	{
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();
		
		int bufferPos = 0;
		int writePos = from;
		int nVal;
		int cp;
		long lValue;
		
		getBulk( docs, from, to, buffer );
		
		for(int i =from; i<to; i++ )
		{
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean subFound = false;
			boolean found = true;
			for(int v = 0; v< nValue; v++)
			{
				for(int nv = 0; nv< nVal; nv++)
				{
					subFound = false;
					cp = bufferPos + nv*singleFieldBytePrecision;
					lValue = baseField.fromByteToLong( buffer, cp, singleFieldBytePrecision );
					if( lValue >= this.value1[v] 
					                         && lValue <= this.value2[v] )
					{
						subFound = true;
						break;
					}
				}
				found = found && subFound;
			}
			if( found )
			{
				entry.moveResult(writePos, i);
				writePos++;
			}
			bufferPos += nVal*singleFieldBytePrecision;
		}
		
		entry.setTo(writePos);
	}
}
