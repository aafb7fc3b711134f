/*
 * Drops each document whose fixed-size CHAR record contains any of the filter values as a byte
 * substring, and keeps the rest. The constructor turns each value into bytes once, going through
 * the symbol map when the index uses one. Each filter variant then loads the records for
 * docs[from..to) into the shared buffer, tests each record against every value, and moves the
 * survivors to the front of the range in their original order. The buffer is reused on every call.
 */
package com.seldatix.ir.core.index.filter.impl.partial;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.CharField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

/**
 * not filter: passes documents that contain none of the given values.
 */
public class PartialNotDocumentFilter extends CommonDocumentFilter
{
	// bulking factor
	protected final int bulkFactor;
	
	// dataFile
	protected final TotalIntToByteMap dataFile;

	protected final CharField fieldSetting;

	protected final int         elemsize ;
	
	protected byte[]            buffer ;
	
	protected final int         nValue ;
	
	protected final byte[][]    value ;

	protected final SymbolTable symbolMap;
	protected final boolean     useSymbolMap;

	public PartialNotDocumentFilter(FilterInfoService filterInfoService, char[][] charValue, int bulkingFactor) throws IRException
	{		
		this.bulkFactor = bulkingFactor;
		this.dataFile = filterInfoService.getDataFile();
		// The record size comes from the data file, not the field, and it is also the stride used
		// when scanning the buffer.
		this.elemsize = dataFile.elemSize();
		
		FieldSetting[] fieldSetting = filterInfoService.getFieldSetting();
		int nField = fieldSetting.length;
		if (nField != 1)
			throw new SearchException("PartialNotDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		
		if (!(fieldSetting[0] instanceof CharField))
			throw new SearchException("PartialNotDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		
		this.fieldSetting = (CharField) fieldSetting[0];
		// Holds bulkingFactor records of elemsize bytes each. The scans step through it elemsize
		// bytes per document, so a range wider than bulkingFactor documents would run past its
		// end.
		this.buffer = new byte[elemsize * bulkingFactor];
		
		this.nValue = charValue.length;
		
		this.value = new byte[nValue][];
		
		this.useSymbolMap = filterInfoService.useSymbolMap();
		this.symbolMap = filterInfoService.getSymbolMap();
		for(int i = 0;  i< nValue; ++i)
		{
			// Converted here rather than on every call, so the per-document scan only compares
			// bytes.
			value[i] = makeValueToBytes(charValue[i]);
		}
	}

	private byte[] makeValueToBytes(char[] fieldValue) throws IRException
	{
		if(useSymbolMap)
			fieldValue = symbolMap.get(fieldValue);

		return fieldSetting.toPartialByte(fieldValue, 0, fieldValue.length);
	}	

	public int filter(int[] docs, int from, int to) throws IRException
	{
		int datapos, n, pos;
		int p, v;
		
		boolean isOK = dataFile.getBulk(docs, from, to, this.buffer);
		if (!isOK)
			throw new IRException(IRException.ERROR,"Cannot find filtering information.");
		
		
		datapos = 0;
		n = from;
		for (pos = from; pos < to; pos++)
		{
			for(v = 0; v < this.nValue; v++)
			{
				// The search is limited to this document's elemsize bytes, so a match never spans
				// two adjacent records. The loop breaks at the first value that is found.
				p = indexOf(buffer, datapos, elemsize, this.value[v]);
				if(p >= 0)
					break;
			}
			
			// v reaches nValue only if no value matched. With zero filter values, every document
			// passes.
			if(v == nValue)
			{
				// n never passes pos, so this in-place compaction never overwrites an entry that
				// has not been read yet.
				docs[n] = docs[pos];
				n++;
			}
			datapos += elemsize;
		}
		
		// Returns the number of survivors. They now occupy docs[from..from+count).
		return n - from;
	}

	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException
	{
		int datapos, n, pos;
		int p, v;
		
		boolean isOK = dataFile.getBulk(docs, from, to, this.buffer);
		if (!isOK) 
			throw new IRException(IRException.ERROR,"Cannot find filtering information.");

		
		datapos = 0;
		n = from;
		for (pos = from; pos < to; pos++)
		{

			for(v = 0; v < this.nValue; v++)
			{
				p = indexOf(buffer, datapos, elemsize, this.value[v]);
				if(p >= 0)
					break;
			}
			
			if(v == nValue)
			{
				docs[n] = docs[pos];
				// The weights are moved in step with docs so each pair stays aligned.
				weights[n] = weights[pos];
				n++;
			}
			datapos += elemsize;
		}
		
		return n - from;
	}

	/**
	 * find first occurance of target pattern string.
	 * 
	 * @param source
	 * @param offset
	 * @param length
	 * @param pattern
	 * @return the position just after the first matching byte, -1 for not found.
	 */
	protected int indexOf(byte[] source, int offset, int length,  byte[] pattern)
	{
		byte first = pattern[0];
		// Last start index at which the whole pattern still fits in the record. For the record
		// "abcde" at offset 0 and the pattern "cd", max is 0+5-2=3.
		int max = offset + length - pattern.length;
		
		for (int i = offset; i <= max; i++)
		{
            // Skips ahead to the next byte equal to the pattern's first byte. In the example, i
            // goes from 0 to 2.
            if (source[i] != first)
            {
            	while (++i <= max && source[i] != first); 
            }

            //Found first character, now look at the rest of the pattern
            if (i <= max)
            {
            	int j = i + 1;
            	int end = j + pattern.length - 1;
            	// Compares the remaining pattern bytes. For "cd" at i=2, source[3]=='d', so j
            	// moves from 3 to end=4.
            	for (int k = 1; j < end && source[j] == pattern[k]; j++, k++);
            	            	
       			if (j == end)  
       			{
       				// Returns the index just after the matched first byte (3 in the example).
       				// Callers only test whether the result is >= 0.
       				return i + 1;
       			}
            }
		}
        return -1;		
	}

	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException
	{
		int datapos, n, pos;
		int p, v;
		
		boolean isOK = dataFile.getBulk(docs, from, to, this.buffer);
		if (!isOK)
			throw new IRException(IRException.ERROR,"Cannot find filtering information.");
		
		datapos = 0;
		n = from;
		for (pos = from; pos < to; pos++) 
		{
			for(v = 0; v < this.nValue; v++)
			{
				p = indexOf(buffer, datapos, elemsize, this.value[v]);
				if(p >= 0)
					break;
			}
			
			if(v == nValue)
			{
				docs[n] = docs[pos];
				weights[n] = weights[pos];
				distances[n] = distances[pos];
				n++;
			}
			datapos += elemsize;
		}
		
		return n - from;
	}

	public boolean useDistance()
	{
		return false;
	}

	@Override
	protected void filter(BulkEntry entry) throws IRException
	{
		int datapos, n, pos;
		int p, v;
		
		int from = entry.getFrom();
		int to = entry.getTo();
		
		// The BulkEntry form filters the entry's own arrays in place.
		boolean isOK = dataFile.getBulk(entry.getDocs(), from, to, this.buffer);
		if (!isOK)
			throw new IRException(IRException.ERROR,"Cannot find filtering information.");
		
		datapos = 0;
		n = from;
		for (pos = from; pos < to; pos++)
		{
			for(v = 0; v < this.nValue; v++)
			{
				p = indexOf(buffer, datapos, elemsize, this.value[v]);
				if(p >= 0)
					break;
			}
			
			if(v == nValue)
			{
				// Copies slot pos into slot n inside the entry, keeping whatever parallel data the
				// entry carries.
				entry.moveResult(n, pos);
				n++;
			}
			datapos += elemsize;
		}
		
		// Unlike the array forms, this stores the new absolute end index n rather than returning a
		// count.
		entry.setTo(n);
	}	
}
