/*
 * Reads one day's keyword query log file back as aggregated rows. Every serialized
 * collection/profile/keyword record is counted, and each distinct triple becomes one log entity
 * whose requested count is its number of occurrences. Writing uses the inherited output stream and
 * needs the file to be opened first. Subclasses supply the concrete entity type via
 * createLogInstance.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.collection.Counter;
import com.seldatix.ir.common.database.entity.AbstractKeywordCountQueryLog;
import com.seldatix.ir.common.exception.IRException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
abstract class AbstractKeywordCountQueryLogFileManager extends AbstractLogFileManager {

	AbstractKeywordCountQueryLogFileManager(AbstractLogFileNameFormatter formatter) {
		super(formatter);
	}

	final void write(CollectionProfileKeyword log) throws IOException {
		// Throws IOException instead of opening implicitly, so callers must open the manager
		// before writing.
		ensureOpen();
		log.serialize(getOs());
	}

	synchronized List<AbstractKeywordCountQueryLog> read(Date date) throws IOException {
		File[] select = select(date);
		if (select.length == 0)
			return new ArrayList<AbstractKeywordCountQueryLog>();
		long registered = date.getTime();

		File file = select[0];
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
		try {
			Counter counter = new Counter();
			Cache<String> cached = new Cache<String>();

			try {
				while (bis.available() > 0) {
					CollectionProfileKeyword cpk = new CollectionProfileKeyword();
	                try {
	                	cpk.deserialize(bis);
	                } catch (Exception e) {
	                	new IRException("File Error : " + file.getName() + " is broken . It will be removed and not merged.").printStackTrace();
	                	
	                	// A record that fails to deserialize discards the whole file: it is
	                	// deleted, and nothing from it is returned, not even records already
	                	// counted.
	                	boolean delete = file.delete();
	                	if (!delete) {
	                		System.err.println("File: " + file + " is not deleted. Delete it manually.");
	                	}

	                	return new ArrayList<AbstractKeywordCountQueryLog>();
	                }
					// Equal strings across records are replaced by one shared instance, so the
					// counter's keys do not each hold a separate copy of a repeated collection,
					// profile or keyword.
					cpk.setCollection(cached.secrete(cpk.getCollection()));
					cpk.setProfile(cached.secrete(cpk.getProfile()));
					cpk.setKeyword(cached.secrete(cpk.getKeyword()));
	                counter.count(cpk);
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			} catch (RuntimeException re) {
				re.printStackTrace();
				throw re;
			}

			cached.clear();
			cached = null;

			List<AbstractKeywordCountQueryLog> logs;
			logs = new ArrayList<AbstractKeywordCountQueryLog>(counter.size());

			for (Iterator<Map.Entry<CollectionProfileKeyword, Integer>> i = counter.entrySet().iterator(); i.hasNext();) {
				Map.Entry<CollectionProfileKeyword, Integer> entry = i.next();

				CollectionProfileKeyword key = entry.getKey();
				Integer value = entry.getValue();

				// For example, a keyword logged three times under the same collection and profile
				// yields one row with requested set to 3 and registered set to the requested
				// date's milliseconds.
				AbstractKeywordCountQueryLog log = createLogInstance();
				log.setCollection(key.getCollection());
				log.setProfile(key.getProfile());
				log.setKeywords(key.getKeyword());
				log.setRequested(value);
				log.setRegistered(registered);

				logs.add(log);
			}
			return logs;
		} finally {
			try {
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	abstract AbstractKeywordCountQueryLog createLogInstance();

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected File getDirectory() {
		return LogDirectoryManager.LOG_DIRECTORY;
	}
}
