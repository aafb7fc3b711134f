/*
 * Stores per collection-and-profile statistics in rotating log files and reads them back. rotate()
 * writes the current map, flushes, purges it and then rotates the file. read(Date, Date) loads
 * each file in the date range into its own map. A written block is an entry count followed by that
 * many key/value pairs, and a file may hold several such blocks. The single instance comes from a
 * synchronized getInstance(), and every instance method synchronizes on that same object.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.FileUtil;
import com.seldatix.ir.common.exception.IRException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

final class StatsQueryLogFileManager extends AbstractLogFileManager
{
	static synchronized StatsQueryLogFileManager getInstance()
	{
		if (instance == null)
			instance = new StatsQueryLogFileManager(StatsQueryLogFileNameFormatter.getInstance());
		
		return instance;
	}
	
	private static StatsQueryLogFileManager instance;
	
	private StatsQueryLogFileManager(AbstractLogFileNameFormatter fnf)
	{
		super(fnf);
	}

	/**
	 * An entry that is already clear is dropped, and any other entry is cleared but kept. So a key
	 * with no new activity survives one more interval as a zero record, then disappears on the
	 * next purge.
	 */
	private static void purge(Map<CollectionProfile, Statistics> map)
	{
		Set<Entry<CollectionProfile, Statistics>> entrySet = map.entrySet();
		Iterator<Entry<CollectionProfile, Statistics>> iter = entrySet.iterator();
		while (iter.hasNext())
		{
			Entry<CollectionProfile, Statistics> entry = iter.next();
			Statistics value = entry.getValue();
			if (value.isClear()) iter.remove(); else value.clear(); 
		}
	}

	/**
	 * Reads the whole file into memory and decodes blocks until no bytes remain, since each
	 * write() appends one block. A key equal to one from an earlier block replaces it in the map.
	 * Any decoding failure deletes the file and yields an empty map, so a damaged file is skipped
	 * instead of stopping the whole read.
	 */
	private synchronized Map<CollectionProfile, Statistics> read(File file) throws IOException
	{
		Map<CollectionProfile, Statistics> map = new HashMap<CollectionProfile, Statistics>();
		ByteArrayInputStream bais = new ByteArrayInputStream(FileUtil.fileToByteArray(file));
		
		try {
			while (bais.available() > 0)
			{
				int size = ByteUtil.readInt(bais);
				while (size-- > 0)
				{
					CollectionProfile collectionProfile = new CollectionProfile();
					Statistics statistics = new Statistics();
					
					collectionProfile.deserialize(bais);
					statistics.deserialize(bais);
					
					map.put(collectionProfile,statistics);
				}
			}
			return map;
		} 
		catch (Exception e) 
		{
			// The exception is only built to print its stack trace; it is not thrown.
			new IRException("File Error : " + file.getName() + " is broken . It will be removed and not merged.").printStackTrace();
			boolean delete = file.delete();
			if(!delete) System.err.println("File: " + file + " is not deleted. Delete it manually.");
			return new HashMap<CollectionProfile, Statistics>();
		} 
		finally
		{
			bais.close();
		}	
	}

	/**
	 * Stamps every statistics value with getTime() and the given duration before serializing, so
	 * the caller's map objects are changed.
	 */
	private synchronized void write(Map<CollectionProfile, Statistics> map, int duration,
			OutputStream os) throws IOException
	{
		Set<Entry<CollectionProfile, Statistics>> entrySet = map.entrySet();
		
		ByteUtil.writeInt(os, entrySet.size());
		
		for (Entry<CollectionProfile, Statistics> entry : entrySet)
		{
			CollectionProfile key = entry.getKey();
			Statistics value = entry.getValue();
			
			value.setRegistered(getTime().getTime());
			value.setDuration(duration);
			
			key.serialize(os);
			value.serialize(os);
		}
	}

	/**
	 * Returns one map per file returned by select(), in the same order; a file that fails to
	 * decode gives an empty map at its position.
	 */
	synchronized Map<CollectionProfile, Statistics>[] read(Date startDate, Date endDate) throws IOException
	{
		File[] select = select(startDate, endDate);
		
		@SuppressWarnings("unchecked")
		Map<CollectionProfile, Statistics>[] maps = new Map[select.length];
		
		for (int i = 0; i < select.length; i++)
			maps[i] = this.read(select[i]);
					
		return maps;
	}

	/**
	 * Purging happens only after a successful write and flush, so a failed write leaves the data
	 * in the map. The finally block still moves to the file for the expected date.
	 */
	synchronized void rotate(Map<CollectionProfile, Statistics> map,
			int duration, Date expected) throws IOException
	{
		try
		{
			write(map, duration);
			super.flush();
			purge(map);
		}
		finally
		{
			rotate(expected);	
		}
	}
	
	/**
	 * ensureOpen() has to come first so that getOs() returns the open output stream.
	 */
	synchronized void write(Map<CollectionProfile, Statistics> map, int duration) throws IOException
	{
		ensureOpen();
		write(map, duration, getOs());
	}
}
