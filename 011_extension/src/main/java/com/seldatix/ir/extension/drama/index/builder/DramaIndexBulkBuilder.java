/*
 * Writes final posting lists into a bulk-built B-tree. Subclasses choose each related term's
 * weight in getPosting, the shared sort keeps the top entries, and addPosting stores them under
 * the term ID's bytes. The page size is widened so that the longest allowed posting fits.
 */
package com.seldatix.ir.extension.drama.index.builder;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.BTreeBulkBuilder;
import com.seldatix.ir.extension.drama.index.DramaPosting;
import com.seldatix.ir.extension.drama.index.TempDramaKeyInfoFile;
import com.seldatix.ir.extension.drama.index.TempDramaPosting;
import com.seldatix.ir.extension.drama.index.TempIndex;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.io.IOException;

public abstract class DramaIndexBulkBuilder
{

	private BTreeBulkBuilder builder;

	protected TempIndex tempIndex;
	
	protected TempDramaKeyInfoFile tempKeyInfo;
	
	protected int maxLength;
	
	// page size large enough for the longest posting, rounded to a power of two
	private int getPageSize(int pageSize, int maxLength)
	{
		// With pageSize 4096 and maxLength 100, maxDataSize is 804 and dataSizeLimit is 1018, so
		// minPageSize stays 4096 and the loop returns 8192. With maxLength 200, 1604 exceeds the
		// limit, so minPageSize becomes 6438 and the result is 16384.
		int maxDataSize = 4 + (maxLength*8);
		int dataSizeLimit = ((pageSize-6)/4)-4;
		
		int minPageSize;
		
		if (maxDataSize > dataSizeLimit)
			minPageSize = (6+((maxDataSize+4)*4));
		else
			minPageSize = pageSize;
			
		int real = 2;
		
		while (real < (minPageSize*2))
		{
			real = real*2;
		}
		
		return real;
	}
	
	public DramaIndexBulkBuilder(String prefix, int pageSize, TempIndex tempIndex, int maxLength) throws IRException
	{
		int rpageSize = getPageSize(pageSize, maxLength);
		builder = new BTreeBulkBuilder(prefix, rpageSize, 1.0f);
		this.tempIndex = tempIndex;
		this.maxLength = maxLength;
	}
	
	public DramaIndexBulkBuilder(String prefix, int pageSize, TempIndex tempIndex, TempDramaKeyInfoFile tempKeyInfo, int maxLength) throws IRException
	{
		int rpageSize = getPageSize(pageSize, maxLength);
		builder = new BTreeBulkBuilder(prefix, rpageSize, 1.0f);
		this.tempIndex = tempIndex;
		this.tempKeyInfo = tempKeyInfo;
		this.maxLength = maxLength;
	}

	WritableByteVector bv = new WritableByteVector();
	
	public void addPosting(TempDramaPosting tempPosting) throws IRException, IOException
	{
		DramaPosting posting = getPosting(tempPosting);
		
		byte[] key = VectorUtil.intToByte(tempPosting.getKey());
		byte[] value = posting.getBytes();
			
		// The builder reserves value.length bytes and hands back the shared vector, which is
		// rewound to its start before the value is copied in. This one vector is reused across
		// every call.
		builder.insert(key, 0, key.length, value.length, bv);
		bv.position(bv.start);
		bv.write(value);
	}

	public abstract DramaPosting getPosting(TempDramaPosting tempPosting) throws IRException;

	public void close() throws IRException
	{
		builder.close();
	}
	
	protected DramaPosting sort(TempDramaPosting tempPosting, float[] weights) throws IRException
	{
		// At most maxLength entries survive: a df of 250 with a maxLength of 100 keeps 100.
		int length = (maxLength > tempPosting.getDf()) ? tempPosting.getDf() : maxLength;
		
		return DramaPosting.sort(tempPosting.getTerms(), weights, length);
	}
}
