/*
 * Stores serialized postings in the key-to-bytes map it inherits and keeps a side key-info file
 * filled from the same postings. put encodes a posting and adds its tfSum to a running total. get
 * decodes one posting through a buffer of page size. The key-info file is written first, then
 * reopened by reloadKeyInfo before getKeyInfo reads it.
 */
package com.seldatix.ir.extension.drama.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.IntToVariableByteMap;

import java.io.IOException;

public class TempIndex extends IntToVariableByteMap
{
	private static final long serialVersionUID = -832620845307883528L;
	private final int bulkByteSize;
	/**
	 * Holds the raw bytes of the last lookup; its size equals the page size passed to the
	 * constructor.
	 */
	private byte[] buffer;
	/**
	 * Sum of tfSum over every posting stored through put, kept in memory only.
	 */
	private long totalTFSum = 0;
	private TempDramaKeyInfoFile keyInfo;
	private String name;
	
	public TempIndex(String name, boolean create,int pagesize, int largeFileChunkSize, int bulkFactor) throws IRException
	{
		super(name, create,pagesize, largeFileChunkSize, bulkFactor);
		bulkByteSize = pagesize;
		buffer = new byte[bulkByteSize];
		keyInfo = new TempDramaKeyInfoFile(name + ".keyInfo", true);
		this.name = name;
	}
	
	public void put(TempDramaPosting tempPosting) throws IRException
	{
		try 
		{
			put(tempPosting.getKey(), tempPosting.getBytes());
			totalTFSum += tempPosting.getTfSum();
		} 
		catch (IRException e) 
		{
			throw new IRException(IRException.ERROR, "Cannot insert TempDramaPosting", e);
		}
		catch (IOException e) 
		{
			throw new IRException(IRException.ERROR, "Cannot insert TempDramaPosting", e);
		}
	}
	
	public TempDramaPosting get(int key) throws IRException
	{
		boolean find;
		try 
		{
			find = get(key, buffer);
		} 
		catch (IRException e) 
		{
			throw new IRException(IRException.ERROR, "Cannot get TempDramaPosting", e);
		}
		if (!find) return null;
		try 
		{
			return TempDramaPosting.readFrom(buffer);
		} 
		catch (IOException e) 
		{
			throw new IRException(IRException.ERROR, "Cannot get TempDramaPosting", e);
		}
	}
	
	public long getTotalTFSum()
	{
		return totalTFSum;
	}
	
	public void putKeyInfo(TempDramaPosting tempPosting) throws IRException
	{
		keyInfo.put(tempPosting);
	}
	
	public void reloadKeyInfo() throws IRException
	{
		keyInfo.close();
		// Reopened with the create flag false once writing is done, so later getKeyInfo calls read
		// the file that putKeyInfo filled.
		keyInfo = new TempDramaKeyInfoFile(name + ".keyInfo", false);
	}
	
	public TempDramaKeyInfoFile.TempDramaKeyInfoValue getKeyInfo(int key) throws IRException
	{
		return keyInfo.get(key);
	}
	
	@Override
	public void close() throws IRException
	{
		// The key-info file is closed before the map itself.
		keyInfo.close();
		super.close();
	}
	
}
