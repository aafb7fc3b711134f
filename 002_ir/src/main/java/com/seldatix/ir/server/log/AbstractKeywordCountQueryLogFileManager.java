/*
 * Appends CollectionProfileKeyword records to the currently open log file, and for a given time
 * reads back the one file named for that time and aggregates it. Equal records are counted through
 * a Counter. Each distinct entry becomes a subclass-chosen query log entity holding collection,
 * profile and keyword, the count as its requested value and the given time as its registered time.
 * write needs the file opened first; it throws an IOException otherwise.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.collection.Counter;
import com.seldatix.ir.common.database.entity.AbstractKeywordCountQueryLog;
import com.seldatix.ir.common.exception.IRException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class AbstractKeywordCountQueryLogFileManager extends AbstractLogFileManager {
	
	
	AbstractKeywordCountQueryLogFileManager(AbstractLogFileNameFormatter formatter) {
		super(formatter);
	}
	
	abstract AbstractKeywordCountQueryLog createLogInstance();
	
	final void write(CollectionProfileKeyword log) throws IOException {
		ensureOpen();
		OutputStream os = getOs();
		log.serialize(os);
	}
	
	/**
	 * Reads only the exact file for this time; with no such readable file the result is an empty
	 * list.
	 */
	synchronized List<AbstractKeywordCountQueryLog> read(Date time) throws IOException {
		File[] files = select(time);
		if (files.length == 0) { return new ArrayList<AbstractKeywordCountQueryLog>(); }
		final long timestamp = time.getTime();
		File file = files[0];
		BufferedInputStream bis  = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(file));
			
			Counter counter = new Counter();
			Cache<String> mem = new Cache<String>();
			try {
				// Reads records until the stream reports no bytes left.
				while (bis.available() > 0) {
					CollectionProfileKeyword cpk = new CollectionProfileKeyword();
					try {
						cpk.deserialize(bis);
					} catch (Exception e){
						// A record that fails to deserialize deletes the whole file and returns an
						// empty list, so records already counted from it are dropped too.
						new IRException("File Error : " + file.getName()+" is broken . It will be removed and not merged.").printStackTrace();
						boolean delete = file.delete();
						if(!delete) System.err.println("File: "+file+" is not deleted. Delete it manually.");
						return new ArrayList<AbstractKeywordCountQueryLog>();
					}
					cpk.setCollection(mem.secrete(cpk.getCollection()));
					cpk.setProfile(mem.secrete(cpk.getProfile()));
					cpk.setKeyword(mem.secrete(cpk.getKeyword()));
					counter.count(cpk);
				}
			} catch (IOException err) {
				err.printStackTrace();
				throw err;
			} catch (RuntimeException err) {
				err.printStackTrace();
				throw err;
			}
			mem.clear();
			mem = null;
			
			List<AbstractKeywordCountQueryLog> list = new ArrayList<AbstractKeywordCountQueryLog>(counter.size());
			Set<Map.Entry<CollectionProfileKeyword, Integer>> entries = counter.entrySet();
			// Every entity gets the same registered timestamp, the requested time, whatever time
			// its records were written.
			for (Map.Entry<CollectionProfileKeyword, Integer> entry : entries) {
				CollectionProfileKeyword key = entry.getKey();
				Integer value = entry.getValue();
				AbstractKeywordCountQueryLog queryLog = createLogInstance();
				queryLog.setCollection(key.getCollection());
				queryLog.setProfile(key.getProfile());
				queryLog.setKeywords(key.getKeyword());
				queryLog.setRequested(value);
				queryLog.setRegistered(timestamp);
				list.add(queryLog);
			}
			return list;
		} finally {
			if (bis != null) {
				// A failure on close is printed, not thrown, so it does not replace the returned
				// list or an exception already in flight.
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
