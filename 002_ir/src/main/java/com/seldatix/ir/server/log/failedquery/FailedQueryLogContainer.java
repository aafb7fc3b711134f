/*
 * Aggregates failed queries into counts keyed by the joined query text and collection, and keeps
 * fullCount as the number of logs added. add and the private addTerm fill the map. cloneAndInit
 * hands the current totals off and starts empty. serialize, deserialize and merge move totals
 * between containers. The synchronized methods lock on the container, so cloneAndInit cannot run
 * in the middle of an add.
 */
package com.seldatix.ir.server.log.failedquery;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.log.objectlog.Loggable;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class FailedQueryLogContainer extends AbstractQueryLogContainer {
	private int fullCount;
	private ConcurrentHashMap<String, FailedQueryLogPair> map;
	
	public FailedQueryLogContainer() {
		map = new ConcurrentHashMap<String, FailedQueryLogPair>();
		fullCount = 0;
	}
	
	/**
	 * Moves the current map and count into the returned container and gives this one a fresh map,
	 * so later adds start a new round while the returned snapshot keeps the old totals.
	 */
	public synchronized FailedQueryLogContainer cloneAndInit() {
		FailedQueryLogContainer container = new FailedQueryLogContainer();
		container.map = this.map;
		container.fullCount = this.fullCount;
		init();
		return container;
	}
	
	public void init() {
		map = new ConcurrentHashMap<String, FailedQueryLogPair>();
		fullCount = 0;		
	}

	public int size() {
		return map.size();
	}
	
	@Override
	public synchronized void add(Loggable log) throws IRException {
		if (log instanceof FailedQueryLog) {
			FailedQueryLog querylog = (com.seldatix.ir.server.log.failedquery.FailedQueryLog) log;
			// Joins the keywords with one space and skips null or empty ones after the first:
			// {"foo", "", "bar"} becomes "foo bar".
			StringBuffer strbuf = new StringBuffer();
			strbuf.append(querylog.getKeywords()[0]);
			for (int i =1; i < querylog.getKeywords().length; i++) {
				if (querylog.getKeywords()[i] == null || querylog.getKeywords()[i].length == 0) continue;
				strbuf.append(' ');
				strbuf.append(querylog.getKeywords()[i]);
			}
			addTerm(strbuf.toString(), querylog.getCollectionName());
		} else {
			throw new IRException(
					IRException.ERROR, "Illegal class : "
							+ log.getClass().getName());
		}
	}

	private void addTerm(String term, String collection) {
		addTerm(term, collection, 1);
	}
	

	public Enumeration<FailedQueryLogPair> iterator() {
		return new Enumeration<FailedQueryLogPair>() {
			Iterator<String> keyIter = map.keySet().iterator();
			
			public boolean hasMoreElements() {
				return keyIter.hasNext();
			}

			public FailedQueryLogPair nextElement() {
				String key = keyIter.next();
				return map.get(key);
			}			
		};
	}

	private synchronized void addTerm(String term, String collection,
			int count) {
		// Terms longer than 255 characters are cut to their first 254, so a 300-character query
		// text keeps 254 characters before keying.
		if (term.length() > 255) {
			term = term.substring(0, 254);
		}
		// The key joins term and collection with '|', so the same text in two collections gets two
		// separate counts.
		String key = makeKey(term, collection);
		FailedQueryLogPair pair = map.get(key);
		if (pair != null) {
			pair.incCount(count);
		} else {
			map.put(key,  new FailedQueryLogPair(term, collection, count));
		}
		fullCount += count;
	}

	private String makeKey(String term, String collection) {
		return	new StringBuilder(String.valueOf(term))
				.append('|')
				.append(collection)
				.toString();
	}

	/**
	 * Writes the entry count, then fullCount, then each pair; deserialize reads back the same
	 * layout.
	 */
	public void serialize(OutputStream out) throws IOException {
		int count = 0;
		Iterator<String> iter = map.keySet().iterator();
		int size = map.size();
		
		ByteUtil.writeInt(out, size);
		ByteUtil.writeInt(out, fullCount);
		
		while (iter.hasNext()) {
			FailedQueryLogPair pair = map.get(iter.next());
			pair.serialize(out);
			if (++count > size) break;
		}
	}

	
	public void deserialize(InputStream in) throws IOException {
		int size = ByteUtil.readInt(in);
		
		this.fullCount = ByteUtil.readInt(in);
		map.clear();
		
		for (int i = 0 ; i <size ; ++i) {
			FailedQueryLogPair pair = new FailedQueryLogPair();
			pair.deserialize(in);
			// Keys are rebuilt from each pair's keyword and collection, matching the keys addTerm
			// makes.
			String key = makeKey(pair.getKeyword(), pair.getCollection());
			map.put(key, pair);
		}			
	}

	public Transmitable getInstance() {
		return new	FailedQueryLogContainer();
	}

	/**
	 * Adds each incoming pair's count to an existing entry with the same key, or stores the
	 * incoming pair object itself; only the map changes, and fullCount keeps its own value.
	 */
	@Override
	public void merge(AbstractQueryLogContainer container) throws IRException {
		if (container instanceof FailedQueryLogContainer) {
			FailedQueryLogContainer con = (FailedQueryLogContainer)container;
			Iterator<String> iter = con.map.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				FailedQueryLogPair pair = con.map.get(key);
				if (map.containsKey(key)) {
					map.get(key).incCount(pair.getCount());
				} else {
					map.put(key, pair);
				}
			}
		} else {
			throw new IRException(
					IRException.ERROR, "Illegal class : "
					+ container.getClass().getName());
		}
	}

	public boolean isNull() {
		return false;
	}

	public int getFullCount() {
		return fullCount;
	}

}
