/*
 * Walks every entry of an existing key-id store in leaf order, opening it with create false.
 * Callers call init, then loop on hasNext and next, then close. hasNext turns a repository error
 * into false, which ends the walk.
 */
package com.seldatix.ir.core.recommend.service;

import com.seldatix.ir.common.exception.IRException;

public class KeyIdListProvider {
	
	private KeyIdListFile keyIdListFile;
	
	public KeyIdListProvider(String prefix, String collectionName) throws IRException
	{
		keyIdListFile = new KeyIdListFile(prefix, collectionName, false);
	}
	
	public void init()
	{
		keyIdListFile.init();
	}
	
	public boolean hasNext()
	{
		try {
			return keyIdListFile.hasNext();
		} catch (IRException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public KeyIdEntry next()
	{
		return keyIdListFile.nextEntry();
	}
	
	public void close() {
		keyIdListFile.close();
	}
	
	/**
	 * Prints every key of one collection's store, closing the provider even if the walk fails.
	 */
	public static void main(String[] args)
	{
		String prefix = "D:\\example\\engine\\alpha\\servers\\adminServer\\collections\\CULTURE\\recommend\\data1";
		String collectionName = "CULTURE";
		
		try
		{
			KeyIdListProvider provider = new KeyIdListProvider(prefix, collectionName);
			try
			{
				provider.init();
				while(provider.hasNext())
				{
					KeyIdEntry entry = provider.next();
					System.out.println(String.valueOf(entry.getKey()));
				}
			}
			finally
			{
				provider.close();
			}
		}
		catch (IRException e)
		{
			e.printStackTrace();
		}
	}
	
}
