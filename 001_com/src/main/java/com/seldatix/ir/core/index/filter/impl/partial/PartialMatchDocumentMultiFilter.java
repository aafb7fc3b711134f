package com.seldatix.ir.core.index.filter.impl.partial;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

/**
 * filterIndex가 단일 필드의 charMulti 타입인 경우 
 * filtering 대상 단어는 하나 이상이다.
 * 따라서 Filter로 입력된 여러 단어 중 하나라도 문서에 매칭된다면 문서는 필터를 Pass한다.
 * conditionAll인 경우에는 모든 단어가 문서에 매칭되어야 Pass한다.
 */
public class PartialMatchDocumentMultiFilter extends CommonDocumentFilter
{
	// bulking factor
	protected final int bulkFactor;
	
	// dataFile
	protected final TotalIntToByteMap dataFile;

	protected final MultiValueField fieldSetting;

	protected final int         nField ;

	protected final int         elemsize ;
	
	protected byte[]            buffer ;
	
	protected final int         nValue ;
	
	protected final byte[][]    value ;

	protected final SymbolTable symbolMap;

	protected final boolean     useSymbolMap;

	protected final int 		singleFieldBytePrecision;
	
	protected final boolean    conditionAll;

	protected final byte[] blankBytes = new byte[2]; // 0, 0 for nval


	/**
	 * Only a filter index with exactly one prefix-comparable multi-value field is accepted; any
	 * other setting throws SearchException (code 36) before any buffer is allocated.
	 */
	public PartialMatchDocumentMultiFilter(FilterInfoService filterInfoService, char[][] pValue, int bulkingFactor, boolean conditionAll) throws IRException
	{
		this.conditionAll = conditionAll;
		this.bulkFactor = bulkingFactor;
		this.dataFile = filterInfoService.getDataFile();

		FieldSetting[] fieldSetting = filterInfoService.getFieldSetting();
		int nField = fieldSetting.length;

		// The two checks below throw the same message, so the cause cannot be told apart from the
		// exception text.
		if (nField != 1)
			throw new SearchException("PartialMatchDocumentMultiFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);

		if (!fieldSetting[0].prefixComparable())
			throw new SearchException("PartialMatchDocumentMultiFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);

		// The field setting is cast to MultiValueField only after isMultiple() confirms it.
		if(filterInfoService.getFieldSetting().length == 1 && filterInfoService.getFieldSetting()[0].isMultiple())
		{
			// fieldSetting, useSymbolMap and symbolMap must be assigned before the value loop,
			// because makeValueToBytes reads them.
			this.fieldSetting = (MultiValueField) fieldSetting[0];
			this.elemsize = this.fieldSetting.size();
			
			// Room for bulkingFactor records of elemsize bytes each, filled by one getBulk call
			// per filter call.
			this.buffer = new byte[elemsize * bulkingFactor];

			useSymbolMap = filterInfoService.useSymbolMap();
			symbolMap = filterInfoService.getSymbolMap();

			this.nField = 1;

			// Width of one stored element. Records are scanned in steps of this size, not
			// elemsize.
			singleFieldBytePrecision = this.fieldSetting.getBaseField().size();

			nValue = pValue.length;
			this.value = new byte[nValue][];
			// Filter values are converted to bytes once, so each document scan only compares
			// bytes.
			for(int i = 0;  i< nValue; ++i)
			{
				value[i] = this.makeValueToBytes(pValue[i]);
			}
		}
		else
		{
			throw new SearchException("Cannot create PartialMatchDocumentMultiFilter with compounded index.", 36);
		}
	}

	/**
	 * The value goes through the symbol map when one is in use, then becomes the partial byte
	 * pattern that indexOf searches for.
	 */
	private byte[] makeValueToBytes(char[] fieldValue) throws IRException
	{
		if(useSymbolMap)
			fieldValue = symbolMap.get(fieldValue);

		return fieldSetting.toPartialByte(fieldValue, 0, fieldValue.length);
	}	
	
	/**
	 * 
	 * @param docs
	 * @param from
	 * @param to
	 * @return the size of data after filtering action.
	 * @throws IRException
	 */
	public int filter(int[] docs, int from, int to) throws IRException
	{
		// In AND mode every filter value must match. Otherwise any single value is enough.
		if(conditionAll) return filterConditionAll(docs, from, to);

		int datapos, n, pos, maxn;
		int nval, p, v, nv;
		boolean found;
		byte[] value_i;
		
		this.getBulk(docs, from, to, buffer);
		
		datapos = 0;
		n = from;
		maxn = from;
		for (pos = from; pos < to; pos++)
		{
			// Each record is a 2-byte element count, then that many elements of
			// singleFieldBytePrecision bytes each.
			nval = VectorUtil.readShortInt(buffer, datapos);
			datapos += 2;

			for (v = 0; v < this.nValue; v++)
			{
				// for all filter values find first matching simple field
				value_i = value[v];
				// contains check for each element
				found = false;
				for (nv = 0; nv < nval; nv++)
				{
					// The search is limited to one element, so a pattern never matches across two
					// adjacent elements. A pattern longer than an element never matches.
					p = indexOf(buffer, datapos + nv * singleFieldBytePrecision, singleFieldBytePrecision, value_i);
					if (p >= 0)
					{
						found = true;
						break;
					}
				}
				// Once one value matches, the document is kept and the remaining values are not
				// tried. If nValue is 0 or nval is 0, no document passes.
				if (found)
				{
					// Compaction happens in place. n never exceeds pos, so only entries that were
					// already read get overwritten.
					docs[n++] = docs[pos];
					maxn = n;
					break;
				}
			}

			// The cursor moves past every element present, even after an early break, so the next
			// record starts at the right byte.
			datapos += nval * this.singleFieldBytePrecision;
		}
		
		// Number of kept documents. They now occupy docs[from, from + result).
		return maxn - from;
	}

	/**
	 * 
	 * @param docs
	 * @param weights
	 * @param from
	 * @param to
	 * @return the size of data after filtering action.
	 * @throws IRException
	 */
	public int filterWithWeight(int[] docs, int[] weights, int from, int to)
			throws IRException
	{
		if(conditionAll) return filterWithWeightConditionAll(docs, weights, from, to);
		
		int datapos, n, pos, maxn;
		int nval, p, v, nv;
		boolean found;
		byte[] value_i;
		
		this.getBulk(docs, from, to, buffer);

		datapos = 0;
		n = from;
		maxn = from;
		for (pos = from; pos < to; pos++)
		{
			nval = VectorUtil.readShortInt(buffer, datapos);
			datapos += 2;

			for (v = 0; v < this.nValue; v++)
			{
				// for all filter values find first matching simple field
				value_i = value[v];
				// contains check for each element
				found = false;
				for (nv = 0; nv < nval; nv++)
				{
					p = indexOf(buffer, datapos + nv * singleFieldBytePrecision, singleFieldBytePrecision, value_i);
					if (p >= 0)
					{
						found = true;
						break;
					}
				}
				if (found)
				{
					docs[n] = docs[pos];
					weights[n] = weights[pos];
					
					n++;
					
					maxn = n;
					break;
				}
			}

			datapos += nval * this.singleFieldBytePrecision;
		}
		
		return maxn - from;
	}

	/**
	 * 
	 * @param docs
	 * @param from
	 * @param to
	 * @return the size of data after filtering action.
	 * @throws IRException
	 */
	public int filterConditionAll(int[] docs, int from, int to) throws IRException
	{
		int datapos, n, pos, maxn;
		int nval, p, v, nv;
		boolean found, subfound;
		byte[] value_i;
		
		this.getBulk(docs, from, to, buffer);

		datapos = 0;
		n = from;
		maxn = from;
		for (pos = from; pos < to; pos++)
		{
			nval = VectorUtil.readShortInt(buffer, datapos);
			datapos += 2;
			
			// With nValue of 0 the loop never runs, so found stays true and every document passes,
			// the reverse of the any-match mode.
			found = true;
			
			for (v = 0; v < this.nValue; v++)
			{
				// for all filter values find first matching simple field
				value_i = value[v];
				// contains check for each element
				subfound = false;
				for (nv = 0; nv < nval; nv++)
				{
					p = indexOf(buffer, datapos + nv * singleFieldBytePrecision, singleFieldBytePrecision, value_i);
					if (p >= 0)
					{
						subfound = true;
						break;
					}
				}
				
				found = found && subfound;
					
				if(!found)
					break;
			}
			
			
			
			
			// A document is kept only when every value matched, which is also the only way v
			// reaches nValue.
			if(found && (v == this.nValue))
				docs[n++] = docs[pos];		
			// maxn always equals n after this line, so the returned count matches the compacted
			// range.
			maxn = n;
			datapos += nval * this.singleFieldBytePrecision;
		}
		
		return maxn - from;		
	}

	/**
	 * 
	 * @param docs
	 * @param weights
	 * @param from
	 * @param to
	 * @return the size of data after filtering action.
	 * @throws IRException
	 */
	public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException
	{
		int datapos, n, pos, maxn;
		int nval, p, v, nv;
		boolean found, subfound;
		byte[] value_i;
		
		this.getBulk(docs, from, to, buffer);

		datapos = 0;
		n = from;
		maxn = from;
		for (pos = from; pos < to; pos++)
		{
			nval = VectorUtil.readShortInt(buffer, datapos);
			datapos += 2;
			
			found = true;
			
			for (v = 0; v < this.nValue; v++)
			{
				// for all filter values find first matching simple field
				value_i = value[v];
				// contains check for each element
				subfound = false;
				for (nv = 0; nv < nval; nv++)
				{
					p = indexOf(buffer, datapos + nv * singleFieldBytePrecision, singleFieldBytePrecision, value_i);
					if (p >= 0)
					{
						subfound = true;
						break;
					}
				}
				
				found = found && subfound;
					
				if(!found)
					break;
			}
			
			
			
			
			if(found && (v == this.nValue))
			{
				docs[n] = docs[pos];
				weights[n] = weights[pos];
				
				n++;
				
				maxn = n;
			}
			datapos += nval * this.singleFieldBytePrecision;
		}
		
		return maxn - from;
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
		// The pattern must hold at least one byte, because pattern[0] is read unconditionally.
		byte first = pattern[0];
		// Last start position at which the whole pattern still fits. For example, offset 10,
		// length 6 and a 2-byte pattern give max 14, so the pattern covers bytes 14 and 15.
		int max = offset + length - pattern.length;
		
		for (int i = offset; i <= max; i++)
		{
            // Skips ahead to the next occurrence of the first pattern byte. The for loop's i++
            // then moves on if the rest does not match.
            if (source[i] != first)
            {
            	while (++i <= max && source[i] != first); 
            }

            //Found first character, now look at the rest of the pattern
            if (i <= max)
            {
            	int j = i + 1;
            	// Bytes i+1 up to i+pattern.length-1 are compared against pattern[1..]. A 1-byte
            	// pattern matches on its first byte alone.
            	int end = j + pattern.length - 1;
            	for (int k = 1; j < end && source[j] == pattern[k]; j++, k++);
            	            	
       			if (j == end)  
       			{
       				// The result is one past the match start, so it is at least 1. Callers only
       				// test it for >= 0.
       				return i + 1;
       			}
            }
		}
        return -1;		
	}

	/**
	 * A failed bulk read becomes an IRException, so no filter ever scans a buffer that was not
	 * filled.
	 */
	protected void getBulk(int[] docs, int from, int to, byte[] buffer)
			throws IRException {

		boolean isOK = dataFile.getBulk(docs, from, to, buffer);
		if (!isOK)
			throw new IRException(IRException.ERROR,
					"Cannot find filtering information.");
	}



	/**
	 * 
	 * @param docs
	 * @param weights
	 * @param distances
	 * @param from
	 * @param to
	 * @return the size of data after filtering action.
	 * @throws IRException
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException
	{
		if(conditionAll) return filterWithDistanceConditionAll(docs, weights, distances, from, to);
		
		int datapos, n, pos, maxn, v , nv;
		int nval, p;
		boolean found;
		byte[] value_i;
		
		this.getBulk(docs, from, to, buffer);
		
		datapos = 0;
		n = from;
		maxn = from;
		for (pos = from; pos < to; pos++)
		{
			nval = VectorUtil.readShortInt(buffer, datapos);
			datapos += 2;

			for(v = 0; v < this.nValue; v++)
			{
				// for all filter values find first matching simple field
				value_i = value[v];
				// contains check for each element
				found = false;
				for(nv = 0; nv < nval; nv++)
				{
					p = indexOf(buffer, datapos + nv * singleFieldBytePrecision, singleFieldBytePrecision, value_i);

					if (p >= 0)
					{
						found = true;
						break;
					}
				}
				if (found)
				{
					docs[n] = docs[pos];
					weights[n] = weights[pos];
					distances[n] = distances[pos];
					n++;
					maxn = n;
					break;
				}
			}
			datapos += nval * this.singleFieldBytePrecision;
		}

		return maxn - from;
	}

	/**
	 * 
	 * @param docs
	 * @param weights
	 * @param distances
	 * @param from
	 * @param to
	 * @return the size of data after filtering action.
	 * @throws IRException
	 */
	public int filterWithDistanceConditionAll(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException
	{
		int datapos, n, pos, maxn;
		int nval, p, v , nv;
		boolean found, subfound;
		byte[] value_i;	
		
		this.getBulk(docs, from, to, buffer);
		
		datapos = 0;
		n = from;
		maxn = from;
		for (pos = from; pos < to; pos++)
		{
			nval = VectorUtil.readShortInt(buffer, datapos);
			datapos += 2;
			
			found = true;
			
			for (v = 0; v < this.nValue; v++)
			{
				// for all filter values find first matching simple field
				value_i = value[v];
				// contains check for each element
				subfound = false;
				for (nv = 0; nv < nval; nv++)
				{
					p = indexOf(buffer, datapos + nv * singleFieldBytePrecision, singleFieldBytePrecision, value_i);
					if (p >= 0)
					{
						subfound = true;
						break;
					}
				}
				found = found && subfound;
					
				if(!found)
					break;
			}
		
			if(found && (v == this.nValue))			
			{
				docs[n] = docs[pos];
				weights[n] = weights[pos];
				distances[n] = distances[pos];
				n++;
				maxn = n;
			}
			datapos += nval * this.singleFieldBytePrecision;
		}
		
		return maxn - from;
	}

	public boolean useDistance()
	{
		return false;
	}

	@Override
	protected void filter(BulkEntry entry) throws IRException
	{
		if(conditionAll)
		{
			// The BulkEntry form narrows the entry itself: moveResult copies position pos to n,
			// and setTo trims the range to the kept documents.
			filterWithWeightConditionAll(entry);
			return;
		}
		
		int datapos, n, pos;
		int nval, p, v, nv;
		boolean found;
		byte[] value_i;
		
		int from = entry.getFrom();
		int to = entry.getTo();

		this.getBulk(entry.getDocs(), from, to, buffer);
		
		datapos = 0;
		n = from;
		for (pos = from; pos < to; pos++)
		{
			nval = VectorUtil.readShortInt(buffer, datapos);
			datapos += 2;

			for (v = 0; v < this.nValue; v++)
			{
				// for all filter values find first matching simple field
				value_i = value[v];
				// contains check for each element
				found = false;
				for (nv = 0; nv < nval; nv++)
				{
					p = indexOf(buffer, datapos + nv * singleFieldBytePrecision, singleFieldBytePrecision, value_i);
					if (p >= 0)
					{
						found = true;
						break;
					}
				}
				if (found)
				{
					entry.moveResult(n, pos);
					n++;
					break;
				}
			}

			datapos += nval * this.singleFieldBytePrecision;
		}
		
		// Shrinks the entry's range so that only passing documents remain in [from, n).
		entry.setTo(n);		
	}

	private void filterWithWeightConditionAll(BulkEntry entry) throws IRException
	{
		int datapos, n, pos;
		int nval, p, v, nv;
		boolean found, subfound;
		byte[] value_i;
		
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();
		
		
		this.getBulk(docs, from, to, buffer);

		datapos = 0;
		n = from;
		for (pos = from; pos < to; pos++)
		{
			nval = VectorUtil.readShortInt(buffer, datapos);
			datapos += 2;
			
			found = true;
			
			for (v = 0; v < this.nValue; v++)
			{
				// for all filter values find first matching simple field
				value_i = value[v];
				// contains check for each element
				subfound = false;
				for (nv = 0; nv < nval; nv++)
				{
					p = indexOf(buffer, datapos + nv * singleFieldBytePrecision, singleFieldBytePrecision, value_i);
					if (p >= 0)
					{
						subfound = true;
						break;
					}
				}
				
				found = found && subfound;
					
				if(!found)
					break;
			}
						
			if(found && (v == this.nValue))
			{
				entry.moveResult(n, pos);			
				n++;
			}
			datapos += nval * this.singleFieldBytePrecision;
		}
		
		entry.setTo(n);
	}
}
