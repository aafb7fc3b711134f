/*
 * Keeps the documents in a slice of an id array whose single stored number falls inside at least
 * one of several inclusive ranges built from pairs of query arguments. The constructor parses the
 * arguments once into the parallel bound arrays. Each filter variant loads the slice's fixed-size
 * entries from the data file into the shared buffer in one bulk call. It then decodes one long per
 * document and compacts the matching ids to the front of the slice in place. The buffer is
 * overwritten on every call, so its contents are only valid within one call.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.LongConvertableField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class LongRangeDocumentFilter extends CommonDocumentFilter 
{
	protected final int bulkFactor;
	
	protected final TotalIntToByteMap 	dataFile;
	protected final LongConvertableField fieldSetting;
	protected final int elemsize;
	/**
	 * Sized for bulkFactor entries of elemsize bytes each; entry k of the current slice starts at
	 * offset k*elemsize.
	 */
	protected final byte[] buffer;
	
	/**
	 * Ranges come from argument pairs, so an odd trailing argument is dropped: five arguments give
	 * two ranges.
	 */
	protected final int nValue;
	/**
	 * value1 holds the inclusive lower bounds and value2 the inclusive upper bounds, indexed by
	 * range.
	 */
	protected final long[] value1;
	protected final long[] value2;
	
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;
	
	public LongRangeDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException
	{
		this.bulkFactor = bulkFactor;
		
		this.dataFile = service.getDataFile();
		this.elemsize = dataFile.elemSize();
		
		FieldSetting[] fs = service.getFieldSetting();
		this.fieldSetting = ((LongConvertableField)fs[0]);
		this.buffer  = new byte[elemsize*bulkFactor];
		
		this.nValue 	= charValue.length/2;
		this.value1 	= new long[nValue];
		this.value2 	= new long[nValue];
		
		this.useSymbolMap = service.useSymbolMap();
		this.symbolMap  = service.getSymbolMap();
		for(int i=0; i<nValue; i++)
		{
			makeRangePair(charValue, i);
			
			// Equal bounds are allowed and match exactly one value; only inverted pairs such as
			// ["50","10"] are rejected, with error code 36.
			if( value1[i] > value2[i] )
			{
				throw new SearchException("First argument is bigger then second : ["+new String(charValue[i*2])+"] ["+ new String( charValue[i*2+1])+"] ( [" + value1[i] + "][" + value2[i] + "] )", 36);
			}
		}
		
	}
	
	/**
	 * Reads arguments 2*index and 2*index+1, maps them through the symbol table when enabled, and
	 * treats an empty bound as open, so ["", "100"] becomes Long.MIN_VALUE..100.
	 */
	private void makeRangePair(char[][] value, int index) throws IRException
	{
		// With index below length/2, as the constructor loop guarantees, this check never fires
		// from there.
		if( ( index+1 )*2 > value.length )
		{
			throw new SearchException("Not enough arguments.",36);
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
				// Non-numeric or out-of-range text such as "12a" fails here and is rethrown as a
				// SearchException with code 36.
				this.value1[index] = Long.parseLong(String.valueOf(value1st));
			}
			catch (Exception e)
			{
				throw new SearchException("Cannot convert to Long : "+String.valueOf(value1st), e, 36);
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
				throw new SearchException("Cannot convert to Long : "+String.valueOf(value2nd), e, 36);
			}
		}
	}
	
	/**
	 * Returns how many ids were kept; they occupy docs[from..from+count). Example: ids [5,7,9]
	 * with values 10,50,20 and range [15,30] leave docs[from]=9 and return 1.
	 */
	public int filter( int[] docs, int from, int to ) throws IRException
	{
		int bufferPos = 0;
		
		int writePos = from;
		
		if( false == dataFile.getBulk( docs, from, to, buffer ) )
		{
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		
		for(int cp= from; cp<to; cp++)
		{
			int docid = docs[cp];
			
			// The buffer offset advances on every document, matched or not, so entry cp-from stays
			// aligned with docs[cp].
			long lValue = fieldSetting.fromByteToLong( buffer, bufferPos, elemsize );
			bufferPos += elemsize;
			
			// Ranges are OR-ed; the break stops after the first hit so an id is written only once.
			// writePos never passes cp, so no unread id is overwritten.
			for(int v = 0; v< nValue; v++)
			{
				if( lValue >= this.value1[v] 
					&& lValue <= this.value2[v] )
				{
					docs[writePos++] = docid;
					break;
				}
			}
		}
		
		return writePos - from;
	}
	
	/**
	 * Same test as filter, but moves each kept id's weight along with it so both arrays stay
	 * index-aligned.
	 */
	public int filterWithWeight( int[] docs, int[] weights, int from, int to ) throws IRException
	{
		int bufferPos = 0;
		
		int writePos = from;
		
		if( false == dataFile.getBulk( docs, from, to, buffer ) )
		{
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		
		for(int cp= from; cp<to; cp++)
		{
			int docid = docs[cp];

			long lValue = fieldSetting.fromByteToLong( buffer, bufferPos, elemsize );
			bufferPos += elemsize;

			for(int v = 0; v< nValue; v++)
			{
				if( lValue >= this.value1[v]
					&& lValue <= this.value2[v] )
				{
					docs[writePos] = docid;
					weights[writePos] = weights[cp];
					
					writePos++;
					break;
				}
			}
		}
		
		return writePos - from ;
	}
	
	/**
	 * Same as filterWithWeight, also carrying the distance of each kept document.
	 */
	public int filterWithDistance( int[] docs, int[] weights, double[] distances, int from, int to ) throws IRException
	{
		int bufferPos = 0;
		
		int writePos = from;
		
		if( false == dataFile.getBulk( docs, from, to, buffer ) )
		{
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		
		for(int cp= from; cp<to; cp++)
		{
			int docid = docs[cp];

			long lValue = fieldSetting.fromByteToLong( buffer, bufferPos, elemsize );
			bufferPos += elemsize;

			for(int v = 0; v< nValue; v++)
			{
				if( lValue >= this.value1[v] 
				    && lValue <= this.value2[v] )
				{
					docs[writePos] = docid;
					weights[writePos] = weights[cp];
					distances[writePos] = distances[cp];
					
					writePos++;
					break;
				}
			}
		}
		
		return writePos - from;
	}
	
	public boolean useDistance()
	{
		return false; 
	}
	

	/**
	 * BulkEntry form: moveResult receives the kept id with its target and source positions, and
	 * setTo shrinks the slice end to the last kept entry.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException
	{
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();
		
		int bufferPos = 0;
		
		int writePos = from;
		
		if( false == dataFile.getBulk( docs, from, to, buffer ) )
		{
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		
		for(int cp= from; cp<to; cp++)
		{
			int docid = docs[cp];

			long lValue = fieldSetting.fromByteToLong( buffer, bufferPos, elemsize );
			bufferPos += elemsize;

			for(int v = 0; v< nValue; v++)
			{
				if( lValue >= this.value1[v] 
				    && lValue <= this.value2[v] )
				{
					entry.moveResult(docid, writePos, cp);
					
					writePos++;
					break;
				}
			}
		}
		
		entry.setTo(writePos);
	}
}
